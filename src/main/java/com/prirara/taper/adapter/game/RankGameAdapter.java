/*
 * Lists ranked games as cards, optionally topped by a large featured-game header chosen through
 * setGame. Each card shows an icon, title and description. Tapping the card body opens the game's
 * rank list, while the play button opens the game itself; each navigation first reports two
 * analytics events. The last card gets rounded, shadowed styling and every other card is reset to
 * flat. Status changes are also passed to the hosting MainActivity once a settings flag is set,
 * and an optional one-shot listener receives the first bound card view.
 */
package com.prirara.taper.adapter.game;

import android.graphics.Color;
import android.text.TextUtils;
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
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.RankGame;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.MainActivity;
import com.prirara.taper.ui.activity.RankListActivity;
import com.prirara.taper.ui.activity.WebGameActivity;
import com.prirara.taper.ui.view.ShadowLayout;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;

public class RankGameAdapter extends BaseStatusAdapter<RankGame> {
    /**
     * Used as the ImageLoader tag for every icon load in both holders.
     */
    private static final String TAG = RankGameAdapter.class.getSimpleName();

    /**
     * Built while the adapter is constructed; field initializers run after super(activity), so
     * activity is already usable here. This single instance is reattached each time setGame gets a
     * non-null game.
     */
    private Header header = new Header();
    /**
     * Read by Header.bind, so it must be non-null whenever the header is attached.
     */
    private Game game;
    /**
     * One-shot: ViewHolder.bind calls it for the first card bound and then clears it. Later binds
     * skip it until it is set again.
     */
    private ItemBindListener bindListener;

    public RankGameAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        return new ViewHolder(inflate(R.layout.item_top));
    }

    public void setItemBindListener(ItemBindListener bindListener) {
        this.bindListener = bindListener;
    }

    @Override
    public void setStatus(Status status) {
        super.setStatus(status);

        if (!SettingsPrefs.getInstance().isRankItemClickGuideShown())
            return;

        if (status == Status.LOADING) {
            ((MainActivity) activity).onUserStateChanged(true);
        } else {
            ((MainActivity) activity).onUserStateChanged(false);
        }
    }

    public void setGame(Game game) {
        this.game = game;

        // The header follows the game: null detaches the header holder and any other game attaches
        // the shared Header.
        if (game == null) {
            setHeaderHolder(null);
        } else {
            setHeaderHolder(header);
        }
    }

    public interface ItemBindListener {
        void onItemBind(View view);
    }

    class Header extends BaseHolder {
        @BindView(R.id.itemGame)
        View itemGame;
        @BindView(R.id.tvBigTitle)
        TextView tvBigTitle;
        @BindView(R.id.ivImg)
        ImageView ivImg;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvDesc)
        TextView tvDesc;
        @BindView(R.id.ivPlay)
        View ivPlay;

        /**
         * A tag for the large image load, kept apart from TAG, which the icon loads use.
         */
        final String simpleName = Header.class.getSimpleName();

        public Header() {
            super(View.inflate(activity, R.layout.item_top_header, null));

            ButterKnife.bind(this, itemView);

            // Sets the big image height to the screen width in pixels minus 66 dp converted to
            // pixels. For example, a 1080 px screen where 66 dp is 198 px gives 882 px. It runs
            // once, since the one Header instance is reused.
            ivImg.getLayoutParams().height = activity.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(66);
        }

        @Override
        public void bind(int position) {
            // The large ivImg and the small ivIcon both load the same game icon URL.
            ImageLoader.load(activity, simpleName, game.getIcon(), ivImg);

            ImageLoader.load(activity, TAG, game.getIcon(), ivIcon);
            tvBigTitle.setText(game.getTitle());
            tvTitle.setText(game.getTitle());

            String desc = game.getDesc();
            tvDesc.setText(desc);

            // GONE removes the description's space when it is null or empty; the else branch
            // restores visibility if this holder had hidden it on an earlier bind.
            if (TextUtils.isEmpty(desc)) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
            }

            // Three views share one callback and are told apart by identity. ivPlay is the only
            // registered view that reaches the final branch, which opens the game.
            ClickHelper clickHelper = ClickHelper.ofViews(itemGame, ivImg, ivPlay);
            clickHelper.setInterval(200L);
            clickHelper.setClickCallback((v) -> {
                if (v == ivImg) {
                    // Image and card taps open the rank list only when isRank is true and
                    // otherwise do nothing. The play button opens the game either way.
                    if (!game.isRank())
                        return;

                    AnalyticsManager.getInstance().reportEvent("qrrlo2");
                    AnalyticsManager.getInstance().reportEvent("smnhub", true);
                    RankListActivity.start(activity, game);
                    return;
                } else if (v == itemGame) {
                    if (!game.isRank())
                        return;

                    AnalyticsManager.getInstance().reportEvent("q4qphg");
                    AnalyticsManager.getInstance().reportEvent("ywyxwh", true);
                    RankListActivity.start(activity, game);
                    return;
                }

                AnalyticsManager.getInstance().reportEvent("veep37");
                AnalyticsManager.getInstance().reportEvent("96z3dv", true);
                WebGameActivity.openGame(activity, game);
            });
        }
    }

    class ViewHolder extends BaseHolder {
        @BindView(R.id.item)
        View item;
        @BindView(R.id.ivIcon)
        ImageView ivIcon;
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.tvDesc)
        TextView tvDesc;
        @BindView(R.id.ivPlay)
        View ivPlay;
        ShadowLayout cardLayout;

        public ViewHolder(@NonNull View view) {
            super(view);

            // The root of item_top must be a ShadowLayout, or this cast throws.
            cardLayout = (ShadowLayout) view;

            ButterKnife.bind(this, view);

            // Replaces the root's layout params with full width and wrap-content height.
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }

        @Override
        public void bind(int position) {
            // Fired before any data is bound and cleared right after, so only the first card this
            // adapter binds ever reaches the listener.
            if (null != bindListener) {
                bindListener.onItemBind(itemView);

                bindListener = null;
            }
            RankGame rankGame = getItem(position);
            Game game = rankGame.getGame();
            ImageLoader.load(activity, TAG, game.getIcon(), ivIcon);
            tvTitle.setText(game.getTitle());
            String desc = game.getDesc();
            tvDesc.setText(desc);

            if (TextUtils.isEmpty(desc)) {
                tvDesc.setVisibility(View.GONE);
            } else {
                tvDesc.setVisibility(View.VISIBLE);
            }

            // A tap on the card root opens the rank list; the only other registered view, ivPlay,
            // opens the game.
            ClickHelper clickHelper = ClickHelper.ofViews(itemView, ivPlay);
            clickHelper.setInterval(200L);
            clickHelper.setClickCallback((v) -> {
                if (v == itemView) {
                    AnalyticsManager.getInstance().reportEvent("qlvwva");
                    AnalyticsManager.getInstance().reportEvent("qwb4l7", true);
                    RankListActivity.start(activity, game);
                } else {
                    AnalyticsManager.getInstance().reportEvent("xhekoe");
                    AnalyticsManager.getInstance().reportEvent("w6gi31", true);
                    WebGameActivity.openGame(activity, game);
                }
            });

            // the last card gets rounded bottom corners and a shadow
            if (isLastPosition(position + 1)) {
                // With a radius of 60 px, the calls pass 120 to setRadius and 0, 0, 120, 60 to
                // setExtend.
                int radius = DisplayUtils.dpToPx(20);
                cardLayout.setRadius(radius * 2);
                cardLayout.setExtend(0, 0, radius * 2, radius);

                item.setBackgroundResource(R.drawable.shape_card_bottom_radius20);
                // Bottom padding is set to the view's current right padding; the else branch sets
                // it to 0.
                itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingRight());
            } else {
                // Every other card resets radius, extend, background and bottom padding, because a
                // recycled holder may still carry last-card styling from an earlier bind.
                cardLayout.setRadius(0);
                cardLayout.setExtend(0, 0, 0, 0);

                item.setBackgroundColor(Color.WHITE);
                itemView.setPadding(itemView.getPaddingLeft(), itemView.getPaddingTop(), itemView.getPaddingRight(), 0);

            }
        }
    }
}
