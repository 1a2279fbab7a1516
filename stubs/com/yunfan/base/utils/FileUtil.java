// Stand-in for the maker's unpublished base library: local file checks.
package com.yunfan.base.utils;

import java.io.File;
import java.util.Locale;

/**
 * Checks on picked local files.
 */
public class FileUtil {
    private static final String[] IMAGE_TYPES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    /** An existing file whose name ends in an image extension. */
    public static boolean isSupportedImage(String path) {
        if (!isFileExist(path)) {
            return false;
        }
        String name = path.toLowerCase(Locale.US);
        for (String type : IMAGE_TYPES) {
            if (name.endsWith(type)) {
                return true;
            }
        }
        return false;
    }

    /** Size in bytes, 0 for a missing file. */
    public static long getFileSize(String path) {
        return path == null ? 0 : new File(path).length();
    }
}
