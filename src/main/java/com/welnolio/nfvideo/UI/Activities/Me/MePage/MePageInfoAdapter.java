/*
 * Lists CommentInfo items, each shown with the commenting user, the text, the time and the content
 * it refers to. getItemViewType sorts each item by refType into a known or unknown kind.
 * createViewHolder builds either a ModelInfoAboutMeItem row or a placeholder row from that kind.
 * bindItem fills known rows, choosing the label and the referenced object by refType.
 */
package com.welnolio.nfvideo.UI.Activities.Me.MePage;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelInfoAboutMeItem;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelUserItem_H004;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yunfan.base.utils.StringUtils;
import com.yunfan.base.widget.list.adapter.ViewHolder;

public class MePageInfoAdapter extends com.yunfan.base.widget.list.BaseListAdapter<CommentInfo> {
	/**
	 * Returned by getItemViewType and checked in createViewHolder; any other value, including the
	 * 0 returned for an out-of-range position, gets the empty row.
	 */
	private final int VIEW_TYPE_KNOWN = 17238;
	private final int VIEW_TYPE_UNKNOWN = 17239;
	/**
	 * Built once per adapter: the dm_a drawable stands in while loading, for an empty URI and on
	 * failure. Images are cached in memory and on disk, scaled exactly and decoded as RGB_565,
	 * which uses 2 bytes per pixel and has no alpha.
	 */
	private DisplayImageOptions imageOptions;
	
	public MePageInfoAdapter(Context context) {
		super(context);
		imageOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.dm_a)
		.showImageOnFail(R.drawable.dm_a)
		.showImageOnLoading(R.drawable.dm_a)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new RoundedBitmapDisplayer(360)) //是否设置为圆角，弧度为多少
		.build();
	}

	@Override
	protected void bindItem(ViewHolder holder, CommentInfo data,
			int position) {
		if (data == null || holder == null)
			return;
		if (holder instanceof InfoAboutMeHolder) {
			InfoAboutMeHolder infoAboutMeHolder = (InfoAboutMeHolder)holder;
			ModelInfoAboutMeItem modelInfoAboutMeItem = infoAboutMeHolder.infoItem;
			
			modelInfoAboutMeItem.setInfoType(data.refType);
			
			modelInfoAboutMeItem.getCommentTv().setText(data.comment);
			
			ModelUserItem_H004 modelUserItem = modelInfoAboutMeItem.getModelUserItem();
			modelUserItem.setData(data.user);
			// createTime is in seconds; multiplying by 1000L as a long gives milliseconds without
			// int overflow, for example 90 becomes 90000.
			modelUserItem.setActiveTime(StringUtils.formatTime(context, data.createTime * 1000L));
					
			String tag = null;
			// Each case picks the tag label and the object handed to the row; refType 2 uses
			// refComment while the others use resInfo, and the cast must match or it throws.
			// refType 3 counts as known in getItemViewType but has no case here, so it gets an
			// empty tag and no setData call.
			switch (data.refType) { // 评论类型
			case 11:
				tag = context.getString(R.string.yf_common_short_comment);
				com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail shortCommentDetail = (com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail) data.resInfo;
				modelInfoAboutMeItem.setData(shortCommentDetail);
				break;
			case 2:
				tag = context.getString(R.string.yf_common_comment);
				CommentInfo commentInfo = (CommentInfo) data.refComment;
				modelInfoAboutMeItem.setData(commentInfo);
				break;
			case 1:
				tag = context.getString(R.string.yf_common_article);
				com.welnolio.nfvideo.Data.Article.ArticleInfo articleInfo = (com.welnolio.nfvideo.Data.Article.ArticleInfo) data.resInfo;
				modelInfoAboutMeItem.setData(articleInfo);
				break;
			case 4:
				tag = context.getString(R.string.yf_common_film_card);
				com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2 filmCardInfo = (com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2) data.resInfo;
				modelInfoAboutMeItem.setData(filmCardInfo);
				break;
			case 5:
				tag = context.getString(R.string.yf_common_user_video);
				com.welnolio.nfvideo.Data.Community.UserVideoInfo userVideoInfo = (com.welnolio.nfvideo.Data.Community.UserVideoInfo) data.resInfo;
				modelInfoAboutMeItem.setData(userVideoInfo);
				break;
			case 15:
				tag = context.getString(R.string.yf_curiousness);
				com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo curiousnessInfo = (com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo) data.resInfo;
				modelInfoAboutMeItem.setData(curiousnessInfo);
				break;
			default:
				tag = "";
				break;
			}
			
			// The tag is inserted into the reply format string; the empty fallback keeps
			// String.format from printing a literal "null".
			modelUserItem.setUserActiveText(String.format(context.getString(R.string.yf_me_page_reply_format), tag == null ? "" : tag));
		} else if (holder instanceof EmptyHolder) {
			
		}
	}
	
	@Override
	protected ViewHolder createViewHolder(ViewGroup parent, int viewType) {
		ViewHolder holder = null;
		// Only VIEW_TYPE_KNOWN rows get the full item view; every other value gets the inflated
		// placeholder layout.
		if (viewType == VIEW_TYPE_KNOWN){
			holder = new InfoAboutMeHolder(new ModelInfoAboutMeItem(context));
		} else {
			holder = new EmptyHolder(LayoutInflater.from(context).inflate(R.layout.yf_list_item_none, null));
		}
		
		return holder;
	}
	
	@Override
    public int getItemViewType(int position) {
    	int viewType = 0;
    	// Same as position < items.size(); a null list or an out-of-range position leaves 0, which
    	// createViewHolder treats as unknown.
    	if (items != null && items.size() >= position + 1) {
    		UiLogger.debug("20","like me  ref_type :"+items.get(position).refType+",position = " + position);
    		// Example: refType 11 gives VIEW_TYPE_KNOWN, while refType 7 gives VIEW_TYPE_UNKNOWN.
    		switch (items.get(position).refType) {
    			case 1:
    			case 2:
    			case 3:
    			case 4:
    			case 5:
    			case 11:
    			case 15:
    			{
    				viewType = VIEW_TYPE_KNOWN;
    				UiLogger.info("20","like me  return know");
    				break;
    			}	
    			default:
    			{
    				viewType = VIEW_TYPE_UNKNOWN;
    				UiLogger.info("20","like me  return unknow");
    				break;
    			}	
    		}

    	}
        return viewType;
    }
	
	public class InfoAboutMeHolder extends ViewHolder {
		/**
		 * The same object as itemView, kept in its cast form so bindItem can reach its sub-views.
		 */
		ModelInfoAboutMeItem infoItem;
		
		public InfoAboutMeHolder(View itemView) {
			super(itemView);
			// The view passed in must be a ModelInfoAboutMeItem, or the cast throws.
			infoItem = (ModelInfoAboutMeItem) itemView;
			// Passes the avatar, the user name and each content area to the base holder's
			// addClickView.
			addClickView(infoItem.getModelUserItem().avatarView);
			addClickView(infoItem.getModelUserItem().userNameView);
			addClickView(infoItem.shortCommentContainer);
			
			addClickView(infoItem.articleItem);
			addClickView(infoItem.curiousnessContainer);
			addClickView(infoItem.filmCardItem);
		}
		
	}
	
	public class EmptyHolder extends ViewHolder {
		
		private TextView tipText;
		
		public EmptyHolder(View itemView) {
			super(itemView);
			// Looks up the tip text inside the inflated placeholder layout.
			tipText = (TextView) findView(R.id.tv_item_none_tip);
		}
		
	}
}
