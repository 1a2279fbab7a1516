/*
 * Follower row with an avatar, name, motto, level badge and a follow-state button. createView
 * inflates the layout, finds every view, wires one listener to the state area and the avatar, and
 * builds the rounded avatar display options. setState switches the button between its four states,
 * and taps reach a StateCallback set through setmCallBack. The last value passed to setState is
 * stored so getState can return it.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_H;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * @Package com.welnolio.nfvideo.UI.Views.UIModel.Model_H
 */
public class Model_H007 extends BaseModel {

    /**
     * Values accepted by setState. Any value other than 0, 1 or 2 behaves like STATE_HIDDEN,
     * because setState sends every other number to its final branch.
     */
    public final static int STATE_UNFOLLOWED = 0;//未关注
    public final static int STATE_FOLLOWED = 1;//已关注
    public final static int STATE_MUTUAL = 2;//互相关注
    public final static int STATE_HIDDEN = 3;//隐藏

    private ImageView avatarImage;
    private TextView nameText;
    private TextView mottoText;
    private ImageView levelIcon;
    private TextView stateText;
    private ImageView hasIcon;
    private ImageView addIcon;
    private LinearLayout stateArea;
    /**
     * Last value given to setState, returned unchanged by getState even when it is none of the
     * constants. It stays 0 until setState is called.
     */
    private int state;
    private DisplayImageOptions displayOptions;

    public void setmCallBack(StateCallback mCallBack) {
        this.callBack = mCallBack;
    }

    public interface StateCallback {
        public void onStateClick();

        public void onAvatarClick();
    }

    private StateCallback callBack;

    public Model_H007(Context context) {
        super(context);
    }

    public Model_H007(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_H007(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View createView(Context context) {
        // The listener can be created before inflation because it reads only the view id and the
        // callback, and only when a tap happens.
        ViewClickListener clickListener = new ViewClickListener();
        inflate(this.context, R.layout.view_h007, this);
        avatarImage = ((ImageView) findViewById(R.id.fans_avatar));
        nameText = ((TextView) findViewById(R.id.fans_name));
        mottoText = ((TextView) findViewById(R.id.fans_motto));
        levelIcon = findViewById(R.id.iv_user_level);
        stateText = ((TextView) findViewById(R.id.tv_state_name));
        // The initial selected look matches the unfollowed state, before setState is first called.
        stateText.setSelected(true);
        hasIcon = ((ImageView) findViewById(R.id.img_state_ico_has));
        addIcon = ((ImageView) findViewById(R.id.img_state_ico_add));
        stateArea = ((LinearLayout) findViewById(R.id.ll_state_area));
        stateArea.setOnClickListener(clickListener);
        avatarImage.setOnClickListener(clickListener);
        displayOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.dm_a)
                .showImageOnFail(R.drawable.dm_a)
                .showImageOnLoading(R.drawable.dm_a).cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360)).build();
        return this;
    }

    @Override
    protected void setupViews() {
    }

    public View getStateAreaView() {
        return stateArea;
    }

    public View getAvatar() {
        return avatarImage;
    }

    public void setState(int state) {
        // The hidden branch hides the state area; the other three show it and set the
        // text, the icons and the selected flag, and followed and mutual differ only in text.
        this.state = state;
        // Shown first so that an earlier hidden state is undone, and only the final else branch
        // hides it again. For example, setState(3) after setState(0) hides the area, while
        // setState(1) after setState(3) shows it with the followed text.
        stateArea.setVisibility(VISIBLE);
        // 未关注
        if (state == STATE_UNFOLLOWED) {
            stateText.setText("关注");
            addIcon.setVisibility(VISIBLE);
            hasIcon.setVisibility(GONE);
            stateText.setSelected(true);
        }
        // 已关注
        else if (state == STATE_FOLLOWED) {
            stateText.setText("已关注");
            addIcon.setVisibility(GONE);
            hasIcon.setVisibility(VISIBLE);
            stateText.setSelected(false);
        }
        // 都关注
        else if (state == STATE_MUTUAL) {
            stateText.setText("互相关注");
            addIcon.setVisibility(GONE);
            hasIcon.setVisibility(VISIBLE);
            stateText.setSelected(false);
        }
        // 隐藏
        else {
            stateArea.setVisibility(GONE);
        }
    }

    public void setAvatar(String avatarUrl) {
        ImageLoader.getInstance().displayImage(avatarUrl,
                avatarImage,
                displayOptions
        );
    }

    /**
     * A non-zero value shows the badge. A value of 0 leaves the current visibility unchanged, so
     * the badge starts with whatever visibility the layout gives it.
     */
    public void setAvatarLevel(int user_type) {
        if (user_type != 0) {
            levelIcon.setVisibility(VISIBLE);
        }
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    public void setMoto(String moto) {
        mottoText.setText(moto);
    }

    /**
     * Returns the same view as getStateAreaView.
     */
    public View getStateView() {
        return stateArea;
    }

    public int getState() {
        return state;
    }

    /**
     * Routes a tap on the state area to onStateClick and a tap on the avatar to onAvatarClick.
     * Without a callback, taps are ignored.
     */
    private class ViewClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_state_area:
                    if (callBack != null) {
                        callBack.onStateClick();
                    }
                    break;
                case R.id.fans_avatar:
                    if (callBack != null) {
                        callBack.onAvatarClick();
                    }
                    break;
            }
        }
    }
}
