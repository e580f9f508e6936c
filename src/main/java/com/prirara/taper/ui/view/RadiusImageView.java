/*
 * Clips an image view's whole drawing, background included, to a rounded rectangle with its own
 * radius for each corner. Radii come from XML, where a single radius overrides the four corner
 * values, or from the int setters. draw rebuilds the path from the measured size before every
 * frame, so the view needs no resize handling.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prirara.taper.R;

/**
 * 圆角图片
 */
public class RadiusImageView extends AppCompatImageView {
    private Path path;
    private RectF rectF;
    private float radiusLT;
    private float radiusRT;
    private float radiusLB;
    private float radiusRB;

    public RadiusImageView(Context context) {
        super(context);
        init(null);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        path = new Path();
        rectF = new RectF();
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RadiusImageView);
            // -1 means no single radius was given.
            float radius = typedArray.getDimension(R.styleable.RadiusImageView_radius, -1);
            if (radius == -1) {
                // Each corner defaults to 0, a square corner, when its attribute is absent.
                radiusLT = typedArray.getDimension(R.styleable.RadiusImageView_leftTopRadius, 0);
                radiusRT = typedArray.getDimension(R.styleable.RadiusImageView_rightTopRadius, 0);
                radiusLB = typedArray.getDimension(R.styleable.RadiusImageView_leftBottomRadius, 0);
                radiusRB = typedArray.getDimension(R.styleable.RadiusImageView_rightBottomRadius, 0);
            } else {
                radiusLT = radius;
                radiusRT = radius;
                radiusLB = radius;
                radiusRB = radius;
            }
            typedArray.recycle();
        }
    }

    /**
     * Only delegates; the clip path is rebuilt in draw.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    @Override
    public void draw(Canvas canvas) {
        rectF.left = 0;
        rectF.top = 0;
        rectF.right = getMeasuredWidth();
        rectF.bottom = getMeasuredHeight();
        path.reset();
        // Radius pairs in path order: top-left, top-right, bottom-right, bottom-left.
        path.addRoundRect(rectF, new float[]{
                radiusLT, radiusLT,
                radiusRT, radiusRT,
                radiusRB, radiusRB,
                radiusLB, radiusLB
        }, Path.Direction.CCW);
        // The canvas state is restored after drawing, so the clip doesn't affect siblings.
        canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();
    }

    /**
     * Radii are pixels given as ints and widened to float.
     */
    public void setRadius(int radius) {
        setRadius(radius, radius, radius, radius);
    }

    /**
     * Parameter order LT, RT, LB, RB; values are stored by name, not by their position in the path
     * array.
     */
    public void setRadius(int radiusLT, int radiusRT, int radiusLB, int radiusRB) {
        this.radiusLT = radiusLT;
        this.radiusRT = radiusRT;
        this.radiusLB = radiusLB;
        this.radiusRB = radiusRB;
        invalidate();
    }
}
