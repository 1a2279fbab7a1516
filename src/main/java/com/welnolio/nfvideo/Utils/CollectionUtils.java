package com.welnolio.nfvideo.Utils;

import java.util.Collection;

/**
 * Checks on collections.
 */
public class CollectionUtils {

    /** True for null or no elements. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
