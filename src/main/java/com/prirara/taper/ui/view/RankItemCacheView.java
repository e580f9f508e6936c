/*
 * A list card that shows a rounded, center-cropped image with a tip label laid over it. The label
 * starts fully transparent and fades in as a slide gesture progresses. Reaching the threshold
 * triggers one haptic pulse. The feedback flag re-arms the pulse only after the slide falls back
 * below the threshold.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prirara.taper.R;
import com.prirara.taper.util.DisplayUtils;

public class RankItemCacheView extends FrameLayout {

    private RadiusImageView img;
    private TextView tvTip;

    /**
     * This flag is true once the current slide has crossed its threshold, so the haptic pulse
     * fires once per crossing.
     */
    private boolean feedback;

    public RankItemCacheView(@NonNull Context context) {
        super(context);

        int padding8 = DisplayUtils.dpToPx(8);
        int padding6 = DisplayUtils.dpToPx(6);
        setPadding(padding8, padding6, padding8, padding6);

        img = new RadiusImageView(context);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        img.setRadius(DisplayUtils.dpToPx(10));
        addView(img);

        tvTip = new TextView(context);
        tvTip.setText(R.string.play_now);
        // setTextSize with a single float argument is in sp.
        tvTip.setTextSize(24);
        tvTip.setTextColor(0xFFFFFFFF);
        tvTip.setBackgroundResource(R.drawable.shape_trans_black_radius);
        tvTip.getPaint().setFakeBoldText(true);
        tvTip.setGravity(Gravity.CENTER);
        // The label stays hidden until an onSlide call raises its alpha.
        tvTip.setAlpha(0);
        addView(tvTip);
    }

    public void setImage(Bitmap bitmap) {
        img.setImageBitmap(bitmap);
    }

    /**
     * The progress value is used directly as the label's alpha. A progress of 1 or more counts as
     * crossing the threshold, so 0.5 gives a half-visible label and no pulse.
     */
    public void onSlide(float progress) {
        if (progress >= 1) {
            if (!feedback) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                feedback = true;
            }
        } else {
            feedback = false;
        }
        tvTip.setAlpha(progress);
    }

    public void onSlide(float start, float end, float offset) {
        // The offset is compared with a fixed threshold of 5. For example, an offset of -2.5 gives
        // an alpha of 0.5, while an offset of 5 or -5 triggers the pulse.
        float threshold = 5;

        if (Math.abs(offset) >= threshold) {
            if (!feedback) {
                performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                feedback = true;
            }
        } else {
            feedback = false;
        }

        float progress = Math.abs(offset / threshold);
        tvTip.setAlpha(progress);
    }

    public void setTipText(CharSequence tip) {
        tvTip.setText(tip);
    }

    public void setTipBackground(int resId) {
        tvTip.setBackgroundResource(resId);
    }
}
