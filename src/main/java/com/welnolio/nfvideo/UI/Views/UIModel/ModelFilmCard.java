/*
 * Renders one film-list card: a user header, a title block with cover, description and film count,
 * up to three film posters, and a comment/like bar. createView builds the image options, inflates
 * the layout into this view and then looks up the child views. bindData later fills them from a
 * FilmCardInfo2. The setters write straight into the title block's own title, text and image
 * views, which are found by their ids inside the inflated layout.
 */
package com.welnolio.nfvideo.UI.Views.UIModel;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnolio.nfvideo.Data.Film.FilmInfo;
import com.welnolio.nfvideo.Data.FilmCard.FilmCardInfo2;
import com.welnolio.nfvideo.R;
import com.welnolio.nfvideo.UI.Utils.CountFormatter;
import com.welnolio.nfvideo.UI.Views.Image.ImageDisplayer;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.Model_U001;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_U.Model_U018;
import com.welnolio.nfvideo.UI.Views.UIModel.Model_X.ModelCommentAndLike_X002;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ModelFilmCard extends BaseModel {

    /**
     * User header that shows who posted the card, when it was posted and a fixed action label.
     */
    private ModelUserItem_H004 userItem;
    private ModelCommentAndLike_X002 commentAndLike;
    public Model_U001 filmCardTitleModel;
    public TextView showAllText; // 查看全部文字显示
    public LinearLayout imageListContainer; // 电影海报图片列表容器

    // 3张电影图
    private Model_U018 filmItem1;
    private Model_U018 filmItem2;
    private Model_U018 filmItem3;

    /**
     * Gray strip exposed through getLayout_gray so callers can show or hide it; nothing in this
     * class changes its visibility.
     */
    private View layoutGray;

    private TextView titleText;
    private TextView recomText;
    private ImageView imageView;

    // 横竖两种图片用的 ImageOptions
    private DisplayImageOptions landscapeImageOptions;
    private DisplayImageOptions portraitImageOptions;

    public ModelFilmCard(Context context) {
        super(context);
    }

    public ModelFilmCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelFilmCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void getViews() {
        userItem = findViewById(R.id.ymfc_user_item);
        commentAndLike = findViewById(R.id.ymfc_comment_like);
        filmCardTitleModel = findViewById(R.id.ymfc_film_card_title_img_model);
        showAllText = findViewById(R.id.ymfc_show_all_tv);
        imageListContainer = findViewById(R.id.ymfc_img_list_container);
        filmItem1 = findViewById(R.id.ymfc_item1);
        filmItem2 = findViewById(R.id.ymfc_item2);
        filmItem3 = findViewById(R.id.ymfc_item3);
        layoutGray = findViewById(R.id.layout_gray);
        // The card's title, recommendation text and image are those of its title model.
        titleText = findViewById(R.id.u001_film_card_title);
        recomText = findViewById(R.id.u001_film_card_text);
        imageView = findViewById(R.id.u001_img);


        // Turned on once at creation; bindData never touches this setting again, so it stays on
        // for every card bound later.
        filmCardTitleModel.setFilmCardFilmNumAreaVisible(true);

    }

    /**
     * Both option sets are built before inflating and differ only in the last two ImageDisplayer
     * arguments, which are swapped; each caches in memory and on disk and decodes as RGB_565.
     */
    @Override
    protected View createView(Context context) {
        // 横图
        landscapeImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.yf_btn_background_white).showImageOnFail(
                R.drawable.yf_btn_background_white).showImageOnLoading(R.drawable.yf_btn_background_white).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(0, 0, 100, 56)).build();

        // 竖图
        portraitImageOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.yf_btn_background_white).showImageOnFail(
                R.drawable.yf_btn_background_white).showImageOnLoading(R.drawable.yf_btn_background_white).cacheInMemory(true)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new ImageDisplayer(0, 0, 56, 100)).build();
        // Inflating with this as the root attaches the layout as children of this view, and
        // getViews depends on that: its findViewById calls would find nothing before this line.
        View.inflate(context, R.layout.yf_model_film_card, this);
        getViews();
        return this;
    }

    @Override
    public void bindData(Object data) {
        // The superclass call runs before the checks, so it sees every input, including null and
        // other types.
        super.bindData(data);
        if (data == null) {
            return;
        }

        // Any data other than a FilmCardInfo2 returns here and leaves the card showing whatever it
        // was last bound to.
        if (!(data instanceof FilmCardInfo2)) {
            return;
        }

        FilmCardInfo2 filmCardInfo2 = (FilmCardInfo2) data;
        commentAndLike.setCommentCnt(filmCardInfo2.commentCount);
        commentAndLike.setLikeCnt(filmCardInfo2.likeCount);
        // userInfo is dereferenced here and again below without a check, so every FilmCardInfo2
        // must carry a non-null userInfo.
        commentAndLike.loadAvatar(filmCardInfo2.userInfo.avatarUrl);
        commentAndLike.setUserName(filmCardInfo2.userInfo.nickName);

        filmCardTitleModel.setTitle(filmCardInfo2.name);
        filmCardTitleModel.setContent(filmCardInfo2.desc);
        filmCardTitleModel.loadImage(filmCardInfo2.surface);
        filmCardTitleModel.setFilmNum(filmCardInfo2.filmNum);

        userItem.setData(filmCardInfo2.userInfo);
        userItem.setActiveTime(CountFormatter.formatTime(filmCardInfo2.createTime));
        userItem.setUserActiveText("发表片单");

        // 电影图片
        List<FilmInfo> filmList = filmCardInfo2.filmInfos;
        // filmInfos must be non-null. Each of the three slots is shown only if the list reaches
        // its index, so two films show slots 1 and 2 and hide slot 3, and films past the third are
        // never shown. The show-all text follows slot 1, so only an empty list hides it.
        if (filmList.size() > 0) {
            filmItem1.setVisibility(View.VISIBLE);
            showAllText.setVisibility(View.VISIBLE);
            filmItem1.setFilmInfo(filmList.get(0));
        } else {
            filmItem1.setVisibility(View.GONE);
            showAllText.setVisibility(View.GONE);
        }

        if (filmList.size() > 1) {
            filmItem2.setFilmInfo(filmList.get(1));
            filmItem2.setVisibility(View.VISIBLE);
        } else {
            filmItem2.setVisibility(View.GONE);
        }

        if (filmList.size() > 2) {
            filmItem3.setFilmInfo(filmList.get(2));
            filmItem3.setVisibility(View.VISIBLE);
        } else {
            filmItem3.setVisibility(View.GONE);
        }

    }

    // ****************************************************
    // *                  Getter  Setter                  *
    // ****************************************************
    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setRecomText(String recomText) {
        this.recomText.setText(recomText);
    }

    /**
     * Loads through the shared ImageLoader with the landscape options. A white background drawable
     * stands in while loading, for an empty URL and on failure.
     */
    public void loadImage(String url) {
        ImageLoader.getInstance().displayImage(url, imageView, landscapeImageOptions);
    }

    public ModelCommentAndLike_X002 getModelCommentAndLike() {
        return commentAndLike;
    }

    public ModelUserItem_H004 getModelUserItem() {
        return userItem;
    }

    public View getLayout_gray() {
        return layoutGray;
    }
    // ****************************************************
    // *                  重载父类方法                    *
    // ****************************************************

    @Override
    protected void setupViews() {

    }
}
