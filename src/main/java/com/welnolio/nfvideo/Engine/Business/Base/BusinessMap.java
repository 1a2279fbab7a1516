/*
 * Maps integer business ids to fully qualified class-name strings through a lazily built,
 * process-wide singleton. getInstance creates the single instance under a lock and fills its
 * SparseArray once through initMap, and getClassPath then reads that array by id. Ids are grouped
 * by numeric band rather than put in ascending order, and SparseArray keeps its keys sorted
 * itself, so the order of put calls has no effect on lookups. The map holds plain strings only:
 * nothing here loads, checks or instantiates the named classes.
 */
package com.welnolio.nfvideo.Engine.Business.Base;

import android.util.SparseArray;

/**
 * No constructor is declared, so Java supplies a public no-argument one. An object made with new
 * BusinessMap() instead of getInstance never runs initMap, and its getClassPath answers null for
 * every id.
 */
public class BusinessMap {
    /**
     * Holds the one shared map. It stays null until the first getInstance call, and getInstance is
     * the only place in this class that assigns it.
     */
    private static BusinessMap instance;

    /**
     * Besides naming the key, this compile-time constant is the monitor that getInstance
     * synchronizes on. Every caller of getInstance therefore contends for the same lock object.
     */
    public static final String BUSINESS_MAP_KEY = "BUSINESS_MAP";

    /**
     * Sparse table from business id to class name. SparseArray stores the int keys unboxed in a
     * sorted array and finds them by binary search. Ids here run from 1 to 1823 with large gaps,
     * so a plain array indexed by id would be mostly empty.
     */
    private SparseArray<String> classPaths;

    /**
     * Every caller, including the first, enters the lock before testing instance. A caller
     * arriving during the first build waits until both the assignment and initMap have finished,
     * so the object it gets back always has a filled map.
     */
    public static BusinessMap getInstance() {
        // The null check and the build sit inside the same lock. Two threads racing on the first
        // call therefore cannot both see null and build separate maps: the second waits, then
        // finds instance already set and skips the build.
        synchronized (BUSINESS_MAP_KEY) {
            if (instance == null) {
                // The instance is assigned before initMap fills it. No other getInstance caller
                // can reach the check above until initMap has returned, because the check is also
                // inside the lock.
                instance = new BusinessMap();
                instance.initMap();
            }
        }
        // Once set, instance is never reassigned in this class, so every call after the first
        // returns the same object.
        return instance;
    }

    /**
     * Fills the id table in one pass, and getInstance calls it once per singleton. Each put must
     * use a new id, because SparseArray.put on a key already present replaces its class name.
     * Reusing 1301 further down this method, for example, would drop BusiGetCastRidrectionURL from
     * lookup without any error.
     */
    private void initMap() {
        // A fresh array is created each time this runs, so any earlier contents would be discarded
        // rather than merged.
        classPaths = new SparseArray<String>();
        // App
        classPaths.put(1, "com.welnolio.nfvideo.Engine.Business.AppBusi.BusiAppCount");
        // Ids 1 to 7 are put in the order 1, 3, 4, 5, 2, 6, 7. That order does not matter:
        // SparseArray inserts each key at its sorted position and shifts the larger keys up one
        // slot.
        classPaths.put(3, "com.welnolio.nfvideo.Engine.Business.AppBusi.BusiAppTimer");
        classPaths.put(4, "com.welnolio.nfvideo.Engine.Business.AppBusi.BusiAppTimerMillisecond");
        classPaths.put(5, "com.welnolio.nfvideo.Engine.Business.AppBusi.BusiAppCheckMemory");
        // Id 2 points into the Upgrade package even though it sits among the App ids. Lookup uses
        // only the number, so the package and the numeric band need not agree.
        classPaths.put(2, "com.welnolio.nfvideo.Engine.Business.Upgrade.BusiUpgrade");
        classPaths.put(6, "com.welnolio.nfvideo.Engine.Business.AppBusi.BusiAppData");
        classPaths.put(7, "com.welnolio.nfvideo.Engine.Business.AppBusi.BusiAppBusiMgr");

        // ServerCfg
        classPaths.put(300, "com.welnolio.nfvideo.Engine.Business.ServerCfg.BusiGetServerCfg");
        // ServerCfg uses 300 to 303, also put out of order. Ids 304 to 306 from the same hundreds
        // band are registered much further down under StartApp, and 600 under ServerCfg, so a free
        // id cannot be found by scanning one block.
        classPaths.put(303, "com.welnolio.nfvideo.Engine.Business.ServerCfg.BusiServerAccountCfg");
        classPaths.put(302, "com.welnolio.nfvideo.Engine.Business.ServerCfg.BusiServerApiCfg");
        classPaths.put(301, "com.welnolio.nfvideo.Engine.Business.ServerCfg.BusiGetDownloadCfg");

        // UserLogin
        classPaths.put(11, "com.welnolio.nfvideo.Engine.Business.Login.BusinessLogin");
        // Login ids 10 to 12 are followed by UserInfo 13 and 14 and then Login again at 15 and 16.
        // A package's ids are not contiguous.
        classPaths.put(10, "com.welnolio.nfvideo.Engine.Business.Login.BusinessGetVerify");
        classPaths.put(12, "com.welnolio.nfvideo.Engine.Business.Login.BusinessRegUser");

        classPaths.put(13, "com.welnolio.nfvideo.Engine.Business.UserInfo.BusinessSetUserInfo");
        classPaths.put(14, "com.welnolio.nfvideo.Engine.Business.UserInfo.BusinessGetUserInfo");

        classPaths.put(15, "com.welnolio.nfvideo.Engine.Business.Login.BusinessLoginState");
        classPaths.put(16, "com.welnolio.nfvideo.Engine.Business.Login.BusinessLoginOut");

        // FileUpload uses 17, 18 and 130, and FileDownload uses 120, so upload and download
        // entries are spread across two hundreds bands.
        classPaths.put(17, "com.welnolio.nfvideo.Engine.Business.FileUpload.BusiImgUpload");
        classPaths.put(18, "com.welnolio.nfvideo.Engine.Business.FileUpload.BusiMaxFileUpload");
		classPaths.put(130, "com.welnolio.nfvideo.Engine.Business.FileUpload.BusiUploadVideo");
        classPaths.put(120, "com.welnolio.nfvideo.Engine.Business.FileDownload.BusiFileDownload");

        // Class names such as BuisThiredQQLogin are stored exactly as written, and getClassPath
        // returns them verbatim. Changing the spelling here changes the string returned for 19.
        classPaths.put(19, "com.welnolio.nfvideo.Engine.Business.Login.BuisThiredQQLogin");
        classPaths.put(21, "com.welnolio.nfvideo.Engine.Business.Login.BusiThiredWeixinLogin");
        classPaths.put(20, "com.welnolio.nfvideo.Engine.Business.Login.BuisThiredWeiboLogin");
        classPaths.put(22, "com.welnolio.nfvideo.Engine.Business.Login.BusiBindIphone");
        classPaths.put(23, "com.welnolio.nfvideo.Engine.Business.Login.BusiThiredBind");

        // 关注/粉丝列表

        classPaths.put(24, "com.welnolio.nfvideo.Engine.Business.FansAttention.BusiGetFansFollowerNum");
        classPaths.put(25, "com.welnolio.nfvideo.Engine.Business.FansAttention.BusiGetFansList");
        classPaths.put(26, "com.welnolio.nfvideo.Engine.Business.FansAttention.BusiGetFollowerList");

        // Id 30 is in the UserInfo package, while its neighbouring ids belong to FansAttention and
        // Article.
        classPaths.put(30, "com.welnolio.nfvideo.Engine.Business.UserInfo.BusiGetAnonymousInfo");

        // 文章相关
        classPaths.put(31, "com.welnolio.nfvideo.Engine.Business.Article.BusiGetArticleList");
        // Ids 27 and 28 continue the FansAttention run of 24 to 26 even though they are put after
        // Article id 31. The sorted array still places 27 between 26 and 28.
        classPaths.put(27, "com.welnolio.nfvideo.Engine.Business.FansAttention.BusiAddDelFollow");
        classPaths.put(28, "com.welnolio.nfvideo.Engine.Business.FansAttention.BusiQueryFollow");

        classPaths.put(35, "com.welnolio.nfvideo.Engine.Business.Article.BusiGetArticleByUrl");
        classPaths.put(36, "com.welnolio.nfvideo.Engine.Business.Article.BusiAddArticle");
        // Article draft ids occupy 60 to 62. They are split between this line and the two puts
        // further below, with the Film block 70 to 73 put in between.
        classPaths.put(60, "com.welnolio.nfvideo.Engine.Business.Article.BusiArticleSaveDrafts");

        // 影片相关
        classPaths.put(70, "com.welnolio.nfvideo.Engine.Business.Film.BusiFindFilm");
        classPaths.put(71, "com.welnolio.nfvideo.Engine.Business.Film.BusiGetFilmList");
        classPaths.put(72, "com.welnolio.nfvideo.Engine.Business.Film.BusiGetFilmInfo");
        classPaths.put(73, "com.welnolio.nfvideo.Engine.Business.Film.BusiGetFilmListByFilmCard");


        classPaths.put(61, "com.welnolio.nfvideo.Engine.Business.Article.BusiArticleGetDrafts");
        classPaths.put(62, "com.welnolio.nfvideo.Engine.Business.Article.BusiAritcleDelDrafts");

        // Article ids run from 35 to 41 overall. Ids 40 and 41 are registered much later in this
        // method, so this run alone does not show every Article id.
        classPaths.put(37, "com.welnolio.nfvideo.Engine.Business.Article.BusiGetArticleDetails");
        classPaths.put(38, "com.welnolio.nfvideo.Engine.Business.Article.BusiDelArticle");

        classPaths.put(39, "com.welnolio.nfvideo.Engine.Business.Article.BusiGetAritcleByFilm");

        // 用户互动类
        classPaths.put(80, "com.welnolio.nfvideo.Engine.Business.CommonApiLike.BusiLike");
        // Like ids 80 to 84 are put in ascending order. Id 85 from the same package is added near
        // the end of the method.
        classPaths.put(81, "com.welnolio.nfvideo.Engine.Business.CommonApiLike.BusiNoLike");
        classPaths.put(82, "com.welnolio.nfvideo.Engine.Business.CommonApiLike.BusiQueryLike");
        classPaths.put(83, "com.welnolio.nfvideo.Engine.Business.CommonApiLike.BusiCheckLike");
        classPaths.put(84, "com.welnolio.nfvideo.Engine.Business.CommonApiLike.BusiLikeList");

        // CommonApiComment entries begin at 90 to 93 here and reappear at 1201, 1250, 1750, 1800
        // and 1810.
        classPaths.put(90, "com.welnolio.nfvideo.Engine.Business.CommonApiComment.BusiQueryCommentCount");
        classPaths.put(91, "com.welnolio.nfvideo.Engine.Business.CommonApiComment.BusiPublishComment");
        classPaths.put(92, "com.welnolio.nfvideo.Engine.Business.CommonApiComment.BusiGetCommentList");
        classPaths.put(93, "com.welnolio.nfvideo.Engine.Business.CommonApiComment.BusiDelComment");

        classPaths.put(100, "com.welnolio.nfvideo.Engine.Business.CommonApiFeedback.BusiComplaint");
        classPaths.put(101, "com.welnolio.nfvideo.Engine.Business.CommonApiFeedback.BusiFeedback");

        // Favorite ids 110 to 114 form one unbroken run. The next free id above them, 115, is not
        // used anywhere in this method.
        classPaths.put(110, "com.welnolio.nfvideo.Engine.Business.CommonApiFavorite.BusiAddFavorite");
        classPaths.put(111, "com.welnolio.nfvideo.Engine.Business.CommonApiFavorite.BusiDelFavorite");
        classPaths.put(112, "com.welnolio.nfvideo.Engine.Business.CommonApiFavorite.BusiGetFavoriteCount");
        classPaths.put(113, "com.welnolio.nfvideo.Engine.Business.CommonApiFavorite.BusiGetFavoriteList");
        classPaths.put(114, "com.welnolio.nfvideo.Engine.Business.CommonApiFavorite.BusiCheckFavoriteSate");

        // 昵称唯一性校验
        classPaths.put(131, "com.welnolio.nfvideo.Engine.Business.UserInfo.BusiCheckNickNameUnique");

        //Crosswalk
        classPaths.put(132, "com.welnolio.nfvideo.Engine.Business.CrosswalkBusi.BusiCrossDownloadInfo");
        // Crosswalk occupies 132 to 134, directly after 131 from UserInfo and before the Home ids
        // that begin at 135.
        classPaths.put(133, "com.welnolio.nfvideo.Engine.Business.CrosswalkBusi.BusiDownloadCrosswalk");
        classPaths.put(134, "com.welnolio.nfvideo.Engine.Business.CrosswalkBusi.BusiUnzipCrosswalk");

        //获取banner信息
        classPaths.put(135, "com.welnolio.nfvideo.Engine.Business.Home.BusiBannerFetch");
        // 电影推荐
        classPaths.put(136, "com.welnolio.nfvideo.Engine.Business.Home.BusiMovieRecommend");
        // 影片列表推荐
        classPaths.put(137, "com.welnolio.nfvideo.Engine.Business.Home.BusiMovieListRecommend");

        // 文章推荐
        classPaths.put(138, "com.welnolio.nfvideo.Engine.Business.Home.BusiArticleRecommend");
        // 首页推荐
        classPaths.put(139, "com.welnolio.nfvideo.Engine.Business.Home.BusiHomeRecommend");

        //影片分类推荐
        classPaths.put(140, "com.welnolio.nfvideo.Engine.Business.Home.BusiFilmTypeRecommend");
        //首页自媒体推荐
        classPaths.put(141, "com.welnolio.nfvideo.Engine.Business.Home.BusiMeMediaRecommend");

        //邀请有礼
        classPaths.put(203, "com.welnolio.nfvideo.Engine.Business.Invite.BusiInviteLimAvl");
        // Invite holds 203 and 204 and FilmCard holds 200 to 202, with 205 for Film below. Because
        // four packages interleave in the 200s, a new id there must be checked against all of
        // them.
        classPaths.put(204, "com.welnolio.nfvideo.Engine.Business.Invite.BusiInviteVer");

        //影单
        classPaths.put(200, "com.welnolio.nfvideo.Engine.Business.FilmCard.BusiGetFilmCardList");
        classPaths.put(201, "com.welnolio.nfvideo.Engine.Business.FilmCard.BusiGetFilmCardInfo");
        classPaths.put(202, "com.welnolio.nfvideo.Engine.Business.FilmCard.BusiGetFilmCardByFilmId");

        //影片反馈
        classPaths.put(205, "com.welnolio.nfvideo.Engine.Business.Film.BusiFilmFeedBak");

        //long link
        classPaths.put(400, "com.welnolio.nfvideo.Engine.Business.LongLink.BusiLongLink");
        //更改消息中心计数
        classPaths.put(401, "com.welnolio.nfvideo.Engine.Business.CommonApi.BusiMsgUpdateCntRead");
        //评论回复与收藏点赞
        classPaths.put(450, "com.welnolio.nfvideo.Engine.Business.CommonApi.BusiGetCommentReplyCount");
        // Ids 450 to 453 all map into CommonApi, as does 401 above and 1411, 1521 and 1600 further
        // down.
        classPaths.put(451, "com.welnolio.nfvideo.Engine.Business.CommonApi.BusiGetCommentReplyList");
        classPaths.put(452, "com.welnolio.nfvideo.Engine.Business.CommonApi.BusiGetFavoriteLikeCount");
        classPaths.put(453, "com.welnolio.nfvideo.Engine.Business.CommonApi.BusiGetFavoriteLikeList");

        // Id 500 sits alone in its band, while 74 and 32 on the next lines go back into the low
        // Film and Article ranges. The array sorts each key wherever it is put.
        classPaths.put(500, "com.welnolio.nfvideo.Engine.Business.UgcWorks.BusiGetUserTimeline");
        classPaths.put(74, "com.welnolio.nfvideo.Engine.Business.UgcWorks.BusiGetWeMediaByFilmId");
        classPaths.put(32, "com.welnolio.nfvideo.Engine.Business.UgcWorks.BusiGetShiJieMix");
        // Search ids 550 to 558 are put in the order 550, 556, 558, 551, 552, 555, 553, 554, 557.
        // A lookup of 553 still finds BusiSearchKeyLink by binary search.
        classPaths.put(550, "com.welnolio.nfvideo.Engine.Business.Search.BusiSearchGlobal");
        classPaths.put(556, "com.welnolio.nfvideo.Engine.Business.Search.BusiSearchWorks");
        classPaths.put(558, "com.welnolio.nfvideo.Engine.Business.Search.BusiSearchUser");
        classPaths.put(551, "com.welnolio.nfvideo.Engine.Business.Search.BusiSearchDirector");
        classPaths.put(552, "com.welnolio.nfvideo.Engine.Business.Search.BusiSearchActor");
        classPaths.put(555, "com.welnolio.nfvideo.Engine.Business.Search.BusiSearchWorker");
        classPaths.put(553, "com.welnolio.nfvideo.Engine.Business.Search.BusiSearchKeyLink");
        classPaths.put(554, "com.welnolio.nfvideo.Engine.Business.Search.BusiSearchKeyHot");
        classPaths.put(557, "com.welnolio.nfvideo.Engine.Business.Search.BusiSearchKeyHotInside");

        // UgcWorks uses 530 here, 531 a few lines down, then 532 and 533 near the end of the
        // method.
        classPaths.put(530, "com.welnolio.nfvideo.Engine.Business.UgcWorks.BusiGetMeMediaDetails");

        //资源推荐
        classPaths.put(581, "com.welnolio.nfvideo.Engine.Business.CommonApiRec.BusiGetResourceRec");
        classPaths.put(582, "com.welnolio.nfvideo.Engine.Business.CommonApiRec.BusiGetSpecificRec");
        classPaths.put(583, "com.welnolio.nfvideo.Engine.Business.CommonApiRec.BusiGetIndexResourceRec");

        // Id 600 maps into the ServerCfg package, far from the 300 to 303 ServerCfg run.
        classPaths.put(600, "com.welnolio.nfvideo.Engine.Business.ServerCfg.BusiGetKeysCfg");
        classPaths.put(531, "com.welnolio.nfvideo.Engine.Business.UgcWorks.BusiGetMeMediaListInOutlook");
        classPaths.put(40, "com.welnolio.nfvideo.Engine.Business.Article.BusiGetArticleInOutlook");

        // Ids 650 to 652 belong to Home, whose other ids sit between 135 and 145.
        classPaths.put(650, "com.welnolio.nfvideo.Engine.Business.Home.BusiGetFilterDimens");
        classPaths.put(651, "com.welnolio.nfvideo.Engine.Business.Home.BusiGetMixFilterDimens");
        classPaths.put(652, "com.welnolio.nfvideo.Engine.Business.Home.BusiGetFilterResult");

        //索引项顺序
        classPaths.put(142, "com.welnolio.nfvideo.Engine.Business.Home.BusiGetIndexItemOrder");

        //缓存
        classPaths.put(951, "com.welnolio.nfvideo.Engine.Business.NetTask.BusiNetTask_CreateTask");
        // NetTask ids 951 to 967 are put in mixed order, starting 951, 954, 955, 952. Together
        // they fill the whole range with no gaps.
        classPaths.put(954, "com.welnolio.nfvideo.Engine.Business.NetTask.BusiNetTask_StartTask");
        classPaths.put(955, "com.welnolio.nfvideo.Engine.Business.NetTask.BusiNetTask_PauseTask");
        classPaths.put(952, "com.welnolio.nfvideo.Engine.Business.NetTask.BusiNetTask_DelTask");
        classPaths.put(956, "com.welnolio.nfvideo.Engine.Business.NetTask.BusiNetTask_GetCacheTime");
        classPaths.put(953, "com.welnolio.nfvideo.Engine.Business.NetTask.BusiNetTask_QueryTask");
        classPaths.put(957, "com.welnolio.nfvideo.Engine.Business.NetTask.BusiNetTask_CreateStartTask");
        classPaths.put(958, "com.welnolio.nfvideo.Engine.Business.NetTask.BusiNetTask_AddCacheTask");
        classPaths.put(959, "com.welnolio.nfvideo.Engine.Business.NetTask.BusiUpdateCacheTask");
        classPaths.put(960, "com.welnolio.nfvideo.Engine.Business.NetTask.BusiNetTask_CacheTaskOpt");
        classPaths.put(961, "com.welnolio.nfvideo.Engine.Business.NetTask.BusiNetTask_JudgeTaskIsFinish");
        classPaths.put(962, "com.welnolio.nfvideo.Engine.Business.NetTask.BusiNetTask_GetTaskUrl");
        classPaths.put(963, "com.welnolio.nfvideo.Engine.Business.NetTask.BusiNetTask_UpdateWatchTime");
        classPaths.put(964, "com.welnolio.nfvideo.Engine.Business.NetTask.BusiNetTask_QueryTaskForPlay");
        classPaths.put(965, "com.welnolio.nfvideo.Engine.Business.NetTask.BusiModCachePath");
        classPaths.put(966, "com.welnolio.nfvideo.Engine.Business.NetTask.BusiNetTask_DelSDCardTask");
        classPaths.put(967, "com.welnolio.nfvideo.Engine.Business.NetTask.BusiNetTask_CheckSDCardTaskDir");

        //投屏
        classPaths.put(1301, "com.welnolio.nfvideo.Engine.Business.CastScreen.BusiGetCastRidrectionURL");
        // Cast screen ids 1301 and 1302 stand alone in the 1300s apart from the Curiousness and
        // StartApp ids that begin at 1351.
        classPaths.put(1302, "com.welnolio.nfvideo.Engine.Business.CastScreen.BusiGetCastPlaySourceURL");

        //历史记录
        classPaths.put(721, "com.welnolio.nfvideo.Engine.Business.WatchHistory.BusiGetWatchHistoryList");
        // WatchHistory ids 721 to 728 are put in the order 721, 725, 722, 726, 723, 724, 727, 728.
        // Every value in that range is taken.
        classPaths.put(725, "com.welnolio.nfvideo.Engine.Business.WatchHistory.BusiSendWatchHistoryList");
        classPaths.put(722, "com.welnolio.nfvideo.Engine.Business.WatchHistory.BusiDistributeSendWatchHistoryList");
        classPaths.put(726, "com.welnolio.nfvideo.Engine.Business.WatchHistory.BusiLongSendWatchHistory");
        classPaths.put(723, "com.welnolio.nfvideo.Engine.Business.WatchHistory.BusiDelWatchHistory");
        classPaths.put(724, "com.welnolio.nfvideo.Engine.Business.WatchHistory.BusiMeageWatchHistoryForLogin");

        //观看时长
        classPaths.put(727, "com.welnolio.nfvideo.Engine.Business.WatchHistory.BusiGetwatchTime");
        classPaths.put(728, "com.welnolio.nfvideo.Engine.Business.WatchHistory.BusiSendwatchTime");

        //影单
        classPaths.put(811, "com.welnolio.nfvideo.Engine.Business.FilmCard.BusiAddFilmCard");
        // FilmCard continues at 811 to 813, separate from its 200 to 202 run above.
        classPaths.put(812, "com.welnolio.nfvideo.Engine.Business.FilmCard.BusiDelFilmCard");
        classPaths.put(813, "com.welnolio.nfvideo.Engine.Business.FilmCard.BusiGetRecommendFilmCardList");

        //话题
        classPaths.put(731, "com.welnolio.nfvideo.Engine.Business.Topic.BusiGetTopicList");
        // Topic ids 731 to 735 are put here, and 736 is added much later.
        classPaths.put(732, "com.welnolio.nfvideo.Engine.Business.Topic.BusiGetRecomTopicList");
        classPaths.put(733, "com.welnolio.nfvideo.Engine.Business.Topic.BusiGetTopicDetail");
        classPaths.put(734, "com.welnolio.nfvideo.Engine.Business.Topic.BusiCreateTopic");
        //话题搜索
        classPaths.put(735, "com.welnolio.nfvideo.Engine.Business.Topic.BusiSearchTopic");

        //网络监听
        classPaths.put(901, "com.welnolio.nfvideo.Engine.Business.Network.BusiNetworkMonitor");
        //获取推送消息列表
        classPaths.put(751, "com.welnolio.nfvideo.Engine.Business.Notification.BusiGetNotificationList");
        // Notification ids 751 to 754 are put in ascending order.
        classPaths.put(752, "com.welnolio.nfvideo.Engine.Business.Notification.BusiGetMsgList");
        classPaths.put(753, "com.welnolio.nfvideo.Engine.Business.Notification.BusiSendMessage");
        classPaths.put(754, "com.welnolio.nfvideo.Engine.Business.Notification.BusiMsgHaveRead");

        //绑定推送信息
        classPaths.put(1000, "com.welnolio.nfvideo.Engine.Business.Login.BusiPushBind");
        //解绑推送信息
        classPaths.put(1001, "com.welnolio.nfvideo.Engine.Business.Login.BusiPushUnBind");

        //启动配置
        classPaths.put(304, "com.welnolio.nfvideo.Engine.Business.StartApp.BusiGetStartCfg");
        //启动应用
        classPaths.put(305, "com.welnolio.nfvideo.Engine.Business.StartApp.BusiStartApp");
        //启动更新web插件
        classPaths.put(306, "com.welnolio.nfvideo.Engine.Business.StartApp.BusiStarUpdateWebPlugins");

        /* *********** 短影评 ************************/
        //发布短影评
        classPaths.put(1101, "com.welnolio.nfvideo.Engine.Business.ShortComment.BusiPublishShortComment");
        //获取短影评列表
        classPaths.put(1102, "com.welnolio.nfvideo.Engine.Business.ShortComment.BusiGetShortCommentList");
        //获取短影评详情
        classPaths.put(1103, "com.welnolio.nfvideo.Engine.Business.ShortComment.BusiGetShortCommentDetail");
        //删除短影评
        classPaths.put(1104, "com.welnolio.nfvideo.Engine.Business.ShortComment.BusiDelShortComment");
        //获取示例影片
        classPaths.put(75, "com.welnolio.nfvideo.Engine.Business.Film.BusiExampleFilm");
        //影片标签接口
        classPaths.put(1154, "com.welnolio.nfvideo.Engine.Business.Film.BusiFilmTag");
        //影人相关接口
        classPaths.put(1151, "com.welnolio.nfvideo.Engine.Business.FilmWorker.BusiFilmWorkerContent");
        // FilmWorker uses 1151 to 1153 and later 1155, while 1154 between them maps to the Film
        // package.
        classPaths.put(1152, "com.welnolio.nfvideo.Engine.Business.FilmWorker.BusiFilmWorkerFilm");
        classPaths.put(1153, "com.welnolio.nfvideo.Engine.Business.FilmWorker.BusiFilmWorkerPic");
        //媒体展示配置
        classPaths.put(143, "com.welnolio.nfvideo.Engine.Business.Home.BusiGetMediaDisplayConfig");
        //专业评论列表
        classPaths.put(1201, "com.welnolio.nfvideo.Engine.Business.CommonApiComment.BusiGetProfessionalCommentList");

        // Id 1250 is another CommonApiComment entry and has no neighbours in its band.
        classPaths.put(1250, "com.welnolio.nfvideo.Engine.Business.CommonApiComment.BusiGetHotCommentList");
        //好奇心接口
        classPaths.put(1351, "com.welnolio.nfvideo.Engine.Business.Curiousness.BusiGetCuriousnessList");
        // Curiousness uses 1351 to 1354, put in the order 1351, 1353, 1352, 1354, plus 1674 in the
        // community block below.
        classPaths.put(1353, "com.welnolio.nfvideo.Engine.Business.Curiousness.BusiPublishCuriousness");
        classPaths.put(1352, "com.welnolio.nfvideo.Engine.Business.Curiousness.BusiGetCuriousnessDetail");
        classPaths.put(1354, "com.welnolio.nfvideo.Engine.Business.Curiousness.BusiDelCuriousness");
        //相关自媒体推荐接口
        classPaths.put(532, "com.welnolio.nfvideo.Engine.Business.UgcWorks.BusiGetWeMediaRelateRec");
        //相关文章
        classPaths.put(41, "com.welnolio.nfvideo.Engine.Business.Article.BusiGetRelateArticle");
        //关联影人作品接口
        classPaths.put(1155, "com.welnolio.nfvideo.Engine.Business.FilmWorker.BusiGetRelateFilmWorks");
        //影单关联影片列表
        classPaths.put(76, "com.welnolio.nfvideo.Engine.Business.Film.BusiGetFilmlistRelateFilm");
        //根据关键字获取影单接口
        classPaths.put(77, "com.welnolio.nfvideo.Engine.Business.Film.BusiGetFilmlistByKeyword");
        //启动应用 获取兴趣影片
        classPaths.put(1360, "com.welnolio.nfvideo.Engine.Business.StartApp.BusiStartGetInterestFilm");
        //启动应用 上传兴趣影片
        classPaths.put(1361, "com.welnolio.nfvideo.Engine.Business.StartApp.BusiStartSetInterestRes");
        // Ids 1411 and 1521 each stand alone in their hundreds band.
        classPaths.put(1411, "com.welnolio.nfvideo.Engine.Business.CommonApi.BusiGetModelManifest");
        classPaths.put(1521, "com.welnolio.nfvideo.Engine.Business.CommonApi.BusiGetNewsFlash");
        //首页资源推荐接口
        classPaths.put(144, "com.welnolio.nfvideo.Engine.Business.Home.BusiGetRecResInfoList");
        //获取广告信息
        classPaths.put(1600, "com.welnolio.nfvideo.Engine.Business.CommonApi.BusiGetAdsInfo");
        // Ids 1671 to 1674 mix three packages: Community, Column and Curiousness.
        classPaths.put(1671, "com.welnolio.nfvideo.Engine.Business.Community.BusiGetFeaturedTop3");
        classPaths.put(1672, "com.welnolio.nfvideo.Engine.Business.Community.BusiGetFeaturedContentList");
        classPaths.put(1673, "com.welnolio.nfvideo.Engine.Business.Column.BusiGetColumnList");
        classPaths.put(1674, "com.welnolio.nfvideo.Engine.Business.Curiousness.BusiGetCuriousnessListInCommunity");

        // Channel ids 1621 and 1622 are put after 1671 to 1674, which the sorted array places
        // below them.
        classPaths.put(1621, "com.welnolio.nfvideo.Engine.Business.Channel.BusiGetChannelFilm");
        classPaths.put(1622, "com.welnolio.nfvideo.Engine.Business.Channel.BusiGetChannelTV");

        //专栏
        classPaths.put(1721, "com.welnolio.nfvideo.Engine.Business.SpecialColumn.BusiGetSpecialColumnList");
        // SpecialColumn holds 1721 and 1722.
        classPaths.put(1722, "com.welnolio.nfvideo.Engine.Business.SpecialColumn.BusiGetSpecialColumnContent");
        //加载更多资源推荐
        classPaths.put(145, "com.welnolio.nfvideo.Engine.Business.Home.BusiIndexGetMoreRecommend");

        //查询相关资源
        classPaths.put(1730, "com.welnolio.nfvideo.Engine.Business.CommonApiRelate.BusiGetRelateRes");
        //根据资源获取好友
        classPaths.put(1750, "com.welnolio.nfvideo.Engine.Business.CommonApiComment.BusiGetFriendsByRes");
        //获取影片各集信息
        classPaths.put(1760, "com.welnolio.nfvideo.Engine.Business.Film.BusiQueryFilmEpisodeInfo");
        //获取话题相关列表
        classPaths.put(736, "com.welnolio.nfvideo.Engine.Business.Topic.BusiGetRelateTopicList");
        //赞的接口
        classPaths.put(85, "com.welnolio.nfvideo.Engine.Business.CommonApiLike.BusiGetLikeListWithAllType");
        //获取影包集合
        classPaths.put(1790, "com.welnolio.nfvideo.Engine.Business.Film.BusiGetFilmPkg");
        //获取好友评论列表
        classPaths.put(1800, "com.welnolio.nfvideo.Engine.Business.CommonApiComment.BusiGetFriendCommentList");
        //获取看完视频界面评论列表
        classPaths.put(1810, "com.welnolio.nfvideo.Engine.Business.CommonApiComment.BusiGetVideoFinishCommentList");
        //查询影片下载信息
        classPaths.put(1820, "com.welnolio.nfvideo.Engine.Business.Film.BusiQueryFilmDownloadInfo");
        //求片接口
        classPaths.put(1821, "com.welnolio.nfvideo.Engine.Business.CommonApiAsk.BusiAsk");
        classPaths.put(1822, "com.welnolio.nfvideo.Engine.Business.CommonApiAsk.BusiCancelAsk");
        classPaths.put(1822, "com.welnolio.nfvideo.Engine.Business.CommonApiAsk.BusiCancelAsk");
        // CommonApiAsk spans 1821 to 1823, and 1823 is the largest id in the table.
        classPaths.put(1823, "com.welnolio.nfvideo.Engine.Business.CommonApiAsk.BusiQueryAskState");
        //删除自媒体
        classPaths.put(533, "com.welnolio.nfvideo.Engine.Business.UgcWorks.BusiDelMemedia");
    }


    /**
     * Returns the class name registered for busiType, or null when the id has no entry or the map
     * was never built. Example: 556 gives
     * "com.welnolio.nfvideo.Engine.Business.Search.BusiSearchWorks", while 8, which is never put,
     * gives null. Callers must handle null. No lock is taken because the map is only written in
     * initMap, which getInstance runs under its lock before handing out the instance.
     */
    public String getClassPath(int busiType) {
        // className stays null in both failure cases below, so a null result does not tell an
        // unbuilt map apart from an unknown id.
        String className;

        // True only for an object made through the implicit constructor, because getInstance
        // always runs initMap before returning.
        if (classPaths == null) {
            className = null;

        } else {
            // SparseArray.get returns null for an absent key. Ids such as 0, negatives, or gaps
            // like 9 and 29 all come back as null here.
            className = classPaths.get(busiType);
            if (className == null) {
                className = null;
            }
        }

        // The string is handed back as stored, with no check that a class of that name exists.
        return className;
    }
}
