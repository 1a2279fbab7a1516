package com.welnolio.nfvideo.Engine.Business.FileUpload;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the image file "upload_file_path" (busi 17): the file goes to the server in the request,
 * as "file_name" and base64 "file_data"; event 41 with the URL the server serves it at, or 42.
 */
public class BusiImgUpload extends BusinessBase {
    private final String pathKey;

    public BusiImgUpload() {
        this("upload/image", "upload_file_path");
    }

    protected BusiImgUpload(String path, String pathKey) {
        super(path, 41, 42);
        this.pathKey = pathKey;
    }

    /**
     * The file, read as the request is sent; without one the server refuses the request and event
     * 42 follows.
     */
    @Override
    protected File file() {
        File file = new File(request.optString(pathKey));
        return file.isFile() ? file : null;
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = data.getString("url");
    }
}
