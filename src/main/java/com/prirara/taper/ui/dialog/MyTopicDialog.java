/*
 * Shows fetched topics in a full-height panel anchored to the top right, with pull-to-refresh,
 * paging on scroll and a retry action. Every load goes through loadTopics, which sets the adapter
 * to loading, fetches one page from TaperApi, and either replaces the list for page 1 or appends
 * later pages. currentPage is shared by the refresh, retry and load-more paths. show triggers the
 * first load only while the adapter holds no data.
 */
package com.prirara.taper.ui.dialog;

import android.view.Gravity;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.social.MyTopicAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.result.TopicResult;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.ui.activity.social.TopicDetailActivity;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyTopicDialog extends BaseDialog {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    private MyTopicAdapter adapter;
    /**
     * 1-based number of the last page requested.
     */
    private int currentPage;

    public MyTopicDialog(@NonNull BaseActivity activity) {
        super(activity);
        window.setWindowAnimations(R.style.anim_right_in_out);
        window.getAttributes().gravity = Gravity.RIGHT | Gravity.TOP;
        window.getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        setFullScreen();
        setWidthRatio(0.8f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_my_topic;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        // Refresh and retry both restart from page 1, so the adapter's data is replaced rather
        // than extended.
        refreshLayout.setOnRefreshListener(layout -> {
            currentPage = 1;
            loadTopics(currentPage);
        });
        // The pre-increment stores the next page number before requesting it; for example, 1
        // becomes 2.
        recyclerView.setOnLoadMoreListener(() -> loadTopics(++currentPage));
        adapter.setOnRetryListener(() -> {
            currentPage = 1;
            loadTopics(currentPage);
        });
        // The panel is dismissed first, then the detail screen opens for the tapped row's topic.
        adapter.setOnItemClickListener((view, position) -> {
            dismiss();
            TopicDetailActivity.start(activity, adapter.getItem(position).getTopic());
        });
    }

    @Override
    protected void initListeners() {
        // The adapter is created here, and initViews installs listeners on it, so this method must
        // have run first.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new MyTopicAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void show() {
        super.show();
        // Reopening with data already loaded keeps the old list instead of fetching again.
        if (adapter.isDataEmpty()) {
            currentPage = 1;
            loadTopics(currentPage);
        }
    }

    private void loadTopics(final int page) {
        // The loading status is set before every request, including refresh and load-more.
        adapter.setStatus(BaseStatusAdapter.Status.LOADING);
        TaperApi.getInstance().fetchUserTopics(activity, page, new ResponseCallback() {
            @Override
            public void onFailure(int code, String error) {
                // Refresh is finished on every failure, including a routed unsuccessful response,
                // so the pull indicator stops.
                refreshLayout.finishRefresh();
                adapter.setStatus(BaseStatusAdapter.Status.ERROR);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                refreshLayout.finishRefresh();
                // A response that arrives but reports failure goes through the same failure path,
                // with its own code and message.
                if (response.isSuccess()) {
                    adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
                    TopicResult topics = response.parseAs(TopicResult.class);
                    // Load-more stays enabled while the current page is below the total; page 2 of
                    // 3 keeps it on, and page 3 of 3 turns it off.
                    recyclerView.setLoadMore(topics.getCurrentPage() < topics.getTotalPage());
                    // The requested page, not the field, decides between replacing and appending,
                    // so a reply is applied according to what it asked for.
                    if (page == 1) {
                        adapter.setData(topics.getList());
                    } else {
                        adapter.appendItems(topics.getList());
                    }
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }

            }
        });
    }
}
