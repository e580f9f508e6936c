/*
 * Shows a game's score leaderboard and the signed-in user's own rank, with the blurred game banner
 * as the page background. shouldFinish reads the game from the "game" intent extra. loadData,
 * onViewClick and onStatusBarChanged all dereference that game. onStatusBarChanged creates the
 * adapter, which initViews and loadData then use, so that method must run before either of them.
 * loadData fetches the ranking from TaperApi. It puts the first three entries in the adapter's top
 * area and the rest in its rows, and fills the user's own row with the returned rank and score.
 */
package com.prirara.taper.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.game.ScoreRankAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.Rank;
import com.prirara.taper.bean.User;
import com.prirara.taper.bean.result.RankResult;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.util.BlurUtils;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.ToastUtils;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.ui.view.LoadingStateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 积分榜界面
 */
public class RankListActivity extends BaseActivity {

    @BindView(R.id.rootView) View rootView;
    @BindView(R.id.ivBack) ImageView ivBack;
    @BindView(R.id.loadingState) LoadingStateView loadingState;
    @BindView(R.id.refreshLayout) SmartRefreshLayout refreshLayout;
    @BindView(R.id.list) LoadMoreRecyclerView recyclerView;

    @BindView(R.id.tvNo) TextView tvNo;
    @BindView(R.id.ivAvatar) ImageView ivAvatar;
    @BindView(R.id.tvScore) TextView tvScore;

    @BindView(R.id.btnPlay) View btnPlay; // 玩 按钮
    @BindView(R.id.itemMyScore) View itemMyScore; // 我的积分条目

    @BindView(R.id.ivHolder) ImageView ivHolder;

    /**
     * Set only in shouldFinish. A null value makes shouldFinish return true, and the other methods
     * use it without a null check.
     */
    private Game game; // 游戏详情

    /**
     * Created in onStatusBarChanged. setRanks gives it the top three entries, setData gives it the
     * remaining rows, and setStatus tracks loading, error or empty.
     */
    private ScoreRankAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_list;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    protected void initViews() {
        setClickListeners(ivBack, btnPlay);

        refreshLayout.setOnRefreshListener(layout -> loadData());
        adapter.setOnRetryListener(this::loadData);
        // Each height the adapter reports replaces the list background with a new
        // RankDividerDrawable built from that value.
        adapter.setHeightListener(value -> recyclerView.setBackground(new RankDividerDrawable(this, value)));
    }

    @Override
    protected boolean shouldFinish() {
        Intent intent = getIntent();
        if (intent != null) {
            // getParcelableExtra gives null when the key is absent, and a null game makes this
            // method return true.
            game = intent.getParcelableExtra("game");
        }
        return game == null;
    }

    @Override
    public void loadData() {
        // Pull-to-refresh and the adapter's retry action both call this method, so every reload
        // starts from the LOADING status.
        adapter.setStatus(BaseStatusAdapter.Status.LOADING);
        // 加载游戏积分排行榜
        TaperApi.getInstance().fetchGameIntegralRank(activity, game.getId(), new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                adapter.setStatus(BaseStatusAdapter.Status.ERROR);
                ToastUtils.showToast(message);
                // The refresh indicator is stopped on every failure; onSuccess stops it before it
                // checks the response.
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(HttpResponse response) {
                refreshLayout.finishRefresh();
                if (response.isSuccess()) {
                    // This ends the LOADING status; the rows are filled right after.
                    adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
                    RankResult result = response.parseAs(RankResult.class);
                    Rank myRank = result.getMyRank();
                    // 我的排名，如果是0积分的情况下
                    tvNo.setText("0".equals(myRank.getScore()) ? "?" : myRank.getRank());
                    tvScore.setText(myRank.getScore());

                    List<Rank> list = result.getList();
                    // With more than three entries, the first three go to the top area and the
                    // rest become rows. For example, 10 entries give top indices 0 to 2 and 7 rows
                    // from indices 3 to 9, followed by the placeholder. With three or fewer
                    // entries, all of them go to the top area, the rows are cleared and the
                    // adapter is refreshed explicitly.
                    if (list.size() > 3) {
                        adapter.setRanks(list.subList(0, 3));
                        adapter.setData(list.subList(3, list.size()));
                        // 添加一个 gameId 为 -1 的占位条目
                        Rank rank = new Rank();
                        rank.setGameId("-1");
                        adapter.addItem(rank);
                    } else {
                        // subList(0, size) covers the whole list, so an empty list leaves the top
                        // area empty.
                        adapter.setRanks(list.subList(0, list.size()));
                        adapter.setData(null);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A response that is not successful goes through this callback's own
                    // onFailure: ERROR status, a toast with the message, and the refresh stopped.
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * Other screens open the leaderboard through this method. It stores the game under the "game"
     * key that shouldFinish reads.
     */
    public static void start(BaseActivity activity, Game game) {
        Intent intent = new Intent(activity, RankListActivity.class);
        intent.putExtra("game", game);
        activity.startActivity(intent);
    }

    @Override
    protected void onViewClick(View v) {
        // initViews registers only ivBack and btnPlay, so any other view that reaches here is the
        // play button.
        if (v == ivBack) {
            onBackPressed();
        } else {
            // Two analytics events are reported, the second with an extra true flag, before
            // WebGameActivity opens the game.
            AnalyticsManager.getInstance().reportEvent("rix358");
            AnalyticsManager.getInstance().reportEvent("578zm2", true);
            WebGameActivity.openGame(activity, game);
        }
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        // loadingState is hidden; loadData shows loading progress through the adapter status
        // instead.
        loadingState.setVisibility(View.GONE);

        // Without a signed-in user, the avatar falls back to the bundled default image.
        User user = UserManager.getInstance().getUser();
        if (user != null) {
            ImageLoader.loadAvatar(activity, user.getAvatar(), ivAvatar);
        } else {
            ivAvatar.setImageResource(R.mipmap.ic_def_avatar);
        }

        adapter = new ScoreRankAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);

        // Under Glide's RequestListener contract, returning true from onResourceReady means the
        // image is not set on ivHolder; it is used only to build the page background. Returning
        // false on failure leaves Glide's normal failure handling in place.
        ImageLoader.loadWithDefaultPlaceholder(activity, game.getBanner(), ivHolder, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource != null) {
                    // The cast needs the decoded Drawable to be a BitmapDrawable; any other type
                    // throws ClassCastException.
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    // Blurs with radius 8f. The unblurred bitmap still supplies the aspect ratio
                    // used below.
                    Bitmap blurred = BlurUtils.blurBitmap(activity, bitmap, 8f);
                    // 背景上加一个透明遮罩
                    Drawable drawable = new BitmapDrawable(blurred) {
                        @Override
                        public void draw(Canvas canvas) {
                            super.draw(canvas);
                            // The mask is drawn after the bitmap so that it covers it. 0x55000000
                            // is black at alpha 0x55, which is 85 of 255, about one third opacity.
                            canvas.drawColor(0x55000000);
                        }
                    };
                    int width = rootView.getWidth();
                    // Keeps the banner's aspect ratio at the root's width. For example, a root
                    // 1080 wide and a 750x500 bitmap give 1080 * (500/750) = 720.
                    int height = (int) ((width * ((float) bitmap.getHeight() / bitmap.getWidth())));
                    drawable.setBounds(0, 0, width, height);
                    rootView.setBackgroundDrawable(drawable);
                }
                return true;
            }
        });
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }
}
