/*
 * Turns a mixed community feed of CommunityBaseData items into list rows, picking a row layout
 * from each item's numeric data type. getItemViewType maps that type, and for type 11 the short
 * comment's refType, to one of nine view-type ids. createViewHolder builds the matching custom
 * model view and wraps it in a holder. bindItem fills a row only when both the holder class and
 * the wrapped data class match. Every row type reads the shared likedMap and savedMap, which
 * callers swap in through setLikedData and setSavedData, and the justLikeAndSave flag lets a
 * rebind skip content and refresh only those states.
 */
package com.welnolio.nfvideo.UI.Activities.Main.Community.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.Film.FilmWithPersons;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.Topic.TopicInfo;
import com.welnolio.nfvideo.Data.Community.CommunityBaseData;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Activities.Topic.RecomTopicListAdapter;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.toast.ToastUtils;
import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelAnswerOfQuestion;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelArticle;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelFilmCard;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelPublishQuestion;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelShortComment;
import com.welnolio.nfvideo.UI.Views.UIModel.ModelShortVideo;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_X.ModelCommentAndLike_X002;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.yunfan.base.utils.Log;
import com.yunfan.base.utils.DensityUtils;
import com.yunfan.base.widget.list.BaseListAdapter;
import com.yunfan.base.widget.list.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityMixAdapter extends BaseListAdapter<CommunityBaseData> {


    private static final String TAG = "SjMixAdapter";

    /**
     * View-type ids returned by getItemViewType; they also serve as indexes 0 to 8, so they must
     * stay contiguous and all appear in viewTypes, whose length getViewTypeCount reports.
     */
    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_SHORT_VIDEO = 1;
    private static final int TYPE_FILM_CARD = 2;
    private static final int TYPE_NONE = 3;
    private static final int TYPE_SHORT_COMMENT = 4;
    private static final int TYPE_QUESTION = 5;
    private static final int TYPE_ANSWER = 6;
    private static final int TYPE_COMMENT = 7;
    private static final int TYPE_UNKNOWN = 8;
    private RecomTopicListAdapter topicAdapter;
    /**
     * Builds the image options once per adapter so every bind reuses them. Each caches in memory
     * and on disk, decodes to RGB_565 (two bytes per pixel, no alpha) and shows one drawable while
     * loading, for an empty URI and on failure.
     */
    public CommunityMixAdapter(Context context){
        super(context);
        // itemWidth was already set to the screen width by its field initializer, which runs after
        // super(context) and before this line; for example, a 1080px screen at a density where
        // 16dp is 48px leaves 1032px.
        itemWidth -= DensityUtils.dip2px(this.context, 16.0F);
        // Used for the vertical film cover in FilmHolder rows; EXACTLY scales the decoded image
        // down to the target view's size.
        articleOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // RoundedBitmapDisplayer with a 360px corner radius turns small square avatars into
        // circles.
        avatarOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.dm_a)
                .showImageOnFail(R.drawable.dm_a)
                .showImageOnLoading(R.drawable.dm_a)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(360))
                .build();
        filmCoverOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnFail(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnLoading(R.drawable.yf_shape_rectange_bg_gray)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(0, 0, 16, 9))
                .build();
        videoCoverOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.yf_btn_background_white)
                .showImageOnFail(R.drawable.yf_btn_background_white)
                .showImageOnLoading(R.drawable.yf_btn_background_white)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(0, 0, 100, 56))
                .build();
        // Used for the related film poster in ShortCommentDetailHolder rows; SimpleBitmapDisplayer
        // sets the bitmap as is, with no rounding.
        posterOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background)
                .cacheInMemory(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();


        // Same placeholders as articleOptions but no imageScaleType, so the library's default
        // scaling applies.
        plainOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.article_background)
                .showImageOnFail(R.drawable.article_background)
                .showImageOnLoading(R.drawable.article_background)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();


    }

    /**是否饱和式显示点赞及收藏状态*/
    private boolean justLikeAndSave = false;
    /**
     * Resource id, as a string, to saved flag; a missing key and false both display as not saved.
     * Starts empty and is replaced, not merged, by setSavedData.
     */
    private Map<String,Boolean> savedMap = new HashMap<>();
    /**
     * Resource id to liked flag, read by every row type. The key differs per type: articleId for
     * articles, String.valueOf(id) for film cards, commentId for short comments and answers, id
     * for short videos and curiousnessId for questions.
     */
    private Map<String,Boolean> likedMap = new HashMap<>();
    private List<TopicInfo> dataList = new ArrayList<>();
    /**
     * Delegates to getDataItem, so an empty or null item list yields null rather than an
     * exception.
     */
    @Override
    public CommunityBaseData getItem(int position) {
        return getDataItem(position);
    }

    /**
     * Wraps a ModelArticle; the cast means this holder accepts only that view. The related-film
     * strip and the comment bar's user info are hidden once here, and bindItem itself never
     * touches them again.
     */
    private class ArticleHolder extends ViewHolder{
        public ModelArticle articleModel;
        public ArticleHolder(View itemView){
            super(itemView);
            articleModel = (ModelArticle) itemView;
            articleModel.getRelatedFilmItem().setVisibility(View.GONE);
            articleModel.getModelCommentAndLike().setUserInfoVisible(false);
            addClickView(articleModel.getModelCommentAndLike().getLikeCntCb());
            addClickView(articleModel.getModelUserItem().avatarView);
            addClickView(articleModel.getModelUserItem().userNameView);
            addClickView(articleModel.contentContainer);
            addClickView(articleModel.getModelCommentAndLike().getmCommentCntTv());
        }
    }

    /**
     * Same setup as ArticleHolder for a ModelShortVideo: related film and comment-bar user info
     * hidden, and like box, comment count, avatar, name and content passed to addClickView.
     */
    private class ShortVideoHolder extends ViewHolder{
        public ModelShortVideo shortVideoModel;
        public ShortVideoHolder(View itemView){
            super(itemView);
            shortVideoModel = (ModelShortVideo) itemView;
            shortVideoModel.getRelatedFilmItem().setVisibility(View.GONE);
            shortVideoModel.getModelCommentAndLike().setUserInfoVisible(false);
            addClickView(shortVideoModel.getModelCommentAndLike().getLikeCntCb());
            addClickView(shortVideoModel.getModelCommentAndLike().getmCommentCntTv());
            addClickView(shortVideoModel.getModelUserItem().avatarView);
            addClickView(shortVideoModel.getModelUserItem().userNameView);
            addClickView(shortVideoModel.contentContainer);
        }
    }

    /**
     * Wraps a ModelFilmCard; it hides no related-film area and also registers the show-all text,
     * the card title and the image list container.
     */
    private class FilmCardHolder extends ViewHolder{
        public ModelFilmCard filmCardModel;
        public FilmCardHolder(View itemView){
            super(itemView);
            filmCardModel = (ModelFilmCard) itemView;
            filmCardModel.getModelCommentAndLike().setUserInfoVisible(false);
            addClickView(filmCardModel.getModelCommentAndLike().getLikeCntCb());
            addClickView(filmCardModel.getModelUserItem().avatarView);
            addClickView(filmCardModel.getModelUserItem().userNameView);
            addClickView(filmCardModel.showAllText);
            addClickView(filmCardModel.getModelCommentAndLike().getmCommentCntTv());
            addClickView(filmCardModel.filmCardTitleModel);
            addClickView(filmCardModel.imageListContainer);
        }
    }

    /**
     * Wraps a ModelShortComment; the related-film strip is left for bindItem, which shows it only
     * when the comment has user works, and the strip's save box and body are registered too.
     */
    private class ShortCommentItemHolder extends ViewHolder{
        public ModelShortComment shortCommentModel;
        public ShortCommentItemHolder(View itemView){
            super(itemView);
            shortCommentModel = (ModelShortComment) itemView;
            shortCommentModel.getModelCommentAndLike().setUserInfoVisible(false);
            addClickView(shortCommentModel.getModelCommentAndLike().getLikeCntCb());
            addClickView(shortCommentModel.getModelUserItem().avatarView);
            addClickView(shortCommentModel.getModelUserItem().userNameView);
            addClickView(shortCommentModel.getModelCommentAndLike().getmCommentCntTv());
            addClickView(shortCommentModel.getRelatedFilmItem().getSaveCb());
            addClickView(shortCommentModel.getRelatedFilmItem());
            addClickView(shortCommentModel.contentContainer);
        }
    }

    /**
     * Wraps a ModelPublishQuestion; besides the shared like, comment and user views it registers
     * the answer and ask count views, the related film with its save box, and the question text.
     */
    private class QuestionHolder extends ViewHolder{
        public ModelPublishQuestion questionModel;
        public QuestionHolder(View itemView) {
            super(itemView);
            questionModel = (ModelPublishQuestion) itemView;
            questionModel.getModelCommentAndLike().setUserInfoVisible(false);
            addClickView(questionModel.getModelCommentAndLike().getLikeCntCb());
            addClickView(questionModel.getModelCommentAndLike().getmCommentCntTv());
            addClickView(questionModel.getModelUserItem().avatarView);
            addClickView(questionModel.getModelUserItem().userNameView);
            addClickView(questionModel.answerCount.answerCountView);
            addClickView(questionModel.answerCount.askCountView);
            addClickView(questionModel.getRelatedFilmItem().getSaveCb());
            addClickView(questionModel.getRelatedFilmItem());
            addClickView(questionModel.questionContent);
        }
    }

    /**
     * itemView must be a ModelAnswerOfQuestion. The related film item is hidden once, at creation,
     * and bindItem never shows it again for answers.
     */
    private class AnswerHolder extends ViewHolder{
        public ModelAnswerOfQuestion answerModel;
        public AnswerHolder(View itemView) {
            super(itemView);
            answerModel = (ModelAnswerOfQuestion) itemView;
            answerModel.getModelCommentAndLike().setUserInfoVisible(false);
            answerModel.getRelatedFilmItem().setVisibility(View.GONE);
            addClickView(answerModel.getModelCommentAndLike().getLikeCntCb());
            addClickView(answerModel.getModelUserItem().avatarView);
            addClickView(answerModel.getModelUserItem().userNameView);
            addClickView(answerModel.curiosityView.askCntTv);
            addClickView(answerModel.getModelCommentAndLike().getmCommentCntTv());
            addClickView(answerModel.curiosityView);
            addClickView(answerModel.answerText);
        }
    }

    /**
     * Holds the inflated placeholder row; no bindItem branch matches it, so it stays as inflated.
     */
    private class EmptyHolder extends ViewHolder{
        public EmptyHolder(View itemView){
            super(itemView);
        }
    }

    @Override
    protected void bindItem(ViewHolder holder, CommunityBaseData data,int position) {
        if(holder==null){
            return ;
        }
        // data must be non-null, since getData is called on it directly.
        BaseData dataInfo = data.getData();
        if (holder instanceof ArticleHolder && dataInfo instanceof ArticleInfo) {
            ArticleInfo articleInfo= (ArticleInfo) data.getData();
            ArticleHolder articleHodler = (ArticleHolder)holder;
            //饱和模式下，只更新点赞和收藏状态
            if (!justLikeAndSave) {
                // With the flag set, the model keeps the content it was last fully bound with;
                // only the like box below is rewritten.
                articleHodler.articleModel.bindData(articleInfo);
            }
            ModelCommentAndLike_X002 modelCommentAndLike = articleHodler.articleModel.getModelCommentAndLike();
            // A null entry, meaning the map holds no state for this id, is treated as not liked by
            // bindLikeState.
            Boolean liked = likedMap.get(articleInfo.articleId);
            bindLikeState(modelCommentAndLike.likeCheckBox, liked, articleInfo.likeCount);
        }else if (holder instanceof FilmCardHolder && dataInfo instanceof FilmCardInfo2) {
            FilmCardInfo2 filmCardInfo = (FilmCardInfo2)data.getData();
            FilmCardHolder filmCardHodler = (FilmCardHolder)holder;
            //饱和模式下，只更新点赞和收藏状态
            if(!justLikeAndSave){
                filmCardHodler.filmCardModel.bindData(filmCardInfo);
            }
            ModelCommentAndLike_X002 modelCommentAndLike = filmCardHodler.filmCardModel.getModelCommentAndLike();
            // Film cards key the liked map by their numeric id as a string, e.g. id 42 looks up
            // "42".
            Boolean liked = likedMap.get(String.valueOf(filmCardInfo.id));
            bindLikeState(modelCommentAndLike.likeCheckBox, liked, filmCardInfo.likeCount);
        }else if (holder instanceof ShortCommentItemHolder && dataInfo instanceof ShortCommentDetail) {
            ShortCommentDetail shortCommentInfo = (ShortCommentDetail)data.getData();
            ShortCommentItemHolder shortCommentHodler = (ShortCommentItemHolder)holder;
            if(!justLikeAndSave){
                shortCommentHodler.shortCommentModel.bindData(shortCommentInfo);
            }
            ModelCommentAndLike_X002 modelCommentAndLike = shortCommentHodler.shortCommentModel.getModelCommentAndLike();
            Boolean liked = likedMap.get(shortCommentInfo.commentId);
            bindLikeState(modelCommentAndLike.likeCheckBox, liked, shortCommentInfo.likeCount);
            // Visibility and the save box are set outside the justLikeAndSave check, so they
            // refresh in both modes. The strip shows whenever userWorks has an entry, even when
            // its first resource is not a FilmInfo, in which case the save box keeps its previous
            // state.
            if(shortCommentInfo.userWorks!=null&&shortCommentInfo.userWorks.size()>0){
                shortCommentHodler.shortCommentModel.getRelatedFilmItem().setVisibility(View.VISIBLE);
                if(shortCommentInfo.userWorks.get(0).resource instanceof FilmInfo) {

                    FilmInfo filmInfo = (FilmInfo) shortCommentInfo.userWorks.get(0).resource;
                    if(filmInfo!=null) {
                        // Saved state comes from the first user work's film only, keyed by its fid
                        // as a string; no entry means unchecked.
                        Boolean saved = savedMap.get(String.valueOf(filmInfo.fid));
                        if (saved == null)
                            saved = false;
                        shortCommentHodler.shortCommentModel.getRelatedFilmItem().getSaveCb().setChecked(saved);
                        shortCommentHodler.shortCommentModel.getRelatedFilmItem().getSaveCb().setEnabled(true);
                    }else{
                        Log.e("SjMixAdapter", "filmInfo == null");
                    }
                }
            }else{
                shortCommentHodler.shortCommentModel.getRelatedFilmItem().setVisibility(View.GONE);
            }
        }else if (holder instanceof ShortVideoHolder && dataInfo instanceof UserVideoInfo) {
            UserVideoInfo userVideoInfo = (UserVideoInfo)data.getData();
            ShortVideoHolder shortVideoHodler = (ShortVideoHolder)holder;
            if(!justLikeAndSave){
                shortVideoHodler.shortVideoModel.bindData(userVideoInfo);
            }
            ModelCommentAndLike_X002 modelCommentAndLike = shortVideoHodler.shortVideoModel.getModelCommentAndLike();
            Boolean liked = likedMap.get(userVideoInfo.id);
            bindLikeState(modelCommentAndLike.likeCheckBox, liked, userVideoInfo.likeCount);
        }else if (holder instanceof QuestionHolder && dataInfo instanceof CuriousnessInfo){
            CuriousnessInfo curiousnessInfo = (CuriousnessInfo)data.getData();
            QuestionHolder curiousnessHolder = (QuestionHolder)holder;
            if(!justLikeAndSave){
                curiousnessHolder.questionModel.setData(curiousnessInfo);
            }
            ModelCommentAndLike_X002 modelCommentAndLike =curiousnessHolder.questionModel.getModelCommentAndLike();
            Boolean liked = likedMap.get(curiousnessInfo.curiousnessId);
            bindLikeState(modelCommentAndLike.likeCheckBox,liked,curiousnessInfo.likeCount);
            // Only the save box is updated here; the strip's visibility is not changed, and when
            // the first resource is not a FilmInfo the box keeps its previous state.
            if(curiousnessInfo.resources!=null&&curiousnessInfo.resources.size()>0&&curiousnessInfo.resources.get(0) instanceof FilmInfo){
                FilmInfo filmInfo = curiousnessInfo.resources.get(0);
                Boolean saved = savedMap.get(String.valueOf(filmInfo.fid));
                if(saved==null)saved = false;
                curiousnessHolder.questionModel.getRelatedFilmItem().getSaveCb().setChecked(saved);
                curiousnessHolder.questionModel.getRelatedFilmItem().getSaveCb().setEnabled(true);
            }
        }else if (holder instanceof AnswerHolder && dataInfo instanceof ShortCommentDetail){
            ShortCommentDetail shortCommentDetail = (ShortCommentDetail)data.getData();
            AnswerHolder answerHolder = (AnswerHolder) holder;
            if(!justLikeAndSave){
                answerHolder.answerModel.setData(shortCommentDetail);
            }
            ModelCommentAndLike_X002 modelCommentAndLike = answerHolder.answerModel.getModelCommentAndLike();
            Boolean liked = likedMap.get(shortCommentDetail.commentId);
            bindLikeState(modelCommentAndLike.likeCheckBox,liked,shortCommentDetail.likeCount);
        }
        /* 影片卡片信息 */
        if(holder instanceof FilmHolder && dataInfo instanceof FilmWithPersons) {
            Log.d(TAG, "onUpdateDataView position:"+position+" ,holder instanceof FilmHolder");
            FilmHolder viewHolder = (FilmHolder) holder;
            FilmWithPersons fcInfo = (FilmWithPersons) data.getData();
            // The vertical thumbnail uses articleOptions, so the article background shows until
            // the image arrives.
            ImageLoader.getInstance().displayImage(fcInfo.film.thumb_url_vertical,viewHolder.coverImg,articleOptions);
            viewHolder.filmNameTv.setText(fcInfo.film.name);
            ToastUtils.showFilmScore(viewHolder.scoreTv,fcInfo.film);
            // Built by concatenation, this key equals the String.valueOf(fid) key used elsewhere
            // for the same film.
            Boolean saved = savedMap.get(""+fcInfo.film.fid);
            Log.i("CommunityActivitiesFragment",""+fcInfo.film.name+"  saved:"+saved);
            if(saved!=null&&saved){
                viewHolder.saveCb.setChecked(true);
            }else
                viewHolder.saveCb.setChecked(false);
            viewHolder.saveCb.setEnabled(true);
            // Always walks three rows, so the comment container needs at least three LinearLayout
            // children: getChildAt(i) is cast and used without a null check. Rows whose index is
            // below persons.size() are filled and shown, the rest hidden; with 5 persons only the
            // first three appear.
            for (int i=0;i<3;i++){
                LinearLayout commentContainer = (LinearLayout) viewHolder.commentContainer.getChildAt(i);
                if(i < fcInfo.persons.size()){
                    commentContainer.setVisibility(View.VISIBLE);
                    CommentInfo commentInfo = fcInfo.persons.get(i);

                    ImageView headImg = commentContainer.findViewById(R.id.ylifc_user_avatar);
                    TextView userNameTv = commentContainer.findViewById(R.id.ylifc_user_name);
                    TextView commentTv = commentContainer.findViewById(R.id.ylifc_comment_content);
                    View divideLine = commentContainer.findViewById(R.id.ylifc_divide_line);

                    ImageLoader.getInstance().displayImage(commentInfo.user.avatarUrl,headImg,avatarOptions);
                    userNameTv.setText(commentInfo.user.nickName);
                    commentTv.setText(commentInfo.comment);

                    // Every filled row gets its divider here; the block below turns off the last
                    // one when fewer than three rows are filled.
                    divideLine.setVisibility(View.VISIBLE);
                }else {
                    commentContainer.setVisibility(View.GONE);
                }
            }
            // With fewer than three persons the view-all line hides and the last filled row loses
            // its divider; e.g. 2 persons hides row 1's divider. With none, getChildAt(-1) returns
            // null because ViewGroup returns null outside its range, and the null check skips it.
            if(fcInfo.persons.size()<3){
                viewHolder.viewAllCommentTv.setVisibility(View.GONE);
                LinearLayout commentContainer = (LinearLayout) viewHolder.commentContainer
                        .getChildAt(fcInfo.persons.size() -1 );
                if( commentContainer != null ){
                    View divideLine = commentContainer.findViewById(R.id.ylifc_divide_line);
                    divideLine.setVisibility(View.GONE);
                }
            }else {
                viewHolder.viewAllCommentTv.setVisibility(View.VISIBLE);
                // With three or more persons the line shows the total taken from film.comment_cnt,
                // not persons.size().
                viewHolder.viewAllCommentTv.setText("查看全部"+fcInfo.film.comment_cnt+"条评论");
            }

            // Hidden only when no comment row is filled.
            if(fcInfo.persons.isEmpty()){
                viewHolder.dashLine.setVisibility(View.GONE);
            }else {
                viewHolder.dashLine.setVisibility(View.VISIBLE);
            }
        }
        /*短评*/
        else if(holder instanceof ShortCommentDetailHolder&&dataInfo instanceof ShortCommentDetail){
            ShortCommentDetail shortCommentDetail = (ShortCommentDetail)data.getData();
            ShortCommentDetailHolder viewHolder = (ShortCommentDetailHolder) holder;
            // userInfo must be non-null, and both branches below call trim on its nickName, so
            // that must be non-null too.
            ImageLoader.getInstance().displayImage(shortCommentDetail.userInfo.avatarUrl,viewHolder.avatarImg,avatarOptions);
            //如果是参与话题的短评
            if(shortCommentDetail.refType == 10 && ((TopicInfo) shortCommentDetail.resInfo).name !=null && !((TopicInfo) shortCommentDetail.resInfo).name.isEmpty()){
                viewHolder.userNameTv.setText(shortCommentDetail.userInfo.nickName.trim());
                viewHolder.userActionTv.setText(" 参与了话题:");
                viewHolder.topicNameTv.setVisibility(View.VISIBLE);
                // topicNameTv shows the name as a tappable link, while commentContentTv repeats
                // the name in transparent color ahead of the content, so the visible comment
                // starts after a blank as wide as the name.
                Spanned topicName = buildTopicLink(((TopicInfo) shortCommentDetail.resInfo).name, shortCommentDetail.content, shortCommentDetail.resId);
                setLinkText(viewHolder.topicNameTv, topicName, context.getResources().getColor(R.color.colorTextApp5));
                //前景色为透明色
                setHighlightedText(viewHolder.commentContentTv,((TopicInfo) shortCommentDetail.resInfo).name,shortCommentDetail.content);
            }else {
                viewHolder.userNameTv.setText(shortCommentDetail.userInfo.nickName.trim());
                viewHolder.userActionTv.setText(" 发表了短评:");
                viewHolder.topicNameTv.setVisibility(View.GONE);
                viewHolder.commentContentTv.setText(shortCommentDetail.content);
            }
            viewHolder.timeTv.setText(CountFormatter.formatTime(shortCommentDetail.createTime));
            viewHolder.commentCountTv.setText(CountFormatter.formatCount(shortCommentDetail.commentCount));
            viewHolder.likeCb.setText(CountFormatter.formatCount(shortCommentDetail.likeCount));

            // Same related-film rule as ShortCommentItemHolder, but here the cover, name and score
            // are filled directly, with posterOptions for the cover.
            if(shortCommentDetail.userWorks!=null&&shortCommentDetail.userWorks.size()>0){
                viewHolder.relatedFilmLayout.setVisibility(View.VISIBLE);
                if(shortCommentDetail.userWorks.get(0).resource instanceof FilmInfo) {
                    FilmInfo filmInfo = (FilmInfo) shortCommentDetail.userWorks.get(0).resource;
                    if(filmInfo!=null){
                        ImageLoader.getInstance().displayImage(filmInfo.thumb_url_vertical,viewHolder.filmCoverImg,posterOptions);
                        viewHolder.filmNameTv.setText(filmInfo.name);
                        ToastUtils.showFilmScore(viewHolder.filmScoreTv,filmInfo);
                        Boolean saved = savedMap.get(String.valueOf(filmInfo.fid));
                        if(saved==null)saved = false;
                        viewHolder.saveCb.setChecked(saved);
                    }else{
                        Log.e("SjMixAdapter", "shortCommentResInfo == null");
                    }

                }
            }else{
                viewHolder.relatedFilmLayout.setVisibility(View.GONE);
            }
            Boolean liked = likedMap.get(shortCommentDetail.commentId);
            if(liked==null)liked = false;
            // Same rule as bindLikeState: liked true with likeCount 0 gives a checked box reading
            // "1"; otherwise the formatted count set above stays.
            if (liked&&shortCommentDetail.likeCount<=0) {
                viewHolder.likeCb.setText("1");
            }
            viewHolder.likeCb.setChecked(liked);
            // Both boxes are enabled on every bind, even while the related film is hidden.
            viewHolder.saveCb.setEnabled(true);
            viewHolder.likeCb.setEnabled(true);
        }
    }
    /**
     * Wraps the topic name in an HTML anchor whose href is an app topic-detail URI carrying resId,
     * and Html.fromHtml turns it into a URLSpan over the name, followed by a plain space.
     * htmlEncode escapes ampersands, angle brackets and quotes, so a name such as A&B shows
     * literally and a quote in resId stays inside the href value.
     */
    private Spanned buildTopicLink(String superLinkText,String comment ,String resId) {
        StringBuffer sb = new StringBuffer();
        sb.append("<a ");
        sb.append("href=\"lapian://topic/detail?topic_id=");
        sb.append(TextUtils.htmlEncode(resId));
        sb.append("\">");
        sb.append(TextUtils.htmlEncode(superLinkText));
        sb.append("</a>");
        sb.append(" ");
        return Html.fromHtml(sb.toString());
    }

    /**
     * LinkMovementMethod makes the TextView dispatch taps on its URLSpans; without it the link is
     * drawn but does not respond. The color is set separately because URLSpan paints with the
     * view's link text color.
     */
    private void setLinkText(TextView tv, Spanned text,int superLinkTextColor) {
        tv.setText(text);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setLinkTextColor(superLinkTextColor);
    }
    /**
     * Colors the first name.length() characters transparent and the rest colorTextApp0; e.g. name
     * "Tea" and comment "good" give "Teagood", with 0 to 3 invisible and 3 to 7 colored.
     * Transparent text still takes its width. name must be non-null, since its length is read.
     */
    private void setHighlightedText(TextView tv,String name,String comment){
        SpannableString spannableString = new SpannableString(name+comment);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.transparent)), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorTextApp0)), name.length(), (name+comment).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder holder = null;
        switch (viewType){
            case TYPE_ARTICLE:{
                ModelArticle modelArticle = new ModelArticle(context);
                holder = new ArticleHolder(modelArticle);
            }
            break;
            case TYPE_SHORT_VIDEO:{
                ModelShortVideo modelShortVideo = new ModelShortVideo(context);
                ShortVideoHolder shortVideoHolder = new ShortVideoHolder(modelShortVideo);
                holder = shortVideoHolder;
            }
            break;
            case TYPE_FILM_CARD:{
                ModelFilmCard modelFilmCard = new ModelFilmCard(context);
                FilmCardHolder filmCardHodler = new FilmCardHolder(modelFilmCard);
                holder = filmCardHodler;
            }
            break;
            case TYPE_QUESTION:{
                ModelPublishQuestion question = new ModelPublishQuestion(context);
                holder = new QuestionHolder(question);
            }
            break;
            case TYPE_ANSWER:{
                ModelAnswerOfQuestion answer = new ModelAnswerOfQuestion(context);
                holder = new AnswerHolder(answer);
            }
            break;
            case TYPE_SHORT_COMMENT:{
                ModelShortComment modelShortComment = new ModelShortComment(context);
                ShortCommentItemHolder shortCommentHodler = new ShortCommentItemHolder(modelShortComment);
                holder = shortCommentHodler;
            }
            break;
            case TYPE_NONE:
            default:{
                // TYPE_NONE and every unlisted value, including TYPE_COMMENT and TYPE_UNKNOWN,
                // land here; inflating with attachToRoot false gives the row the parent's layout
                // params without adding it to the parent.
                View view = LayoutInflater.from(context).inflate(R.layout.yf_item_none, viewGroup, false);
                holder = new EmptyHolder(view);
                break;
            }
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        switch (getDataItem(position).getType()) {
            case 1:
                type = TYPE_ARTICLE;
                break;
            case 5:
                type = TYPE_SHORT_VIDEO;
                break;
            case 15:
                type = TYPE_QUESTION;
                break;
            case 3:
                type = TYPE_NONE;
                break;
            case 4:
                type = TYPE_FILM_CARD;
                break;
            case 11:{//短影评里具体的短评
                // Type 11 items must carry a ShortCommentDetail, since the cast is unchecked;
                // refType 15 gives TYPE_ANSWER (6), and any other refType gives TYPE_SHORT_COMMENT
                // (4).
                ShortCommentDetail shortCommentInfo = (ShortCommentDetail)getDataItem(position).getData();
                type = (shortCommentInfo.refType == 15)?TYPE_ANSWER:TYPE_SHORT_COMMENT;
            }
                break;
            // Type 2 maps to TYPE_COMMENT, which has no case in createViewHolder and so also
            // gets the empty item.
            case 2:
                type = TYPE_COMMENT;
                break;
            default:
                UiLogger.error(TAG, "onCreateViewHolder  不识别的type   DataType:" + getDataItem(position).getType());
                // Unknown data types fall back to the last entry of viewTypes (TYPE_UNKNOWN,
                // value 8), which createViewHolder renders as the empty item. ListView requires
                // every returned type to lie in 0 to getViewTypeCount() - 1, so a new TYPE
                // constant must also be appended to viewTypes, and the fallback must stay last.
                type = viewTypes[viewTypes.length - 1];
                break;
        }
        return type;
    }
    @Override
    public int getCount() {
        return items!=null?items.size():0;
    }

    /**
     * Returns null only when the list is null or empty; otherwise it uses List.get, so a position
     * outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public CommunityBaseData getDataItem(int position){
        int size = items != null?items.size():0;
        return size>0?items.get(position):null;
    }

    // viewType 的类型
    private int[] viewTypes = {
            TYPE_ARTICLE,
            TYPE_SHORT_VIDEO,
            TYPE_FILM_CARD,
            TYPE_NONE,
            TYPE_SHORT_COMMENT,
            TYPE_QUESTION,
            TYPE_ANSWER,
            TYPE_COMMENT,
            TYPE_UNKNOWN


    };
    @Override
    public int getViewTypeCount() {
        return viewTypes.length;
    }


    private boolean enabled = true;

    private int itemWidth = DensityUtils.getScreenWidth(context);

    /**
     * Keeps the caller's map itself, not a copy, so later changes to it show at the next bind;
     * nothing is redrawn here. It must not be null, since bindItem calls get on it without a
     * check.
     */
    public void setSavedData(Map<String, Boolean> resourcesSavedData) {
        this.savedMap = resourcesSavedData;
    }


    /**
     * Same contract as setSavedData for the liked map: the caller's map is kept, must be non-null,
     * and changes appear only when rows rebind.
     */
    public void setLikedData(Map<String, Boolean> resourcesLikedData) {
        this.likedMap = resourcesLikedData;
    }


    private DisplayImageOptions articleOptions;
    private DisplayImageOptions avatarOptions;
    private DisplayImageOptions filmCoverOptions;
    private DisplayImageOptions videoCoverOptions;
    private DisplayImageOptions posterOptions;
    private DisplayImageOptions plainOptions;

    /**
     * Shared by every branch of the first chain. Shows the formatted count and checks the box only
     * for a true flag; null and false both uncheck. A liked item with likeCnt of 0 or less shows
     * "1": liked true with 0 gives checked "1", while liked null with 12 gives unchecked and
     * CountFormatter's text for 12. The box is re-enabled on every bind.
     */
    private void bindLikeState(CheckBox likeCntCb, Boolean liked, int likeCnt) {
        // 把资源的like与当前用户是否已点赞绑定
        likeCntCb.setText(CountFormatter.formatCount(likeCnt));
        if (liked != null && liked) {
            likeCntCb.setChecked(true);
            if (likeCnt <= 0) {
                // 本地加一
                likeCntCb.setText("1");
            }
        } else {
            likeCntCb.setChecked(false);
        }
        likeCntCb.setEnabled(true);
    }

    /**
     * Expects a layout with the film cover, save box, name, score, view-all line, dash line and a
     * comment container with three comment items, each holding an avatar with id
     * ylifc_user_avatar.
     */
    private class FilmHolder extends ViewHolder{
        ImageView coverImg;
        CheckBox saveCb;
        TextView filmNameTv;
        TextView scoreTv;
        TextView viewAllCommentTv;

        LinearLayout commentContainer;
        RelativeLayout filmInfoContainer;

        View dashLine;

        LinearLayout commentItem1;
        LinearLayout commentItem2;
        LinearLayout commentItem3;

        ImageView avatar1Img;
        ImageView avatar2Img;
        ImageView avatar3Img;

        FilmHolder(View itemView) {
            super(itemView);
            coverImg = itemView.findViewById(R.id.ylimmf_flim_cover);
            saveCb = itemView.findViewById(R.id.ylimmf_save);
            filmNameTv = itemView.findViewById(R.id.ylimmf_flim_name);
            scoreTv = itemView.findViewById(R.id.ylimmf_tv_score);

            viewAllCommentTv = itemView.findViewById(R.id.ylimmf_view_all_comment);
            commentContainer = itemView.findViewById(R.id.ylimmf_comment_container);
            filmInfoContainer = itemView.findViewById(R.id.flim_info_container);

            dashLine = itemView.findViewById(R.id.ylimmf_dash_line);
            commentItem1 = itemView.findViewById(R.id.ylimmf_comment_item1);
            commentItem2 = itemView.findViewById(R.id.ylimmf_comment_item2);
            commentItem3 = itemView.findViewById(R.id.ylimmf_comment_item3);

            avatar1Img = commentItem1.findViewById(R.id.ylifc_user_avatar);
            avatar2Img = commentItem2.findViewById(R.id.ylifc_user_avatar);
            avatar3Img = commentItem3.findViewById(R.id.ylifc_user_avatar);

            // Tags 0, 1 and 2 equal the comment row indexes that bindItem fills from persons, so a
            // tag maps to persons.get(tag).
            avatar1Img.setTag(0);
            avatar2Img.setTag(1);
            avatar3Img.setTag(2);

            addClickView(itemView);
            addClickView(commentContainer);
            addClickView(filmInfoContainer);
            addClickView(saveCb);
            addClickView(avatar1Img);
            addClickView(avatar2Img);
            addClickView(avatar3Img);
        }
    }

/*短评*/

    public class ShortCommentDetailHolder extends ViewHolder{
        TextView userNameTv,userActionTv,commentContentTv,topicNameTv;
        ImageView avatarImg;
        CheckBox likeCb;
        TextView commentCountTv,timeTv;

        LinearLayout commentArea,relatedFilmLayout;

        ImageView filmCoverImg;
        TextView filmNameTv;
        TextView filmScoreTv;
        CheckBox saveCb;
        RelativeLayout filmInfoContainer;
        public ShortCommentDetailHolder(View itemView) {
            super(itemView);
            userNameTv = itemView.findViewById(R.id.ylisc_user_name);
            userActionTv = (TextView) itemView.findViewById(R.id.ylisc_user_action);
            commentContentTv = (TextView) itemView.findViewById(R.id.ylisc_comment_content);
            topicNameTv = (TextView) itemView.findViewById(R.id.ylisc_topic_name);

            avatarImg = itemView.findViewById(R.id.ylisc_user_avatar);
            likeCb = itemView.findViewById(R.id.ylisc_ck_like);
            commentCountTv = itemView.findViewById(R.id.ylisc_tv_comment_count);
            timeTv = (TextView) itemView.findViewById(R.id.ylisc_time);

            commentArea = itemView.findViewById(R.id.ylisc_comment_area);

            //影片信息
            relatedFilmLayout = (LinearLayout) itemView.findViewById(R.id.ylisc_relate_film);
            filmCoverImg = (ImageView) relatedFilmLayout.findViewById(R.id.yirf_flim_cover);
            filmNameTv = relatedFilmLayout.findViewById(R.id.yirf_flim_name);
            filmScoreTv = relatedFilmLayout.findViewById(R.id.yirf_tv_score);
            saveCb = relatedFilmLayout.findViewById(R.id.yirf_save);
            filmInfoContainer = relatedFilmLayout.findViewById(R.id.flim_info_container);

            // Caps the user name width at screen width minus 144dp; e.g. a 1080px screen at a
            // density where 144dp is 432px allows 648px.
            userNameTv.setMaxWidth(DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context,144.0F));

            addClickView(avatarImg);
            addClickView(saveCb);
            addClickView(likeCb);
            addClickView(filmInfoContainer);
            addClickView(commentArea);
            addClickView(topicNameTv);
            addClickView(commentCountTv);

        }
    }

    /**饱和模式【仅改变列表中条目的点赞和收藏状态】*/
    public void enableLikeAndSaveOnly(){
        justLikeAndSave = true;
        notifyDataSetChanged();
    }

    /**关闭饱和模式*/
    public void disableLikeAndSaveOnly(){
        justLikeAndSave = false;
        notifyDataSetChanged();
    }

    /**
     * Only sets the flag; unlike the two methods above it triggers no rebind, so the change takes
     * effect at the next bind.
     */
    public void setLikeAndSaveOnly(boolean justLikeAndSave) {
        this.justLikeAndSave = justLikeAndSave;
    }
}
