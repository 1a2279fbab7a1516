package com.welnolio.nfvideo.App.Busi;

/**
 * Values of "upload_file_type" in upload requests.
 */
public class FileTypes {
    public static final String IMAGE = "image";
}
