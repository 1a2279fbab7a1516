/*
 * Binds a feed to the yf_model_film7 layout: a header with the feed title, a feature card for item
 * 0, and two rows of three items taken from indices 1 to 3 and 4 to 6. createView must run first
 * so that bindData finds the four child fields set. Each part is bound only when the list is long
 * enough to fill it. bindData never changes visibility, so a part that is skipped is not rebound
 * and stays on screen.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Ads.AdsInfo;
import com.welnolio.nfvideo.Data.Feed.FeedInfo;
import com.welnolio.nfvideo.Data.Feed.ListWrapper;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_B.Model_B008;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_F.Model_F007;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W002;

import java.util.ArrayList;
import java.util.List;

public class Film7Model extends BaseModel
{
    private Model_W002 header;
    private Model_F007 feature;
    private Model_B008 leftPair;
    private Model_B008 rightPair;

    public Film7Model(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        // The layout is inflated without a parent, so its size comes from the MATCH_PARENT by
        // WRAP_CONTENT params passed to addView.
        View baseView = LayoutInflater.from(context).inflate( R.layout.yf_model_film7, null);
        header = (Model_W002)baseView.findViewById(R.id.layout_mode_film7_1);
        feature= baseView.findViewById(R.id.layout_mode_film7_2);
        leftPair = baseView.findViewById(R.id.layout_mode_film7_3);
        rightPair = baseView.findViewById(R.id.layout_mode_film7_4);

        addView(baseView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        return baseView;
    }

    @Override
    protected void setupViews()
    {

    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Anything that is not a ListWrapper, null included, is ignored. The casts below throw
        // ClassCastException when the data is not a FeedInfo or an item is not an AdsInfo.
        if (data != null && data instanceof ListWrapper) {
            ListWrapper datas = (ListWrapper)data;
            FeedInfo infos = (FeedInfo)datas.getData();
            //HEADER
            header.bindData(infos.getTitle());

            List<BaseData> list = infos.getItems();
            //FEATURE
            if (list.size() >= 1) {
                AdsInfo info = (AdsInfo) list.get(0);
                // The feature card takes the image URL, like the rows below.
                Model_F007.FilmCardInfo modelData = feature.new FilmCardInfo();
                modelData.imageUrl = info.getImageUrl();
                modelData.title = info.getTitle();
                modelData.subtitle = info.getSubtitle();
                feature.bindData(modelData);
            }
            // Indices 1 to 3 need a list of at least four items. For example, a three-item list
            // fills only the feature card and leaves both rows unbound.
            if (list.size() >= 4) {
                List<BaseData> sub = list.subList(1, 4);
                List<Model_B008.Item> items = new ArrayList<>();
                for (BaseData info : sub) {
                    AdsInfo film = (AdsInfo)info;
                    Model_B008.Item modelData = leftPair.new Item();
                    modelData.imageUrl = film.getImageUrl();
                    modelData.title = film.getTitle();
                    modelData.subtitle = film.getSubtitle();
                    items.add(modelData);
                }
                leftPair.bindData(items);
            }
            // Indices 4 to 6 need at least seven items. With six items, items 4 and 5 are unused
            // and this row is not rebound.
            if (list.size() >= 7) {
                List<BaseData> sub = list.subList(4, 7);
                List<Model_B008.Item> items = new ArrayList<>();
                for (BaseData info : sub) {
                    AdsInfo film = (AdsInfo)info;
                    Model_B008.Item modelData = rightPair.new Item();
                    modelData.imageUrl = film.getImageUrl();
                    modelData.title = film.getTitle();
                    modelData.subtitle = film.getSubtitle();
                    items.add(modelData);
                }
                rightPair.bindData(items);
            }
        }
    }
}
