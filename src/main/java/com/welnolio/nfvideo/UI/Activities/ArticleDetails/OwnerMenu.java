/*
 * Bottom sheet of actions an author has on their own resource, built on the shared
 * yf_dialog_option layout with three text items: delete (its label formatted with resName),
 * offline download and cancel. initViews fills and shows or hides the items, bindClickListeners
 * wires all three to onClick, and onClick first closes the sheet and then reports the pick. The
 * download item only shows if setDownloadListener was called before initViews ran.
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
 * Bottom menu of a resource for its author: delete it (the item names the resource, e.g. "文章"),
 * and offline download when a download listener is set.
 */
public class OwnerMenu extends BaseDialog implements View.OnClickListener {

    public interface OwnerMenuListener {
        void onDeleteClick();
    }

    /** Told when offline download is picked. */
    public interface OwnerDownloadListener {
        void onOfflineDownload();
    }

    /**
     * Put into the delete label through the article_menu_delete format string.
     */
    private final String resName;
    private OwnerMenuListener listener;
    private OwnerDownloadListener downloadListener;

    public OwnerMenu(Context context, String resName) {
        super(context, R.layout.yf_dialog_option);
        this.resName = resName;
    }

    public void setListener(OwnerMenuListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(OwnerDownloadListener listener) {
        downloadListener = listener;
    }

    /** Shows the menu at the bottom of the window of parent's page. */
    public void showAt(View parent) {
        show();
    }

    /**
     * Pins the window to the bottom at full width and fills the three items; the download item's
     * visibility is taken from downloadListener at this moment and is not updated later.
     */
    @Override
    protected void initViews() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tv_option_1)).setText(getContext().getString(R.string.article_menu_delete, resName));
        ((TextView) findViewById(R.id.tv_option_2)).setText(R.string.article_menu_offline_download);
        findViewById(R.id.tv_option_2).setVisibility(downloadListener != null ? View.VISIBLE : View.GONE);
        ((TextView) findViewById(R.id.tv_option_3)).setText(R.string.uiframe_cancel);
    }

    @Override
    protected void bindClickListeners() {
        findViewById(R.id.tv_option_1).setOnClickListener(this);
        findViewById(R.id.tv_option_2).setOnClickListener(this);
        findViewById(R.id.tv_option_3).setOnClickListener(this);
    }

    /**
     * Every click closes the menu first; the third item (cancel) matches neither branch, so it
     * only closes. A delete pick is dropped when no OwnerMenuListener is set.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_option_1 && listener != null) {
            listener.onDeleteClick();
        } else if (v.getId() == R.id.tv_option_2) {
            downloadListener.onOfflineDownload();
        }
    }
}
