/*
 * Card for a published article. getViews finds the user header, comment-and-like bar, related-film
 * item, cover image, title, body text and a gray view; it also sets the cover height and builds
 * the image options. bindData copies an ArticleInfo into these views, and loadImage fetches the
 * cover through the shared ImageLoader. The related-film item, the gray view and the content
 * container are not filled here; callers reach them through the getters or public fields.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Article.ArticleInfo;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.ModelRelatedFilmItem_U011;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_X.ModelCommentAndLike_X002;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.yunfan.base.utils.DensityUtils;

public class ModelArticle extends BaseModel {
    private ModelUserItem_H004 userItemView;
    private ModelCommentAndLike_X002 commentLikeView;
    private ModelRelatedFilmItem_U011 relatedFilmView;
    public LinearLayout contentContainer;
    private TextView contentText, titleText;
    public ImageView articleImage;
    private View grayLayout;

    public ModelArticle(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ModelArticle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelArticle(Context context) {
        super(context);
    }

    /**
     * Assigned in getViews during the super constructor. It is declared without an initializer so
     * that this assignment is not overwritten after the super constructor returns.
     */
    private DisplayImageOptions displayOptions;

    @Override
    protected View createView(Context context) {
        inflate(context, R.layout.yf_model_article, this);
        getViews();
        return this;
    }

    @Override
    protected void setupViews() {

    }

    private void getViews() {
        userItemView = findViewById(R.id.yma_user_item);
        commentLikeView = findViewById(R.id.yma_comment_like);
        relatedFilmView = findViewById(R.id.yma_relate_film);
        articleImage = findViewById(R.id.yma_article_img);
        contentContainer = findViewById(R.id.yma_article_content_container);
        titleText = (TextView) findViewById(R.id.yma_article_title);
        contentText = findViewById(R.id.yma_article_text);
        grayLayout = findViewById(R.id.layout_gray);
        // The cast requires the cover's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) articleImage.getLayoutParams();
        int width = DensityUtils.getScreenWidth(context);
        // The cover width is the screen width minus 16dp on each side, and its height follows a
        // 16:9 ratio. For example, on a 1080px screen where 32dp is 96px, the width is 984, and
        // 984 * 9 / 16 = 553.5 is truncated to 553px.
        width = width - DensityUtils.dip2px(context,16*2);
        float originWidth = 16.0f;
        float originHeight = 9.0f;
        int targetHeight = (int) (width * originHeight / originWidth);
        params.height = targetHeight;
        articleImage.setLayoutParams(params);
        // The gray shape is shown while loading, for an empty URL and on failure. Images are
        // cached in memory and on disk, and RGB_565 halves bitmap memory.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnFail(R.drawable.yf_shape_rectange_bg_gray)
                .showImageOnLoading(R.drawable.yf_shape_rectange_bg_gray)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(0, 0, 16, 9))
                .build();
    }

    @Override
    public void bindData(Object data) {
        super.bindData(data);
        // Any other type, or null, is ignored, and the card keeps its previous content.
        if (data != null && data instanceof ArticleInfo) {
            ArticleInfo articleInfo = (ArticleInfo) data;
            setArticleTitle(articleInfo.title);
            // Null or empty content hides the body with GONE so it takes no space. The else branch
            // makes it visible again, which a reused card needs after an earlier bind hid it.
            if (TextUtils.isEmpty(articleInfo.content)) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                setArticleContent(articleInfo.content);
            }
            // A null or empty cover URL shows the gray empty-URI drawable.
            loadImage(articleInfo.cover);
            commentLikeView.setCommentCnt(articleInfo.commentCount);
            commentLikeView.setLikeCnt(articleInfo.likeCount);
            // userInfo must be non-null here, or a NullPointerException is thrown.
            commentLikeView.loadAvatar(articleInfo.userInfo.avatarUrl);
            commentLikeView.setUserName(articleInfo.userInfo.nickName);
            userItemView.setData(articleInfo.userInfo);
            // publishTime becomes display text through CountFormatter.formatTime, and the label
            // that follows is fixed for articles.
            userItemView.setActiveTime(CountFormatter.formatTime(articleInfo.publishTime));
            userItemView.setUserActiveText("发表文章");
        }
    }

    public void setArticleTitle(String title) {
        titleText.setText(title);
    }


    public void setArticleContent(String content) {
        contentText.setText(content);
    }

    public void loadImage(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl,articleImage,displayOptions);
    }

    public ModelCommentAndLike_X002 getModelCommentAndLike() {
        return commentLikeView;
    }

    public ModelRelatedFilmItem_U011 getRelatedFilmItem() {
        return relatedFilmView;
    }

    public ModelUserItem_H004 getModelUserItem() {
        return userItemView;
    }

    public View getLayout_gray() {
        return grayLayout;
    }
}
