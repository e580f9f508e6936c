/*
 * Drives the home screen game pager's slide-up leaderboard and its autoplaying preview video. It
 * intercepts the pager's touch stream and sorts each gesture into a page swipe or a vertical rank
 * drag. A rank drag moves the pager container up with a negative translationY while the rank panel
 * fades and scales in. setGame must be called whenever the shown game changes: it resets the
 * player, timers and flags, then schedules playback and simulated like ticks against the current
 * card. Rank data is cached on the Game, fetched through TaperApi when missing or on
 * pull-to-refresh, and bound into a three-slot podium plus a list of the remaining entries.
 */
package com.prirara.taper.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videoplayer.render.TextureRenderViewFactory;
import xyz.doikki.videoplayer.player.VideoView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.IndexPagerAdapter;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.game.IndexRankAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.Rank;
import com.prirara.taper.bean.User;
import com.prirara.taper.bean.result.RankResult;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.MainActivity;
import com.prirara.taper.ui.activity.social.UserInfoActivity;
import com.prirara.taper.ui.view.IndexGameCardView;
import com.prirara.taper.ui.view.JViewPager;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;
import com.prirara.taper.util.AnimationUtils2;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.VipNicknameUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class IndexRankHelper implements JViewPager.OnDispatchTouchListener {

    /**
     * One player instance for all cards; playVideo attaches it to whichever card is current, and
     * setGame releases it before the next game.
     */
    private VideoView player;
    /**
     * Captured on ACTION_DOWN and reused for the rest of that gesture, so the card the touch began
     * on is the one updated even if the page changes.
     */
    IndexGameCardView currentCard;
    /**
     * While true, onDispatchTouch returns at once and the pager receives no touch events through
     * it; onGuideDone or setGame clears it.
     */
    private boolean videoBlocked;
    /**
     * Per-game in-flight flag so repeated loadRank calls for one game start only one request;
     * entries are set back to false, not removed, when a request ends.
     */
    private Map<Game, Boolean> loadingGames = new HashMap<>();
    private IndexPagerAdapter pagerAdapter;
    private IndexRankAdapter rankAdapter;
    /**
     * Cast to MainActivity when a rank animation ends, so it must be a MainActivity whenever
     * animateRankOffset runs.
     */
    private BaseActivity activity;
    private Game game;
    /**
     * Set false when the card reports the video paused, so resume and updateRankOffset leave it
     * paused.
     */
    private boolean autoPlayEnabled = true;
    private RankScrollListener rankListener;
    /**
     * Copied from game.isRank in setGame; when false, vertical drags go back to the pager and the
     * rank panel does not move.
     */
    private boolean hasRank;

    /**
     * Posted with a delay by scheduleVideoPlay and removed whenever the game changes, the screen
     * pauses or playback is requested directly.
     */
    private final Runnable playRunnable = this::playVideo;
    /**
     * Like ticks applied for the current game; setGame resets it to 0.
     */
    private int likeCount = 0;

    /**
     * Simulates incoming likes: every 3000 ms it adds a random 0 to 9 to the current card's like
     * count, for at most 10 ticks per game.
     */
    private final Runnable likeRunnable = new Runnable() {
        Random random = new Random();

        @Override
        public void run() {
            // After 10 counted ticks the runnable stops rescheduling itself, ending the chain
            // until setGame or resume posts it again.
            if (likeCount >= 10) {
                return;
            }
            // Rescheduled before the card check, so a tick with no cached card is skipped without
            // being counted and the chain keeps polling.
            pager.postDelayed(likeRunnable, 3000);
            IndexGameCardView cardView = pagerAdapter.getCachedView(pager.getCurrentItem());
            if (cardView == null) {
                return;
            }
            likeCount += 1;
            cardView.changeLikeCount(random.nextInt(10), true);
        }
    };

    @BindView(R.id.pagerContainer)
    FrameLayout pagerContainer;
    @BindView(R.id.pager)
    JViewPager pager;
    @BindView(R.id.layoutRankTop)
    View layoutRankTop;
    @BindView(R.id.rankContainer)
    View rankContainer;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;

    @BindView(R.id.ivAvatar1)
    ImageView ivAvatar1;
    @BindView(R.id.tvName1)
    TextView tvName1;
    @BindView(R.id.tvScore1)
    TextView tvScore1;
    @BindView(R.id.ivAvatar2)
    ImageView ivAvatar2;
    @BindView(R.id.tvName2)
    TextView tvName2;
    @BindView(R.id.tvScore2)
    TextView tvScore2;
    @BindView(R.id.ivAvatar3)
    ImageView ivAvatar3;
    @BindView(R.id.tvName3)
    TextView tvName3;
    @BindView(R.id.tvScore3)
    TextView tvScore3;

    @BindView(R.id.myRank)
    View myRank;
    @BindView(R.id.tvNo)
    TextView tvNo;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.tvScore)
    TextView tvScore;


    /**
     * Receives events from the current card; setGame registers it on that card in a posted step.
     */
    private IndexGameCardView.IndexGameCardCallback cardCallback = new IndexGameCardView.IndexGameCardCallback() {
        @Override
        public void requestPlayVideo() {
            // Drops the pending delayed start so the video is not started a second time 400 ms
            // later.
            pager.removeCallbacks(playRunnable);
            playVideo();
        }

        @Override
        public void onGuideDone() {
            videoBlocked = false;
        }

        @Override
        public boolean onMuteChange() {
            // Flips the current mute state, saves the new value so later playVideo calls apply it,
            // and returns true when the video is now muted.
            boolean isMute = player.isMute();
            SettingsPrefs.getInstance().setVideoMuted(!isMute);
            player.setMute(!isMute);
            if (isMute) {
                AnalyticsManager.getInstance().reportEvent("tl81tp");
                AnalyticsManager.getInstance().reportEvent("o3nir1", true);
            } else {
                AnalyticsManager.getInstance().reportEvent("ugutst");
                AnalyticsManager.getInstance().reportEvent("6khf3q", true);
            }
            return !isMute;
        }

        @Override
        public void onVideoStatusChange(boolean isPause) {
            autoPlayEnabled = !isPause;
        }

        @Override
        public void onShowRank(IndexGameCardView cardView) {
            // rankOffset is computed lazily here and on ACTION_DOWN because it needs the laid-out
            // container height. Example: 226 dp is 678 px at density 3; with a 1800 px container,
            // rankOffset is 678 - 1800 = -1122 and the rank container gets height 1122.
            if (rankOffset == 0) {
                rankOffset = DisplayUtils.dpToPx(226f) - pagerContainer.getHeight();
                rankContainer.getLayoutParams().height = Math.abs(rankOffset);
                rankContainer.requestLayout();
            }
            // Animates the panel fully open from a closed state, then binds cached rank data or
            // fetches it.
            animateRankOffset(cardView, 0, rankOffset);
            loadRank(game, false);
        }

        @Override
        public void zoomOut() {

        }
    };


    /**
     * Filled lazily from DisplayUtils on the first touch; movement shorter than this still counts
     * as a tap.
     */
    int touchSlop;
    /**
     * Set when a drag starts while the container sits exactly at rankOffset, meaning the panel was
     * already fully open.
     */
    boolean isRankFullyOpen;
    boolean isDragging;
    PointF touchStart = new PointF();
    /**
     * Set when a drag that begins with the panel not fully open goes upward and is more vertical
     * than horizontal.
     */
    boolean isRankSwiping;
    /**
     * Read on ACTION_UP: a gesture shorter than 300 ms counts as a flick and toggles the panel
     * instead of snapping by position.
     */
    private long touchDownTime;
    private boolean isVerticalSwipe;
    /**
     * Negative pixel offset of the fully open position; 0 means not yet computed. The pager
     * container's translationY stays between rankOffset and 0.
     */
    private int rankOffset;

    @Override
    public void onDispatchTouch(JViewPager pager, MotionEvent ev) {
        if (videoBlocked) {
            return;
        }
        if (touchSlop == 0) {
            touchSlop = DisplayUtils.getTouchSlop(activity);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Clears the previous gesture's state so each touch is classified afresh.
                isDragging = false;
                isRankSwiping = false;
                isRankFullyOpen = false;
                isVerticalSwipe = false;
                touchStart.x = ev.getRawX();
                touchStart.y = ev.getRawY();
                touchDownTime = System.currentTimeMillis();
                if (rankOffset == 0) {
                    rankOffset = DisplayUtils.dpToPx(226f) - pagerContainer.getHeight();
                    rankContainer.getLayoutParams().height = Math.abs(rankOffset);
                    rankContainer.requestLayout();
                }

                currentCard = pagerAdapter.getCachedView(pager.getCurrentItem());
                if (currentCard != null) {
                    // Marks the press as a possible click on the card; ACTION_UP clears it if the
                    // touch became a drag.
                    currentCard.setDoClick(true);
                }

                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float eventX = ev.getRawX();
                float eventY = ev.getRawY();
                if (isDragging) {
                    if (isRankSwiping) {
                        if (!hasRank) {
                            // Without rank data the vertical gesture goes to the pager unchanged.
                            pager.superDispatchTouch(ev);
                            return;
                        }
                        // Absolute drag: the offset is the total distance from the down point, so
                        // moving up 500 px gives -500, which updateRankOffset then clamps.
                        updateRankOffset(currentCard, eventY - touchStart.y);
                        return;
                    }
                    if (isRankFullyOpen) {
                        if (!hasRank) {
                            pager.superDispatchTouch(ev);
                            return;
                        }
                        // Incremental drag from the current position; the start point moves to
                        // this event so each move adds only its own delta.
                        updateRankOffset(currentCard, pagerContainer.getTranslationY() + (eventY - touchStart.y));
                        touchStart.y = ev.getRawY();
                        return;
                    }
                } else {
                    // The first move at or past touchSlop fixes the gesture type; until then
                    // events reach the pager as normal.
                    isDragging = DisplayUtils.getCoordDistance(touchStart.x, touchStart.y, eventX, eventY) >= touchSlop;
                    if (isDragging) {
                        //全屏状态下
                        if (pagerContainer.getTranslationY() == rankOffset) {
                            isVerticalSwipe = true;
                            isRankFullyOpen = true;
                        } else {
                            // Vertical when the y distance exceeds the x distance; dx 10 with dy
                            // -40 is vertical and, being upward, starts a rank swipe.
                            isVerticalSwipe = Math.abs(eventX - touchStart.x) < Math.abs(eventY - touchStart.y);
                            //判断是否向上滑动
                            isRankSwiping = eventY < touchStart.y && isVerticalSwipe;
                            if (isRankSwiping) {
                                AnalyticsManager.getInstance().reportEvent("huzzqr");
                                AnalyticsManager.getInstance().reportEvent("s0zpye", true);
                                // Shows the rank panel placed below the pager before the drag
                                // moves it, then binds or loads rank data.
                                rankContainer.setVisibility(View.VISIBLE);
                                rankContainer.setTranslationY(pagerContainer.getHeight());
                                if (hasRank) {
                                    loadRank(game, false);
                                }
                            }
                        }
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // A drag is not a click, so the card's click flag is cleared.
                if (isDragging && currentCard != null) {
                    currentCard.setDoClick(false);
                }
                // Rank gestures never deliver ACTION_UP to the pager; one that ends slowly is sent
                // to it as ACTION_CANCEL instead.
                if (hasRank && (isRankSwiping || isRankFullyOpen)) {
                    float old = pagerContainer.getTranslationY();
                    // A flick under 300 ms toggles between fully open and closed however far the
                    // finger moved.
                    if (System.currentTimeMillis() - touchDownTime < 300) {
                        if (isRankFullyOpen) {
                            //关闭
                            animateRankOffset(currentCard, old, 0);
                        } else {
                            //打开
                            animateRankOffset(currentCard, old, rankOffset);
                        }
                    } else {
                        // A slow release snaps to the nearer end: with rankOffset -1122 the
                        // midpoint is -561, so -700 opens fully and -400 closes.
                        if (old < rankOffset / 2f) {
                            //打开
                            animateRankOffset(currentCard, old, rankOffset);
                        } else {
                            animateRankOffset(currentCard, old, 0);
                        }
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        pager.superDispatchTouch(ev);
                    }
                    return;
                } else if (isVerticalSwipe) {
                    // Vertical gestures that are not rank drags, such as a downward swipe, are
                    // rewritten to ACTION_CANCEL before reaching the pager.
                    ev.setAction(MotionEvent.ACTION_CANCEL);
                    pager.superDispatchTouch(ev);
                }
                break;
            }
            default:
                // Other actions, such as ACTION_CANCEL, are swallowed during a rank gesture.
                if (isRankSwiping || isRankFullyOpen) {
                    return;
                }
                break;
        }
        pager.superDispatchTouch(ev);
    }

    /**
     * Expects root to hold every bound view and the pager to already have an IndexPagerAdapter,
     * which is cast and kept here.
     */
    public IndexRankHelper(BaseActivity activity, View root) {
        this.activity = activity;
        ButterKnife.bind(this, root);
        pagerAdapter = (IndexPagerAdapter) pager.getAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        rankAdapter = new IndexRankAdapter(activity);
        recyclerView.setAdapter(rankAdapter);

        pager.setOnDispatchTouchListener(this);
        initVideoPlayer();

        // Retry and pull-to-refresh both reload the current game; refresh forces a network fetch
        // even when the game already has rank data.
        rankAdapter.setOnRetryListener(() -> loadRank(game, false));

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (game == null) {
                refreshLayout.finishRefresh();
                return;
            }
            loadRank(game, true);
        });
        ClickHelper clickHelper = ClickHelper.ofViews(ivAvatar1, ivAvatar2, ivAvatar3);
        clickHelper.setInterval(200);
        // Podium avatars carry their ranked User as a tag, set in bindRank; empty slots have a
        // null tag and do nothing when clicked.
        clickHelper.setClickCallback(view -> {
            Object obj = view.getTag();
            if (obj instanceof User) {
                UserInfoActivity.start(activity, (User) obj);
            }
        });
    }

    private void scheduleVideoPlay() {
        // Autoplay needs a game with a video URL and isFreshSession to be true; otherwise playback
        // waits for requestPlayVideo from the card.
        if (game != null && !TextUtils.isEmpty(game.getVideoUrl()) && SettingsPrefs.getInstance().isFreshSession()) {
            pager.postDelayed(playRunnable, 400);
        }
    }

    private void initVideoPlayer() {
        player = new VideoView(activity);
        player.setBackgroundColor(Color.WHITE);
        player.setOnStateChangeListener(new VideoView.SimpleOnStateChangeListener() {
            @Override
            public void onPlayStateChanged(int state) {
                // State 0 detaches the player from its card; state 3 fades it in over 400 ms from
                // the zero alpha set by playVideo.
                if (state == 0) {
                    VipNicknameUtils.removeFromParent(player);

                } else if (state == 3) {
                    if (player.getAlpha() == 0) {
                        AnimationUtils2.fadeAlpha(player, 0, 1, 400);
                    }
                }
            }
        });
        // Loops the preview and does not request audio focus.
        player.setLooping(true);
        player.setEnableAudioFocus(false);
        player.setRenderViewFactory(TextureRenderViewFactory.create());
        player.setVideoController(new StandardVideoController(activity));
        player.setEnabled(false);
    }

    private void playVideo() {
        if (game == null) {
            return;
        }
        // Attaches the player to the card cached for the current page; nothing happens if that
        // card is not yet created.
        IndexGameCardView cardView = pagerAdapter.getCachedView(pager.getCurrentItem());
        if (cardView == null) {
            return;
        }
        pager.removeCallbacks(playRunnable);
        player.setUrl(game.getVideoUrl());
        cardView.addVideo(player);
        // Starts invisible; the state 3 branch of the listener fades it in.
        player.setAlpha(0);
        player.start();
        // Mute is applied after start, from the saved preference.
        player.setMute(SettingsPrefs.getInstance().isVideoMuted());
    }

    public void pause() {
        // Stops pending autoplay and like ticks along with the player.
        pager.removeCallbacks(playRunnable);
        pager.removeCallbacks(likeRunnable);
        player.pause();
    }

    public void resume() {
        // Restarts the like ticks, and resumes video only if the user had not paused it.
        pager.postDelayed(likeRunnable, 3000);
        if (autoPlayEnabled) {
            player.resume();
        }
    }

    public boolean isRankShown() {
        // Any upward shift of the pager container, even partial, counts as shown.
        return pagerContainer.getTranslationY() < 0;
    }

    public void setRankListener(RankScrollListener rankListener) {
        this.rankListener = rankListener;
    }

    /**
     * Maps a pager offset to the whole rank UI. The offset is clamped to rankOffset..0 and turned
     * into a 0 to 1 fraction: with rankOffset -1122 and offset -561 the fraction is 0.5, so the
     * rank views get alpha 0.5 and scale 0.95 and the card info alpha 0.5.
     */
    private void updateRankOffset(IndexGameCardView card, float offset) {
        if (offset > 0) {
            offset = 0;
        }
        if (offset < rankOffset) {
            offset = rankOffset;
        }
        float offsetPercent = Math.abs(offset / rankOffset);
        layoutRankTop.setAlpha(offsetPercent);
        layoutRankTop.setVisibility(offsetPercent == 0 ? View.GONE : View.VISIBLE);
        if (rankListener != null) {
            rankListener.onOffsetChanged(offsetPercent);
        }
        rankContainer.setAlpha(offsetPercent);
        if (card != null) {
            card.setInfoAlpha(1 - offsetPercent);
        }
        // Past half open the video pauses; at or below half it resumes only if the user had not
        // paused it.
        if (offsetPercent > 0.5f) {
            player.pause();
        } else if (autoPlayEnabled) {
            player.resume();
        }

        // Pins the rank panel at its final position; during a drag only alpha, scale and the
        // pager's own translation change.
        rankContainer.setTranslationY(pagerContainer.getHeight() + rankOffset);
        rankContainer.setScaleX(0.9f + 0.1f * offsetPercent);
        rankContainer.setScaleY(0.9f + 0.1f * offsetPercent);

        pagerContainer.setTranslationY(offset);
        // At offset 0 the panel is set GONE, so it is not left beneath the pager.
        if (offset == 0) {
            rankContainer.setVisibility(View.GONE);
        } else {
            rankContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates over 200 ms by calling updateRankOffset each frame. At the end, to != 0 tells
     * MainActivity and the card whether the panel is now open.
     */
    private void animateRankOffset(IndexGameCardView card, float from, float to) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(from, to);
        valueAnimator.setDuration(200);
        valueAnimator.addUpdateListener(animation -> updateRankOffset(card, (float) animation.getAnimatedValue()));
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ((MainActivity) activity).onUserStateChanged(to != 0);
                if (card != null) {
                    card.setPerformBack(to != 0);
                }
            }
        });
        valueAnimator.start();
    }

    public void hideRank() {
        // Closes the panel with animation from wherever the container currently sits.
        IndexGameCardView card = pagerAdapter.getCachedView(pager.getCurrentItem());
        animateRankOffset(card, pagerContainer.getTranslationY(), 0);
    }

    public void setGame(Game game) {
        // Cancels timers and releases the player before switching, so nothing queued for the
        // previous game fires against the new one.
        likeCount = 0;
        pager.removeCallbacks(playRunnable);
        pager.removeCallbacks(likeRunnable);
        player.release();
        this.game = game;
        refreshLayout.finishRefresh();
        if (game == null) {
            videoBlocked = false;
            hasRank = false;
        } else {
            hasRank = game.isRank();
            if (hasRank) {
                // Shows any rank data already stored on the game at once; loadRank fetches only
                // when it is missing or on refresh.
                bindRank(game.getRank());
            }
            // Touch handling is blocked for a rank game when isIndexRankGuideShown is true,
            // otherwise for a crack game when isGameModGuideShown is true; onGuideDone unblocks
            // it.
            videoBlocked = game.isRank() && SettingsPrefs.getInstance().isIndexRankGuideShown();
            if (!videoBlocked) {
                videoBlocked = game.isCrack() && SettingsPrefs.getInstance().isGameModGuideShown();
            }
        }
        pager.postDelayed(likeRunnable, 3000);
        scheduleVideoPlay();
        // Posted so the card lookup runs after the messages already queued, giving the pager a
        // chance to create the current card; if it is still missing, no guide or callback is set.
        pager.post(() -> {
            IndexGameCardView cardView = pagerAdapter.getCachedView(pager.getCurrentItem());
            if (cardView != null) {
                cardView.showGuide();
                cardView.setIndexGameCardListener(cardCallback);
            }
        });
    }

    /**
     * Returns cached rank data unless refresh is true. Otherwise it starts at most one request per
     * game, shows loading, and on reply binds only if that game is still current, so a late reply
     * for an earlier game only fills its cache.
     */
    private void loadRank(Game game, boolean refresh) {
        RankResult rankResult = game.getRank();
        if (rankResult != null && !refresh) {
            bindRank(rankResult);
            return;
        }
        Boolean loading = loadingGames.get(game);
        // A request for this game is already running; a second refresh returns here and its
        // spinner stops when the first request ends.
        if (loading != null && loading) {
            return;
        }
        loadingGames.put(game, true);
        rankAdapter.setStatus(BaseStatusAdapter.Status.LOADING);
        TaperApi.getInstance().fetchGameIntegralRank(activity, game.getId(), new ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                refreshLayout.finishRefresh();
                loadingGames.put(game, false);
                //只更新当前游戏
                if (game == IndexRankHelper.this.game) {
                    rankAdapter.setStatus(BaseStatusAdapter.Status.ERROR);
                }
            }

            @Override
            public void onSuccess(HttpResponse response) {
                refreshLayout.finishRefresh();
                loadingGames.put(game, false);
                if (response.isSuccess()) {
                    RankResult result = response.parseAs(RankResult.class);
                    game.setRank(result);
                    //只更新当前游戏
                    if (game == IndexRankHelper.this.game) {
                        bindRank(result);
                    }
                } else {
                    // A reply that arrives but reports failure is handled the same way as a
                    // network failure.
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * Binds the signed-in user's row, the three podium slots and the list of ranks after the
     * third; a null result behaves like an empty list.
     */
    private void bindRank(RankResult result) {
        List<Rank> ranks = result == null ? null : result.getList();
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            tvNickname.setText("--");
            ivAvatar.setImageResource(R.mipmap.ic_def_avatar);
        } else {
            tvNickname.setText(user.getNickname());
            ImageLoader.loadAvatar(activity, user.getAvatar(), ivAvatar);
        }

        if (result == null || result.getMyRank() == null) {
            tvNo.setText("?");
            tvScore.setText("0");
        } else {
            // A score of "0" shows the rank as "?", the same as having no rank entry at all.
            tvNo.setText("0".equals(result.getMyRank().getScore()) ? "?" : result.getMyRank().getRank());
            tvScore.setText(result.getMyRank().getScore());
        }

        rankAdapter.setStatus(BaseStatusAdapter.Status.EMPTY);
        if (ranks == null || ranks.isEmpty()) {
            ivAvatar1.setImageResource(R.mipmap.ic_def_avatar);
            ivAvatar1.setTag(null);
            ivAvatar2.setImageResource(R.mipmap.ic_def_avatar);
            ivAvatar2.setTag(null);
            ivAvatar3.setImageResource(R.mipmap.ic_def_avatar);
            ivAvatar3.setTag(null);
            tvName1.setText(R.string.no_rank);
            tvName2.setText(R.string.no_rank);
            tvName3.setText(R.string.no_rank);
            tvScore1.setText("0");
            tvScore2.setText("0");
            tvScore3.setText("0");
            rankAdapter.setData(null);
        } else {
            int size = ranks.size();
            Rank r1 = ranks.get(0);
            // A missing second or third entry falls back to the no_rank text, score "0", a null
            // tag and an empty avatar URL.
            Rank r2 = size >= 2 ? ranks.get(1) : null;
            Rank r3 = size >= 3 ? ranks.get(2) : null;

            ivAvatar1.setTag(r1.getUser());
            ImageLoader.loadAvatar(activity, r1.getUser().getAvatar(), ivAvatar1);
            tvName1.setText(r1.getUser().getNickname());
            tvScore1.setText(r1.getScore());

            ivAvatar2.setTag(r2 == null ? null : r2.getUser());
            ImageLoader.loadAvatar(activity, r2 == null ? "" : r2.getUser().getAvatar(), ivAvatar2);
            tvName2.setText(r2 == null ? activity.getString(R.string.no_rank) : r2.getUser().getNickname());
            tvScore2.setText(r2 == null ? "0" : r2.getScore());

            ivAvatar3.setTag(r3 == null ? null : r3.getUser());
            ImageLoader.loadAvatar(activity, r3 == null ? "" : r3.getUser().getAvatar(), ivAvatar3);
            tvName3.setText(r3 == null ? activity.getString(R.string.no_rank) : r3.getUser().getNickname());
            tvScore3.setText(r3 == null ? "0" : r3.getScore());

            // Only entries after the podium go to the list: 5 ranks give it indices 3 and 4, while
            // 3 or fewer give it null.
            if (ranks.size() <= 3) {
                rankAdapter.setData(null);
            } else {
                rankAdapter.setData(ranks.subList(3, ranks.size()));
            }
        }
    }

    /**
     * Receives the 0 to 1 open fraction on every offset change, from both drags and animations.
     */
    public interface RankScrollListener {
        void onOffsetChanged(float offset);
    }
}
