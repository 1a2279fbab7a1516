/*
 * Runs a live-streaming preview screen: onCreate lays out the views, wires five buttons, builds a
 * LiveEngine bound to the TextureView, then subscribes to events 1, 2 and 12 from the event
 * manager. The engine follows the activity lifecycle, resuming in onResume, pausing in onPause and
 * being released in onDestroy, where the same three event IDs are unsubscribed. Engine errors and
 * state changes are shown as toasts, and speed events from the event manager are written into two
 * text views. The engine is used in onResume without a null check, so it must be built in
 * onCreate.
 */
package com.welnolio.nfvideo.UI.Activities.Live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.App.Settings.PathConfig;
import com.welnolio.nfvideo.Engine.Core.EngineManager2;
import com.welnolio.nfvideo.Event.EventListener;
import com.welnolio.nfvideo.Event.EventManager2;
import com.welnolio.nfvideo.Event.EventParams;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Activity.BaseActivity;
import com.welnolio.nfvideo.config.ConfigManager;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.utils.Log;
import com.yunfan.yflive.LiveEngine;
import com.yunfan.yflive.LiveEngineListener;
import com.yunfan.yflive.jni.LiveJni;

/**
 * Listens to three sources at once: button clicks, the app event bus and callbacks from the live
 * engine.
 */
public class LiveActivity extends BaseActivity implements View.OnClickListener, EventListener, LiveEngineListener {
    private TextureView surface;
    private EditText urlInput;
    private LiveEngine liveEngine;
    EventManager2 eventManager;
    EngineManager2 engineManager;
    ConfigManager configManager;
    private TextView speedUpView;
    private TextView speedDownView;
    private String livePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder);
        configManager = (ConfigManager) FilmtalentApplication.queryPlugin("CFG_MGR");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        livePath = getIntent().getStringExtra("livepath");
        initViews();
        bindClickListeners();
        // Must follow initViews, because surface is only assigned there and the engine keeps it as
        // its preview view.
        startEngine(surface);
        DensityUtils.register(this);
        // The event manager comes from the application plugin registry and may be absent, so
        // listeners are only added when it exists; onDestroy applies the same null check.
        eventManager = (EventManager2) FilmtalentApplication.queryPlugin("EVENT_MGR");
        if (eventManager != null) {
            eventManager.addListener(1, this);
            eventManager.addListener(2, this);
            eventManager.addListener(12, this);
        }
        engineManager = (EngineManager2) FilmtalentApplication.queryPlugin("ENGINE_MGR");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.live_activiy, menu);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        liveEngine.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        liveEngine.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseEngine();
        DensityUtils.unregister(this);
        if (eventManager != null) {
            eventManager.removeListener(1, this);
            eventManager.removeListener(2, this);
            eventManager.removeListener(12, this);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_recorder);
        urlInput = findViewById(R.id.url);
        urlInput.setText(livePath);
        speedUpView = findViewById(R.id.speed_up);
        speedDownView = findViewById(R.id.speed_down);
        surface = findViewById(R.id.surface);
        // The surface is sized from the screen height at a 3:4 width-to-height ratio. Multiplying
        // before dividing keeps precision in integer maths: a height of 1919 gives 1919 * 3 =
        // 5757, and 5757 / 4 = 1439.
        int height = DensityUtils.getScreenHeight(this);
        int width = height * 3/4;
        ViewGroup.LayoutParams surfaceLp = surface.getLayoutParams();
        surfaceLp.width = width;
        surfaceLp.height = height;
        surface.setLayoutParams(surfaceLp);
    }

    @Override
    protected void bindClickListeners() {
        Button starLiveButton = findViewById(R.id.start);
        Button stopLiveButton = findViewById(R.id.stop);
        Button switchCameraButton = findViewById(R.id.switch_camera);
        Button getLibVersionButton = findViewById(R.id.get_version);
        Button startLiveSettting = findViewById(R.id.setting);
        starLiveButton.setOnClickListener(this);
        stopLiveButton.setOnClickListener(this);
        switchCameraButton.setOnClickListener(this);
        getLibVersionButton.setOnClickListener(this);
        startLiveSettting.setOnClickListener(this);
    }

    @Override
    protected void releaseResources() {

    }


    /**
     * Only configures the engine with its native library path, listener and preview view; nothing
     * here starts a stream.
     */
    private void startEngine(TextureView textureView) {
        String LiveEnginePath = PathConfig.liveEngineDir;
        LiveEngine engine = new LiveEngine();
        engine.setEnginePath(LiveEnginePath);
        engine.setListener(this);
        engine.setPreviewView(textureView);
        liveEngine = engine;
    }

    private void releaseEngine() {
        liveEngine.release();
    }

    protected void sendTestMessage() {
        String testMsg = "{busi_type:1,busi_id: 123,busi_data: {login_id:\"1234\",login_password:\"3343434\"}}";
        engineManager.sendRequest(testMsg);
    }

    protected void stopLive() {
        liveEngine.stop();
    }

    @Override
    public void onError(int errId) {
        Log.i("BaseActivity", "####### error: " + errId);
        Toast.makeText(this, "Live engine err:" + errId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStateChanged(int oldState, int newState) {
        Toast.makeText(this, "Live engine old state:" + oldState + "  new state:" + newState, Toast.LENGTH_SHORT).show();
    }

    /**
     * The start button sends the fixed request from sendTestMessage through the engine manager.
     * The setting button opens a screen through an implicit intent action rather than a class
     * reference.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.start:
            sendTestMessage();
            break;
        case R.id.stop:
            stopLive();
            break;
        case R.id.switch_camera:
            liveEngine.switchCamera();
            break;
        case R.id.get_version:
            Toast.makeText(this, "Live so verson:" + LiveJni.getInstance().getVersion(), Toast.LENGTH_SHORT).show();
            break;
        case R.id.setting:
            Intent intent = new Intent("com.welnolio.nfvideo.LiveSetting");
            startActivity(intent);
            break;
        default:
            break;
        }
    }

    /**
     * Each branch matches one of the IDs registered in onCreate. Event 2 writes the upload speed
     * and event 1 the download speed, both read from the event's data bundle. Event 12 writes a
     * login message into the download-speed view.
     */
    @Override
    public void EventNotify(int eventId, EventParams param) {
        if (eventId == 2) {
            speedUpView.setText(param.getData().getString("eventUpSpeed"));
        } else if (eventId == 1) {
            speedDownView.setText(param.getData().getString("eventDownSpeed"));
        } else if (eventId == 12) {
            speedDownView.setText("Login ok");
        }
    }
}
