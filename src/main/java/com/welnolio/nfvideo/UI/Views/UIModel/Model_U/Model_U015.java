/*
 * Shows a selectable row with an image, a title, a subtitle and a checkbox, filled from the nested
 * ItemData holder. createView inflates the layout detached, caches its children and adds it to
 * this view with explicit parameters; bindData then copies one ItemData into the views and starts
 * the image load. The checkbox is exposed so callers can listen for or read its state.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_U;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class Model_U015 extends BaseModel {

    private ImageView image;
    private TextView title;
    private TextView subtitle;
    private CheckBox checkBox;

    private DisplayImageOptions options;

    public Model_U015(Context context) {
        super(context);
    }

    /**
     * Non-static inner class, so an instance needs an enclosing model, as in model.new ItemData().
     */
    public class ItemData
    {
        public String url;
        public String title;
        public String subtitle;
        public boolean checked;
    }

    public Model_U015(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_U015(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected View createView(Context context) {

        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // Inflated with a null root, so the layout's own root layout parameters are dropped; the
        // addView below supplies match-parent width and wrap-content height instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_u015, null);
        image = view.findViewById(R.id.img_u015_1);
        title = (TextView)view.findViewById(R.id.lbl_u015_1);
        subtitle = (TextView)view.findViewById(R.id.lbl_u015_2);
        checkBox = view.findViewById(R.id.cb_u015_1);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void bindData(Object dataObj) {
        super.bindData(dataObj);

        // dataObj must be an ItemData; any other non-null type throws ClassCastException at this
        // cast, and null fails on the first field access.
        ItemData info = (ItemData)dataObj;
        title.setText(info.title);
        subtitle.setText(info.subtitle);
        ImageLoader.getInstance().displayImage(info.url, image, options);

        checkBox.setChecked(info.checked);
    }

    public CheckBox getCb_u015_1(){
        return checkBox;
    }
}
