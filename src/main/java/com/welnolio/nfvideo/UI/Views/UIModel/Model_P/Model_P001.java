/*
 * Row of avatar image, comment text, collect counter, collect and share frames and a more image.
 * Callers reach these parts through getters and setters, and the class registers no listeners
 * itself. createView inflates the layout without a parent, caches the children and then adds the
 * inflated view to this one. The view it returns is therefore that child, not this.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_P;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.welnolio.nfvideo.UI.Views.Widget.DrawableCountView;

public class Model_P001 extends BaseModel {

    public Model_P001(Context context) {
        super(context);
    }

    public Model_P001(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_P001(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private ImageView moreImage, avatarImage;
    private TextView openCommentText;
    private DrawableCountView collectCheck;
    private FrameLayout shareLayout, collectLayout;


    @Override
    protected View createView(Context context) {
        // Inflating with a null parent drops the root's layout attributes. The width and height
        // given to addView below replace them: match parent across, wrap content down.
        View view = LayoutInflater.from(context).inflate(R.layout.view_p001, null);
        openCommentText = view.findViewById(R.id.tv_fake_open_comment);
        collectLayout = (FrameLayout) view.findViewById(R.id.fl_collect_layout);
        shareLayout = view.findViewById(R.id.fl_share_layout);
        moreImage = view.findViewById(R.id.imv_filmcard_film_detail_more);
        avatarImage = (ImageView) view.findViewById(R.id.img_fake_autor_avatar);
        collectCheck = view.findViewById(R.id.ck_collect);
        addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void setupViews() {

    }

    /**
     * Only defers to BaseModel; no view here is filled from obj.
     */
    @Override
    public void bindData(Object obj) {
        super.bindData(obj);

    }


    public ImageView getImg_fake_autor_avatar() {
        return avatarImage;
    }

    /**
     * Each setter swaps only the cached reference. The view in the layout stays as it is, and
     * later getters return the passed object.
     */
    public void setImg_fake_autor_avatar(ImageView img_fake_autor_avatar) {
        this.avatarImage = img_fake_autor_avatar;
    }

    public TextView getTv_fake_open_comment() {
        return openCommentText;
    }

    public void setTv_fake_open_comment(TextView tv_fake_open_comment) {
        this.openCommentText = tv_fake_open_comment;
    }

    public FrameLayout getFl_collect_layout() {
        return collectLayout;
    }

    public void setFl_collect_layout(FrameLayout fl_collect_layout) {
        this.collectLayout = fl_collect_layout;
    }

    public FrameLayout getFl_share_layout() {
        return shareLayout;
    }

    public void setFl_share_layout(FrameLayout fl_share_layout) {
        this.shareLayout = fl_share_layout;
    }

    public DrawableCountView getCk_collect() {
        return collectCheck;
    }

    public void setCk_collect(DrawableCountView ck_collect) {
        this.collectCheck = ck_collect;
    }

    /**
     * The more image has a getter but no setter, so its reference is fixed once createView has
     * run.
     */
    public ImageView getImv_filmcard_film_detail_more() {
        return moreImage;
    }

    /**
     * Plain holder of a title, a url and a checked flag. As a non-static inner class, it can only
     * be created through an instance of Model_P001.
     */
    public class ActionItem {
        public String title;
        public String url;
        public boolean checked;
    }
}
