/*
 * Binds a feed to the yf_model_film6 layout: a header that takes the feed title, and two rows of
 * three items each. createView inflates the layout and stores the three children, and bindData
 * depends on those fields being set. bindData slices the item list into indices 0 to 2 and 3 to 5,
 * and hides any row the list is too short to fill completely. Items after the sixth are never
 * shown.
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
import com.welnolio.nfvideo.UI.Views.UIModel.Model_W.Model_W002;

import java.util.ArrayList;
import java.util.List;

public class Film6Model extends BaseModel {

    private Model_W002 header;
    private Model_B008 leftPair;
    private Model_B008 rightPair;

    public Film6Model(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        // The layout is inflated without a parent; the params given to addView make it fill the
        // width and wrap its height.
        View baseView = LayoutInflater.from(context).inflate(R.layout.yf_model_film6, null);
        header = baseView.findViewById(R.id.layout_mode_film6_1);
        leftPair = baseView.findViewById(R.id.layout_mode_film6_2);
        rightPair = baseView.findViewById(R.id.layout_mode_film6_3);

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
        // Non-ListWrapper data, including null, is ignored. The FeedInfo and AdsInfo casts throw
        // ClassCastException on any other type.
        if (data != null && data instanceof ListWrapper) {
            ListWrapper datas = (ListWrapper)data;
            FeedInfo infos = (FeedInfo)datas.getData();
            //HEADER
            header.bindData(infos.getTitle());

            List<BaseData> list = infos.getItems();
            // Visibility is set in both branches, so a row hidden by a short feed becomes visible
            // again when the view is rebound with a longer one. For example, 4 items show the left
            // row and hide the right one.
            if (list.size() >= 3) {
                leftPair.setVisibility(View.VISIBLE);
                List<BaseData> sub = list.subList(0, 3);
                List<Model_B008.Item> items = new ArrayList<>();
                for (BaseData info : sub) {
                    AdsInfo film = (AdsInfo)info;
                    Model_B008.Item modelData = leftPair.new Item();
                    // These cards take the image URL, like the F007 and B013 cards in the other
                    // models.
                    modelData.imageUrl = film.getImageUrl();
                    modelData.title = film.getTitle();
                    modelData.subtitle = film.getSubtitle();
                    items.add(modelData);
                }
                leftPair.bindData(items);
            } else {
                leftPair.setVisibility(View.GONE);
            }

            // This row needs six items to cover indices 3 to 5. A five-item list hides it, even
            // though two of its three cards could be filled.
            if (list.size() >= 6) {
                rightPair.setVisibility(View.VISIBLE);
                List<BaseData> sub = list.subList(3, 6);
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
            } else {
                rightPair.setVisibility(View.GONE);
            }
        }
    }

}
