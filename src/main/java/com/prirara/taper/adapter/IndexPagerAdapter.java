/*
 * Supplies a ViewPager with one game card per Game, appending games in batches and reusing card
 * views by position. Cards are inflated from one of two layouts, chosen once from the
 * video-version setting at construction. They are kept in an LruCache keyed by page position and
 * bound to their game each time the pager instantiates the page, so getCachedView lets callers
 * reach a live card for a position.
 */
package com.prirara.taper.adapter;

import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prirara.taper.R;
import com.prirara.taper.bean.Game;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.view.IndexGameCardView;

import java.util.ArrayList;
import java.util.List;

public class IndexPagerAdapter extends PagerAdapter {
    private BaseActivity activity;
    /**
     * Holds at most 50 cards; once a position is evicted, the next instantiateItem for it inflates
     * a fresh card.
     */
    private LruCache<Integer, IndexGameCardView> viewCache = new LruCache<>(50);
    private List<Game> games = new ArrayList<>();
    private int layoutType;

    public IndexPagerAdapter(BaseActivity activity) {
        this.activity = activity;
        // Read only here, so a later change to the setting does not affect pages this adapter
        // builds.
        layoutType = SettingsPrefs.getInstance().getVideoVersion();
    }

    public void addGames(List<Game> data) {
        if (data == null) {
            return;
        }
        games.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Only detaches the card; it stays in viewCache and is reused when the page comes back.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return games.size();
    }

    public Game getItem(int position) {
        // Returns null past the end, e.g. position 3 with three games, instead of throwing.
        if (position >= games.size()) {
            return null;
        }
        return games.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        IndexGameCardView view = viewCache.get(position);
        if (view == null) {
            if (layoutType == 1) {
                view = (IndexGameCardView) View.inflate(activity, R.layout.item_index_game_video_control, null);
            } else {
                view = (IndexGameCardView) View.inflate(activity, R.layout.item_index_game, null);
            }
            viewCache.put(position, view);
        }
        view.setGame(activity, games.get(position));
        container.addView(view);
        return view;
    }

    public IndexGameCardView getCachedView(int position) {
        return viewCache.get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
