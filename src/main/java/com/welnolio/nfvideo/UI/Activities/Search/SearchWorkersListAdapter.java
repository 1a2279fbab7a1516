/*
 * Binds search results of three content kinds into list rows and picks the section to show from
 * each item's numeric type: 1 for articles, 4 for film cards, 5 for videos. All rows share one
 * inflated layout that holds the three sections. bindItem shows one section, hides the other two,
 * casts the item's payload to the matching info class, and fills in the cover, the icon-prefixed
 * title, the author and the time. The image options and the three type icons are created once and
 * reused for every row, and any other type is only logged.
 */
package com.welnolio.nfvideo.UI.Activities.Search;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.Search.SearchResultItem;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yunfan.base.utils.Log;
import com.yunfan.base.utils.StringUtils;
import com.yunfan.base.widget.list.BaseListAdapter;
import com.yunfan.base.widget.list.adapter.ViewHolder;

public class SearchWorkersListAdapter extends BaseListAdapter<SearchResultItem> {

    private static final String TAG = "SearchWorkersListAdapter";

    /**
     * Shared by every cover load. article_background stands in while loading, on failure and for
     * an empty URL, and results are cached in memory and on disk at 2 bytes per pixel.
     */
    private DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.article_background)
            .showImageOnFail(R.drawable.article_background)
            .showImageOnLoading(R.drawable.article_background).cacheInMemory(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * One span per content type, created from drawables in the constructor and attached to a fresh
     * SpannableString on each bind.
     */
    private ImageSpan articleIcon;
    private ImageSpan filmCardIcon;
    private ImageSpan mediaIcon;

    public SearchWorkersListAdapter(Context context) {
        super(context);
        articleIcon = new ImageSpan(context, R.drawable.icon_article);
        filmCardIcon = new ImageSpan(context, R.drawable.icon_filmcard);
        mediaIcon = new ImageSpan(context, R.drawable.icon_media);
    }

    @Override
    protected void bindItem(ViewHolder holder, SearchResultItem data, int position) {
        // The instanceof test guards the cast below, and rows with no item or with another holder
        // type are skipped.
        if (data == null || holder == null || !(holder instanceof SearchWorksViewHolder)) {
            return;
        }
        SearchWorksViewHolder worksHodle = (SearchWorksViewHolder) holder;
        // An item with no payload is skipped, and the row's views keep whatever they last showed.
        if (data.data != null) {
            // Each branch sets all three section visibilities, so a row that earlier showed
            // another kind does not keep that section.
            if (data.type == 1) {
                worksHodle.filmCardLayout.setVisibility(View.GONE);
                worksHodle.mediaLayout.setVisibility(View.GONE);
                worksHodle.articleLayout.setVisibility(View.VISIBLE);
                // The cast relies on type 1 carrying an ArticleInfo, and a payload of another
                // class throws ClassCastException.
                ArticleInfo articleInfo = (ArticleInfo)data.data;
                ImageLoader.getInstance().displayImage(articleInfo.cover, worksHodle.articleImage,
                        defaultOptions);

                Spanned title;
                // The highlighted title is used when it is non-empty, and the plain title
                // otherwise. Both pass through Html.fromHtml so highlight markup shows as styling.
                if (!StringUtils.isEmpty(articleInfo.titleHl)) {
                    title = Html.fromHtml(articleInfo.titleHl);
                } else {
                    title = Html.fromHtml(articleInfo.title);
                }
                // The placeholder text is drawn as the type icon
                SpannableString spanString = new SpannableString("icon");
                // The span runs from 0 to 4 and covers every character of "icon".
                // EXCLUSIVE_EXCLUSIVE keeps text appended later out of the span, so the icon stays
                // a single image.
                spanString.setSpan(articleIcon, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                worksHodle.articleTitle.setText(spanString);
                // Appending after setText places the title after the icon, separated by one space.
                worksHodle.articleTitle.append(TextUtils.concat(" ", title));
                worksHodle.articleAuthor.setText(articleInfo.userInfo.nickName);
                // CountFormatter receives both a full-date pattern and a month-day pattern for the
                // publish time.
                worksHodle.articleTime.setText(
                        CountFormatter.formatDate(articleInfo.publishTime, "yyyy-MM-dd", "MM-dd"));

            } else if (data.type == 4) {
                worksHodle.filmCardLayout.setVisibility(View.VISIBLE);
                worksHodle.mediaLayout.setVisibility(View.GONE);
                worksHodle.articleLayout.setVisibility(View.GONE);
                // Type 4 payloads are cast to FilmCardInfo2, and the title is built with the same
                // icon-then-title steps as the article branch.
                FilmCardInfo2 filmCardInfo = (FilmCardInfo2)data.data;
                ImageLoader.getInstance().displayImage(filmCardInfo.surface, worksHodle.filmCardImage,
                        defaultOptions);

                Spanned title;
                // nameHl is used over name when it is non-empty.
                if (!StringUtils.isEmpty(filmCardInfo.nameHl)) {
                    title = Html.fromHtml(filmCardInfo.nameHl);
                } else {
                    title = Html.fromHtml(filmCardInfo.name);
                }
                SpannableString spanString = new SpannableString("icon");
                spanString.setSpan(filmCardIcon, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                worksHodle.filmCardTitle.setText(spanString);
                worksHodle.filmCardTitle.append(TextUtils.concat(" ", title));
                // Concatenating with an empty string passes the count to setText as text, because
                // an int argument would be looked up as a resource id.
                worksHodle.filmCardCount.setText(filmCardInfo.filmNum + "");
                worksHodle.filmCardAuthor.setText(filmCardInfo.userInfo.nickName);
                // Film cards show their creation time rather than a publish time.
                worksHodle.filmCardTime.setText(
                        CountFormatter.formatDate(filmCardInfo.createTime, "yyyy-MM-dd", "MM-dd"));

            } else if (data.type == 5) {
                worksHodle.filmCardLayout.setVisibility(View.GONE);
                worksHodle.mediaLayout.setVisibility(View.VISIBLE);
                worksHodle.articleLayout.setVisibility(View.GONE);
                // Type 5 payloads are UserVideoInfo, whose author sits in an author field rather
                // than userInfo.
                UserVideoInfo userVideoInfo = (UserVideoInfo)data.data;
                ImageLoader.getInstance().displayImage(userVideoInfo.cover, worksHodle.mediaImage,
                        defaultOptions);

                Spanned title;
                if (!StringUtils.isEmpty(userVideoInfo.titleHl)) {
                    title = Html.fromHtml(userVideoInfo.titleHl);
                } else {
                    title = Html.fromHtml(userVideoInfo.title);
                }

                SpannableString spanString = new SpannableString("icon");
                spanString.setSpan(mediaIcon, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                worksHodle.mediaTitle.setText(spanString);
                worksHodle.mediaTitle.append(TextUtils.concat(" ", title));
                worksHodle.mediaAuthor.setText(userVideoInfo.author.nickName);
                worksHodle.mediaTime.setText(
                        CountFormatter.formatDate(userVideoInfo.publishTime, "yyyy-MM-dd", "MM-dd"));
                // The duration is multiplied by 1000 before formatting, so a value of 75 reaches
                // formatDuration as 75000.
                worksHodle.mediaDuration.setText(StringUtils.formatDuration(userVideoInfo.duration * 1000));

            } else {
                // Unknown types are only logged, and the section visibility stays as it was.
                Log.e(TAG, "Comment res no define!");
            }
        }
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the layout_ attributes on the root element have no parent
        // to apply to.
        return new SearchWorksViewHolder(
                LayoutInflater.from(context).inflate(R.layout.yf_list_item_search_works, null));
    }

    /**
     * Every position reports view type 0, so all rows share SearchWorksViewHolder and change
     * content by hiding sections.
     */
    protected int getViewType(int position) {
        return 0;
    }

    /**
     * Holds the views for all three sections at once. viewTitle is looked up, but bindItem never
     * sets it.
     */
    public class SearchWorksViewHolder extends ViewHolder {

        View viewTitle;
        View articleLayout;
        View filmCardLayout;
        View mediaLayout;

        ImageView articleImage;
        TextView articleTitle;
        TextView articleAuthor;
        TextView articleTime;

        ImageView mediaImage;
        TextView mediaDuration;
        TextView mediaTitle;
        TextView mediaAuthor;
        TextView mediaTime;

        ImageView filmCardImage;
        TextView filmCardCount;
        TextView filmCardTitle;
        TextView filmCardAuthor;
        TextView filmCardTime;

        public SearchWorksViewHolder(View itemView) {
            super(itemView);

            viewTitle = findView(R.id.viewTitle);
            articleLayout = findView(R.id.layout_search_works_article);
            filmCardLayout = findView(R.id.layout_search_works_filmcard);
            mediaLayout = findView(R.id.layout_search_works_media);

            articleImage = (ImageView)findView(R.id.imv_search_works_article);
            articleTitle = (TextView)findView(R.id.lbl_search_works_article_title);
            articleAuthor = (TextView)findView(R.id.lbl_search_works_article_author);
            articleTime = (TextView)findView(R.id.lbl_search_works_article_time);

            mediaImage = (ImageView)findView(R.id.img_search_works_media);
            mediaDuration = (TextView)findView(R.id.lbl_search_works_media_totaltime);
            mediaTitle = (TextView)findView(R.id.lbl_search_works_media_title);
            mediaAuthor = (TextView)findView(R.id.lbl_search_works_media_author);
            mediaTime = (TextView)findView(R.id.lbl_search_works_media_time);

            filmCardImage = (ImageView)findView(R.id.img_search_works_filmcard);
            filmCardCount = (TextView)findView(R.id.lbl_search_works_filmcard_count);
            filmCardTitle = (TextView)findView(R.id.lbl_search_works_filmcard_title);
            filmCardAuthor = (TextView)findView(R.id.lbl_search_works_filmcard_author);
            filmCardTime = (TextView)findView(R.id.lbl_search_works_filmcard_time);

            // The row's click area is handed to the base holder's addClickView.
            addClickView(findView(R.id.ll_item_click));
        }
    }

}
