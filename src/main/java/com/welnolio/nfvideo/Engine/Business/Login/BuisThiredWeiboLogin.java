package com.welnolio.nfvideo.Engine.Business.Login;

/**
 * Signs in with a Weibo account (busi 20), as BuisThiredQQLogin does.
 */
public class BuisThiredWeiboLogin extends BuisThiredQQLogin {
    @Override
    protected String platform() {
        return "weibo";
    }
}
