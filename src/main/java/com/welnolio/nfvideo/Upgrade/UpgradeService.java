/*
 * Runs the update download in a bound service and reports the outcome. A client binds, registers
 * IUpdateCallBack listeners and calls startUpdate with the expected md5 and url, which stores them
 * and starts a run. If the file at PathConfig.apkFile already matches the md5, listeners are told
 * at once and the service stops; otherwise an UpdateTask is built and queued. Download events pass
 * through downloadListener into UpdateHandler. The handler forwards progress and states to the
 * local UpgradeCallback and checks the md5 when a download ends; on a match it notifies the
 * listeners and stops the service. While isUpdating is set, startUpdate refuses a second request.
 */
package com.welnolio.nfvideo.Upgrade;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.welnolio.nfvideo.App.Settings.PathConfig;
import com.yunfan.base.utils.FileHashUtils;
import com.yunfan.base.utils.Log;
import com.yunfan.base.utils.StringUtils;
import com.yunfan.base.utils.downloadmanager.listener.DownloadState;
import com.yunfan.base.utils.downloadmanager.listener.DownloadStateListener;
import com.yunfan.base.utils.network.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

public class UpgradeService extends Service {
	private static final String TAG = "FilmtalentUpdateService";

	/**
	 * Filled by registerCallback and emptied in onDestroy; a callback registered twice is notified
	 * twice.
	 */
	private List<IUpdateCallBack> callbacks = null;
	/**
	 * Built while the service object is constructed, so handleMessage runs on that thread's
	 * looper, whatever thread the download listener reports on.
	 */
	private Handler handler = new UpdateHandler();
	private String md5;
	private String url;
	private boolean isUpdating = false;
	private UpgradeCallback callback;

	private final IUpdateRemoteService.Stub binder = new IUpdateRemoteService.Stub() {
		@Override
		public void registerCallback(IUpdateCallBack callBack) throws RemoteException {
			callbacks.add(callBack);
		}

		@Override
		public void unregisterCallback(IUpdateCallBack callback) throws RemoteException {
			callbacks.remove(callback);
		}

		@Override
		public boolean startUpdate(String md5, String url) throws RemoteException {
			Log.d(TAG, "startUpdate isUpdating=" + isUpdating);
			// Returns false without touching md5 or url while a run is active, so the caller knows
			// its request was dropped.
			if (!isUpdating) {
				UpgradeService.this.md5 = md5;
				UpgradeService.this.url = url;
				UpgradeService.this.startUpdate();
				return true;
			} else {
				return false;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");
		callbacks = new ArrayList<>();
		callback = new UpgradeCallbackImpl(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG, "onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		callbacks.clear();
		callback.release();
	}

	@Override
	public void onLowMemory() {
		Log.d(TAG, "onLowMemory");
		super.onLowMemory();
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.d(TAG, "onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		Log.d(TAG, "onRebind");
		super.onRebind(intent);
	}
	
	private void startUpdate() {
		// With no network only onStart is reported and isUpdating stays false, so a later request
		// can try again.
		if(!NetworkUtils.isNetworkConnected(this)){
			callback.onStart();
			Log.d(TAG, "无网络，没法更新");
			return;
		}
		isUpdating = true;
		// Depends on md5 having been stored first, as the binder's startUpdate does before calling
		// here.
		if (isAlreadyDownloaded()) {
			for (IUpdateCallBack callback : callbacks) {
				try {
					callback.onUpdateFinished(true);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
			Log.d(TAG, "downloadUpdate 不用下载，上次下载过了");
			callback.onVerified(true);
			isUpdating = false;
			stopSelf();
			return;
		}
		if (StringUtils.isEmpty(url)) {
			isUpdating = false;
			return;
		}

		Log.d(TAG, "开始下载新版本的APK");

		UpdateTask.Builder builder = new UpdateTask.Builder(this);
		builder.setUrl(url);
		builder.setTaskId(url);
		builder.setSavePath(PathConfig.apkFile);
		builder.setListener(downloadListener);

		UpdateTask mutiDownloadTask = builder.build();
		int ret = mutiDownloadTask.enqueue();
		mutiDownloadTask.remove();
		Log.d(TAG, "DownloadUpdate ret=" + ret);
	}

	private DownloadStateListener downloadListener = new DownloadStateListener() {

		@Override
		public void onDownloadStateChanged(DownloadState state) {

			if (state == null) {
				return;
			}
			Log.d(TAG, "onDownloadStateChanged   state=" + state.getState());
			// state 3 is a running download: report its progress instead of the state
			if (state.getState() != 3) {
				// arg1 carries the state code over to the handler's thread.
				Message msg = handler.obtainMessage(UpdateHandler.MSG_STATE_CHANGED);
				msg.arg1 = state.getState();
				msg.sendToTarget();
			} else {
				Message msg = handler.obtainMessage(UpdateHandler.MSG_PROGRESS);
				msg.arg1 = state.getProgress();
				msg.sendToTarget();
			}

		}
	};

	private class UpdateHandler extends Handler {
		public final static int MSG_STATE_CHANGED = 1;
		public final static int MSG_PROGRESS = 2;

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			boolean isSuc = false;
			switch (msg.what) {
				case MSG_STATE_CHANGED:
					switch (msg.arg1) {
						// 0: download finished, -1: download failed
						case -1:
						case 0:
							// -1 and 0 share one branch, and only 0 counts as success.
							if (msg.arg1 != 0) {
								isSuc = false;
							} else {
								isSuc = true;
							}
							if(callback != null){
								callback.onFinish(isSuc);
							}

							// The md5 is checked even after a failed download, but it is used only
							// when isSuc is true.
							boolean isMd5Correct = FileHashUtils.checkMd5(md5, PathConfig.apkFile);

							if (isSuc) {
								callback.onVerified(isMd5Correct);
								if (isMd5Correct) {
									for (IUpdateCallBack callback : callbacks) {
										try {
											callback.onUpdateFinished(true);
										} catch (RemoteException e) {
											e.printStackTrace();
										}
									}

									// Stops only when the file verifies. A wrong md5 leaves the
									// service running with isUpdating cleared, so startUpdate can
									// be called again.
									stopSelf();
								}
							}
							isUpdating = false;
							break;
						// States 2 and 4 go to onError without clearing isUpdating.
						case 2:
							callback.onError();
							break;
						case 4:
							callback.onError();
							break;
						default:
							break;
					}
					break;
				case MSG_PROGRESS:
					callback.onProgress(msg.arg1);
					break;
			}

		}
	}

	/**
	 * True only when the file exists and its md5 equals the one passed to startUpdate.
	 */
	private boolean isAlreadyDownloaded() {
		return FileHashUtils.exists(PathConfig.apkFile)
				&& FileHashUtils.checkMd5(md5, PathConfig.apkFile);
	}

}
