/*
 * Shows a ranked list of games in two steps: it first fetches a featured game package, and only if
 * that succeeds it fetches the ranking list, so the adapter holds both the game header and the
 * rows. A long press on a row hands the drag list a bitmap snapshot of the row's card. Dragging
 * moves and tilts that snapshot, and releasing opens the row's game. The adapter is created in
 * onStatusBarChanged, while initViews and both loaders dereference it, so they rely on that
 * callback running first. Pull-to-refresh and the adapter's retry button both restart the chain
 * through lazyLoad.
 */
package com.prirara.taper.ui.fragment.game;

import android.graphics.Bitmap;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.game.RankGameAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.RankGame;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.BaseFragment;
import com.prirara.taper.ui.activity.WebGameActivity;
import com.prirara.taper.ui.dialog.Guide.RankItemClickGuideDialog;
import com.prirara.taper.ui.view.DragRecyclerView;
import com.prirara.taper.ui.view.RankItemCacheView;
import com.prirara.taper.util.DisplayUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class RankFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    DragRecyclerView recyclerView;

    private RankGameAdapter adapter;

    public static RankFragment newInstance() {
        return new RankFragment();
    }

    /**
     * Sets LOADING once for the whole chain. Every path through both callbacks calls
     * finishRefresh, so a pull-to-refresh spinner always stops.
     */
    private void loadGame() {
        adapter.setStatus(BaseStatusAdapter.Status.LOADING);
        TaperApi.getInstance().fetchHotGameTop(activity, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                adapter.setStatus(BaseStatusAdapter.Status.ERROR);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(HttpResponse response) {
                refreshLayout.finishRefresh();
                if (response.isSuccess()) {
                    try {
                        // A parse error or a missing "game_package" value lands in the catch block
                        // and is reported as code -1. In that case the ranking list is never
                        // requested.
                        Game game = AppDataManager.getInstance().getGson()
                                .fromJson(response.getValue("game_package")
                                        .toString(), Game.class);
                        adapter.setGame(game);
                        loadRankList();
                    } catch (Exception e) {
                        onFailure(-1, e.getMessage());
                    }
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    private void loadRankList() {
        TaperApi.getInstance().fetchHotGames(activity, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                // Clears the game stored by loadGame, so a failed list never shows a header on its
                // own.
                adapter.setGame(null);
                adapter.setStatus(BaseStatusAdapter.Status.ERROR);
                refreshLayout.finishRefresh();
            }

            @Override
            public void onSuccess(HttpResponse response) {
                // EMPTY is set before the response is checked. On an unsuccessful response,
                // onFailure then overrides it with ERROR.
                adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
                refreshLayout.finishRefresh();
                if (response.isSuccess()) {
                    adapter.setData(response.parseList(new TypeToken<List<RankGame>>() {}.getType()));
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    @Override
    protected void initViews() {
        recyclerView.setOnDragListener(new DragRecyclerView.OnDragListener() {
            @Override
            public boolean onDragStart(View itemView, int position) {
                return false;
            }

            @Override
            public boolean onDrag(View dragView, float startX, float startY, float offsetX, float offsetY) {
                if (dragView == null) return false;
                // Worked example with a 500 px wide view, start (100,100) and offset (300,100): dx
                // is 200, so rotation is 200/500*10 = 4 and the view turns by -4 degrees. The
                // distance is 200, so progress is 10*0.4/5 = 0.8. Progress reaches 1, and true is
                // returned, once the finger has moved half the view's width.
                float dx = offsetX - startX;
                float rotation = dx / dragView.getWidth() * 10f;
                dragView.setTranslationX(dx);
                dragView.setTranslationY(offsetY - startY);
                dragView.setRotation(-rotation);
                float length = DisplayUtils.getCoordDistance(startX, startY, offsetX, offsetY);
                float progress = 10 * Math.abs(length / dragView.getWidth());
                progress /= 5;
                if (progress > 1) progress = 1f;
                ((RankItemCacheView) dragView).onSlide(progress);
                return progress >= 1;
            }

            @Override
            public DragRecyclerView.EndAction onDragEnd(
                    View dragView, float startX, float startY, float offsetX, float offsetY, int position) {
                // Opens the game 300 ms later, giving the REVERSE animation time to run. position
                // is captured now, so the adapter must still hold that row when the delay ends.
                recyclerView.postDelayed(() -> WebGameActivity.openGame(activity,
                        adapter.getItem(position).getGame()), 300);
                return DragRecyclerView.EndAction.REVERSE;
            }

            @Override
            public View onGetDragView(View oldDragView, View pressedView) {
                // Reuses the previous drag view when the list supplies one, and only the image is
                // replaced.
                RankItemCacheView dragView = oldDragView != null ? (RankItemCacheView) oldDragView : new RankItemCacheView(activity);
                // Assumes each row's root is a ViewGroup whose first child is the card to
                // snapshot.
                ViewGroup drawView = (ViewGroup) pressedView;
                View card = drawView.getChildAt(0);
                card.setDrawingCacheEnabled(true);
                // Copies the cache before destroyDrawingCache so that the image outlives the
                // cache.
                Bitmap cache = Bitmap.createBitmap(card.getDrawingCache());
                card.destroyDrawingCache();
                dragView.setImage(cache);
                pressedView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return dragView;
            }

            @Override
            public void onDragEnd(View dragView, int position) {

            }
        });
        // The bind listener is installed only when this setting returns true. Each view it
        // receives then posts a guide dialog anchored to that view, after layout.
        if (SettingsPrefs.getInstance().isRankItemClickGuideShown()) {
            adapter.setItemBindListener(view -> view.post(
                    () -> new RankItemClickGuideDialog(activity, view).show()));
        }
        adapter.setOnRetryListener(this::lazyLoad);
    }

    @Override
    protected boolean isDelayInit() {
        return false;
    }

    @Override
    protected void lazyLoad() {
        loadGame();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        // The adapter is built here rather than in initViews. Long presses wait 200 ms, and
        // DragMode.NONE is set with the drag listener from initViews.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new RankGameAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.setDragMode(DragRecyclerView.DragMode.NONE);
        recyclerView.setLongPressMillis(200);
        refreshLayout.setOnRefreshListener(layout -> lazyLoad());
    }
}
