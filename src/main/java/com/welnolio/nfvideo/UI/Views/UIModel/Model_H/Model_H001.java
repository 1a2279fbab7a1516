/*
 * Row view for a comment summary. createView inflates the layout and keeps references to the
 * friend-count text, the play and comment counters, the overlapping avatar strip and the comment
 * container. setupViews then attaches one shared listener to five views. Setters write counts and
 * avatar URLs into the views, and CommentClickListener routes taps to a CommentCallback that the
 * host sets with setCallBack. setupViews reads fields that createView fills, so createView must
 * run first.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_H;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.Image.CircleImagesOverlay;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

import java.util.List;

/**
 * @Package com.welnolio.nfvideo.UI.Views.UIModel.Model_H
 * @Description: 评论H001
 */
public class Model_H001 extends BaseModel {

    private TextView friendsCommentsText;
    private TextView playNumText;
    private TextView commentNumText;
    private CircleImagesOverlay friendsIcons;
    /**
     * Public so callers can reach the container directly. It is also one of the views that
     * triggers onCommentClick.
     */
    public RelativeLayout commentContainer;
    private CommentCallback callBack;

    public void setCallBack(CommentCallback callBack) {
        this.callBack = callBack;
    }

    public Model_H001(Context context) {
        super(context);
    }

    public Model_H001(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_H001(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        // Inflates into this view itself, using the context held by BaseModel rather than the
        // parameter.
        inflate(this.context, R.layout.yf_model_h001, this);
        friendsCommentsText = findViewById(R.id.tv_friends_comments_num);
        playNumText = findViewById(R.id.tv_play_num);
        commentNumText = findViewById(R.id.tv_comment_num);
        friendsIcons = findViewById(R.id.friends_icons);
        commentContainer = findViewById(R.id.container_comment);
        return this;
    }

    @Override
    protected void setupViews() {
        // One listener instance serves every clickable view and tells them apart by view id.
        CommentClickListener clickListener = new CommentClickListener();
        commentContainer.setOnClickListener(clickListener);
        friendsIcons.setOnClickListener(clickListener);
        friendsCommentsText.setOnClickListener(clickListener);
        findViewById(R.id.icon_comment).setOnClickListener(clickListener);
        findViewById(R.id.tv_comment_num).setOnClickListener(clickListener);
    }

    /**
     * 播放量
     */
    public void setmPlayNum(String play_cnt) {

    }

    public void setFriendsIcons(List<String> imgList) {
        friendsIcons.setImage(imgList);
    }

    /**
     * Negative totals are clamped to 0 before the text is built, so -5 shows as "0" followed by
     * the fixed suffix, and 12 shows as "12" followed by it.
     */
    public void setFriendsTotalMount(int total) {
        total = total < 0 ? 0 : total;
        friendsCommentsText.setText(total + "位好友评论");
    }

    public void setCmtsAmout(int mCommentCount) {
        // Zero is written as "0" directly. Any other value, negative included, goes through
        // CountFormatter.formatCount.
        if (mCommentCount == 0) {
            commentNumText.setText("0");
        } else {
            commentNumText.setText(CountFormatter.formatCount(mCommentCount));
        }
    }

    /**
     * Maps the comment container, the comment icon and the comment count to onCommentClick, and
     * the friend text and avatar strip to onFriendsClick. With no callback set, taps do nothing.
     */
    private class CommentClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.container_comment:
                case R.id.icon_comment:
                case R.id.tv_comment_num:
                    if (callBack != null) {
                        callBack.onCommentClick();
                    }
                    break;
                case R.id.tv_friends_comments_num:
                case R.id.friends_icons:
                    if (callBack != null) {
                        callBack.onFriendsClick();
                    }
                    break;
            }
        }
    }

    /**
     * Implemented by whoever registers through setCallBack. Each tap produces exactly one of these
     * two calls.
     */
    public interface CommentCallback {
        public void onCommentClick();

        public void onFriendsClick();
    }
}
