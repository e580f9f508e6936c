/*
 * Lists notices from fetchNotices with paging, pull-to-refresh and retry, and opens the related
 * moment when a notice is tapped. Each full reload in lazyLoad first calls clearNewNotice on
 * NotificationHelper and then restarts at page 1, while load-more raises the page and calls
 * loadNotices. onStatusBarChanged must create the adapter before initViews wires listeners to it,
 * and loadNotices replaces the list on page 1 and appends on later pages.
 */
package com.prirara.taper.ui.fragment.Social;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.social.NoticeAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.bean.Notice;
import com.prirara.taper.bean.result.NoticeResult;
import com.prirara.taper.manager.NotificationHelper;
import com.prirara.taper.ui.BaseFragment;
import com.prirara.taper.ui.activity.social.MomentDetailActivity;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NoticeUpdateFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Current page; reset to 1 by lazyLoad and raised by one per load-more.
     */
    private int page;
    private NoticeAdapter adapter;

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
        // The pre-increment updates the field first, so after page 1 the next scroll asks for page
        // 2.
        recyclerView.setOnLoadMoreListener(() -> loadNotices(++page));
        adapter.setOnRetryListener(this::lazyLoad);
        refreshLayout.setOnRefreshListener(refreshLayout -> lazyLoad());
        adapter.setOnItemClickListener((view, position) -> {
            Notice notice = adapter.getItem(position);
            if (notice.getType() == 3) return;//type 3 opens nothing
            // For other types a null moment shows the moment_not_exist toast instead of opening
            // the detail screen.
            Moment moment = notice.getMoment();
            if (moment != null) {
                MomentDetailActivity.startWithId(activity, moment.getId());
            } else {
                ToastUtils.showToast(getString(R.string.moment_not_exist));
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Runs on every refresh and retry, not only the first load, and before the request is
        // sent, so it happens even when the request then fails.
        NotificationHelper.getInstance().clearNewNotice();
        page = 1;
        loadNotices(page);
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new NoticeAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The final page parameter lets the callback act on the requested page rather than the field,
     * which load-more may have moved on.
     */
    private void loadNotices(final int page) {
        adapter.setStatus(BaseStatusAdapter.Status.LOADING);
        TaperApi.getInstance().fetchNotices(activity, page, new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                refreshLayout.finishRefresh();
                if (response.isSuccess()) {
                    adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
                    NoticeResult result = response.parseAs(NoticeResult.class);
                    recyclerView.setLoadMore(result.hasMore());
                    // Page 1 replaces the adapter's data so a refresh discards older pages; later
                    // pages are appended.
                    if (page == 1) {
                        adapter.setData(result.getList());
                    } else {
                        adapter.appendItems(result.getList());
                    }
                } else {
                    // Unsuccessful replies reuse onFailure, so they also stop the refresh
                    // indicator and set ERROR.
                    onFailure(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                refreshLayout.finishRefresh();
                // The server message is shown as a toast before the adapter switches to its ERROR
                // state.
                ToastUtils.showToast(message);
                adapter.setStatus(BaseStatusAdapter.Status.ERROR);
            }
        });
    }
}
