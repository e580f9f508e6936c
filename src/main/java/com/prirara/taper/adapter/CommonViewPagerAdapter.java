/*
 * Serves a list of prebuilt views to a ViewPager. A view is attached to the container when its
 * page is instantiated and detached when the page is destroyed. Each change to the list notifies
 * the pager.
 */
package com.prirara.taper.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over ready-made views. Every change re-lays out all pages (getItemPosition is
 * POSITION_NONE), so a view inserted at the front shows at once.
 */
public class CommonViewPagerAdapter extends PagerAdapter {
    private final List<View> views = new ArrayList<>();

    public void addView(View view) {
        views.add(view);
        notifyDataSetChanged();
    }

    public void addViewAt(View view, int index) {
        // index must be from 0 to size, or List.add throws IndexOutOfBoundsException.
        views.add(index, view);
        notifyDataSetChanged();
    }

    public void clear() {
        views.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        // addView throws if the view still has a parent, so a view can fill only one position at a
        // time.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The page object is the view itself, so identity comparison matches them.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
