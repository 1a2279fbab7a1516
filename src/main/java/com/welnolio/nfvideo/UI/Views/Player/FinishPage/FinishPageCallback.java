package com.welnolio.nfvideo.UI.Views.Player.FinishPage;

/**
 * 播放器结尾页面点击事件的回调
 */
public interface FinishPageCallback {

    /**
     * 更多评论点击事件
     */
    public void onMoreCommentClick();
    
    /**
     * 说点啥点击事件
     */
    public void onTellClick();
}
