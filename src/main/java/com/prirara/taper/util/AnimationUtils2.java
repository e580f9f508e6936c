/*
 * Static helpers that run one-shot view animations: a uniform scale, an alpha fade and a short
 * horizontal shake.
 */
package com.prirara.taper.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimationUtils2 {

    public static void scaleAnimate(View view, float start, float end, long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(start, end);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(animation -> {
            // A null view cancels the animator on its first frame instead of throwing.
            if (view == null) {
                animation.cancel();
                return;
            }
            float value = (float) animation.getAnimatedValue();
            // Both axes get the same value, so the view scales uniformly.
            view.setScaleX(value);
            view.setScaleY(value);
        });
        valueAnimator.start();
    }

    public static void fadeAlpha(View view, float start, float end, long duration) {
        ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(view, "alpha", start, end);
        alphaAnimation.setDuration(duration);
        alphaAnimation.start();
    }

    public static void shake(View view) {
        int translation = DisplayUtils.dpToPx(5.0F);
        // Moves between -5dp and +5dp horizontally with no vertical movement.
        TranslateAnimation shakeAnimation = new TranslateAnimation(-translation, translation, 0, 0);
        shakeAnimation.setInterpolator(new LinearInterpolator());
        shakeAnimation.setRepeatMode(Animation.REVERSE);
        // Five repeats in reverse mode give six 30 ms passes, about 180 ms of back-and-forth in
        // total.
        shakeAnimation.setRepeatCount(5);
        shakeAnimation.setDuration(30);
        view.startAnimation(shakeAnimation);
    }
}
