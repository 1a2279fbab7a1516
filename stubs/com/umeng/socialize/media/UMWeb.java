// Stand-in for the Umeng share SDK (not served): a web link card to share.
package com.umeng.socialize.media;

/**
 * A web page to share: url, title, thumbnail and description. The stand-in sends it nowhere, so it
 * keeps none of them.
 */
public class UMWeb {
    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
