/*
 * Shows the user's topics in a paged list and switches a loading view on while the list is still
 * empty. The adapter and layout manager are attached in onStatusBarChanged, and both loadData and
 * the load-more listener read the adapter's item count, so that hook must run before either of
 * them. loadData resets the page counter to 1, and each load-more request raises it by one.
 */
package com.prirara.taper.ui.activity.social;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.social.MyTopicAdapter;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.ui.view.LoadingStateView;

public class MyTopicActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.loadingState)
    LoadingStateView loadingState;
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    private int page;
    private MyTopicAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_topic;
    }

    @Override
    protected boolean shouldFinish() {
        return false;
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        adapter = new MyTopicAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        // A retry from the loading view starts again at page 1 through loadData.
        loadingState.setOnRetryListener(this::loadData);
        recyclerView.setOnLoadMoreListener(() -> {
            int page = ++this.page;
            showLoadingIfEmpty(page);
        });
    }

    @Override
    protected void loadData() {
        page = 1;
        showLoadingIfEmpty(page);
    }

    private void showLoadingIfEmpty(int page) {
        // The loading view only covers an empty list, so with items already shown a further page
        // load leaves it unchanged.
        if (adapter.getItemCount() == 0) {
            loadingState.setLoading();
        }
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    public int getPageType() {
        return 2;
    }
}
