package com.welnolio.nfvideo.Engine.Business.FileUpload;

/**
 * Uploads the video file "file_path" (busi 130), as BusiImgUpload does: event 41 with its URL, or 42.
 */
public class BusiUploadVideo extends BusiImgUpload {
    public BusiUploadVideo() {
        super("upload/video", "file_path");
    }
}
