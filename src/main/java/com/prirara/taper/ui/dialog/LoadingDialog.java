/*
 * Shows a non-cancelable dialog, 150 dp square, whose only content is a looping Lottie animation
 * on a card background. The view is built in the constructor. show() attaches it, sizes the window
 * and starts the animation, and dismissal cancels the animation.
 */
package com.prirara.taper.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.prirara.taper.R;
import com.prirara.taper.util.DisplayUtils;

public class LoadingDialog extends Dialog {

    private LottieAnimationView animationView;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        // Must come before any content is set, because Android rejects window features requested
        // after setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the card drawable visible around the
        // animation.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setupView(context);
    }

    @Override
    public void show() {
        super.show();
        setContentView(animationView);
        Window window = getWindow();
        // Window attributes are set after super.show(), once the window exists. For example, at
        // density 2 both sides become 300 px.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = DisplayUtils.dpToPx(150.0f);
        layoutParams.height = DisplayUtils.dpToPx(150.0f);
        window.setAttributes(layoutParams);
        animationView.playAnimation();
    }

    private void setupView(Context context) {
        animationView = new LottieAnimationView(context);
        animationView.setAnimation("loading.json");
        animationView.loop(true);
        animationView.setBackgroundResource(R.drawable.shape_card);
        int padding = DisplayUtils.dpToPx(15.0f);
        animationView.setPadding(padding, padding, padding, padding);

        // Back presses do not close it, so the caller must call dismiss().
        setCancelable(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                animationView.cancelAnimation();
            }
        });
    }
}
