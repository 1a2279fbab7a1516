/*
 * Lets the user pick an image, crop it, upload it as an article cover, and then publish with the
 * uploaded cover's URL. Tapping the cover or the change-cover text checks storage read permission,
 * opens the picker, passes the picked URI to UCrop, and uploads the cropped file through the
 * engine manager as a JSON request tagged with a fresh busi id. Upload and publish results arrive
 * asynchronously in EventNotify, which routes each event by matching its busi id against
 * coverBusiId and the uploadTasks map. coverReady gates publishing: uploadFile clears it and
 * showCover sets it, so publish goes ahead only once a cover URL has been shown.
 */
package com.welnolio.nfvideo.UI.Activities.ArticleEdit;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.App.Busi.FileTypes;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Activity.BaseCustomToolBarActivity;
import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.util.FileUtils;
import com.yunfan.base.utils.FileUtil;
import com.yunfan.base.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with the event manager as a listener in initData, so EventNotify receives upload and
 * publish events until unregisterEvents runs.
 */
public class ArticleEditAddCover extends BaseCustomToolBarActivity implements EventListener {
    /**
     * Request codes come in pairs: a permission request with storagePermissionCode leads to a pick
     * with pickImageCode, and multiPermissionCode leads to pickImagesCode.
     * onRequestPermissionsResult and onActivityResult tell the flows apart by these values.
     */
    private static final int storagePermissionCode = 0x1315;
    private static final int pickImageCode = 0x520;
    private static final int multiPermissionCode = 0x1316;
    private static final int  pickImagesCode = 0x521;
    private ArticleInfo articleToEdit;
    private DisplayImageOptions coverOptions;
    private DisplayImageOptions localCoverOptions;
    private String coverUrl;
    private TextView changeCoverText;
    private TextView publishText;
    private ImageView coverView;
    /**
     * Holds uploads started from a multi-image pick, keyed by busi id. EventNotify uses it to tell
     * those events from publish events, and an entry is removed when its event 41 arrives.
     */
    private HashMap<Integer, UploadTask> uploadTasks;
    /**
     * Read from the intent, defaulting to 73. Only the value 80 changes behaviour: the article is
     * read from the intent and its existing cover is shown.
     */
    private int editType = 73;
    /**
     * Stays -1 until a crop result starts an upload. EventNotify compares each event's busi id
     * against it to find cover upload events.
     */
    private int coverBusiId = -1;
    private EngineManager2 engineManager;
    private EventManager2 eventManager;
    /**
     * Set by showCover and cleared by uploadFile. The publish click checks it, so publishing is
     * refused while an upload is pending or before any cover exists.
     */
    private boolean coverReady = false;
    /**
     * One pending upload: the busi id the engine reports back, the local file, and which request
     * shape uploadFile builds.
     */
    class UploadTask {
        static final int TYPE_IMAGE = 0;
        static final int TYPE_COMPRESSED_IMAGE = 1;
        static final int TYPE_VIDEO = 2;
        int busiId;
        String filePath;
        int uploadType;
    }

    @Override
    protected void initData() {
        // Both managers must be looked up before the listeners below are registered, because
        // registration goes through eventManager.
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        Intent intent = getIntent();
        editType = intent.getIntExtra("article_edit_type", 73);
        uploadTasks = new HashMap<>();
        if(editType == 80){
            articleToEdit = intent.getParcelableExtra("article_detail_info");
        }
        // Cover URLs from the server are cached in memory and on disk. localCoverOptions below
        // turns both caches off for local files.
        coverOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnFail(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnLoading(R.drawable.yf_shape_rectange_bg_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(
                        0,
                        0,
                        34,
                        19))
                .build();
        localCoverOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnFail(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnLoading(R.drawable.yf_shape_rectange_bg_gray)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(
                        0,
                        0,
                        34,
                        19))
                .build();
        // These seven ids must match the list in unregisterEvents, or the manager keeps a
        // reference to this activity after it closes.
        eventManager.addListener(40, this);
        eventManager.addListener(42, this);
        eventManager.addListener(41, this);
        eventManager.addListener(128, this);
        eventManager.addListener(127, this);
        eventManager.addListener(129, this);
        eventManager.addListener(130, this);
    }

    @Override
    protected void unregisterEvents() {
        eventManager.removeListener(40, this);
        eventManager.removeListener(42, this);
        eventManager.removeListener(41, this);
        eventManager.removeListener(128, this);
        eventManager.removeListener(127, this);
        eventManager.removeListener(129, this);
        eventManager.removeListener(130, this);
    }
    @Override
    protected View createContentView() {
        View rootView = LayoutInflater.from(this).inflate(R.layout.activity_article_edit_add_cover, null);
        return rootView;
    }
    @Override
    protected void initViews() {
        super.initViews();
        // Renders the activity title in bold by putting a StyleSpan over the whole string.
        String title = getTitle().toString();
        SpannableString spannableString = new SpannableString(title);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setTextColor(getResources().getColor(R.color.colorTextApp0));
        titleView.setText(spannableString);
        publishText = findViewById(R.id.aaeac_publish_tv);
        changeCoverText = findViewById(R.id.aaeac_change_cover_tv);
        coverView = findViewById(R.id.aaeac_iv);
        publishText.setOnClickListener(clickListener);
        changeCoverText.setOnClickListener(clickListener);
        coverView.setOnClickListener(clickListener);
        // For edit type 80 the article's existing cover goes through showCover, which sets
        // coverReady, so the article can be republished without uploading a new image.
        if(editType == 80){
            if(articleToEdit != null){
                showCover(articleToEdit.cover);
            } else {
                ToastUtils.showShortToast(this , "二次编辑 mArticleToBeEdit == null");
            }
        }
    }
    /**
     * The cover image and the change-cover text both start the same pick flow. Publish sends event
     * 43 only when coverReady is true.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.aaeac_iv:
                case R.id.aaeac_change_cover_tv:
                    requestCoverPick();
                    break;
                case R.id.aaeac_publish_tv:
                    if(coverReady){
                        loadingDialog.setMessage(getResources().getString(R.string.yf_article_publish_loading));
                        loadingDialog.show();
                        // The uploaded cover URL travels as the event object. The loading dialog
                        // is dismissed by the 127, 128, 129 and 130 handlers.
                        eventManager.sendEvent(43, EventParams.setEventParams(0, 0, 0, coverUrl));
                    } else {
                        ToastUtils.showShortToast(ArticleEditAddCover.this, "请先添加封面");
                    }

                    break;
            }
        }
    };
    @Override
    public void EventNotify(int nEventID, EventParams param) {
        // Looked up for every event. It is null unless the busi id belongs to a multi-pick upload,
        // and that decides which branch below handles the event.
        UploadTask uploadFailt = uploadTasks.get(param.busiId);
        // Cover upload from the crop flow. Events 42 and 41 dismiss the loading dialog that
        // handleCropResult showed, and event 41 passes the uploaded path to showCover.
        if(param.busiId == coverBusiId){
            if (nEventID == 40) {
                //处理进度
                //not handler
            } else if (nEventID == 42) {
                //图片上传失败
                ToastUtils.showErrorToast(this, R.string.yf_common_err_upload_cover, param.arg1);
                loadingDialog.dismiss();
            } else if (nEventID == 41) {
                //图片上传成功
                String filePath = (String)param.obj;
                ToastUtils.showShortToastRes(this, R.string.yf_article_cover_upload_ok);
                loadingDialog.dismiss();
                showCover(filePath);
            }
        } else {
            if(uploadFailt != null){
                if (nEventID == 40) {
                    String filePath = param.getData().getString("file_path");
                    float fProgress = param.getData().getFloat("progress");
                    long lTotalSize = param.getData().getLong("total");
                    // Progress arrives as a fraction and is truncated to a percentage: for
                    // example, 0.426 becomes 42.
                    int progress100 = (int)(fProgress * 100);
                    UiLogger.debug("BaseCustomToolBarActivity", "Process Picture id:" + param.busiId + " Process :" + progress100);
                } else if (nEventID == 42) {
                    ToastUtils.showErrorToast(this, param.arg1);
                } else if (nEventID == 41) {
                    String filePath = (String)param.obj;
                    UiLogger.debug("BaseCustomToolBarActivity", "Finish Picture id:" + param.busiId + " url:" + filePath);
                    // Removing the finished task means a later event with the same busi id falls
                    // through to the publish branch.
                    uploadTasks.remove(param.busiId);
                    showCover(filePath);
                }
            } else {
                if (nEventID == 127) {
                    ToastUtils.showShortToastRes(this, R.string.yf_common_publish_article_ok);
                    loadingDialog.dismiss();
                    finish();
                } else if (nEventID == 128) {
                    ToastUtils.showErrorToast(this, R.string.yf_common_err_publish_article, param.arg1);
                    loadingDialog.dismiss();
                } else if (nEventID == 129) {
                    ToastUtils.showShortToastRes(this, R.string.yf_common_publish_article_ok);
                    loadingDialog.dismiss();
                    finish();
                } else if (nEventID == 130) {
                    ToastUtils.showShortToast(this, "发表文章失败");
                    loadingDialog.dismiss();
                }
            }
        }
    }
    /**
     * Used both for an existing article cover and for a fresh upload result. It stores the URL
     * that the publish click sends and marks the cover as ready.
     */
    private void showCover(String url){
        coverUrl = url;
        showCoverImage(coverView, url);
        coverReady = true;
    }

    @Override
    protected void exitPage() {
        finish();
    }

    @Override
    protected void onEmptyAction() {

    }
    /**
     * Uses the caching options, and switches the button text from adding a cover to changing it.
     */
    private void showCoverImage(ImageView imageView, String cover){
        ImageLoader.getInstance().displayImage(cover, imageView, coverOptions);
        changeCoverText.setText("更改封面");
    }
    private void showLocalImage(ImageView imageView, String cover){
        ImageLoader.getInstance().displayImage("file://" + cover, imageView, localCoverOptions);
    }
    private void requestCoverPick(){
        requestStoragePermission(storagePermissionCode);
    }
    /**
     * If READ_EXTERNAL_STORAGE is missing, the request code is passed to requestPermissions and
     * the pick continues in onRequestPermissionsResult. If the permission is already granted, the
     * matching picker opens at once.
     */
    public void requestStoragePermission(int requestCode) {
        if(ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
            }, requestCode);
        } else {
            if(requestCode == storagePermissionCode){
                ToastUtils.pickImage(this, pickImageCode);
            } else if(requestCode == multiPermissionCode){
                ToastUtils.pickImages(this, pickImagesCode);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case storagePermissionCode:
            {
                // Exactly one permission is requested, so one granted result is expected. An empty
                // array from an interrupted request shows the no-work toast.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.pickImage(this, pickImageCode);
                } else {
                    ToastUtils.showShortToastRes(this, R.string.yf_common_no_work);
                }
                return;
            }
            case multiPermissionCode:
            {
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.pickImages(this, pickImagesCode);
                } else {
                    ToastUtils.showShortToastRes(this, R.string.yf_common_no_work);
                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Successful results are routed by request code: a single pick goes to crop, a multi-pick
        // goes to upload, and a finished crop goes to the cover upload.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == pickImageCode) {
                handlePickResult(data);
            } else if (requestCode == pickImagesCode) {
                handleMultiPick(data);
            } else if(requestCode == UCrop.REQUEST_CROP){
                handleCropResult(data);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            if(cropError != null){
                String errorInfo = cropError.getMessage();
                if(errorInfo != null && errorInfo.toLowerCase().contains("failed to recognize format")){
                    ToastUtils.showShortToastRes(this, R.string.yf_my_perform_error_avatar_illegal);
                }
            }
        }
    }

    /**
     * Hands the picked URI straight to UCrop. The cropped file returns through onActivityResult
     * with UCrop.REQUEST_CROP.
     */
    private void handlePickResult(Intent data){
        Uri selectedUri = data.getData();
        startCrop(selectedUri);
    }
    private void startCrop(@NonNull Uri uri) {
        UCrop.start(this, uri);
    }
    /**
     * Every returned path that exists gets its own busi id and UploadTask and is uploaded as a
     * compressed image. A missing path is formatted into the error string and shown as a toast,
     * and the remaining paths are still processed.
     */
    private void handleMultiPick(Intent data){
        ArrayList<String> mResults = ToastUtils.getPickedImages(this, data);
        if (mResults != null) {
            for (String result : mResults) {
                if(!FileUtil.isFileExist(result)){
                    String info = getResources().getString(R.string.yf_common_img_error);
                    info = String.format(info, result);
                    ToastUtils.showShortToast(this, info);
                } else {
                    FileUtil.getFileSize(result);
                    int busiId = engineManager.newBusiId();
                    UploadTask uploadFailt = new UploadTask();
                    uploadFailt.busiId = busiId;
                    uploadFailt.uploadType = UploadTask.TYPE_COMPRESSED_IMAGE;
                    uploadFailt.filePath = result;
                    uploadTasks.put(busiId, uploadFailt);
                    uploadFile(busiId, UploadTask.TYPE_COMPRESSED_IMAGE, result);
                }
            }
        }
    }
    /*
       * 上传对应模块的封面
       */
    private void uploadFile(int busiId, int uploadType, String filePath) {
        // Cleared before the request is sent, so publish stays blocked until the matching event 41
        // calls showCover.
        coverReady = false;
        if(uploadType == UploadTask.TYPE_IMAGE || uploadType == UploadTask.TYPE_COMPRESSED_IMAGE){
            try {
                // Fields are added to the second object of the built pair, while the first object
                // is serialized and sent. A JSONException is only printed, and no request goes
                // out.
                JSONObject postData[] = BusiMessage.build(busiId, 17);
                postData[1].put("upload_type", 2);
                postData[1].put("upload_file_path", filePath);
                postData[1].put("upload_file_type", FileTypes.IMAGE);
                // Only TYPE_COMPRESSED_IMAGE adds is_compress. TYPE_IMAGE sends the same fields
                // without it.
                if(uploadType == UploadTask.TYPE_COMPRESSED_IMAGE){
                    postData[1].put("is_compress", true);
                }

                String busi_json = postData[0].toString();
                engineManager.sendRequest(busi_json);
                Log.d("BaseCustomToolBarActivity", "Upload img busi id:" + busiId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if(uploadType == UploadTask.TYPE_VIDEO){
            try {
                JSONObject postData[] = BusiMessage.build(busiId, 130);
                postData[1].put("file_path", filePath);
                String busi_json = postData[0].toString();
                engineManager.sendRequest(busi_json);
                Log.d("BaseCustomToolBarActivity", "Upload video busi id:" + busiId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    public void checkUploadTask(int id){
        UploadTask uploadTask = uploadTasks.get(id);
    }
    /**
     * A null output URI does nothing. Otherwise a new coverBusiId is taken before uploading, so
     * EventNotify can match the reply, and the loading dialog stays up until event 41 or 42 for
     * that id.
     */
    private void handleCropResult(final @NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            String path = FileUtils.getPath(this, resultUri);
            UiLogger.debug("23", "handleCropResult path:" + path);
            coverBusiId = engineManager.newBusiId();
            uploadFile(coverBusiId, UploadTask.TYPE_IMAGE, path);
            loadingDialog.setMessage(getResources().getString(R.string.yf_common_upload_cover));
            loadingDialog.show();
        }
    }
}
