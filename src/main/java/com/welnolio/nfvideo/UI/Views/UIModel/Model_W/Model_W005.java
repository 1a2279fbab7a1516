/*
 * Title header with a show-more action. createView inflates the layout and caches the title and
 * label, setupViews wires both the label and the more icon to one ShowMoreCallback, and setTitle
 * fills the title. setupViews reads showMoreTv, so it depends on createView having run first.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_W;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_W005 extends BaseModel {
    private TextView titleTv;
    private TextView showMoreTv;

    public Model_W005(Context context) {
        super(context);
    }

    public Model_W005(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_W005(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        View.inflate(this.context, R.layout.yf_model_w005, this);
        titleTv = findViewById(R.id.tv_title);
        showMoreTv = (TextView) findViewById(R.id.tv_show_more);
        return this;
    }

    @Override
    protected void setupViews() {
        // Both listeners read the field when clicked, so a callback set after setup still takes
        // effect; with none set, a tap does nothing.
        showMoreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showMoreCallback != null) {
                    showMoreCallback.onShowMore();
                }
            }
        });
        // The icon is looked up here rather than cached and is wired to the same action, so
        // tapping either target behaves the same.
        findViewById(R.id.iv_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showMoreCallback != null) {
                    showMoreCallback.onShowMore();
                }
            }
        });
    }

    /**
     * Holds a single listener. A later setShowMoreClick replaces the earlier one, and passing null
     * turns the clicks off.
     */
    private ShowMoreCallback showMoreCallback;

    public void setShowMoreClick(ShowMoreCallback showMoreCallback) {
        this.showMoreCallback = showMoreCallback;
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public interface ShowMoreCallback {
        void onShowMore();
    }
}
