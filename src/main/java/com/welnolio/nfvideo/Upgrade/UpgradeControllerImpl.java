package com.welnolio.nfvideo.Upgrade;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.content.FileProvider;

import com.welnolio.nfvideo.App.Settings.PathConfig;
import com.welnolio.nfvideo.App.config.AppConfig;
import com.welnolio.nfvideo.BuildConfig;
import com.welnolio.nfvideo.Engine.Business.Base.BusinessBase;
import com.yunfan.base.utils.Log;

import java.io.File;
import java.net.URL;

import org.json.JSONObject;

/**
 * The upgrade: init asks the server (upgrade/check) whether a newer version than this one
 * exists; start has UpgradeService download its package, and stop lets the service go. A forced
 * upgrade starts the download as soon as the check finds it; with auto install (the default) the
 * downloaded package is opened for install.
 */
public class UpgradeControllerImpl implements UpgradeController {
    private static final String TAG = "UpgradeController";
    private Context context;
    private volatile boolean forced;
    private volatile boolean autoInstall = true;
    private volatile String url;
    private volatile String md5;
    private boolean bound;
    private IUpdateRemoteService service;

    private final IUpdateCallBack.Stub updateCallback = new IUpdateCallBack.Stub() {
        @Override
        public void onUpdateFinished(boolean isSuc) {
            if (isSuc && autoInstall) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // the installer reads the package through the app's file provider
                Uri apk = FileProvider.getUriForFile(context, context.getPackageName() + ".files", new File(PathConfig.apkFile));
                intent.setDataAndType(apk, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = IUpdateRemoteService.Stub.asInterface(binder);
            try {
                service.registerCallback(updateCallback);
                service.startUpdate(md5, url);
            } catch (RemoteException e) {
                Log.e(TAG, "can't start the download: " + e);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    @Override
    public void init(Context ctx) {
        context = ctx.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                check();
            }
        }, "upgrade-check").start();
    }

    private void check() {
        try {
            JSONObject reply = BusinessBase.post("upgrade/check", new JSONObject().put("version_code", BuildConfig.VERSION_CODE));
            JSONObject data = reply.optJSONObject("data");
            if (reply.optInt("code", -1) != 0 || data == null || data.optInt("version_code") <= BuildConfig.VERSION_CODE) {
                return;
            }
            md5 = data.optString("md5");
            // a url relative to the server's address is taken as under it
            url = new URL(new URL(AppConfig.SERVER_URL), data.optString("url")).toString();
            if (forced) {
                start();
            }
        } catch (Exception e) {
            Log.e(TAG, "upgrade check failed: " + e);
        }
    }

    /**
     * Downloads the newer package that the check found; nothing before that.
     */
    @Override
    public synchronized void start() {
        if (url != null && !bound) {
            bound = context.bindService(new Intent(context, UpgradeService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public synchronized void stop() {
        if (!bound) {
            return;
        }
        if (service != null) {
            try {
                service.unregisterCallback(updateCallback);
            } catch (RemoteException e) {
                Log.e(TAG, "can't unregister: " + e);
            }
            service = null;
        }
        context.unbindService(connection);
        bound = false;
    }

    @Override
    public void setForced(boolean isForced) {
        forced = isForced;
    }

    @Override
    public void setAutoInstall(boolean isNotify) {
        autoInstall = isNotify;
    }
}
