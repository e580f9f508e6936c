/*
 * Drives a two-column game grid and a full-screen video pager that share one game list, and flips
 * between them with rotation animations. Loading runs as a chain: the signed-in user's server
 * history or the local history, then recommended games, then topic posts, then categories, then a
 * page of games; each later step starts the next one whether it succeeds or fails. Page 1 is built
 * from recommend rows and a category row placed ahead of the server games, plus a topic row
 * inserted among them. The fields loadedGames, headerRows and topicIndex record that layout so
 * list positions can be mapped to pager indexes and load-more can be decided. A long press on a
 * game shows a floating preview over a blurred snapshot of the screen, and while scrolling the
 * category bar is moved between its list row and the root view so it stays pinned at the top.
 */
package com.prirara.taper.ui.fragment.game;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.game.GridIndexAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Favorite;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.GameHistory;
import com.prirara.taper.bean.IdTitle;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.bean.result.FavoriteResult;
import com.prirara.taper.bean.result.IndexGame;
import com.prirara.taper.bean.result.MomentResult;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.NotificationHelper;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseListFragment;
import com.prirara.taper.ui.activity.WebGameActivity;
import com.prirara.taper.ui.dialog.Guide.SwipeGameGuideDialog;
import com.prirara.taper.ui.view.DragRecyclerView;
import com.prirara.taper.ui.view.GamePreviewGuide;
import com.prirara.taper.ui.view.VideoPagerLayout;
import com.prirara.taper.ui.view.VideoPreviewCar;
import com.prirara.taper.ui.view.scale.TouchScaleImageView;
import com.prirara.taper.util.AnimationUtils2;
import com.prirara.taper.util.AppLogger;
import com.prirara.taper.util.BlurUtils;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.FloatArrayEvaluator;
import com.prirara.taper.util.VipNicknameUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * adapter, pagerLayout, toTopButton and collectAnimation are created in onStatusBarChanged;
 * initViews, onResume, onPause and the loaders all dereference them.
 */
public class GridIndexFragment extends BaseListFragment {

    /**
     * Holds the grid rows and the loading, error and empty status shown in place of data.
     */
    private GridIndexAdapter adapter;
    /**
     * Video pager added to the root view and kept GONE until showPager makes it visible.
     */
    VideoPagerLayout pagerLayout;
    /**
     * Created on the first long-press preview, not up front.
     */
    VideoPreviewCar previewCar;
    /**
     * The window's content view; the snapshot and collect overlays are added here so they cover
     * the whole screen, and it is also what gets captured for the blur.
     */
    ViewGroup contentView;
    /**
     * Blurred screenshot that fades in behind the preview and fades out when the preview hides.
     */
    ImageView snapshotView;
    /**
     * Shown only while scrollOffset is at least 1800 pixels.
     */
    ImageView toTopButton;
    /**
     * Collect animation centred over the screen, kept at alpha 0 until a collect event.
     */
    LottieAnimationView collectAnimation;

    /**
     * 是否需要刷新页面
     */
    boolean needsRefresh;
    /**
     * 上次切换视图的时间
     */
    long lastSwitchTime;
    /**
     * Running sum of every vertical scroll delta; the to-top button scrolls back by this amount.
     */
    int scrollOffset;
    /** The server games received for the current category, without the rows the list adds. */
    private int loadedGames;
    /** Rows the list puts before the first server game, and the topic row's place among the games (-1 if none). */
    private int headerRows;
    /**
     * Index of the topic row within the page-1 games, used by showPager to skip over it.
     */
    private int topicIndex = -1;
    /**
     * Trimmed to an even count when loaded so it fills whole rows of the two-column grid.
     */
    private List<Game> recommendGames;
    /**
     * Server categories with an "all" entry of id "0" placed first; once loaded, later loads reuse
     * them without a request.
     */
    private List<IdTitle> categories;
    /**
     * Topic posts from the first page of the fixed topic; they are shown only in the "0" category.
     */
    private List<Moment> moments;
    /**
     * "0" is the "all" entry; loadGames drops any response whose category no longer matches this
     * value.
     */
    private String currentCategoryId = "0";
    /**
     * Rows handed to the adapter for page 1: recommend title, recommended games, category row,
     * then the server games with the topic row inserted.
     */
    private List<Game> gameList;
    /**
     * Adapter position of the category row the last time it reached the top; 0 means it has not
     * been seen there yet.
     */
    int categoryPosition;
    /**
     * Last tab passed to onTabClicked; the pager only becomes visible through that method, so it
     * is set before the back handler uses it.
     */
    TabLayout.Tab tab;

    /**
     * While the video pager is visible, back re-selects the stored tab and returns true to consume
     * the press; otherwise it returns false and the press goes on.
     */
    BaseActivity.BackPressedListener backPressListener = new BaseActivity.BackPressedListener() {
        @Override
        public boolean onBackPressed() {
            //如果列表视频模式为显示状态
            if (pagerLayout.getVisibility() == View.VISIBLE) {
                //切换模式
                tab.select();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onPause() {
        // Pauses playback, and clears the back listener so it only acts while this fragment is
        // resumed.
        pagerLayout.onPause();
        super.onPause();
        activity.setBackPressedListener(null);
    }

    @Override
    public void onResume() {
        pagerLayout.onResume();
        // A pending refresh restarts the whole load chain from page 1.
        if (needsRefresh) {
            lazyLoad();
            needsRefresh = false;
        }
        // With no data yet the pending game is left in place; loadGames opens it once page 1 has
        // been set.
        if (!adapter.isDataEmpty()) {
            //已有数据时才打开待启动的网游
            openPendingWebGame();
        }
        super.onResume();
        activity.setBackPressedListener(backPressListener);
    }

    private void openPendingWebGame() {
        //系统缓存了即将启动的网游id则先打开对应页面
        String gameId = SettingsPrefs.getInstance().getSchemeGameId();
        // The stored id is cleared before the game opens, so it opens only once even if onResume
        // and loadGames both reach here.
        if (!TextUtils.isEmpty(gameId)) {
            SettingsPrefs.getInstance().setSchemeGameId("");
            WebGameActivity.openGameById(activity, gameId);
        }
    }

    public static GridIndexFragment newInstance() {
        return new GridIndexFragment();
    }

    private void initPreviewCar() {
        // The preview is offset by the tab bar height plus the status bar height.
        previewCar = new VideoPreviewCar(contentView, SettingsPrefs.getInstance().tabBarHeight + statusBarHeight);
        previewCar.setOnVideoPreviewCallback(new VideoPreviewCar.OnVideoPreviewCallback() {
            @Override
            public void onShow(View targetView) {

            }

            @Override
            public void onHide(View targetView) {
                //显示对应列表项
                targetView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadCategories() {
        // Cached categories skip the request and go straight to loading games.
        if (categories != null && !categories.isEmpty()) {
            loadGames(page, currentCategoryId);
            return;
        }
        TaperApi.getInstance().fetchGameTypes(activity, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                AppLogger.logWarning("loadCate", message);
                // A failed category request still loads games, just without a category row.
                loadGames(page, currentCategoryId);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) {
                    categories = response.parseList(new TypeToken<List<IdTitle>>() {
                    }.getType());
                    // The "all" entry gets id "0", the same value as the default
                    // currentCategoryId.
                    if (categories != null) {
                        //多增加一个全部选项
                        IdTitle idTitle = new IdTitle();
                        idTitle.setId("0");
                        idTitle.setTitle(activity.getResources().getString(R.string.all));
                        categories.add(0, idTitle);
                    }
                    loadGames(page, currentCategoryId);
                } else {
                    // A non-success reply takes the failure path, which still loads games.
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    private void loadMoments() {
        // The topic id depends only on whether the production server is selected; only the first
        // page of posts is fetched.
        String testTopicId = "56";
        String prodTopicId = "545";
        String topicId = SettingsPrefs.getInstance().isProductionServer() ? prodTopicId : testTopicId;
        TaperApi.getInstance().fetchTopicPosts(activity, topicId, 1, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                AppLogger.logWarning(message);
                // Topic posts are optional, so failure still moves on to categories.
                loadCategories();
            }

            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) {
                    MomentResult result = response.parseAs(MomentResult.class);
                    // If parsing fails, moments keeps its earlier value.
                    if (result != null) {
                        moments = result.getList();
                    }
                }
                loadCategories();
            }
        });
    }

    /**
     * 加载已登录用户的游戏记录(最多10个)或本地历史记录
     */
    private void loadFavoritesOrHistory() {
        // Loading status shows while the chain runs; the error status set on failure offers a
        // retry that calls lazyLoad.
        adapter.setStatus(BaseStatusAdapter.Status.LOADING);
        // Signed-in users get server history; a failure here ends the chain with the error status,
        // unlike the later steps, which always continue.
        if (UserManager.getInstance().hasUser()) {
            TaperApi.getInstance().fetchGameHistory(activity, 1, new ResponseCallback() {
                @Override
                public void onFailure(int code, String message) {
                    recyclerView.stopLoading();
                    refreshLayout.finishRefresh();
                    AppLogger.logWarning("loadHistory", message);
                    adapter.setStatus(BaseStatusAdapter.Status.ERROR);
                }

                @Override
                public void onSuccess(HttpResponse response) {
                    refreshLayout.finishRefresh();
                    if (response.isSuccess()) {
                        List<Favorite> historyList = response.parseAs(FavoriteResult.class).getList();
                        List<Game> gameList = new ArrayList<>();
                        //最多取前10个记录
                        for (Favorite favorite : historyList) {
                            gameList.add(favorite.getGame());
                            //最多显示10个
                            if (gameList.size() >= 10) {
                                break;
                            }
                        }
                        adapter.setHeaderGames(gameList);
                        //加载下一阶段的数据
                        loadRecommendations();
                    } else {
                        onFailure(response.getCode(), response.getMessage());
                    }
                }
            });
        } else {
            // Local history for guests is taken as a whole, with no limit of 10.
            List<GameHistory> historyList = GameHistory.getHistory();
            List<Game> gameList = new ArrayList<>();
            if (historyList != null && !historyList.isEmpty()) {
                for (GameHistory history : historyList) {
                    gameList.add(history.toGame());
                }
            }
            adapter.setHeaderGames(gameList);
            //加载下一阶段的数据
            loadRecommendations();
        }
    }

    /**
     * 加载推荐的游戏
     */
    private void loadRecommendations() {
        TaperApi.getInstance().fetchRecommendedGames(activity, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                // Without recommendations the adapter keeps whatever it held before, and the chain
                // goes on.
                AppLogger.logWarning("loadRecommend", message);
                loadMoments();
            }

            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) {
                    recommendGames = response.parseList(new TypeToken<List<Game>>() {
                    }.getType());
                    //调整为偶数个
                    if (recommendGames != null && recommendGames.size() % 2 != 0) {
                        recommendGames.remove(recommendGames.size() - 1);
                    }
                    adapter.setRecommendGames(recommendGames);

                    //加载下一阶段的数据
                    loadMoments();
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 显示普通游戏列表
     */
    private void showGridList() {
        AnalyticsManager.getInstance().reportEvent("75yf3w");
        // Which event is sent depends on whether the app has already started today.
        if (SettingsPrefs.getInstance().startedToday) {
            AnalyticsManager.getInstance().reportEvent("bm9d4a", true);
        } else {
            AnalyticsManager.getInstance().reportEvent("xhj3gi", true);
        }
        //暂停视频播放
        pagerLayout.onPause();
        //旋转到90度隐藏视频视图
        ValueAnimator hideAnimator = ValueAnimator.ofObject(
                new FloatArrayEvaluator(), new float[]{1f, 0}, new float[]{0.6f, 90});
        hideAnimator.setInterpolator(new LinearInterpolator());
        hideAnimator.setDuration(400);
        hideAnimator.addUpdateListener(animation -> {
            float[] values = (float[]) animation.getAnimatedValue();
            pagerLayout.setRotationY(values[1]);
        });
        hideAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //释放视频资源并隐藏
                pagerLayout.release();
                pagerLayout.setVisibility(View.GONE);
                // Transforms are reset so the pager starts from a clean state the next time it is
                // shown.
                pagerLayout.setScaleX(1);
                pagerLayout.setScaleY(1);
                pagerLayout.setRotationY(0);
                refreshLayout.setVisibility(View.VISIBLE);
                // The list starts at 270 degrees, also edge-on, and turns to 360, which completes
                // the flip.
                ValueAnimator listAnimator = ValueAnimator.ofObject(
                        new FloatArrayEvaluator(), new float[]{0.6f, 270}, new float[]{1f, 360});
                listAnimator.setInterpolator(new LinearInterpolator());
                listAnimator.setDuration(400);
                listAnimator.addUpdateListener(valueAnimator -> {
                    float[] values = (float[]) valueAnimator.getAnimatedValue();
                    refreshLayout.setRotationY(values[1]);
                });
                listAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        hideAnimator.start();
    }

    /**
     * 显示视频游戏列表
     */
    private void showPager() {
        // The to-top button belongs to the grid only, so it is hidden for the pager.
        toTopButton.setVisibility(View.INVISIBLE);
        AnalyticsManager.getInstance().reportEvent("kfkaj8");
        if (SettingsPrefs.getInstance().startedToday) {
            AnalyticsManager.getInstance().reportEvent("ce7fm5", true);
        } else {
            AnalyticsManager.getInstance().reportEvent("7j4n08", true);
        }
        // The video-mode guide flag is cleared on the first switch to the pager.
        if (SettingsPrefs.getInstance().isVideoModeGuideShown()) {
            SettingsPrefs.getInstance().setVideoModeGuideShown(false);
        }

        // Takes the item at the top-left of the list and removes the extra leading adapter row and
        // the header rows; e.g. position 12 with 4 header rows gives 12 - 1 - 4 = 7.
        View child = recyclerView.findChildViewUnder(1, 1);
        int gameIndex = recyclerView.getChildAdapterPosition(child) - 1 - headerRows;
        // Past the topic row, indexes drop by one; e.g. 7 with topicIndex 6 becomes 6, the seventh
        // server game. A topic row at the top itself maps to the game that follows it.
        if (topicIndex >= 0 && gameIndex > topicIndex) {
            gameIndex--;
        }
        // If a header row is at the top, the result is negative and is clamped to the first game.
        int childAdapterPosition = Math.max(0, gameIndex);
        pagerLayout.setCurrentItem(childAdapterPosition);
        //旋转到270度后切换为视频界面
        ValueAnimator collapseAnimator = ValueAnimator.ofObject(
                new FloatArrayEvaluator(), new float[]{1f, 360}, new float[]{0.6f, 270});
        collapseAnimator.setInterpolator(new LinearInterpolator());
        collapseAnimator.setDuration(400);
        collapseAnimator.addUpdateListener(animation -> {
            float[] values = (float[]) animation.getAnimatedValue();
            refreshLayout.setRotationY(values[1]);
        });
        collapseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                //将列表视图恢复到正常
                refreshLayout.setScaleX(1);
                refreshLayout.setScaleY(1);
                refreshLayout.setRotationY(0);
                refreshLayout.setVisibility(View.INVISIBLE);
                pagerLayout.setVisibility(View.VISIBLE);
                //视频模式展开效果
                ValueAnimator expandAnimator = ValueAnimator.ofObject(
                        new FloatArrayEvaluator(), new float[]{0.6f, 90}, new float[]{1f, 0f});
                expandAnimator.setInterpolator(new LinearInterpolator());
                expandAnimator.setDuration(400);

                expandAnimator.addUpdateListener(valueAnimator -> {
                    float[] values = (float[]) valueAnimator.getAnimatedValue();
                    pagerLayout.setRotationY(values[1]);
                });
                expandAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        //初始化视图,开始播放,设置列表当前项
                        pagerLayout.setGame(childAdapterPosition);
                        pagerLayout.setCurrentItem(childAdapterPosition);
                        // The swipe guide is shown once; the flag is cleared when the dialog is
                        // dismissed.
                        if (SettingsPrefs.getInstance().isIndexSwipeGuideShown()) {
                            SwipeGameGuideDialog guideDialog = new SwipeGameGuideDialog(activity);
                            guideDialog.playAnimation("anim_slide_up.json");
                            guideDialog.setOnDismissListener(dialogInterface
                                    -> SettingsPrefs.getInstance().setIndexSwipeGuideShown(false));
                            guideDialog.show();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                expandAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        collapseAnimator.start();
    }

    @Override
    protected boolean isDelayInit() {
        // Not delayed, so loading can begin as soon as the fragment is set up.
        return false;
    }

    @Override
    protected void lazyLoad() {
        // Every reload restarts at page 1 and goes through every step of the chain again;
        // categories are reused if already loaded.
        page = 1;
        loadFavoritesOrHistory();
    }

    @Override
    public void loadMore() {
        // The page counter is bumped before the request and is rolled back in loadGames if it fails.
        loadGames(++page, currentCategoryId);
    }

    public void hidePreview() {
        previewCar.hide();
        // Drops the drawing cache captured for the blur before the snapshot fades out.
        contentView.destroyDrawingCache();
        fadeSnapshot(false);
    }

    @Override
    protected void initViews() {
        // Retry restarts the full chain, not just the step that failed.
        adapter.setOnRetryListener(() -> lazyLoad());
        adapter.setClickListener(new GridIndexAdapter.ClickListener() {
            @Override
            public void onZoomClick(int position, View v) {
            }

            @Override
            public void onCategoryChanged(IdTitle category) {
                // If the list has been scrolled past the recorded category row, it jumps back so
                // the new category's games start right below the bar.
                View child = recyclerView.findChildViewUnder(1, 1);
                //分类出现在顶部,需要滚动到分类位置
                if (categoryPosition != 0) {
                    int pos = recyclerView.getChildAdapterPosition(child);
                    if (pos > categoryPosition) {
                        recyclerView.scrollToPosition(categoryPosition);
                    }
                }
                // Switching the category makes loadGames ignore any reply still pending for the
                // old one.
                currentCategoryId = category.getId();
                page = 1;
                loadGames(page, currentCategoryId);

            }

            @Override
            public void onCollected() {
                //显示动画
                collectAnimation.playAnimation();
                // Fades the animation in as it plays; the listener below fades it out when it
                // ends.
                AnimationUtils2.fadeAlpha(collectAnimation, 0, 1, 200);
            }
        });
        collectAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                AnimationUtils2.fadeAlpha(collectAnimation, 1, 0, 200);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (SettingsPrefs.getInstance().isGamePreviewGuideShown()) {
            // Shows the preview guide on bound items while that setting is on.
            adapter.setPostBindListener(v -> GamePreviewGuide.start(this, v));
        }
        pagerLayout.setOnViewPagerCallback(new VideoPagerLayout.OnViewPagerCallback() {
            @Override
            public void showList() {
            }

            @Override
            public void onPagerChange(int position) {
            }
        });
        // Drag mode starts on a long press.
        recyclerView.setDragMode(DragRecyclerView.DragMode.LONG_PRESS);
        recyclerView.setOnDragListener(new DragRecyclerView.OnDragListener() {
            @Override
            public boolean onDragStart(View view, int position) {
                //有些项不需要进入拖拽模式,直接拦截
                if (view.getTag() == null) {
                    return true;
                }
                AnalyticsManager.getInstance().reportEvent("7z5poe");
                if (SettingsPrefs.getInstance().startedToday) {
                    AnalyticsManager.getInstance().reportEvent("lnl5o9", true);
                } else {
                    AnalyticsManager.getInstance().reportEvent("ibhgx3", true);
                }
                // The item is hidden while its preview is up; the preview's onHide shows it again.
                view.setVisibility(View.INVISIBLE);
                showPreview(view, position);
                return false;
            }

            @Override
            public boolean onDrag(View preView, float x, float y, float offsetX, float offsetY) {
                //支持拖拽
                if (previewCar != null && previewCar.getVisibility() == View.VISIBLE) {
                    //设置平移
                    previewCar.setTranslationX((offsetX - x) / 10);
                    previewCar.setTranslationY((offsetY - y) / 10);
                }
                return false;
            }

            @Override
            public void onDragEnd(View itemView, int position) {
                // Untagged items never opened a preview, so there is nothing to hide.
                if (itemView.getTag() == null) {
                    return;
                }
                hidePreview();
            }

            @Override
            public DragRecyclerView.EndAction onDragEnd(View view, float x, float y, float offsetX, float offsetY, int position) {
                return DragRecyclerView.EndAction.NONE;
            }

            @Override
            public View onGetDragView(View itemView, View targetView) {
                return null;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // The category row's container and its inner bar; the bar is moved between this
            // container and the root view.
            private View categoryChild;
            private ViewGroup categoryGroup;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Also called inside the list's layout, while the root view lays out its children:
                // the category view is then moved after that pass.
                if (recyclerView.isInLayout()) {
                    recyclerView.post(() -> onScrolled(recyclerView, dx, dy));
                    return;
                }
                //有浮动分类
                View child = recyclerView.findChildViewUnder(1, 1);
                if (child != null) {
                    int adapterPosition = recyclerView.getChildAdapterPosition(child);
                    // When the category row itself is at the top, its container, bar and position
                    // are recorded.
                    if (child.getId() == R.id.itemCategory) {
                        categoryGroup = (ViewGroup) child;
                        if (categoryGroup.getChildCount() != 0) {
                            categoryChild = categoryGroup.getChildAt(0);
                        }
                        categoryPosition = adapterPosition;
                    }
                    if (categoryPosition != 0 && categoryChild != null) {
                        // Above the category position the bar goes back into its row; at or past
                        // it, the bar moves to the root view so it stays at the top of the screen.
                        if (adapterPosition < categoryPosition) {
                            if (categoryGroup.getChildCount() == 0 && categoryChild != null) {
                                VipNicknameUtils.removeFromParent(categoryChild);
                                categoryGroup.addView(categoryChild);
                            }
                        } else {
                            if (rootView != categoryChild.getParent()) {
                                VipNicknameUtils.removeFromParent(categoryChild);
                                ((ViewGroup) rootView).addView(categoryChild);
                            }
                        }
                    }
                }
                int visibility = View.VISIBLE;
                // Visible from 1800 px of accumulated scroll; e.g. after scrolling 2000 px down
                // and 300 px up the total is 1700, so the button hides.
                scrollOffset += dy;
                if (scrollOffset < 1800) {
                    visibility = View.INVISIBLE;
                }
                toTopButton.setVisibility(visibility);
            }
        });

        ClickHelper helper = ClickHelper.ofViews(toTopButton);
        // Clicks on the to-top button are handled through ClickHelper with a 500 ms interval.
        helper.setInterval(500);
        helper.setClickCallback(v -> {
            // Scrolls back by the accumulated offset, in 200 ms and at constant speed.
            recyclerView.smoothScrollBy(0, -scrollOffset, new LinearInterpolator(), 200);
        });
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        super.onStatusBarChanged(immersive, statusBarHeight);
        // The views are built here, not in initViews, because contentView and statusBarHeight are
        // available at this point.
        contentView = activity.findViewById(android.R.id.content);
        int padding10 = DisplayUtils.dpToPx(10);
        // Two columns; the recommended games are trimmed to an even count to match.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new GridIndexAdapter(activity);
        recyclerView.setAdapter(adapter);

        pagerLayout = (VideoPagerLayout) View.inflate(activity, R.layout.layout_video_pager, null);
        pagerLayout.setVisibility(View.GONE);
        ((ViewGroup) rootView).addView(pagerLayout);

        snapshotView = new ImageView(activity);
        snapshotView.setBackgroundColor(Color.WHITE);
        // setForeground needs API 23 or later, so older devices get the snapshot without the
        // darkening layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            snapshotView.setForeground(new ColorDrawable(0x1f000000));
        }
        snapshotView.setVisibility(View.INVISIBLE);
        snapshotView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        contentView.addView(snapshotView);
        pagerLayout.init(activity);

        collectAnimation = new LottieAnimationView(activity);
        FrameLayout.LayoutParams animParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        animParams.gravity = Gravity.CENTER;
        contentView.addView(collectAnimation, animParams);
        // Lottie image assets are loaded by file name from the app's assets; a failure returns
        // null instead of throwing.
        ImageAssetDelegate delegate = asset -> {
            try {
                try (InputStream in = activity.getAssets().open(asset.getFileName())) {
                    return BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                return null;
            }
        };
        collectAnimation.setImageAssetDelegate(delegate);
        // The animation stays invisible until a collect event fades it in.
        collectAnimation.setAlpha(0F);
        collectAnimation.setAnimation("anim_collect.json");

        toTopButton = new TouchScaleImageView(activity);
        toTopButton.setPadding(padding10, padding10, padding10, padding10);
        toTopButton.setImageResource(R.mipmap.ic_to_top);
        toTopButton.setVisibility(View.INVISIBLE);
        // The button is padding10 * 6 square, i.e. 60 dp, in the bottom-right corner.
        FrameLayout.LayoutParams ttParams = new FrameLayout.LayoutParams(padding10 * 6, padding10 * 6);
        ttParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        ((ViewGroup) rootView).addView(toTopButton, ttParams);
    }

    /**
     * 显示游戏预览
     */
    public void showPreview(View view, int position) {
        //震动一次
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        // Capture relies on the drawing cache, which is turned on only for the capture and then
        // off again.
        contentView.setDrawingCacheEnabled(true);
        Bitmap screenShot = contentView.getDrawingCache();
        if (screenShot != null) {
            // Scaling to a ninth of each side keeps the blur cheap; e.g. 1080x1920 becomes
            // 120x213, which is then blurred with radius 3.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(screenShot, screenShot.getWidth() / 9, screenShot.getHeight() / 9, true);
            //高斯模糊
            snapshotView.setImageBitmap(BlurUtils.blurBitmap(activity, scaledBitmap, 3f));
            // Starts fully transparent; fadeSnapshot brings it to full opacity.
            snapshotView.setAlpha(0);
            snapshotView.setVisibility(View.VISIBLE);
        }
        contentView.setDrawingCacheEnabled(false);
        //初始化预览播放器并显示之
        if (previewCar == null) {
            initPreviewCar();
        }
        // Uses the same one-row adapter offset as showPager to find the game.
        previewCar.show(view, adapter.getItem(position - 1));

        //显示快照效果
        fadeSnapshot(true);
    }

    /**
     * Tab项点击
     */
    public void onTabClicked(TabLayout.Tab tab) {
        //无数据禁用切换
        if (adapter.isDataEmpty()) {
            return;
        }
        // The tab is stored even when the click is throttled below.
        this.tab = tab;
        long now = System.currentTimeMillis();
        long elapsed = now - lastSwitchTime;
        //点击间隔800ms
        if (elapsed < 800) {
            return;
        }
        lastSwitchTime = now;
        //如果列表处于显示状态
        if (refreshLayout.getVisibility() == View.VISIBLE) {
            showPager();
            tab.setIcon(R.drawable.ic_home);
        } else {
            showGridList();
            tab.setIcon(R.drawable.ic_home_grid);
        }
    }


    /**
     * 淡入或淡出快照遮罩
     */
    private void fadeSnapshot(boolean isOpen) {
        // Fades alpha from 0 to 1 when opening and from 1 to 0 when closing, over 300 ms.
        float startValue = isOpen ? 0 : 1;
        float endValue = isOpen ? 1 : 0;
        ValueAnimator animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.setDuration(300);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                snapshotView.setAlpha(alpha);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Visibility changes only when the fade ends, so the fade-out stays visible until
                // it is done.
                snapshotView.setVisibility(isOpen ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * 加载游戏列表
     *
     * @param page       页码
     * @param categoryId 分类id
     */
    private void loadGames(int page, String categoryId) {
        TaperApi.getInstance().fetchGamesByTag(activity, categoryId, page, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                AppLogger.logWarning("loadData", message);
                // A reply for a category that is no longer current is dropped and leaves the page
                // counter as it is.
                if (!categoryId.equals(currentCategoryId)) {
                    return;
                }
                recyclerView.stopLoading();
                refreshLayout.finishRefresh();
                // Error status with a retry that restarts the whole chain.
                adapter.setStatus(BaseStatusAdapter.Status.ERROR);
                // A failed later page is requested again on the next load-more.
                if (page > 1 && GridIndexFragment.this.page == page) {
                    GridIndexFragment.this.page = page - 1;
                }
            }

            @Override
            public void onSuccess(HttpResponse response) {
                // Same stale-category check as on failure, so a late reply cannot overwrite the
                // list of a newer category.
                if (!categoryId.equals(currentCategoryId)) {
                    return;
                }
                recyclerView.stopLoading();
                refreshLayout.finishRefresh();
                // Empty adapter data means this is the first successful load, which also triggers
                // a notice fetch.
                if (adapter.isDataEmpty()) {
                    NotificationHelper.getInstance().fetchNewNotice();
                }
                if (response.isSuccess()) {
                    IndexGame indexGame = response.parseAs(IndexGame.class);
                    // Counts server games only, restarting at page 1; e.g. pages of 20 and 20 give
                    // 40.
                    loadedGames = (page == 1 ? 0 : loadedGames) + indexGame.getList().size();
                    adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
                    // The pager receives every page of server games as it arrives, tagged with its
                    // page number.
                    pagerLayout.addData(indexGame.getList(), page);
                    if (page == 1) {
                        List<Game> games = indexGame.getList();
                        gameList = new ArrayList<>();
                        // A title row of type 4 goes in front of the recommended games.
                        if (recommendGames != null && !recommendGames.isEmpty()) {
                            Game game = new Game();
                            game.setTitle(getResources().getString(R.string.recommend_game));
                            game.setType(4);
                            gameList.add(game);
                            gameList.addAll(recommendGames);
                        }
                        //如果有分类的,生成分类Item
                        if (categories != null && !categories.isEmpty()) {
                            // A single row of type 3 carries the whole category list for the
                            // category bar.
                            Game categoryItem = new Game();
                            categoryItem.setType(3);
                            categoryItem.putExtra("cate", categories);
                            gameList.add(categoryItem);
                        }
                        // E.g. a title, 6 recommended games and the category row give 8 header
                        // rows.
                        headerRows = gameList.size();
                        topicIndex = -1;
                        // The topic row of type 2 is added only in the "all" category and only
                        // when posts exist; in any other case topicIndex stays -1.
                        if ("0".equals(categoryId) && moments != null && !moments.isEmpty()) {
                            //有话题
                            Game game = new Game();
                            game.setType(2);
                            game.setMoments(moments);
                            // The topic row is inserted into the server page at index 6, so it
                            // lands after the first six games, or after all of a shorter page.
                            topicIndex = Math.min(6, games.size());
                            games.add(topicIndex, game);
                        }
                        gameList.addAll(games);
                        adapter.setData(gameList);
                        // Page 1 is on screen now, so a pending web game can open.
                        openPendingWebGame();
                    } else {
                        // Later pages are appended without any header or topic rows.
                        adapter.appendItems(indexGame.getList());
                    }
                    // More pages are requested while fewer games than the server total have
                    // arrived; the recommend, category and topic rows are not counted.
                    recyclerView.setLoadMore(loadedGames < indexGame.getTotalGame());
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    @Override
    protected void onViewClick(View view) {

    }

}
