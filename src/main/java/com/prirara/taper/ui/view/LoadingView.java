/*
 * A TextView that draws a loading graphic above its text: a filled pie wedge whose gap opens and
 * closes like a mouth, and a stream of dots moving left into it. In error state it draws a red
 * circle with an exclamation mark instead. start builds an endlessly reversing ValueAnimator that
 * sets offset and redraws on every frame, and its repeat callbacks add new dots. stop cancels the
 * animator and hides the view, setError stops it and shows the error graphic and text, and clicks
 * in error state call onRetry. The vWidth and vHeight values taken in onLayout place every shape.
 */
package com.prirara.taper.ui.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.prirara.taper.R;
import com.prirara.taper.util.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LoadingView extends AppCompatTextView implements View.OnClickListener {

    private int vHeight;
    private int vWidth;

    private int progressColor;

    private int size;

    private RectF rect;

    private Paint paint;

    private float offset;

    private ValueAnimator anim;

    private OnRetryListener mListener;

    private float pointRadius;

    private float speed;

    /**
     * A dot starts one size to the right of the wedge's right edge and moves left by speed on each
     * draw. It is removed once it passes that edge minus its radius. Example: with size 150,
     * vWidth 1080, radius 21 and speed 4, it starts at 765 and is removed at or below 594, after
     * 43 draws.
     */
    class Point {
        float x= vWidth / 2f + (size * 1.5f);

        boolean draw(Canvas canvas) {
            canvas.drawCircle(x, rect.top + rect.height() / 2f, pointRadius, paint);
            x -= speed;
            return x <= vWidth / 2f + size / 2f - pointRadius;
        }
    }

    public LoadingView(Context context) {
        super(context);
        init();
    }

    private int errorColor = 0xffff0000;
    private boolean isError;

    private List<Point> points = new ArrayList<>();

    private void init() {
        setGravity(Gravity.CENTER);
        setText("请稍后...");
        setTextSize(16);

        rect = new RectF();
        progressColor = getResources().getColor(R.color.colorAccent);
        errorColor = getResources().getColor(R.color.red);
        size = DisplayUtils.dpToPx(50f);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DisplayUtils.dpToPx(5f));

        pointRadius = DisplayUtils.dpToPx(7f);

        // Speed scales with screen width, giving 4 px per draw on a screen 1080 px wide and 2 px
        // on one 540 px wide.
        speed = getResources().getDisplayMetrics().widthPixels / 1080f * 4f;
        // Together with the override below, the view always keeps itself as its click listener, so
        // outside code reacts to clicks only through setOnRetryListener.
        super.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing unless the view is in error state.
        if (mListener != null && isError) {
            mListener.onRetry();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Setting anim to null lets the next start build a new animator instead of returning
        // early.
        if (anim != null) anim.cancel();
        anim = null;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // The text is drawn shifted down by size so it sits below the graphic.
        canvas.translate(0, size);
        super.onDraw(canvas);
        canvas.restore();

        // The rect is a square of side size, centred horizontally, with its top at vHeight/2 -
        // size/1.5.
        rect.left = vWidth / 2 - size / 2;
        rect.right = rect.left + size;
        rect.top = vHeight / 2f - size / 1.5f;
        rect.bottom = rect.top + size;

        if (isError) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(errorColor);
            canvas.drawArc(rect, 0, 360, false, paint);
            // Two vertical strokes on the centre line make the exclamation mark, a long bar above
            // the middle and a short stroke from the middle for the dot; the early return skips
            // the dots.
            canvas.drawLine(vWidth / 2, vHeight / 2f - size / 2.5f, vWidth / 2, vHeight / 2 - size / 7, paint);
            canvas.drawLine(vWidth / 2, vHeight / 2, vWidth / 2, vHeight / 2 + size / 20, paint);
            return;
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressColor);
        // Offset runs from 0 to 30. At 0 the wedge starts at 30° and sweeps 300°, leaving a 60°
        // gap facing right. At 30 it starts at 0° and sweeps 360°, so the mouth is closed.
        canvas.drawArc(rect, 30 - offset, 300 + offset * 2, true, paint);

        // Dots move only when onDraw runs, so their speed is per frame and not per unit of time.
        Iterator<Point> iterator = points.iterator();
        while (iterator.hasNext()) {
            Point point = iterator.next();
            boolean rm = point.draw(canvas);
            if (rm) iterator.remove();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        vWidth = right - left;
        vHeight = bottom - top;
    }

    public void setError(String error) {
        // isError is set before stop, and because stop sets the view to GONE, the next line shows
        // it again.
        isError = true;
        stop();
        setVisibility(VISIBLE);
        setText(error);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(this);
    }

    public void setOnRetryListener(OnRetryListener l) {
        this.mListener = l;
    }

    public void start() {
        isError = false;
        setVisibility(VISIBLE);
        // If an animator is already running, start only clears the error flag and shows the view.
        if (anim != null) return;
        points.clear();
        // Each pass from 0 to 30 takes 200 ms and then reverses, so one full open-and-close cycle
        // lasts 400 ms.
        anim = ValueAnimator.ofFloat(0, 30);
        anim.setDuration(200);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        anim.addListener(new Animator.AnimatorListener() {

            long flag;

            @Override
            public void onAnimationStart(Animator animation) {
                // One dot is added at start, and after that one on every second repeat, which is
                // one dot every 400 ms.
                flag = 0;
                Point point = new Point();
                points.add(point);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                flag++;
                if (flag % 2 == 0) {
                    Point point = new Point();
                    points.add(point);
                }
            }
        });

        // not laid out yet: start once the view has a size
        if (vWidth == 0) {
            // Posting waits until a layout pass has given the view a size; the null check skips
            // the start if stop has run in the meantime.
            post(() -> {
                if (anim != null) anim.start();
            });
        } else {
            anim.start();
        }
    }

    public void stop() {
        setVisibility(View.GONE);
        if (anim != null) anim.cancel();
        anim = null;
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setProgress(int progress) {

    }

    public interface OnRetryListener {
        void onRetry();
    }
}
