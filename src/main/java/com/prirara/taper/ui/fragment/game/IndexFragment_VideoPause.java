/*
 * A variant of the home card pager that has a single play button instead of share and like
 * controls. It fetches games the same way: it appends each batch, re-enables load-more after each
 * response, and keeps the rank helper on the current card. Tapping play starts the current card's
 * game and reports analytics events keyed by a session score, which rises on forward page changes
 * and falls otherwise. The rank panel's scroll offset narrows myRank's side margins and fades the
 * play button, which ignores taps while faded. onStatusBarChanged must create the adapter and
 * rankHelper before initViews and lazyLoad use them.
 */
package com.prirara.taper.ui.fragment.game;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;

import com.prirara.taper.R;
import com.prirara.taper.adapter.IndexPagerAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.User;
import com.prirara.taper.helper.IndexRankHelper;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseFragment;
import com.prirara.taper.ui.activity.MainActivity;
import com.prirara.taper.ui.transformer.CardTransformer;
import com.prirara.taper.ui.view.JViewPager;
import com.prirara.taper.ui.view.LoadingStateView;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ToastUtils;

import java.util.List;

public class IndexFragment_VideoPause extends BaseFragment implements BaseActivity.BackPressedListener {
    @BindView(R.id.loadingState)
    LoadingStateView loadingState;
    @BindView(R.id.myRank)
    View myRank;
    @BindView(R.id.pager)
    JViewPager pager;
    @BindView(R.id.pagerContainer)
    FrameLayout pagerContainer;
    @BindView(R.id.itemPlay)
    View itemPlay;
    /**
     * Holds every game fetched so far; each lazyLoad appends to it.
     */
    private IndexPagerAdapter adapter;
    /**
     * Set when lazyLoad runs with no user, so the next onResume loads again, once.
     */
    private boolean needReload;
    private IndexRankHelper rankHelper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_video_pause;
    }

    @Override
    protected boolean isDelayInit() {
        return false;
    }

    @Override
    protected void lazyLoad() {
        final User user = UserManager.getInstance().getUser();
        if (user == null) {
            needReload = true;
        }
        if (adapter.getCount() == 0) {
            loadingState.setLoading();
        }
        // Taken before the request because addGames changes the count. Only the load that starts
        // from an empty adapter points the rank helper at item 0.
        final boolean initialLoad = adapter.getCount() == 0;
        TaperApi.getInstance().fetchGames(activity, new ResponseCallback() {
            @Override
            public void onSuccess(final HttpResponse response) {
                loadingState.stopLoading();
                // Load-more is re-enabled in both outcomes, after the pager listener disabled it
                // for the request.
                pager.setLoadMore(true);
                pager.stopLoading();
                if (response.isSuccess()) {
                    List<Game> list = response.parseList(new TypeToken<List<Game>>() {
                    }.getType());
                    AppDataManager.getInstance().putExtra("game", list);
                    adapter.addGames(list);
                    if (adapter.getCount() == 0) {
                        pager.setVisibility(View.INVISIBLE);
                        loadingState.setEmpty(null);
                    } else {
                        pager.setVisibility(View.VISIBLE);
                    }
                    if (initialLoad) {
                        rankHelper.setGame(adapter.getItem(0));
                    }
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                pager.stopLoading();
                pager.setLoadMore(true);
                loadingState.setError(message);
                ToastUtils.showToast(message);
                // The pager is hidden only when nothing was loaded before; earlier cards stay on a
                // failed reload.
                if (adapter.getCount() == 0) {
                    pager.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back closes an open rank panel and consumes the event. Otherwise the activity handles
        // it.
        if (rankHelper.isRankShown()) {
            rankHelper.hideRank();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        // Unregistered on pause so back presses on other screens do not reach this fragment.
        activity.setBackPressedListener(null);
        ((MainActivity) activity).onUserStateChanged(false);
        rankHelper.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        activity.setBackPressedListener(this);
        ((MainActivity) activity).onUserStateChanged(pagerContainer.getTranslationY() < 0);
        if (needReload) {
            needReload = false;
            lazyLoad();
        }
        rankHelper.resume();
        super.onResume();
    }

    @Override
    protected void onViewClick(View v) {
        // Ignores taps when no games are loaded or while the play button is partly faded by the
        // rank panel (alpha below 1).
        if (adapter.getCount() == 0 || v.getAlpha() < 1) {
            return;
        }
        AnalyticsManager.getInstance().reportEvent("39jv3v");
        AnalyticsManager.getInstance().reportEvent("o8z2s7", true);
        // Starts the game through the cached card view at the current page, then reports the
        // events for the current session score.
        adapter.getCachedView(pager.getCurrentItem()).playGame(null);
        reportPauseStat();
    }

    @Override
    protected void initViews() {
        setClickListeners(new View[]{itemPlay});
        rankHelper.setRankListener(new IndexRankHelper.RankScrollListener() {
            // Computed once, when the listener is created, and used as the full side margin at
            // offset 0.
            int margin = DisplayUtils.dpToPx(30.0F);

            @Override
            public void onOffsetChanged(float offset) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) myRank.getLayoutParams();
                // Margins shrink linearly as offset grows. With a 90 px margin and offset 0.25,
                // both margins become (int)(0.75 * 90) = 67 and the play button's alpha 0.75. At
                // offset 1 the margins are 0 and the button is invisible.
                lp.leftMargin = (int) ((1 - offset) * margin);
                lp.rightMargin = (int) ((1 - offset) * margin);
                myRank.setLayoutParams(lp);
                itemPlay.setAlpha(1 - offset);
            }
        });
        pager.setOnJViewPagerListener(() -> {
            pager.setLoadMore(false);
            lazyLoad();
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Starts at 0 and is updated on every selection.
            int lastPosition;

            @Override
            public void onPageSelected(int position) {
                Game game = adapter.getItem(position);
                rankHelper.setGame(game);
                // Any selection not beyond lastPosition counts as backward, including reselecting
                // the same page. For example, pages 0→1→2→1 give +1, +1, -1, a net score of 1.
                if (position > lastPosition) {
                    AppDataManager.getInstance().increaseSessionScore();
                } else {
                    AppDataManager.getInstance().decreaseSessionScore();
                }
                lastPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float percentOffset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Retry from the error state reruns the same fetch.
        loadingState.setOnRetryListener(this::lazyLoad);
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        adapter = new IndexPagerAdapter(activity);
        this.pager.setAdapter(adapter);
        this.pager.setPageTransformer(true, new CardTransformer());
        this.pager.setLoadMore(true);
        this.pager.setOffscreenPageLimit(2);
        // rootView must already exist here, because the rank helper is built on it.
        rankHelper = new IndexRankHelper(activity, rootView);
    }

    // Reports an event pair for the current session score when a game is started.
    private void reportPauseStat() {
        // Each score from 0 to 20 maps to its own event pair, the second reported with true.
        // Negative scores or scores above 20 report nothing.
        switch (AppDataManager.getInstance().getSessionScore()) {
            case 0: {
                AnalyticsManager.getInstance().reportEvent("8wi1jj");
                AnalyticsManager.getInstance().reportEvent("kdo3bx", true);
                break;
            }
            case 1: {
                AnalyticsManager.getInstance().reportEvent("c5zkif");
                AnalyticsManager.getInstance().reportEvent("8xb45x", true);
                break;
            }
            case 2: {
                AnalyticsManager.getInstance().reportEvent("21wkfv");
                AnalyticsManager.getInstance().reportEvent("c1f8pm", true);
                break;
            }
            case 3: {
                AnalyticsManager.getInstance().reportEvent("uqt9oy");
                AnalyticsManager.getInstance().reportEvent("82w6mw", true);
                break;
            }
            case 4: {
                AnalyticsManager.getInstance().reportEvent("66mxhy");
                AnalyticsManager.getInstance().reportEvent("22afde", true);
                break;
            }
            case 5: {
                AnalyticsManager.getInstance().reportEvent("4xbxdc");
                AnalyticsManager.getInstance().reportEvent("9owg6d", true);
                break;
            }
            case 6: {
                AnalyticsManager.getInstance().reportEvent("eezsd5");
                AnalyticsManager.getInstance().reportEvent("ys2az8", true);
                break;
            }
            case 7: {
                AnalyticsManager.getInstance().reportEvent("3zd9f9");
                AnalyticsManager.getInstance().reportEvent("bxb5bo", true);
                break;
            }
            case 8: {
                AnalyticsManager.getInstance().reportEvent("2pwrrf");
                AnalyticsManager.getInstance().reportEvent("144quy", true);
                break;
            }
            case 9: {
                AnalyticsManager.getInstance().reportEvent("p0tdss");
                AnalyticsManager.getInstance().reportEvent("6ij1vk", true);
                break;
            }
            case 10: {
                AnalyticsManager.getInstance().reportEvent("80icbw");
                AnalyticsManager.getInstance().reportEvent("mo140v", true);
                break;
            }
            case 11: {
                AnalyticsManager.getInstance().reportEvent("sqmje2a");
                AnalyticsManager.getInstance().reportEvent("p6teey", true);
                break;
            }
            case 12: {
                AnalyticsManager.getInstance().reportEvent("53vht9");
                AnalyticsManager.getInstance().reportEvent("2z4w6l", true);
                break;
            }
            case 13: {
                AnalyticsManager.getInstance().reportEvent("hur7ag");
                AnalyticsManager.getInstance().reportEvent("bcqm55", true);
                break;
            }
            case 14: {
                AnalyticsManager.getInstance().reportEvent("nrkn5y");
                AnalyticsManager.getInstance().reportEvent("ofxb3y", true);
                break;
            }
            case 15: {
                AnalyticsManager.getInstance().reportEvent("q3p2a1");
                AnalyticsManager.getInstance().reportEvent("r443n8", true);
                break;
            }
            case 16: {
                AnalyticsManager.getInstance().reportEvent("vsb6ru");
                AnalyticsManager.getInstance().reportEvent("ilt9eq", true);
                break;
            }
            case 17: {
                AnalyticsManager.getInstance().reportEvent("cencpy");
                AnalyticsManager.getInstance().reportEvent("s31ax6", true);
                break;
            }
            case 18: {
                AnalyticsManager.getInstance().reportEvent("y1t9s1");
                AnalyticsManager.getInstance().reportEvent("2owq7t", true);
                break;
            }
            case 19: {
                AnalyticsManager.getInstance().reportEvent("84345k");
                AnalyticsManager.getInstance().reportEvent("6i1tgo", true);
                break;
            }
            case 20: {
                AnalyticsManager.getInstance().reportEvent("aemlqk");
                AnalyticsManager.getInstance().reportEvent("w4lbg6", true);
                break;
            }
            default:
                break;
        }
    }
}
