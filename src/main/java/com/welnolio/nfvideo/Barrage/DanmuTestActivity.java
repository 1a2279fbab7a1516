/*
 * Demo screen that binds a BarrBaseView to a DanmakuHelper and, on the image button, loads
 * comments from barrdata.json as timed barrages. The helper exists only when the layout has the
 * view, so each lifecycle forward to pause, resume or destroy is guarded by a null check.
 */
package com.welnolio.nfvideo.Barrage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Navigation.ManagerKeys;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessJsonParser;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.utils.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DanmuTestActivity extends Activity {

    private BarrBaseView barrageView = null;
    private DanmakuHelper danmakuHelper = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danmu_test);

        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (danmakuHelper != null) {
            danmakuHelper.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (danmakuHelper != null) {
            danmakuHelper.resume();;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (danmakuHelper != null) {
            danmakuHelper.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (danmakuHelper != null) {
            danmakuHelper.destroy();
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.addImageBarr:
                    loadBarrageFromJson();
                    break;
                default:
                    break;
            }
        }
    };

    private void initViews() {
        findViewById(R.id.addTextBarr).setOnClickListener(clickListener);
        findViewById(R.id.addImageBarr).setOnClickListener(clickListener);
        barrageView = findViewById(R.id.sv_danmaku);
        if (barrageView != null) {
            EventManager2 event = (EventManager2) FilmtalentApplication.queryPlugin(ManagerKeys.EVENT_MANAGER);
            danmakuHelper = new DanmakuHelper(this);
            danmakuHelper.bindDanmakuView(event, barrageView);
        }
    }

    /**
     * Reads barrdata.json through FileUtils, then spaces comments 1200 ms apart past the view's
     * current time. With getCurrentTime at 5000 the start time becomes 6200, and the first three
     * comments get 7400, 8600 and 9800.
     */
    private void loadBarrageFromJson() {
        String jsonBarrData = FileUtils.readText(FilmtalentApplication.getAppContext(), "barrdata.json");
        long barrInterval = 1200;
        long currentTime = barrageView.getCurrentTime();
        long postTime = currentTime + barrInterval;
        // Set before the comments are added, so e() seeks to 6200 in the example, one interval
        // before the first comment.
        danmakuHelper.setStartTime(postTime);

        try {
            // A JSONException ends loading, and comments added before it stay.
            JSONObject root = new JSONObject(jsonBarrData);
            if (root.has("comments")) {
                JSONArray comments = root.optJSONArray("comments");
                for (int i = 0; i < comments.length(); i++) {
                    CommentInfo comment = BusinessJsonParser.parseCommentInfo(comments.optJSONObject(i), false);
                    // Only trimmed here; addBarrage cuts the text to 15 characters.
                    comment.isBarrage = true;
                    danmakuHelper.addBarrage(comment.user.avatarUrl, comment.comment.trim(), postTime + barrInterval);
                    postTime += barrInterval;
                }
            }
        } catch (JSONException e) {

        }
    }
}
