// Stand-in for the maker's unpublished live-streaming engine: its native library entry.
package com.yunfan.yflive.jni;

/**
 * The native library entry of the live engine; the stand-in loads no library.
 */
public class LiveJni {
    private static final LiveJni INSTANCE = new LiveJni();

    public static LiveJni getInstance() {
        return INSTANCE;
    }

    public String getVersion() {
        return "stand-in";
    }
}
