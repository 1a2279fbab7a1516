/*
 * Displays two rating figures, a like count and a like icon, all inflated into the view itself.
 * createView binds the four views and setupViews attaches the icon's click handler, so setupViews
 * needs createView to have run first. A score string that contains a dot is drawn with its whole
 * part at 36dp and the rest at 20dp; empty, "0" or dot-less input shows the placeholder text
 * instead. Only setLikeStatus changes the liked flag and the icon, and it changes them together. A
 * click only reports the current flag to the LikeCallback, so the callback's owner must call
 * setLikeStatus to flip the state.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_B;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

/**
 * Model B002: 展示卡片, 可支持一个Like方法
 */
public class Model_B002 extends BaseModel {
    public ImageView likeIcon;
    private TextView doubanScoreText;
    private TextView imdbScoreText;
    private TextView likeCountText;

    /**
     * Starts false and afterwards always matches the icon drawable chosen in setLikeStatus.
     */
    private boolean liked = false;
    private LikeCallback likeCallback;

    public Model_B002(Context context) {
        super(context);
    }

    public Model_B002(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_B002(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_b002, this);
        doubanScoreText = findViewById(R.id.tv_score_douban);
        imdbScoreText = findViewById(R.id.tv_score_imbd);
        likeCountText = findViewById(R.id.tv_like_cnt);
        likeIcon = findViewById(R.id.iv_like);
        return this;
    }

    @Override
    protected void setupViews() {
        likeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (likeCallback != null) {
                    // Passes the flag as it stands before any change, since the view does not
                    // toggle itself; with no callback set, a click does nothing.
                    likeCallback.onLikeChanged(liked);
                }
            }
        });
    }

    public void setDoubanScore(String text) {
        // A value such as "0.0" contains a dot and is not equal to "0", so it is formatted rather
        // than replaced.
        if (TextUtils.isEmpty(text) || !text.contains(".") || text.equals("0")) {
            doubanScoreText.setText("暂无");
        } else {
            // For "8.5" the dot is at 1: "8" gets 36dp, and the range [1, 3) starting at the dot
            // gets 20dp.
            int indexOfDot = text.indexOf(".");
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new AbsoluteSizeSpan(36, true), 0, indexOfDot, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(20, true), indexOfDot, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            doubanScoreText.setText(ss);
        }
    }

    public void setImbdScore(String text) {
        if (TextUtils.isEmpty(text) || text.equals("0") || !text.contains(".")) {
            imdbScoreText.setText("暂无");
        } else {
            // Uses the same split as the Douban score: for "7.9", "7" is drawn at 36dp and ".9" at
            // 20dp.
            int indexOfDot = text.indexOf(".");
            SpannableString ss = new SpannableString(text);
            ss.setSpan(new AbsoluteSizeSpan(36, true), 0, indexOfDot, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new AbsoluteSizeSpan(20, true), indexOfDot, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            imdbScoreText.setText(ss);
        }
    }

    public void setLikeCmts(String text) {
        if (TextUtils.isEmpty(text)) {
            // A null value becomes an empty string, which clears the label.
            text = "";
        }
        likeCountText.setText(text);
    }

    public void setLikeStatus(boolean like) {
        if (like) {
            likeIcon.setImageResource(R.drawable.ai_f);
            liked = true;
        } else {
            likeIcon.setImageResource(R.drawable.ai_a);
            liked = false;
        }
    }

    public boolean isLiked() {
        return liked;
    }

    public void setCallback(LikeCallback callback) {
        this.likeCallback = callback;
    }

    public interface LikeCallback {
        void onLikeChanged(boolean liked);
    }
}
