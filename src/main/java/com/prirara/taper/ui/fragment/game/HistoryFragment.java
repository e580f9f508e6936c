/*
 * Shows the signed-in user's game history as a two-column grid that is fetched page by page, with
 * pull-to-refresh and load-more. onStatusBarChanged builds the layout manager and adapter, and
 * initViews attaches listeners that call lazyLoad or loadPage, so the adapter must exist before
 * either runs. lazyLoad restarts at page 1 and load-more advances the shared page field. Each
 * response either replaces the grid (page 1) or appends to it. Load-more is enabled only when the
 * user was VIP at the moment isDelayInit read the flag.
 */
package com.prirara.taper.ui.fragment.game;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.game.FavoriteAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Favorite;
import com.prirara.taper.bean.result.FavoriteResult;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseFragment;
import com.prirara.taper.ui.activity.WebGameActivity;
import com.prirara.taper.ui.dialog.VipDialog;
import com.prirara.taper.ui.view.DragRecyclerView;
import com.prirara.taper.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class HistoryFragment extends BaseFragment {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    DragRecyclerView recyclerView;
    private FavoriteAdapter adapter;
    /**
     * Last page requested. lazyLoad resets it to 1 and load-more pre-increments it, so the first
     * load-more asks for page 2.
     */
    private int page;
    /**
     * False during the first onResume, so only later resumes can reload an empty list.
     */
    private boolean resumed;
    private boolean vip;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void initViews() {
        recyclerView.setOnItemClickListener((view, position) -> {
            // Items tagged "vip" open the VIP dialog instead of a game. Any other tap reports two
            // analytics events and opens the tapped item's game.
            if ("vip".equals(view.getTag())) {
                VipDialog dialog = new VipDialog(activity, null);
                dialog.show();
            } else {
                AnalyticsManager.getInstance().reportEvent("6vwjev");
                AnalyticsManager.getInstance().reportEvent("4fffow", true);
                WebGameActivity.openGame(activity, adapter.getItem(position).getGame());
            }
        });

        adapter.setOnRetryListener(this::lazyLoad);

        refreshLayout.setOnRefreshListener(layout -> lazyLoad());

        recyclerView.setOnLoadMoreListener(() -> loadPage(++page));
    }

    @Override
    protected boolean isDelayInit() {
        // The VIP flag is captured here, once, and later decides whether load-more may be switched
        // on.
        vip = UserManager.getInstance().isVip();
        return false;
    }

    @Override
    protected void lazyLoad() {
        if (UserManager.getInstance().hasUser()) {
            page = 1;
            loadPage(1);
        } else {
            refreshLayout.finishRefresh();
            adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (resumed) {
            // Reloads only when the list is still empty, so a resume never discards items that are
            // already shown.
            if (adapter.isDataEmpty()) {
                lazyLoad();
            }
        }
        resumed = true;
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setDragMode(DragRecyclerView.DragMode.NONE);
        adapter = new FavoriteAdapter(activity);
        adapter.setDescriptionResId(R.string.history_vip_tip);
        recyclerView.setAdapter(adapter);
    }

    private void loadPage(int page) {
        adapter.setStatus(BaseStatusAdapter.Status.LOADING);
        TaperApi.getInstance().fetchGameHistory(activity, page, new ResponseCallback() {
            @Override
            public void onSuccess(final HttpResponse response) {
                refreshLayout.finishRefresh();
                adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
                if (response.isSuccess()) {
                    FavoriteResult result = response.parseAs(FavoriteResult.class);
                    // Load-more stays off for non-VIP users even when the server reports more
                    // pages.
                    recyclerView.setLoadMore(vip && result.hasMore());
                    List<Favorite> list = result.getList();
                    // This reads the page parameter, not the field, to choose between replacing
                    // and appending.
                    if (page == 1) {
                        adapter.setData(list);
                    } else {
                        adapter.appendItems(list);
                    }
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                refreshLayout.finishRefresh();
                adapter.setStatus(BaseStatusAdapter.Status.ERROR);
                ToastUtils.showToast(message);
                // The grid is hidden only when nothing was loaded before. When a later page fails,
                // the existing items stay visible.
                if (adapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
