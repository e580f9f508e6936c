/*
 * Draws a placeholder: it fills its bounds with a background colour, centres an optional 120 dp
 * square image, and draws white 12 sp text centred below it. offsetX and offsetY shift the image
 * and the text together. setAlpha and setColorFilter have no effect, and opacity is reported as
 * UNKNOWN.
 */
package com.prirara.taper.ui.overlay;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirara.taper.util.DisplayUtils;

public class PlaceholderDrawable extends Drawable {

    private int imageWidth;

    private int imageHeight;

    private int offsetX;

    private int offsetY;

    /**
     * ARGB value whose alpha byte ff makes the fill opaque.
     */
    private int backgroundColor = 0xfff6f6f6;

    private TextPaint textPaint;

    private Drawable drawable;

    private String text;

    public PlaceholderDrawable(Drawable drawable, String text) {
        this.drawable = drawable;
        this.text = text;
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xffffffff);
        textPaint.setTextSize(DisplayUtils.spToPx(12));
        imageWidth = DisplayUtils.dpToPx(120);
        imageHeight = imageWidth;
    }

    /**
     * invalidateSelf asks the drawable's host to redraw with the new colour.
     */
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        invalidateSelf();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawColor(backgroundColor);
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Height taken by the image; the text is placed below it.
        int drawableHeight = 0;
        if (drawable != null) {
            drawableHeight = imageHeight;
            // Centres the image within the bounds, then adds the offsets to both edges. The image
            // keeps its fixed 120 dp size whatever the bounds are.
            drawable.setBounds((width - imageWidth) / 2 + offsetX,
                    (height - imageHeight) / 2 + offsetY,
                    (width - imageWidth) / 2 + imageWidth + offsetX,
                    (height - imageHeight) / 2 + imageHeight + offsetY);
            drawable.draw(canvas);
        }
        if (!TextUtils.isEmpty(text)) {
            float w = textPaint.measureText(text);
            // The baseline is measured from where the image's top would be. With height 500,
            // imageHeight 300 and a 30 px text size, y is 100 + 300 + 60 = 460. Without an image
            // it is 100 + 0 + 60 = 160.
            float y = (height - imageHeight) / 2 + drawableHeight + textPaint.getTextSize() * 2;
            canvas.drawText(text, (width - w) / 2 + offsetX, y + offsetY, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
