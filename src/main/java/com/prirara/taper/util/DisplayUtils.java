/*
 * Converts density units to pixels with the system display metrics, looks up framework dimension
 * resources and measures distances between screen points. A zero input converts to 0, while a
 * nonzero result that falls below one pixel is raised to 1.
 */
package com.prirara.taper.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.util.TypedValue;
import android.view.ViewConfiguration;

public class DisplayUtils {
    public static int getStatusBarHeight(Resources resources) {
        return getDimenPixelSize(resources, "status_bar_height");
    }

    public static int spToPx(float sp) {
        if (sp == 0) return 0;
        float scale = Resources.getSystem().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10.5sp at scale 1.5 is 15.75,
        // which gives 16.
        return (int) (sp * scale + 0.5f);
    }

    public static int getDimenPixelSize(Resources resources, String name) {
        int id = resources.getIdentifier(name, "dimen", "android");
        // Returns 0 when the framework has no dimen resource of that name.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int dpToPx(float dp) {
        if (dp == 0) return 0;
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
        return px >= 1 ? px : 1;
    }

    public static int getTouchSlop(Context context) {
        return ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static float getPointDistance(PointF touchPoint, PointF pointF) {
        return getCoordDistance(touchPoint.x, touchPoint.y, pointF.x, pointF.y);
    }

    public static float getCoordDistance(float x1, float y1, float x2, float y2) {
        // Each axis difference is truncated to whole pixels before squaring, so (0,0) to (3.9,4.9)
        // is measured as 3 and 4, which gives 5.
        int xDistance = (int) Math.abs(x1 - x2);
        int yDistance = (int) Math.abs(y1 - y2);
        return (float) Math.sqrt(Math.pow(xDistance, 2) + Math.pow(yDistance, 2));
    }

    public static int getScreenPercent(int percent, float total) {
        if (percent == 0) return 0;
        Resources resources = Resources.getSystem();
        // Takes percent/total of the smaller screen side: 10 of 100 on a 1080x1920 display gives
        // 108.
        int size = (int) (Math.min(resources.getDisplayMetrics().widthPixels,
                resources.getDisplayMetrics().heightPixels) * (percent / total));
        return size > 0 ? size : 1;
    }
}
