/*
 * Opens app screens and URLs by building an Intent with an action string and extras and handing it
 * to the Router singleton. Each method returns silently, starting nothing, when the context is
 * null. The methods taking a String id also do nothing when that id is null, while int ids are
 * passed on as given. The extra keys written here must match the keys the target screens read.
 */
package com.welnolio.nfvideo.UI.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.welnolio.nfvideo.App.Router.Router;

public class NavigationUtils {
    /**
     * The url is parsed into the intent's data with ACTION_VIEW, so whatever app or screen handles
     * that URI may open.
     */
    public static void openUrl(final Context context, String url){
        if (null != context && null != url){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            Router.getInstance().startActivity(context, intent);
        }
    }
    public static void openMePage(final Context context, String userId){
        if (null != context && null != userId){
            Intent intent = new Intent("com.welnolio.nfvideo.ui.activities.me.mepage.mepageactivity");
            intent.putExtra("me_page_user_id", userId);
            Router.getInstance().startActivity(context, intent);
        }
    }
    public static void openFilmDetail(final Context context, int filmId){
        if (null != context){
            Intent intent = new Intent("com.welnolio.nfvideo.ui.filmdetailsactivity");
            intent.putExtra("filmid", filmId);
            Router.getInstance().startActivity(context, intent);
        }
    }
    public static void openArticleDetail(final Context context, String articleId){
        if (null != context && null != articleId){
            Intent intent = new Intent("com.welnolio.nfvideo.ui.article.details");
            intent.putExtra("faid", articleId);
            Router.getInstance().startActivity(context, intent);
        }
    }
    public static void openFilmCard(final Context context, int filmCardId){
        if (null != context){
            Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.FilmCard.FilmCardDetailsActivity");
            intent.putExtra("flid", filmCardId);
            Router.getInstance().startActivity(context, intent);
        }
    }
    public static void openShortCommentDetail(final Context context, String shortCommentDetailId){
        if (null != context && null != shortCommentDetailId){
            Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.ShortComment.ShortCommentDetailActivity");
            intent.putExtra("scid", shortCommentDetailId);
            Router.getInstance().startActivity(context, intent);
        }
    }

    /**
     * 专题详情
     */
    public static void openTopicDetail(final Context context, int topicId){
        if (null != context){
            Intent intentTopic = new Intent("com.welnolio.nfvideo.UI.Activities.Topic.TopicDetailActivity");
            intentTopic.putExtra("topic_id", topicId);
            Router.getInstance().startActivity(context, intentTopic);
        }
    }
    /**
     * 脑洞详情
     */
    public static void openCuriousnessDetail(final Context context, String curiousnessId, String filmId, int likeCnt){
        // Only the context is checked; null ids are put into the intent as null extras.
        if (null != context){
            Intent intent = new Intent("com.welnolio.nfvideo.UI.Activities.Curiousness.CuriousnessDetailActivity");
            intent.putExtra("curiousness_id", curiousnessId);
            intent.putExtra("film_id", filmId);
            // A negative count leaves the extra out, so for likeCnt -1 the target screen receives
            // no like_count extra at all.
            if (likeCnt >=0) {
                intent.putExtra("like_count", likeCnt);
            }
            Router.getInstance().startActivity(context, intent);
        }
    }
}
