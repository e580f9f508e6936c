/*
 * Shows ranked games as cards with a banner image and a title. Card width is derived once from the
 * screen width, and it sets the banner height so the image keeps a tall, fixed aspect. The first
 * card to bind is handed to an optional listener once, which then gets dropped.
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
import com.prirara.taper.bean.RankGame;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.ui.BaseActivity;

public class RankCardAdapter extends BaseAdapter<RankGame> {

    private static final String TAG = "RankCardAdapter";

    private int itemWidth;
    private OnLayoutReadyListener layoutReadyListener;

    public RankCardAdapter(BaseActivity activity) {
        super(activity);
        // Half of what is left of the screen width after 56 dp, using integer division. For
        // example, on a 1080 px screen where dpToPx(56) gives 168, this is (1080 - 168) / 2 = 456.
        itemWidth = (activity.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(56.0F)) / 2;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflate(R.layout.item_rank_game_card));
    }

    public void setOnLayoutReadyListener(OnLayoutReadyListener listener) {
        this.layoutReadyListener = listener;
    }

    public interface OnLayoutReadyListener {

        void onLayoutReady(View view);
    }

    class ViewHolder extends BaseHolder {


        @BindView(R.id.ivImg)
        ImageView ivImg;

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            itemView.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams imgParam = ivImg.getLayoutParams();
            // Changes the image's own params object in place before the first layout, making the
            // banner about 16/9 times the card width. For example, 456 becomes (int) 810.67 = 810
            // px.
            imgParam.height = (int) (itemWidth * 1.7777778f);
        }


        @Override
        public void bind(int position) {
            // Called during bind, before layout, so the listener receives the view itself, not its
            // size. Clearing it means only the first bound card is reported.
            if (layoutReadyListener != null) {
                layoutReadyListener.onLayoutReady(itemView);
                layoutReadyListener = null;
            }

            final Game game = getItem(position).getGame();
            ImageLoader.load(activity, TAG, game.getBanner(), ivImg);
            tvTitle.setText(game.getTitle());
        }
    }
}
