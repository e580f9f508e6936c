/*
 * Pages through the list returned by fetchMyComments into a MyCommentAdapter and opens the
 * commented moment on tap. onStatusBarChanged builds the layout manager and adapter, initViews
 * then wires pull-to-refresh, retry and load-more, and every request goes through loadComments,
 * which replaces the list for page 1 and appends otherwise. The page field is shared state:
 * lazyLoad resets it to 1 and load-more raises it before each request.
 */
package com.prirara.taper.ui.fragment.Social;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.social.MyCommentAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.bean.result.CommentResult;
import com.prirara.taper.ui.BaseFragment;
import com.prirara.taper.ui.activity.social.MomentDetailActivity;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyCommentsFragment extends BaseFragment {
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Last requested page; 1 after lazyLoad and raised by one for each load-more.
     */
    private int page;
    private MyCommentAdapter adapter;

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
        // The adapter is created in onStatusBarChanged, so that must have run before initViews or
        // these calls throw a NullPointerException.
        adapter.setOnRetryListener(this::lazyLoad);
        refreshLayout.setOnRefreshListener(refreshLayout -> lazyLoad());
        // The pre-increment updates the field before the call, so after page 1 the next scroll
        // requests page 2.
        recyclerView.setOnLoadMoreListener(() -> loadComments(++page));
        adapter.setOnItemClickListener((view1, position) -> {
            // A comment whose moment is null shows the moment_not_exist toast instead of opening
            // the detail screen.
            Moment moment = adapter.getItem(position).getMoment();
            if (moment != null) {
                MomentDetailActivity.startWithId(activity, moment.getId());
            } else {
                ToastUtils.showToast(getString(R.string.moment_not_exist));
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Pull-to-refresh and retry both land here, so both restart from the first page.
        page = 1;
        loadComments(page);
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MyCommentAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    private void loadComments(final int page) {
        // LOADING is set before the request; the callback later replaces it with EMPTY or ERROR.
        adapter.setStatus(BaseStatusAdapter.Status.LOADING);
        TaperApi.getInstance().fetchMyComments(activity, page, new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                refreshLayout.finishRefresh();
                if (response.isSuccess()) {
                    adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
                    CommentResult result = response.parseAs(CommentResult.class);
                    recyclerView.setLoadMore(result.hasMore());
                    // The captured page, not the field, decides: page 1 replaces the data so a
                    // refresh drops older pages, later pages append.
                    if (page == 1) {
                        adapter.setData(result.getList());
                    } else {
                        adapter.appendItems(result.getList());
                    }
                } else {
                    // A reply that arrived but is not marked successful goes through onFailure, so
                    // it also stops the refresh indicator and sets ERROR with the server message.
                    onFailure(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                refreshLayout.finishRefresh();
                adapter.setStatus(BaseStatusAdapter.Status.ERROR);
                ToastUtils.showToast(message);
            }
        });
    }
}
