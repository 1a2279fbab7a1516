package com.welnolio.nfvideo.UI.Views.Btn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.welnolio.nfvideo.R;

/**
 * Follow button of a user page. State 0 reads "follow", state 1 "following"; a tap reports the
 * state shown at that moment, and the page sets the new state once the server has answered.
 */
public class FollowBtn extends TextView {
    private int state;
    private CallBack callBack;

    public FollowBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setState(0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack != null) {
                    callBack.onStateClick(state);
                }
            }
        });
    }

    public void setState(int state) {
        this.state = state;
        setSelected(state == 1);
        setText(state == 1 ? R.string.widgets_following : R.string.widgets_follow);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onStateClick(int st);
    }
}
