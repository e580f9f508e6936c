/*
 * Download listener that reacts to a task's lifecycle: pending, status-change, completion and
 * failure events post the DownloadInfo to the app EventBus, and completion hands the saved file to
 * DownloadManager.installPackage.
 */
package com.prirara.taper.download;

import android.app.Activity;

import com.prirara.taper.downloader.core.DownloadInfo;
import com.prirara.taper.downloader.listener.TaskListener;
import com.prirara.taper.manager.EventBus;
import com.prirara.taper.util.ToastUtils;

import java.io.File;

public class DownloadCallback extends TaskListener {

    private final Activity activity;

    /**
     * The activity is kept so completion can install from it; the info argument is not stored.
     */
    public DownloadCallback(Activity activity, DownloadInfo info) {
        this.activity = activity;
    }

    @Override
    public void onPending(DownloadInfo info) {
        EventBus.getInstance().post(info);
    }

    @Override
    public void onStatusChanged(DownloadInfo info) {
        EventBus.getInstance().post(info);
        // Only statuses 1 and 4 call refreshUi; any other value only posts the event.
        switch (info.getStatus()) {
            case 1:
                refreshUi();
                break;
            case 4:
                refreshUi();
                break;
            default:
        }
    }

    @Override
    public void onComplete(DownloadInfo info) {
        EventBus.getInstance().post(info);
        refreshUi();
        DownloadManager.installPackage(activity, new File(info.getSavePath()), info);
        afterInstall(info);
    }

    @Override
    public void onPaused(DownloadInfo info) {
        refreshUi();
    }

    @Override
    public void onFailed(DownloadInfo task, String errorCode, Exception e) {
        ToastUtils.showToast(errorCode);
        EventBus.getInstance().post(task);
        refreshUi();
    }

    private void afterInstall(DownloadInfo info) {

    }

    private void refreshUi() {

    }
}
