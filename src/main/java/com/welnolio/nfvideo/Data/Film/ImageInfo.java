/*
 * Holds a thumb link and a raw image link as strings. Both start null, unlike the empty-string
 * defaults used elsewhere in these classes.
 */
package com.welnolio.nfvideo.Data.Film;

import com.welnolio.nfvideo.Data.BaseData;

public class ImageInfo extends BaseData {

    private String thumb;
    private String raw;

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getRaw() {
        return raw;
    }

    public void setRaw(String raw) {
        this.raw = raw;
    }
}
