// Stand-in for the Umeng share SDK (not served): the web link card under its shrunk name.
package com.umeng.socialize.media;

/**
 * The web link card as some callers name it.
 */
public class m extends UMWeb {
    public m(String url) {
        super(url);
    }
}
