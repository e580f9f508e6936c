/*
 * Floating in-game menu: a draggable icon in its own window added over the activity, which expands
 * into a row of items (exit, ranking, no-ads, share, collect). Drag callbacks move the window and
 * snap it to the nearer side edge, then store its position per orientation. Separate callbacks dim
 * the icon after idle time and shrink the window when the menu closes. All of these share the one
 * layoutParams object and push it with updateViewLayout. Create it with create() and call
 * destroy() when the host is torn down; after destroy the instance holds null window state and
 * must not be used.
 */
package com.prirara.taper.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Game;
import com.prirara.taper.helper.TouchGestureDetector;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ToastUtils;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.dialog.ScoreRankDialog;
import com.prirara.taper.ui.dialog.ShareGameDialog;
import com.prirara.taper.ui.dialog.VipDialog;

public class FlowMenu {
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.itemExit)
    View itemExit;
    @BindView(R.id.itemRanking)
    View itemRanking;
    @BindView(R.id.itemNoAds)
    View itemNoAds;
    @BindView(R.id.itemShare)
    View itemShare;
    @BindView(R.id.itemCollect)
    View itemCollect;
    @BindView(R.id.menus)
    View menus;

    private Game game;
    private ViewGroup rootView;
    private BaseActivity activity;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;
    private ScoreRankDialog rankDialog;
    private ValueAnimator snapAnimator;

    /**
     * Icon size in pixels; also the window height, the offset that centres the icon under the
     * finger and the width used for the right-edge snap target.
     */
    private int iconSize = DisplayUtils.dpToPx(58f);

    private FlowMenu(BaseActivity activity, Game game) {
        this.activity = activity;
        this.game = game;
        initViews();
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = new WindowManager.LayoutParams();
        // With FLAG_NOT_FOCUSABLE, touches outside this small window reach the activity below.
        // FLAG_WATCH_OUTSIDE_TOUCH still delivers an ACTION_OUTSIDE event here, which closes the
        // menu.
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = iconSize;

        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // The default position is the left edge with the icon centred on the upper third, e.g.
        // height 1920 and icon 174 px give y = 640 - 87 = 553. Saved positions are kept separately
        // for landscape and portrait games.
        int[] position = SettingsPrefs.getInstance().getFlowPosition(game.isLandscape(), 0, dm.heightPixels / 3 - iconSize / 2);
        layoutParams.x = position[0];
        layoutParams.y = position[1];
        // If adding fails, the menu stays invisible; destroy() also swallows the matching
        // removeView failure.
        try {
            windowManager.addView(rootView, layoutParams);
        } catch (Exception e) {
            // ignore
        }
        scheduleFade();
        refreshCollectState();
    }

    public static FlowMenu create(BaseActivity activity, Game game) {
        return new FlowMenu(activity, game);
    }

    /**
     * With no user logged in, the collect item is shown so tapping it leads to login. Otherwise it
     * is shown only when the server returns an empty "id", meaning not yet collected, and keeps
     * its layout visibility on failure.
     */
    private void refreshCollectState() {
        if (!UserManager.getInstance().hasUser()) {
            itemCollect.setVisibility(View.VISIBLE);
            return;
        }
        TaperApi.getInstance().checkGameCollected(activity, game.getId(), new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) {
                    boolean collected = !TextUtils.isEmpty(response.getString("id"));
                    if (!collected) {
                        itemCollect.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    /**
     * Hides the item before the request completes. An unsuccessful response is routed to
     * onFailure, which shows the message and restores the item. Success only sets a pending-guide
     * flag.
     */
    private void collectGame() {
        itemCollect.setVisibility(View.GONE);
        TaperApi.getInstance().collectGame(activity, game.getId(), new ResponseCallback() {

            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) {
                    SettingsPrefs.getInstance().collectGuidePending = true;
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showToast(message);
                itemCollect.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Dims the icon to 70% opacity, but not while the menu is open.
     */
    private Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            if (menus.getVisibility() == View.VISIBLE) return;
            rootView.setAlpha(0.7f);
        }
    };

    private void scheduleFade() {
        rootView.postDelayed(fadeRunnable, 2000L);
    }

    /**
     * Returns the window to wrap-content width after the menu has been hidden, undoing the fixed
     * width set when it opened.
     */
    private Runnable resetWidthRunnable = new Runnable() {
        @Override
        public void run() {
            layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            windowManager.updateViewLayout(rootView, layoutParams);
        }
    };

    private void hideMenus() {
        menus.setVisibility(View.GONE);
        rootView.postDelayed(resetWidthRunnable, 300L);
    }

    private void initViews() {
        // ACTION_OUTSIDE reaches this view only because of FLAG_WATCH_OUTSIDE_TOUCH; it closes an
        // open menu, then normal dispatch continues.
        rootView = new FrameLayout(activity) {
            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE && menus.getVisibility() == View.VISIBLE) {
                    hideMenus();
                }
                return super.dispatchTouchEvent(event);
            }
        };
        LayoutInflater.from(activity).inflate(R.layout.layout_flow_menu, rootView);
        ButterKnife.bind(this, rootView);
        // VIP users never see the no-ads item, and the ranking item appears only for ranked games.
        itemNoAds.setVisibility(UserManager.getInstance().isVip() ? View.GONE : View.VISIBLE);
        itemRanking.setVisibility(game.isRank() ? View.VISIBLE : View.GONE);

        TouchGestureDetector touchGestureDetector = new TouchGestureDetector(ivIcon) {
            @Override
            public void onClick() {
                if (menus.getVisibility() == View.VISIBLE) {
                    hideMenus();
                    return;
                }
                AnalyticsManager.getInstance().reportEvent("7xz1zl");
                AnalyticsManager.getInstance().reportEvent("u92g5q", true);
                menus.setVisibility(View.VISIBLE);
                // Runs after the menu is laid out, then pins the window width to the grown root
                // width.
                menus.post(() -> {
                    layoutParams.width = rootView.getWidth();
                    windowManager.updateViewLayout(rootView, layoutParams);
                });
            }

            @Override
            public void onMove(float[] startPoint, float[] lastPoint) {
                // Dragging collapses an open menu first so the window shrinks back to icon size.
                if (menus.getVisibility() == View.VISIBLE) {
                    menus.setVisibility(View.GONE);
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    windowManager.updateViewLayout(rootView, layoutParams);
                }
                // Centres the icon on the finger, e.g. lastPoint (500, 800) with iconSize 174
                // gives x = 413, y = 713.
                layoutParams.x = (int) (lastPoint[0] - iconSize / 2);
                layoutParams.y = (int) (lastPoint[1] - iconSize / 2);
                windowManager.updateViewLayout(rootView, layoutParams);
            }

            @Override
            public void onMoveEnd(float[] startPoint, float[] touchUpPoint) {
                snapToEdge();
            }

            @Override
            public void onTouchDown(float[] startPoint, float[] touchDownPoint) {
                rootView.removeCallbacks(fadeRunnable);
                rootView.setAlpha(1f);
            }

            @Override
            public void onTouchUp(float[] startPoint, float[] touchUpPoint, boolean isClick) {
                scheduleFade();
            }
        };

        ClickHelper clickHelper = ClickHelper.ofViews(itemExit, itemRanking, itemNoAds, itemShare, itemCollect);
        clickHelper.setInterval(200L);
        clickHelper.setClickCallback(view -> {
            // Items that leave early (login redirect) or clear this flag keep the menu open and
            // schedule no fade.
            boolean hideMenus = true;
            switch (view.getId()) {
                case R.id.itemExit:
                    AnalyticsManager.getInstance().reportEvent("5f2m6e");
                    if (SettingsPrefs.getInstance().startedToday) {
                        AnalyticsManager.getInstance().reportEvent("937va0", true);
                    } else {
                        AnalyticsManager.getInstance().reportEvent("72mzxt", true);
                    }
                    activity.finish();
                    break;
                case R.id.itemRanking:
                    AnalyticsManager.getInstance().reportEvent("7da7s2");
                    if (SettingsPrefs.getInstance().startedToday) {
                        AnalyticsManager.getInstance().reportEvent("ytbxze", true);
                    } else {
                        AnalyticsManager.getInstance().reportEvent("4plw5s", true);
                    }
                    // Created once and reused; the game is set only at creation.
                    if (rankDialog == null) {
                        rankDialog = new ScoreRankDialog(activity);
                        rankDialog.setGame(game);
                    }
                    rankDialog.show();
                    break;
                case R.id.itemNoAds:
                    if (!UserManager.getInstance().hasUser()) {
                        ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                        activity.openActivity(LoginActivity.class);
                        return;
                    }
                    AnalyticsManager.getInstance().reportEvent("q0lxml");
                    AnalyticsManager.getInstance().reportEvent("ucbdml", true);
                    new VipDialog(activity, game).show();
                    break;
                case R.id.itemShare:
                    if (!UserManager.getInstance().hasUser()) {
                        ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                        activity.openActivity(LoginActivity.class);
                        return;
                    }
                    AnalyticsManager.getInstance().reportEvent("kkc5gh");
                    if (SettingsPrefs.getInstance().startedToday) {
                        AnalyticsManager.getInstance().reportEvent("muoers", true);
                    } else {
                        AnalyticsManager.getInstance().reportEvent("muoers", true);
                    }
                    ShareGameDialog shareGameDialog = new ShareGameDialog(activity);
                    // The host activity must implement ShareTextProvider or this cast throws
                    // ClassCastException.
                    shareGameDialog.setGameWithScore(game, ((ShareTextProvider) activity).getShareText());
                    shareGameDialog.show();
                    break;
                case R.id.itemCollect:
                    if (!UserManager.getInstance().hasUser()) {
                        ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                        activity.openActivity(LoginActivity.class);
                        return;
                    }
                    AnalyticsManager.getInstance().reportEvent("dkqzkw");
                    if (SettingsPrefs.getInstance().startedToday) {
                        AnalyticsManager.getInstance().reportEvent("5rdu7x", true);
                    } else {
                        AnalyticsManager.getInstance().reportEvent("btplfq", true);
                    }
                    // Collect keeps the menu open while the request runs.
                    hideMenus = false;
                    collectGame();
                    break;
            }
            if (hideMenus) {
                hideMenus();
                // The menu is already GONE here, so this fade will take effect.
                rootView.postDelayed(fadeRunnable, 2000L);
            }
        });
    }

    /**
     * Snaps to whichever edge is nearer, e.g. width 1080 and icon 174 give threshold 453. Then x =
     * 500 animates to 906 and x = 300 to 0. The y value is left unchanged. Either way the final
     * position is saved.
     */
    private void snapToEdge() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int startX = layoutParams.x;
        int targetX;
        if (startX > (screenWidth - iconSize) / 2) {
            targetX = screenWidth - iconSize;
        } else {
            targetX = 0;
        }
        if (startX == targetX) {
            saveWindowPosition();
            return;
        }
        // Kept in a field so destroy() can cancel a snap still running.
        ValueAnimator animator = snapAnimator = ValueAnimator.ofInt(startX, targetX);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            layoutParams.x = (int) animation.getAnimatedValue();
            windowManager.updateViewLayout(rootView, layoutParams);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                saveWindowPosition();
            }

            @Override
            public void onAnimationStart(Animator animation) {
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

    private void saveWindowPosition() {
        SettingsPrefs.getInstance().saveFlowPosition(game.isLandscape(), layoutParams.x, layoutParams.y);
    }

    public void destroy() {
        if (rankDialog != null && rankDialog.isShowing()) rankDialog.dismiss();
        if (snapAnimator != null) {
            // Listeners are removed first because cancel() still fires onAnimationEnd, which would
            // otherwise save the position of a window being torn down.
            snapAnimator.removeAllListeners();
            snapAnimator.cancel();
            snapAnimator = null;
        }
        try {
            windowManager.removeView(rootView);
        } catch (Exception e) {
            // ignore
        }
        if (rootView != null) {
            rootView.removeCallbacks(resetWidthRunnable);
            rootView.removeCallbacks(fadeRunnable);
            rootView.removeAllViews();
        }
        windowManager = null;
        layoutParams = null;
        rootView = null;
    }

    /**
     * Must be implemented by any activity hosting the menu whose share item can be tapped.
     */
    public interface ShareTextProvider {

        String getShareText();
    }
}
