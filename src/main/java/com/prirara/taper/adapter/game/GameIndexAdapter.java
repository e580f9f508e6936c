/*
 * Lists games as cards on top of BaseAdapter, with a single view type. Each card loads the game's
 * banner, shows its title, and shows a tag only when isCrack is true. Click handling and the
 * debounce come from BaseAdapter.
 */
package com.prirara.taper.adapter.game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseAdapter;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.bean.Game;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.ImageLoader;

public class GameIndexAdapter extends BaseAdapter<Game> {

    private static final String TAG = GameIndexAdapter.class.getSimpleName();

    public GameIndexAdapter(BaseActivity activity) {
        super(activity);
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // parent and viewType are not used; the card is inflated without a parent, so GameHolder
        // sets its own layout params.
        return new GameHolder(inflate(R.layout.item_game_card));
    }

    class GameHolder extends BaseHolder {

        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.ivImg)
        ImageView ivImg;
        @BindView(R.id.crackTag)
        TextView crackTag;

        public GameHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bind(int position) {
            Game game = getItem(position);
            ImageLoader.load(activity, TAG, game.getBanner(), ivImg);
            tvName.setText(game.getTitle());
            // INVISIBLE keeps the tag's space, so card layout is the same whether or not the tag
            // shows.
            crackTag.setVisibility(game.isCrack() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
