/*
 * Lays out the game home list as a grid whose rows carry a type code: types 1 to 4 (recommend
 * strip, challenge pager, category tabs, section title) span the whole width, and every other type
 * is a game card sized from the screen width and span count. A header holder shows a horizontal
 * strip of header games, and a footer shows a fixed "more coming" text. Card padding alternates by
 * position parity, flipped between the category and challenge rows and again once a title row has
 * bound. Card, zoom and category actions reach the host through ClickListener, and a one-shot
 * BindListener fires after the first card binds.
 */
package com.prirara.taper.adapter.game;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseAdapter;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.IdTitle;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.helper.GameLikeCollectHelper;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.activity.MainActivity;
import com.prirara.taper.ui.activity.WebGameActivity;
import com.prirara.taper.ui.dialog.VipDialog;
import com.prirara.taper.ui.view.RadiusImageView;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DialogUtils;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.ToastUtils;

import java.util.HashMap;
import java.util.List;

public class GridIndexAdapter extends BaseStatusAdapter<Game> {

    /**
     * Games for the header strip; read when the header holder is built and whenever setHeaderGames
     * runs.
     */
    private List<Game> headerGames;
    /**
     * Card width in pixels, set in onAttachedToRecyclerView and read by the ViewHolder
     * constructor, so cards must be created after attach to get a nonzero width.
     */
    int itemWidth;
    private List<Game> recommendGames;
    /**
     * Set to true the first time a title row (type 4) binds, and nothing in this class sets it
     * back; it inverts which parity counts as the left column in ViewHolder.bind.
     */
    private boolean swapParity;
    /**
     * Stays 1 when the layout manager is not a GridLayoutManager, making itemWidth the full width
     * minus 54dp.
     */
    private int spanCount = 1;
    /**
     * Nulled after its first callback, so each listener set here is notified once.
     */
    private BindListener postBindListener;
    /**
     * Adapter positions of the last bound category and challenge rows; 0 means not seen since the
     * last setData. ViewHolder.bind uses them as the bounds of the range where column parity is
     * flipped.
     */
    private int categoryPosition;
    private int challengePosition;
    private ClickListener clickListener;
    /**
     * Created on the first setData and reused afterwards, so setHeaderGames can push games into
     * the same instance.
     */
    private HeaderHolder gameHeaderHolder;

    public GridIndexAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The span count must be known before any card holder is created, because card and icon
        // sizes are derived from it.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            spanCount = gridLayoutManager.getSpanCount();
        }
        // 54dp is subtracted from the screen width before dividing. Example: 1080px screen at
        // density 3, span 2: (1080 - 162) / 2 = 459px per card.
        itemWidth = (activity.getResources().getDisplayMetrics().widthPixels
                - DisplayUtils.dpToPx(54)) / spanCount;
    }

    @Override
    public void setData(List<Game> list) {
        super.setData(list);
        // Reset so that ViewHolder.bind treats the card region as open-ended until a
        // CategoryHolder or ChallengeHolder binds again and records its position.
        categoryPosition = 0;
        challengePosition = 0;
        // Header and footer are installed once; later setData calls keep the same instances.
        if (gameHeaderHolder == null) {
            gameHeaderHolder = new HeaderHolder();
            setHeaderHolder(gameHeaderHolder);
        }
        if (getFooterHolder() == null) {
            setFooterHolder(new BaseHolder(new TextView(activity)) {
                // The footer text never changes, so styling runs on the first bind only and later
                // binds return at once.
                boolean bound = false;

                @Override
                public void bind(int position) {
                    if (bound) return;
                    TextView mTextView = (TextView) itemView;
                    mTextView.setGravity(Gravity.CENTER);
                    mTextView.setTextSize(14);
                    mTextView.setTextColor(activity.getResources().getColor(R.color.gray999));
                    mTextView.setText(R.string.more_game_coming);
                    int padding = DisplayUtils.dpToPx(15);
                    itemView.setPadding(0, padding, 0, padding);
                    bound = true;
                }
            });
        }
    }

    /**
     * Stores the list for a header holder not yet created and, if one already exists, rebuilds its
     * strip immediately.
     */
    public void setHeaderGames(List<Game> games) {
        headerGames = games;
        if (gameHeaderHolder != null) {
            gameHeaderHolder.bindGames(games);
        }
    }

    /**
     * The games that a recommend strip row (type 1) shows.
     */
    public void setRecommendGames(List<Game> games) {
        // Only stored; the new list shows when a recommend row next binds.
        recommendGames = games;
    }

    @Override
    public BaseHolder createHolder(int type) {
        // Type codes come from Game.getType through getItemType; any code other than 1 to 4 yields
        // a game card.
        switch (type) {
            case 1: // 推荐游戏的holder
                return new RecommendHolder();
            case 2: // 挑战的holder
                return new ChallengeHolder();
            case 3: // 分类的holder
                return new CategoryHolder();
            case 4: // 标题文本的holder
                View view = inflate(R.layout.item_title);
                // Top padding becomes 5dp and bottom 10dp, keeping the layout's side padding.
                view.setPadding(view.getPaddingLeft(), DisplayUtils.dpToPx(5),
                        view.getPaddingRight(), DisplayUtils.dpToPx(10));
                return new BaseHolder(view) {
                    @Override
                    public void bind(int position) {
                        // Every card bound after a title row has bound uses the swapped parity.
                        swapParity = true;
                        ((TextView) itemView).setText(getItem(position).getTitle());
                    }
                };
            default:
                return new ViewHolder();
        }
    }

    /**
     * 创建一个圆角的游戏图标，tag为对应的游戏
     */
    private View createIcon(Game game, int margin) {
        // The margin value doubles as the corner radius; the game stored in the tag is read back
        // by the icon click callbacks.
        RadiusImageView mImageView = new RadiusImageView(activity);
        mImageView.setRadius(margin);
        mImageView.setTag(game);
        ImageLoader.load(activity, "GAME_ICON", game.getIcon(), mImageView);
        return mImageView;
    }

    @Override
    public void setStatus(Status status) {
        // Only once the preview guide has been shown does the host hear whether loading is in
        // progress; the cast throws ClassCastException if the host activity is not a MainActivity.
        super.setStatus(status);
        if (SettingsPrefs.getInstance().isGamePreviewGuideShown()) {
            if (status == Status.LOADING) {
                ((MainActivity) activity).onUserStateChanged(true);
            } else {
                ((MainActivity) activity).onUserStateChanged(false);
            }
        }
    }

    public void setPostBindListener(BindListener bindListener) {
        postBindListener = bindListener;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemType(Game item, int position) {
        // The row type is whatever the Game item carries, so the data decides which holder
        // createHolder builds.
        return item.getType();
    }

    @Override
    protected int resolveSpanSize(int itemType, int position, int originSpanSize, int fullSpan) {
        // Types 1 to 4 fill a whole grid row; cards keep the span the base class passed in.
        switch (itemType) {
            case 1:
            case 2:
            case 3:
            case 4:
                return fullSpan;
            default:
                super.resolveSpanSize(itemType, position, originSpanSize, fullSpan);
                return originSpanSize;
        }
    }

    /**
     * Header row with a title and a horizontal strip of header game icons; built once by setData
     * and refreshed through setHeaderGames.
     */
    class HeaderHolder extends BaseHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.layoutGame)
        View layoutGame;
        @BindView(R.id.gameContainer)
        LinearLayout gameContainer;

        public HeaderHolder() {
            super(View.inflate(activity, R.layout.item_grid_index_header, null));
            // Views must be bound before bindGames touches layoutGame and gameContainer.
            ButterKnife.bind(this, itemView);
            bindGames(headerGames);
            tvTitle.setPadding(tvTitle.getPaddingLeft(), DisplayUtils.dpToPx(5),
                    tvTitle.getPaddingRight(), tvTitle.getPaddingBottom());
        }

        /**
         * On null or empty input the wrapper is hidden and earlier icons are left in the
         * container; otherwise the strip is rebuilt from scratch.
         */
        private void bindGames(List<Game> games) {
            if (games == null || games.isEmpty()) {
                layoutGame.setVisibility(View.GONE);
            } else {
                layoutGame.setVisibility(View.VISIBLE);
                gameContainer.removeAllViews();
                int right = DisplayUtils.dpToPx(8);
                int widthAndHeight = DisplayUtils.dpToPx(90);
                int size = games.size();
                for (int i = 0; i < size; i++) {
                    Game game = games.get(i);
                    // A game with no banner is skipped, even though its icon image comes from
                    // getIcon.
                    if (TextUtils.isEmpty(game.getBanner())) continue;
                    View view = createIcon(game, right);
                    ClickHelper helper = ClickHelper.ofViews(view);
                    helper.setInterval(200);
                    helper.setClickCallback(view1 -> {
                        AnalyticsManager.getInstance().reportEvent("41ksb6");
                        if (SettingsPrefs.getInstance().startedToday) {
                            AnalyticsManager.getInstance().reportEvent("5s0278",true);
                        } else {
                            AnalyticsManager.getInstance().reportEvent("j38is1", true);
                        }
                        // Signed-in users open with the full Game object; guests open by id only.
                        if (UserManager.getInstance().hasUser()) {
                            WebGameActivity.openGame(activity, (Game) view1.getTag());
                        } else {
                            WebGameActivity.openGameById(activity, ((Game) view1.getTag()).getId());
                        }
                    });
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthAndHeight, widthAndHeight);
                    // The 20dp lead margin goes on the first icon actually added, not on index 0:
                    // if game 0 has no banner, game 1 gets it.
                    params.leftMargin = gameContainer.getChildCount() == 0 ? DisplayUtils.dpToPx(20) : 0;
                    params.rightMargin = right;
                    gameContainer.addView(view, params);
                }
            }
        }

        /**
         * Content is driven by setHeaderGames rather than by position, so binding does nothing.
         */
        @Override
        public void bind(int position) {
        }
    }

    /**
     * Game card: banner, title, mod badge and collect icon; a single tap plays, a double tap
     * collects.
     */
    class ViewHolder extends BaseHolder {
        private final String tagName = ViewHolder.class.getName();

        @BindView(R.id.ivImg)
        ImageView ivImg;
        @BindView(R.id.ivZoomIn)
        ImageView ivZoomIn;
        @BindView(R.id.ivMod)
        ImageView ivMod;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.ivCollect)
        LottieAnimationView ivCollect;
        int wideGap, narrowGap, verticalGap;
        GameLikeCollectHelper collectHelper;

        public ViewHolder() {
            super(inflate(R.layout.item_grid_index_game));
            ButterKnife.bind(this, itemView);
            ImageView view = ivImg;
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // Banner height keeps a 9:16 portrait ratio: a 459px wide card gets 459 × 1.7778 =
            // 816px.
            params.height = (int) (itemWidth * 1.77777778f);
            wideGap = DisplayUtils.dpToPx(20);
            DisplayUtils.dpToPx(4);
            narrowGap = DisplayUtils.dpToPx(7);
            verticalGap = DisplayUtils.dpToPx(5);
            params = ivZoomIn.getLayoutParams();
            // Zoom and collect icons are square, itemWidth / (2 × spanCount): 459px at 2 spans
            // gives 114px.
            params.width = itemWidth / (spanCount * 2);
            params.height = itemWidth / (spanCount * 2);
            params = ivCollect.getLayoutParams();
            params.width = itemWidth / (spanCount * 2);
            params.height = itemWidth / (spanCount * 2);
            collectHelper = new GameLikeCollectHelper(activity, ivCollect, null);
            collectHelper.setWhiteIcons(true);

            TextView tvNameView = tvName;
            // Title size drops 1sp per extra span: 15sp at 1 span, 14sp at 2, 13sp at 3.
            tvNameView.setTextSize(3 - spanCount + 13);
            ivZoomIn.setVisibility(View.INVISIBLE);
        }

        @Override
        public void bind(final int position) {
            // Posted so it runs after this card has been laid out; the re-check and null-out make
            // it fire once even if several cards bind before the post runs.
            if (postBindListener != null) {
                itemView.post(() -> {
                    if (postBindListener != null) {
                        postBindListener.onBound(itemView);
                    }
                    postBindListener = null;
                });
            }
            // Inside the range from the category row up to the challenge row (or open-ended with
            // no challenge row), odd positions are left; outside it, even ones are; swapParity
            // inverts both. Example: category at 3, no challenge, swapParity false: position 4 is
            // inside and even, so right; position 2 is outside and even, so left.
            boolean isLeftEdge = categoryPosition != 0 && position >= categoryPosition && (challengePosition == 0 || position <= challengePosition) ?
                    (swapParity ? position % 2 == 0 : position % 2 != 0) :
                    (swapParity ? position % 2 != 0 : position % 2 == 0);
            // The left column gets the 20dp gap on its outer (left) side and 7dp inside; the right
            // column mirrors this, so both outer gutters match.
            if (isLeftEdge) {
                itemView.setPadding(wideGap, verticalGap, narrowGap, verticalGap);
            } else {
                itemView.setPadding(narrowGap, verticalGap, wideGap, verticalGap);
            }
            Game game = getItem(position);
            itemView.setTag(game);
            // Holders are recycled across games, so the helper is handed the game of each bind.
            collectHelper.setGame(game);
            // The icon is reset from the stored flag on every bind, replacing whatever the
            // previous game left on it.
            ivCollect.setImageResource(game.isCollected() ? R.mipmap.ic_collect_sellected : R.mipmap.ic_collect_white);
            ImageLoader.load(activity, tagName, game.getBanner(), ivImg);
            ivMod.setVisibility(game.isCrack() ? View.VISIBLE : View.GONE);
            tvName.setText(game.getTitle());

            // 单击打开游戏，双击收藏
            ClickHelper.ofViews(ivImg).setDoubleClickCallback(new ClickHelper.DoubleClickCallback() {
                @Override
                public void onClick(View v) {
                    // Opens the game captured when this card was bound.
                    WebGameActivity.openGame(activity, game);
                    AnalyticsManager.getInstance().reportEvent("no9h0w");
                    if (SettingsPrefs.getInstance().startedToday) {
                        AnalyticsManager.getInstance().reportEvent("5vhadp",true);
                    }else {
                        AnalyticsManager.getInstance().reportEvent("1ktkn7", true);
                    }
                }

                @Override
                public void onDoubleClick(View v) {
                    // Collecting needs a signed-in user; guests go to login with a toast and
                    // nothing is collected.
                    if (!UserManager.getInstance().hasUser()) {
                        activity.openActivity(LoginActivity.class);
                        ToastUtils.showToast(activity.getResources().getString(R.string.collect_after_login));
                        return;
                    }
                    if (game.isCollected()) {
                        // Uncollecting asks first; confirming performs the same collect-icon click
                        // used when collecting.
                        DialogUtils.showConfirmDialog(activity, activity.getResources().getString(R.string.uncollect_tip), (dialog, which) -> ivCollect.performClick());
                    } else {
                        AnalyticsManager.getInstance().reportEvent("61yiv0");
                        if (SettingsPrefs.getInstance().startedToday) {
                            AnalyticsManager.getInstance().reportEvent("n8apgy",true);
                        }else {
                            AnalyticsManager.getInstance().reportEvent("r46zqa", true);
                        }
                        if (clickListener != null) {
                            clickListener.onCollected();
                        }
                        ivCollect.setTag(v);
                        ivCollect.performClick();
                    }
                }
            });
            // Click callbacks are set again on every bind, so position and game refer to the item
            // currently shown.
            ClickHelper helper = ClickHelper.ofViews(ivZoomIn, ivMod);
            helper.setInterval(200);
            helper.setClickCallback(v -> {
                switch (v.getId()) {
                    case R.id.ivZoomIn:
                        if (clickListener != null){
                            clickListener.onZoomClick(position, itemView);
                        }
                        break;
                    case R.id.ivMod:
                        if (!UserManager.getInstance().hasUser()) {
                            activity.openActivity(LoginActivity.class);
                            ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                            break;
                        }
                        AnalyticsManager.getInstance().reportEvent("urw4j5");
                        AnalyticsManager.getInstance().reportEvent("hamvki",true);
                        // VIP users, or users subscribed to this game, open a separate Game
                        // pointing at the crack URL, with the id suffixed (id 42 becomes 42_mod)
                        // and the same orientation; everyone else sees the VIP dialog.
                        if (UserManager.getInstance().isVip() || game.isSubscribed()) {
                            Game crackGame = new Game();
                            crackGame.setIsLandscape(game.getIsLandscape());
                            crackGame.setId(game.getId() + "_mod");
                            crackGame.setGameUrl(game.getCrackUrl());
                            WebGameActivity.openGame(activity, crackGame);
                        } else {
                            AnalyticsManager.getInstance().reportEvent("mfcuif");
                            AnalyticsManager.getInstance().reportEvent("k2n3we",true);
                            new VipDialog(activity, game).show();
                        }
                        break;
                }
            });
        }

    }

    /**
     * Full-width strip of recommend game icons inside a white FrameLayout padded 7dp top and
     * bottom.
     */
    class RecommendHolder extends BaseHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.gameContainer)
        LinearLayout gameContainer;
        @BindView(R.id.topLine)
        View topLine;
        @BindView(R.id.bottomLine)
        View bottomLine;

        public RecommendHolder() {
            super(new FrameLayout(activity));
            itemView.setBackgroundColor(0xFFFFFFFF);
            itemView.setPadding(0, DisplayUtils.dpToPx(7), 0, DisplayUtils.dpToPx(7));
            View view = View.inflate(activity, R.layout.layout_horizental_game, null);
            ((FrameLayout) itemView).addView(view);
            // Binding against the wrapper only works after the strip layout has been added;
            // otherwise the required lookups would throw.
            ButterKnife.bind(this, itemView);
            tvTitle.setText(R.string.recommend_game);
            topLine.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        }

        @Override
        public void bind(int position) {
            // With no recommend games the strip keeps whatever icons it already had.
            if (recommendGames == null || recommendGames.isEmpty()) {
                return;
            }
            gameContainer.removeAllViews();
            int right = DisplayUtils.dpToPx(8);
            int widthAndHeight = DisplayUtils.dpToPx(90);
            int size = recommendGames.size();
            for (int i = 0; i < size; i++) {
                Game game = recommendGames.get(i);
                if (TextUtils.isEmpty(game.getBanner())) continue;
                View view = createIcon(game, right);
                ClickHelper helper = ClickHelper.ofViews(view);
                helper.setInterval(200);
                helper.setClickCallback(view1 -> {
                    AnalyticsManager.getInstance().reportEvent("5a00ip");
                    if (SettingsPrefs.getInstance().startedToday) {
                        AnalyticsManager.getInstance().reportEvent("t8lqtz",true);
                    }else {
                        AnalyticsManager.getInstance().reportEvent("bbwq9q", true);
                    }
                    WebGameActivity.openGame(activity, (Game) view1.getTag());
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthAndHeight, widthAndHeight);
                // The first icon actually added gets a 14dp lead margin, less than the header
                // strip's 20dp.
                params.leftMargin = gameContainer.getChildCount() == 0 ? DisplayUtils.dpToPx(14) : 0;
                params.rightMargin = right;
                gameContainer.addView(view, params);
            }
        }
    }

    /**
     * Row of category radio buttons built from the "cate" list in the row's Game extras; the
     * chosen id carries over when the buttons are rebuilt.
     */
    class CategoryHolder extends BaseHolder {
        @BindView(R.id.cateContainer)
        RadioGroup cateContainer;
        /**
         * Hash of the last category list built; a matching hash skips the rebuild.
         */
        int lastHash;
        /**
         * Starts as "0", so on the first build a category whose id is "0" is checked.
         */
        private String selectedId = "0";

        public CategoryHolder() {
            super(inflate(R.layout.item_category));
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position) {
            // Recorded before the empty check, so even a hidden row starts the flipped-parity
            // range for cards.
            categoryPosition = position;
            Game game = getItem(position);
            List<IdTitle> extra = (List<IdTitle>) game.getExtra("cate");
            if (extra == null || extra.isEmpty()) {
                // A missing or empty category list hides the whole row.
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            // A list with the same hash keeps the current buttons, checked state and listener.
            if (extra.hashCode() == lastHash) {
                return;
            }
            lastHash = extra.hashCode();
            // Detached first because adding a checked button makes RadioGroup report a change;
            // without this, rebuilding would fire onCategoryChanged.
            cateContainer.setOnCheckedChangeListener(null);
            cateContainer.removeAllViews();
            int size = extra.size();
            int right = DisplayUtils.dpToPx(8);
            for (int i = 0; i < size; i++) {
                IdTitle idTitle = extra.get(i);
                RadioButton radioButton = (RadioButton) View.inflate(activity, R.layout.rb_index_cate, null);
                // Button ids are list indexes, so the listener maps checkedId straight back: the
                // third button has id 2 and reads extra.get(2).
                radioButton.setId(i);
                radioButton.setChecked(selectedId.equals(idTitle.getId()));
                radioButton.setTag(idTitle);
                radioButton.setText(idTitle.getTitle());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = i == 0 ? DisplayUtils.dpToPx(5) : 0;
                params.rightMargin = right;
                cateContainer.addView(radioButton, params);
            }
            cateContainer.setOnCheckedChangeListener((group, checkedId) -> {
                IdTitle idTitle = extra.get(checkedId);
                selectedId = idTitle.getId();
                if (clickListener != null) {
                    clickListener.onCategoryChanged(idTitle);
                }
            });
            // Posted so the group's height is read after layout; the row's minimum height is then
            // pinned to it.
            cateContainer.post(() -> itemView.setMinimumHeight(cateContainer.getHeight()));
        }
    }

    /**
     * Full-width pager of challenge moments from the row's Game, sized to show most of the current
     * page and a slice of the next, plus a right-side area that advances the pager.
     */
    class ChallengeHolder extends BaseHolder {

        private BaseAdapter<Moment> momentAdapter;
        @BindView(R.id.viewPager)
        ViewPager2 viewPager;
        @BindView(R.id.itemRight)
        View itemRight;
        private int lastItemHash;

        public ChallengeHolder() {
            super(inflate(R.layout.item_challenge));
            new HashMap<>();
            momentAdapter = new MomentAdapter(this, activity);
            ButterKnife.bind(this, itemView);
            // Keeps up to 5 pages on each side laid out, so the transformer has neighbours to
            // scale.
            viewPager.setOffscreenPageLimit(5);
            viewPager.setPageTransformer(new ViewPager2.PageTransformer() {

                private float minScale = 0.9f;
                // 未选择的item透明度
                private float minAlpha = 0.8f;

                private int maxDistance = 2;

                @Override
                public void transformPage(@NonNull View page, float position) {
                    // Pages more than 2 positions from the centre keep their last transform.
                    if (Math.abs(position) > maxDistance) {
                        return;
                    }
                    // position用于描述页面滑动的程度,它随着页面的滑动逐渐变化

                    float pageHeight = page.getHeight();
                    float pageWidth = page.getWidth();

                    // 动画大小
                    float scale = Math.max(minScale, 1 - Math.abs(position));

                    // 缩放大小对两侧view的偏移
                    float vertMargin = pageHeight * (1 - scale) / 2;
                    float horzMargin = pageWidth * (1 - scale) / 2;

                    // Center the image and keep the gap regardless of the view's size.
                    // 使view向屏幕中间靠拢,即产生间距保持效果
                    page.setPivotY(0.5f * pageHeight);
                    page.setPivotX(0.5f * pageWidth);
                    // Side pages are pulled toward the centre. Example: position -0.5 on a
                    // 1000×600 page gives scale 0.9, horzMargin 50 and vertMargin 30, so
                    // translationX is 50 - 15 = 35px.
                    if (position < 0) {
                        page.setTranslationX(horzMargin - vertMargin / 2);
                    } else if (position > 0) {
                        page.setTranslationX(-horzMargin + vertMargin / 2);
                    }

                    // 动画大小效果
                    page.setScaleX(scale);
                    // The same scale drives alpha linearly: scale 0.9 gives 0.8, 0.95 gives 0.9, 1
                    // gives 1.
                    page.setScaleY(scale);

                    // 动态alpha
                    page.setAlpha(minAlpha + (scale - minScale) / (1 - minScale) * (1 - minAlpha));

                }
            });
            /**
             * 根据屏幕的宽度计算需要显示到旁边item宽度(显示当前item的5/6，旁边item1/6)
             */
            int viewPagerWidth = (int) (0.833333333f * (activity.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(20)))
                    + DisplayUtils.dpToPx(10);
            // Example: 1080px screen at density 3: 0.8333 × (1080 - 60) + 30 is about 879px wide,
            // and 0.5866 × (879 - 168) gives 417px tall; the right area gets the same height.
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.width = viewPagerWidth;
            params.height = (int) (0.5866307f * (viewPagerWidth - DisplayUtils.dpToPx(56)));
            ViewGroup.LayoutParams rightParam = itemRight.getLayoutParams();
            rightParam.height = params.height;
            // Applies the new width and height.
            viewPager.requestLayout();
        }

        @Override
        public void bind(int position) {
            // Recorded before the hash check, so the parity range stays current even when the
            // pager is not refreshed.
            challengePosition = position;
            Game game = getItem(position);
            // The same Game hash as last time skips resetting the adapter, so the current page is
            // kept.
            if (game.hashCode() == lastItemHash) {
                return;
            }
            lastItemHash = game.hashCode();
            List<Moment> moments = game.getMoments();
            momentAdapter.setData(moments);
            viewPager.setAdapter(momentAdapter);
            // Each touch-down moves one page forward until the last moment; with 3 moments and
            // page 2 showing, nothing moves. Returning true consumes every touch on this area.
            itemRight.setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int currentItem = viewPager.getCurrentItem();
                    if (currentItem < momentAdapter.getItemCount() - 1) {
                        viewPager.setCurrentItem(currentItem + 1);
                    }
                }
                return true;
            });
        }

    }

    /**
     * Host callbacks for card zoom taps, collects started by a double tap, and category tab
     * changes.
     */
    public interface ClickListener {
        void onZoomClick(int position, View view);

        void onCollected();

        void onCategoryChanged(IdTitle idTitle);
    }

    /**
     * Called with the first bound card's view after its post runs; see postBindListener.
     */
    public interface BindListener {
        void onBound(View itemView);
    }

}
