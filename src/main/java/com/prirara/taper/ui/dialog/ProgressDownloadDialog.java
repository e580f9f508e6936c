/*
 * Downloads a game's zip archive into the app cache while a fully dimmed, non-cancelable dialog
 * shows the percentage, then unpacks it and tells the ready listener. setGame must be called
 * before show, because show starts the download at once and builds the URL and paths from the
 * game. The Back key cancels the running download and closes the dialog. Download success and
 * failure also close it.
 */
package com.prirara.taper.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.prirara.taper.R;
import com.prirara.taper.http.FileDownloadTask;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Game;
import com.prirara.taper.ui.view.ProgressImageView;
import com.prirara.taper.util.ToastUtils;

import lib.archive.zip.util.ZipUtils;

public class ProgressDownloadDialog extends Dialog {
    private ProgressImageView progressImage;
    private FileDownloadTask downloader;
    private Game game;
    private OnGameReadyListener readyListener;

    public ProgressDownloadDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside touches and default back handling cannot close the dialog, so the key listener
        // below is the user's only way out.
        setCancelable(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initProgressImage(context);
        setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Stops the transfer so it does not keep running after the dialog is gone.
                if (downloader != null) {
                    downloader.cancel();
                }
                dismiss();
                return true;
            }
            return false;
        });
    }

    private void initProgressImage(Context context) {
        progressImage = new ProgressImageView(context);
        progressImage.setProgressBg(R.mipmap.img_loading_bg);
        progressImage.setProgressDrawable(R.mipmap.img_loading_progress);
    }

    public void setReadyListener(OnGameReadyListener readyListener) {
        this.readyListener = readyListener;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    @Override
    public void show() {
        super.show();
        setContentView(progressImage);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dim amount of 1.0 fully darkens the screen behind the dialog.
        lp.dimAmount = 1.0f;
        window.setAttributes(lp);
        startDownload();
    }

    private void startDownload() {
        // Showing again replaces any running task, cancelling the old one first.
        if (downloader != null) {
            downloader.cancel();
        }
        String cacheDir = getContext().getCacheDir().getAbsolutePath();
        // Example: a game id of 42 downloads to <cache>/42.zip and extracts into <cache>/42.
        String path = cacheDir + "/" + game.getId();
        downloader = new FileDownloadTask(game.getGameUrl(), path + ".zip", new ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                dismiss();
                ToastUtils.showToast(code + ":" + msg);
            }

            @Override
            public void onSuccess(String data) {
                // The dialog closes before unzipping. The listener runs only after the unzip call
                // returns, so the extracted folder is in place when onGameReady is called.
                dismiss();
                // Extract the archive into a folder named after the game id
                ZipUtils.unzip(path + ".zip", path, "");
                if (readyListener != null) {
                    readyListener.onGameReady(game);
                }
            }

            @Override
            public void onLoading(long transferredBytes, long totalBytes) {
                // Percentage in 0..100; for example, 512 of 2048 bytes gives 512 * 100 / 2048 =
                // 25. Multiplying before dividing keeps integer precision, and doing it in long
                // avoids overflow on large files.
                progressImage.setProgress((int) (transferredBytes * 100 / totalBytes));
            }
        });
        downloader.start();
    }

    public interface OnGameReadyListener {
        void onGameReady(Game game);
    }
}
