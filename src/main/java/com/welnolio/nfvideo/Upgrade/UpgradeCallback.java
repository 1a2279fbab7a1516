/*
 * Receives the stages of an update download: start, progress, finish, verification, error, cancel
 * and release.
 */
package com.welnolio.nfvideo.Upgrade;

public interface UpgradeCallback {
    public void onStart();
    public void onProgress(int progress);
    public void onFinish(boolean isSuc);
    public void onError();
    public void onVerified(boolean isSuc);
    public void onCancel();
    public void release();
}
