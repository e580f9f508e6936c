/*
 * Loads the list from fetchMyTopicContent page by page into a MyMomentAdapter, with
 * pull-to-refresh, retry and scroll load-more. onStatusBarChanged creates the adapter and layout
 * manager, initViews attaches listeners that route to lazyLoad, which restarts at page 1, or to
 * loadMoments with the next page, and loadMoments replaces or appends items depending on that
 * page. No item click handling is set.
 */
package com.prirara.taper.ui.fragment.Social;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.social.MyMomentAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.result.MomentResult;
import com.prirara.taper.ui.BaseFragment;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyPostsFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Current page; reset to 1 by lazyLoad and raised by one for every load-more.
     */
    private int page;
    private MyMomentAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list;
    }

    @Override
    protected void onViewClick(View view) {

    }

    @Override
    protected boolean isDelayInit() {
        return false;
    }

    @Override
    protected void initViews() {
        refreshLayout.setOnRefreshListener(refreshLayout -> lazyLoad());
        // Relies on onStatusBarChanged having created the adapter before initViews runs.
        adapter.setOnRetryListener(this::lazyLoad);
        recyclerView.setOnLoadMoreListener(() -> loadMoments(++page));
    }

    @Override
    protected void lazyLoad() {
        page = 1;
        loadMoments(page);
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MyMomentAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The page parameter is final so the callback checks the page that was requested, even if
     * later load-more calls have advanced the field.
     */
    private void loadMoments(final int page) {
        adapter.setStatus(BaseStatusAdapter.Status.LOADING);
        TaperApi.getInstance().fetchMyTopicContent(activity, page, new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                refreshLayout.finishRefresh();
                if (response.isSuccess()) {
                    adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
                    MomentResult result = response.parseAs(MomentResult.class);
                    // hasMore from the result is handed to the list's load-more switch before the
                    // items are added.
                    recyclerView.setLoadMore(result.hasMore());
                    if (page == 1) {
                        adapter.setData(result.getList());
                    } else {
                        adapter.appendItems(result.getList());
                    }
                } else {
                    // Unsuccessful replies reuse onFailure, so the toast and ERROR status are
                    // shared with transport failures.
                    onFailure(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // finishRefresh is called on both paths so the pull-to-refresh indicator closes
                // after any reply.
                refreshLayout.finishRefresh();
                ToastUtils.showToast(message);
                adapter.setStatus(BaseStatusAdapter.Status.ERROR);
            }
        });
    }
}
