/*
 * Clips its children to a speech-bubble shape: a rounded rectangle with a small triangular pointer
 * on its left edge. The pointer's tip sits top pixels down (18dp by default), and all corners
 * default to an 8dp radius. Clipping is turned off below API 18, and on API 18 when a trial
 * clipPath call throws; children then draw unclipped.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirara.taper.util.DisplayUtils;

public class ConversationFrameLayout extends FrameLayout {
    private float radiusLB,radiusRB,radiusLT,radiusRT;
    private int top;
    private Path path;
    private RectF rectF;
    private boolean doClip=true;

    public ConversationFrameLayout(@NonNull Context context) {
        super(context);
        init(null);
    }

    public ConversationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ConversationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs){
        path=new Path();
        rectF = new RectF();
        // Path clipping is unavailable before API 18 and may fail on API 18, so probe it there
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2){
            doClip=false;
        }else if (Build.VERSION.SDK_INT<Build.VERSION_CODES.KITKAT){
            try{
                Canvas canvas=new Canvas();
                canvas.clipPath(path, Region.Op.DIFFERENCE);
            }catch (Exception e){
                e.printStackTrace();
                doClip=false;
            }
        }

        // dpToPx turns the density-independent defaults into pixels, so the shape keeps the same
        // physical size across screens.
        float r=DisplayUtils.dpToPx(8.0F);
        radiusLT=r;
        radiusRT=r;
        radiusLB=r;
        radiusRB=r;
        top=DisplayUtils.dpToPx(18.0F);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(doClip){
            // Bubble pointer on the left edge, followed by the rounded body
            path.reset();
            // Triangle with its tip at (0, top) and a vertical base at x = radiusLT/2 spanning top
            // ± radiusLT/2. Example: radiusLT 16, top 36 gives tip (0,36) and base (8,28)–(8,44).
            // The pointer size follows the top-left radius.
            path.moveTo(0,top);
            path.lineTo(radiusLT/2,top-radiusLT/2);
            path.lineTo(radiusLT/2,top+radiusLT/2);
            path.close();
            // The body starts where the triangle's base lies, so the pointer stays outside the
            // rounded rectangle.
            rectF.left=radiusLT/2;
            rectF.top=0;
            rectF.right=getMeasuredWidth();
            rectF.bottom=getMeasuredHeight();

            // Radius pairs go top-left, top-right, bottom-right, bottom-left, each as x then y.
            path.addRoundRect(rectF,new float[]{radiusLT,radiusLT,radiusRT,radiusRT,radiusRB,radiusRB,radiusLB,radiusLB},Path.Direction.CCW);

            // save and restore limit the clip to the children's drawing.
            canvas.save();
            canvas.clipPath(path);
            super.dispatchDraw(canvas);
            canvas.restore();
        }else{
            super.dispatchDraw(canvas);
        }
    }

    /**
     * invalidate redraws with the new radii; the pointer size changes with radiusLT too.
     */
    public void setRadius(float radius){
        radiusLT=radius;
        radiusRT=radius;
        radiusLB=radius;
        radiusRB=radius;
        invalidate();
    }

    public void setRadius(float radiusLT,float radiusRT,float radiusLB,float radiusRB){
        this.radiusLT=radiusLT;
        this.radiusRT=radiusRT;
        this.radiusLB=radiusLB;
        this.radiusRB=radiusRB;
        invalidate();
    }
}
