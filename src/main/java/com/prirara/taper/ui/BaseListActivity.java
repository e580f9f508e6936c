/*
 * Base for list screens. It supplies the shared list layout and, in onBeforeInit once views are
 * bound, gives the recycler a vertical LinearLayoutManager, wires the back view to onBackPressed
 * through ClickHelper with a 200 ms interval, and hands the refresh layout a lambda that calls
 * loadData.
 */
package com.prirara.taper.ui;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.util.ClickHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class BaseListActivity extends BaseActivity {

    @BindView(R.id.refreshLayout) protected SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView) protected LoadMoreRecyclerView recyclerView;
    @BindView(R.id.ivBack) protected View ivBack;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onBeforeInit() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ClickHelper clickHelper = ClickHelper.ofViews(new View[]{ivBack});
        clickHelper.setInterval(200L);
        clickHelper.setClickCallback(v -> onBackPressed());
        // The lambda ignores its layout argument; every call reruns loadData from scratch.
        refreshLayout.setOnRefreshListener(layout -> loadData());
    }

    @Override
    public int getPageType() {
        // Every list screen reports page type 0 unless overridden.
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_list;
    }
}
