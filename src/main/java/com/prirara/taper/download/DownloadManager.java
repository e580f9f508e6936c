/*
 * Process-wide entry point for game downloads backed by the shared DownloadStore. startDownload
 * checks the network and then takes one of three paths: it validates a Game and builds a new task
 * from it, restarts a stored task, or restarts every task the store lists. Each path ends in
 * enqueue, which pairs the task with a new DownloadCallback and hands both to the store. Static
 * helpers convert between Game and DownloadInfo and install a finished package.
 */
package com.prirara.taper.download;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.prirara.taper.bean.Game;
import com.prirara.taper.downloader.core.DownloadInfo;
import com.prirara.taper.downloader.core.DownloadStore;
import com.prirara.taper.downloader.core.DownloadStoreProvider;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.DialogUtils;
import com.prirara.taper.util.FileUtils;
import com.prirara.taper.util.NetworkUtils;
import com.prirara.taper.util.PackageUtils;
import com.prirara.taper.util.ToastUtils;

import java.io.File;

public class DownloadManager {

    /**
     * Created eagerly when the class loads, and the private constructor makes this the only
     * instance.
     */
    private static DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    private final DownloadStore store = DownloadStoreProvider.getStore();

    private DownloadManager() {

    }

    /**
     * The task-info fields mirror the game so toGame can read them back; save path and start time
     * are left for downloadGame to fill.
     */
    public static DownloadInfo toTask(Game game) {
        DownloadInfo info = new DownloadInfo();
        info.setPackageName(game.getPkgName());
        info.setUrl(game.getGameUrl());
        DownloadInfo.DownloadTaskInfo taskInfo = new DownloadInfo.DownloadTaskInfo();
        taskInfo.setTitle(game.getTitle());
        taskInfo.setIcon(game.getIcon());
        taskInfo.setPkgName(game.getPkgName());
        info.setTaskInfo(taskInfo);
        return info;
    }

    /**
     * Inverse of toTask, reading the package name from the nested task info; a null task info
     * yields a Game with only the URL set.
     */
    public static Game toGame(DownloadInfo info) {
        Game game = new Game();
        game.setGameUrl(info.getUrl());
        DownloadInfo.DownloadTaskInfo taskInfo = info.getTaskInfo();
        if (taskInfo != null) {
            game.setTitle(taskInfo.getTitle());
            game.setIcon(taskInfo.getIcon());
            game.setPkgName(taskInfo.getPkgName());
        }
        return game;
    }

    public DownloadInfo getTask(@NonNull String id) {
        return store.getTask(id);
    }

    public void startDownload(Activity activity, Game game, DownloadInfo info) {
        // With no network the call returns before anything is dispatched.
        if (!NetworkUtils.checkNetwork(activity, true)) return;
        dispatch(activity, game, info);
    }

    private void downloadGame(Activity activity, Game game) {
        // Checks run in order and the first failure shows a toast and returns, so no task is
        // created without a URL, a package name, mounted external storage and an existing or newly
        // made download directory.
        if (TextUtils.isEmpty(game.getGameUrl())) {
            ToastUtils.showToast("download url is empty");
            return;
        }
        if (TextUtils.isEmpty(game.getPkgName())) {
            ToastUtils.showToast("package name is empty");
            return;
        }
        if (!FileUtils.isExternalStorageMounted()) {
            ToastUtils.showToast("未检测到SD卡，无法开始下载");
            return;
        }
        String saveDir = FileUtils.getDirPath(activity, Environment.DIRECTORY_DOWNLOADS);
        File dir = new File(saveDir);
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtils.showToast("下载目录创建出错");
            return;
        }
        DownloadInfo info = toTask(game);
        info.setSavePath(saveDir);
        // The start time is set only here, so tasks built from a Game get a fresh one while
        // restarted tasks keep theirs.
        long startTime = System.currentTimeMillis();
        info.setStartTime(startTime);
        enqueue(activity, info);
        notifyEnqueued(activity, info);
    }

    private void dispatch(Activity activity, Game game, DownloadInfo task) {
        // A Game wins over a task. A task with no package name is rebuilt through toGame, which
        // may recover the name from its task info, and is then validated as a new download;
        // otherwise it restarts as is. With neither argument, all stored tasks restart.
        if (game != null) {
            downloadGame(activity, game);
        } else if (task != null) {
            if (TextUtils.isEmpty(task.getPackageName())) {
                game = toGame(task);
                downloadGame(activity, game);
            } else {
                startTask(activity, task);
            }
        } else {
            downloadAll(activity);
        }
    }

    private void notifyEnqueued(Context activity, final DownloadInfo info) {
    }

    private void startTask(Activity activity, DownloadInfo task) {
        if (!FileUtils.isExternalStorageMounted()) {
            ToastUtils.showToast("未检测到SD卡，无法开始下载");
            return;
        }
        enqueue(activity, task);
    }

    private void enqueue(Activity activity, DownloadInfo task) {
        // A new callback is made for each enqueue and tied to the activity that started it, so
        // completion can install from that activity.
        DownloadCallback callback = new DownloadCallback(activity, task);
        // The object built from the task URL goes to the store together with the task and its
        // callback.
        c.k.a.f.b_2 httpTask = c.k.a.a_2.a(task.getUrl());
        httpTask.b(10 * 1000L);
        store.start(task, httpTask, callback);
    }

    public void stopAll() {
        store.stopAll();
    }

    private void downloadAll(Activity activity) {
        if (!FileUtils.isExternalStorageMounted()) {
            ToastUtils.showToast("未检测到SD卡，无法开始下载");
            return;
        }
        // Each task returned by getTasks(true) goes through startTask, which repeats the storage
        // check before enqueueing it.
        for (DownloadInfo task : store.getTasks(true)) {
            startTask(activity, task);
        }
    }

    public void cancel(String id) {
        store.cancel(id);
    }

    public void removeTask(String id) {
        store.remove(id);
    }

    public Game getGame(String packageName) {
        return store.getGame(packageName);
    }

    /**
     * Checks the downloaded file before installing it: getPackageArchiveInfo returns null when the
     * file can't be parsed as an APK. The activity must be a BaseActivity, because the dialogs
     * cast it.
     */
    public static void installPackage(final Activity activity, final File file, final DownloadInfo info) {
        if (file.exists()) {
            PackageInfo apk = activity.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
            if (apk == null) {
                // A finishing activity can't show a dialog, so the broken file is deleted and the
                // task removed at once; otherwise the user confirms first.
                if (activity.isFinishing()) {
                    ToastUtils.showToast("Package is broken,please redownload it.");
                    file.delete();
                    DownloadStoreProvider.getStore().remove(info.getId());
                } else {
                    DialogUtils.showConfirmDialog(((BaseActivity) activity), "Package is broken,would you like to delete it?", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            file.delete();
                            DownloadStoreProvider.getStore().remove(info.getId());
                        }
                    });
                }
            } else PackageUtils.installApk(activity, file);
        } else
            DialogUtils.showConfirmDialog(((BaseActivity) activity), "Package dose not exists,please redownload it.", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // A missing file only removes the task record after confirmation, since there
                    // is nothing to delete.
                    DownloadStoreProvider.getStore().remove(info.getId());
                }
            });
    }

    public static void installGame(Activity activity, File file, Game game) {
        DownloadInfo info = toTask(game);
        installPackage(activity, file, info);
    }
}
