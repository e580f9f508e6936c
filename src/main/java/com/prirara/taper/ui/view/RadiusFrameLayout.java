/*
 * Clips a FrameLayout's children to a rounded rectangle with its own radius for each corner. init
 * reads the radii from XML and checks whether path clipping can be used on this Android version.
 * dispatchDraw rebuilds the path from the current size on every frame, clips, and draws the
 * children inside it. The setters change the radii and request a redraw.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirara.taper.R;

/**
 * 圆角外形 view
 */
public class RadiusFrameLayout extends FrameLayout {
    private float radiusRT;
    private float radiusLT;
    private float radiusRB;
    private float radiusLB;
    private Path path;
    private RectF rectF;
    /**
     * When false, children draw without any clip.
     */
    private boolean doClip = true;

    public RadiusFrameLayout(@NonNull Context context) {
        super(context);
        init(null);
    }

    public RadiusFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RadiusFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        path = new Path();
        rectF = new RectF();
        // Below API 18 clipping is turned off entirely.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            doClip = false;//android 4.3 以下不支持
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            try {
                new Canvas().clipPath(path, Region.Op.DIFFERENCE);//兼容老版本
            } catch (Exception e) {
                e.printStackTrace();
                doClip = false;
            }
        }

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RadiusFrameLayout);
            // -1 marks an absent single radius. Then each corner attribute is read and defaults to
            // 0; otherwise the single value sets all four corners.
            float radius = typedArray.getDimension(R.styleable.RadiusFrameLayout_radius, -1);
            if (radius == -1) {
                radiusLT = typedArray.getDimension(R.styleable.RadiusFrameLayout_radiusTopLeft, 0);
                radiusRT = typedArray.getDimension(R.styleable.RadiusFrameLayout_radiusTopRight, 0);
                radiusLB = typedArray.getDimension(R.styleable.RadiusFrameLayout_radiusBottomLeft, 0);
                radiusRB = typedArray.getDimension(R.styleable.RadiusFrameLayout_radiusBottomRight, 0);
            } else {
                radiusLT = radius;
                radiusRT = radius;
                radiusLB = radius;
                radiusRB = radius;
            }
            typedArray.recycle();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only children are clipped: the layout's own background is drawn in draw() before
        // dispatchDraw and keeps square corners.
        if (doClip) {
            path.reset();
            rectF.left = 0;
            rectF.top = 0;
            rectF.right = getMeasuredWidth();
            rectF.bottom = getMeasuredHeight();
            // Path.addRoundRect takes x,y radius pairs in the order top-left, top-right,
            // bottom-right, bottom-left.
            path.addRoundRect(rectF, new float[]{
                    radiusLT, radiusLT,
                    radiusRT, radiusRT,
                    radiusRB, radiusRB,
                    radiusLB, radiusLB
            }, Path.Direction.CCW);
            // save/restore keeps the clip from outlasting the children's drawing.
            canvas.save();
            canvas.clipPath(path);
            super.dispatchDraw(canvas);
            canvas.restore();
        } else {
            super.dispatchDraw(canvas);
        }
    }

    public void setRadius(float radius) {
        radiusLT = radius;
        radiusRT = radius;
        radiusLB = radius;
        radiusRB = radius;
        invalidate();
    }

    /**
     * Parameters go LT, RT, LB, RB, which differs from the path's corner order; each is stored by
     * name.
     */
    public void setRadius(float radiusLT, float radiusRT, float radiusLB, float radiusRB) {
        this.radiusLT = radiusLT;
        this.radiusRT = radiusRT;
        this.radiusLB = radiusLB;
        this.radiusRB = radiusRB;
        invalidate();
    }
}
