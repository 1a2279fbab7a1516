/*
 * Binds FilmInfo search results into list rows with three layouts, chosen by category: movies get
 * a film row, TV gets a series row, cartoons and documentaries get an episodes row, and any other
 * category falls back to the series row. getItemViewType picks the type, createViewHolder builds
 * the matching holder, and bindItem fills the cover, name, grade, credits, tags and date. For
 * series-style rows whose video_status is 1 and that have publish files, showEpisodes builds a
 * grid of episode cells through addEpisodeRows. Tapping a cell opens either an episode picker or a
 * film-detail view. The keyword set by setKeyword is shared by all rows and colours its first
 * match in each name.
 */
package com.welnolio.nfvideo.UI.Activities.Search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.App.Router.Router;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Video.PublishFile;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.utils.StringUtils;
import com.yunfan.base.widget.list.BaseListAdapter;
import com.yunfan.base.widget.list.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseListAdapter<FilmInfo> {
    /**
     * Grid width for episode cells: every row built by addEpisodeRows has exactly this many cells,
     * and showEpisodes uses it to reach the last cell of the first row and to number the second
     * row.
     */
    private final int episodesPerRow = 5;
    /**
     * View type ids returned by getItemViewType. As finals set from constants they can serve as
     * case labels in createViewHolder, and they must stay within 0..getViewTypeCount()-1.
     */
    private final int viewTypeFilm = 0;
    private final int viewTypeTv = 1;
    private final int viewTypeTvEpisodes = 2;
    private final int viewTypeDefault = 3;

    /**
     * One option set for every cover: the same placeholder shows while loading, for an empty URL
     * and on failure. Images are cached in memory and on disk, scaled exactly to the view, and
     * decoded as RGB_565 at two bytes per pixel.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Null turns highlighting off; rows already bound keep their old text until they are bound
     * again.
     */
    private String keyword;

    public SearchResultAdapter(Context context) {
        super(context);
        imageOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }


    /**
     * Fills a recycled holder from one result. The holder's class, not the position, decides which
     * fields are set, so this relies on createViewHolder having built the holder that matches
     * getItemViewType. A null data or holder leaves the row unchanged.
     */
    @Override
    protected void bindItem(ViewHolder holder, final FilmInfo data, int position) {
        if (data == null || holder == null) {
            return;
        }
        if (holder instanceof SearchFilmHolder) {
            final SearchFilmHolder filmHodle = (SearchFilmHolder) holder;
            ImageLoader.getInstance().displayImage(data.thumb_url_vertical, filmHodle.cover, imageOptions);

            // Only the first occurrence is coloured, and String.indexOf matches case-sensitively.
            // For name "Star Wars" and keyword "Wars", start is 5 and end is 9, so the span covers
            // "Wars". A name without the keyword is shown uncoloured.
            if (keyword != null) {
                String name = data.name;
                SpannableStringBuilder style = new SpannableStringBuilder(name);
                int start = name.indexOf(keyword);
                int end = name.indexOf(keyword) + (keyword).length();
                if (name.contains(keyword) && start >= 0 && end >= 0) {
                    style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_e61616)), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                filmHodle.nameText.setText(style);
            } else {
                filmHodle.nameText.setText(data.name);
            }

            filmHodle.gradeText.setText(ToastUtils.getGradeText(data));
            // Credit lines use GONE when the list is null or empty so the row collapses, and are
            // set back to VISIBLE otherwise because a recycled view may still be hidden from an
            // earlier item. Names are joined with "/", so [A, B] gives "A/B".
            if (data.director == null || data.director.size() == 0) {
                filmHodle.directorText.setVisibility(View.GONE);
            } else {
                filmHodle.directorText.setVisibility(View.VISIBLE);
                String director = String.format(context.getString(R.string.yf_search_director), TextUtils.join("/", data.director));
                filmHodle.directorText.setText(director);
            }
            if (data.actor == null || data.actor.size() == 0) {
                filmHodle.actorsText.setVisibility(View.GONE);
            } else {
                filmHodle.actorsText.setVisibility(View.VISIBLE);
                String actor = String.format(context.getString(R.string.yf_search_actor), TextUtils.join("/", data.actor));
                filmHodle.actorsText.setText(actor);
            }
            filmHodle.timeText.setText(StringUtils.formatDate(data.pubdate));
        } else if (holder instanceof SearchTvHolder) {
            final SearchTvHolder tvHodle = (SearchTvHolder) holder;
            ImageLoader.getInstance().displayImage(data.thumb_url_vertical, tvHodle.cover, imageOptions);

            if (keyword != null) {
                String name = data.name;
                SpannableStringBuilder style = new SpannableStringBuilder(name);
                int start = name.indexOf(keyword);
                int end = name.indexOf(keyword) + (keyword).length();
                if (name.contains(keyword) && start >= 0 && end >= 0) {
                    style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_e61616)), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvHodle.nameText.setText(style);
            } else {
                tvHodle.nameText.setText(data.name);
            }
            tvHodle.gradeText.setText(ToastUtils.getGradeText(data));

            // Series rows put the cast into directorText, using a different string resource than
            // film rows, and put the tags into actorsText.
            if (data.actor == null || data.actor.size() == 0) {
                tvHodle.directorText.setVisibility(View.GONE);
            } else {
                tvHodle.directorText.setVisibility(View.VISIBLE);
                String actor = String.format(context.getString(R.string.yf_search_actor1), TextUtils.join("/", data.actor));
                tvHodle.directorText.setText(actor);
            }
            // Blank tags are skipped and each kept tag is followed by a space, so ["Drama", " ",
            // "War"] becomes "Drama War ". An empty or all-blank tag list clears the text.
            String strTag = "";
            for (String tag : data.tag) {
                if (tag.trim().length() > 0)
                    strTag = strTag + tag + " ";
            }
            if (strTag == null || strTag.length() == 0) {
                tvHodle.actorsText.setText("");
            } else {
                String tags = String.format(context.getString(R.string.yf_home_recommend_filmtype_title1), strTag);
                tvHodle.actorsText.setText(tags);
            }
            tvHodle.timeText.setText(StringUtils.formatDate(data.pubdate));

            // The grid appears only when video_status is 1 and there is at least one publish file.
            // Otherwise it is hidden so a recycled row does not keep the previous item's grid.
            if (data.video_status == 1 && data.publish_files != null && data.publish_files.size() > 0) {
                tvHodle.episodesLayout.setVisibility(View.VISIBLE);
                showEpisodes(data, (LinearLayout) (tvHodle.episodesLayout), data.publish_files);
            } else {
                tvHodle.episodesLayout.setVisibility(View.GONE);
            }
        } else if (holder instanceof SearchTvEpisodesHolder) {
            // Episodes rows show the director in directorText, where plain series rows show the
            // cast; the tag and grid steps are the same.
            final SearchTvEpisodesHolder tvHodle = (SearchTvEpisodesHolder) holder;
            ImageLoader.getInstance().displayImage(data.thumb_url_vertical, tvHodle.cover, imageOptions);

            if (keyword != null) {
                String name = data.name;
                SpannableStringBuilder style = new SpannableStringBuilder(name);
                int start = name.indexOf(keyword);
                int end = name.indexOf(keyword) + (keyword).length();
                if (name.contains(keyword) && start >= 0 && end >= 0) {
                    style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_e61616)), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tvHodle.nameText.setText(style);
            } else {
                tvHodle.nameText.setText(data.name);
            }
            tvHodle.gradeText.setText(ToastUtils.getGradeText(data));

            if (data.director == null || data.director.size() == 0) {
                tvHodle.directorText.setVisibility(View.GONE);
            } else {
                tvHodle.directorText.setVisibility(View.VISIBLE);
                String director = String.format(context.getString(R.string.yf_search_director), TextUtils.join("/", data.director));
                tvHodle.directorText.setText(director);
            }
            String strTag = "";
            for (String tag : data.tag) {
                if (tag.trim().length() > 0)
                    strTag = strTag + tag + " ";
            }
            if (strTag == null || strTag.length() == 0) {
                tvHodle.actorsText.setText("");
            } else {
                String tags = String.format(context.getString(R.string.yf_home_recommend_filmtype_title1), strTag);
                tvHodle.actorsText.setText(tags);
            }
            tvHodle.timeText.setText(StringUtils.formatDate(data.pubdate));

            if (data.video_status == 1 && data.publish_files != null && data.publish_files.size() > 0) {
                tvHodle.episodesLayout.setVisibility(View.VISIBLE);
                showEpisodes(data, (LinearLayout) (tvHodle.episodesLayout), data.publish_files);
            } else {
                tvHodle.episodesLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Type 3 (any unmapped category) shares the series holder and layout, and the episodes holder
     * also inflates the series layout. Inflating with a null parent means the layout's root
     * layout_ attributes are not applied.
     */
    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder;
        switch (viewType) {
            case viewTypeFilm:
                holder = new SearchFilmHolder(LayoutInflater.from(context).inflate(R.layout.yf_list_item_search_film, null));
                break;
            case viewTypeTv:
                holder = new SearchTvHolder(LayoutInflater.from(context).inflate(R.layout.yf_list_item_search_tv, null));
                break;
            case viewTypeTvEpisodes:
                holder = new SearchTvEpisodesHolder(LayoutInflater.from(context).inflate(R.layout.yf_list_item_search_tv, null));
                break;
            default:
                holder = new SearchTvHolder(LayoutInflater.from(context).inflate(R.layout.yf_list_item_search_tv, null));
                break;
        }
        return holder;
    }

    /**
     * Movie maps to 0, TV to 1, and any category not listed to 3.
     */
    @Override
    public int getItemViewType(int position) {
        FilmInfo filmInfo = (FilmInfo) getItem(position);
        // Cartoons and documentaries both use the episodes type.
        switch (filmInfo.category) {
            case FilmInfo.FILM_CATEGORY_MOVIE:
                return viewTypeFilm;
            case FilmInfo.FILM_CATEGORY_TV:
                return viewTypeTv;
            case FilmInfo.FILM_CATEGORY_CARTOON:
                return viewTypeTvEpisodes;
            case FilmInfo.FILM_CATEGORY_DOCUMENT:
                return viewTypeTvEpisodes;
            default:
                return viewTypeDefault;

        }
    }

    /**
     * Must exceed the largest id getItemViewType returns (3), because ListView keeps one pool of
     * recycled views per type.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * Holder for movie rows; it looks its views up once so bindItem can set them directly, and it
     * passes ll_background to addClickView as the row's tap target.
     */
    public class SearchFilmHolder extends ViewHolder {
        View itemLayout;
        ImageView cover;
        TextView nameText;
        TextView gradeText;
        TextView directorText;
        TextView actorsText;
        TextView timeText;

        public SearchFilmHolder(View itemView) {
            super(itemView);
            itemLayout = findView(R.id.ll_background);
            cover = (ImageView) findView(R.id.img_film_cover);
            nameText = (TextView) findView(R.id.tv_film_name);
            gradeText = (TextView) findView(R.id.tv_dou_grade);
            directorText = (TextView) findView(R.id.tv_director);
            actorsText = (TextView) findView(R.id.tv_actors);
            timeText = (TextView) findView(R.id.tv_time);
            addClickView(itemLayout);
        }
    }

    /**
     * Holder for TV rows and unmapped categories; it matches the film holder plus the container
     * that showEpisodes fills.
     */
    public class SearchTvHolder extends ViewHolder {
        View itemLayout;
        ImageView cover;
        TextView nameText;
        TextView gradeText;
        TextView directorText;
        TextView actorsText;
        TextView timeText;
        LinearLayout episodesLayout;

        public SearchTvHolder(View itemView) {
            super(itemView);
            itemLayout = findView(R.id.ll_background);
            cover = (ImageView) findView(R.id.img_film_cover);
            nameText = (TextView) findView(R.id.tv_film_name);
            gradeText = (TextView) findView(R.id.tv_dou_grade);
            directorText = (TextView) findView(R.id.tv_director);
            actorsText = (TextView) findView(R.id.tv_actors);
            timeText = (TextView) findView(R.id.tv_time);
            episodesLayout = (LinearLayout) findView(R.id.layout_search_film_episodes);
            addClickView(itemLayout);
        }
    }

    /**
     * Holder for cartoon and documentary rows. Its fields match SearchTvHolder, and being a
     * separate class lets bindItem tell the two apart and show the director instead of the cast.
     */
    public class SearchTvEpisodesHolder extends ViewHolder {
        View itemLayout;
        ImageView cover;
        TextView nameText;
        TextView gradeText;
        TextView directorText;
        TextView actorsText;
        TextView timeText;
        LinearLayout episodesLayout;

        public SearchTvEpisodesHolder(View itemView) {
            super(itemView);
            itemLayout = findView(R.id.ll_background);
            cover = (ImageView) findView(R.id.img_film_cover);
            nameText = (TextView) findView(R.id.tv_film_name);
            gradeText = (TextView) findView(R.id.tv_dou_grade);
            directorText = (TextView) findView(R.id.tv_director);
            actorsText = (TextView) findView(R.id.tv_actors);
            timeText = (TextView) findView(R.id.tv_time);
            episodesLayout = (LinearLayout) findView(R.id.layout_search_film_episodes);
            addClickView(itemLayout);
        }
    }

    /**
     * Rebuilds the episode grid inside view and attaches click handlers, then returns the same
     * view. Up to 10 episodes appear as numbered cells. More than 10 show cells 1 to 4, a "..."
     * cell, then the last five episodes.
     */
    private View showEpisodes(final FilmInfo data, final LinearLayout view, final List<PublishFile> publish_files) {

        // The container comes from a recycled row, so without clearing it would keep the previous
        // item's cells.
        view.removeAllViews();
        int episodes = publish_files.size();
        // Episode ids in publish order, passed whole to the picker when "..." is tapped.
        final ArrayList<String> vidList = new ArrayList<>();
        for (PublishFile publishFile : publish_files) {
            vidList.add(publishFile.vid);
        }
        if (episodes > 10) {
            // first row ends with "...", second row shows the last episodes
            addEpisodeRows(view, 10, episodesPerRow);

            // Reaches the fifth cell of the first row through row > cell > TextView, the nesting
            // addEpisodeRows builds. Changing that nesting breaks these casts.
            TextView lbl = (TextView) ((LinearLayout) ((LinearLayout) view.getChildAt(0)).getChildAt(episodesPerRow - 1)).getChildAt(0);
            lbl.setText("...");
            LinearLayout layout2 = (LinearLayout) view.getChildAt(1);
            for (int j = 0; j < layout2.getChildCount(); j++) {
                lbl = (TextView) ((LinearLayout) layout2.getChildAt(j)).getChildAt(0);
                // Second-row numbers count back from the end: with 23 episodes, j = 0..4 gives 19,
                // 20, 21, 22, 23.
                int num = episodes - episodesPerRow + j + 1;
                lbl.setText("" + num);
            }
        } else {
            // The last row holds the remainder, or a full row when episodes divide evenly. So 7
            // episodes give rows 1-5 and 6-7, 10 give two full rows, and 3 give one row of 3.
            addEpisodeRows(view, episodes, (episodes % episodesPerRow) == 0 ? episodesPerRow :
                    episodes % episodesPerRow);
        }

        for (int i = 0; i < view.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) view.getChildAt(i);
            for (int j = 0; j < layout.getChildCount(); j++) {
                final TextView lbl = (TextView) ((LinearLayout) layout.getChildAt(j)).getChildAt(0);
                // The handler reads the label when tapped, so it sees the "..." or renumbered text
                // set above rather than the number addEpisodeRows first wrote.
                lbl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String num = lbl.getText().toString();
                        // "..." opens the picker with the film id, every vid and type 1. A number
                        // n opens the film-detail view for the vid at publish_files[n - 1], so
                        // labels must stay 1-based positions in that list.
                        if ("...".equals(num)) {
                            Intent intent = new Intent();
                            intent.setAction("com.welnolio.nfvideo.UI.Activities.Common.Comment.EpisodeSelectedActivity");
                            intent.putExtra("episode_selected_fid", data.fid);
                            intent.putStringArrayListExtra("episode_selected_vid", vidList);
                            intent.putExtra("episode_selected_type", 1);
                            Router.getInstance().startActivity(context, intent);
                        } else {
                            Uri uri = Uri.parse("welnolio://film/detail" + "?filmid=" + data.fid + "&vid=" + publish_files.get(Integer.parseInt(num) - 1).vid + "&videotype=" + "1");
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            Router.getInstance().startActivity(context, intent);
                        }
                    }
                });
            }
        }

        return view;
    }

    /**
     * Appends ceil(episodes / episodesPerRow) rows of exactly episodesPerRow cells each. Cells
     * past lastLineCount in the last row are INVISIBLE rather than GONE, so they keep their share
     * of width and the columns stay aligned. For example, 7 episodes with lastLineCount 2 give two
     * rows; the second shows 6 and 7 and hides 8 to 10.
     */
    private void addEpisodeRows(LinearLayout view, int episodes, int lastLineCount) {
        int line;
        if (episodes % episodesPerRow == 0) {
            line = episodes / episodesPerRow;
        } else {
            line = episodes / episodesPerRow + 1;
        }

        for (int i = 0; i < line; i++) {
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // One params object is shared by all cells in the row, and weight 1 splits the row
            // width equally among them.
            params.weight = 1;
            int count = episodesPerRow;
            if (i == line - 1) {
                count = lastLineCount;
            }
            for (int j = 0; j < episodesPerRow; j++) {

                LinearLayout l = new LinearLayout(context);

                l.setOrientation(LinearLayout.VERTICAL);
                TextView tv = new TextView(context);

                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(context.getResources().getColor(R.color.activity_content_background));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv.setTextColor(context.getResources().getColor(R.color.colorTextApp1));
                // Numbering is 1-based across rows: row i, column j gets i*5 + j + 1, so row 1,
                // column 2 is 8.
                tv.setText("" + (i * episodesPerRow + j + 1));
                if (j < count) {
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.INVISIBLE);
                }

                // Each number sits in a 48dp square centred in its weighted cell.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 48f),
                        DensityUtils.dip2px(context, 48f));
                params1.gravity = Gravity.CENTER_HORIZONTAL;
                l.addView(tv, params1);

                // Rows after the first get a 12dp top margin. Because params is shared within the
                // row, setting it on each cell gives the same result as setting it once.
                if (i != 0) {
                    params.setMargins(0, DensityUtils.dip2px(context, 12f), 0, 0);
                }
                layout.addView(l, params);
            }

            view.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Affects only rows bound after the call; visible rows pick it up only when the list is
     * refreshed.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
