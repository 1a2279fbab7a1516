/*
 * Playable title row with a play icon, a title and a playing label. showPlaying and hidePlaying
 * each switch the label and the icon in one call, and setTitle fills the title; all three need
 * createView to have cached the views first.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_W;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;

public class Model_W014 extends BaseModel {
    private ImageView playIconIv;
    private TextView titleTv;
    private TextView playingTv;

    public Model_W014(Context context) {
        super(context);
    }

    public Model_W014(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_W014(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_w014, this);
        playIconIv = findViewById(R.id.iv_playicon);
        titleTv = findViewById(R.id.thisTitle);
        playingTv = findViewById(R.id.tv_playing);
        return this;
    }

    @Override
    protected void setupViews() {

    }


    public void setTitle(String txt) {
        titleTv.setText(txt);
    }

    public void showPlaying() {
        // Shows the label and swaps in the au_b image.
        playingTv.setVisibility(VISIBLE);
        playIconIv.setImageResource(R.drawable.au_b);
    }

    public void hidePlaying() {
        // GONE also frees the label's space in the layout, unlike INVISIBLE; the icon goes back to
        // aj_a.
        playingTv.setVisibility(GONE);
        playIconIv.setImageResource(R.drawable.aj_a);
    }
}
