/*
 * Draws a rounded-rectangle outline around the frame's children and highlights a square part of it
 * that travels round the border. Each dispatchDraw strokes the full outline in the background
 * colour, clips to the square mClipRect and strokes the outline again in the highlight colour. It
 * then draws the children and calls anim to step the square and request the next frame, so drawing
 * repeats every frame while the view is drawn. onLayout must run before the first draw, since it
 * sizes mRect to the view and puts the square back at the top-left corner.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FlowLightLayout extends FrameLayout {

    /**
     * Read only in init when the Paint is made; changing it later does not change the stroke.
     */
    private int strokeWidth = 5;
    private int strokeColor = Color.RED;
    private int bgColor = Color.GRAY;

    /**
     * Pixels the square moves per frame.
     */
    private int speed = 30;

    private float radius = 40;
    private Rect mClipRect;
    private RectF mRect;

    private Paint mPaint;

    private Move mMove;

    /**
     * Side of the highlight square in pixels, set to 200 in init.
     */
    private int size;

    public FlowLightLayout(@NonNull Context context) {
        super(context);
        mMove = Move.RIGHT;
        init();
    }

    public FlowLightLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mMove = Move.RIGHT;
        init();
    }

    public FlowLightLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMove = Move.RIGHT;
        init();
    }

    // Moves the highlighted clip window clockwise along the border of the view.
    private void anim() {
        postInvalidateOnAnimation();
        switch (mMove) {
            case RIGHT:
                mClipRect.offset(speed, 0);
                // The test runs after the move, so the square can pass the edge by up to speed-1
                // pixels; with a width of 500 and a size of 200, the turn comes on frame 10, when
                // left is 300.
                if (mClipRect.width() + mClipRect.left >= mRect.width()) {
                    mMove = Move.BOTTOM;
                }
                break;
            case BOTTOM:
                mClipRect.offset(0, speed);
                if (mClipRect.height() + mClipRect.top >= mRect.height()) {
                    mMove = Move.LEFT;
                }
                break;
            case LEFT:
                mClipRect.offset(-speed, 0);
                if (mClipRect.left <= 0) {
                    mMove = Move.TOP;
                }
                break;
            case TOP:
                mClipRect.offset(0, -speed);
                if (mClipRect.top <= 0) {
                    mMove = Move.RIGHT;
                }
                break;
            default:
                break;
        }
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mRect = new RectF();
        mClipRect = new Rect();
        size = 200;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        mPaint.setColor(bgColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        canvas.save();
        canvas.clipRect(mClipRect, Region.Op.INTERSECT);
        mPaint.setColor(strokeColor);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        canvas.restore();
        super.dispatchDraw(canvas);
        anim();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mRect.left = 0;
        mRect.top = 0;
        mRect.right = right - left;
        mRect.bottom = bottom - top;
        mClipRect.left = 0;
        mClipRect.top = 0;
        mClipRect.bottom = mClipRect.right = size;
    }

    enum Move {
        RIGHT, BOTTOM, LEFT, TOP
    }
}
