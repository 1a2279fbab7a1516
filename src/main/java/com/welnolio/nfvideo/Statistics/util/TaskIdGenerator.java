package com.welnolio.nfvideo.Statistics.util;

import java.util.UUID;

/**
 * Makes the unique id of each play task.
 */
public class TaskIdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString();
    }
}
