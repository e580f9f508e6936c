/*
 * Fills a ViewPager with one intro card per VipIntro and keeps each card view in a SparseArray
 * keyed by page position, so a page that is shown again reuses its view. setVipIntros replaces the
 * list and refreshes the pager. instantiateItem binds the data and adds the view to the container,
 * and destroyItem takes it back out. A tap on any card reports two analytics events and opens
 * VipActivity.
 */
package com.prirara.taper.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prirara.taper.bean.VipIntro;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.VipActivity;
import com.prirara.taper.ui.view.MineVipIntroItemView;

import java.util.ArrayList;
import java.util.List;

public class VipIntroPagerAdapter extends PagerAdapter {

    private BaseActivity activity;
    private List<VipIntro> vipIntros = new ArrayList<>();
    /**
     * Entries are only ever added in this class, so a position keeps its view even after
     * setVipIntros.
     */
    private SparseArray<MineVipIntroItemView> views = new SparseArray<>();

    public VipIntroPagerAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * A null list leaves the pager empty instead of failing.
     */
    public void setVipIntros(List<VipIntro> vipIntros) {
        this.vipIntros.clear();
        if (vipIntros != null){
            this.vipIntros.addAll(vipIntros);
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        MineVipIntroItemView itemView = views.get(position);
        if (itemView != null){
            container.removeView(itemView);
        }
    }

    @Override
    public int getCount() {
        return vipIntros.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        MineVipIntroItemView itemView = views.get(position);
        if (itemView == null){
            itemView = new MineVipIntroItemView(activity);
            views.put(position, itemView);
        }
        // The listener is set again on every instantiation and replaces the one already on a
        // cached view.
        itemView.setOnClickListener(view->{
            AnalyticsManager.getInstance().reportEvent("11osua");
            AnalyticsManager.getInstance().reportEvent("33ybds",true);
            activity.openActivity(VipActivity.class);
        });
        itemView.setVipIntro(vipIntros.get(position));
        container.addView(itemView);
        return itemView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Works because instantiateItem returns the item view itself as the page key.
        return view == object;
    }
}
