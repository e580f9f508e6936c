/*
 * Places its visible children in rows, wrapping when the next child would pass the width inside
 * the padding, with an 8 dp gap between tags and between rows. onMeasure and onLayout walk the
 * children with the same wrapping rule, so the two must stay in step; onLayout places children at
 * the sizes onMeasure stored. setTagAdapter rebuilds every child from an adapter.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.prirara.taper.util.DisplayUtils;

/**
 * Flow of tag views: left to right, wrapping to a new row when a tag does not fit; the views come
 * from a TagAdapter.
 */
public class TagGroup extends ViewGroup {
    private final int spacing = DisplayUtils.dpToPx(8);

    public TagGroup(Context context) {
        super(context);
    }

    public TagGroup(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TagGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface TagAdapter {
        int getCount();

        /**
         * @param tag the position as text
         */
        View getTag(String tag, int position);
    }

    /**
     * Replaces all tags with the adapter's views, built once here.
     */
    public void setTagAdapter(TagAdapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // addView without params uses generateDefaultLayoutParams when the view carries none,
            // so such tags wrap their content.
            addView(adapter.getTag(String.valueOf(i), i));
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no width limit every child stays on one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 means the row already holds a tag, so a tag wider than the row starts a row of
            // its own instead of leaving an empty one. Example with maxWidth 100: a tag 60 wide
            // moves x to 68, and the next tag, 50 wide, gives 68 + 50 = 118 > 100, so it wraps and
            // y grows by that row's height plus 8.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // x carries a trailing gap after each tag; subtracting it gives the row's true width.
            width = Math.max(width, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The total height is the finished rows in y plus the last row's height, which was never
        // added to y.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x, top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
