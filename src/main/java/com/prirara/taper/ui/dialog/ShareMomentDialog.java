/*
 * Shows a moment as a full-screen card and lets the user send the rendered card to a share sheet
 * or save it to the device gallery. The constructor fills the card right away, which depends on
 * the views being bound by the superclass constructor. fillContent picks the image and its height
 * from whether the moment has a game and images. Both actions capture layoutContent's drawing
 * cache as a bitmap, so the picture matches what is on screen.
 */
package com.prirara.taper.ui.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prirara.taper.App;
import com.prirara.taper.R;
import com.prirara.taper.adapter.holder.MomentHolder;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.ShareHelper;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ShareMomentDialog extends BaseDialog {

    @BindView(R.id.layoutContent)
    View layoutContent;
    @BindView(R.id.topBg)
    View topBg;
    @BindView(R.id.layoutTop)
    FrameLayout layoutTop;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;

    @BindView(R.id.layoutText)
    View layoutText;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.tvContent)
    TextView tvContent;

    @BindView(R.id.ivImage)
    ImageView ivImage;

    @BindView(R.id.ivQrCode)
    ImageView ivQrCode;

    @BindView(R.id.itemShare)
    View itemShare;
    @BindView(R.id.itemSave)
    View itemSave;
    @BindView(R.id.ivBack)
    View ivBack;

    private Moment moment;
    /**
     * Set true once the share PNG has been written and never reset, so later shares in this dialog
     * reuse that file.
     */
    private boolean imageSaved;

    public ShareMomentDialog(@NonNull BaseActivity activity, Moment moment) {
        super(activity);

        this.moment = moment;

        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

        // The dialog is not cancelable, and the key listener below consumes every key, so back is
        // handled only there.
        setCancelable(false);
        setFullScreen();
        fillContent();
        setOnKeyListener((dialog, keyCode, event) -> {
            // Back dismisses on key-down only. Returning true for every key, including back
            // key-up, blocks the default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                AnalyticsManager.getInstance().reportEvent("ho63fz");
                AnalyticsManager.getInstance().reportEvent("gkx1ww", true);
                dismiss();
            }

            return true;
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share_moment;
    }

    private void fillContent() {
        Game game = moment.getGame();
        List<String> images = moment.getImgList();
        if (game == null) {
            // Without a game, the first image is shown if there is one, at the height the layout
            // was given.
            if (images == null || images.isEmpty()) {
                ivImage.setVisibility(View.GONE);
            } else {
                ivImage.setVisibility(View.VISIBLE);
                ImageLoader.load(activity, ShareMomentDialog.class.getSimpleName(), images.get(0), ivImage);
            }
        } else {
            ivImage.setVisibility(View.VISIBLE);

            int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            // A game with no images shows its icon. For example, a 1080 px screen at density 3
            // gives 1080 − 138 = 942 px.
            if (images == null || images.isEmpty()) {
                ivImage.getLayoutParams().height = screenWidth - DisplayUtils.dpToPx(46.0F);
                ImageLoader.load(activity, ShareMomentDialog.class.getSimpleName(), game.getIcon(), ivImage);
            } else {
                // setForeground is available on plain views only from API 23.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ivImage.setForeground(new ColorDrawable(Color.TRANSPARENT));
                }

                // The same width less 46 dp, scaled by 0.5866307: 942 px gives 552 px.
                ivImage.getLayoutParams().height = (int) ((screenWidth - DisplayUtils.dpToPx(46.0F)) * 0.5866307F);

                String image = images.get(0);
                // The query part is dropped, so "a.jpg?w=200" becomes "a.jpg"; without a '?' the
                // whole string is kept.
                int index = image.indexOf("?");
                if (index == -1) {
                    index = image.length();
                }

                image = image.substring(0, index);
                ImageLoader.loadRounded(activity, MomentHolder.class.getName(), image, ivImage, DisplayUtils.getScreenPercent(20, 375.0F));
            }
        }

        boolean isAnonymous = moment.isAnonymous();
        // Anonymous moments never read the user; for all others moment.getUser() must be non-null.
        tvNickname.setText(String.format("——%s", isAnonymous ? activity.getString(R.string.anonymous_user) : moment.getUser().getNickname()));

        String content = moment.getContent();
        // With no text, the whole text block is hidden.
        if (TextUtils.isEmpty(content)) {
            layoutText.setVisibility(View.GONE);
        } else {
            layoutText.setVisibility(View.VISIBLE);
            tvContent.setText(content);
        }
    }

    @Override
    protected void initViews() {
        ClickHelper clickHelper = ClickHelper.ofViews(itemSave, itemShare, ivBack);
        clickHelper.setInterval(200L);
        clickHelper.setClickCallback(v -> {
            switch (v.getId()) {
                case R.id.itemShare:
                    shareImage();
                    break;
                case R.id.itemSave:
                    layoutContent.setDrawingCacheEnabled(true);
                    Bitmap bitmap = layoutContent.getDrawingCache();
                    // A null cache means the card could not be captured; the user gets a share
                    // error and no permission is requested.
                    if (bitmap == null) {
                        ToastUtils.showToast(activity.getString(R.string.share_error));
                        return;
                    }

                    activity.checkPermissions(granted -> {
                        // A denied permission saves nothing and shows no message.
                        if (granted) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // From Q on the image goes through MediaStore and the success
                                // toast is shown only when the insert returns a location.
                                String inserted = MediaStore.Images.Media.insertImage(App.instance.getContentResolver(), bitmap, App.instance.getResources().getString(R.string.app_name) + "_" + System.currentTimeMillis() + ".jpg", "");
                                ToastUtils.showToast(activity.getResources().getString(inserted != null ? R.string.image_saved : R.string.save_failed));
                            } else {
                                // Below Q, a PNG named by the current millis is written into a
                                // subfolder of the public Pictures directory.
                                String f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/FunTouch/" + System.currentTimeMillis() + ".png";

                                try {
                                    // mkdirs creates the subfolder on the first save; any error
                                    // while writing reports a save failure.
                                    new File(f).getParentFile().mkdirs();
                                    boolean saved;
                                    try (FileOutputStream out = new FileOutputStream(f)) {
                                        saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                                    }
                                    if (saved) {
                                        ToastUtils.showToast(activity.getResources().getString(R.string.image_saved));
                                        // The scan broadcast gets the new file indexed so it shows
                                        // in the gallery.
                                        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f)));
                                    } else {
                                        ToastUtils.showToast(activity.getResources().getString(R.string.save_failed));
                                    }
                                } catch (Exception e) {
                                    ToastUtils.showToast(activity.getResources().getString(R.string.save_failed));
                                }
                            }
                        }
                    }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});

                    break;
                case R.id.ivBack:
                    AnalyticsManager.getInstance().reportEvent("ho63fz");
                    AnalyticsManager.getInstance().reportEvent("gkx1ww", true);
                    dismiss();
                    break;
            }
        });
    }

    @Override
    protected void initListeners() {
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Sizes scale with screen width; a 1080 px screen gives a top background of 1080 ×
        // 0.24533333 = 264 px.
        topBg.getLayoutParams().height = (int) (width * 0.24533333f);

        // Sets the default image height, the screen width less 46 dp; fillContent also sets this
        // height for game moments.
        ivImage.getLayoutParams().height = width - DisplayUtils.dpToPx(46.0F);

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivLogo.getLayoutParams();
        // Logo size and margins go through getScreenPercent with base 375, the same base
        // fillContent uses for the corner radius.
        lp.width = DisplayUtils.getScreenPercent(69, 375.0F);
        lp.height = DisplayUtils.getScreenPercent(28, 375.0F);
        lp.leftMargin = DisplayUtils.getScreenPercent(23, 375.0F);
        lp.topMargin = DisplayUtils.getScreenPercent(32, 375.0F);
    }

    @Override
    protected void initData() {

    }

    private void shareImage() {
        // Waits 200 ms and drops the work if the dialog has closed in the meantime, so a quick
        // back tap cancels the share.
        layoutContent.postDelayed(() -> {
            if (!isShowing()) return;

            layoutContent.setDrawingCacheEnabled(true);
            Bitmap bitmap = layoutContent.getDrawingCache();
            // A failed capture closes the dialog as well as showing the error.
            if (bitmap == null) {
                ToastUtils.showToast(activity.getString(R.string.share_error));
                dismiss();

                return;
            }

            try {
                String filePath = activity.getFilesDir() + "/FunTouch_share.png";
                // the image is written only once and reused for later shares
                boolean saveResult = imageSaved;
                if (!imageSaved) {
                    try (FileOutputStream out = new FileOutputStream(filePath)) {
                        saveResult = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                }

                // If compression returns false, nothing is shown and imageSaved stays false, so
                // the next tap writes again.
                if (saveResult) {
                    imageSaved = true;
                    AnalyticsManager.getInstance().reportEvent("ggxse0");
                    AnalyticsManager.getInstance().reportEvent("roartw", true);

                    ShareHelper.ShareParams params = new ShareHelper.ShareParams(filePath);
                    ShareHelper.showShareDialog(activity, params);
                }
            } catch (Exception e) {
                // Write errors show the exception message after the share error text, then close
                // the dialog.
                ToastUtils.showToast(activity.getString(R.string.share_error) + ":" + e.getMessage());
                dismiss();
            }
        }, 200L);
    }
}
