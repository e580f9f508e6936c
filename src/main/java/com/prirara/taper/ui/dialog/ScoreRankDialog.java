/*
 * Shows a game's score ranking, with the current user's own rank and score in separate views and
 * pull-to-refresh over the list. initListeners sizes the list and creates the adapter that
 * loadRank needs. setGame stores the game and loads at once, so it has to come after the views are
 * set up. Each load sets the adapter to loading; a result then fills in the user's rank, score and
 * the list, while a failure sets the error status and shows a toast. Both paths end the refresh
 * animation.
 */
package com.prirara.taper.ui.dialog;

import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.game.GameScoreRankAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.Rank;
import com.prirara.taper.bean.User;
import com.prirara.taper.bean.result.RankResult;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.util.ToastUtils;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class ScoreRankDialog extends BaseDialog {

    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvNo)
    TextView tvNo;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.tvScore)
    TextView tvScore;

    private GameScoreRankAdapter rankAdapter;
    private Game game;

    public ScoreRankDialog(@NonNull BaseActivity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_score_rank;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        ClickHelper clickHelper = ClickHelper.ofViews(ivClose);
        clickHelper.setInterval(200);
        clickHelper.setClickCallback(v -> dismiss());
        refreshLayout.setOnRefreshListener(layout -> loadRank());
    }

    @Override
    protected void initListeners() {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // For example, on a 1920x1080 landscape screen the list gets 864px; on a 1080x1920
        // portrait screen it gets 1080px, matching the width.
        if (dm.widthPixels > dm.heightPixels){
            // 横屏,设置大小为屏幕高度80%
            ViewGroup.LayoutParams lp = refreshLayout.getLayoutParams();
            lp.height = (int) ( dm.heightPixels * 0.8 );
        } else {
            refreshLayout.getLayoutParams().height = dm.widthPixels;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(rankAdapter = new GameScoreRankAdapter(activity));

        User user = UserManager.getInstance().getUser();
        // Without a logged-in user, the avatar loads from an empty path and the nickname shows
        // "--".
        ImageLoader.loadAvatar(activity, user == null ? "" : user.getAvatar(), ivAvatar);
        tvNickname.setText(user == null ? "--" : user.getNickname());
    }

    public void loadRank() {
        rankAdapter.setStatus(BaseStatusAdapter.Status.LOADING);
        TaperApi.getInstance().fetchGameIntegralRank(activity, game.getId(), new ResponseCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                rankAdapter.setStatus(BaseStatusAdapter.Status.ERROR);
                ToastUtils.showToast(errorMsg);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(HttpResponse response) {
                refreshLayout.finishRefresh();
                if (response.isSuccess()) {
                    rankAdapter.setStatus(BaseStatusAdapter.Status.EMPTY);
                    RankResult rankResult = response.parseAs(RankResult.class);
                    Rank myRank = rankResult.getMyRank();
                    // A score of exactly "0" shows "?" in place of the rank, e.g. score "0" with
                    // rank "15" displays "?"; any other score shows the rank as given.
                    tvNo.setText("0".equals(myRank.getScore()) ? "?" : myRank.getRank());
                    tvScore.setText(myRank.getScore());
                    List<Rank> list = rankResult.getList();
                    rankAdapter.setData(list);
                } else {
                    // An unsuccessful result reuses the failure path, so the list shows the error
                    // status and the message is toasted.
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    public void setGame(Game game) {
        this.game = game;
        // Loading right away needs rankAdapter, so this must be called after the dialog's views
        // were set up.
        loadRank();
    }
}
