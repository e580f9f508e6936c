/*
 * Extends ViewPager in three ways: swiping can be turned off, more pages can be asked for near the
 * end, and touch dispatch can be handed to an outside listener. When the selected page comes
 * within five of the last count, the listener's onLoadMore is called once, and isLoading blocks
 * further calls until stopLoading. The caller must call stopLoading after each load, or no later
 * request fires. scrollEnable comes from XML or setScrollEnable and blocks both interception and
 * the pager's own touch handling.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prirara.taper.R;

public class JViewPager extends ViewPager {

    private OnJViewPagerListener mListener;
    private OnDispatchTouchListener mTouchListener;
    /**
     * False unless setLoadMore(true) is called, so load-more requests start switched off.
     */
    private boolean loadMore;
    private boolean isLoading;

    public interface OnJViewPagerListener {

        void onLoadMore();
    }

    public interface OnDispatchTouchListener {

        void onDispatchTouch(JViewPager pager, MotionEvent e);
    }

    public JViewPager(@NonNull Context context) {
        this(context, null);
    }

    public JViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JViewPager);
            // The field initializer for scrollEnable runs before this constructor body, so the XML
            // value replaces the default true.
            scrollEnable = ta.getBoolean(R.styleable.JViewPager_scrollEnable, true);
            ta.recycle();
        }
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (!loadMore) {
                    return;
                }
                if (isLoading) {
                    return;
                }
                PagerAdapter adapter = getAdapter();
                if (adapter == null) {
                    return;
                }
                // With 20 pages, position 15 gives 5 and fires a request, while position 14 gives
                // 6 and does not.
                if (adapter.getCount() - position <= 5) {
                    if (mListener != null) {
                        // isLoading is set only when a listener exists, so without one nothing
                        // stays latched.
                        isLoading = true;
                        mListener.onLoadMore();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void stopLoading() {
        isLoading = false;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // When set, the listener gets every event and the pager reports it consumed without any
        // handling of its own; superDispatchTouch is the way to hand the event back to ViewPager.
        if (mTouchListener != null) {
            mTouchListener.onDispatchTouch(this, ev);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnJViewPagerListener(OnJViewPagerListener listener) {
        mListener = listener;
    }

    public void setOnDispatchTouchListener(OnDispatchTouchListener listener) {
        mTouchListener = listener;
    }

    /**
     * 滚动改变，默认可滚动
     */
    private boolean scrollEnable = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning false lets child views keep every touch while swiping is off.
        if (!scrollEnable) {
            return false;
        }
        // An IllegalArgumentException from ViewPager's interception is caught and treated as not
        // intercepting.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!scrollEnable) {
            return false;
        }
        return super.onTouchEvent(ev);
    }

    public void setScrollEnable(boolean scrollEnable) {
        this.scrollEnable = scrollEnable;
    }

    /**
     * Goes straight to ViewPager's dispatch and skips mTouchListener, which is meant for a touch
     * listener that wants the normal behaviour.
     */
    public void superDispatchTouch(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
    }
}
