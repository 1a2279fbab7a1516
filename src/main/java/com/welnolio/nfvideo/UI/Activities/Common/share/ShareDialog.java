/*
 * Shows a share popup from the yf_popup_window_share layout and turns each tap into a call on a
 * ShareListener. initViews must run before bindClickListeners, because the cancel button it finds
 * is used there. One ShareClickListener serves every button: it maps the tapped view's id to a
 * SHARE_MEDIA value or to the copy-link action, then closes the dialog.
 */
package com.welnolio.nfvideo.UI.Activities.Common.share;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Dialog.BaseDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareDialog extends BaseDialog {
    /**
     * Receives the user's choice: onShareTarget with one of five SHARE_MEDIA values, or onCopyUrl
     * for the copy-link button.
     */
    public interface ShareListener {
        void onShareTarget(SHARE_MEDIA id);

        void onCopyUrl();
    }

    private ShareListener callback;
    private Button         cancelButton;

    public ShareDialog(Context context) {
        super(context, R.layout.yf_popup_window_share);
    }


    @Override
    public void initViews() {
        cancelButton = findViewById(R.id.btn_cancle);
    }

    @Override
    public void bindClickListeners() {
        ShareClickListener mViewClick = new ShareClickListener();
        cancelButton.setOnClickListener(mViewClick);
        // The popup_window_share view gets the same listener; tapping it only dismisses, like
        // cancel.
        findViewById(R.id.popup_window_share).setOnClickListener(mViewClick);
        findViewById(R.id.yf_share_3rd_wechat_btn).setOnClickListener(mViewClick);
        findViewById(R.id.yf_share_3rd_weibo_btn).setOnClickListener(mViewClick);
        findViewById(R.id.yf_share_3rd_qq_btn).setOnClickListener(mViewClick);
        findViewById(R.id.yf_share_3rd_qq_zone_btn).setOnClickListener(mViewClick);
        findViewById(R.id.yf_share_3rd_wexin_zone_btn).setOnClickListener(mViewClick);
        findViewById(R.id.yf_share_copy_article_url).setOnClickListener(mViewClick);
    }

    public void setCallback(ShareListener callback) {
        this.callback = callback;
    }

    public class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // With no callback set, every tap is ignored, including cancel, so the dialog stays
            // open.
            if (callback != null) {
                switch (v.getId()) {
                    case R.id.btn_cancle:
                        dismiss();
                        break;
                    case R.id.popup_window_share:
                        dismiss();
                        break;
                    // Each share case calls the callback first and dismisses after, so the
                    // listener runs while the dialog is still showing.
                    case R.id.yf_share_3rd_wechat_btn:
                        callback.onShareTarget(SHARE_MEDIA.WEIXIN);
                        dismiss();
                        break;
                    case R.id.yf_share_3rd_weibo_btn:
                        callback.onShareTarget(SHARE_MEDIA.SINA);
                        dismiss();
                        break;
                    case R.id.yf_share_3rd_qq_btn:
                        callback.onShareTarget(SHARE_MEDIA.QQ);
                        dismiss();
                        break;
                    case R.id.yf_share_3rd_qq_zone_btn:
                        callback.onShareTarget(SHARE_MEDIA.QZONE);
                        dismiss();
                        break;
                    case R.id.yf_share_3rd_wexin_zone_btn:
                        callback.onShareTarget(SHARE_MEDIA.WEIXIN_CIRCLE);
                        dismiss();
                        break;
                    case R.id.yf_share_copy_article_url:
                        callback.onCopyUrl();
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
