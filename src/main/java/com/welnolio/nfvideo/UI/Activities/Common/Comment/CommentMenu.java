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
 * Bottom menu of a comment, or of another resource of type resType (2 comment by default): the
 * signed-in author may delete it (274), anyone else may report it (273). The pick goes to the
 * CommentMenuListener with the resource's id and type.
 */
public class CommentMenu extends BaseDialog implements View.OnClickListener {

    public interface CommentMenuListener {
        void onHandle(int handleType, String id, int resType);
    }

    private CommentMenuListener listener;
    private int resType = 2;
    private String resId = "";
    private String userId = "";
    private int handleType;

    public CommentMenu(Context context) {
        super(context, R.layout.yf_dialog_option);
    }

    public void setMenuListener(CommentMenuListener listener) {
        this.listener = listener;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    /** The author of the resource. */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** Shows delete or report, by who is signed in, at the bottom of the window of parent's page. */
    public void showAt(View parent) {
        LoginManager login = (LoginManager) FilmtalentApplication.queryPlugin("LOGIN_INFO");
        handleType = login.isLogin() && login.getUserID().equals(userId) ? 274 : 273;
        show();
        ((TextView) findViewById(R.id.tv_option_1)).setText(handleType == 274 ? R.string.comment_menu_delete : R.string.comment_menu_complaint);
    }

    @Override
    protected void initViews() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.tv_option_2)).setText(R.string.uiframe_cancel);
        findViewById(R.id.tv_option_3).setVisibility(View.GONE);
    }

    @Override
    protected void bindClickListeners() {
        findViewById(R.id.tv_option_1).setOnClickListener(this);
        findViewById(R.id.tv_option_2).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_option_1 && listener != null) {
            listener.onHandle(handleType, resId, resType);
        }
    }
}
