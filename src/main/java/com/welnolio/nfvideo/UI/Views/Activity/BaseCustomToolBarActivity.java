package com.welnolio.nfvideo.UI.Views.Activity;

import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;

/**
 * A screen with the app's tool bar (back, title, a right action that starts hidden) above the
 * view that createContentView returns. Its initViews builds both, so subclasses that override
 * initViews call super first. A back tap calls every back hook and a right tap every right-action
 * hook; a subclass overrides the one it uses.
 */
public abstract class BaseCustomToolBarActivity extends BaseActivity {
    protected TextView titleView;
    protected TextView rightButton;
    protected ProgressDialog loadingDialog;

    protected abstract View createContentView();

    @Override
    protected void initViews() {
        setContentView(R.layout.base_custom_toolbar_activity);
        FrameLayout content = findViewById(R.id.base_toolbar_content);
        content.addView(createContentView(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleView = findViewById(R.id.base_toolbar_title);
        titleView.setText(getTitle());
        rightButton = findViewById(R.id.base_toolbar_right);
        loadingDialog = new ProgressDialog(this);
        findViewById(R.id.base_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick();
                onNavBack();
                onNavigateBack();
                onToolBarLeftClick();
                onBack();
                exitPage();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRightAction();
                onRightClick();
                onToolBarRightClick();
                onEmptyAction();
                onEmptyHook();
                showSortDialog();
            }
        });
    }

    protected void setTitleText(String title) {
        titleView.setText(title);
    }

    protected void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    protected void setRightButtonVisible(boolean visible) {
        rightButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    protected void onBackClick() {
    }

    protected void onNavBack() {
    }

    protected void onNavigateBack() {
    }

    protected void onToolBarLeftClick() {
    }

    protected void onBack() {
    }

    protected void exitPage() {
    }

    protected void onRightAction() {
    }

    protected void onRightClick() {
    }

    protected void onToolBarRightClick() {
    }

    protected void onEmptyAction() {
    }

    protected void onEmptyHook() {
    }

    protected void showSortDialog() {
    }
}
