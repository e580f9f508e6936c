/*
 * Pages a list of VIP introductions in a ViewPager, one IndexVipIntroItemView per position, and
 * each view opens VipActivity when tapped. Views are created on first instantiation, stored in a
 * SparseArray by position, and rebound to the current intro whenever the page is instantiated
 * again.
 */
package com.prirara.taper.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prirara.taper.bean.VipIntro;
import com.prirara.taper.ui.activity.VipActivity;
import com.prirara.taper.ui.view.IndexVipIntroItemView;

import java.util.ArrayList;
import java.util.List;

public class IndexVipIntroPagerAdapter extends PagerAdapter {
    private Context context;
    private List<VipIntro> intros = new ArrayList<>();

    public IndexVipIntroPagerAdapter(Context context) {
        this.context = context;
    }

    public void setVipIntros(List<VipIntro> items) {
        // Replaces rather than appends; a null list leaves zero pages.
        intros.clear();
        if (items != null) {
            intros.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Looks the view up by position rather than using the passed object, so it relies on views
        // still holding the view created for that page.
        IndexVipIntroItemView view = views.get(position);
        if (view != null) {
            container.removeView(view);
        }
    }

    @Override
    public int getCount() {
        return intros.size();
    }

    private SparseArray<IndexVipIntroItemView> views = new SparseArray<>();

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        IndexVipIntroItemView view = views.get(position);
        if (view == null) {
            view = new IndexVipIntroItemView(context);
            view.setOnClickListener((v) -> {
                // 点击跳转开通页面
                context.startActivity(new Intent(context, VipActivity.class));
            });
            // The map is never pruned, so a view built for a position is reused even after
            // setVipIntros replaces the data; the setVipIntro call below rebinds it.
            views.put(position, view);
        }
        view.setVipIntro(intros.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
