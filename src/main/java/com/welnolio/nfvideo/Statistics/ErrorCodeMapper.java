package com.welnolio.nfvideo.Statistics;

/**
 * Maps an error code to the error class that the outside platforms get: 1 play engine (bits
 * 0x1400), 2 network (bits 0x1800), 3 any other, the same order as StatisticsManager2 tells
 * them apart.
 */
public class ErrorCodeMapper {
    private static final ErrorCodeMapper instance = new ErrorCodeMapper();

    public static ErrorCodeMapper getInstance() {
        return instance;
    }

    public int map(int errorCode) {
        if ((errorCode & 0x1400) == 0x1400) {
            return 1;
        }
        return (errorCode & 0x1800) == 0x1800 ? 2 : 3;
    }
}
