/*
 * Fills a card built from the yf_model_film5 layout with one feed. createView inflates the layout
 * and keeps four child views. bindData then takes a ListWrapper whose data is a FeedInfo, binds
 * the feed title to the header, and spreads the first five items over a feature card and two rows
 * of two. createView must run before bindData, because bindData dereferences the child fields that
 * createView assigns.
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
import com.welnolio.nfvideo.UI.Views.UIModel.Model_B.Model_B013;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_F.Model_F007;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W002;

import java.util.ArrayList;
import java.util.List;

public class Film5Model extends BaseModel {

    private Model_W002 header;
    private Model_F007 feature;
    private Model_B013  leftPair;
    private Model_B013  rightPair;

    public Film5Model(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        // The layout is inflated with no parent, so the params passed to addView below decide its
        // size: full width, height wrapped to content.
        View baseView = LayoutInflater.from(context).inflate(R.layout.yf_model_film5, null);
        header = (Model_W002)baseView.findViewById(R.id.layout_mode_film5_1);
        feature= baseView.findViewById(R.id.layout_mode_film5_2);
        leftPair = baseView.findViewById(R.id.layout_mode_film5_3);
        rightPair = baseView.findViewById(R.id.layout_mode_film5_4);

        addView(baseView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        return baseView;
    }

    @Override
    protected void setupViews() {

    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Data of any other type, including null, leaves the children untouched. The casts below
        // throw ClassCastException if the wrapper holds something other than a FeedInfo, or if an
        // item is not an AdsInfo.
        if (data != null && data instanceof ListWrapper) {
            ListWrapper datas = (ListWrapper)data;
            FeedInfo infos = (FeedInfo)datas.getData();
            //HEADER
            header.bindData(infos.getTitle());

            List<BaseData> list = infos.getItems();
            //FEATURE
            if (list.size() >= 1) {
                AdsInfo info = (AdsInfo) list.get(0);
                Model_F007.FilmCardInfo modelData = feature.new FilmCardInfo();
                modelData.imageUrl = info.getImageUrl();
                modelData.title = info.getTitle();
                modelData.subtitle = info.getSubtitle();
                feature.bindData(modelData);
            }
            //Pairs
            if (list.size() >= 3) {
                List<BaseData> sub = list.subList(1, 3);
                List<Model_B013.Item> items = new ArrayList<>();
                for (BaseData info : sub) {
                    AdsInfo film = (AdsInfo)info;
                    Model_B013.Item modelData = leftPair.new Item();
                    modelData.imageUrl = film.getImageUrl();
                    modelData.title = film.getTitle();
                    modelData.subtitle = film.getSubtitle();
                    items.add(modelData);
                }
                leftPair.bindData(items);
            }
            // Items 3 and 4 form the right row. For example, a six-item list fills indices 0 to 4
            // and ignores index 5.
            if (list.size() >= 5) {
                List<BaseData> sub = list.subList(3, 5);
                List<Model_B013.Item> items = new ArrayList<>();
                for (BaseData info : sub) {
                    AdsInfo film = (AdsInfo)info;
                    Model_B013.Item modelData = rightPair.new Item();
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
