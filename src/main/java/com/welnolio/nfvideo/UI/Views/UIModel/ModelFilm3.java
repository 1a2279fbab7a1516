/*
 * Shows a feed block as a heading plus a row of exactly three entries. bindData unwraps a
 * ListWrapper into its FeedInfo, sends the title to filmView1, and turns the first three AdsInfo
 * items into Model_B008.Item objects for filmList.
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

public class ModelFilm3 extends BaseModel{
	private Model_W002 filmView1;
	private Model_B008 filmList;

	public ModelFilm3(Context context) {
		super(context);
	}

	@Override
	protected View createView(Context context) {
		// The layout is inflated without a parent, so its root layout attributes are dropped; the
		// MATCH_PARENT by WRAP_CONTENT params passed to addView take their place.
		View view = LayoutInflater.from(context).inflate(R.layout.yf_model_film3, null);
		filmView1 = view.findViewById(R.id.layout_mode_film3_1);
		filmList = view.findViewById(R.id.layout_mode_film3_2);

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
			// The title is bound before the size check, so a feed with one or two items still
			// shows its heading while filmList keeps what it showed before.
			filmView1.bindData(infos.getTitle());
			List<BaseData> list = infos.getItems();
			if(list.size() < 3) {
				break;
			}
			// Extra items are ignored: with five items only indices 0, 1 and 2 reach filmList, and
			// each must be an AdsInfo for the cast below.
			list = list.subList(0, 3);
			List<Model_B008.Item> modelList = new ArrayList<Model_B008.Item>();
			for (BaseData baseData : list) {
				AdsInfo film = (AdsInfo) baseData;
				Model_B008.Item modelItem = filmList.new Item();
				modelItem.imageUrl = film.getImageUrl();
				modelItem.title = film.getTitle();
				modelItem.subtitle = film.getSubtitle();
				modelList.add(modelItem);
			}
			filmList.bindData(modelList);
		} while (false);
	}
}
