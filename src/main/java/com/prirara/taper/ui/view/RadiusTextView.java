/*
 * A TextView that clips its background and its text to a rounded rectangle with four separate
 * corner radii. The radii come from XML attributes or from setRadius. A single uniform radius
 * attribute, when present, overrides the four per-corner ones. The clip path is rebuilt from the
 * measured size on every draw pass, so a new size or new radii take effect on the next frame.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.prirara.taper.R;

/**
 * 描述：支持设置边角圆角值的TextView
 */
public class RadiusTextView extends AppCompatTextView {

    /**
     * Corner radii in pixels. They stay zero when the view is built from code and setRadius is
     * never called.
     */
    private float radiusLT, radiusRT, radiusLB, radiusRB;
    private Path path;
    private RectF rectF;

    public RadiusTextView(Context context) {
        super(context);
        init(null);
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RadiusTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        path = new Path();
        rectF = new RectF();
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RadiusTextView);
            // The -1 default marks the uniform radius as absent. Only then are the four per-corner
            // attributes read, each defaulting to 0.
            float radius = typedArray.getDimension(R.styleable.RadiusTextView_radius, -1);
            if (radius == -1) {
                radiusLT = typedArray.getDimension(R.styleable.RadiusTextView_radiusTopLeft, 0);
                radiusRT = typedArray.getDimension(R.styleable.RadiusTextView_radiusTopRight, 0);
                radiusLB = typedArray.getDimension(R.styleable.RadiusTextView_radiusBottomLeft, 0);
                radiusRB = typedArray.getDimension(R.styleable.RadiusTextView_radiusBottomRight, 0);
            } else {
                radiusLT = radius;
                radiusRT = radius;
                radiusLB = radius;
                radiusRB = radius;
            }
            // Recycling returns the TypedArray to the system. No attribute may be read after this
            // call.
            typedArray.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        updatePath();

        // The clip is saved and restored around super.onDraw so it applies only to this view's
        // text drawing; draw() applies the same clip to the background.
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }

    private void updatePath() {
        rectF.left = 0;
        rectF.top = 0;
        // The rectangle starts at the origin because the canvas is already in view-local
        // coordinates. Its size comes from the last measure pass.
        rectF.right = this.getMeasuredWidth();
        rectF.bottom = this.getMeasuredHeight();

        path.reset();
        // addRoundRect takes eight values, an x and a y radius for each corner, in the order
        // top-left, top-right, bottom-right, bottom-left. This is why the bottom-left radius comes
        // last.
        path.addRoundRect(rectF, new float[]{radiusLT, radiusLT,
                radiusRT, radiusRT,
                radiusRB, radiusRB,
                radiusLB, radiusLB}, Path.Direction.CCW);
    }

    @Override
    public void draw(Canvas canvas) {
        // Clipping before super.draw cuts everything the superclass paints, including the
        // background, to the rounded shape.
        updatePath();
        canvas.save();
        canvas.clipPath(path);
        super.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 设置圆角,单位 Pixel
     */
    public void setRadius(int radius) {
        setRadius(radius, radius, radius, radius);
    }

    /**
     * 设置圆角,单位 Pixel
     */
    public void setRadius(int leftTop, int rightTop, int leftBottom, int rightBottom) {
        // The int radii are stored as floats. invalidate() leads to a redraw in which updatePath
        // picks up the new values.
        this.radiusLT = leftTop;
        this.radiusRT = rightTop;
        this.radiusLB = leftBottom;
        this.radiusRB = rightBottom;
        invalidate();
    }

}
