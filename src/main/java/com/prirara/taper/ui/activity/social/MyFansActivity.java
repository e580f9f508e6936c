/*
 * Lists the accounts returned by fetchFans page by page, with pull-to-refresh and load-more.
 * loadData and refresh restart at page 1, and reaching the list end asks for the next page.
 * loadPage replaces the adapter data for page 1 or appends for later pages, and sets from the
 * result whether more can load. initViews uses the adapter created in onStatusBarChanged, so that
 * hook must run first.
 */
package com.prirara.taper.ui.activity.social;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.social.MyFansAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.result.FollowResult;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyFansActivity extends BaseActivity {

    @BindView(R.id.ivBack) ImageView ivBack;
    @BindView(R.id.recyclerView) LoadMoreRecyclerView recyclerView;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;

    private int page;
    private MyFansAdapter adapter;

    @Override
    protected void initViews() {
        setClickListeners(ivBack);

        adapter.setOnRetryListener(this::loadData);
        // page is incremented before the request: after the first load page is 1, so the next
        // scroll end loads page 2 and appends it.
        recyclerView.setOnLoadMoreListener(() -> loadPage(++page));
        refreshLayout.setOnRefreshListener(refreshLayout -> loadData());
    }

    @Override
    protected boolean shouldFinish() {
        return false;
    }

    @Override
    protected void loadData() {
        page = 1;
        loadPage(1);
    }

    @Override
    protected void onViewClick(View view) {
        // Only ivBack is given this listener, so any click here means back.
        onBackPressed();
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        adapter = new MyFansAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        // The item height is read in a posted task, after the refresh layout has been laid out, so
        // it is not 0.
        refreshLayout.post(() -> adapter.setItemHeight(refreshLayout.getHeight()));
    }

    /**
     * 拉取粉丝
     */
    private void loadPage(int queryPage) {
        adapter.setStatus(BaseStatusAdapter.Status.LOADING);

        TaperApi.getInstance().fetchFans(activity, queryPage, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                refreshLayout.finishRefresh();
                adapter.setStatus(BaseStatusAdapter.Status.ERROR);
                ToastUtils.showToast(message);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                refreshLayout.finishRefresh();

                if (response.isSuccess()) {
                    adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
                    FollowResult result = response.parseAs(FollowResult.class);
                    recyclerView.setLoadMore(result.hasMore());

                    // Page 1 comes from a fresh load or refresh, so it replaces the list; pulling
                    // to refresh after three pages resets it to one page of results.
                    if (queryPage == 1) {
                        adapter.setData(result.getList());
                    } else {
                        adapter.appendItems(result.getList());
                    }
                } else {
                    // A reply marked unsuccessful goes through the same path as a failed request.
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow;
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
