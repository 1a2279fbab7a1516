/*
 * Renders one list entry: a user header over one of four content blocks, which are an article or
 * video item, a film-card item, a short-comment text or a question text. Two calls drive it
 * independently. setInfoType chooses which block is visible, and setData fills the block that
 * matches the runtime class of the data. setData never changes visibility, so a caller must set an
 * info type that matches the data it binds, or the filled block stays hidden. bindArticle fills
 * only the user header.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.BaseData;
import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.Data.Comment.CommentInfo;
import com.welnolio.nfvideo.Data.Curiousness.CuriousnessInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.Data.ShortComment.ShortCommentDetail;
import com.welnolio.nfvideo.Data.Community.UserVideoInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Utils.UiLogger;
import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.Model_U001;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.Model_U006;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ModelInfoAboutMeItem extends BaseModel {

    private static final String TAG = "ModelInfoAboutMeItem";


    public ModelUserItem_H004 userItem;
    public Model_U006 articleItem;
    public Model_U001 filmCardItem;
    public TextView commentText;
    private TextView shortCommentTv;
    private TextView questionTv;
    public RelativeLayout shortCommentContainer;
    public RelativeLayout curiousnessContainer;

    private DisplayImageOptions imageOptions;
    private int infoType;


    public ModelInfoAboutMeItem(Context context) {
        super(context);
    }

    public ModelInfoAboutMeItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelInfoAboutMeItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void getViews() {
        userItem = findViewById(R.id.ymlmi_user_item);
        articleItem = (Model_U006) findViewById(R.id.ymlmi_u006);
        filmCardItem = (Model_U001) findViewById(R.id.ymlmi_u001);
        commentText = findViewById(R.id.ymlmi_comment_text);
        shortCommentContainer = findViewById(R.id.ymlmi_short_comment_container);
        curiousnessContainer = findViewById(R.id.ymlmi_curiousness_container);
        shortCommentTv = (TextView) findViewById(R.id.ymlmi_short_comment_tv);
        questionTv = findViewById(R.id.ymlmi_question_tv);

        imageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.yf_shape_rectange_bg_gray).showImageOnFail(R.drawable.yf_shape_rectange_bg_gray).showImageOnLoading(R.drawable.yf_shape_rectange_bg_gray).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).displayer(new ImageDisplayer(0, 0, 109, 62)).build();

        // Both content items get the band gray text background once, at view creation; the rest of
        // this class never changes it.
        articleItem.textContainer.setBackgroundColor(getResources().getColor(R.color.band_gray));
        filmCardItem.textContainer.setBackgroundColor(getResources().getColor(R.color.band_gray));
    }

    @Override
    protected void setupViews() {

    }

    @Override
    protected View createView(Context context) {
        // The layout must be attached to this view before getViews runs, since its lookups search
        // this view's children.
        View.inflate(context, R.layout.yf_model_like_me_item, this);
        getViews();
        return this;
    }

    public void bindArticle(BaseData baseData) {
        if (baseData == null) {
            return;
        }

        // The cast is unchecked, so any BaseData other than an ArticleInfo throws
        // ClassCastException. Only the header and publish time are bound here; the article body
        // goes through setData.
        ArticleInfo articleInfo = (ArticleInfo) baseData;
        userItem.bindData(articleInfo.userInfo);
        userItem.setActiveTime(CountFormatter.formatTime(articleInfo.publishTime));
    }

    // ****************************************************
    // *                  Getter  Setter                  *
    // ****************************************************
    public ModelUserItem_H004 getModelUserItem() {
        return userItem;
    }

    public Model_U006 getModelArticleItem() {
        return articleItem;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
        // Visibility is refreshed on every call, even when the type has not changed.
        refreshByInfoType(infoType);
    }

    public void setData(BaseData data) {
        // A null is logged as an error and ignored, leaving every block as it was.
        if (data == null) {
            UiLogger.error(TAG, "setData()  data == null");
            return;
        }

        // Branches are tested in order and the first match wins; a class that matches none of them
        // changes nothing.
        if (data instanceof ArticleInfo) {
            ArticleInfo articleInfo = (ArticleInfo) data;
            articleItem.setData(articleInfo);
            articleItem.loadImage(articleInfo.cover);
        } else if (data instanceof UserVideoInfo) {
            // A video reuses the article item but sets only its content text and cover, not the
            // full setData that an article gets.
            UserVideoInfo videoInfo = (UserVideoInfo) data;
            articleItem.setContentText(videoInfo.desc);
            articleItem.loadImage(videoInfo.cover);
        } else if (data instanceof CommentInfo) {
            // Comments and short-comment details both land in the same text view, taken from
            // comment and content respectively.
            CommentInfo shortCommentInfo = (CommentInfo) data;
            shortCommentTv.setText(shortCommentInfo.comment);
        } else if (data instanceof ShortCommentDetail) {
            ShortCommentDetail shortCommentDetail = (ShortCommentDetail) data;
            shortCommentTv.setText(shortCommentDetail.content);
        } else if (data instanceof FilmCardInfo2) {
            FilmCardInfo2 filmCardInfo2 = (FilmCardInfo2) data;
            filmCardItem.setTitle(filmCardInfo2.name);
            filmCardItem.loadImage(filmCardInfo2.surface);
        } else if (data instanceof CuriousnessInfo) {
            CuriousnessInfo curiousnessInfo = (CuriousnessInfo) data;
            questionTv.setText(curiousnessInfo.title);
        }
    }

    // 根据信息类型切换显示的区域
    private void refreshByInfoType(int infoType) {
        UiLogger.debug(TAG, "refreshUIByInfoType()  infoType =" + infoType);
        // 1 shows the article item with its image mask hidden, and 5 shows it with the mask. 2 and
        // 11 show the short comment, 4 the film card and 15 the question. Every listed case sets
        // all four blocks, so switching types never leaves two showing. Any other value falls to
        // default and keeps the visibility the previous call set.
        switch (infoType) {
            case 1:
                articleItem.setVisibility(View.VISIBLE);
                articleItem.getImageMask().setVisibility(View.GONE);
                filmCardItem.setVisibility(View.GONE);
                shortCommentContainer.setVisibility(View.GONE);
                curiousnessContainer.setVisibility(View.GONE);
                break;

            case 2:
            case 11:
                articleItem.setVisibility(View.GONE);
                filmCardItem.setVisibility(View.GONE);
                shortCommentContainer.setVisibility(View.VISIBLE);
                curiousnessContainer.setVisibility(View.GONE);
                break;

            case 5:
                articleItem.setVisibility(View.VISIBLE);
                articleItem.getImageMask().setVisibility(View.VISIBLE);
                filmCardItem.setVisibility(View.GONE);
                shortCommentContainer.setVisibility(View.GONE);
                curiousnessContainer.setVisibility(View.GONE);
                break;

            case 4:
                articleItem.setVisibility(View.GONE);
                filmCardItem.setVisibility(View.VISIBLE);
                shortCommentContainer.setVisibility(View.GONE);
                curiousnessContainer.setVisibility(View.GONE);
                break;

            case 15:
                articleItem.setVisibility(View.GONE);
                filmCardItem.setVisibility(View.GONE);
                shortCommentContainer.setVisibility(View.GONE);
                curiousnessContainer.setVisibility(View.VISIBLE);
                break;

            default:
                break;

        }

    }

    /**
     * Callers fill this text themselves; nothing in this class writes to it.
     */
    public TextView getCommentTv(){
        return commentText;
    }

    public Model_U001 getFilmCardItem() {
        return filmCardItem;
    }
}
