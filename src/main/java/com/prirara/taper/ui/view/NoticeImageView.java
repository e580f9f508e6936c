/*
 * Draws a touch-scale icon with a coloured dot on top of it while NotificationHelper reports a new
 * notice. Dot colour, radius and offset from the view's centre come from XML attributes or
 * setters. While the view is attached it listens to the helper's singleton, and it also asks for
 * the current state on attach and whenever its window gains focus. Each state change goes through
 * setShowNotice, which redraws.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirara.taper.R;
import com.prirara.taper.manager.NotificationHelper;
import com.prirara.taper.ui.view.scale.TouchScaleImageView;
import com.prirara.taper.util.DisplayUtils;

/**
 * 自动检测是否有新通知的icon
 */
public class NoticeImageView extends TouchScaleImageView {
    private Paint paint;
    private boolean showNotice = false;
    private float radius;
    private float offsetX;
    private float offsetY;
    /**
     * Opaque ARGB dot colour, also used as the XML default.
     */
    private int noticeColor = 0xFFFF4E67;
    /**
     * Kept in a field so the same instance can be unregistered in onDetachedFromWindow.
     */
    private NotificationHelper.NoticeListener mListener = new NotificationHelper.NoticeListener() {
        @Override
        public void onNotice(boolean hasNewNotice) {
            setShowNotice(hasNewNotice);
        }
    };

    public NoticeImageView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public NoticeImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public NoticeImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // Radius in pixels; stays 4dp when the view is built in code without attributes.
        radius = DisplayUtils.dpToPx(4f);
        if (attrs != null) {
            // The radius default is the 4dp set above.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NoticeImageView);
            noticeColor = typedArray.getColor(R.styleable.NoticeImageView_dotColor, 0xFFFF4E67);
            radius = typedArray.getDimension(R.styleable.NoticeImageView_radius, radius);
            // Offsets shift the dot's centre from the view's centre; 0 leaves it centred.
            offsetX = typedArray.getDimension(R.styleable.NoticeImageView_offsetX, 0);
            offsetY = typedArray.getDimension(R.styleable.NoticeImageView_offsetY, 0);
            typedArray.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // The current state is read before registering, so the dot is right even if no callback
        // ever fires.
        setShowNotice(NotificationHelper.getInstance().hasNewNotice());
        NotificationHelper.getInstance().addNoticeListener(mListener);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering stops the singleton from holding and calling into a detached view.
        NotificationHelper.getInstance().removeNoticeListener(mListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showNotice) {
            int w = getMeasuredWidth();
            int h = getMeasuredHeight();
            paint.setColor(noticeColor);
            // Drawn after super, so the dot sits over the image. Example: a 48x48 view with
            // offsetX 12 and offsetY -12 puts the centre at (36, 12).
            canvas.drawCircle(w / 2f + offsetX, h / 2f + offsetY, radius, paint);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        if (hasWindowFocus) {
            // Only gaining focus triggers a fresh query, which picks up changes made while another
            // window had focus.
            setShowNotice(NotificationHelper.getInstance().hasNewNotice());
        }
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public void setNoticeColor(int noticeColor) {
        this.noticeColor = noticeColor;
        invalidate();
    }

    public void setOffset(float offsetX,float offsetY){
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        invalidate();
    }

    /**
     * Radius in pixels, widened from int to float.
     */
    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    /**
     * 显示新通知的（小红点）
     */
    public void setShowNotice(boolean showNotice) {
        // Redraws even when the value is unchanged.
        this.showNotice = showNotice;
        invalidate();
    }
}
