/*
 * A full-screen, undimmed guide overlay that Back cannot close and that plays a looping Lottie
 * hint animation over a line of tip text. It loads the animation's images from app assets by file
 * name. Callers can swap in another animation and tip through playAnimation and setTips. show
 * records when the overlay appeared, and the tap handler compares the current time with that
 * moment before it lets a tap stop the animation and dismiss.
 */
package com.prirara.taper.ui.dialog.Guide;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.InputStream;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirara.taper.R;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.util.ClickHelper;

public class SwipeGameGuideDialog extends BaseDialog {
    @BindView(R.id.content) View content;
    @BindView(R.id.ivImg) LottieAnimationView ivImg;
    @BindView(R.id.tvTips) TextView tvTips;

    /**
     * Set in show and read by the tap handler. It holds wall-clock milliseconds.
     */
    private long shownAt;

    public SwipeGameGuideDialog(@NonNull BaseActivity activity) {
        super(activity);
        //noinspection deprecation
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setDimAmount(0);
        setFullScreen();
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_swipe_game_guide;
    }

    @Override
    protected void initData() {

    }

    /**
     * Replaces the current Lottie composition with the named asset and starts it. Looping stays on
     * because loop(true) was set in initListeners.
     */
    public void playAnimation(String name) {
        ivImg.setAnimation(name);
        ivImg.playAnimation();
    }

    public void setTips(int res) {
        tvTips.setText(res);
    }

    @Override
    protected void initListeners() {
        // Every image the composition names is decoded straight from the app's assets folder. A
        // missing or unreadable file gives null instead of an exception, and try-with-resources
        // closes the stream either way.
        ivImg.setImageAssetDelegate(lottieImageAsset -> {
            try (InputStream in = activity.getAssets().open(lottieImageAsset.getFileName())) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        });
        // Looping and the default slide-left animation start here, before any playAnimation call
        // from outside.
        ivImg.loop(true);
        ivImg.setAnimation("anim_slide_left.json");
        ivImg.playAnimation();
    }

    @Override
    public void show() {
        super.show();
        // The timestamp is taken after super.show, so the 2-second window counts from when the
        // dialog was shown.
        shownAt = System.currentTimeMillis();
    }

    @Override
    protected void initViews() {
        // Only the bound content view takes taps, and 200 is passed to ClickHelper as its
        // interval.
        ClickHelper clickHelper = ClickHelper.ofViews(content);
        clickHelper.setInterval(200);
        clickHelper.setClickCallback(v -> {
            // taps within the first two seconds after showing are ignored
            if (System.currentTimeMillis() - shownAt < 2000) {
                return;
            }
            // The looping animation is stopped before dismiss.
            ivImg.cancelAnimation();
            dismiss();
        });
    }
}
