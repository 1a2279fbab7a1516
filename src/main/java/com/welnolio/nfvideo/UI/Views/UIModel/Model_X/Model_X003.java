/*
 * Builds a row with a comment count and a like check box. createView inflates the layout into this
 * view and finds both children, and the setters format counts through CountFormatter before
 * setting them. Both views are returned by getters so callers can attach listeners or change
 * state. setCommentCntVisible hides the count with GONE, so it takes no space.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_X;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_X003 extends BaseModel {

    /*************************** View ***************************************/
    private TextView commentCountView;
    public CheckBox likeCheckBox;

    public Model_X003(Context context) {
        super(context);
    }

    public Model_X003(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_X003(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called right after inflation, because until then both fields are null.
     */
    private void getViews() {
        commentCountView = findViewById(R.id.ymicl_tv_comment_count);
        likeCheckBox = findViewById(R.id.ymicl_ck_like);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_x003, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {
    }


    public void setLikeCnt(int likeCnt) {
        likeCheckBox.setText(CountFormatter.formatCount(likeCnt));
    }

    public void setCommentCnt(int commentCnt) {
        commentCountView.setText(CountFormatter.formatCount(commentCnt));
    }

    public void setCommentCntVisible(boolean visible) {
        // Example: passing false makes the count view GONE, and passing true shows it again.
        commentCountView.setVisibility(visible ? VISIBLE : GONE);
    }

    public CheckBox getLikeCntCb() {
        return likeCheckBox;
    }

    public TextView getCommentCnt() {
        return commentCountView;
    }


}
