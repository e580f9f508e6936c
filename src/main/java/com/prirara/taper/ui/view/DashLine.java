/*
 * Draws a white dotted line along the bottom of the view. It uses a round-capped 10dp stroke
 * dashed as 1dp on and 18dp off.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.prirara.taper.util.DisplayUtils;

public class DashLine extends View {
    private Path path;
    private Paint paint;

    public DashLine(Context context) {
        this(context, null);
    }

    public DashLine(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DashLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        path=new Path();
        paint=new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dpToPx(10.0F));
        // With round caps each 1dp dash grows by half the stroke width at both ends, giving dots
        // about 11dp wide. That leaves about 8dp between them.
        paint.setPathEffect(new DashPathEffect(new float[]{DisplayUtils.dpToPx(1.0F),DisplayUtils.dpToPx(18.0F)},0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // Starting one stroke width in from the left keeps the first round cap inside the view.
        // The y is at the bottom edge, so the stroke is centered on it and its lower half falls
        // outside the view.
        path.moveTo(paint.getStrokeWidth(),getMeasuredHeight());
        path.lineTo(getMeasuredWidth(),getMeasuredHeight());
        canvas.drawPath(path,paint);
    }
}
