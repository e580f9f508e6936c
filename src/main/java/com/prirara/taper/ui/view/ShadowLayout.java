/*
 * A FrameLayout that paints a soft shadow behind its children, then draws the children on top. The
 * shadow is ten stacked translucent round rectangles that spread from the content area out through
 * the padding. Attributes or setters control the corner radius, colour, shift and extra extension,
 * and each setter invalidates the view so the shadow is repainted.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirara.taper.R;
import com.prirara.taper.util.DisplayUtils;

public class ShadowLayout extends FrameLayout {

    private Paint paint;
    private RectF rect;
    private float radius;
    /**
     * This default colour is replaced by the shadowColor attribute when attributes are given.
     */
    private int shadowColor = 0xFFC4C4C4;
    private float offsetX, offsetY;
    private float extendLeft, extendRight, extendTop, extendBottom;

    public ShadowLayout(@NonNull Context context) {
        this(context, null);
    }

    public ShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.ShadowLayout);
            // The radius defaults to 20dp only when attributes are present. A layout built in code
            // starts with a radius of 0 and square corners until setRadius is called.
            radius = type.getDimension(R.styleable.ShadowLayout_radius, DisplayUtils.dpToPx(20));
            shadowColor = type.getColor(R.styleable.ShadowLayout_shadowColor, 0xFFC4C4C4);
            offsetX = type.getDimension(R.styleable.ShadowLayout_offsetX, 0);
            offsetY = type.getDimension(R.styleable.ShadowLayout_offsetY, 0);
            extendLeft = type.getDimension(R.styleable.ShadowLayout_extendLeft, 0);
            extendRight = type.getDimension(R.styleable.ShadowLayout_extendRight, 0);
            extendTop = type.getDimension(R.styleable.ShadowLayout_extendTop, 0);
            extendBottom = type.getDimension(R.styleable.ShadowLayout_extendBottom, 0);
            type.recycle();
        }
        // init runs after the attributes are read so the paint picks up the attribute colour.
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(shadowColor);
        rect = new RectF();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        paint.setAlpha(15);
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Each padding is split into ten steps. For example, a left padding of 20px gives a step
        // of 2px, so ring i reaches i * 2px further out.
        float dLeft = paddingLeft / 10F;
        float dTop = paddingTop / 10F;
        float dRight = paddingRight / 10F;
        float dBottom = paddingBottom / 10F;
        for (int i=0; i<10; i++) {
            // The alpha runs from 11 down to 2 as the rings grow, overriding the colour's own
            // alpha. The inner area is covered by all ten layers, which builds a gradient that
            // fades toward the padding edge.
            paint.setAlpha(11-i);
            // extendLeft and the other extension values push every ring outward by a fixed amount
            // on their side, beyond the padding steps.
            rect.left = paddingLeft - dLeft*i - extendLeft;
            rect.top = paddingTop - dTop*i - extendTop;
            rect.right = width - paddingRight + dRight*i + extendRight;
            rect.bottom = height - paddingBottom + dBottom*i + extendBottom;
            // The offset moves each ring after sizing, shifting the whole shadow without changing
            // its shape.
            rect.offset(offsetX, offsetY);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // The children are drawn after the shadow so they appear above it.
        super.dispatchDraw(canvas);
    }

    public void setExtend(float left, float right, float top, float bottom) {
        this.extendLeft = left;
        this.extendRight = right;
        this.extendTop = top;
        this.extendBottom = bottom;
        invalidate();
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setShadowColor(int color) {
        // Only the paint's colour changes here. Its alpha is overwritten for every ring on the
        // next dispatchDraw.
        paint.setColor(color);
        invalidate();
    }
}
