// Stand-in for the maker's unpublished base library: file checks by MD5.
package com.yunfan.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File existence and MD5 checks.
 */
public class FileHashUtils {
    public static boolean exists(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * True when the file's MD5 equals md5 (hex, any case); false when it differs or can't be read.
     */
    public static boolean checkMd5(String md5, String path) {
        if (md5 == null || !exists(path)) {
            return false;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(path);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    digest.update(buf, 0, n);
                }
            } finally {
                in.close();
            }
            return StringUtils.bytesToHex(digest.digest(), false).equalsIgnoreCase(md5);
        } catch (IOException | java.security.NoSuchAlgorithmException e) {
            return false;
        }
    }
}
