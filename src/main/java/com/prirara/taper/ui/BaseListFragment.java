/*
 * Base for paged list fragments with pull-to-refresh. The list wiring sits in onStatusBarChanged,
 * which BaseFragment calls once on first inflation unless isDelayInit is true. refresh scrolls to
 * the top and reloads page 1 through lazyLoad, at most once per 30 seconds; loadMore is left to
 * subclasses and fired by the recycler.
 */
package com.prirara.taper.ui;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.DragRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class BaseListFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    protected SmartRefreshLayout refreshLayout;
    @BindView(R.id.rvList)
    protected DragRecyclerView recyclerView;

    private long lastRefreshTime;

    protected int page = 1;

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        refreshLayout.setOnRefreshListener(layout -> refresh());
        recyclerView.setDragMode(DragRecyclerView.DragMode.NONE);
        recyclerView.setOnLoadMoreListener(this::loadMore);
    }

    public void refresh() {
        recyclerView.scrollToPosition(0);
        refreshLayout.autoRefresh();
        long now = System.currentTimeMillis();
        // A refresh 10 s after the last real one only schedules refreshLayout.finishRefresh() 500 ms later and
        // reloads nothing; lastRefreshTime starts at 0, so the first refresh always loads.
        if (now - lastRefreshTime < 30000) { // 限制在30秒以内
            // 延迟刷新状态
            refreshLayout.postDelayed(() -> refreshLayout.finishRefresh(), 500);
        } else {
            lastRefreshTime = now;
            page = 1;
            lazyLoad();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_list;
    }

    /**
     * 加载更多
     */
    public abstract void loadMore();

}
