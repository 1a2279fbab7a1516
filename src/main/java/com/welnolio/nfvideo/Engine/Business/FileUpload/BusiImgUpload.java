package com.welnolio.nfvideo.Engine.Business.FileUpload;

import android.util.Base64;

import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.welnolio.nfvideo.Event.EventParams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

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

    @Override
    public void run() {
        File file = new File(request.optString(pathKey));
        try {
            InputStream in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            for (int n; (n = in.read(chunk)) > 0; ) {
                bytes.write(chunk, 0, n);
            }
            in.close();
            request.put("file_name", file.getName());
            request.put("file_data", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException | JSONException e) {
            // sent without the file, the server refuses it and event 42 follows
        }
        super.run();
    }

    @Override
    protected void onSuccess(JSONObject data, EventParams params) throws JSONException {
        params.obj = data.getString("url");
    }
}
