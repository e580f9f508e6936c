/*
 * A video game card that plays or pauses its video on a single tap and collects the game on a
 * double tap. It also offers a share menu and can show a share guide after a long play. It extends
 * IndexGameCardView: onFinishInflate wires the click handlers and Lottie image loading, and
 * setGame rebuilds a GameLikeCollectHelper over the collect and like icons. onItemClick either
 * asks the listener to start a video or toggles the VideoView in videoContainer. Across these
 * paths, ivPlay is shown while a video is paused or can be started, and the ready flag in
 * SettingsPrefs follows the playing state.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import xyz.doikki.videoplayer.player.VideoView;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.prirara.taper.R;
import com.prirara.taper.bean.Game;
import com.prirara.taper.helper.GameLikeCollectHelper;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.ShareHelper;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.dialog.Guide.ShareGameGuidePop;
import com.prirara.taper.ui.dialog.OptionPop;
import com.prirara.taper.ui.dialog.ShareGameDialog;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DialogUtils;

import java.io.InputStream;

public class IndexGameCardView_VideoPause extends IndexGameCardView {

    @BindView(R.id.ivCollect)
    LottieAnimationView ivCollect;
    @BindView(R.id.ivLike)
    LottieAnimationView ivLike;
    @BindView(R.id.ivShare)
    View ivShare;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;

    @BindView(R.id.itemMenu)
    View itemMenu;

    @BindView(R.id.ivZoomOut)
    ImageView ivZoomOut;

    /**
     * Replaced with a new helper on every setGame call, including the refresh callback's own
     * re-entry into setGame.
     */
    private GameLikeCollectHelper mGameLikeHelper;

    public IndexGameCardView_VideoPause(@NonNull Context context) {
        super(context);
    }

    public IndexGameCardView_VideoPause(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexGameCardView_VideoPause(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addVideo(VideoView mPlayer) {
        super.addVideo(mPlayer);

        // Once a player is attached, the play icon is hidden, because playback is now controlled
        // by tapping the card.
        ivPlay.setVisibility(INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The zoom-out button is hidden here, although its click case below is still wired.
        ivZoomOut.setVisibility(GONE);
        ClickHelper.ofViews(item).setDoubleClickCallback(new ClickHelper.DoubleClickCallback() {
            @Override
            public void onClick(View view) {
                // doClick and performBack come from the base card. With performBack set, a tap
                // acts as the activity's back key instead of toggling playback.
                if (doClick) {
                    if (performBack) {
                        mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
                    } else {
                        onItemClick();
                    }

                }
            }

            @Override
            public void onDoubleClick(View view) {
                // Collecting happens at once, but uncollecting asks for confirmation first. Both
                // go through ivCollect.performClick, so the collect icon's own click handling does
                // the work.
                if (mGame.isCollected()) {
                    DialogUtils.showConfirmDialog(mActivity, mActivity.getResources().getString(R.string.uncollect_tip),
                            (dialog, which) -> {
                                ivCollect.performClick();
                            });
                } else {
                    ivCollect.performClick();
                }
            }
        });
        ClickHelper clickHelper = ClickHelper.ofViews(ivCollect, ivLike, ivShare, ivZoomOut);
        clickHelper.setInterval(200L);
        clickHelper.setClickCallback(v -> {
            // Only share and zoom-out have cases, so taps on ivCollect and ivLike do nothing in
            // this callback.
            switch (v.getId()) {
                case R.id.ivShare:
                    // Tapping share dismisses any visible share guide. Clearing the guide flag
                    // means later game ends no longer show the guide.
                    if (mShareGamePop != null && mShareGamePop.isShowing()) {
                        mShareGamePop.dismiss();
                        mShareGamePop = null;
                    }
                    SettingsPrefs.getInstance().setShareGameGuideShown(false);
                    AnalyticsManager.getInstance().reportEvent("c4plih");
                    AnalyticsManager.getInstance().reportEvent("d1dtvs", true);

                    // The option popup is built once and reused, so its options, listener and
                    // offset are set only on the first tap.
                    if (mPop == null) {
                        mPop = new OptionPop(v);
                        mPop.setOptions(new String[]{getResources().getString(R.string.share_to_moment),
                                getResources().getString(R.string.share_to_friends)});
                        mPop.setListener((pop, index, item) -> {
                            pop.dismiss();
                            // Index 0 is the first option (share_to_moment) and opens
                            // ShareGameDialog for the current game. Any other index opens the
                            // generic share dialog with default ShareParams.
                            if (index == 0) {
                                ShareGameDialog dialog = new ShareGameDialog(mActivity);
                                dialog.setGame(mGame);
                                dialog.show();
                            } else {
                                AnalyticsManager.getInstance().reportEvent("z7rpip");
                                AnalyticsManager.getInstance().reportEvent("daiifu", true);

                                ShareHelper.showShareDialog(mActivity, new ShareHelper.ShareParams());
                            }
                        });
                        // For example, a 40×40 share button gives an offset of (-20, -112),
                        // placing the popup above and left of the button.
                        mPop.setOffset(-v.getWidth() / 2, (int) (-v.getHeight() * 2.8));
                    }

                    mPop.show();
                    break;
                case R.id.ivZoomOut:
                    if (mListener != null) {
                        mListener.zoomOut();
                    }
                    break;
            }
        });

        // Lottie image assets are loaded by file name from the app's assets. Any failure yields a
        // null bitmap instead of an exception, and try-with-resources closes the stream.
        ImageAssetDelegate assetDelegate = asset -> {
            try (InputStream inputStream = getContext().getAssets().open(asset.getFileName())) {
                return BitmapFactory.decodeStream(inputStream);
            } catch (Exception e) {
                return null;
            }
        };

        // Both icons share one delegate, so they resolve image assets the same way.
        ivCollect.setImageAssetDelegate(assetDelegate);
        ivLike.setImageAssetDelegate(assetDelegate);
    }

    /**
     * Set only while a share guide was shown from onGameEnd, and cleared when it is dismissed.
     */
    private ShareGameGuidePop mShareGamePop;

    @Override
    public void onGameEnd(long playTime, String score) {
        // The guide replaces the base end-of-game handling only when playTime exceeds 180000 and
        // the guide flag is still set. Otherwise super.onGameEnd runs.
        if (playTime > 180000 && SettingsPrefs.getInstance().isShareGameGuideShown()) {
            mShareGamePop = new ShareGameGuidePop(ivShare);
            mShareGamePop.showGuide();
            // Any later layout change of the card dismisses the guide. A new listener is added
            // each time the guide is shown.
            addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                if (mShareGamePop != null && mShareGamePop.isShowing()) {
                    mShareGamePop.dismiss();
                    mShareGamePop = null;
                }
            });

        } else {
            super.onGameEnd(playTime, score);
        }
    }

    private OptionPop mPop;

    /**
     * Overridden as empty, so the base card's guide is never shown on this card.
     */
    @Override
    public void showGuide() {

    }

    @Override
    public void onItemClick() {
        // With no player attached yet, a game with a video URL asks the listener to start
        // playback. The ready flag is set even when there is no listener.
        if (videoContainer.getChildCount() == 0) {
            if (!TextUtils.isEmpty(mGame.getVideoUrl())) {
                if (mListener != null) {
                    mListener.requestPlayVideo();
                }
                SettingsPrefs.getInstance().setReady(true);
            }
        } else {
            View view = videoContainer.getChildAt(0);
            // Anything other than a VideoView in the container is ignored.
            if (!(view instanceof VideoView)) {
                return;
            }
            VideoView videoPlayer = (VideoView) view;
            // The tap event is always reported, and the second event depends on whether
            // SettingsPrefs.startedToday is set.
            AnalyticsManager.getInstance().reportEvent("3jzpms");
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("c8boz7", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("gzgbtx", true);
            }
            // pause records the new state. If the video was playing, it is paused, the play icon
            // is shown and ready is cleared. Otherwise it resumes, the icon is hidden and ready is
            // set. The listener then receives that state.
            boolean pause = false;
            if (videoPlayer.isPlaying()) {
                pause = true;
                ivPlay.setVisibility(VISIBLE);
                videoPlayer.pause();
                SettingsPrefs.getInstance().setReady(false);
            } else {
                ivPlay.setVisibility(INVISIBLE);
                videoPlayer.resume();
                SettingsPrefs.getInstance().setReady(true);
            }

            if (mListener != null) {
                mListener.onVideoStatusChange(pause);
            }

        }
    }

    @Override
    public void setGame(BaseActivity activity, Game game) {
        super.setGame(activity, game);
        // The helper drives the collect and like Lottie icons with white artwork for the current
        // game.
        mGameLikeHelper = new GameLikeCollectHelper(activity, ivCollect, ivLike);
        mGameLikeHelper.setWhiteIcons(true);
        mGameLikeHelper.setGame(game);
        mGameLikeHelper.setRefreshListener(new GameLikeCollectHelper.RefreshListener() {
            public boolean menuClickable() {
                return true;
            }

            @Override
            public void requestRefresh() {
                // A refresh runs setGame again with the card's current activity and game,
                // rebuilding the helper and the play icon state.
                setGame(mActivity, mGame);
            }
        });

        // The play icon is hidden when there is no video URL or during a fresh session, and shown
        // otherwise as a cue to tap.
        if (TextUtils.isEmpty(game.getVideoUrl())) {
            ivPlay.setVisibility(INVISIBLE);
        } else {
            if (SettingsPrefs.getInstance().isFreshSession()) {
                ivPlay.setVisibility(INVISIBLE);
            } else {
                ivPlay.setVisibility(VISIBLE);
            }

        }
    }

    @Override
    public void setInfoAlpha(float alpha) {
        // The blur fades opposite to the info. For example, alpha 0.3 gives the info and menu 0.3
        // and the blur 0.7.
        blur.setAlpha(1 - alpha);
        layoutInfo.setAlpha(alpha);
        itemMenu.setAlpha(alpha);
    }

    @Override
    public void setSimpleMode(boolean simple) {
        super.setSimpleMode(simple);
        // INVISIBLE keeps the menu's layout space, so switching to simple mode does not shift
        // other views.
        int visibility = simple ? INVISIBLE : VISIBLE;
        itemMenu.setVisibility(visibility);
    }
}
