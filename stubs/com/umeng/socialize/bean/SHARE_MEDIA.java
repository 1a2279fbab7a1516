// Stand-in for the Umeng share SDK (not served): the share and sign-in platforms.
package com.umeng.socialize.bean;

/**
 * Platforms a share or a third-party sign-in goes to.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
