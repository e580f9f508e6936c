/*
 * A card for one game. It shows a banner over a blurred copy of itself, the title, an optional
 * description, a like count, and mod, rank and VIP badges, and a video view can be added into it.
 * setGame() supplies the activity and game that every click, guide and like update depends on, so
 * it must run first. Clicks go through a single ClickHelper and are sorted by view id. Playing
 * opens WebGameActivity with this card as its game-end listener, and a long enough session may
 * lead to a rating prompt. showGuide() starts a dialog chain (swipe, then rank, then mod), where
 * each step checks its prefs flag and whether its badge is shown, and the chain ends in
 * onGuideDone().
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import xyz.doikki.videoplayer.player.VideoView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prirara.taper.R;
import com.prirara.taper.bean.Game;
import com.prirara.taper.callback.IntCallback;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.CallbackRegistry;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.MainActivity;
import com.prirara.taper.ui.activity.WebGameActivity;
import com.prirara.taper.ui.dialog.Guide.GameModGuideDialog;
import com.prirara.taper.ui.dialog.Guide.IndexRankGuideDialog;
import com.prirara.taper.ui.dialog.Guide.SwipeGameGuideDialog;
import com.prirara.taper.ui.dialog.VipDialog;
import com.prirara.taper.util.BlurUtils;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DialogUtils;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.TimeFormatter;

import java.util.Random;

public class IndexGameCardView extends RadiusFrameLayout implements WebGameActivity.GameEndListener {
    /**
     * Key under which onGameEnd looks for a callback in CallbackRegistry.
     */
    public static final String GAME_END = "game_end";
    /**
     * Passed to ImageLoader.loadWithCache together with the banner URL.
     */
    private static final String TAG = IndexGameCardView.class.getSimpleName();
    @BindView(R.id.blur)
    ImageView blur;
    @BindView(R.id.item)
    View item;
    @BindView(R.id.ivImg)
    ImageView ivImg;
    @BindView(R.id.ivMod)
    ImageView ivMod;
    @BindView(R.id.ivVip)
    ImageView ivVip;
    @BindView(R.id.ivRankTag)
    ImageView ivRankTag;
    @BindView(R.id.icMute)
    ImageView icMute;
    @BindView(R.id.videoContainer)
    FrameLayout videoContainer;
    @BindView(R.id.layoutInfo)
    View layoutInfo;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvLikeCount)
    TextView tvLikeCount;
    protected BaseActivity mActivity;
    protected Game mGame;
    protected IndexGameCardCallback mListener;
    /**
     * While false, taps on the item are ignored. performBack makes a tap send a back key to the
     * activity instead of playing.
     */
    protected boolean doClick;
    protected boolean performBack;
    /**
     * The padding realignment after the image loads runs only while this is true and resetText is
     * false.
     */
    private boolean scaleImage;
    /**
     * Set once the realignment has run, so it happens at most once for this card.
     */
    private boolean resetText;
    /**
     * Set when the VIP dialog is opened from the badge, so the next gain of window focus reruns
     * setGame() and refreshes the badges.
     */
    private boolean autoRefresh;
    /**
     * Moves the like count randomly: each run adds or subtracts 0 to 9, clamps the stored value at
     * 0 and posts itself again after 5 s. For example, 120 likes, a change of 7 and an add gives
     * 127.
     */
    private Runnable mRunnable = new Runnable() {
        Random random = new Random();

        @Override
        public void run() {
            // The self-rescheduling loop stops once the game or the count view is null.
            if (mGame != null && tvLikeCount != null) {
                int likeCount = mGame.getLikes();
                int change = random.nextInt(10);
                likeCount = random.nextBoolean() ? likeCount + change : likeCount - change;
                mGame.setLikes(Math.max(0, likeCount));
                if (tvLikeCount != null)
                    tvLikeCount.setText(String.format(getResources().getString(R.string.like_count), likeCount));
                postDelayed(mRunnable, 5000L);
            }
        }
    };

    public IndexGameCardView(@NonNull Context context) {
        super(context);
    }

    public IndexGameCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexGameCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both buttons mark the app as scored, so onGameEnd never prompts again. Only the positive
     * button also opens the app market.
     */
    private void rate() {
        final Resources resources = mActivity.getResources();
        DialogUtils.showDialog(mActivity, null, resources.getString(R.string.review_tips), resources.getString(R.string.review), (dialog, which) -> {
            SettingsPrefs.getInstance().setScored(true);
            TimeFormatter.openAppMarket(mActivity);
        }, resources.getString(R.string.no_thank), (dialog, which) -> SettingsPrefs.getInstance().setScored(true));
    }

    /**
     * Last step of the guide chain: on dismiss it releases the user state and reports that the
     * guide is done.
     */
    private void showGameModeGuide() {
        GameModGuideDialog dialog = new GameModGuideDialog(mActivity, ivMod);
        dialog.setOnDismissListener(dialog1 -> {
            ((MainActivity) mActivity).onUserStateChanged(false);
            if (mListener != null) mListener.onGuideDone();
        });
        dialog.show();
    }

    /**
     * When dismissed, it moves on to the mod guide if that flag is set and the mod badge is
     * visible, and otherwise ends the chain.
     */
    private void showIndexRankGuide() {
        IndexRankGuideDialog dialog = new IndexRankGuideDialog(mActivity, ivRankTag);
        dialog.setOnDismissListener(dialog1 -> {
            if (SettingsPrefs.getInstance().isGameModGuideShown() && ivMod.isShown()) {
                showGameModeGuide();
            } else {
                ((MainActivity) mActivity).onUserStateChanged(false);
                if (mListener != null) mListener.onGuideDone();
            }
        });
        dialog.show();
    }

    /**
     * First step of the chain. It clears its own flag on dismiss and hands off to the next guide
     * whose flag is set and whose badge is visible.
     */
    private void showSwipeGameGuide() {
        SwipeGameGuideDialog dialog = new SwipeGameGuideDialog(mActivity);
        dialog.setOnDismissListener(dialog1 -> {
            SettingsPrefs.getInstance().setIndexSwipeGuideShown(false);
            if (SettingsPrefs.getInstance().isIndexRankGuideShown() && ivRankTag.isShown()) {
                showIndexRankGuide();
            } else if (SettingsPrefs.getInstance().isGameModGuideShown() && ivMod.isShown()) {
                showGameModeGuide();
            } else {
                ((MainActivity) mActivity).onUserStateChanged(false);
                if (mListener != null) mListener.onGuideDone();
            }
        });
        dialog.show();
    }

    /**
     * Shows the mute icon in the saved mute state and widens the info block's side padding to 25
     * dp so it clears the video controls.
     */
    public void addVideo(VideoView view) {
        icMute.setVisibility(View.VISIBLE);
        icMute.setSelected(SettingsPrefs.getInstance().isVideoMuted());
        videoContainer.addView(view);
        layoutInfo.setPadding(DisplayUtils.dpToPx(25), layoutInfo.getPaddingTop(), DisplayUtils.dpToPx(25), layoutInfo.getPaddingBottom());
    }

    /**
     * Needs setGame() first. For example, 5 likes with change 8 and add false gives -3, which is
     * stored and shown as 0.
     */
    public void changeLikeCount(int change, boolean add) {
        int likeCount = mGame.getLikes();
        likeCount = add ? likeCount + change : likeCount - change;
        if (likeCount < 0) likeCount = 0;
        mGame.setLikes(likeCount);
        if (tvLikeCount != null)
            tvLikeCount.setText(String.format(getResources().getString(R.string.like_count), likeCount));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Reset before binding, so the image always uses CENTER_CROP here.
        scaleImage = false;
        ButterKnife.bind(this);
        if (!scaleImage) ivImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // One handler serves all five views, with a 500 ms interval set on the helper.
        ClickHelper helper = ClickHelper.ofViews(item, ivMod, ivVip, ivRankTag, icMute);
        helper.setInterval(500L);
        helper.setClickCallback(v -> {
            switch (v.getId()) {
                case R.id.icMute:
                    if (mListener != null) {
                        // The listener toggles mute and returns the new state, which drives the
                        // icon's selected look.
                        icMute.setSelected(mListener.onMuteChange());
                    }
                    break;
                case R.id.item:
                    if (doClick) {
                        if (performBack) {
                            // Passes a null KeyEvent, so the activity's handler must not read the
                            // event.
                            mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
                        } else {
                            onItemClick();
                        }
                    }
                    break;
                case R.id.ivMod:
                    // These events are reported on every mod tap, before the access check.
                    AnalyticsManager.getInstance().reportEvent("urw4j5");
                    AnalyticsManager.getInstance().reportEvent("hamvki", true);
                    // VIP users or subscribers get a derived Game that has the same orientation,
                    // the crack URL, and an id with "_mod" added (id "42" becomes "42_mod").
                    if (UserManager.getInstance().isVip() || mGame.isSubscribed()) {
                        Game game = new Game();
                        game.setIsLandscape(mGame.getIsLandscape());
                        game.setId(mGame.getId() + "_mod");
                        game.setGameUrl(mGame.getCrackUrl());
                        playGame(game);
                    } else {
                        AnalyticsManager.getInstance().reportEvent("mfcuif");
                        AnalyticsManager.getInstance().reportEvent("k2n3we", true);
                        // Everyone else gets the VIP dialog for this game.
                        new VipDialog(mActivity, mGame).show();
                    }
                    break;
                case R.id.ivRankTag:
                    if (mListener != null) {
                        mListener.onShowRank(this);
                    }
                    break;
                case R.id.ivVip:
                    AnalyticsManager.getInstance().reportEvent("bzl0z9");
                    AnalyticsManager.getInstance().reportEvent("w0teme", true);
                    // Refresh the card once focus returns from the dialog.
                    autoRefresh = true;
                    new VipDialog(mActivity, null).show();
                    break;
            }
        });
    }

    @Override
    public void onGameEnd(long playTime, String score) {
        // A registered callback that returns true consumes the end event and skips the rating
        // logic. Its result must be a Boolean.
        CallbackRegistry.ArgsCallback callbackDescriptor = CallbackRegistry.getInstance().getCallback(GAME_END);
        if (callbackDescriptor != null && (Boolean) callbackDescriptor.invoke(playTime)) {
            return;
        }
        // played longer than 3 minutes
        if (playTime > 180000L) {
            // Once the user has rated or declined, no further prompt appears.
            if (SettingsPrefs.getInstance().isScored()) return;
            // 2 days
            if (System.currentTimeMillis() - SettingsPrefs.getInstance().getFirstLaunchMillis() >= 172800000L) {
                rate();
            }
        }
    }

    public void onItemClick() {
        // Plays the card's own game.
        playGame(mGame);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Runs only once after a VIP dialog, because the flag is cleared right away.
        if (hasWindowFocus && autoRefresh) {
            setGame(mActivity, mGame);
            autoRefresh = false;
        }
    }

    /**
     * A null game falls back to the card's game. Passing this as listener is what routes the
     * session end to onGameEnd.
     */
    public void playGame(Game game) {
        WebGameActivity.openGame(mActivity, game == null ? mGame : game, this);
    }

    public void setDoClick(boolean doClick) {
        this.doClick = doClick;
    }

    /**
     * Must run before any click, guide or like change, because those use mActivity and mGame.
     */
    public void setGame(BaseActivity activity, Game game) {
        mActivity = activity;
        mGame = game;
        // Light grey placeholder, replaced by the blurred banner once it loads.
        ivImg.setBackgroundColor(0xFFF6F6F6);
        String url = game.getBanner();
        // Stays hidden until addVideo() inserts a player.
        icMute.setVisibility(View.INVISIBLE);
        ImageLoader.loadWithCache(getContext(), TAG, url, ivImg, 40, new RequestListener<Drawable>() {
            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (resource != null) {
                    // Assumes Glide delivers a BitmapDrawable, and any other drawable type throws
                    // here.
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    // The banner is scaled down to 80x142 and then blurred with radius 4. The
                    // result serves as both the image background and the blur layer.
                    bitmap = BlurUtils.blurBitmap(getContext(), Bitmap.createScaledBitmap(bitmap, 80, 142, false), 4f);
                    BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    ivImg.setBackgroundDrawable(drawable);
                    blur.setImageBitmap(bitmap);
                }
                if (!resetText && scaleImage) {
                    // Posted so that ivImg and layoutInfo have their laid-out sizes.
                    layoutInfo.post(() -> {
                        Drawable drawable = ivImg.getDrawable();
                        if (drawable != null) {
                            int width = drawable.getIntrinsicWidth();
                            int height = drawable.getIntrinsicHeight();
                            // For example, a 720x1280 image in a view 1600 high draws 900 wide.
                            // With layoutInfo 1080 wide, leftRight is 90 and each side gets 10 dp
                            // plus 90.
                            float drawWidth = (float) width / height * ivImg.getHeight();
                            int leftRight = (int) (layoutInfo.getWidth() - drawWidth) / 2;
                            int padding = DisplayUtils.dpToPx(10) + leftRight;
                            layoutInfo.setPadding(padding, layoutInfo.getPaddingTop(), padding, layoutInfo.getPaddingBottom());
                            // Shares the side margin with any registered int callback so other
                            // views can line up.
                            IntCallback callback = CallbackRegistry.getInstance().getIntCallback();
                            if (callback != null) {
                                callback.accept(leftRight);
                            }
                            resetText = true;
                        }
                    });
                }
                // Returning false lets Glide still put the drawable into ivImg.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        });
        tvName.setText(game.getTitle());
        String desc = game.getDesc();
        tvDesc.setText(desc);
        // A view with an empty description takes no space.
        if (TextUtils.isEmpty(desc)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
        }
        tvLikeCount.setText(String.format(getResources().getString(R.string.like_count), game.getLikes()));
        // INVISIBLE keeps the layout stable, and isShown() on these badges gates the guide steps.
        ivMod.setVisibility(game.isCrack() ? View.VISIBLE : View.INVISIBLE);
        ivRankTag.setVisibility(game.isRank() ? View.VISIBLE : View.INVISIBLE);
        // The VIP badge shows only to users who are not VIP.
        ivVip.setVisibility(UserManager.getInstance().isVip() ? View.INVISIBLE : View.VISIBLE);
    }

    public void setIndexGameCardListener(IndexGameCardCallback listener) {
        mListener = listener;
    }

    /**
     * Cross-fades: for example, alpha 0.25 gives the blur layer 0.75 and the info block and VIP
     * badge 0.25.
     */
    public void setInfoAlpha(float alpha) {
        blur.setAlpha(1f - alpha);
        layoutInfo.setAlpha(alpha);
        ivVip.setAlpha(alpha);
    }

    public void setPerformBack(boolean performBack) {
        this.performBack = performBack;
    }

    /**
     * Uses INVISIBLE, not GONE, so layout is kept while every overlay and badge is hidden, and the
     * guides then skip these badges.
     */
    public void setSimpleMode(boolean simpleMode) {
        int gone = simpleMode ? View.INVISIBLE : View.VISIBLE;
        layoutInfo.setVisibility(gone);
        ivRankTag.setVisibility(gone);
        ivMod.setVisibility(gone);
        icMute.setVisibility(gone);
        ivVip.setVisibility(gone);
    }

    /**
     * Only the first pending guide starts, after 500 ms, and the dialogs chain on from there. If
     * no flag applies, nothing runs and onGuideDone() is never called.
     */
    public void showGuide() {
        if (SettingsPrefs.getInstance().isIndexSwipeGuideShown()) {
            ((MainActivity) mActivity).onUserStateChanged(true);
            postDelayed(() -> showSwipeGameGuide(), 500);
        } else if (SettingsPrefs.getInstance().isIndexRankGuideShown() && ivRankTag.isShown()) {
            ((MainActivity) mActivity).onUserStateChanged(true);
            ivRankTag.postDelayed(() -> showIndexRankGuide(), 500);
        } else if (SettingsPrefs.getInstance().isGameModGuideShown() && ivMod.isShown()) {
            ((MainActivity) mActivity).onUserStateChanged(true);
            ivMod.postDelayed(() -> showGameModeGuide(), 500);
        }
    }

    /**
     * Host hooks for rank display, mute toggling and the end of the guide chain, plus video and
     * zoom notifications.
     */
    public interface IndexGameCardCallback {
        void onShowRank(IndexGameCardView view);

        void requestPlayVideo();

        boolean onMuteChange();

        void onVideoStatusChange(boolean isVideoStart);

        void zoomOut();

        void onGuideDone();
    }
}
