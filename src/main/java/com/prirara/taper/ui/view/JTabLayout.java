/*
 * Extends TabLayout to size tab icons and set their margins from XML attributes. It also scales
 * the selected tab up to 1.1 with a 200 ms animation and passes selection and reselection to an
 * optional listener. When it is tied to a ViewPager whose adapter is a CommonPagerAdapter, it
 * copies each page's title and icon onto the matching tab. The constructor reads the attributes
 * before it registers the internal selection listener, and every added tab goes through initTab
 * before TabLayout adds it.
 */
package com.prirara.taper.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prirara.taper.R;
import com.prirara.taper.adapter.CommonPagerAdapter;

import java.util.List;

public class JTabLayout extends TabLayout {

    /**
     * The animTab attribute defaults to true only when attributes exist; a JTabLayout built in
     * code with null attrs keeps false and never animates.
     */
    private boolean animTab;
    /**
     * Pixel values read in the constructor; an iconSize of 0 keeps the icon's own layout width and
     * height.
     */
    private int iconMargin;
    private int iconSize;

    private OnJTabLayoutListener mListener;

    /**
     * Registered once in the constructor, so it sees every selection change after that point.
     */
    private OnTabSelectedListener mTabListener = new OnTabSelectedListener() {

        @Override
        public void onTabReselected(Tab tab) {
            // Tapping the tab that is already selected is reported as a refresh request, not as a
            // selection.
            if (mListener != null) {
                mListener.onRefresh(tab);
            }
        }

        @Override
        public void onTabSelected(Tab tab) {
            if (mListener != null) {
                mListener.onTabSelected(tab, tab.getPosition());
            }
            TabView v = tab.view;
            // The new tab grows from 1.0 to 1.1, which is 10% larger, and the old tab shrinks back
            // from 1.1 to 1.0 in onTabUnselected.
            anim(v, 1F, 1.1F);
        }

        @Override
        public void onTabUnselected(Tab tab) {
            TabView v = tab.view;
            anim(v, 1.1F, 1F);
        }

    };

    /**
     * Scales X and Y together over 200 ms; each call starts its own animator from the given start
     * value.
     */
    private void anim(View v, float fromScale, float toScale) {

        if (!animTab) {
            return;
        }

        ValueAnimator va = ValueAnimator.ofFloat(fromScale, toScale);
        va.setDuration(200);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                v.setScaleX(value);
                v.setScaleY(value);
            }
        });
        va.start();
    }

    public interface OnJTabLayoutListener {

        void onRefresh(Tab tab);

        void onTabSelected(Tab tab, int position);
    }

    public JTabLayout(Context context) {
        this(context, null);
    }

    public JTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.JTabLayout);
            animTab = ta.getBoolean(R.styleable.JTabLayout_animTab, true);
            // getDimension returns pixels as a float, and the cast drops the fraction, so 4.5
            // becomes 4.
            iconMargin = (int) ta.getDimension(R.styleable.JTabLayout_iconMargin, 0);
            iconSize = (int) ta.getDimension(R.styleable.JTabLayout_tabIconSize, 0);
            ta.recycle();
        }
        addOnTabSelectedListener(mTabListener);
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        // initTab runs first, so the icon's size and margins are set before TabLayout places the
        // tab.
        initTab(tab);
        super.addTab(tab, position, setSelected);
    }

    /**
     * Clears the tab's padding and changes only ImageView children. The margin goes below the icon
     * in vertical tabs and to its right in horizontal tabs, and the other margin is reset to 0 so
     * no old value stays.
     */
    public void initTab(@NonNull TabLayout.Tab tab) {
        TabView view = tab.view;
        view.setPadding(0, 0, 0, 0);
        for (int i = 0, c = view.getChildCount(); i < c; i++) {
            View child = view.getChildAt(i);
            LinearLayout.LayoutParams lp;
            // The cast needs every child of the tab view to hold LinearLayout.LayoutParams.
            lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            if (child instanceof ImageView) {
                if (iconSize != 0) {
                    lp.width = iconSize;
                    lp.height = iconSize;
                }
                if (view.getOrientation() == LinearLayout.VERTICAL) {
                    lp.bottomMargin = iconMargin;
                    lp.rightMargin = 0;
                } else {
                    lp.bottomMargin = 0;
                    lp.rightMargin = iconMargin;
                }
                // The layout params were changed in place, so a new layout pass is needed to apply
                // them.
                child.requestLayout();
            }
        }
    }

    public void setOnJTabLayoutListener(OnJTabLayoutListener l) {
        mListener = l;
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        // The one-argument form always passes true for autoRefresh.
        setupWithViewPager(viewPager, true);
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        // super builds the tabs from the adapter first, so getTabAt below finds them in page
        // order.
        super.setupWithViewPager(viewPager, autoRefresh);
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        // With any other adapter, the tabs keep what super set on them.
        if (adapter instanceof CommonPagerAdapter) {
            CommonPagerAdapter pagerAdapter = (CommonPagerAdapter) adapter;
            List<CommonPagerAdapter.PageItem> items = pagerAdapter.getPages();
            int count = items.size();
            for (int i = 0; i < count; i++) {
                CommonPagerAdapter.PageItem item = items.get(i);
                Tab tab = getTabAt(i);
                if (tab != null) {
                    // An empty title keeps the tab's current text, and an iconRes of 0 adds no
                    // icon.
                    if (!TextUtils.isEmpty(item.title)) {
                        tab.setText(item.title);
                    }
                    if (item.iconRes != 0) {
                        tab.setIcon(item.iconRes);
                    }
                    // Runs again because setIcon may have just added the ImageView that initTab
                    // changes.
                    initTab(tab);
                }
            }
        }
    }
}
