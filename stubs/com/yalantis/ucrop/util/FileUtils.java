// Stand-in for the uCrop library (not served): the file path of a crop result.
package com.yalantis.ucrop.util;

import android.content.Context;
import android.net.Uri;

/**
 * The local path behind a file uri (crop results are file uris), else null.
 */
public class FileUtils {
    public static String getPath(Context context, Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }
}
