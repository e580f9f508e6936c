/*
 * Keeps an ordered list of fragment pages, each with a title and an optional icon, and serves them
 * to a ViewPager by position. addPage appends an item and notifies the pager. getItem, getCount
 * and getPageTitle read the same list, so a page's position is its insertion order.
 */
package com.prirara.taper.adapter;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment pages with a title and an optional tab icon (JTabLayout styles its tabs from
 * getPages()). Only the shown page is resumed, so a page's first onResume is its lazy load.
 */
public class CommonPagerAdapter extends FragmentPagerAdapter {
    private final List<PageItem> pages = new ArrayList<>();

    public CommonPagerAdapter(FragmentActivity activity) {
        this(activity.getSupportFragmentManager());
    }

    public CommonPagerAdapter(FragmentManager fragmentManager) {
        // With this behavior, off-screen pages stop at STARTED and only the current page reaches
        // onResume.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public static class PageItem {
        public String title;
        /** Tab icon resource, 0 for none. */
        public int iconRes;
        public Fragment fragment;

        PageItem(String title, int iconRes, Fragment fragment) {
            this.title = title;
            this.iconRes = iconRes;
            this.fragment = fragment;
        }
    }

    public void addPage(String title, @DrawableRes int icon, Fragment fragment) {
        pages.add(new PageItem(title, icon, fragment));
        // FragmentPagerAdapter keys fragments by position, so appending keeps existing pages at
        // the same positions.
        notifyDataSetChanged();
    }

    public void addFragment(String title, Fragment fragment) {
        addPage(title, 0, fragment);
    }

    public List<PageItem> getPages() {
        // Returns the live list rather than a copy, so changes made through it do not trigger
        // notifyDataSetChanged.
        return pages;
    }

    public CharSequence getTitle(int position) {
        return pages.get(position).title;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Hands back the stored instance each time instead of creating a new fragment.
        return pages.get(position).fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }
}
