/*
 * Shows a paged, pull-to-refresh feed of moments, with one floating button that either opens the
 * posting screen or returns the list to the top. onStatusBarChanged creates the adapter that
 * initViews and loadPage use, so it has to run before them. lazyLoad resets to page 1. loadPage
 * then replaces the adapter data on page 1 and appends on later pages. A scroll listener keeps a
 * running scroll offset, and that offset decides which icon the button shows and what a click
 * does.
 */
package com.prirara.taper.ui.fragment.Social;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseStatusAdapter.Status;
import com.prirara.taper.adapter.social.MomentAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.result.MomentResult;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseFragment;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.activity.social.PostMomentActivity;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DiscoverFragment extends BaseFragment {

	@BindView(R.id.recyclerView)
	LoadMoreRecyclerView recyclerView;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;
	@BindView(R.id.icPost)
	ImageView icPost;

	private MomentAdapter adapter;
	/**
	 * The page last requested. It is 1 after a refresh and is raised by one before each load-more.
	 */
	private int page;
	/**
	 * True while the button shows the to-top icon, so the next click scrolls up instead of opening
	 * the post screen.
	 */
	private boolean scrollToTop;
	/**
	 * The running sum of every vertical scroll delta, used as the list's distance from the top.
	 */
	private int scrollDistance;
	/**
	 * Posted after scrolling stops so the button reverts to the post icon. Any new scroll event
	 * cancels it first.
	 */
	private Runnable resetIconTask = new Runnable() {
		@Override
		public void run() {
			scrollToTop = false;
			icPost.setImageResource(R.mipmap.ic_post);
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.fragment_moment;
	}

	@Override
	protected boolean isDelayInit() {
		return false;
	}

	@Override
	protected void lazyLoad() {
		page = 1;
		loadPage(page);
	}

	@Override
	protected void initViews() {
		setClickListeners(icPost);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			// Read once, when the listener is created, and used as the threshold for showing the
			// to-top icon.
			final int screenHeight = getResources().getDisplayMetrics().heightPixels;
			long lastScrollTime;

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollToTop) {
					// Only queued when the to-top icon is showing; the icon reverts 2000 ms after
					// the list settles.
					icPost.postDelayed(resetIconTask, 2000);
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				scrollDistance += dy;
				icPost.removeCallbacks(resetIconTask);
				// Example: with a screen height of 2000 and scrollDistance at 2500, a scroll with
				// dy -40 sets the to-top icon, while dy 40 restores the post icon.
				if (scrollDistance > screenHeight) {
					long nowTime = System.currentTimeMillis();
					// Beyond one screen, the icon may change at most once every 200 ms, which
					// stops it flickering while the direction wobbles.
					if (nowTime - lastScrollTime >= 200) {
						scrollToTop = dy < 0;
						icPost.setImageResource(scrollToTop ? R.mipmap.ic_to_top : R.mipmap.ic_post);
						lastScrollTime = nowTime;
					}
				} else {
					// Within the first screen the button is always the post button.
					scrollToTop = false;
					icPost.setImageResource(R.mipmap.ic_post);
				}
			}
		});
		// page is incremented before the request, so the callback loads the next page number.
		recyclerView.setOnLoadMoreListener(() -> loadPage(++page));
		refreshLayout.setOnRefreshListener(layout -> lazyLoad());
		// Retry restarts from page 1 rather than repeating the failed page.
		adapter.setOnRetryListener(this::lazyLoad);
	}

	@Override
	protected void onViewClick(View v) {
		if (scrollToTop) {
			scrollToTop = false;
			// More than 5000 px away, the list jumps straight to the top. scrollDistance is zeroed
			// by hand because the jump does not report the real distance.
			if (Math.abs(scrollDistance) > 5000) {
				recyclerView.scrollToPosition(0);
				scrollDistance = 0;
			} else {
				//smoothScrollBy will call onScroll
				recyclerView.smoothScrollBy(0, -scrollDistance, new LinearInterpolator(), 200);
			}
		} else {
			// A visitor without a user gets a toast and the login screen instead of the post
			// screen.
			if (!UserManager.getInstance().hasUser()) {
				ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
				openActivity(LoginActivity.class);
				return;
			}
			PostMomentActivity.start(activity, null, moment -> {
				//如果滑动的距离已经一屏了，就不需要进行刷新了
				if (scrollDistance <= getResources().getDisplayMetrics().heightPixels) {
					// Refreshing goes through the refresh listener into lazyLoad, which reloads
					// page 1 so the new moment appears.
					refreshLayout.autoRefresh();
				}
			});
		}
	}

	@Override
	protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
		// The adapter is created here, so the retry listener in initViews and every load depend on
		// this call having run.
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new MomentAdapter(activity);
		recyclerView.setAdapter(adapter);
	}

	private void loadPage(int page) {
		// The LOADING status is shown for every request, including load-more pages.
		adapter.setStatus(Status.LOADING);
		TaperApi.getInstance().fetchTopicFeed(activity, 0, page, new ResponseCallback() {
			@Override
			public void onSuccess(HttpResponse response) {
				// The refresh spinner is stopped in both the success and failure paths.
				refreshLayout.finishRefresh();
				if (response.isSuccess()) {
					// A successful response replaces LOADING with EMPTY before the items are
					// applied.
					adapter.setStatus(Status.EMPTY);
					MomentResult result = response.parseAs(MomentResult.class);
					// The response's own hasMore flag decides whether load-more stays enabled.
					recyclerView.setLoadMore(result.hasMore());
					// This page is the parameter, which shadows the field. Page 1 replaces the
					// list, and any other page appends to it.
					if (page == 1) {
						adapter.setData(result.getList());
					} else {
						adapter.appendItems(result.getList());
					}
				} else {
					// A server-side error is sent through the same failure handling as a network
					// failure.
					onFailure(response.getCode(), response.getMessage());
				}
			}

			@Override
			public void onFailure(int code, String message) {
				refreshLayout.finishRefresh();
				adapter.setStatus(Status.ERROR);
				ToastUtils.showToast(message);
			}
		});
	}
}
