/*
 * A FrameLayout that stacks a ViewPager, a bottom bar holding the title and description, and a row
 * of dots at the bottom right. setData copies three parallel lists, builds one dot per image,
 * installs a new adapter and shows page 0. Every later page change goes through showPage, which
 * updates the text and the dot colours. Auto play is a Runnable that reposts itself on the view's
 * handler. It is removed on detach and posted again on attach once startAutoPlay has been called.
 * Pages load through the supplied ImageLoader; with none set, they stay blank.
 */
package com.welnolio.nfvideo.UI.Views.Banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.UI.Views.Banner.listener.OnBannerClickListener;
import com.welnolio.nfvideo.UI.Views.Banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of images, one per banner, with page dots and (style 4) the page's title and description
 * over the bottom edge. startAutoPlay turns the pages every few seconds, looping.
 */
public class Banner extends FrameLayout {
    /** The one style that shows title and description; every other style shows the dots only. */
    private static final int STYLE_TITLE = 4;
    /**
     * Delay in milliseconds between automatic page turns.
     */
    private static final long AUTO_PLAY_DELAY = 3000;

    private final ViewPager pager;
    private final TextView titleView;
    private final TextView descView;
    private final LinearLayout dots;
    /**
     * images, titles and descs are parallel lists, matched by index.
     */
    private final List<String> images = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<String> descs = new ArrayList<>();
    /**
     * Defaults to 0, so the title bar stays hidden until setBannerStyle(4).
     */
    private int style;
    /**
     * Remembers that auto play was started, so that onAttachedToWindow can restart it after a
     * detach.
     */
    private boolean autoPlay;
    private ImageLoader imageLoader;
    private OnBannerClickListener clickListener;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            // Pages only turn when there are at least two, and the last page wraps to the first:
            // with 3 pages, from page 2 the next is (2 + 1) % 3 = 0.
            if (images.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % images.size());
            }
            // The Runnable reposts itself even with one page or none, so it keeps ticking until
            // removeCallbacks, and data set later gets turned too.
            postDelayed(this, AUTO_PLAY_DELAY);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        pager = new ViewPager(context);
        // The pager is added first, so the bar and the dots are drawn over the images.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setPadding(pad, pad, pad, pad);
        bottom.setBackgroundColor(0x66000000);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(16);
        titleView.setSingleLine(true);
        descView = new TextView(context);
        descView.setTextColor(0xFFDDDDDD);
        descView.setTextSize(12);
        descView.setSingleLine(true);
        bottom.addView(titleView);
        bottom.addView(descView);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        dots = new LinearLayout(context);
        dots.setPadding(pad, pad, pad, pad);
        // The dots are added after the bar, so where the two overlap at the bottom, the dots are
        // drawn on top.
        addView(dots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));

        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for the setCurrentItem calls from auto play alike.
                showPage(position);
            }
        });
        // Applies the default style, which hides the bar until a style of 4 is set.
        updateStyle();
    }

    public void setBannerStyle(int style) {
        this.style = style;
        updateStyle();
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Replaces the pages. The three lists go by index; a missing title or description shows empty.
     */
    public void setData(List<String> imageUrls, List<String> titleList, List<String> descList) {
        images.clear();
        titles.clear();
        descs.clear();
        // All three lists must be non-null, or addAll throws a NullPointerException. Shorter title
        // or description lists are allowed.
        images.addAll(imageUrls);
        titles.addAll(titleList);
        descs.addAll(descList);
        // Old dots are removed so the dot count always equals the image count.
        dots.removeAllViews();
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < images.size(); i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            // Each dot gets its own GradientDrawable, so showPage can recolour one dot without
            // changing the others.
            dot.setBackground(shape);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) (6 * density), (int) (6 * density));
            params.leftMargin = (int) (4 * density);
            dots.addView(dot, params);
        }
        // A fresh adapter replaces the old one instead of notifying it.
        pager.setAdapter(new BannerAdapter());
        // Setting an adapter does not report a page selection, so the first page's text and dot
        // are set here directly.
        showPage(0);
    }

    public void startAutoPlay() {
        autoPlay = true;
        // Removing any pending post first keeps repeated calls from stacking several Runnables,
        // which would turn pages faster.
        removeCallbacks(nextPage);
        postDelayed(nextPage, AUTO_PLAY_DELAY);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoPlay) {
            startAutoPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer while the view is off screen. The autoPlay flag is kept, so attaching
        // again resumes it.
        removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }

    /**
     * Shows or hides the whole bottom bar, which is the title view's parent, and not only the
     * title.
     */
    private void updateStyle() {
        ((View) titleView.getParent()).setVisibility(style == STYLE_TITLE ? VISIBLE : GONE);
    }

    private void showPage(int position) {
        // Indexes past the end of the title or description list show empty text.
        titleView.setText(position < titles.size() ? titles.get(position) : "");
        descView.setText(position < descs.size() ? descs.get(position) : "");
        // The current page's dot turns white, and every other dot gets the translucent colour.
        for (int i = 0; i < dots.getChildCount(); i++) {
            ((GradientDrawable) dots.getChildAt(i).getBackground())
                    .setColor(i == position ? Color.WHITE : 0x88FFFFFF);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's ImageView is itself the key object returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With no loader set, the page stays blank but can still be clicked.
            if (imageLoader != null) {
                imageLoader.displayImage(container.getContext(), images.get(position), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        // The position captured when the page was made is the index into the
                        // images passed to setData.
                        clickListener.onBannerClick(position);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages that fall out of the pager's window are removed, and instantiateItem creates
            // them again when needed.
            container.removeView((View) object);
        }
    }
}
