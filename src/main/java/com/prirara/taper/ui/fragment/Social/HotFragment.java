/*
 * Shows a paged feed under a topic list that can start with a game topic, plus the same
 * scroll-to-top or post button. A refresh chains three requests in order: the game topic, then the
 * topic list, then page 1 of the feed. Topics and page-1 items reach the adapter together. Both
 * the game-topic request and the topic-list request end the chain with ERROR status when they
 * fail, and the feed is not requested. Load-more only fetches and appends later feed pages. The
 * adapter comes from onStatusBarChanged and must exist before initViews or any load.
 */
package com.prirara.taper.ui.fragment.Social;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseStatusAdapter.Status;
import com.prirara.taper.adapter.social.HotMomentAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.bean.Topic;
import com.prirara.taper.bean.result.GameTopic;
import com.prirara.taper.bean.result.MomentResult;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseFragment;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.activity.social.PostMomentActivity;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 热点
 */
public class HotFragment extends BaseFragment {

	@BindView(R.id.recyclerView)
	LoadMoreRecyclerView recyclerView;
	@BindView(R.id.refreshLayout)
	SmartRefreshLayout refreshLayout;
	@BindView(R.id.icPost)
	ImageView icPost;
	private HotMomentAdapter adapter;
	/**
	 * The page last requested, reset by lazyLoad and incremented before load-more.
	 */
	private int page;
	/**
	 * The topic list from the latest refresh, with any game topic placed first. It is only handed
	 * to the adapter along with page 1.
	 */
	private List<Topic> topics;
	private boolean scrollToTop;
	/**
	 * The running sum of vertical scroll deltas, used to choose the button's icon and the
	 * scroll-to-top distance.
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
				// Example: on a 1900 px screen, a scrollDistance of 2100 with dy -50 shows the
				// to-top icon. Anything at or under 1900 forces the post icon.
				if (scrollDistance > screenHeight) {
					long nowTime = System.currentTimeMillis();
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
		// Load-more skips the topic requests and asks only for the next feed page.
		recyclerView.setOnLoadMoreListener(() -> loadPage(++page));
		refreshLayout.setOnRefreshListener(layout -> lazyLoad());
		// Retry restarts the whole three-step chain.
		adapter.setOnRetryListener(this::lazyLoad);
	}

	@Override
	protected void lazyLoad() {
		// page is reset before the chain starts, so the page-1 branch in loadPage rebuilds topics
		// and items.
		page = 1;
		adapter.setStatus(Status.LOADING);
		TaperApi.getInstance().fetchGameTopics(activity, new ResponseCallback() {
			@Override
			public void onFailure(int code, String message) {
				refreshLayout.finishRefresh();
				adapter.setStatus(Status.ERROR);
				ToastUtils.showToast(message);
			}

			@Override
			public void onSuccess(HttpResponse response) {
				super.onSuccess(response);
				if (response.isSuccess()) {
					GameTopic t = response.parseAs(GameTopic.class);
					// A null topic here means the topic list is loaded without a game entry.
					Topic topic = null;
					// A null result, or one whose getTopic() is null, skips the game topic.
					if (t != null && t.getTopic() != null) {
						topic = t.getTopic();
						// The game list from the response is attached to its topic before the
						// topic joins the list.
						topic.setGames(t.getGameList());
					}
					loadTopicList(topic);
				} else {
					// A rejected response takes the same path as a network failure, so the chain
					// stops with ERROR status.
					onFailure(response.getCode(), response.getMessage());
				}
			}
		});
	}

	@Override
	protected void onViewClick(View v) {
		if (scrollToTop) {
			scrollToTop = false;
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
		adapter = new HotMomentAdapter(activity);
		recyclerView.setAdapter(adapter);
	}

	private void loadTopicList(Topic gameTopic) {
		TaperApi.getInstance().fetchTopics(null, new ResponseCallback() {
			@Override
			public void onSuccess(HttpResponse response) {
				if (response.isSuccess()) {
					// A TypeToken keeps the List<Topic> element type for parsing, which a plain
					// List class would lose.
					topics = response.parseList(new TypeToken<List<Topic>>() {

					}.getType());
					// The game topic is put at index 0 only when both it and the parsed list
					// exist. Otherwise the list is used as it was returned.
					if (gameTopic != null && topics != null) {
						topics.add(0, gameTopic);
					}
					// The feed is requested only after the topic list succeeds, so topics holds
					// the fresh list by the time page 1 arrives.
					loadPage(page);
				} else {
					onFailure(response.getCode(), response.getMessage());
				}
			}

			@Override
			public void onFailure(int code, String message) {
				// A topic-list failure stops the chain; no feed request follows.
				refreshLayout.finishRefresh();
				adapter.setStatus(Status.ERROR);
				ToastUtils.showToast(message);
			}
		});
	}

	private void loadPage(int page) {
		TaperApi.getInstance().fetchTopicFeed(activity, 1, page, new ResponseCallback() {
			@Override
			public void onSuccess(HttpResponse response) {
				refreshLayout.finishRefresh();
				if (response.isSuccess()) {
					adapter.setStatus(Status.EMPTY);
					MomentResult result = response.parseAs(MomentResult.class);
					// Example: currentPage 1 of totalPage 4 leaves load-more on, while 4 of 4
					// turns it off.
					recyclerView.setLoadMore(result.getCurrentPage() < result.getTotalPage());
					if (page == 1) {
						List<Moment> items = result.getList();
						// Topics are applied before the items, and only for page 1. Later pages
						// append items and keep the existing topics.
						adapter.setTopics(topics);
						adapter.setData(items);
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
