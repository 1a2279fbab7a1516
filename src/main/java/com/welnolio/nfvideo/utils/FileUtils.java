/*
 * Reads a whole asset into memory in 8 KB chunks and decodes it as UTF-8.
 */
package com.welnolio.nfvideo.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * The text of an asset file, or "" when it can't be read.
     */
    public static String readText(Context context, String assetName) {
        try {
            InputStream in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            // A missing asset and a read error look the same to the caller: both give an empty
            // string.
            return "";
        }
    }
}
