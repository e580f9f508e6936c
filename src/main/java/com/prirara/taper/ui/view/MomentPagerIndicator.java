/*
 * Draws a page indicator for a ViewPager: a rounded translucent bar with a drawable slider that is
 * one page-width wide and moves across it as pages scroll. attachTo registers the view as the
 * pager's listener and records the current item and adapter once. From then on onPageScrolled
 * stores the page position and the fractional scroll offset, and each redraw uses them to place
 * the slider. Nothing is drawn until attachTo has supplied an adapter with at least one page.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirara.taper.R;
import com.prirara.taper.util.DisplayUtils;

public class MomentPagerIndicator extends View implements ViewPager.OnPageChangeListener {
    /**
     * Corner radius of the background bar, 2.5dp in pixels.
     */
    private float radius;
    /**
     * Slider drawable; its bounds are set again on every draw, so the resource's own size is
     * ignored.
     */
    private Drawable mIndicator;
    private Paint mPaint;
    private RectF mRect;
    private PagerAdapter adapter;
    private int selectedIndex;
    /**
     * 滚动偏移值
     */
    private float offset;
    private int cursorColor = Color.WHITE;
    private int strokeColor = 0x33000000;
    /**
     * ARGB fill of the background bar; alpha 0x88 makes it about half transparent.
     */
    private int bgColor = 0x88ffffff;
    /**
     * One dp in pixels, taken off the bar's bottom so the slider (full height) sticks out 1dp
     * below it.
     */
    private float dp = DisplayUtils.dpToPx(1f);

    public MomentPagerIndicator(Context context) {
        super(context);
        init();
    }


    public MomentPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MomentPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mIndicator = getResources().getDrawable(R.drawable.shape_moment_indicator);
        radius = DisplayUtils.dpToPx(2.5f);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(1f);
        //圆角矩形轨迹
        mRect = new RectF();
    }

    /**
     * A null pager is ignored. The adapter is read only here, so swapping the pager's adapter
     * later leaves this view on the old one.
     */
    public void attachTo(@Nullable ViewPager viewPager) {
        if(viewPager==null) return;
        viewPager.addOnPageChangeListener(this);
        this.selectedIndex = viewPager.getCurrentItem();
        this.adapter = viewPager.getAdapter();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(adapter==null) return;
        // The count is read on each draw, so a changed page count takes effect on the next
        // invalidate.
        int total = adapter.getCount();//adapter 不为空 数目不为0
        if(total==0) return;
        int width = getMeasuredWidth();
        //画背景
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(bgColor);
        mRect.left = 0;
        mRect.top = 0;
        mRect.right = width;
        mRect.bottom = getMeasuredHeight() - dp;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // Integer division: width 302 and 4 pages give stepWidth 75, so the last slot ends at 300
        // and the 2 leftover pixels are never covered.
        int stepWidth = width / total;

        //画（滑块）
        float tempLeft = selectedIndex * stepWidth + offset * stepWidth;
        mIndicator.setBounds((int) tempLeft, 0, (int) (tempLeft + stepWidth),
                getMeasuredHeight());
        mIndicator.draw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // ViewPager reports the left page of the visible pair plus a 0..1 fraction toward the next
        // one, so storing both makes the slider glide between slots.
        this.selectedIndex = position;
        this.offset = positionOffset;
        invalidate();
    }

    /**
     * Selection needs no handling here, because onPageScrolled already reports the settled
     * position with offset 0.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
