// Stand-in for the maker's unpublished base library: hashing of bytes.
package com.yunfan.base.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes with MD5.
 */
public class HashUtils {
    public static byte[] hash(byte[] data) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("MD5").digest(data);
    }
}
