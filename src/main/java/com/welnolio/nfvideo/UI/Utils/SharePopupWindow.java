/*
 * Shows a full-screen share popup built from the share layout and handed to BasePopupWindow, which
 * slides in with a push-down-up animation. findViews looks up the share area and cancel button,
 * and setListeners attaches one shared click listener to both, so findViews must run before
 * setListeners. ShareCallback defines share-type constants and the onShare method that a caller
 * supplies through setShareCallback.
 */
package com.welnolio.nfvideo.UI.Utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Dialog.BasePopupWindow;

/**
 * 分享的pop
 */
public class SharePopupWindow extends BasePopupWindow {

    public interface ShareCallback {
        public static final int SHARE_TYPE_0 = 0;
        public static final int SHARE_TYPE_1 = 1;
        public static final int SHARE_TYPE_2 = 2;
        public static final int SHARE_TYPE_3 = 3;
        public static final int SHARE_TYPE_4 = 4;
        void onShare(int type);
    }

    private RelativeLayout shareLayout;             //分享模块
    private Button cancelButton;
    private ShareCallback shareCallback;

    /**
     * The layout is inflated with a null root and sized MATCH_PARENT in both directions, so the
     * popup covers the whole window.
     */
    public SharePopupWindow(Context activityContext) {
        super(LayoutInflater.from(activityContext).inflate(R.layout.yf_popup_window_share, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.Popup_Animation_PushDownUp);
    }

    public void setShareCallback(ShareCallback callback) {
        shareCallback = callback;
    }

    @Override
    public void findViews() {
        shareLayout = (RelativeLayout) findView(R.id.popup_window_share);
        cancelButton = (Button) findView(R.id.btn_cancle);
    }

    @Override
    public void setListeners() {
        PopupClickListener mViewClick = new PopupClickListener();
        shareLayout.setOnClickListener(mViewClick);
        cancelButton.setOnClickListener(mViewClick);
    }

    @Override
    public void initData() {

    }

    @Override
    public void release() {

    }

    public class PopupClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // A tap on the share area itself dismisses the popup.
                case R.id.popup_window_share:
                    dismiss();
                    break;
                case R.id.btn_cancle:
                    if (shareCallback != null) {
                        dismiss();
                    }
                    break;
            }
        }
    }

}
