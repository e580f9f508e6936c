/*
 * Supplies a refresh header for SmartRefreshLayout that shows a looping Lottie animation while a
 * refresh runs. init builds a 45 dp square animation view, centred with 10 dp of padding above and
 * below, and gives it an image loader that reads the animation's bitmaps from the app assets. Of
 * the header callbacks, only onStateChanged acts: it starts the animation when the layout enters
 * PullDownToRefresh and cancels it when the state returns to None. The rest are empty or return
 * fixed values.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.prirara.taper.util.DisplayUtils;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import java.io.InputStream;

public class FunTouchRefreshHeader extends FrameLayout implements RefreshHeader {

    LottieAnimationView animationView;

    public FunTouchRefreshHeader(@NonNull Context context) {
        super(context);
        init(context);
    }

    public FunTouchRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FunTouchRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        animationView = new LottieAnimationView(context);
        animationView.loop(true);
        animationView.setAnimation("refresh_loading.json");
        // Bitmaps referenced by the animation are opened by file name from the assets root; any
        // failure to open or decode yields null instead of an exception.
        animationView.setImageAssetDelegate(asset -> {
            try (InputStream in = context.getAssets().open(asset.getFileName())) {
                return BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                return null;
            }
        });
        int padding = DisplayUtils.dpToPx(10.0F);
        setPadding(0, padding, 0, padding);
        LayoutParams lp = new LayoutParams(DisplayUtils.dpToPx(45.0F), DisplayUtils.dpToPx(45.0F));
        lp.gravity = Gravity.CENTER;
        addView(animationView, lp);
    }

    @NonNull
    @Override
    public View getView() {
        // The header's view is this frame, which holds the animation view.
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // Returns 0, so no extra delay is asked for before the header closes after a refresh ends.
        return 0;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // The animation starts as soon as the user begins to pull, not only after release, and
        // keeps looping through the later states until None.
        if (newState == RefreshState.PullDownToRefresh) {
            animationView.playAnimation();
        } else if (newState == RefreshState.None) {
            animationView.cancelAnimation();
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // With horizontal drag unsupported, onHorizontalDrag is left empty.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetTotal) {

    }

    @Override
    public boolean autoOpen(int duration, float dragRate, boolean animationOnly) {
        return false;
    }
}
