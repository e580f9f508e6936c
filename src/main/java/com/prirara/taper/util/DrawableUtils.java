/*
 * Builds GradientDrawable backgrounds, either a top-to-bottom two-colour gradient with separate
 * corner radii or a solid colour with one radius, and tints any drawable through a colour filter.
 */
package com.prirara.taper.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class DrawableUtils {

    public static GradientDrawable createGradientDrawable(int startColor, int endColor, float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                startColor,
                endColor
        });
        // setCornerRadii takes an x and a y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left, so each argument is repeated to give round corners.
        float[] radii = {topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
        drawable.setCornerRadii(radii);
        return drawable;
    }

    public static Drawable createSolidDrawable(int color, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    public static void setTint(Drawable drawable, int color) {
        if (drawable == null) return;
        // SRC_ATOP paints the colour only over the drawable's non-transparent pixels and keeps
        // their alpha. A null drawable is ignored.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
