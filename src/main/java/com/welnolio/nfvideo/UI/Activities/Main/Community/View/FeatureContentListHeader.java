/*
 * Builds the community feature list's header in code as a vertical stack of views. Each view is
 * created once in the constructor and added in display order. The getters hand these views to
 * whoever fills them with data; only the ticker is fed here, through setNewsPlayData.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community.View;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welnolio.nfvideo.Data.Comment.FeedItem;
import com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter.FeaturedContentsAdapter;
import com.welnolio.nfvideo.UI.Views.Banner.Banner;
import com.welnolio.nfvideo.UI.Views.Banner.loader.ImageLoader;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelActive;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelFeaturedColumn;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelQuestionAndAnswerInCommunity;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelTopicList;
import com.welnolio.nfvideo.UI.Views.Widget.ScrollPlayerView1;

import java.util.List;

/**
 * Header of the featured-content list, top to bottom: banner, news-flash ticker, the top three
 * featured items, the activity image, the question and answer, the columns and the topics.
 */
public class FeatureContentListHeader extends LinearLayout {
    private final Banner banner;
    private final ScrollPlayerView1 newsPlayer;
    private final FeaturedTop3Model featuredTop3Model;
    private final ModelActive modelActive;
    private final ModelQuestionAndAnswerInCommunity modelQuestionAndAnswer;
    private final ModelFeaturedColumn modelFeaturedColumn;
    private final ModelTopicList modelTopicList;

    public FeatureContentListHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // 16dp converted to pixels, used as the ticker's side padding and, tripled, as its height.
        // At density 3 that gives 48 px of padding and a 144 px ticker.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        banner = new Banner(context);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // Banner image paths are cast to String, so every path given to the banner must be
                // a URL string.
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage((String) path, imageView);
            }
        });
        // The banner is two fifths of the screen width tall, for example 432 px on a screen 1080
        // px wide.
        addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, screenWidth * 2 / 5));
        newsPlayer = new ScrollPlayerView1(context);
        newsPlayer.setPadding(pad, 0, pad, 0);
        addView(newsPlayer, new LayoutParams(LayoutParams.MATCH_PARENT, pad * 3));
        featuredTop3Model = new FeaturedTop3Model(context);
        // The featured list wraps its height to fit its rows, since it does not scroll.
        addView(featuredTop3Model, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        modelActive = new ModelActive(context);
        // The remaining models get default layout params, which in a vertical LinearLayout fill
        // the width and wrap the height.
        addView(modelActive);
        modelQuestionAndAnswer = new ModelQuestionAndAnswerInCommunity(context);
        addView(modelQuestionAndAnswer);
        modelFeaturedColumn = new ModelFeaturedColumn(context);
        addView(modelFeaturedColumn);
        modelTopicList = new ModelTopicList(context);
        addView(modelTopicList);
    }

    public Banner getBanner() {
        return banner;
    }

    public ScrollPlayerView1 getNewsPlayer() {
        return newsPlayer;
    }

    /** Shows the headlines and starts rolling them, as the tab that receives them is showing. */
    public void setNewsPlayData(List<FeedItem> news) {
        newsPlayer.setItems(news);
        newsPlayer.startPlay();
    }

    public FeaturedTop3Model getFeaturedTop3Model() {
        return featuredTop3Model;
    }

    public ModelActive getModelActive() {
        return modelActive;
    }

    public ModelQuestionAndAnswerInCommunity getModelQuestionAndAnswer() {
        return modelQuestionAndAnswer;
    }

    public ModelFeaturedColumn getModelFeaturedColumn() {
        return modelFeaturedColumn;
    }

    public ModelTopicList getModelTopicList() {
        return modelTopicList;
    }

    /**
     * The top three featured items, a fixed (not scrolling) list shown by listAdapter.
     */
    public static class FeaturedTop3Model extends RecyclerView {
        public final FeaturedContentsAdapter listAdapter;

        public FeaturedTop3Model(Context context) {
            super(context);
            setLayoutManager(new LinearLayoutManager(context));
            // Nested scrolling is off, so the rows move with the surrounding list instead of
            // handling a scroll of their own. Callers fill the list through the public
            // listAdapter.
            setNestedScrollingEnabled(false);
            listAdapter = new FeaturedContentsAdapter(context);
            setAdapter(listAdapter);
        }
    }
}
