/*
 * Draws a filled dot of 4 dp radius touching the top and right edges of whatever bounds it is
 * given; alpha and color filter go straight to its single paint.
 */
package com.prirara.taper.ui.overlay;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirara.taper.util.DisplayUtils;

/**
 * Red dot in the top-right corner of its bounds, set as a view's foreground to mark news.
 */
public class BadgeDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius = DisplayUtils.dpToPx(4f);

    public BadgeDrawable() {
        paint.setColor(0xFFFF4E67);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect b = getBounds();
        // The center sits one radius in from the right and top edges: bounds from 0 to 100 wide
        // starting at top 0, with a radius of 8 px, put the center at (92, 8).
        canvas.drawCircle(b.right - radius, b.top + radius, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the area around the dot stays transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
