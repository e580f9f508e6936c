/*
 * Shows one user's profile page: the user passed through start() is read back from a shared extra,
 * then loadData chains a full profile fetch (only when the birthday is empty), a favorites fetch
 * and a first page of posts into one adapter. The current user gets their own moments and other
 * users get their topic content, and later pages append through load-more. Scrolling fades in a
 * white title bar, swapping the back icon, status bar mode and follow widgets at set alpha levels.
 * initViews dereferences adapter, so onStatusBarChanged, which builds adapter and titleBackground,
 * must run before it.
 */
package com.prirara.taper.ui.activity.social;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.UserInfoAdapter;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.User;
import com.prirara.taper.bean.result.FavoriteResult;
import com.prirara.taper.bean.result.MomentResult;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.util.ToastUtils;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * 个人信息展示界面
 * Activity: 用户’个人主页‘
 */
public class UserInfoActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    View titleBar;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.itemFollow)
    View itemFollow;
    @BindView(R.id.ivFollow)
    View ivFollow;
    @BindView(R.id.tvFollow)
    View tvFollow;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;

    /**
     * Set from the shared extra in shouldFinish and replaced by the fetched profile in
     * loadUserInfo; its id drives every request.
     */
    private User user;
    /**
     * White drawable behind the title bar; the scroll listener sets its alpha between 0 and 255.
     */
    private Drawable titleBackground;
    /**
     * Records which icon set is showing, so the swaps run once per crossing of alpha 127 and not
     * on every scroll frame.
     */
    private boolean titleBarDark;
    /**
     * Current page of posts: loadData resets it to 1 and load-more increments it before each
     * request.
     */
    private int page;

    /**
     * Running sum of scroll dy, clamped at 0, used as the distance from the top of the list.
     */
    private int scrollOffset;
    /**
     * Pixels over which the title bar fades in: the screen width at first, then whatever height
     * the adapter reports.
     */
    private int fadeDistance;
    private UserInfoAdapter adapter;

    /**
     * Stays false until the first onResume finishes, so the first resume does not push the user a
     * second time.
     */
    private boolean hasResumed;

    @Override
    protected boolean shouldFinish() {
        // Caches the passed user for every later method; true is returned when none was passed or
        // its id is 0.
        user = (User) AppDataManager.getInstance().getExtra("user");
        return user == null || user.getId() == 0;
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected void initViews() {
        setClickListeners(ivBack, tvTitle, itemFollow);
        // Replaces the screen-width default with the height the adapter reports, which changes the
        // fade range and both alpha thresholds.
        adapter.setHeightCallback(height -> fadeDistance = height);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollOffset += dy;

                // An upward fling can report more negative dy than was scrolled down, so the sum
                // is clamped.
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }

                // The fade only runs inside the first fadeDistance pixels; beyond that the bar is
                // held fully opaque.
                if (scrollOffset <= fadeDistance) {
                    // Maps offset linearly to 0..255; with fadeDistance 1080, an offset of 540
                    // gives alpha 127 and dark icons, and 848 gives 200, which shows the title.
                    int alpha = (int) ((float) scrollOffset / fadeDistance * 255);
                    // At alpha 127 or more the bar is light enough for a dark status bar and a
                    // black back icon, and ivFollow replaces tvFollow; below 127 the white set
                    // returns.
                    if (alpha >= 127) {
                        if (!titleBarDark) {
                            setStatusBarDarkMode(true);
                            ivBack.setImageResource(R.mipmap.ic_back_black);
                            titleBarDark = true;
                            ivFollow.setVisibility(View.VISIBLE);
                            tvFollow.setVisibility(View.GONE);
                        }
                    } else {
                        if (titleBarDark) {
                            setStatusBarDarkMode(false);
                            ivBack.setImageResource(R.mipmap.ic_back_white);
                            titleBarDark = false;
                            ivFollow.setVisibility(View.GONE);
                            tvFollow.setVisibility(View.VISIBLE);
                        }
                    }
                    // The title slides in from the left once alpha reaches 200 and slides out when
                    // it drops below; the visibility checks stop the animation from restarting
                    // each frame.
                    if (alpha >= 200) {
                        if (tvTitle.getVisibility() != View.VISIBLE) {
                            tvTitle.setVisibility(View.VISIBLE);
                            tvTitle.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.trans_show_from_left));
                        }
                    } else {
                        if (tvTitle.getVisibility() == View.VISIBLE) {
                            tvTitle.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.trans_hide_to_left));
                            tvTitle.setVisibility(View.INVISIBLE);
                        }
                    }
                    titleBackground.setAlpha(alpha);
                } else {
                    // Skips the setAlpha call on every frame once the bar is already opaque.
                    if (titleBackground.getAlpha() != 255) {
                        titleBackground.setAlpha(255);
                    }
                }
            }
        });
        // Pull-to-refresh reruns the whole chain from page 1.
        refreshLayout.setOnRefreshListener(refreshlayout -> loadData());
        // Page is incremented before the request, so a list on page 2 asks for page 3.
        recyclerView.setOnLoadMoreListener(() -> loadPage(++page));
        // The adapter's retry action reruns the full chain as well.
        adapter.setRetryListener(this::loadData);
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        // The title bar starts as fully transparent white, so only the content behind it shows
        // until the list scrolls.
        titleBackground = new ColorDrawable(Color.WHITE);
        titleBackground.setAlpha(0);
        titleBar.setBackgroundDrawable(titleBackground);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new UserInfoAdapter(activity);
        adapter.setUser(user);
        recyclerView.setAdapter(adapter);
        // Default fade distance until the adapter's height callback replaces it; a 1080 px wide
        // screen fades over 1080 px.
        fadeDistance = getResources().getDisplayMetrics().widthPixels;
        updateTitle();
    }

    @Override
    protected void loadData() {
        // Every full load starts over at page 1, so loadPage replaces the list rather than
        // appending to it.
        page = 1;
        // An empty birthday is taken to mean the passed user is incomplete, so the profile is
        // fetched first; otherwise the follow button shows only for another user who is not yet
        // followed.
        if (TextUtils.isEmpty(user.getBirthday())) {
            loadUserInfo();
        } else {
            itemFollow.setVisibility(UserManager.getInstance().isCurrentUser(user) || user.isFollowed() ? View.GONE : View.VISIBLE);
            loadFavorites();
        }
    }

    /**
     * Shows the loading state, fetches the profile by id, and on success replaces user, sets the
     * follow button and continues with favorites; any failure ends the chain in the error state.
     */
    private void loadUserInfo() {
        adapter.setStatus(BaseStatusAdapter.Status.LOADING);
        TaperApi.getInstance().fetchUserInfoById(activity, user.getId(), new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                refreshLayout.finishRefresh();
                adapter.setStatus(BaseStatusAdapter.Status.ERROR);
                ToastUtils.showToast(message);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                // A reply whose isSuccess() is false goes through the same path as a network
                // failure.
                if (response.isSuccess()) {
                    user = response.parseAs(User.class);
                    if (UserManager.getInstance().isCurrentUser(user)) {
                        itemFollow.setVisibility(View.GONE);
                    } else {
                        itemFollow.setVisibility(user.isFollowed() ? View.GONE : View.VISIBLE);
                    }
                    adapter.setUser(user);
                    loadFavorites();
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    private void loadFavorites() {
        // Always asks for page 1; success or failure alike goes on to loadPage, so a failed
        // favorites request never blocks the posts.
        TaperApi.getInstance().fetchUserGameHistory(activity, user.getId(), 1, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                loadPage(page);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) {
                    FavoriteResult result = response.parseAs(FavoriteResult.class);
                    adapter.setFavorites(result.getList());
                }
                loadPage(page);
            }
        });
    }

    /**
     * The current user's own moments come from an endpoint that takes no user id; any other user's
     * posts are fetched by their id.
     */
    private void loadPage(int pageIndex) {
        if (UserManager.getInstance().isCurrentUser(user)) {
            loadMoments(pageIndex);
        } else {
            loadPosts(pageIndex);
        }
    }

    private void loadMoments(final int pageIndex) {
        TaperApi.getInstance().fetchMyTopicContent(activity, pageIndex, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                refreshLayout.finishRefresh();
                ToastUtils.showToast(message);
                adapter.setStatus(BaseStatusAdapter.Status.ERROR);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                refreshLayout.finishRefresh();
                if (response.isSuccess()) {
                    // Sets the EMPTY status before handing over the items through setData or
                    // appendItems.
                    adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
                    MomentResult result = response.parseAs(MomentResult.class);
                    // Load-more stays enabled only while the server reports more pages.
                    recyclerView.setLoadMore(result.hasMore());
                    // Page 1 replaces the list, as after a refresh; later pages append.
                    if (pageIndex == 1) {
                        adapter.setData(result.getList());
                    } else {
                        adapter.appendItems(result.getList());
                    }
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * Same flow as loadMoments, but for another user, whose id is sent as a string.
     */
    private void loadPosts(final int pageIndex) {
        TaperApi.getInstance().fetchUserTopicContent(activity, String.valueOf(user.getId()), pageIndex, new
                ResponseCallback() {
                    @Override
                    public void onFailure(int code, String message) {
                        refreshLayout.finishRefresh();
                        adapter.setStatus(BaseStatusAdapter.Status.ERROR);
                        ToastUtils.showToast(message);
                    }

                    @Override
                    public void onSuccess(HttpResponse response) {
                        refreshLayout.finishRefresh();
                        if (response.isSuccess()) {
                            adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
                            MomentResult result = response.parseAs(MomentResult.class);
                            recyclerView.setLoadMore(result.hasMore());
                            if (pageIndex == 1) {
                                adapter.setData(result.getList());
                            } else {
                                adapter.appendItems(result.getList());
                            }
                        } else {
                            onFailure(response.getCode(), response.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        // On every resume after the first, the current user's page takes the user object held by
        // UserManager; the first resume is skipped because onStatusBarChanged already set the
        // user.
        if (UserManager.getInstance().isCurrentUser(user) && hasResumed) {
            adapter.setUser(UserManager.getInstance().getUser());
        }
        super.onResume();
        hasResumed = true;
    }

    @Override
    protected void onDestroy() {
        // Clears the shared extra so a stale user is not picked up by the next launch; a screen
        // that is only being recreated, as on rotation, reads it again.
        if (isFinishing()) AppDataManager.getInstance().putExtra("user", null);
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info;
    }

    /**
     * The user travels through the shared AppDataManager extra rather than the Intent;
     * shouldFinish reads it back.
     */
    public static void start(Context context, User user) {
        AppDataManager.getInstance().putExtra("user", user);
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.tvTitle:
                // Beyond 5000 px the list jumps to the top and the offset is reset by hand,
                // because the jump does not report its dy to the listener; nearer offsets scroll
                // back smoothly over 200 ms, so an offset of 1200 scrolls up by 1200 px.
                if (Math.abs(scrollOffset) > 5000) {
                    recyclerView.scrollToPosition(0);
                    scrollOffset = 0;
                } else {
                    recyclerView.smoothScrollBy(0, -scrollOffset, new LinearInterpolator(), 200);
                }
                break;
            case R.id.itemFollow:
                // A visitor who is not logged in gets a toast and the login screen, and no request
                // is sent.
                if (!UserManager.getInstance().hasUser()) {
                    ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                    activity.openActivity(LoginActivity.class);
                    return;
                }
                // The button is hidden before the request returns; onFailure clears the followed
                // flag and slides the button back in.
                itemFollow.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.trans_hide_to_right));
                itemFollow.setVisibility(View.GONE);
                TaperApi.getInstance().followUser(activity, user.getId(), new ResponseCallback() {
                    @Override
                    public void onFailure(int code, String message) {
                        user.setFollowed(false);
                        itemFollow.setVisibility(View.VISIBLE);
                        itemFollow.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.trans_show_from_right));
                        ToastUtils.showToast(message);
                    }

                    @Override
                    public void onSuccess(HttpResponse response) {
                        if (response.isSuccess()) {
                            user.setFollowed(true);
                            // Marks the user as followed, adds one fan locally and redraws the
                            // adapter without a new fetch.
                            user.setFansCount(user.getFansCount() + 1);
                            adapter.notifyDataSetChanged();
                        } else {
                            onFailure(response.getCode(), response.getMessage());
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Titles the bar with the nickname; with a null user the text is left as it is.
     */
    private void updateTitle() {
        if (user != null) {
            tvTitle.setText(user.getNickname());
        }
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
