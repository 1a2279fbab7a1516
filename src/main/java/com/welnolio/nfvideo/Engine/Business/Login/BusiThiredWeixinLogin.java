package com.welnolio.nfvideo.Engine.Business.Login;

/**
 * Signs in with a WeChat account (busi 21), as BuisThiredQQLogin does.
 */
public class BusiThiredWeixinLogin extends BuisThiredQQLogin {
    @Override
    protected String platform() {
        return "weixin";
    }
}
