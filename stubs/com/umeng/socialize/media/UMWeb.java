// Stand-in for the Umeng share SDK (not served): a web link card to share.
package com.umeng.socialize.media;

/**
 * A web page to share: url, title, thumbnail and description, under the names its callers use
 * (b is the title, a the thumbnail or the description). The stand-in sends it nowhere, so it keeps
 * none of them.
 */
public class UMWeb {
    public UMWeb(String url) {
    }

    public void b(String title) {
    }

    public void a(UMImage thumb) {
    }

    public void a(String description) {
    }

    public void setTitle(String title) {
    }

    public void setThumb(UMImage thumb) {
    }

    public void setDescription(String description) {
    }
}
