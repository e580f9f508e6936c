/*
 * Shows a paged two-column grid of games from fetchGameList, with pull-to-refresh and load-more.
 * lazyLoad shows the refresh spinner and loads page 1. Load-more advances the page, and a failed
 * load steps it back so the same page is requested again. Tapping a game opens it in
 * WebGameActivity; games flagged by isCrack first offer a two-item choice between their regular
 * and alternative versions.
 */
package com.prirara.taper.ui.fragment.game;

import android.app.AlertDialog;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.game.GameIndexAdapter;
import com.prirara.taper.api.Callback;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.result.GameList;
import com.prirara.taper.ui.BaseFragment;
import com.prirara.taper.ui.activity.WebGameActivity;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.util.ToastUtils;

public class GameIndexFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    
    private GameIndexAdapter adapter;
    /**
     * Last page requested; set to 1 by lazyLoad and advanced by the load-more listener.
     */
    private int page;
    
    public static GameIndexFragment newInstance() {
        return new GameIndexFragment();
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_game_index;
    }

    @Override
    protected boolean isDelayInit() {
        return false;
    }

    @Override
    protected void lazyLoad() {
        refreshLayout.setRefreshing(true);
        page = 1;
        loadPage(page);
    }

    @Override
    protected void initViews() {
        refreshLayout.setOnRefreshListener(this::lazyLoad);
        adapter.setOnItemClickListener((itemView, position) -> {
            Game g = adapter.getItem(position);
            // For flagged games a new Game is built that copies only the orientation, plus the id
            // and URL of the chosen variant. The second choice uses getCrackUrl and appends "_mod"
            // to the id, e.g. "42" becomes "42_mod".
            if (g.isCrack()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setItems(new CharSequence[]{"普通版", "破解版"}, (dialog, which) -> {
                    Game game = new Game();
                    game.setIsLandscape(g.getIsLandscape());
                    switch (which) {
                        case 0:
                            game.setId(g.getId());
                            game.setGameUrl(g.getGameUrl());
                            break;
                        case 1:
                            game.setId(g.getId() + "_mod");
                            game.setGameUrl(g.getCrackUrl());
                            break;
                        // With any other index the new Game keeps only its orientation, with no id
                        // or URL set.
                        default:
                            break;
                    }
                    WebGameActivity.openGame(activity, game);
                });
                builder.create().show();
            } else {
                WebGameActivity.openGame(activity, g);
            }
        });
        recyclerView.setOnLoadMoreListener(() -> {
            loadPage(++page);
        });
    }

    @Override
    protected void onViewClick(View v) {
        
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        adapter = new GameIndexAdapter(activity);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setAdapter(adapter);
    }
    
    private void loadPage(int page) {
        TaperApi.getInstance().fetchGameList(activity, page, new Callback<GameList>() {
            @Override
            public void onError(int errCode, String errMsg) {
                // Rolls the counter back to one below the failed page, so the next load-more asks
                // for it again; a failed page 1 leaves it at 0.
                GameIndexFragment.this.page = page - 1;
                recyclerView.stopLoading();
                refreshLayout.setRefreshing(false);
                ToastUtils.showToast(errMsg);
            }

            @Override
            public void onSuccess(GameList result) {
                refreshLayout.setRefreshing(false);
                GameList.Data data = result.getData();
                // More pages exist while currentPage < totalPage; e.g. page 3 of 3 turns off
                // load-more and shows the all-loaded toast.
                boolean hasMore = data.getCurrentPage() < data.getTotalPage();
                recyclerView.setLoadMore(hasMore);
                recyclerView.stopLoading();
                // The captured page parameter decides between replacing and appending.
                if (page == 1) {
                    adapter.setData(data.getGameList());
                } else {
                    adapter.appendItems(data.getGameList());
                }
                if (!hasMore) {
                    ToastUtils.showToast("已加载全部游戏");
                }
            }
        });
    }
}
