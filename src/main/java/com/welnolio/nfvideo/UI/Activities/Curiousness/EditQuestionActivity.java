/*
 * Lets a logged-in user write a question with a title, body text and at most one image, and
 * publish it through the engine for the film named by the "film_id" extra. Picking an image first
 * checks storage permission. Each supported file then gets its own busi id and is uploaded by
 * engineMgr while it is previewed locally. EventNotify handles events 40–42 from uploads, storing
 * the returned URL and tracking pending ids. Publishing is refused while uploads are pending,
 * packs text and image URL with buildContentJson, and then waits for event 2403 or 2404 carrying
 * the same busi id before finishing or reporting failure.
 */
package com.welnolio.nfvideo.UI.Activities.Curiousness;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.App.Busi.FileTypes;
import com.welnolio.nfvideo.Data.UserInfo.UserInfoManager;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.ArticleEdit.ConfirmDialogFragment;
import com.welnolio.nfvideo.UI.Utils.LoginChecker;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Activity.BaseActivity;
import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yalantis.ucrop.UCrop;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑提问
 */
public class EditQuestionActivity extends BaseActivity implements View.OnClickListener, EventListener {
    private static final String TAG = "JoinTopicActivity";
    /**
     * Engine, event and user-info plugins are looked up by name in readIntentData(); the methods
     * below send requests and listen for results through them.
     */
    private EngineManager2 engineMgr;
    private EventManager2 eventMgr;
    private UserInfoManager userInfoMgr;

    private ImageView backImage;   // 返回按钮
    private TextView publishView;
    private RelativeLayout addImgHintArea;
    private LinearLayout addImgShowArea;
    private ImageView addImgButton;
    private ImageView imgShow;
    private TextView lengthCounter;
    private EditText contentEdit;
    private EditText titleEdit;
    private ScrollView scrollView;

    /**
     * Both option sets show the same gray shape while loading, on failure and for an empty URI.
     * The cached set is only used when a failed upload resets imgShow with an empty URL. The
     * uncached set is for local previews, so a freshly picked file is never served from memory or
     * disk cache.
     */
    private DisplayImageOptions cachedImageOptions;
    private DisplayImageOptions uncachedImageOptions;


    private String questionTitle;
    private String questionContent;

    private String filmId;
    /**
     * Limit shown by lengthCounter; the text watcher only recolors the counter at or above it and
     * does not cut the text.
     */
    private final int maxLength = 256;

    /**
     * Stays -1 until publish() runs, so 2403/2404 events are ignored before then; each publish
     * overwrites it, so only the latest request's outcome is reported.
     */
    private int busiId = -1;   // 发布问题 busi id
    /**
     * URL from the latest upload success (event 41). It is null before any upload and is reset to
     * empty on failure; back handling and buildContentJson treat null and empty alike through
     * TextUtils.isEmpty.
     */
    private String imageUrl;

    /**
     * Request codes matched in onRequestPermissionsResult and onActivityResult respectively.
     */
    private final int permissionRequestCode = 3;
    private final int pickImageRequestCode =2;
    /**
     * Set true by uploadImage() and reset by event 41 or 42 once no upload started here is still
     * pending. While it is true, publishing is refused.
     */
    private boolean uploading =false;
    /**
     * Busi ids sent by uploadImage that event 41 or 42 has not yet answered. The uploading flag is
     * recomputed from its emptiness, so with two uploads in flight it stays true until both have
     * answered.
     */
    private final Set<Integer> pendingUploadIds = new HashSet<Integer>();

    @Override
    protected void readIntentData() {
        // Each plugin is fetched by name from the application and cast to the type this activity
        // expects.
        engineMgr = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        eventMgr = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        userInfoMgr = (UserInfoManager) FilmtalentApplication.queryPlugin("USER_INFO_MGR");
        // Read once here and used only by publish().
        filmId = getIntent().getStringExtra("film_id");
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_edit_question);

        backImage = findViewById(R.id.aeq_back_iv);
        publishView = findViewById(R.id.aeq_publish);
        addImgHintArea = findViewById(R.id.add_img_hint_area);
        addImgShowArea = findViewById(R.id.add_img_show_area);
        addImgButton = findViewById(R.id.aeq_add_img);
        imgShow = findViewById(R.id.aeq_img_show);
        lengthCounter = findViewById(R.id.aeq_tv_input_length);
        contentEdit = findViewById(R.id.aeq_edittext);
        titleEdit = findViewById(R.id.aeq_edit_title);
        scrollView = findViewById(R.id.aeq_scrollview);

        // The layout listener scrolls to the bottom when the keyboard shrinks the scroll view; the
        // text watcher keeps the length counter current.
        scrollView.addOnLayoutChangeListener(layoutListener);
        contentEdit.addTextChangedListener(textWatcher);

        titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Returns true, consuming the action, only when it comes with an Enter key event;
            // action callbacks with a null event are passed on.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 标题不允许换行
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });

        // All four views route to onClick(), which switches on the view id; the add button and the
        // preview share one branch, so tapping the preview picks again.
        publishView.setOnClickListener(this);
        backImage.setOnClickListener(this);
        imgShow.setOnClickListener(this);
        addImgButton.setOnClickListener(this);

        cachedImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnFail(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnLoading(R.drawable.yf_shape_rectange_bg_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(0, 0, 1, 1))
                .build();

        uncachedImageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnFail(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnLoading(R.drawable.yf_shape_rectange_bg_gray)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(0, 0, 1, 1))
                .build();

    }

    @Override
    protected void registerEvents() {
        // EventNotify uses pendingUploadIds to settle the uploading flag on events 41 and 42, and
        // filters 2403/2404 by busiId; unregisterEvents() removes the same ids.
        eventMgr.addListener(42, this);
        eventMgr.addListener(41, this);
        eventMgr.addListener(40, this);
        eventMgr.addListener(4, this);
        eventMgr.addListener(2403, this);
        eventMgr.addListener(2404, this);
    }

    @Override
    protected void unregisterEvents() {
        eventMgr.removeListener(42, this);
        eventMgr.removeListener(41, this);
        eventMgr.removeListener(40, this);
        eventMgr.removeListener(4, this);
        eventMgr.removeListener(2403, this);
        eventMgr.removeListener(2404, this);
    }

    @Override
    public void EventNotify(int eventId, EventParams eventParams) {
        // Shows the error carried in arg1, clears imageUrl so the failed image is not published,
        // and resets the preview to the empty-URI placeholder.
        if (eventId == 42) {  // 上传图片失败
            ToastUtils.showErrorToast(this, eventParams.arg1);
            imageUrl = "";
            ImageLoader.getInstance().displayImage(imageUrl, imgShow, cachedImageOptions);
            pendingUploadIds.remove(eventParams.busiId);
            // Recomputed rather than set to false, so another upload still in flight keeps
            // publishing blocked.
            uploading = !pendingUploadIds.isEmpty();

        } else if (eventId == 41) {   // 上传图片成功
            // obj holds the uploaded image URL; it replaces any earlier one, so only the last
            // successful upload is published.
            String url = (String) eventParams.obj;
            com.yunfan.base.utils.Log.d("20", "图片上传成功Finish Picture id:" + eventParams.busiId + " url:" + url);

            imageUrl = url;
            pendingUploadIds.remove(eventParams.busiId);
            uploading = !pendingUploadIds.isEmpty();
        } else if (eventId == 40) {  //上传过程
            String filePath = eventParams.getData().getString("file_path");
            float process = eventParams.getData().getFloat("progress");
            long total = eventParams.getData().getLong("total");
            // Progress arrives as a fraction and is scaled to a percent for the log, e.g. 0.42
            // becomes 42.
            int proc = (int) (process * 100);
            com.yunfan.base.utils.Log.d(TAG, "Process Picture id:" + eventParams.busiId + " Process :" + proc);
        } else if (eventId == 2403 && eventParams.busiId == busiId) { // 发帖成功
            ToastUtils.showShortToast(this, "发表成功");
            finish();
        } else if (eventId == 2404 && eventParams.busiId == busiId) { // 发帖失败
            ToastUtils.showErrorToast(this, "发布失败", eventParams.arg1);
        }
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.aeq_back_iv:
                // The screen finishes directly only when title, body and image URL are all empty,
                // and asks for confirmation otherwise; onKeyDown applies the same test to the
                // hardware back key.
                if (TextUtils.isEmpty(contentEdit.getText().toString())&& TextUtils.isEmpty(titleEdit.getText().toString()) && TextUtils.isEmpty(imageUrl)) { //如果没有输入任何内容，那么直接Finish
                    finish();
                } else {//否则提示是否退出
                    showExitConfirm();
                }

                break;
            case R.id.aeq_publish:// 发布帖子
                // Checked first, so an image that is still uploading is not left out of the
                // content.
                if(uploading){
                    ToastUtils.showShortToast(this, "图片还未上传完成");
                    return;
                }
                // buildContentJson returns empty only when both body text and image URL are empty,
                // so an image alone passes the second check; the title is validated before it.
                questionContent = buildContentJson();
                questionTitle = titleEdit.getText().toString();
                if(TextUtils.isEmpty(questionTitle)){
                    ToastUtils.showShortToast(this, "请输入标题");
                    return;
                }

                if(TextUtils.isEmpty(questionContent)){
                    ToastUtils.showShortToast(this, "请输入补充说明");
                    return;
                }

                publish();
                break;
            case R.id.aeq_add_img:
            case R.id.aeq_img_show:
                pickImage();
                break;
            default:
                break;
        }
    }

    public void pickImage() {

        // Without READ_EXTERNAL_STORAGE the permission is requested and picking resumes in
        // onRequestPermissionsResult; otherwise the picker starts now, and its result comes back
        // in onActivityResult.
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        if (result != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    permissionRequestCode);
        } else {
            ToastUtils.pickImages(this, pickImageRequestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case permissionRequestCode:
                // Exactly one permission was requested, so a single granted result is required; a
                // denial or an empty result array shows the message instead.
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.pickImages(this, pickImageRequestCode);
                } else {
                    ToastUtils.showShortToastRes(this, R.string.yf_common_no_work);
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UiLogger.debug("20", "resultCode = " + resultCode + "  ,RESULT_OK = " + RESULT_OK + "  ,UCrop.RESULT_ERROR = " + UCrop.RESULT_ERROR);

        // Only a successful pick with the matching request code is handled. A UCrop error produces
        // a toast only when its message names an unrecognized format; other errors and
        // cancellations do nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == pickImageRequestCode) {
                handleSelectedImages(data);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Throwable cropError = UCrop.getError(data);
            if (cropError != null) {
                String errorInfo = cropError.getMessage();
                if (errorInfo != null) {
                    if (errorInfo.toLowerCase().contains("failed to recognize format")) {
                        ToastUtils.showShortToastRes(this, R.string.yf_my_perform_error_avatar_illegal);
                    }
                }
            }

        }
    }


    private TextWatcher textWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // Counts the characters of the whole body: 256 characters show "256/256" in orange,
            // 255 show "255/256" in dark gray.
            String input = s.toString();
            int strLen = input.length();
            Log.d(TAG, "onTextChanged  input:" + input + ",start = " + start + ",before = " + before + ",count = " + count + ",input.length() = " + input.length());

            int realLength = strLen;

            if (realLength >= maxLength) {
                lengthCounter.setTextColor(Color.parseColor("#ff8c32"));
            } else {
                lengthCounter.setTextColor(Color.parseColor("#333333"));
            }
            lengthCounter.setText(realLength + "/" + maxLength);
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void afterTextChanged(Editable s) {
        }
    };

    private View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener() {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // 软键盘弹出时滚动到底部
            if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > DensityUtils.getScreenHeight(EditQuestionActivity.this) * 0.33)) {
                // Scrolls only when neither bottom edge is zero and the bottom moved up by more
                // than a third of the screen height. On a 1920-px screen the limit is 633.6, so a
                // drop from 1800 to 1000 (800) scrolls while a 300-px change does not.
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        }
    };

    /**
     * 发布问题。
     */
    private void publish() {
        // If checkLogin returns false, nothing is sent and busiId is unchanged.
        if (LoginChecker.checkLogin(this)) {
            try {
                // A fresh busi id for each attempt; EventNotify matches 2403/2404 against it, so
                // after two presses only the second request's result counts.
                busiId = engineMgr.newBusiId();
                JSONObject[] jsons = BusiMessage.build(busiId, 1353);
                // Fields are put into the second object of the pair from BusiMessage.build, and
                // the first is what gets serialized and sent; uploadImage() builds its request the
                // same way.
                jsons[1].put("film_id", filmId);
                jsons[1].put("user_id", userInfoMgr.getLoginUserInfo().userId);
                jsons[1].put("title", questionTitle);
                jsons[1].put("content", questionContent);
                engineMgr.sendRequest(jsons[0].toString());
                com.yunfan.base.utils.Log.d(TAG, "Upload img busi id:" + busiId);


            } catch (JSONException e) {
                // A JSON error only prints the stack; busiId has already been replaced, so no
                // earlier publish result is reported afterwards.
                e.printStackTrace();
            }

        }
    }


    private void showExitConfirm() {
        // A new dialog is built each time: the left button dismisses it, the right one finishes
        // the activity without keeping anything.
        final ConfirmDialogFragment confirmDialogFragment = new ConfirmDialogFragment();
        confirmDialogFragment.setHintText("退出此次编辑？");
        confirmDialogFragment.setLeftText("取消");
        confirmDialogFragment.setRightText("确认");
        confirmDialogFragment.setCallback(new ConfirmDialogFragment.ConfirmDialogListener() {
            @Override
            public void onLeftClick() {
                confirmDialogFragment.dismiss();
            }

            @Override
            public void onRightClick() {
                EditQuestionActivity.this.finish();
            }

        });
        confirmDialogFragment.show(getSupportFragmentManager(), "");
    }

    private void handleSelectedImages(Intent data) {
        // The preview area is switched on before the results are checked, so it shows even when
        // nothing valid was picked.
        addImgHintArea.setVisibility(View.GONE);
        addImgShowArea.setVisibility(View.VISIBLE);
        ArrayList<String> mResults = ToastUtils.getPickedImages(this, data);
        if (mResults != null) {
            for (String result : mResults) {
                // Unsupported files get a toast naming the path and are skipped; each remaining
                // file is uploaded and replaces the preview, so with several picks the last one is
                // shown.
                if (!FileUtil.isSupportedImage(result)) {  // 检查文件格式是否支持
                    String info = getResources().getString(R.string.yf_common_img_error);
                    info = String.format(info, result);
                    ToastUtils.showShortToast(this, info);
                    continue;
                }
                FileUtil.getFileSize(result);
                // This local id shadows the publish field, leaving busiId for publish results
                // untouched.
                int busiId = engineMgr.newBusiId();
                this.uploadImage(busiId, result);
                loadImage(imgShow, result);
            }
        }

    }

    private void uploadImage(int busiId, String filePath) {
        // Set before the request is built, so publishing is blocked from this point on.
        uploading=true;
        pendingUploadIds.add(busiId);
        try {
            JSONObject[] jsons = BusiMessage.build(busiId, 17);
            jsons[1].put("upload_type", 2);
            jsons[1].put("upload_file_path", filePath);
            jsons[1].put("upload_file_type", FileTypes.IMAGE);
            jsons[1].put("is_compress", true);

            engineMgr.sendRequest(jsons[0].toString());
            com.yunfan.base.utils.Log.d(TAG, "Upload img busi id:" + busiId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    private void loadImage(ImageView imageView, String uri) {
        ImageLoader.getInstance().displayImage("file://" + uri, imageView, uncachedImageOptions);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press (repeat count 0) is handled and consumed; other keys return
        // false without calling super.onKeyDown.
        boolean result = false;
        // 点击返回按钮
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (TextUtils.isEmpty(contentEdit.getText().toString())&& TextUtils.isEmpty(titleEdit.getText().toString()) && TextUtils.isEmpty(imageUrl)) { //如果没有输入任何内容，那么直接Finish
                finish();
            } else {//否则提示是否退出
                showExitConfirm();
            }

            result = true;
        }


        return result;
    }

    /**
     * Builds a JSON array with a text element first and an image element second, each only when
     * non-empty: body "hi" with URL u gives [{"text":"hi"},{"image":"u"}], and an image alone
     * gives [{"image":"u"}].
     */
    public String buildContentJson() {
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)
                && TextUtils.isEmpty(imageUrl)) {
            return "";
        }
        JSONArray array = new JSONArray();

        try {
            if (!TextUtils.isEmpty(content)) {
                JSONObject textObj = new JSONObject();
                textObj.put("text", content);
                array.put(textObj);
            }
            if (!TextUtils.isEmpty(imageUrl)) {  // 只加入一张图片
                JSONObject imgObj = new JSONObject();
                imgObj.put("image", imageUrl);
                array.put(imgObj);
            }
        } catch (JSONException e) {
            // A put failure only logs; the array built so far is still returned.
            e.printStackTrace();
        }
        return array.toString();
    }
}
