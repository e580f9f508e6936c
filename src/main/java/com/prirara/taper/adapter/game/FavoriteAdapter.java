/*
 * Shows favorites as cards on top of BaseStatusAdapter. A favorite with id -1 becomes a VIP card
 * with a blurred built-in image and an optional description; every other favorite becomes a game
 * card with the game's banner and title. Both card types make the image 16/9 times as tall as a
 * card width derived from the screen width. An optional one-shot listener receives the first game
 * card that is bound.
 */
package com.prirara.taper.adapter.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.bean.Favorite;
import com.prirara.taper.bean.Game;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.BlurUtils;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;

public class FavoriteAdapter extends BaseStatusAdapter<Favorite> {

    private static final String TAG = FavoriteAdapter.class.getSimpleName();
    /**
     * Card width in px is half the screen width after 56dp is taken off. If 56dp is 168 px on a
     * 1080 px screen, (1080 - 168) / 2 = 456.
     */
    private int cardWidth;
    private OnFirstBindListener firstBindListener;
    private int descriptionResId;
    /**
     * View type for VIP cards. It differs from the base class's reserved types and from the
     * default type 0.
     */
    private static final int HOLDER_VIP = 1;

    public void setDescriptionResId(int resId) {
        this.descriptionResId = resId;
    }

    public interface OnFirstBindListener {
        void onFirstBind(View view);
    }

    public FavoriteAdapter(BaseActivity activity) {
        super(activity);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        cardWidth = (screenWidth - DisplayUtils.dpToPx(56f)) / 2;
        // The status row is made as tall as the screen is wide, in px.
        int itemHeight = activity.getResources().getDisplayMetrics().widthPixels;
        setItemHeight(itemHeight);
    }


    @NonNull
    @Override
    public BaseHolder createHolder(int type) {
        if (type == HOLDER_VIP) {
            return new VipHolder(inflate(R.layout.item_vip_card));
        }
        return new ViewHolder(inflate(R.layout.item_rank_game_card));
    }

    @Override
    public int getItemType(Favorite favorite, int position) {
        // An id of -1 marks a VIP entry, not a game.
        if (favorite.getId() == -1){
            return HOLDER_VIP;
        }
        return super.getItemType(favorite, position);
    }

    class VipHolder extends BaseHolder{

        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.tvDesc)
        TextView tvDesc;

        public VipHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setTag("vip");
            ButterKnife.bind(this, itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            // Height is card width × 16/9, truncated: 456 × 1.7777778 ≈ 810.67, which becomes 810
            // px.
            ivImage.getLayoutParams().height = (int) (cardWidth * 1.7777778f);
            // The image is decoded and blurred once per holder, here, rather than on every bind.
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.img);
            ivImage.setImageBitmap(BlurUtils.blurBitmap(activity, bitmap, 25f));
        }

        @Override
        public void bind(int pos) {
            // 0 means no description was set, so the layout's text stays.
            if (descriptionResId != 0){
                tvDesc.setText(descriptionResId);
            }
        }
    }

    class ViewHolder extends BaseHolder {

        @BindView(R.id.ivImg)
        ImageView ivImg;
        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            ivImg.getLayoutParams().height = (int) (cardWidth * 1.7777778f);
        }

        @Override
        public void bind(int position) {
            // The listener is cleared after its first call, so only the first bound game card is
            // reported.
            if (firstBindListener != null) {
                firstBindListener.onFirstBind(itemView);
                firstBindListener = null;
            }
            // position is already a data index, adjusted for the header by the base
            // onBindViewHolder.
            Game game = getItem(position).getGame();
            ImageLoader.load(activity, TAG, game.getBanner(), ivImg);
            tvTitle.setText(game.getTitle());
        }
    }
}
