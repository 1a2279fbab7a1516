/*
 * Resource card built from yf_model_u003: createView inflates the layout into this view, builds
 * the image options and caches the icon, name, author and publish time views. The name is shown
 * with a leading type badge. setTitleWithType calls buildTitleSpan, which prefixes two spaces and
 * replaces the first with a drawable built from the type text. The icon image loads through the
 * stored options, and the other views are filled by plain setters or through their public fields.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_U;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.welnolio.nfvideo.UI.Views.Widget.TextIconDrawable;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yunfan.base.utils.DensityUtils;

public class Model_U003 extends BaseModel {

    public TextView nameView;
    public TextView authorView;
    public ImageView iconView;
    public TextView publishTimeView;
    private DisplayImageOptions imageOptions;

    public Model_U003(Context context) {
        super(context);
    }

    public Model_U003(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_U003(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_u003, this);

        // A gray border shows while loading, on failure and for an empty URI; images decode as
        // RGB_565 with both caches on.
        imageOptions =  new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.border_bg_rectange_gray)
                .showImageOnFail(R.drawable.border_bg_rectange_gray)
                .showImageOnLoading(R.drawable.border_bg_rectange_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(0,0,109,62))
                .build();
        iconView = findViewById(R.id.icon);
        nameView = findViewById(R.id.name);
        authorView = findViewById(R.id.author);
        publishTimeView = findViewById(R.id.publish_time);
        return this;
    }

    @Override
    protected void setupViews() {

    }

    public SpannableStringBuilder buildTitleSpan(String resType, String name) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // Two spaces: the icon span below covers the first, and the second stays as the gap
        // between icon and name.
        ssb.append("  ");
        ssb.append(name);
        int textSize = DensityUtils.dip2px(context, 10);
        // The text size is 10 converted through DensityUtils.dip2px, and the same app color is
        // passed as both color arguments.
        TextIconDrawable iconDrawable = new TextIconDrawable(resType, textSize, context.getResources().getColor(R.color.colorTextApp4), context.getResources().getColor(R.color.colorTextApp4));
        int padding = DensityUtils.dip2px(context, 2);
        // Placing the top at padding and the bottom at intrinsic height plus padding moves the
        // icon 2dp down without changing its height.
        iconDrawable.setBounds(0, padding,  iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight() + padding);
        // For example, name "Clip" gives "  Clip", length 6; the span covers index 0 only, so the
        // text reads icon, space, "Clip".
        ssb.setSpan(new ImageSpan(iconDrawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    public void setIcon(String url){
        ImageLoader.getInstance().displayImage(url, iconView, imageOptions);
    }

    public void setUserName(String name){
        authorView.setText(name);
    }

    public void setPublish_time(String time){
        publishTimeView.setText(time);
    }

    public void setTitleWithType(String res_type, String name) {
        SpannableStringBuilder spannableStringBuilder = buildTitleSpan(res_type, name);
        nameView.setText(spannableStringBuilder);
    }
}
