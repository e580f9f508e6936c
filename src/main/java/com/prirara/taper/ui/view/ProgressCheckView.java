/*
 * Animates a circular verification spinner that ends by filling to a given percentage. start first
 * resets the arc to a quarter circle and spins its start angle for 2 seconds, shrinking the arc in
 * the last 250 degrees. Its end listener then stores the target and calls startProgressAnim, which
 * grows the arc linearly from 1 to that target over 1 second. onDraw paints a full ring in bgColor
 * and the progress arc over it, both sized from the smaller side of the view.
 */
package com.prirara.taper.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * 验证进度选择 view
 */
public class ProgressCheckView extends View {
    /**
     * Stroke width in pixels. It is also taken off the diameter, so the stroke stays inside the
     * view.
     */
    private int strokeWidth = 20;
    private RectF rectF;
    private Paint mPaint;
    private int bgColor = 0xFF00FFFF;
    private int progressColor = 0xFFFF0000;
    /**
     * Arc length in percent of a full turn: 25 means 90 degrees.
     */
    private int progress = 25;
    private ValueAnimator mAnim;
    private ValueAnimator mProgressAnim;
    /**
     * Arc start in degrees, measured clockwise from 3 o'clock; -180 is the 9 o'clock position.
     */
    private float startAngle = -180;

    public ProgressCheckView(Context context) {
        this(context, null);
    }

    public ProgressCheckView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressCheckView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rectF = new RectF();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private void startProgressAnim() {
        if (mProgressAnim != null) {
            mProgressAnim.cancel();
        }
        // Counts from 1 up to the progress value that start's end listener stored just before this
        // call.
        mProgressAnim = ValueAnimator.ofInt(1, progress);
        mProgressAnim.setDuration(1000);
        mProgressAnim.setInterpolator(new LinearInterpolator());
        mProgressAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Overwrites the same field it started from; the last frame leaves it at the
                // target.
                progress = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        mProgressAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        mProgressAnim.start();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int min = Math.min(w, h);
        // Example: a 200x150 view with stroke 20 gives min 130 and a rect from (35, 10) to (165,
        // 140), centred.
        min -= strokeWidth;

        rectF.left = w / 2 - min / 2;
        rectF.top = h / 2 - min / 2;
        rectF.right = rectF.left + min;
        rectF.bottom = rectF.top + min;

        mPaint.setColor(bgColor);
        // Same radius as the arc, so the progress arc lies exactly on the background ring.
        canvas.drawCircle(w / 2, h / 2, min / 2, mPaint);

        mPaint.setColor(progressColor);
        float angle = (float) progress / 100 * 360;
        canvas.drawArc(rectF, startAngle, angle, false, mPaint);
    }

    public void start(int progress) {
        if (mAnim != null) {
            mAnim.cancel();
        }
        if (mProgressAnim != null) {
            mProgressAnim.cancel();
        }
        // Quarter-circle arc during the spin phase.
        this.progress = 25;

        // 2880 degrees is eight full turns in 2 seconds, using ValueAnimator's default
        // accelerate-decelerate timing. 2700 is the same direction as -180, so the fill phase
        // starts where the spin began.
        mAnim = ValueAnimator.ofFloat(-180, 2700);
        mAnim.setDuration(2000);
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                startAngle = (float) animation.getAnimatedValue();
                // In the last 250 degrees progress is the remaining angle / 10: 2450 gives 25 and
                // 2600 gives 10. The clamp keeps at least 1, so the arc shrinks smoothly from a
                // quarter to a dot.
                if (2700 - startAngle <= 250) {
                    ProgressCheckView.this.progress = ((int) (2700 - startAngle)) / 10;
                    if (ProgressCheckView.this.progress < 1) {
                        ProgressCheckView.this.progress = 1;
                    }
                }
                invalidate();
            }
        });
        mAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnim = null;
                // Sets the target that startProgressAnim counts up to.
                ProgressCheckView.this.progress = progress;
                startProgressAnim();
            }
        });
        mAnim.start();
    }

}
