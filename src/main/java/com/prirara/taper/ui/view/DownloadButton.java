/*
 * A progress-style button that shows and drives one game's download, install and launch state.
 * init binds a Game, and the button looks up that game's download record in DownloadManager by
 * package name. refreshView maps the record's status to a label and a progress drawable, while a
 * second, clipped copy of the label is drawn over the filled part of the bar. While attached, the
 * button listens for package broadcasts, DownloadInfo events and VerifyState events, and each of
 * these redraws it on the main thread. Clicks go through onClick, which, depending on install
 * state and download status, cancels, resumes, restarts, installs or launches.
 */
package com.prirara.taper.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.prirara.taper.R;
import com.prirara.taper.bean.Game;
import com.prirara.taper.data.model.DownloadInfo;
import com.prirara.taper.download.DownloadManager;
import com.prirara.taper.manager.EventBus;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.FileUtils;
import com.prirara.taper.util.PackageUtils;
import com.prirara.taper.util.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * One instance serves one Game at a time. State is re-read from DownloadManager on each refresh
 * rather than cached, so every helper that needs the record calls getDownloadInfo again.
 */
public class DownloadButton extends FrameLayout implements View.OnClickListener {

    private static final String TAG = DownloadButton.class.getSimpleName();
    /**
     * The bar's max and secondary progress hold the download fraction, and textViewPG's clip width
     * is computed from them.
     */
    private ProgressBar progressBarDB;
    /**
     * The base label, which is not clipped; its text is mirrored into textViewPG by the watcher
     * set in initView.
     */
    private TextView textViewDB;

    /**
     * Set only when the host activity is a BaseActivity; it is used to drop status-3 events once
     * that activity is finishing.
     */
    private BaseActivity mBasicActivity;
    /**
     * Context used for starting downloads, installing and reading version codes; it stays null
     * until init is called.
     */
    private Activity mActivity;
    /**
     * The bound game; a null value makes clicks show a toast and makes event handlers return
     * early.
     */
    private Game mBeanGame;
    private ExternalListener mExternalListener;
    private int mMode;
    public static final int MODE_SERVER_LIST = 3;
    public static final int MODE_SHOW_SIZE_SAME_LINE = 1;
    public static final int MODE_SHOW_SIZE_LINE_FEED = 2;
    /**
     * Stored by init; no branch shown here reads it.
     */
    private boolean requireLogin;

    /**
     * Subscription to DownloadInfo events, created in observeState and disposed in unregister.
     */
    private Disposable mDisposable;
    //校验状态监听
    private Disposable mDisposableVS;
    /**
     * One progress drawable per visual state, swapped in through changeProgressDrawable.
     */
    private Drawable layerListNormal;
    private Drawable layerListOpen;//安装完后 - 打开
    private Drawable layerListUpdate;
    private Drawable layerListInstall;
    private Drawable layerListLicenseErr;
    private Drawable layerListSubscribe;
    private Drawable layerListSubscribed;
    /**
     * 28dp converted to pixels at construction time.
     */
    private int height;
    /**
     * Label colour used once any bytes are downloaded, so the part of the text outside the clipped
     * white overlay stands apart from the overlay.
     */
    private int colorPrimary;

    public DownloadButton(Context context) {
        super(context);
        initView(context);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private TextView textViewPG;
    /**
     * Fraction of the bar filled, recomputed on every draw of textViewPG as secondary progress
     * divided by max.
     */
    private float percent;

    /**
     * Inflates the layout into this FrameLayout, then stacks textViewPG on top of it at full size,
     * so two copies of the label sit in the same place.
     */
    private void initView(Context context) {
        colorPrimary = getResources().getColor(R.color.colorPrimary);
        height = DisplayUtils.dpToPx(28.0F);
        View view = inflate(context, R.layout.view_download_button, this);
        progressBarDB = view.findViewById(R.id.progressBarDB);
        textViewDB = view.findViewById(R.id.textViewDB);
        textViewDB.setTextColor(Color.WHITE);
        // The anonymous watcher reads textViewPG only when the text later changes. textViewPG is
        // assigned a few lines below, before any further setText call.
        textViewDB.addTextChangedListener(new TextWatcher() {//同步文字到上层裁剪显示的 textViewPG
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                textViewPG.setText(charSequence);
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // The overlay label draws only the left part of itself, as wide as the download fraction,
        // so the filled section shows white text and the rest shows textViewDB underneath.
        textViewPG = new AppCompatTextView(context) {

            private boolean doClip = true;
            private Rect rect;

            {

                rect = new Rect();
                // When clipping is turned off, the overlay draws its full text over the whole bar.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {//不做裁剪
                    doClip = false;
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//4.4以下先测试 clipRect 是否可用
                    // clipRect is tried once on a bare Canvas, and any exception turns clipping
                    // off for this view's lifetime.
                    try {
                        Canvas c = new Canvas();
                        c.clipRect(rect);
                    } catch (Exception e) {
                        e.printStackTrace();
                        doClip = false;
                    }

                }
            }

            @Override
            protected void onDraw(Canvas canvas) {
                if (doClip) {
                    rect.left = 0;
                    rect.top = 0;
                    // If max is 0, then 0f/0 gives NaN and the cast below yields 0, so nothing is
                    // drawn. Example: secondary 50, max 200, width 400 gives percent 0.25 and
                    // rect.right 100.
                    percent = (progressBarDB.getSecondaryProgress() * 1f / progressBarDB.getMax());
                    rect.right = (int) (getMeasuredWidth() * percent);
                    rect.bottom = getMeasuredHeight();
                    // save and restore keep the clip from leaking into later drawing on the same
                    // canvas.
                    canvas.save();
                    canvas.clipRect(rect);
                    super.onDraw(canvas);
                    canvas.restore();
                } else {
                    super.onDraw(canvas);
                }
            }
        };
        // Size 12 matches the overlay to the base label; setTextSize later changes both together.
        textViewPG.setTextSize(12);
        textViewPG.setText("Donwload");
        textViewPG.setGravity(Gravity.CENTER);
        textViewPG.setEllipsize(TextUtils.TruncateAt.END);
        textViewPG.setMaxLines(2);
        textViewPG.setTextColor(Color.WHITE);
        // The whole frame takes clicks, so a tap anywhere on the button reaches onClick.
        setOnClickListener(this);
        layerListNormal = getResources().getDrawable(com.prirara.taper.R.drawable.layer_list_download_normal_solid);
        layerListInstall = getResources().getDrawable(com.prirara.taper.R.drawable.layer_list_download_install);
        layerListOpen = getResources().getDrawable(R.drawable.layer_list_download_open);
        layerListUpdate = getResources().getDrawable(R.drawable.layer_list_download_update);
        layerListLicenseErr = getResources().getDrawable(R.drawable.layer_list_download_license_err);
        layerListSubscribe = getResources().getDrawable(R.drawable.layer_list_download_subscribe);
        layerListSubscribed = getResources().getDrawable(R.drawable.layer_list_download_subscribed);
        ((FrameLayout) view).addView(textViewPG, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * The listener is told about every refreshView call that has a non-null record, after the view
     * is updated.
     */
    public void setExternalListener(ExternalListener externalListener) {
        this.mExternalListener = externalListener;
    }

    public void init(Activity activity, Game game) {
        init(activity, game, false);
    }

    /**
     * Rebinds the button to a game and redraws at once from DownloadManager's current record for
     * that package.
     */
    public void init(Activity activity, Game game, boolean requireLogin) {
        this.requireLogin = requireLogin;
        mActivity = activity;
        // Other activities still work, but without the finishing check for download events.
        if (activity instanceof BaseActivity) {
            mBasicActivity = (BaseActivity) activity;
        }
        mBeanGame = game;
        refreshView(getDownloadInfo());
        resize();
    }

    private void resize() {

    }

    /**
     * Redraws first so the view is current, then subscribes; edit mode skips both.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (isInEditMode()) {
            return;
        }
        refreshView(getDownloadInfo());
        register();
    }

    /**
     * Every registration made in register is undone here; unregisterReceiver fails for a receiver
     * that was never registered, so attach and detach must stay paired.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregister();
        // Clears any disabled state left by a VERIFY_START event, so a reattached button is
        // clickable.
        setEnabled(true);
    }

    /**
     * Called from onAttachedToWindow, and it is matched by unregister on detach.
     */
    private void register() {
        final Context context = getContext();
        if (context == null) {
            return;
        }

        //安装卸载监听
        IntentFilter filter = new IntentFilter();
        // Added, removed and changed packages all trigger a redraw, because the button's label
        // depends on whether the game is installed.
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI, and without this data scheme the filter would
        // not match them.
        filter.addDataScheme("package");
        context.registerReceiver(mPackageReceiver, filter);

        //下载监听
        observeState();
        //安装后校验监听
        observeVerifyState();
    }

    /**
     * Events for every package arrive here; only those whose package name matches the bound game
     * are applied.
     */
    private void observeState() {
        mDisposable = EventBus.getInstance().toObservable(DownloadInfo.class)
                .subscribe(new Consumer<DownloadInfo>() {
                    @Override
                    public void accept(final DownloadInfo downloadInfo) {
                        // Events that come before init, or with no record, are ignored.
                        if (downloadInfo == null || mBeanGame == null) {
                            return;
                        }

                        final int status = downloadInfo.getStatus();
                        // For status 3, nothing is drawn once a BaseActivity host is finishing.
                        if (status == 3) {
                            if (mBasicActivity != null && mBasicActivity.isFinishing()) {
                                return;
                            }
                        }

                        String downloadResponsePackageName = downloadInfo.getPackageName();
                        String refreshPackageName = mBeanGame.getPkgName();
                        // A status-7 event for this exact package name resets the button to its
                        // no-record state instead of drawing the record.
                        if (status == 7 && downloadResponsePackageName.equals(refreshPackageName)) {
                            // Events may arrive off the main thread, so view updates are posted to
                            // the main looper through mMainHandler.
                            if (Looper.myLooper() != Looper.getMainLooper()) {
                                mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        onNoDownloadInfoRefresh();
                                    }
                                });
                            } else {
                                onNoDownloadInfoRefresh();
                            }
                            return;
                        }
                        // Matching here ignores case, and an empty bound package name never
                        // matches.
                        if (!TextUtils.isEmpty(refreshPackageName)
                                && refreshPackageName.equalsIgnoreCase(downloadResponsePackageName)) {
                            if (Looper.myLooper() != Looper.getMainLooper()) {
                                mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshView(downloadInfo);
                                    }
                                });
                            } else {
                                refreshView(downloadInfo);
                            }
                        }
                    }
                });
    }

    /**
     * Field initializers run before the constructor body, so the handler exists before any
     * subscription is made.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Verification events for the bound package override the label while a downloaded file is
     * being checked.
     */
    private void observeVerifyState() {
        mDisposableVS = EventBus.getInstance().toObservable(VerifyState.class)
                .subscribe(new Consumer<VerifyState>() {
                    @Override
                    public void accept(final VerifyState criticalVerifyState) {
                        // Events that come before a game is bound, or when its package name is
                        // empty, are dropped.
                        if (mBeanGame == null || TextUtils.isEmpty(mBeanGame.getPkgName())) {
                            return;
                        }
                        if (!mBeanGame.getPkgName().equalsIgnoreCase(criticalVerifyState.getPackageName())) {
                            return;
                        }
                        // Off the main thread, the handler re-posts this same accept call, which
                        // repeats the package checks on the main thread and then reaches the
                        // switch.
                        if (Looper.myLooper() != Looper.getMainLooper()) {
                            mMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    accept(criticalVerifyState);
                                }
                            });
                            return;
                        }
                        // States other than the two constants change nothing.
                        switch (criticalVerifyState.getState()) {
                            case VerifyState.VERIFY_START:
                                textViewDB.setText("Verifying");
                                setEnabled(false);
                                break;
                            // Marks the bar as full with the install drawable and re-enables
                            // clicks that were disabled at VERIFY_START.
                            case VerifyState.VERIFY_DONE:
                                changeProgressDrawable(layerListInstall);
                                textViewDB.setText("Install");
                                progressBarDB.setMax(100);
                                progressBarDB.setSecondaryProgress(100);
                                setEnabled(true);
                                break;
                        }
                    }
                });
    }

    /**
     * Disposes both event subscriptions before removing the broadcast receiver.
     */
    private void unregister() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        EventBus.dispose(mDisposable);
        EventBus.dispose(mDisposableVS);
        context.unregisterReceiver(mPackageReceiver);
    }

    /**
     * A null record means no task exists for the package, so the button shows either the installed
     * state or a plain Download.
     */
    private void refreshView(final DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            onNoDownloadInfoRefresh();
            return;
        }

        int status = downloadInfo.getStatus();
        switch (status) {
            // If the game is already installed, the installed-state labels take precedence;
            // otherwise the label depends on whether the downloaded file is still on disk.
            case 5://已完成
                if (isInstalled()) {
                    onInstalledRefresh();
                } else {
                    if (FileUtils.fileExists(getFileAbsolutePath())) {//理论上必存在
                        changeProgressDrawable(layerListInstall);
                        textViewDB.setText("Install");
                    } else {
                        changeProgressDrawable(layerListNormal);
                        textViewDB.setText("Download");
                    }
                }
                break;
            case 2://准备中
                textViewDB.setText("Preparing");
                changeProgressDrawable(layerListNormal);
                break;
            // Statuses 0 and 4 both show Continue, and a click resumes them with the existing
            // record.
            case 0:
            case 4:
                textViewDB.setText(getIdleText("Continue"));
                changeProgressDrawable(layerListNormal);
                break;
            // While downloading, the label shows the current speed instead of a status word.
            case 3: //下载中
                textViewDB.setText(getSpeedStr(downloadInfo));
                changeProgressDrawable(layerListNormal);

                break;
            case 6: //错误
                textViewDB.setText("Retry");
                changeProgressDrawable(layerListNormal);
                break;
            case 1://等待中
                textViewDB.setText("Waiting");
                changeProgressDrawable(layerListNormal);
                break;
        }
        // Max is taken from the total size and secondary progress from the downloaded size, both
        // scaled down together until they fit an int. This must run after the switch, because changeProgressDrawable
        // inside it zeroes secondary progress.
        long totalSize = downloadInfo.getTotalSize();
        long downloadedSize = downloadInfo.getDownloadedSize();
        // Example: a total of 5,000,000,000 shifts twice to 1,250,000,000, and a downloaded size
        // of 1,000,000,000 shifts to 250,000,000, so the ratio stays 0.2.
        while (totalSize > Integer.MAX_VALUE) {
            totalSize >>= 1;
            downloadedSize >>= 1;
        }
        int max = (int) totalSize;
        int downloaded = (int) downloadedSize;
        //第二个 progress ，也就是SecondaryProgress 画在后头的
        progressBarDB.setMax(max);
        progressBarDB.setSecondaryProgress(downloaded);
        // The primary progress is set to the full range, and only secondary progress reflects the
        // bytes downloaded.
        setPrimaryProgress(max);
        // The colour goes back to white only in onNoDownloadInfoRefresh.
        if (downloaded > 0) {
            textViewDB.setTextColor(colorPrimary);
        }

        // textViewPG reads secondary progress only in onDraw, and a progress change does not
        // redraw it by itself.
        textViewPG.invalidate();//因为这个特殊地存在，，所以手动刷新
        //支持父容器刷新
        if (mExternalListener != null) {
            // The listener is not called on the null-record path, because that path returns early.
            mExternalListener.onRefresh(downloadInfo);
        }
    }

    private void setPrimaryProgress(int progress) {
        progressBarDB.setProgress(progress);
    }

    /**
     * Secondary progress is zeroed before the swap, so each caller must set the fill level again
     * after calling this.
     */
    private void changeProgressDrawable(Drawable layerList) {
        progressBarDB.setSecondaryProgress(0);
        progressBarDB.setProgressDrawable(layerList);
    }

    private int getNewestVersion() {
        return 0;
    }

    /**
     * Sets max to 100 so that the value of 100 used by onInstalledRefresh means a full bar.
     */
    private void onNoDownloadInfoRefresh() {
        setPrimaryProgress(0);
        if (isInstalled()) {
            onInstalledRefresh();
        } else {
            // Max is set to 100 with no fill, so the overlay clip has zero width and the label
            // shows only in white.
            progressBarDB.setMax(100);
            progressBarDB.setSecondaryProgress(0);
            textViewDB.setText(getIdleText("Download"));
            textViewDB.setTextColor(Color.WHITE);
            changeProgressDrawable(layerListNormal);
            textViewPG.invalidate();
        }
    }

    private boolean verifySignature() {
        return true;
    }

    /**
     * Each branch ends with secondary progress at 100 on a max of 100, which fills the bar and
     * makes the overlay draw its whole width.
     */
    private void onInstalledRefresh() {
        progressBarDB.setMax(100);
        if (!verifySignature()) {//许可证验证
            changeProgressDrawable(layerListLicenseErr);
            progressBarDB.setSecondaryProgress(100);
            textViewDB.setText("Wrong signature");
        } else if (hasNewVersion()) {
            // An install is offered when the downloaded archive's version equals the newest
            // version, and an update otherwise.
            if (getDownloadedVersion() == getNewestVersion()) {
                changeProgressDrawable(layerListInstall);
                textViewDB.setText("Install");
            } else {
                textViewDB.setText("Update");
                changeProgressDrawable(layerListUpdate);
            }
            progressBarDB.setSecondaryProgress(100);
        } else {
            changeProgressDrawable(layerListOpen);
            textViewDB.setText("Open");
            progressBarDB.setSecondaryProgress(100);
        }
        textViewPG.invalidate();
    }

    /**
     * Returns its argument unchanged.
     */
    private String getIdleText(String text) {
        return text;
    }

    /**
     * The check order matters: with no game there is only a toast, and an installed game always
     * launches before any download logic runs.
     */
    @Override
    public void onClick(View view) {
        if (mBeanGame == null) {
            ToastUtils.showToast("Game dose not exists");
            return;
        }
        if (isInstalled()) {
            onInstalledClick();
            return;
        }
        doClick();

    }

    /**
     * An empty package name is refused, because every record lookup is keyed by it.
     */
    private void doClick() {
        if (TextUtils.isEmpty(mBeanGame.getPkgName())) {
            ToastUtils.showToast("Package name error");
            return;
        }
        DownloadInfo downloadInfo = getDownloadInfo();
        if (downloadInfo == null) {
            onNoDownloadInfoClick();
            return;
        }

        downloadControl(downloadInfo);
    }

    /**
     * 有下载记录点击处理
     */
    private void downloadControl(DownloadInfo downloadInfo) {
        // A null record falls back to a fresh download from the game data.
        if (downloadInfo == null) {
            startDownload(null);
            return;
        }
        DownloadManager downloadManager = DownloadManager.getInstance();
        // Statuses 3, 2 and 1 cancel the task; 0, 4 and 6 resume with the existing record; and 5
        // installs, opens or downloads again.
        switch (downloadInfo.getStatus()) {
            case 3:
            case 2:
            case 1:
                downloadManager.cancel(downloadInfo.getTaskId());
                break;
            case 0:
            case 4:
            case 6://失败-点击下载
                startDownload(downloadInfo);
                break;
            case 5://完成 - 点击安装
                // An installed game with no newer version is opened instead of reinstalled.
                if (isInstalled() && !hasNewVersion()) {
                    onInstalledClick();
                    return;
                }
                File file = new File(getFileAbsolutePath());
                //文件已删除时重新下载
                if (!file.exists()) {
                    startDownload(null);
                } else {
                    // getDownloadedVersion returns 0 when there is no record or no path.
                    if (getDownloadedVersion() >= getNewestVersion()) {
                        DownloadManager.installGame(mActivity, file, mBeanGame);
                    } else {
                        startDownload(null);
                    }
                }
                break;
        }
    }

    /**
     * Stores the mode and redraws from the current record.
     */
    public void setMode(int mode) {
        mMode = mode;
        refreshView(getDownloadInfo());
    }


    /**
     * A non-null record resumes that existing task, while null starts over from the game data and
     * needs a download URL.
     */
    private void startDownload(DownloadInfo downloadInfo) {
        if (downloadInfo != null) {
            DownloadManager downloadManager = DownloadManager.getInstance();
            downloadManager.startDownload(mActivity, null, downloadInfo);
            return;
        }

        if (mBeanGame == null || TextUtils.isEmpty(mBeanGame.getGameUrl())) {
            ToastUtils.showToast("Can not download");
            return;
        }
        // The previous task for this package is removed first, so the new download does not sit
        // beside a stale record.
        downloadInfo = getDownloadInfo();
        if (downloadInfo != null) {
            DownloadManager downloadManager = DownloadManager.getInstance();
            downloadManager.removeTask(downloadInfo.getTaskId());
        }
        DownloadManager.getInstance().startDownload(mActivity, mBeanGame, null);
    }


    private void startGame() {
        try {
            // Launches a fixed activity class name inside the game's own package, not the
            // package's default launcher entry.
            ComponentName mComponentName = new ComponentName(mBeanGame.getPkgName(), "com.magicbox.splashapplication.SplashActivity");
            Intent i = new Intent();
            i.setComponent(mComponentName);
            // NEW_TASK is needed because getContext() may not be an Activity context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached only when doClick found no record for a non-empty package name.
     */
    private void onNoDownloadInfoClick() {
        if (isInstalled()) {
            onInstalledClick();
            return;
        }
        startDownload(null);
    }

    private void onInstalledClick() {
        startGame();
    }

    /**
     * Reads the installed app's version code through PackageUtils, keyed by the game's package
     * name.
     */
    private int getInstalledVersion() {
        return PackageUtils.getVersionCode(mActivity, mBeanGame.getPkgName());
    }

    /**
     * getNewestVersion returns 0, so this is true only when the installed version code is below 0.
     */
    private boolean hasNewVersion() {
        return getInstalledVersion() < getNewestVersion();
    }

    /**
     * 本地安装包版本
     *
     * @return 无下载记录或文件路径时为0
     */
    private int getDownloadedVersion() {
        // Reads the version code from the archive file at the record's path, not from the
        // installed app.
        DownloadInfo downloadInfo = getDownloadInfo();
        if (downloadInfo == null) {
            return 0;
        }
        String filePath = getFileAbsolutePath();
        if (TextUtils.isEmpty(filePath)) {
            return 0;
        }
        return PackageUtils.getArchiveVersionCode(mActivity, filePath);
    }

    /**
     * Returns an empty string when there is no record, which getDownloadedVersion treats as
     * unknown.
     */
    private String getFileAbsolutePath() {
        DownloadInfo downloadInfo = getDownloadInfo();
        return downloadInfo != null ? downloadInfo.getFilePath() : "";
    }

    /**
     * A null game or an empty package name counts as not installed, and PackageUtils is not asked.
     */
    private boolean isInstalled() {
        return mBeanGame != null && !TextUtils.isEmpty(mBeanGame.getPkgName()) && PackageUtils.isInstalled(getContext(), mBeanGame.getPkgName());
    }

    /**
     * Records are keyed by package name, so two Game objects with the same package share one
     * record.
     */
    private DownloadInfo getDownloadInfo() {
        if (mBeanGame != null && !TextUtils.isEmpty(mBeanGame.getPkgName())) {
            DownloadManager downloadManager = DownloadManager.getInstance();
            return downloadManager.getTask(mBeanGame.getPkgName());
        }
        return null;
    }

    /**
     * Returns 0% when there is no record or the total is not positive, which avoids dividing by
     * zero.
     */
    public static String getPercentStr(DownloadInfo downloadInfo) {
        if (downloadInfo == null || downloadInfo.getTotalSize() <= 0) {
            return "0%";
        }
        // Uses whole-number division, which truncates: 1999 of 2000 bytes gives 99%, and 512 of
        // 2048 gives 25%.
        return downloadInfo.getDownloadedSize() * 100 / downloadInfo.getTotalSize() + "%";
    }

    /**
     * Needs a non-null record; it returns an empty label while the total size is not positive.
     */
    public String getSpeedStr(DownloadInfo downloadInfo) {
        if (downloadInfo.getTotalSize() <= 0) {
            return "";
        }
        // formatFileSize turns the byte count into a readable unit, such as a value in kB or MB,
        // and /s is appended.
        return
                Formatter.formatFileSize(getContext(), downloadInfo.getSpeed()) + "/s";
    }

    /**
     * 监听下载状态
     */
    public interface ExternalListener {
        /**
         * Called on the thread that ran refreshView, after the button's own view has been updated.
         */
        void onRefresh(DownloadInfo downloadInfo);
    }

    //安装完监听
    private BroadcastReceiver mPackageReceiver = new BroadcastReceiver() {

        // Runs for any package change on the device, not just the bound game, and each broadcast
        // triggers a full redraw.
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshView(getDownloadInfo());
            // Only additions go further; removals and changes stop after the redraw.
            if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                String pkgName = null;
                try {
                    // For a package: URI, the scheme-specific part is the package name alone; a
                    // missing data URI lands in the catch block and leaves pkgName null.
                    pkgName = intent.getData().getSchemeSpecificPart();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(pkgName)) {
                    return;
                }
                // Passes the newly added package's name to DownloadManager.getGame.
                DownloadManager.getInstance().getGame(pkgName);
            }
        }
    };

    /**
     * Event posted on EventBus to drive the verifying and install labels for one package, which is
     * matched without regard to case.
     */
    public static class VerifyState {
        /**
         * 开始验证
         */
        public static final int VERIFY_START = 1;
        /**
         * 验证完毕
         */
        public static final int VERIFY_DONE = 2;
        private String packageName;
        private int state;

        public VerifyState(String packageName, int state) {
            this.packageName = packageName;
            this.state = state;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getState() {
            return state;
        }
    }

    /**
     * Both labels are kept the same size, so the clipped overlay lines up exactly with the text
     * beneath it.
     */
    public void setTextSize(float textSize) {
        textViewDB.setTextSize(textSize);
        textViewPG.setTextSize(textSize);
    }
}
