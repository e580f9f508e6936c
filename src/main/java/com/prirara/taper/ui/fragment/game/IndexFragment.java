/*
 * Drives the home card pager. It fetches the game list, appends it to a card adapter, and keeps
 * the rank and like/collect helpers pointed at the game on the current page. onStatusBarChanged
 * creates the adapter and both helpers, so it must run before initViews and lazyLoad, which use
 * them. A pull at the pager's end disables load-more and calls lazyLoad again, and both response
 * callbacks re-enable it. While resumed, the fragment is the activity's back-press listener, so
 * back closes an open rank panel first; it also offers a share menu and a share guide after a long
 * game.
 */
package com.prirara.taper.ui.fragment.game;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;

import com.airbnb.lottie.LottieAnimationView;
import com.prirara.taper.R;
import com.prirara.taper.adapter.IndexPagerAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.User;
import com.prirara.taper.helper.GameLikeCollectHelper;
import com.prirara.taper.helper.IndexRankHelper;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.CallbackRegistry;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.ShareHelper;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseFragment;
import com.prirara.taper.ui.activity.MainActivity;
import com.prirara.taper.ui.dialog.Guide.ShareGameGuidePop;
import com.prirara.taper.ui.dialog.OptionPop;
import com.prirara.taper.ui.dialog.ShareGameDialog;
import com.prirara.taper.ui.transformer.CardTransformer;
import com.prirara.taper.ui.view.JViewPager;
import com.prirara.taper.ui.view.LoadingStateView;
import com.prirara.taper.util.ToastUtils;

import java.util.List;

public class IndexFragment extends BaseFragment implements BaseActivity.BackPressedListener {
    @BindView(R.id.loadingState)
    LoadingStateView loadingState;
    @BindView(R.id.myRank)
    View myRank;
    @BindView(R.id.pager)
    JViewPager pager;
    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.pagerContainer)
    FrameLayout pagerContainer;
    @BindView(R.id.ivCollect)
    LottieAnimationView ivCollect;
    @BindView(R.id.ivLike)
    LottieAnimationView ivLike;
    /**
     * Holds every game fetched so far; each lazyLoad appends to it rather than replacing it.
     */
    private IndexPagerAdapter adapter;
    private ShareGameGuidePop guidePop;
    private GameLikeCollectHelper likeHelper;
    /**
     * Set when lazyLoad runs with no user, so the next onResume loads again, once.
     */
    private boolean needReload;
    private IndexRankHelper rankHelper;
    private OptionPop shareMenu;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index;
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
        // Captured before the request because addGames changes the count. Only the load that
        // starts from an empty adapter points the helpers at item 0; later loads keep the current
        // page.
        final boolean initialLoad = adapter.getCount() == 0;
        TaperApi.getInstance().fetchGames(activity, new ResponseCallback() {
            @Override
            public void onSuccess(final HttpResponse response) {
                loadingState.stopLoading();
                // Load-more is turned back on in both outcomes, undoing the disable done by the
                // pager's end-of-list listener.
                pager.setLoadMore(true);
                pager.stopLoading();
                if (response.isSuccess()) {
                    List<Game> list = response.parseList(new TypeToken<List<Game>>() {
                    }.getType());
                    // Only the latest batch is stored under "game", not the whole accumulated
                    // list.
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
                        likeHelper.setGame(adapter.getItem(0));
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
                // On failure the pager is hidden only when there is nothing to show; cards from
                // earlier loads stay.
                if (adapter.getCount() == 0) {
                    pager.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes the rank panel and consumes the event. Otherwise it returns false so
        // the activity handles it.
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
        if (adapter.getCount() > 0) {
            // Re-syncs the like/collect helper with the card shown on return.
            likeHelper.setGame(adapter.getItem(pager.getCurrentItem()));
        }
        if (needReload) {
            needReload = false;
            lazyLoad();
        }
        rankHelper.resume();
        super.onResume();
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ivShare:
                if (guidePop != null && guidePop.isShowing()) {
                    guidePop.dismiss();
                    guidePop = null;
                }
                // Tapping share clears this pref, so later initViews calls skip registering the
                // share guide.
                SettingsPrefs.getInstance().setShareGameGuideShown(false);
                AnalyticsManager.getInstance().reportEvent("c4plih");
                AnalyticsManager.getInstance().reportEvent("d1dtvs", true);
                // The menu opens only while myRank is fully transparent, that is while the rank
                // listener's offset is 0.
                if (myRank.getAlpha() == 0) {
                    // Built on the first tap and then reused; its options and listener never
                    // change.
                    if (shareMenu == null) {
                        shareMenu = new OptionPop(v);
                        shareMenu.setOptions(new String[]{
                                getResources().getString(R.string.share_to_moment),
                                getResources().getString(R.string.share_to_friends)});
                        shareMenu.setListener((pop, index, option) -> {
                            pop.dismiss();
                            // Index 0 is the first option (share_to_moment) and opens a share
                            // dialog for the current card. Index 1 reports two events and opens
                            // the generic share dialog with default params.
                            if (index == 0) {
                                ShareGameDialog dialog = new ShareGameDialog(activity);
                                dialog.setGame(adapter.getItem(pager.getCurrentItem()));
                                dialog.show();
                            } else {
                                AnalyticsManager.getInstance().reportEvent("z7rpip");
                                AnalyticsManager.getInstance().reportEvent("daiifu", true);
                                ShareHelper.showShareDialog(activity, new ShareHelper.ShareParams());
                            }
                        });
                        // Shifts the popup left by half the icon width and up by 2.8 icon heights.
                        // For example, a 100x40 px icon gives an offset of (-50, -112).
                        shareMenu.setOffset(-v.getWidth() / 2, (int) (-v.getHeight() * 2.8));
                    }
                    shareMenu.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        setClickListeners(new View[]{ivShare});
        // The rank scroll offset drives myRank's alpha directly, which in turn gates the share
        // menu.
        rankHelper.setRankListener(offset -> myRank.setAlpha(offset));
        pager.setOnJViewPagerListener(() -> {
            pager.setLoadMore(false);
            lazyLoad();
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Game game = adapter.getItem(position);
                rankHelper.setGame(game);
                likeHelper.setGame(game);
            }

            @Override
            public void onPageScrolled(int position, float percentOffset, int offsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        loadingState.setOnRetryListener(this::lazyLoad);
        likeHelper.setRefreshListener(new GameLikeCollectHelper.RefreshListener() {
            @Override
            public void requestRefresh() {
                final int position = pager.getCurrentItem();
                // Rebinds the cached card view at the current position, so it redraws with the
                // latest game data.
                adapter.getCachedView(position).setGame(activity, adapter.getItem(position));
            }
        });
        // The guide callback is registered only while this pref reads true. On "game_end" it shows
        // the guide when objects[0] exceeds 3 * 60 * 1000 = 180000.
        if (SettingsPrefs.getInstance().isShareGameGuideShown()) {
            CallbackRegistry.getInstance().register("game_end", objects -> {
                if ((long) objects[0] > 3 * 60 * 1000) {
                    guidePop = new ShareGameGuidePop(ivShare);
                    guidePop.showGuide();
                    // Returns true when the guide was shown and false otherwise.
                    return true;
                }
                return false;
            });
        }
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        adapter = new IndexPagerAdapter(activity);
        this.pager.setAdapter(adapter);
        // The true argument makes ViewPager use reverse drawing order for its pages.
        this.pager.setPageTransformer(true, new CardTransformer());
        this.pager.setLoadMore(true);
        // Keeps up to two pages on each side of the current one attached.
        this.pager.setOffscreenPageLimit(2);
        rankHelper = new IndexRankHelper(activity, rootView);
        likeHelper = new GameLikeCollectHelper(activity, ivCollect, ivLike);
    }
}
