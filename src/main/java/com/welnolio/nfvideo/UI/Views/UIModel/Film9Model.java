/*
 * Shows a feed as a header plus a three-by-three grid: three rows of three cards taken from item
 * indices 0 to 2, 3 to 5 and 6 to 8. createView inflates yf_model_film9 and keeps the header and
 * the three row views. bindData, which needs those fields, binds the feed title and then fills
 * each row only when the list holds all three of its items; otherwise it hides that row. Items
 * after index 8 are never used.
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

public class Film9Model extends BaseModel {

    private Model_W002 header;
    private Model_B008 firstRow;
    private Model_B008 secondRow;
    private Model_B008 thirdRow;

    public Film9Model(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context) {
        // The layout is inflated without a parent; addView below supplies the params that make it
        // full width and content height.
        View baseView = LayoutInflater.from(context).inflate(R.layout.yf_model_film9, null);
        // The children are looked up by the layout_mode_film6_* ids inside the inflated
        // yf_model_film9 tree. A field left null here makes bindData throw NullPointerException on
        // first use.
        header = (Model_W002)baseView.findViewById(R.id.layout_mode_film6_1);
        firstRow = baseView.findViewById(R.id.layout_mode_film6_2);
        secondRow = baseView.findViewById(R.id.layout_mode_film6_3);
        thirdRow = baseView.findViewById(R.id.layout_mode_film6_4);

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
        // Null and non-ListWrapper data are ignored. A wrapped value that is not a FeedInfo, or an
        // item that is not an AdsInfo, throws ClassCastException.
        if (data != null && data instanceof ListWrapper) {
            ListWrapper datas = (ListWrapper)data;
            FeedInfo infos = (FeedInfo)datas.getData();
            //HEADER
            header.bindData(infos.getTitle());

            List<BaseData> list = infos.getItems();
            // Every row is set to VISIBLE or GONE on each bind, so rebinding with a shorter feed
            // hides rows left from a longer one.
            if (list.size() >= 3) {
                firstRow.setVisibility(View.VISIBLE);
                List<BaseData> sub = list.subList(0, 3);
                List<Model_B008.Item> items = new ArrayList<>();
                for (BaseData info : sub) {
                    AdsInfo film = (AdsInfo)info;
                    Model_B008.Item modelData = firstRow.new Item();
                    modelData.imageUrl = film.getImageUrl();
                    modelData.title = film.getTitle();
                    modelData.subtitle = film.getSubtitle();
                    items.add(modelData);
                }
                firstRow.bindData(items);
            } else {
                firstRow.setVisibility(View.GONE);
            }

            // The second row needs six items. For example, seven items show the first two rows,
            // hide the third, and leave index 6 unused.
            if (list.size() >= 6) {
                secondRow.setVisibility(View.VISIBLE);
                List<BaseData> sub = list.subList(3, 6);
                List<Model_B008.Item> items = new ArrayList<>();
                for (BaseData info : sub) {
                    AdsInfo film = (AdsInfo)info;
                    Model_B008.Item modelData = secondRow.new Item();
                    modelData.imageUrl = film.getImageUrl();
                    modelData.title = film.getTitle();
                    modelData.subtitle = film.getSubtitle();
                    items.add(modelData);
                }
                secondRow.bindData(items);
            } else {
                secondRow.setVisibility(View.GONE);
            }

            // The third row needs nine items; with eight, only six cards appear and the last two
            // items are dropped.
            if (list.size() >= 9) {
                thirdRow.setVisibility(View.VISIBLE);
                List<BaseData> sub = list.subList(6, 9);
                List<Model_B008.Item> items = new ArrayList<>();
                for (BaseData info : sub) {
                    AdsInfo film = (AdsInfo)info;
                    Model_B008.Item modelData = thirdRow.new Item();
                    modelData.imageUrl = film.getImageUrl();
                    modelData.title = film.getTitle();
                    modelData.subtitle = film.getSubtitle();
                    items.add(modelData);
                }
                thirdRow.bindData(items);
            } else {
                thirdRow.setVisibility(View.GONE);
            }
        }
    }

}
