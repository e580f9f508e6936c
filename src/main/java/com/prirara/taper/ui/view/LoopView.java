package com.prirara.taper.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.annotation.Nullable;

import com.prirara.taper.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel picker of strings: five rows show, the middle one is the selection; drag or fling scrolls
 * and the wheel always comes to rest on a row.
 */
public class LoopView extends View {
    private static final int VISIBLE_ROWS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight = DisplayUtils.dpToPx(40);
    private List<String> items = new ArrayList<>();
    /** Scroll position in px; row i is centred when offset == i * itemHeight. */
    private int offset;
    private boolean dragging;
    private OverScroller scroller;
    private GestureDetector detector;
    private OnItemSelectedListener listener;
    /** The row the wheel last came to rest on, so each new resting row is reported once. */
    private int restIndex;

    public LoopView(Context context) {
        super(context);
        init(context);
    }

    public LoopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint.setTextSize(DisplayUtils.spToPx(18));
        paint.setTextAlign(Paint.Align.CENTER);
        scroller = new OverScroller(context);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                offset = clamp(offset + (int) dy);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                scroller.fling(0, offset, 0, (int) -vy, 0, 0, 0, clamp(Integer.MAX_VALUE));
                invalidate();
                return true;
            }
        });
    }

    /**
     * Replaces the rows; the selected index is kept, moved onto the last row if the list is now
     * shorter.
     */
    public void setDataList(List<String> list) {
        items = list == null ? new ArrayList<>() : new ArrayList<>(list);
        scroller.forceFinished(true);
        offset = getSelectedIndex() * itemHeight;
        invalidate();
    }

    /**
     * Selects the row equal to item; an item not in the list leaves the selection as it is.
     */
    public void setSelectItem(String item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            scroller.forceFinished(true);
            offset = index * itemHeight;
            invalidate();
        }
    }

    /**
     * The row in the middle of the wheel, or null while the list is empty.
     */
    public String getSelectedItem() {
        return items.isEmpty() ? null : items.get(getSelectedIndex());
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int getSelectedIndex() {
        return Math.max(0, Math.min(items.size() - 1, Math.round(offset / (float) itemHeight)));
    }

    private int clamp(int value) {
        return Math.max(0, Math.min(Math.max(0, items.size() - 1) * itemHeight, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        dragging = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        if (!dragging) {
            invalidate();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            postInvalidateOnAnimation();
        } else if (!dragging && offset != getSelectedIndex() * itemHeight) {
            // Comes to rest on the nearest row once a drag or fling has ended.
            scroller.startScroll(0, offset, 0, getSelectedIndex() * itemHeight - offset, 200);
            postInvalidateOnAnimation();
        } else if (!dragging && restIndex != getSelectedIndex()) {
            restIndex = getSelectedIndex();
            if (listener != null) {
                listener.onItemSelected(getSelectedItem());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ROWS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        int selected = getSelectedIndex();
        float textOffset = (paint.descent() + paint.ascent()) / 2;
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + i * itemHeight - offset;
            float distance = Math.abs(y - centerY) / (centerY + itemHeight);
            if (distance >= 1) {
                continue;
            }
            paint.setColor(i == selected ? 0xFF333333 : 0xFF999999);
            paint.setAlpha((int) (255 * (1 - distance * 0.7f)));
            canvas.drawText(items.get(i), centerX, y - textOffset, paint);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(String item);
    }
}
