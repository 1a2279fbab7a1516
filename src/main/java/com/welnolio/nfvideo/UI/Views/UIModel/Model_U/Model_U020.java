/*
 * Shows a labelled input row with an image, a label, an editable field and a second image, filled
 * from the nested ItemData holder. createView inflates the layout detached, caches its children
 * and adds it to this view with explicit parameters; bindData then copies one ItemData into the
 * label and field and starts the image load for the first image. The editable field and the second
 * image are exposed so callers can read the input or attach handlers.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_U;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class Model_U020 extends BaseModel {

    private ImageView image;
    private ImageView secondImage;
    private TextView label;
    private EditText input;

    private DisplayImageOptions options;

    private LinearLayout layout;

    public Model_U020(Context context) {
        super(context);
    }

    /**
     * Non-static inner class, so an instance needs an enclosing model, as in model.new ItemData().
     */
    public class ItemData
    {
        public String url;
        public String label;
        public String text;
    }

    public Model_U020(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_U020(Context context, AttributeSet attrs, int defStyle) {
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

        // A null root drops the layout's root parameters, so the addView below gives it
        // match-parent width and wrap-content height.
        View view = LayoutInflater.from(context).inflate(R.layout.view_u020, null);
        image = view.findViewById(R.id.img_u020_1);
        secondImage = view.findViewById(R.id.img_u020_2);
        label = (TextView)view.findViewById(R.id.lbl_u020_1_1);
        input = view.findViewById(R.id.txt_u020_1_1);
        layout = view.findViewById(R.id.layout);
        addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void bindData(Object dataObj) {
        super.bindData(dataObj);

        ItemData info = (ItemData)dataObj;
        label.setText(info.label);
        // An empty text leaves whatever the field already holds, so a reused view keeps its
        // earlier input; text must be non-null and dataObj must be an ItemData.
        if (info.text.length() > 0)
        {
            input.setText(info.text);
        }
        ImageLoader.getInstance().displayImage(info.url, image, options);
    }

    public ImageView getImg_u020_2()
    {
        return secondImage;
    }

    public EditText getTxt_u020_1_1()
    {
        return input;
    }
}
