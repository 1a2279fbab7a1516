package com.welnolio.nfvideo.App.Navigation;

/**
 * Colours set from code, as ARGB ints.
 */
public class AppColors {
    /** Behind an image while it loads or when it is missing. */
    public static final int IMAGE_PLACEHOLDER = 0xFFDDDDDD;
    /** The grey behind page content and its loading and error states. */
    public static final int PAGE_BACKGROUND = 0xFFF5F5F5;
}
