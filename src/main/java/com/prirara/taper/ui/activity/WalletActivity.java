/*
 * Shows the user's coin balance in a header above a two-column coupon grid, with pull-to-refresh
 * and links to bill and withdraw screens. loadData asks TaperApi for the user info. A successful
 * response that has usable extra info fills in the balance, ends the refresh and puts the adapter
 * in its empty state. A failure shows a toast and switches the adapter to its error state. A
 * scroll listener adds up the vertical offset and animates the balance between full size and a
 * shrunk, shifted form, swapping the withdraw button for a compact icon.
 */
package com.prirara.taper.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.CouponAdapter;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.User;
import com.prirara.taper.bean.UserExInfo;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.FloatArrayEvaluator;
import com.prirara.taper.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class WalletActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    View ivBack;

    @BindView(R.id.ivBill)
    View ivBill;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;

    @BindView(R.id.layoutTop)
    View layoutTop;
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.ivWithdraw)
    View ivWithdraw;
    @BindView(R.id.btnWithdraw)
    View btnWithdraw;

    private CouponAdapter adapter;
    private User user;

    /**
     * Both arguments are ignored; this callback attaches the two-column grid and creates the
     * adapter, which stays null until it runs even though the load callbacks dereference it.
     */
    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {

        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new CouponAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The withdraw button and the withdraw icon open the same screen, so whichever of the two the
     * scroll state shows still works.
     */
    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivBill:
                openActivity(BillActivity.class);
                break;
            case R.id.btnWithdraw:
            case R.id.ivWithdraw:
                openActivity(WithdrawActivity.class);
                break;
        }
    }

    @Override
    protected boolean shouldFinish() {
        return false;
    }


    /**
     * Reached only after user and its extra info were checked for null, because updateBalance
     * reads them without checks; coupons are not fetched, so the list is set to its empty state.
     */
    private void showWallet() {
        updateBalance();
        refreshLayout.finishRefresh();
        adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
    }

    private void loadWalletData() {
        TaperApi.getInstance().fetchUserInfo(activity, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                refreshLayout.finishRefresh();
                ToastUtils.showToast(message);
                adapter.setStatus(BaseStatusAdapter.Status.ERROR);
            }

            @Override
            public void onSuccess(HttpResponse hr) {
                // A response that arrives but is not marked successful goes through onFailure, so
                // both failure paths end the refresh, show a toast and set the error state.
                if (hr.isSuccess()) {
                    user = hr.parseAs(User.class);
                    // Without the user or its extra info there is no balance to show, so the
                    // screen closes instead.
                    if (user == null || user.getExInfo() == null) {
                        ToastUtils.showToast(getResources().getString(R.string.something_wrong));
                        finish();
                        return;
                    }
                    showWallet();
                } else {
                    onFailure(hr.getCode(), hr.getMessage());
                }
            }
        });
    }

    /**
     * Needs user to be set; the coin count is shown as its plain decimal text, e.g. 120 becomes
     * "120".
     */
    private void updateBalance() {
        final UserExInfo exInfo = user.getExInfo();
        tvBalance.setText(String.valueOf(exInfo.getCoins()));
    }

    @Override
    protected void initViews() {
        setClickListeners(ivBack, btnWithdraw, ivWithdraw, ivBill);
        // Shrinks the balance and swaps the withdraw button for its icon once the list is scrolled past the button
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Width of the withdraw button, read on the first scroll so that layout has already
            // measured it.
            int btnWidth;
            // Zero means not yet measured; the first scroll event fills it in.
            int restoreThreshold;
            // Running sum of dy, e.g. down 40 then up 15 gives 25; it returns to 0 only when the
            // scrolls cancel out.
            float scrollDistance;
            private final int screenWidth = getResources().getDisplayMetrics().widthPixels;

            {
                DisplayUtils.dpToPx(2);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // layoutTop is hidden while the summed offset is exactly 0 and shown at any other
                // offset.
                scrollDistance += dy;
                layoutTop.setVisibility(scrollDistance == 0 ? View.INVISIBLE : View.VISIBLE);
                // Example: a 200px button at 3x density adds dpToPx(25)=75 and spToPx(12)=36,
                // giving a 311px threshold.
                if (restoreThreshold == 0) {
                    btnWidth = btnWithdraw.getMeasuredWidth();
                    restoreThreshold = btnWidth
                            + DisplayUtils.dpToPx(25)
                            + DisplayUtils.spToPx(12);
                }
                onScrollOffset(dy);
            }

            private void onScrollOffset(int dy) {
                // Called on every scroll event; both targets return early when they are already
                // running or already in their end state.
                if (scrollDistance <= restoreThreshold) {
                    restoreBalance();
                } else {
                    shrinkBalance();
                }
            }

            private boolean restoring;

            // Restores scale 1 and translation 0 over 300 ms, cancelling either running animator
            // first so two animators never drive the same properties.
            private void restoreBalance() {
                if (restoring) return;
                // A translation of 0 means the balance is already in its restored position.
                if (tvBalance.getTranslationX() == 0) {
                    return;
                }
                btnWithdraw.setVisibility(View.VISIBLE);
                ivWithdraw.setVisibility(View.GONE);
                if (shrinkAnimator != null) shrinkAnimator.cancel();
                if (restoreAnimator != null) restoreAnimator.cancel();
                restoreAnimator = ValueAnimator.ofObject(
                        new FloatArrayEvaluator(),
                        new float[]{0.75F, tvBalance.getTranslationX(), btnWithdraw.getMeasuredHeight()},
                        new float[]{1f, 0f, btnWidth});
                restoreAnimator.addUpdateListener(animation -> {
                    float[] values = (float[]) animation.getAnimatedValue();
                    tvBalance.setScaleX(values[0]);
                    tvBalance.setScaleY(values[0]);
                    tvBalance.setTranslationX(values[1]);
                });
                // The flag is cleared only in onAnimationEnd, which ValueAnimator also calls after
                // cancel, so a cancelled restore does not leave the guard stuck.
                restoreAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        restoring = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        restoring = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                restoreAnimator.setDuration(300);
                restoreAnimator.start();
            }

            private ValueAnimator restoreAnimator;
            private ValueAnimator shrinkAnimator;
            private boolean shrinking;

            // Shrinks to 0.75 scale and shifts the text toward the screen's center line,
            // cancelling either running animator first.
            private void shrinkBalance() {
                if (shrinking) return;
                // An exact scale of 0.75 is the shrink's end value, so the balance is already
                // shrunk.
                if (tvBalance.getScaleX() == 0.75f) {
                    return;
                }

                btnWithdraw.setVisibility(View.GONE);
                ivWithdraw.setVisibility(View.VISIBLE);
                if (restoreAnimator != null) restoreAnimator.cancel();
                if (shrinkAnimator != null) shrinkAnimator.cancel();
                // The target offset uses integer division, e.g. a 1080px screen and 300px text
                // give (1080 - 300) / 2 = 390px.
                shrinkAnimator = ValueAnimator.ofObject(
                        new FloatArrayEvaluator(),
                        new float[]{1f, tvBalance.getTranslationX(), btnWidth},
                        new float[]{0.75F, (screenWidth - tvBalance.getWidth()) / 2, btnWithdraw.getMeasuredHeight()});
                shrinkAnimator.addUpdateListener(animation -> {
                    float[] values = (float[]) animation.getAnimatedValue();
                    tvBalance.setScaleX(values[0]);
                    tvBalance.setScaleY(values[0]);
                    tvBalance.setTranslationX(values[1]);
                });
                // Cancelling also triggers onAnimationEnd, which resets shrinking so later shrinks
                // are not blocked.
                shrinkAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        shrinking = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        shrinking = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
                shrinkAnimator.setDuration(300);
                shrinkAnimator.start();
            }
        });
        // Pull-to-refresh runs the same fetch as the first load, and each result path ends the
        // refresh indicator.
        refreshLayout.setOnRefreshListener(layout -> loadData());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    /**
     * Delegates to the user-info fetch; the refresh listener also calls this.
     */
    @Override
    protected void loadData() {
        loadWalletData();
    }
}
