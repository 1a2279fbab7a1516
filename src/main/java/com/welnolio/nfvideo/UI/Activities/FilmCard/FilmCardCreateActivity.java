/*
 * Lets the user create or edit a film list: a title, a recommendation text, and 3 to 10 films that
 * each carry their own reason, all submitted to the engine as one request. If the activity is
 * started with an "flid" extra, it first requests the list's details and then its films, and fills
 * the editors from the event replies. Each request gets a fresh busi id that is stored in a seq
 * field, and EventNotify only acts on events whose busiId matches it. filmViews and filmCardItems
 * are kept in the same index order. validateInput runs after every edit and turns the publish
 * button on or off.
 */
package com.welnolio.nfvideo.UI.Activities.FilmCard;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.BusiMessage;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardItem;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Activity.BaseCustomToolBarActivity;
import com.welnolio.nfvideo.UI.Views.Dialog.PromptDialog2;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_H.Model_H012;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_H.Model_H013;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_Q.Model_Q010;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_Q.Model_Q011;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.Model_U020;
import com.welnolio.nfvideo.Common.KeyboardHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建/修改 电影片单
 */
public class FilmCardCreateActivity extends BaseCustomToolBarActivity implements View.OnClickListener, EventListener, KeyboardHelper.Listener {
    private static final String TAG = "FilmCardCreateActivity";
    private ScrollView scrollView;
    private ImageView errorImage;
    private EventManager2 eventManager;
    private EngineManager2 engineManager;

    /**
     * Each field holds the busi id of the last request of that kind; EventNotify compares an
     * event's busiId against it so replies to other requests are ignored.
     */
    private int submitSeq = -1, uploadSeq = -1, detailSeq = -1, listSeq = -1;
    private TextView titleView;
    private Model_H012 titleEditor;
    private Model_H013 introEditor;
    private Model_Q010 addFilmButton;
    private LinearLayout filmContainer;
    /**
     * Character limits that bindLengthLimit enforces on the title and recommendation fields.
     */
    private final int titleMaxLength = 20, introMaxLength = 50;
    private EditText titleEdit, introEdit;
    private final int filmIntroMaxLength = 30;
    /**
     * Only caps how many films are taken from the server reply; the add-button and onClick checks
     * use the literal 10.
     */
    private final int maxFilms = 10;
    private final int maxDescLength = 100;

    private KeyboardHelper keyboardHelper;
    private Model_Q011 filmListPanel;
    /**
     * Read from the "flid" extra. -1 means create mode; any other value turns on edit mode and is
     * sent as film_list_id on submit.
     */
    private int filmCardId = -1;
    private FilmCardInfo2 filmCard;
    /**
     * filmViews and filmCardItems are filled together in addFilmView and emptied together by a
     * row's delete button, so index i in one matches index i in the other, and collectFilmIntros
     * relies on that.
     */
    private List<View> filmViews = new ArrayList<>();
    private List<FilmCardItem> filmCardItems = new ArrayList<>();
    private List<FilmInfo> relatedFilms = new ArrayList<>();
    private TextView countLabel;

    @Override
    protected void initData() {
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
        // Covers submit replies (1312 success, 1313 error), 1314/1315 matched against uploadSeq,
        // detail replies (182/183) and film list replies (166/167); releaseData removes exactly
        // these ids.
        eventManager.addListener(1312, this);
        eventManager.addListener(1313, this);
        eventManager.addListener(1314, this);
        eventManager.addListener(1315, this);
        eventManager.addListener(182, this);
        eventManager.addListener(183, this);
        eventManager.addListener(166, this);
        eventManager.addListener(167, this);
        // Read here so initView can decide between create and edit mode.
        filmCardId = getIntent().getIntExtra("flid", -1);
    }

    @Override
    protected void releaseData() {
        eventManager.removeListener(1312, this);
        eventManager.removeListener(1313, this);
        eventManager.removeListener(1314, this);
        eventManager.removeListener(1315, this);
        eventManager.removeListener(182, this);
        eventManager.removeListener(183, this);
        eventManager.removeListener(166, this);
        eventManager.removeListener(167, this);
    }

    @Override
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.yf_activity_filmcard_create, null);
    }

    @Override
    protected void initView() {
        super.initView();
        setRightButtonVisible(true);
        setRightButtonText(getResources().getString(R.string.yf_article_details_comment_publish));
        // Publish stays disabled until validateInput sees at least 3 film rows.
        rightButton.setEnabled(false);
        titleView = findViewById(R.id.activiy_title_recommend);

        // showEditMode sends the detail request; its reply handler writes into titleEdit and
        // introEdit, which are assigned a few lines below.
        if (filmCardId != -1) {
            showEditMode();//如果是修改这显示出来
        }
        titleEditor = (Model_H012) findView(R.id.edit_filmcard_title);
        titleEdit = titleEditor.getTxt_h012();
        introEditor = (Model_H013) findView(R.id.edit_filmcard_introduce);
        introEdit = introEditor.getTxt_h013();
        filmListPanel = (Model_Q011) findView(R.id.model_q011);
        countLabel = filmListPanel.getLbl_q011();
        filmContainer = (LinearLayout) findView(R.id.layout_add_film);
        addFilmButton = (Model_Q010) findView(R.id.model_q010);
        scrollView = (ScrollView) findView(R.id.scrollow);
    }

    @Override
    protected void initListener() {
        super.initListener();

        titleEdit.setHint("片单名称");
        introEdit.setHint("片单推荐语");

        // Both fields write to the same countLabel; each field's focus listener rewrites it with
        // that field's own count.
        bindLengthLimit(titleEdit, countLabel, titleMaxLength);
        bindLengthLimit(introEdit, countLabel, introMaxLength);
        addFilmButton.getImg_q010().setOnClickListener(this);

        // Starts the header at "0/10部" before any film is added.
        updateFilmCount(0);

        keyboardHelper = new KeyboardHelper(this);
        keyboardHelper.setListener(this);
    }

    private void showEditMode() {
        setTitleText(getResources().getString(R.string.yf_filmcard_edit));

        errorImage = (ImageView) findViewById(R.id.img_error);
        errorImage.setVisibility(View.VISIBLE);
        requestFilmCardDetail();
    }

    /**
     * Rejects any edit that goes past length by restoring the last accepted text. For example,
     * with length 20, typing a 21st character shows a toast and reverts to the 20-character text
     * with the caret at the end.
     */
    private void bindLengthLimit(final EditText editText, final TextView textFroNum, final int length) {
        editText.addTextChangedListener(new TextWatcher() {
            // 超长时恢复到的上一次内容
            private String lastText = editText.getText().toString();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > length) {
                    ToastUtils.showShortToast(FilmCardCreateActivity.this, "太长了");
                    // setText re-enters afterTextChanged with lastText, which is within the limit,
                    // so the revert ends after one nested call and updates the counter.
                    editText.setText(lastText);
                    editText.setSelection(lastText.length());
                } else {
                    textFroNum.setText("" + s.length() + "/" + length);
                    lastText = s.toString();
                }
                // Re-evaluates the publish button on every change without showing toasts.
                validateInput(false);
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    textFroNum.setText("" + editText.getText().toString().length() + "/" + length);
                }
            }
        });
    }

    private void updateFilmCount(int count) {
        // For count 4 this shows the min-films string, four spaces, then "4/10部".
        titleView.setText(getResources().getString(R.string.yf_filmcard_add_film_min) + "    " + count + "/10部");
    }

    /**
     * Packs the list fields plus one {film_id, film_recommend} object per item into a type-811
     * request. The reply arrives as event 1312 or 1313 tagged with submitSeq. On a JSONException,
     * submitSeq has already changed but sendRequest is not reached.
     */
    private void submitFilmCard(String name, String desc, String surface, List<FilmCardItem> films, int film_list_id, int status) {
        try {
            submitSeq = engineManager.newBusiId();
            JSONObject[] jsStart = BusiMessage.build(submitSeq, 811);
            jsStart[1].put("name", name);
            jsStart[1].put("desc", desc);
            jsStart[1].put("surface", surface);
            jsStart[1].put("film_list_id", film_list_id);
            jsStart[1].put("status", status);
            JSONArray lists = new JSONArray();
            for (FilmCardItem info : films) {
                JSONObject json = new JSONObject();
                json.put("film_id", info.getFilmId());
                json.put("film_recommend", info.getRecommend());
                lists.put(json);
            }
            jsStart[1].put("films", lists);
            engineManager.sendRequest(jsStart[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //获取电影片单详情
    private void requestFilmCardDetail() {
        try {
            detailSeq = engineManager.newBusiId();
            // Type 201 request; the matching 182 event goes to onFilmCardLoaded.
            JSONObject[] jsonBusi = BusiMessage.build(detailSeq, 201);
            jsonBusi[1].put("get_film_card_id", filmCardId);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取片单中的电影列表
    private void requestFilmCardFilms() {
        try {
            listSeq = engineManager.newBusiId();
            // Asks for the first page of up to 13 entries; onFilmListLoaded keeps at most maxFilms
            // of them.
            JSONObject[] jsonBusi = BusiMessage.build(listSeq, 73);
            jsonBusi[1].put("film_card_id", filmCardId);
            jsonBusi[1].put("page", 1);
            jsonBusi[1].put("page_size", 13);
            engineManager.sendRequest(jsonBusi[0].toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting the two editors fires their watchers, so length limits and validateInput apply to
     * server text too. The film request is chained here, so films are only fetched after details
     * arrive. A null card stops the chain and leaves the error image visible.
     */
    private void onFilmCardLoaded(EventParams eventParams) {
        filmCard = (FilmCardInfo2) eventParams.obj;
        if (filmCard != null) {
            titleEdit.setText(filmCard.name);
            introEdit.setText(filmCard.desc);
            requestFilmCardFilms();
        }
    }

    private void onFilmListLoaded(EventParams eventParams) {
        relatedFilms = (List<FilmInfo>) eventParams.obj;
        if (relatedFilms != null) {
            // For example, 13 returned films are cut to the first 10.
            if (relatedFilms.size() > maxFilms) {
                relatedFilms = relatedFilms.subList(0, maxFilms);
            }
            errorImage.setVisibility(View.GONE);
            for (int i = 0; i < relatedFilms.size(); i++) {
                FilmInfo info = relatedFilms.get(i);
                // Passing true keeps each server recommendation and skips the focus request.
                addFilmView(info, true);
            }
            updateFilmCount(relatedFilms.size());
        }
    }

    /**
     * Checks, in order, the title, the intro, every film reason, and a minimum of 3 films. With
     * isShowToast true it toasts and returns at the first failing rule. With false it runs every
     * check silently. The button is enabled whenever there are 3 or more rows, and disabled only
     * on the silent path with fewer than 3.
     */
    private boolean validateInput(boolean isShowToast) {
        boolean result = true;

        if (titleEdit.getText().toString().trim().length() == 0) {
            if (isShowToast) {
                ToastUtils.showShortToastRes(FilmCardCreateActivity.this, R.string.yf_filmcard_add_film_remind2);
                return result = false;
            } else {
                result = false;
            }
        }

        if (introEdit.getText().toString().trim().length() == 0) {
            if (isShowToast) {
                ToastUtils.showShortToastRes(FilmCardCreateActivity.this, R.string.yf_filmcard_add_film_remind3);
                return result = false;
            } else {
                result = false;
            }
        }

        // As a side effect, collectFilmIntros copies each qualifying row's text into its item.
        if (!collectFilmIntros(true)) {
            if (isShowToast) {
                ToastUtils.showShortToastRes(FilmCardCreateActivity.this, R.string.yf_filmcard_add_film_remind1);
                return result = false;
            } else {
                result = false;
            }
        }

        if (filmViews.size() < 3) {
            if (isShowToast) {
                ToastUtils.showShortToastRes(FilmCardCreateActivity.this, R.string.yf_filmcard_add_film_min);
                return result = false;
            } else {
                result = false;
                rightButton.setEnabled(false);
            }
        } else {
            // canSubmit is only ever set to true here; onBackClick reads it.
            canSubmit = true;
            rightButton.setEnabled(true);
        }
        return result;
    }

    private boolean canSubmit;


    /**
     * Builds a Model_U020 row and a matching FilmCardItem for info, which is cast to FilmInfo.
     * Rows loaded from the server keep their recommendation; rows picked by the user start empty
     * and take focus. The delete button removes both the row and the item, hides the container
     * when it is empty, and shows the add button again below 10 rows.
     */
    private void addFilmView(BaseData info, boolean isLoadFilm) {
        FilmInfo data = (FilmInfo) info;
        final FilmCardItem filmCardAddinfo = new FilmCardItem();
        final Model_U020 filmView = new Model_U020(this);

        Model_U020.ItemData DataModel = filmView.new ItemData();
        DataModel.label = data.name;
        if (isLoadFilm) {
            DataModel.text = data.recommend;
            filmCardAddinfo.setFilmId(data.fid);
            filmCardAddinfo.setRecommend(data.recommend);
            filmCardAddinfo.setThumbUrl(data.thumb_url_vertical);

        } else {
            DataModel.text = "";

            filmCardAddinfo.setFilmId(data.fid);
            filmCardAddinfo.setRecommend("");
            filmCardAddinfo.setThumbUrl(data.thumb_url_vertical);
        }
        filmCardItems.add(filmCardAddinfo);
        DataModel.url = data.thumb_url_vertical;
        filmView.getTxt_u020_1_1().setHint("请写下你的推荐理由吧");
        filmView.bindData(DataModel);
        filmView.getImg_u020_2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing by object identity keeps the two lists aligned after a delete.
                filmViews.remove(filmView);
                filmCardItems.remove(filmCardAddinfo);
                filmContainer.removeView(filmView);
                if (filmContainer.getChildCount() == 0) {
                    filmContainer.setVisibility(View.GONE);
                }
                updateFilmCount(filmViews.size());
                validateInput(false);
                if (filmViews.size() < 10) {
                    addFilmButton.setVisibility(View.VISIBLE);
                }
            }
        });

        final EditText txt = filmView.getTxt_u020_1_1();

        // Uses the same revert-on-overflow approach with a limit of 30, and also stores the
        // accepted text in the item so submission sends it.
        txt.addTextChangedListener(new TextWatcher() {
            // 超长时恢复到的上一次内容
            private String lastText = txt.getText().toString();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Shows the counter panel with the pre-edit length; afterTextChanged then replaces
                // it with the new length.
                filmListPanel.setVisibility(View.VISIBLE);
                countLabel.setText(s.length() + "/" + filmIntroMaxLength);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > filmIntroMaxLength) {
                    ToastUtils.showShortToast(FilmCardCreateActivity.this, "太长了");
                    txt.setText(lastText);
                    txt.setSelection(lastText.length());
                } else {
                    countLabel.setText(s.length() + "/" + filmIntroMaxLength);
                    lastText = s.toString();
                }
                // After a revert, lastText is the restored text, so the item never holds more than
                // 30 characters.
                filmCardAddinfo.setRecommend(lastText);
                validateInput(false);
            }
        });

        txt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    countLabel.setText(txt.getText().toString().length() + "/" + filmIntroMaxLength);
                }
            }
        });

        if (filmContainer.getVisibility() == View.GONE) {
            filmContainer.setVisibility(View.VISIBLE);
        }
        filmViews.add(filmView);

        filmContainer.addView(filmView);
        updateFilmCount(filmViews.size());

        // Only rows the user just picked re-validate and pull focus; rows loaded in bulk do
        // neither.
        if (isLoadFilm == false) {
            validateInput(false);
            txt.setFocusable(true);
            txt.setFocusableInTouchMode(true);
            txt.requestFocus();
        }


        // At 10 rows the add button is hidden; the delete handler shows it again.
        if (filmViews.size() == 10) {
            addFilmButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_q010:
                // filmCardItems has the same size as filmViews, so this is the row count.
                if (filmCardItems.size() >= 10) {
                    ToastUtils.showShortToastRes(FilmCardCreateActivity.this, R.string.yf_filmcard_add_film_remind4);
                } else {
                    // Opens the film picker by action string in quick-search mode; its result
                    // comes back under request code 100.
                    Intent intent = new Intent("com.welnolio.nfvideo.ui.articleedit_articlerelateactivity");
                    intent.putExtra("RELATE_FILM_QUICK_SEARCH", true);
                    startActivityForResult(intent, 100);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:

                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0,
                            InputMethodManager.HIDE_NOT_ALWAYS);

                    ArrayList<FilmInfo> relateFilmInfos = data.getParcelableArrayListExtra("film_ids_list");

                    // Only the first picked film is used, and it is rejected with a toast if its
                    // fid already exists in the list.
                    FilmInfo info = relateFilmInfos.get(0);
                    if (info != null) {
                        for (FilmCardItem entry : filmCardItems) {
                            if (info.fid == entry.getFilmId()) {
                                ToastUtils.showShortToastRes(FilmCardCreateActivity.this, R.string.yf_filmcard_edit_remind2);
                                return;
                            }
                        }
                        addFilmView(info, false);
                        // setFocusable(false) drops the editor's current focus, and
                        // setFocusableInTouchMode(true) makes it focusable by touch again, so the
                        // new row's field keeps focus.
                        titleEdit.setFocusable(false);
                        titleEdit.setFocusableInTouchMode(true);

                        introEdit.setFocusable(false);
                        introEdit.setFocusableInTouchMode(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onBackClick() {
        // Leaves without a prompt when everything is empty, or in edit mode when canSubmit never
        // became true; otherwise it asks before discarding.
        if (filmViews.size() == 0 && titleEdit.getText().length() == 0 && introEdit.getText().length() == 0) {
            finish();
        } else if ((filmCardId != -1) && canSubmit == false) {
            finish();
        } else {
            final PromptDialog2 promptDialog = new PromptDialog2(this);
            promptDialog.setMessage(R.string.yf_filmcard_edit_remind1);
            promptDialog.setPromptListener(new PromptDialog2.PromptDialogListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {
                    promptDialog.dismiss();
                }
            });
            promptDialog.show();
        }
    }

    @Override
    protected void onRightClick() {
        if (validateInput(true)) {
            // The cover ("surface") is the first item's thumb URL. Passing validateInput(true)
            // means at least 3 items exist, so index 0 is present. Status is sent as 0.
            submitFilmCard(titleEdit.getText().toString(), introEdit.getText().toString(), filmCardItems.get(0).getThumbUrl(), filmCardItems, filmCardId, 0);
        }
    }

    @Override
    public void onBackPressed() {
        // Routes the hardware back key through the same discard prompt.
        onBackClick();
    }

    /**
     * Returns true only when every row has a non-empty film title and a non-blank reason. For each
     * qualifying row, it writes the reason into the item at the same index.
     */
    private boolean collectFilmIntros(boolean isShowRed) {
        View view;
        boolean isFinish = true;
        for (int i = 0; i < filmViews.size(); i++) {
            view = filmViews.get(i);
            TextView text_filmcard_film_title = view.findViewById(R.id.lbl_u020_1_1);
            EditText edit_filmcard_film_introduce = view.findViewById(R.id.txt_u020_1_1);

            if (text_filmcard_film_title.getText().length() != 0 && edit_filmcard_film_introduce.getText().toString().trim().length() != 0) {
                filmCardItems.get(i).setRecommend(edit_filmcard_film_introduce.getText().toString());

            } else {
                isFinish = false;
            }
        }
        return isFinish;
    }

    @Override
    public void EventNotify(int eventId, EventParams eventParams) {

        // Each branch requires both the event id and the stored busi id to match; anything else
        // falls through untouched. On 1312 the screen toasts and closes; on 1313 and 1315 it shows
        // arg1 as an error.
        if (eventId == 1312 && submitSeq == eventParams.busiId) {
            ToastUtils.showShortToastRes(FilmCardCreateActivity.this, R.string.yf_filmcard_add_film_ok);
            finish();
        } else if (eventId == 1313 && submitSeq == eventParams.busiId) {
            ToastUtils.showErrorToast(FilmCardCreateActivity.this, eventParams.arg1);

        } else if (eventId == 1314 && uploadSeq == eventParams.busiId) {

        } else if (eventId == 1315 && uploadSeq == eventParams.busiId) {
            ToastUtils.showErrorToast(FilmCardCreateActivity.this, eventParams.arg1);
        } else if (eventId == 182 && eventParams.busiId == detailSeq) {
            onFilmCardLoaded(eventParams);
        } else if (eventId == 183 && eventParams.busiId == detailSeq) {

        } else if (eventId == 166 && eventParams.busiId == listSeq) {
            onFilmListLoaded(eventParams);
        } else if (eventId == 167 && eventParams.busiId == listSeq) {

        }
    }

    @Override
    public void onKeyboardChange(boolean isShow, int keyboardHeight) {
        // The counter panel is visible only while the soft keyboard is shown.
        if (isShow) {
            filmListPanel.setVisibility(View.VISIBLE);
        } else {
            filmListPanel.setVisibility(View.GONE);
        }
    }
}
