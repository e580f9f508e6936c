/*
 * Shows a paged feed that needs a signed-in user, along with a topic list given to the adapter,
 * and the same scroll-to-top or post button as the other feed screens. A refresh first requests
 * the user's topics and then, on success or failure alike, requests page 1 of the feed. Load-more
 * skips the topics step and appends later pages. Without a user, a refresh stops at once with
 * EMPTY status, and pull-to-refresh sends the visitor to login. The adapter is built in
 * onStatusBarChanged, which must run before initViews and any load.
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
import com.prirara.taper.adapter.social.FollowMomentAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.result.MomentResult;
import com.prirara.taper.bean.result.TopicResult;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseFragment;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.activity.social.PostMomentActivity;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 关注
 */
public class FollowFragment extends BaseFragment {

	@BindView(R.id.recyclerView)
	LoadMoreRecyclerView recyclerView;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;
	@BindView(R.id.icPost)
	ImageView icPost;

	private FollowMomentAdapter adapter;
	/**
	 * The page last requested, reset to 1 by lazyLoad and raised before each load-more.
	 */
	private int page;
	/**
	 * True while the button shows the to-top icon, so a click scrolls up.
	 */
	private boolean scrollToTop;
	/**
	 * The running sum of vertical scroll deltas, used as the distance from the top.
	 */
	private int scrollDistance;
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
		// Only a signed-in user triggers requests. Otherwise the spinner is stopped and the
		// adapter is left EMPTY.
		if (UserManager.getInstance().hasUser()) {
			page = 1;
			loadFollowTopics();
		} else {
			refreshLayout.finishRefresh();
			adapter.setStatus(Status.EMPTY);
		}

	}

	@Override
	protected void initViews() {
		setClickListeners(icPost);

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			final int screenHeight = getResources().getDisplayMetrics().heightPixels;
			long lastScrollTime;

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollToTop) {
					icPost.postDelayed(resetIconTask, 2000);
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				scrollDistance += dy;
				icPost.removeCallbacks(resetIconTask);
				// Example: on a 2000 px screen, a scrollDistance of 2600 with dy -20 shows the
				// to-top icon. Once back under 2000, the post icon returns.
				if (scrollDistance > screenHeight) {
					long nowTime = System.currentTimeMillis();
					// Icon changes are limited to one every 200 ms while the list is beyond the
					// first screen.
					if (nowTime - lastScrollTime >= 200) {
						scrollToTop = dy < 0;
						icPost.setImageResource(scrollToTop ? R.mipmap.ic_to_top : R.mipmap.ic_post);
						lastScrollTime = nowTime;
					}
				} else {
					scrollToTop = false;
					icPost.setImageResource(R.mipmap.ic_post);
				}
			}
		});
		// The feed page is fetched directly, without reloading topics.
		recyclerView.setOnLoadMoreListener(() -> loadPage(++page));
		refreshLayout.setOnRefreshListener(layout -> {
			// The spinner is finished before redirecting to login; otherwise it would keep
			// spinning with no request pending.
			if (!UserManager.getInstance().hasUser()) {
				layout.finishRefresh();
				ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
				activity.openActivity(LoginActivity.class);
				return;
			}
			lazyLoad();
		});
		// Retry goes through lazyLoad, so without a user it only shows EMPTY.
		adapter.setOnRetryListener(this::lazyLoad);
	}

	@Override
	protected void onViewClick(View v) {
		if (scrollToTop) {
			scrollToTop = false;
			// More than 5000 px away, the list jumps without animation and the offset is zeroed by
			// hand.
			if (Math.abs(scrollDistance) > 5000) {
				recyclerView.scrollToPosition(0);
				scrollDistance = 0;
			} else {
				//smoothScrollBy will call onScroll
				recyclerView.smoothScrollBy(0, -scrollDistance, new LinearInterpolator(), 200);
			}
		} else {
			if (!UserManager.getInstance().hasUser()) {
				ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
				openActivity(LoginActivity.class);
				return;
			}
			openActivity(PostMomentActivity.class);
		}
	}

	@Override
	protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		adapter = new FollowMomentAdapter(activity);
		recyclerView.setAdapter(adapter);
	}

	private void loadFollowTopics() {
		// LOADING is set here and not in loadPage, so load-more requests leave the status as it
		// was.
		adapter.setStatus(Status.LOADING);
		TaperApi.getInstance().fetchUserTopics(activity, 1, new ResponseCallback() {
			@Override
			public void onSuccess(HttpResponse response) {
				// Topics are only replaced on a successful response. A failed or rejected topics
				// request still continues to the feed.
				if (response.isSuccess()) {
					TopicResult topic = response.parseAs(TopicResult.class);
					adapter.setTopics(topic.getList());
				}
				// The feed load always follows the topics step, so topics never block the feed.
				loadPage(page);
			}

			@Override
			public void onFailure(int code, String message) {
				loadPage(page);
			}
		});
	}

	private void loadPage(int page) {
		// Because this method reports its own failures, a topics request that succeeds still ends
		// in ERROR if the feed fails.
		TaperApi.getInstance().fetchTopicFeed(activity, 2, page, new ResponseCallback() {
			@Override
			public void onSuccess(HttpResponse response) {
				refreshLayout.finishRefresh();
				if (response.isSuccess()) {
					adapter.setStatus(Status.EMPTY);
					MomentResult result = response.parseAs(MomentResult.class);
					// Example: current page 2 of 3 keeps load-more on, while page 3 of 3 turns it
					// off.
					recyclerView.setLoadMore(result.getCurrentPage() < result.getTotalPage());
					// page is the parameter here. Page 1 replaces the list, and later pages
					// append.
					if (page == 1) {
						adapter.setData(result.getList());
					} else {
						adapter.appendItems(result.getList());
					}
				} else {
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
