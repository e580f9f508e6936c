/*
 * Moves each page by its position, where 0 is the page in view and ±1 is one full page to either
 * side, setting its scale, sideways shift and alpha from that position.
 */
package com.prirara.taper.ui.transformer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Pages shrink to 85% and fade while they slide out, and grow back while they slide in.
 */
public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages more than one page away are only hidden; none of their other properties are
        // touched.
        if (position < -1 || position > 1) {
            page.setAlpha(0);
            return;
        }
        // Example: position 0.1 gives scale 0.9, and from 0.15 on the scale stays at MIN_SCALE.
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float vertMargin = page.getHeight() * (1 - scale) / 2;
        float horzMargin = page.getWidth() * (1 - scale) / 2;
        page.setPivotY(page.getHeight() / 2f);
        page.setTranslationX(position < 0 ? horzMargin - vertMargin / 2 : -horzMargin + vertMargin / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        // Maps scale 0.85..1 onto alpha 0.5..1, so scale 0.9 gives 0.5 + 0.05 / 0.15 × 0.5 ≈ 0.67.
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
