/*
 * Feeds full-page game cards, one per game, each wired to the single callback given at
 * construction. Each bind records its card view under that position in cardViews, so getCardView
 * returns the view last bound there, or null if that position was never bound. Entries are only
 * added or overwritten, never removed. A recycled card can therefore remain listed under earlier
 * positions while it shows another game.
 */
package com.prirara.taper.adapter;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseAdapter;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.bean.Game;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.view.IndexGameCardView;

public class VideoPagerAdapter extends BaseAdapter<Game> {
    private SparseArray<IndexGameCardView> cardViews;
    private IndexGameCardView.IndexGameCardCallback callback;

    public VideoPagerAdapter(BaseActivity activity, IndexGameCardView.IndexGameCardCallback callback) {
        super(activity);
        this.callback = callback;
        cardViews = new SparseArray<>();
    }

    public IndexGameCardView getCardView(int position) {
        return cardViews.get(position);
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameCardHolder();
    }

    class GameCardHolder extends BaseHolder {
        IndexGameCardView cardView;

        public GameCardHolder() {
            // View.inflate with a null parent drops the layout root's own layout params, so
            // explicit MATCH_PARENT params are set below to make each card fill the page.
            super(View.inflate(activity, R.layout.item_index_game_video_control, null));
            cardView = (IndexGameCardView) itemView;
            cardView.setDoClick(true);
            cardView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.MATCH_PARENT));
        }

        @Override
        public void bind(int position) {
            Game game = getItem(position);
            cardView.setIndexGameCardListener(callback);
            cardView.setGame(activity, game);
            cardViews.put(position, cardView);
        }
    }
}
