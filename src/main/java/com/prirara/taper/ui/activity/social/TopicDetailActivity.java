/*
 * Shows one topic's post feed with paging, pull-to-refresh, a follow toggle, reporting and posting
 * into the topic. shouldFinish reads the topic from the Intent; onStatusBarChanged then builds the
 * adapter and title, and initViews relies on that adapter existing. Scroll offset summed in
 * scrollY drives the title bar: as the header scrolls away the background fades to white and the
 * title and follow icon slide in. loadMoments fetches one page from TaperApi, replacing the list
 * for page 1 and appending otherwise. The topic is registered in SettingsPrefs while the activity
 * lives, and start checks SettingsPrefs before opening a topic.
 */
package com.prirara.taper.ui.activity.social;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.social.TopicDetailAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.bean.Topic;
import com.prirara.taper.bean.result.MomentResult;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.util.ToastUtils;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.dialog.OptionPop;
import com.prirara.taper.ui.dialog.ReportDialog;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.ui.view.scale.TouchScaleImageView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TopicDetailActivity extends BaseActivity {

    @BindView(R.id.contentView)
    View contentView;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivBack)
    TouchScaleImageView ivBack;
    @BindView(R.id.ivMore)
    TouchScaleImageView ivMore;
    @BindView(R.id.ivLike)
    TouchScaleImageView ivLike;
    @BindView(R.id.titleBar)
    RelativeLayout titleBar;
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.icPost)
    TouchScaleImageView icPost;

    private OptionPop optionPop;
    private TopicDetailAdapter adapter;
    private Topic topic;
    /**
     * Total vertical scroll in pixels, summed from onScrolled deltas rather than read from the
     * RecyclerView.
     */
    private int scrollY;
    /**
     * Header height reported by the adapter; stays 0 until reported, which disables the fade.
     */
    private float headerHeight;
    /**
     * Page last requested; loadData resets it to 1 and load-more increments it before each fetch.
     */
    private int page;

    @Override
    protected void initViews() {
        setClickListeners(ivBack, tvTitle, ivLike, ivMore, icPost);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            ArgbEvaluator colorEvaluator = new ArgbEvaluator();

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scrollY += dy;
                // Keeps the offset non-negative so the ratio below stays between 0 and 1.
                if (scrollY < 0) {
                    scrollY = 0;
                }
                // Skips the fade until a header height exists to divide by.
                if (headerHeight == 0) return;

                if (scrollY <= headerHeight) {
                    // Fraction of the header scrolled away: scrollY 300 with headerHeight 500
                    // gives 0.6, which shows the title views and puts the background 60% of the
                    // way from 0xfff5f7fa to white.
                    float ratio = scrollY / headerHeight;
                    if (ratio >= 0.6) {
                        showTitleViews();
                    } else {
                        hideTitleViews();
                    }
                    contentView.setBackgroundColor((int) colorEvaluator.evaluate(ratio, 0xfff5f7fa, 0xffffffff));
                } else {
                    // Past the header the bar stays fully shown on white.
                    showTitleViews();
                    contentView.setBackgroundColor(0xffffffff);
                }
            }
        });
        // Pre-increment, so the field already holds the page being requested.
        recyclerView.setOnLoadMoreListener(() -> loadMoments(++page));
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            loadData();
        });
        // Needs the adapter that onStatusBarChanged creates, so that must run first.
        adapter.setOnHeaderHeightListener(height -> headerHeight = height);
    }

    private void showTitleViews() {
        // The visibility checks make these calls no-ops when already shown, so the slide starts
        // only on a change, not on every scroll event.
        if (tvTitle.getVisibility() != View.VISIBLE) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.trans_show_from_left));
        }
        if (ivLike.getVisibility() != View.VISIBLE) {
            ivLike.setVisibility(View.VISIBLE);
            ivLike.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.trans_show_from_right));
        }
    }

    private void hideTitleViews() {
        if (tvTitle.getVisibility() == View.VISIBLE) {
            tvTitle.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.trans_hide_to_left));
            tvTitle.setVisibility(View.INVISIBLE);
        }
        if (ivLike.getVisibility() == View.VISIBLE) {
            ivLike.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.trans_hide_to_right));
            ivLike.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected boolean shouldFinish() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing Intent or extra leaves topic null, and the return below then asks to
            // finish.
            topic = intent.getParcelableExtra("topic");
        }
        // Registers the topic for the activity's lifetime; onDestroy removes it.
        SettingsPrefs.getInstance().addTopic(topic);
        return topic == null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_detail;
    }

    @Override
    protected void loadData() {
        // Refresh and first load both restart at page 1, so the result replaces the list.
        page = 1;
        loadMoments(page);
    }

    private void loadMoments(int page) {
        adapter.setStatus(BaseStatusAdapter.Status.LOADING);
        TaperApi.getInstance().fetchTopicPosts(activity, topic.getId(), page,
                new ResponseCallback() {
                    @Override
                    public void onFailure(int code, String msg) {
                        refreshLayout.finishRefresh();
                        adapter.setStatus(BaseStatusAdapter.Status.ERROR);
                        ToastUtils.showToast(msg);
                    }

                    @Override
                    public void onSuccess(HttpResponse response) {
                        if (response.isSuccess()) {
                            refreshLayout.finishRefresh();
                            adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
                            MomentResult result = response.parseAs(MomentResult.class);
                            // Each page also refreshes whether more pages exist, the follow state
                            // and the topic's total post count.
                            recyclerView.setLoadMore(result.hasMore());
                            ivLike.setSelected(result.isTopicFollowed());
                            topic.setMomentCount(result.getTotalCount());
                            // This is the parameter, not the field: page 1 replaces the list and
                            // any later page appends.
                            if (page == 1) {
                                adapter.setData(result.getList());
                            } else {
                                adapter.appendItems(result.getList());
                            }
                        } else {
                            // An unsuccessful response is handled exactly like a request failure.
                            onFailure(response.getCode(), response.getMessage());
                        }
                    }
                });
    }

    public static void start(Context context, Topic topic) {
        if (topic == null) return;
        // Nothing opens for a null topic, one with empty id or name, or one for which
        // SettingsPrefs.isLastTopic returns true.
        if (SettingsPrefs.getInstance().isLastTopic(topic)) return;
        if (TextUtils.isEmpty(topic.getId()) || TextUtils.isEmpty(topic.getName())) {
            return;
        }
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topic", topic);
        // NEW_TASK lets a non-activity Context start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        SettingsPrefs.getInstance().removeTopic(topic);
        super.onDestroy();
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.ivLike:
                // Following, posting and the more menu all require a signed-in user; otherwise a
                // toast shows and login opens.
                if (!UserManager.getInstance().hasUser()) {
                    ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                    openActivity(LoginActivity.class);
                    break;
                }
                followTopic();
                break;
            case R.id.icPost:
                if (!UserManager.getInstance().hasUser()) {
                    ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                    openActivity(LoginActivity.class);
                    return;
                }
                PostMomentActivity.start(activity, topic, moment -> {
                    // Refresh only while the list is scrolled less than one screen height
                    if (scrollY < getResources().getDisplayMetrics().heightPixels) {
                        refreshLayout.autoRefresh();
                    }
                });
                break;
            case R.id.tvTitle:
                // Beyond 5000 px the list jumps to the top without animating, and scrollY is reset
                // by hand since the jump is not summed through dy. Shorter distances scroll back
                // by exactly -scrollY over 200 ms at constant speed, which onScrolled counts back
                // to zero.
                if (Math.abs(scrollY) > 5000) {
                    recyclerView.scrollToPosition(0);
                    scrollY = 0;
                } else {
                    recyclerView.smoothScrollBy(0, -scrollY, new LinearInterpolator(), 200);
                }
                break;
            case R.id.ivMore:
                if (!UserManager.getInstance().hasUser()) {
                    ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                    openActivity(LoginActivity.class);
                    break;
                }
                showOptionPop(v);
                break;
        }
    }

    private void showOptionPop(View v) {
        // Built once and reused; the offset scales with the anchor, so a 40x40 icon gives (-72,
        // -40).
        if (optionPop == null) {
            optionPop = new OptionPop(v);
            optionPop.setOptions(new String[]{getString(R.string.report), getString(R.string.block)});
            optionPop.setOffset((int) (-v.getWidth() * 1.8f), -v.getHeight());
            optionPop.setListener((pop, position, text) -> {
                pop.dismiss();
                if (position == 0) {
                    // Position 0 is the report option; the topic id must be numeric text or
                    // parseInt throws.
                    new ReportDialog(activity, 2, Integer.parseInt(topic.getId())).show();
                }
            });
        }
        optionPop.show();
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        // Builds list, adapter and title from topic, so shouldFinish must have set it; the
        // background starts at the color for scroll ratio 0.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new TopicDetailAdapter(activity, topic);
        recyclerView.setAdapter(adapter);
        contentView.setBackgroundColor(0xfff5f7fa);
        tvTitle.setText(topic.getName());
    }

    private void followTopic() {
        // Optimistic toggle: the icon flips before the request, and the captured old state comes
        // back on failure or an unsuccessful response.
        final boolean isFollowed = ivLike.isSelected();
        ivLike.setSelected(!isFollowed);
        adapter.notifyDataSetChanged();
        TaperApi.getInstance().followTopic(activity, Integer.parseInt(topic.getId()), new ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showToast(msg);
                ivLike.setSelected(isFollowed);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(HttpResponse response) {
                if (!response.isSuccess()) {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    @Override
    public int getPageType() {
        return 0;
    }
}
