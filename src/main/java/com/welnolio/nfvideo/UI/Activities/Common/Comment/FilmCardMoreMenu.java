package com.welnolio.nfvideo.UI.Activities.Common.Comment;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.App.FilmtalentApplication;
import com.welnolio.nfvideo.Data.Login.LoginManager;
import com.welnolio.nfvideo.UI.Views.Dialog.BaseDialog;

/**
 * Bottom "more" menu of a film card: its creator may edit or delete it, anyone else may report it.
 * The pick goes to the CommentActionListener with the card's id.
 */
public class FilmCardMoreMenu extends BaseDialog implements View.OnClickListener {

    public interface CommentActionListener {
        void onComplaint(int id);

        void onEdit(int id);

        void onDelete(int id);
    }

    private CommentActionListener listener;
    private String creatorId = "";
    private int id;
    private boolean owner;

    public FilmCardMoreMenu(Context context) {
        super(context, R.layout.yf_dialog_option);
    }

    public void setActionListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /** The card's creator and id. */
    public void setData(String creatorId, int id) {
        this.creatorId = creatorId;
        this.id = id;
    }

    /** Picks the items for whoever is signed in now. */
    public void resetItems() {
        LoginManager login = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        owner = login.isLogin() && login.getUserID().equals(creatorId);
    }

    /** Shows the menu at the bottom of the window of parent's page. */
    public void showAt(View parent) {
        show();
        ((TextView) findViewById(R.id.tv_option_1)).setText(owner ? R.string.filmcard_menu_edit : R.string.comment_menu_complaint);
        findViewById(R.id.tv_option_2).setVisibility(owner ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initViews() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tv_option_2)).setText(R.string.comment_menu_delete);
        ((TextView) findViewById(R.id.tv_option_3)).setText(R.string.uiframe_cancel);
    }

    @Override
    protected void bindClickListeners() {
        findViewById(R.id.tv_option_1).setOnClickListener(this);
        findViewById(R.id.tv_option_2).setOnClickListener(this);
        findViewById(R.id.tv_option_3).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null || v.getId() == R.id.tv_option_3) {
            return;
        }
        if (v.getId() == R.id.tv_option_2) {
            listener.onDelete(id);
        } else if (owner) {
            listener.onEdit(id);
        } else {
            listener.onComplaint(id);
        }
    }
}
