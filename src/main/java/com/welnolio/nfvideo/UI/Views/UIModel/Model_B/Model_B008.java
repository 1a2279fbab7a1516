/*
 * Shows up to three posters in a row sized from the screen width, each with a title and a
 * subtitle. createView builds shared image-loading options, inflates view_b008 without a parent,
 * sizes the three posters and then adds the layout to this view. bindData later fills the slots of
 * its LinearLayout from a list of Item. Posters load through ImageLoader, which shows one
 * background drawable while loading, for a missing URL and on failure.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_B;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.BaseModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yunfan.base.utils.DensityUtils;

import java.util.List;

public class Model_B008 extends BaseModel {
    private ImageView posterView1, posterView2, posterView3;

    private LinearLayout itemContainer;
    private DisplayImageOptions imageOptions;

    public Model_B008(Context context) {
        super(context);
    }

    public Model_B008(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_B008(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // Inflating with no root means the layout params passed to addView below are the ones that
        // apply. The inflated child is returned, not this.
        View view = LayoutInflater.from(context).inflate(R.layout.view_b008, null);
        posterView1 = view.findViewById(R.id.img_b008_1);
        posterView2 = (ImageView) view.findViewById(R.id.img_b008_2);
        posterView3 = (ImageView) view.findViewById(R.id.img_b008_3);
        itemContainer = view.findViewById(R.id.layout);

        setImageWidth(posterView1);
        setImageWidth(posterView2);
        setImageWidth(posterView3);

        this.addView(view, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // data must be a non-null List of Item. The cast is unchecked, so a wrong element type
        // fails only when an element is read as an Item.
        List<Item> list = (List<Item>) data;
        // Only the first three items are used; if the list is shorter, the later slots keep
        // whatever they showed before.
        int size = list.size() > 3 ? 3 : list.size();
        for (int i = 0; i < size; i++) {
            RelativeLayout relativeLayout = (RelativeLayout) itemContainer.getChildAt(i);
            // The tag is written once per child, always with the same value, so repeating it
            // changes nothing.
            for (int j = 0; j < relativeLayout.getChildCount(); j++) {
                Item info = list.get(i);
                // The tag is title and image URL joined, as ChannelFragment matches an ad entry; a
                // null field becomes "null" in it.
                relativeLayout.setTag(info.title+info.imageUrl);
                // Children are matched by index: child 0 is the poster image, child 1 the title
                // and child 2 the subtitle. The switch skips any further child.
                switch (j) {
                    case 0:
                        ImageView image = (ImageView) relativeLayout.getChildAt(0);
                        ImageLoader.getInstance().displayImage(info.imageUrl, image, imageOptions);
                        break;
                    case 1:
                        TextView lbl1 = (TextView) relativeLayout.getChildAt(1);
                        lbl1.setText(info.title);
                        break;
                    case 2:
                        TextView lbl2 = (TextView) relativeLayout.getChildAt(2);
                        lbl2.setText(info.subtitle);
                        break;
                }
            }
        }
    }

    private void setImageWidth(ImageView imageView) {
        // poster 领域留 2*8 dp
        // 容器左右留 2*16 dp
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Three posters share the width left after 16 dp on each side and 8 dp twice between them.
        // At 1080 px wide with 3 px per dp this is (1080 - 96 - 48) / 3 = 312, and the height is
        // 312 * 4 / 3 = 416.
        int width = (screenWidth - DensityUtils.dip2px(getContext(), 16) * 2 - DensityUtils.dip2px(getContext(), 8) * 2) / 3;
        int height = width * 4 / 3;
        // A new LayoutParams replaces the one from the layout file, so any RelativeLayout rules
        // set there for the poster are dropped.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }

    /**
     * As a non-static inner class, an Item can only be created through an existing Model_B008
     * instance.
     */
    public class Item {
        public String imageUrl;
        public String title;
        public String subtitle;
    }
}
