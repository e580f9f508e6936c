/*
 * Shows the signed-in user's subscribed games in a two-column grid with paging. lazyLoad resets to
 * page 1, and the list's load-more callback asks for the next page. Results for page 1 replace the
 * adapter's data, and later pages are appended. With no user, nothing is fetched and the adapter
 * shows EMPTY. Tapping a row tagged "vip" opens VipDialog. Any other row reports two analytics
 * events and opens that game.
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

public class SubscriptionFragment extends BaseFragment {
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;

	@BindView(R.id.recyclerView)
	DragRecyclerView recyclerView;

	@BindView(R.id.tagRemove)
	View tagRemove;

	/**
	 * Last page requested. It is incremented before each load-more request and reset to 1 by
	 * lazyLoad.
	 */
	private int page;
	/**
	 * Stays false until the first onResume, so that first resume never triggers a reload.
	 */
	private boolean resumed;
	private FavoriteAdapter adapter;

	@Override
	protected void initViews() {
		recyclerView.setOnItemClickListener((view, position) -> {
			if ("vip".equals(view.getTag())) {
				new VipDialog(activity, null).show();
			} else {
				AnalyticsManager.getInstance().reportEvent("8qe52y");
				AnalyticsManager.getInstance().reportEvent("n3lls6", true);
				WebGameActivity.openGame(activity, adapter.getItem(position).getGame());
			}
		});
		recyclerView.setDragMode(DragRecyclerView.DragMode.NONE);
		adapter.setOnRetryListener(this::lazyLoad);
		refreshLayout.setOnRefreshListener(layout -> lazyLoad());
		// ++page advances the field before the request is sent, so page 2 is asked for after page
		// 1.
		recyclerView.setOnLoadMoreListener(() -> loadPage(++page));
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
		// On later resumes, reloads only when the adapter holds no data, for example after signing
		// in from another screen.
		if (resumed && adapter.isDataEmpty()) {
			lazyLoad();
		}
		resumed = true;
	}

	@Override
	protected boolean isDelayInit() {
		return false;
	}

	@Override
	public int getLayoutId() {
		// Reuses the rank layout, so that layout must also contain R.id.tagRemove, which the
		// binding requires.
		return R.layout.fragment_rank;
	}

	@Override
	protected void onViewClick(View v) {
	}

	@Override
	protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
		recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
		adapter = new FavoriteAdapter(activity);
		adapter.setDescriptionResId(R.string.favorite_vip_tip);
		recyclerView.setDragMode(DragRecyclerView.DragMode.LONG_PRESS);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Inside the callbacks, page is this parameter, not the field. A page-1 response therefore
	 * replaces the data even if the field has moved on.
	 */
	private void loadPage(int page) {
		adapter.setStatus(BaseStatusAdapter.Status.LOADING);
		TaperApi.getInstance().fetchSubscribedGames(activity, page, new ResponseCallback() {
			@Override
			public void onFailure(int code, String message) {
				refreshLayout.finishRefresh();
				adapter.setStatus(BaseStatusAdapter.Status.ERROR);
				ToastUtils.showToast(message);
				// Hides the grid only when nothing has loaded yet. A failed later page keeps the
				// rows already shown.
				if (adapter.getItemCount() == 0) recyclerView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onSuccess(HttpResponse response) {
				refreshLayout.finishRefresh();
				adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
				recyclerView.stopLoading();
				if (response.isSuccess()) {
					FavoriteResult result = response.parseAs(FavoriteResult.class);
					// Load-more stays enabled only while the server reports more pages.
					recyclerView.setLoadMore(result.hasMore());
					List<Favorite> list = result.getList();
					if (page == 1) {
						adapter.setData(list);
					} else {
						adapter.appendItems(list);
					}
				} else {
					onFailure(response.getCode(), response.getMessage());
				}
			}
		});
	}
}
