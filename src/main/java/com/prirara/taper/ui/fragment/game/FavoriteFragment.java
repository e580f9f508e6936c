/*
 * Lists the user's favorite games in a two-column grid with pull-to-refresh, paging and long-press
 * drag to remove. lazyLoad resets to page 1, and loadPage fetches collected games, replacing the
 * list for page 1 and appending for later pages. Further pages load only for VIP users, and only
 * when the server reports more. Dragging a card far enough and releasing it asks for confirmation;
 * removeFavorite then drops the item, marks the game uncollected in AppDataManager and calls
 * collectGame. initViews uses the adapter created in onStatusBarChanged, so that hook must run
 * first.
 */
package com.prirara.taper.ui.fragment.game;

import android.graphics.Bitmap;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.game.FavoriteAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Favorite;
import com.prirara.taper.bean.result.FavoriteResult;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseFragment;
import com.prirara.taper.ui.activity.WebGameActivity;
import com.prirara.taper.ui.dialog.VipDialog;
import com.prirara.taper.ui.view.DragRecyclerView;
import com.prirara.taper.ui.view.RankItemCacheView;
import com.prirara.taper.util.DialogUtils;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ToastUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

public class FavoriteFragment extends BaseFragment {

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    DragRecyclerView recyclerView;
    @BindView(R.id.tagRemove)
    View tagRemove;
    
    private FavoriteAdapter adapter;
    /**
     * Re-read from UserManager on every onResume; loadPage uses it to allow or stop further pages.
     */
    private boolean isVip;
    /**
     * False until the first onResume finishes, so the first resume adds no extra load; later
     * resumes reload only when the list is empty.
     */
    private boolean resumed;
    /**
     * Last page requested; lazyLoad resets it to 1 and the load-more listener increments it before
     * each fetch.
     */
    private int page;
    
    @Override
    public int getLayoutId() {
        return R.layout.fragment_rank;
    }

    @Override
    protected boolean isDelayInit() {
        return false;
    }

    @Override
    public void onResume() {
        isVip = UserManager.getInstance().isVip();
        super.onResume();
        if (resumed && adapter.isDataEmpty()) {
            lazyLoad();
        }
        resumed = true;
    }

    @Override
    protected void lazyLoad() {
        // Guests send no request: the refresh indicator is stopped and the list shows its empty
        // state.
        if (UserManager.getInstance().hasUser()) {
            page = 1;
            loadPage(page);
        } else {
            refreshLayout.finishRefresh();
            adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
        }
    }

    @Override
    protected void initViews() {
        recyclerView.setOnItemClickListener((itemView, position) -> {
            // Items tagged "vip" open the VIP dialog instead of a game.
            if ("vip".equals(itemView.getTag())) {
                new VipDialog(activity, null).show();
            } else {
                AnalyticsManager.getInstance().reportEvent("gp8vdg");
                AnalyticsManager.getInstance().reportEvent("6z1vf7", true);
                WebGameActivity.openGame(activity, adapter.getItem(position).getGame());
            }
        });
        recyclerView.setOnDragListener(new DragRecyclerView.OnDragListener() {
            @Override
            public View onGetDragView(View dragView, View itemView) {
                RankItemCacheView view;
                // One drag view is reused across drags. It is created with the remove tip on the
                // first drag; later drags only replace its tag and image.
                if (dragView == null) {
                    view = new RankItemCacheView(activity);
                    view.setTipText(activity.getResources().getString(R.string.remove));
                    view.setTipBackground(R.drawable.shape_trans_red_radius);
                } else {
                    view = (RankItemCacheView) dragView;
                }
                view.setTag(itemView.getTag());
                // The first child of the item, the card, is captured through its drawing cache as
                // the image of the floating drag view, and the cache is then released.
                View cardView = ((ViewGroup) itemView).getChildAt(0);
                cardView.setDrawingCacheEnabled(true);
                Bitmap bitmap = Bitmap.createBitmap(cardView.getDrawingCache());
                cardView.destroyDrawingCache();
                view.setImage(bitmap);
                // Resets the drag view's slide state to zero before it is shown.
                view.onSlide(0, 0, 0);
                itemView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                return view;
            }

            @Override
            public boolean onDragStart(View itemView, int dragState) {
                return false;
            }

            @Override
            public boolean onDrag(View v, float touchX, float touchY, float x, float y) {
                // A null view, or one tagged "vip", is never moved and never counts as removable.
                if (v == null) {
                    return false;
                }
                if ("vip".equals(v.getTag())) {
                    return false;
                }
                // Move and tilt the dragged card; it counts as removable once the drag is far enough.
                float rotationDegree = (x - touchX) / v.getWidth() * 10;
                v.setTranslationX(x - touchX);
                v.setTranslationY(y - touchY);
                v.setRotation(-rotationDegree);
                // slide works out to distance * 2 / width, capped at 1. With width 300 and a
                // distance of 90, slide = 90/300*10/5 = 0.6; at 150 or more it reaches 1 and
                // onDrag returns true. The tilt for a 60-pixel move to the right is 60/300*10 = 2,
                // applied as -2 degrees.
                float slide = Math.abs(DisplayUtils.getCoordDistance(touchX, touchY, x, y) / v.getWidth() * 10) / 5;
                if(slide > 1) {
                    slide = 1;
                }
                ((RankItemCacheView) v).onSlide(x, y, slide * 5);
                return slide == 1;
            }

            @Override
            public DragRecyclerView.EndAction onDragEnd(View v, float touchX, float touchY, float x, float y, int position) {
                // The card always springs back (REVERSE). Removal happens only if the user
                // confirms, using the adapter position passed in here.
                DialogUtils.showConfirmDialog(activity, activity.getResources()
                        .getString(R.string.uncollect_tip), (dialog, which) -> removeFavorite(position));
                return DragRecyclerView.EndAction.REVERSE;
            }
            
            @Override
            public void onDragEnd(View v, int position) {

            }
        });
        adapter.setOnRetryListener(this::lazyLoad);
        refreshLayout.setOnRefreshListener(layout -> lazyLoad());
        // The page counter is advanced before the request, so loadPage receives the new page
        // number.
        recyclerView.setOnLoadMoreListener(() -> loadPage(++page));
    }

    @Override
    protected void onViewClick(View v) {
        
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        adapter = new FavoriteAdapter(activity);
        adapter.setDescriptionResId(R.string.favorite_vip_tip);
        recyclerView.setDragMode(DragRecyclerView.DragMode.LONG_PRESS);
        recyclerView.setAdapter(adapter);
    }

    private void removeFavorite(int position) {
        AnalyticsManager.getInstance().reportEvent("15jfag");
        AnalyticsManager.getInstance().reportEvent("i80ump", true);
        Favorite fav = adapter.getItem(position);
        // The item leaves the list at once. The failure path restores the collected flag in
        // AppDataManager and shows the message.
        adapter.removeItem(position);
        AppDataManager.getInstance().setGameCollected(fav.getGame(), false);
        TaperApi.getInstance().collectGame(activity, fav.getGame().getId(), new ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                ToastUtils.showToast(msg);
                AppDataManager.getInstance().setGameCollected(fav.getGame(), true);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) {
                    // Removing the last favorite starts a refresh, which reloads from page 1.
                    if (adapter.isDataEmpty()) {
                        refreshLayout.autoRefresh();
                    }
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    private void loadPage(int page) {
        // LOADING is set before every request, including load-more pages.
        adapter.setStatus(BaseStatusAdapter.Status.LOADING);
        TaperApi.getInstance().fetchCollectedGames(activity, page, new ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                adapter.setStatus(BaseStatusAdapter.Status.ERROR);
                refreshLayout.finishRefresh();
                ToastUtils.showToast(msg);
                // After an error with nothing loaded, the list is hidden.
                if (adapter.getItemCount() == 0) {
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onSuccess(HttpResponse response) {
                refreshLayout.finishRefresh();
                adapter.setStatus(BaseStatusAdapter.Status.EMPTY);
                if (response.isSuccess()) {
                    FavoriteResult result = response.parseAs(FavoriteResult.class);
                    // Non-VIP users never get load-more, so they see only the first page.
                    recyclerView.setLoadMore(isVip && result.hasMore());
                    List<Favorite> list = result.getList();
                    // Here page is the method parameter captured by the callback, not the field;
                    // page 1 replaces the data and later pages append.
                    if (page == 1) {
                        adapter.setData(list);
                    } else {
                        adapter.appendItems(list);
                    }
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }
}
