/*
 * Shows a feed block as a heading, one large card and a row of three entries. bindData unwraps a
 * ListWrapper into its FeedInfo, sends the title to filmView1, turns item 0 into a
 * Model_F007.FilmCardInfo for filmView2 and items 1 to 3 into Model_B008.Item objects for
 * filmList. Each size check stops the later steps when the feed is too short, so earlier views are
 * filled even when later ones are not.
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

public class ModelFilm4 extends BaseModel {
	private Model_W002 filmView1;
	private Model_B008 filmList;
	private Model_F007 filmView2;

	public ModelFilm4(Context context) {
		super(context);
	}

	@Override
	protected View createView(Context context) {
		// Inflated without a parent, so the params given to addView set the root to full width and
		// content height.
		View view = LayoutInflater.from(context).inflate(R.layout.yf_model_film4, null);
		filmView1 = view.findViewById(R.id.layout_mode_film4_1);
		filmView2 = view.findViewById(R.id.layout_mode_film4_2);
		filmList = view.findViewById(R.id.layout_mode_film4_3);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		addView(view, params);
		return view;
	}

	@Override
	protected void setupViews() {
		
	}

	@Override
	public void bindData(Object data) {
		super.bindData(data);
		do {
			if(null == data) {
				break;
			}
			if(!(data instanceof ListWrapper)) {
				break;
			}
			ListWrapper datas = (ListWrapper) data;
			FeedInfo infos  = (FeedInfo) datas.getData();
			filmView1.bindData(infos.getTitle());
			
			List<BaseData> list = infos.getItems();
			// An empty item list leaves only the heading bound.
			if(list.size() < 1) {
				break;
			}
			
			AdsInfo film = (AdsInfo) list.get(0);
			Model_F007.FilmCardInfo cardInfo = filmView2.new FilmCardInfo();
			cardInfo.imageUrl = film.getImageUrl();
			cardInfo.title = film.getTitle();
			cardInfo.subtitle = film.getSubtitle();
			filmView2.bindData(cardInfo);

			// Four items are needed because index 0 already went to the card: with three items the
			// card is filled and filmList keeps its previous content; with six, items 1, 2 and 3
			// are listed and items 4 and 5 are ignored.
			if(list.size() < 4) {
				break;
			}
			list = list.subList(1, 4);
			List<Model_B008.Item> modelList = new ArrayList<Model_B008.Item>();
			for (BaseData baseData : list) {
				AdsInfo ad = (AdsInfo) baseData;
				Model_B008.Item modelItem = filmList.new Item();
				modelItem.imageUrl = ad.getImageUrl();
				modelItem.title = ad.getTitle();
				modelItem.subtitle = ad.getSubtitle();
				modelList.add(modelItem);
			}
			filmList.bindData(modelList);
		} while (false);
	}
}
