/*
 * Bottom dialog with three text options: report, offline download and cancel. Whether the download
 * option shows is fixed when initViews runs, from the action listener set at that time. onClick
 * closes the dialog before telling the listener that matches the tapped option.
 */
package com.welnolio.nfvideo.UI.Activities.ArticleDetails;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Dialog.BaseDialog;

/**
 * Bottom menu of a resource for a reader who is not its author: report it, and offline download
 * when an action listener is set.
 */
public class ArticleMenu extends BaseDialog implements View.OnClickListener {

    /**
     * Told when the report option is picked; if none is set, a report tap only closes the menu.
     */
    public interface ArticleMenuDialogListener {
        void onComplaintClick();
    }

    /** Told when offline download is picked. */
    public interface ArticleMenuActionListener {
        void onOfflineDownload();
    }

    private ArticleMenuDialogListener listener;
    private ArticleMenuActionListener actionListener;

    public ArticleMenu(Context context) {
        // Uses the shared three-option layout; initViews fills in the texts and the visibility.
        super(context, R.layout.yf_dialog_option);
    }

    public void setListener(ArticleMenuDialogListener listener) {
        this.listener = listener;
    }

    public void setMenuActionListener(ArticleMenuActionListener listener) {
        actionListener = listener;
    }

    /** Shows the menu at the bottom of the window of parent's page. */
    public void showAt(View parent) {
        show();
    }

    @Override
    protected void initViews() {
        // Bottom gravity plus full width and wrapped height make the dialog sit along the bottom
        // edge.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tv_option_1)).setText(R.string.comment_menu_complaint);
        ((TextView) findViewById(R.id.tv_option_2)).setText(R.string.article_menu_offline_download);
        // Hidden with GONE, so the option takes no space and can't be tapped, though it keeps its
        // click listener.
        findViewById(R.id.tv_option_2).setVisibility(actionListener != null ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_option_3)).setText(R.string.uiframe_cancel);
    }

    @Override
    protected void bindClickListeners() {
        findViewById(R.id.tv_option_1).setOnClickListener(this);
        findViewById(R.id.tv_option_2).setOnClickListener(this);
        // Option 3 is cancel; onClick has no branch for it, so tapping it only dismisses.
        findViewById(R.id.tv_option_3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The menu closes whichever option is tapped, before any listener runs.
        dismiss();
        if (v.getId() == R.id.tv_option_1 && listener != null) {
            listener.onComplaintClick();
        } else if (v.getId() == R.id.tv_option_2) {
            actionListener.onOfflineDownload();
        }
    }
}
