/*
 * A FrameLayout that stacks three centred children (a looping Lottie animation, an empty image and
 * an error image) and switches which one is visible. setLoading shows and starts the animation,
 * while setEmpty and setError stop it through stopLoading and show one image. Tapping the error
 * image calls the retry listener. autoAnim records whether the animation was running when the view
 * left the window, so it can resume when the view is attached again.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.prirara.taper.R;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;

public class LoadingStateView extends FrameLayout {

    private LottieAnimationView ivLoading;
    private ImageView ivEmpty;
    private ImageView ivError;
    private boolean autoAnim;

    private OnRetryListener mListener;

    public LoadingStateView(@NonNull Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        ivLoading = new LottieAnimationView(context);
        // The animation is read by name from the assets and loops until it is cancelled.
        ivLoading.setAnimation("loading.json");
        ivLoading.loop(true);
        // The loading child starts visible but not playing; playback begins only through
        // setLoading, or on attach when autoAnim is true, and autoAnim starts out false.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(120f), DisplayUtils.dpToPx(120f));
        params.gravity = Gravity.CENTER;
        addView(ivLoading, params);

        ivEmpty = new ImageView(context);
        ivEmpty.setVisibility(INVISIBLE);
        params = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(240f), DisplayUtils.dpToPx(240f));
        params.gravity = Gravity.CENTER;
        addView(ivEmpty, params);
        // Glide fills each image while it is still invisible, so it is ready when setEmpty or
        // setError shows it.
        Glide.with(context)
                .load(R.mipmap.img_empty)
                .into(ivEmpty);

        ivError = new ImageView(context);
        ivError.setVisibility(INVISIBLE);
        params = new FrameLayout.LayoutParams(DisplayUtils.dpToPx(240f), DisplayUtils.dpToPx(240f));
        params.gravity = Gravity.CENTER;
        addView(ivError, params);
        Glide.with(context)
                .load(R.mipmap.img_error)
                .into(ivError);

        // Retry is wired through ClickHelper on the error image only, with a 500 ms interval
        // passed to it.
        ClickHelper helper = ClickHelper.ofViews(new View[]{ivError});
        helper.setInterval(500L);
        helper.setClickCallback(new ClickHelper.ClickCallback() {
            @Override
            public void onViewClick(View v) {
                if (mListener != null) {
                    mListener.retry();
                }
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        // autoAnim is true only when a detach cut off a running animation and stopLoading has not
        // run since.
        if (autoAnim) ivLoading.playAnimation();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the animation while the view is off screen, and sets the flag so
        // onAttachedToWindow starts it again.
        if (ivLoading.isAnimating()) {
            ivLoading.cancelAnimation();
            autoAnim = true;
        }
        super.onDetachedFromWindow();
    }

    public void setEmpty(String message) {
        // Stops the animation first, which also clears autoAnim so a later reattach does not bring
        // it back.
        stopLoading();
        ivError.setVisibility(INVISIBLE);
        ivEmpty.setVisibility(VISIBLE);
    }

    public void setError(String message) {
        stopLoading();
        ivError.setVisibility(VISIBLE);
        ivEmpty.setVisibility(INVISIBLE);
    }

    public void setLoading() {
        ivError.setVisibility(INVISIBLE);
        ivEmpty.setVisibility(INVISIBLE);
        ivLoading.setVisibility(VISIBLE);
        // The guard stops an animation that is already playing from restarting at its beginning.
        if (!ivLoading.isAnimating()) {
            ivLoading.playAnimation();
        }
    }

    public LoadingStateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnRetryListener(OnRetryListener listener) {
        this.mListener = listener;
    }

    public void stopLoading() {
        // Cleared here so that only a detach during playback can set it again.
        autoAnim = false;
        ivLoading.cancelAnimation();
        ivLoading.setVisibility(INVISIBLE);
    }

    public LoadingStateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public interface OnRetryListener {
        void retry();
    }
}
