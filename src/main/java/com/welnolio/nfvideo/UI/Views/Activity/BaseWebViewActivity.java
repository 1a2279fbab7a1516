package com.welnolio.nfvideo.UI.Views.Activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.ListStateView;

/**
 * A web page screen: a bar with close, title and share (hidden until setShareVisible), a loading
 * progress line, and below them the layout that the subclass passes to setContentView, covered by
 * stateView while the page loads or fails.
 */
public abstract class BaseWebViewActivity extends BaseActivity {
    protected ListStateView stateView;
    private TextView titleText;
    private View shareButton;
    private ProgressBar progressBar;

    /** Called by the share button. */
    protected abstract void share();

    /** Called by the close button. */
    protected abstract void closePage();

    /** Puts the layout under the web bar. */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.base_web_view_activity);
        FrameLayout content = findViewById(R.id.base_web_content);
        LayoutInflater.from(this).inflate(layoutResID, content, true);
        titleText = findViewById(R.id.base_web_title);
        shareButton = findViewById(R.id.base_web_share);
        progressBar = findViewById(R.id.base_web_progress);
        stateView = new ListStateView(this, (FrameLayout) findViewById(R.id.base_web_state), content);
        findViewById(R.id.base_web_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    protected void setPageTitle(String title) {
        titleText.setText(title);
    }

    /** Safe to call from the page's script thread. */
    protected void setShareVisible(final boolean visible) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                shareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        });
    }

    protected void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    protected void updateProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
