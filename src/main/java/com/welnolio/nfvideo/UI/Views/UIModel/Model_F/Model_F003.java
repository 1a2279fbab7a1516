/*
 * Lays out an image card from a CardInfo holding an image URL, a title and a subtitle. The card is
 * a full-width 16:9 image inside a container whose height is pinned to the image height.
 * createView sizes the image and container and attaches the inflated layout. bindData then walks
 * the container's children by position, loading the URL into the first and setting text on the
 * second and third, so the layout must keep that order: an ImageView followed by two TextViews.
 */
package com.welnolio.nfvideo.UI.Views.UIModel.Model_F;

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

/**
 * 图文Card
 */
public class Model_F003 extends BaseModel{
    private ImageView imageView;
    private RelativeLayout container;
    private DisplayImageOptions displayOptions;

    /**
     * Non-static inner class: creating one needs an enclosing Model_F003, for example model.new
     * CardInfo(). Fields start null and are copied into the views as they are.
     */
    public class CardInfo{
        public String imageUrl;
        public String title;
        public String subtitle;
    }

    public Model_F003(Context context) {
        super(context);
    }

    public Model_F003(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Model_F003(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View createView(Context context) {
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        View view = LayoutInflater.from(context).inflate(
                R.layout.view_f003, null);
        container = view.findViewById(R.id.layout_f003_1);
        imageView = view.findViewById(R.id.img_f003);

        // Index 0 holds the width and index 1 the height.
        int widthAndHeight[] = getImageWidth();
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(widthAndHeight[0], widthAndHeight[1]));
        // The container takes the full width but exactly the image height, so the card is as tall
        // as the image.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, widthAndHeight[1]);
        container.setLayoutParams(params);

        addView(view, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        return view;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void bindData(Object dataObj) {
        super.bindData(dataObj);
        if(dataObj instanceof CardInfo){
            CardInfo cardInfo = (CardInfo) dataObj;
            // The tag concatenates all three fields, and null fields appear as the text "null":
            // title "A", subtitle null and URL "u" give "Anullu".
            container.setTag(cardInfo.title +
                    cardInfo.subtitle +
                    cardInfo.imageUrl);
            // Children are matched by index rather than by id. Index 0 is cast to ImageView,
            // indexes 1 and 2 to TextView, and any further children are skipped. A layout with a
            // different order fails with ClassCastException, and one with fewer children just
            // leaves the later fields unset.
            for(int i=0;i<container.getChildCount();i++){
                TextView tv;
                switch(i){
                    case 0:
                        // The image is loaded into the container's first child, not into the
                        // imageView field, which is used here only for sizing.
                        ImageView iv = (ImageView) container.getChildAt(0);
                        ImageLoader.getInstance().displayImage(cardInfo.imageUrl, iv, displayOptions);
                        break;
                    case 1:
                        tv = (TextView) container.getChildAt(1);
                        tv.setText(cardInfo.title);
                        break;
                    case 2:
                        tv = (TextView)container.getChildAt(2);
                        tv.setText(cardInfo.subtitle);
                        break;
                }
            }
        }
    }

    private int[] getImageWidth(){
        // For a 1080-pixel screen this returns {1080, 607}, since 1080*9/16 = 607.5 is truncated.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = width * 9 / 16;
        return new int[]{width, height};
    }
}
