/*
 * Shows a full-screen popup with three choices (clear and exit, save, cancel) and passes the
 * chosen one to a Listener. The inflated layout goes to the base class, and bindViews must run
 * before bindListeners because bindListeners uses the fields it fills. One ClickHandler serves all
 * four clickable views. Each button dismisses the popup before calling the listener.
 */
package com.welnolio.nfvideo.UI.Activities.ArticleEdit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Dialog.BasePopupWindow;

public class ArticleRetPopup extends BasePopupWindow {

    private RelativeLayout articleRetLayout;
    private RadioButton clearExitButton;
    private RadioButton saveButton;
    private Button cancelButton;

    public ArticleRetPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.yf_popup_window_article_ret_prompt, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.Popup_Animation_PushDownUp);
    }

    /**
     * Each callback runs after the popup has already been dismissed.
     */
    public interface Listener {
        void onClearExit();
        void onSave();
        void onCancel();
    }

    private Listener listener;

    public void setListener(Listener callback) {
        this.listener = callback;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void bindViews() {
        articleRetLayout = (RelativeLayout) findView(R.id.popup_window_article_ret);
        clearExitButton = (RadioButton) findView(R.id.rbtn_clear_exit);
        saveButton = (RadioButton) findView(R.id.rbtn_save);
        cancelButton = (Button) findView(R.id.btn_cancle);
    }

    @Override
    public void bindListeners() {
        // One handler is shared by the root layout and the three buttons, and it tells them apart
        // by view id.
        ClickHandler mViewClick = new ClickHandler();
        articleRetLayout.setOnClickListener(mViewClick);
        clearExitButton.setOnClickListener(mViewClick);
        saveButton.setOnClickListener(mViewClick);
        cancelButton.setOnClickListener(mViewClick);
    }

    public class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rbtn_clear_exit:
                    // With no listener set, a button tap does nothing and the popup stays open. In
                    // that case only a tap on the background layout closes it.
                    if (listener != null) {
                        dismiss();
                        listener.onClearExit();
                    }
                    break;
                case R.id.rbtn_save:
                    if (listener != null) {
                        dismiss();
                        listener.onSave();
                    }
                    break;
                case R.id.btn_cancle:
                    if (listener != null) {
                        dismiss();
                        listener.onCancel();
                    }
                    break;
                // The root layout fills the screen, so a tap outside the buttons lands here and
                // closes the popup without any callback.
                case R.id.popup_window_article_ret:
                    dismiss();
                    break;
            }
        }
    }

}
