/*
 * Draws a page indicator: one filled circle per adapter page, centred as a row, with the selected
 * page in a separate color. attachTo registers the view as a page-change listener, records the
 * current page and adapter, and redraws. After that, each page selection updates the index and
 * invalidates. Colors and sizes come from styled XML attributes.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirara.taper.R;
import com.prirara.taper.util.DisplayUtils;

public class IndicatorView extends View implements ViewPager.OnPageChangeListener {

  public IndicatorView(Context context) {
    super(context);
    init(context, null);
  }

  public IndicatorView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs);
  }

  public IndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs);
  }

  /**
   * These are read in init only when attributes are given. Without attributes, the colors, margin
   * and radius keep their zero defaults.
   */
  private int selectedColor;
  private int normalColor;
  private float margin;
  private float radius;
  private Paint mPaint;
  private int selectedIndex;

  private PagerAdapter adapter;
  private ViewPager viewPager;

  /**
   * The styled array is recycled after reading. The paint fills circles with anti-aliasing, and
   * only its color changes per circle.
   */
  private void init(Context context, @Nullable AttributeSet attrs) {
    if (attrs != null) {
      TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView);
      selectedColor = array.getColor(R.styleable.IndicatorView_selectedColor, Color.CYAN);
      normalColor = array.getColor(R.styleable.IndicatorView_normalColor, Color.LTGRAY);
      margin = array.getDimension(R.styleable.IndicatorView_margin, DisplayUtils.dpToPx(10.0F));
      radius = array.getDimension(R.styleable.IndicatorView_radius, DisplayUtils.dpToPx(3.0F));
      array.recycle();
    }
    mPaint = new Paint();
    mPaint.setAntiAlias(true);
    mPaint.setStyle(Paint.Style.FILL);
  }

  /**
   * A null pager is ignored. The adapter is captured at this moment, so an adapter set on the
   * pager later is not seen until attachTo runs again.
   */
  public void attachTo(ViewPager viewPager) {
    if (viewPager == null) {
      return;
    }
    viewPager.addOnPageChangeListener(this);
    selectedIndex = viewPager.getCurrentItem();
    this.viewPager = viewPager;
    this.adapter = viewPager.getAdapter();
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Nothing is drawn without an adapter or when it has no pages.
    if (adapter == null) {
      return;
    }
    int count = adapter.getCount();
    if (count == 0) {
      return;
    }
    int halfWidth = getMeasuredWidth() / 2;
    int halfHeight = getMeasuredHeight() / 2;
    // The row width is the diameters plus the gaps between circles. For example, 3 pages with
    // margin 10 and radius 3 give 38, so drawing starts 19 left of the centre.
    float totalWidth = margin * (count - 1) + 2 * radius * count;
    float startX = halfWidth - (totalWidth / 2);

    for (int i = 0; i < count; i++) {
      mPaint.setColor(i == selectedIndex ? selectedColor : normalColor);
      // Circle i is centred at startX plus i gaps, i diameters and one radius. In the example, the
      // centres are at startX+3, +19 and +35, and the last circle ends at 38.
      canvas.drawCircle(startX + i * margin + i * radius * 2 + radius, halfHeight, radius, mPaint);
    }
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    // Only selection changes trigger a redraw; scrolling in between leaves the dots unchanged.
    selectedIndex = position;
    invalidate();
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }
}
