/*
 * Binds two Lottie views to the like and collect state of one game at a time, and toggles that
 * state when a view is clicked. Clicks do nothing until setGame supplies a game, and a user who is
 * not signed in is sent to the login screen instead. Each toggle changes the Game's flag at once,
 * switches the icon or plays an animation, reports analytics events and then calls the server.
 * When the call fails, the flag is put back, but the icon is reset only if the same game is still
 * bound, because setGame may have moved the views to another game in the meantime.
 */
package com.prirara.taper.helper;

import android.animation.Animator;
import android.graphics.BitmapFactory;
import android.view.View;

import java.io.InputStream;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieAnimationView;
import com.prirara.taper.R;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Game;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.ToastUtils;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.dialog.Guide.CollectSuccessGuide;
import com.prirara.taper.ui.dialog.VipDialog;

public class GameLikeCollectHelper {

    /**
     * Lets the owner redraw the like count. It is called right after toggleLike changes the count,
     * and again when a failed like is rolled back while the same game is still bound.
     */
    public interface RefreshListener {
        void requestRefresh();
    }

    LottieAnimationView collectView;
    LottieAnimationView likeView;
    /**
     * When true, the unselected states use the white icon variants, while the selected icons stay
     * the same. Set it before setGame, because setGame reads it at once.
     */
    private boolean whiteIcons;
    private RefreshListener refreshListener;
    /**
     * The game currently shown. Callbacks compare it by reference with the game they changed to
     * decide whether the views still belong to that game.
     */
    private Game game;
    private BaseActivity activity;

    /**
     * One click handler serves both views and picks the action from the view id, so the views must
     * carry the ids ivCollect and ivLike. Clicks from any other id are ignored.
     */
    public GameLikeCollectHelper(final BaseActivity activity, LottieAnimationView collectView, LottieAnimationView likeView) {

        this.activity = activity;
        this.collectView = collectView;
        this.likeView = likeView;

        ClickHelper clickHelper = ClickHelper.ofViews(likeView, collectView);
        clickHelper.setInterval(200L);
        clickHelper.setClickCallback(new ClickHelper.ClickCallback() {
            @Override
            public void onViewClick(View v) {
                if (null == game)
                    return;
                // A click on a bound game clears the collection-guide flag before the login check,
                // so the flag is cleared even when the user is sent to log in.
                SettingsPrefs.getInstance().setCollectionGuideShown(false);
                switch (v.getId()) {
                    case R.id.ivCollect:
                        if (!UserManager.getInstance().hasUser()) {
                            activity.openActivity(LoginActivity.class);
                        } else {
                            toggleCollect(game);
                        }
                        break;
                    case R.id.ivLike:
                        if (!UserManager.getInstance().hasUser()) {
                            activity.openActivity(LoginActivity.class);
                        } else {
                            toggleLike(game);
                        }
                        break;
                }
            }
        });
        // Loads the animation images from the app's assets
        ImageAssetDelegate delegate = lottieImageAsset -> {
            // When the asset cannot be opened or decoded, the delegate returns null. In both cases
            // the try-with-resources closes the stream.
            try {
                try (InputStream in = activity.getAssets().open(lottieImageAsset.getFileName())) {
                    return BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
            }
            return null;
        };
        if (null != collectView)
            collectView.setImageAssetDelegate(delegate);
        if (null != likeView)
            likeView.setImageAssetDelegate(delegate);
    }

    private void toggleCollect(final Game target) {
        // The state before the click is read once into collected, and both the change made here
        // and the rollback use it. Un-collecting shows the static icon at once, while collecting
        // plays anim_collect.json.
        final boolean collected = target.isCollected();
        target.setIsCollected(collected ? "0" : "1");

        if (collected) {
            collectView.cancelAnimation();
            collectView.setImageResource(whiteIcons ? R.mipmap.ic_collect_white : R.mipmap.ic_collect);

            AnalyticsManager.getInstance().reportEvent("bxieeo");
            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("steq5a",true);
            } else {
                AnalyticsManager.getInstance().reportEvent("pulbdk",true);
            }
        } else {
            collectView.setAnimation("anim_collect.json");
            collectView.playAnimation();

            // A non-null tag on the view skips the collect analytics for this one collect. The tag
            // is cleared right after, so later collects report again.
            if (null == collectView.getTag()) {
                AnalyticsManager.getInstance().reportEvent("8iisjs");
                if (SettingsPrefs.getInstance().startedToday) {
                    AnalyticsManager.getInstance().reportEvent("kccglt",true);
                } else {
                    AnalyticsManager.getInstance().reportEvent("9llwtr",true);
                }
            }
            collectView.setTag(null);
        }
        // The same collectGame call is made for collecting and for un-collecting.
        TaperApi.getInstance().collectGame(activity, target.getId(), new ResponseCallback() {
            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) {
                    // The success guide is offered only after a new collect, never after a
                    // removal.
                    if (collected == false) {
                        CollectSuccessGuide.showIfNeeded(activity);
                    }
                } else {
                    // A response that arrives but is not a success goes through onFailure, so it
                    // gets the same toast and rollback.
                    onFailure(response.getCode(), response.getMessage());
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showToast(message);
                // Code 501 also opens the VIP dialog for the game bound at that moment.
                if (code == 501) {
                    new VipDialog(activity, game).show();
                }
                // Puts the flag back to its value before the click. For example, if collected was
                // false, the click wrote "1" and this writes "0" again, and the unselected icon is
                // shown if the game is still bound.
                target.setIsCollected(collected ? "1" : "0");
                if (game == target) {
                    collectView.cancelAnimation();
                    collectView.setImageResource(collected ? R.mipmap.ic_collect_sellected :
                            whiteIcons ? R.mipmap.ic_collect_white : R.mipmap.ic_collect);
                }
            }
        });
    }

    private void toggleLike(final Game target) {
        final boolean liked = target.isLiked();
        // The flag and the count change by one before the request is sent. For example, an unliked
        // game with 10 likes shows 11 at once, and the listener is asked to redraw.
        target.setIsLiked(liked ? "0" : "1");
        int likes = target.getLikes();
        target.setLikes(liked ? likes - 1 : likes + 1);
        if (null != refreshListener) {
            refreshListener.requestRefresh();
        }
        if (liked) {
            AnalyticsManager.getInstance().reportEvent("dp7xid");

            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("b2b0t7",true);
            } else {
                AnalyticsManager.getInstance().reportEvent("cb040f",true);
            }

            likeView.cancelAnimation();
            likeView.setImageResource(whiteIcons ? R.mipmap.ic_like_white : R.mipmap.ic_like);
        } else {
            AnalyticsManager.getInstance().reportEvent("5a9vnj");

            if (SettingsPrefs.getInstance().startedToday) {
                AnalyticsManager.getInstance().reportEvent("3oybzp",true);
            } else {
                AnalyticsManager.getInstance().reportEvent("yhltoi",true);
            }

            likeView.setAnimation("anim_like.json");
            // The listener removes itself on end or cancel, so listeners don't pile up on the view
            // across clicks. The selected icon is set only when the animation ends and the same
            // game is still bound, posted to the view's message queue.
            likeView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    likeView.removeAnimatorListener(this);
                    if (game == target) {
                        likeView.post(() -> {
                            likeView.setImageResource(R.mipmap.ic_like_selected);
                        });
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    likeView.removeAnimatorListener(this);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // The animation starts only after the listener is attached, so its end is never
            // missed.
            likeView.playAnimation();
        }
        TaperApi.getInstance().likeGame(activity, target.getId(), new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showToast(message);
                // The flag and count are always restored, but the view is touched only while this
                // game is still bound.
                target.setIsLiked(liked ? "1" : "0");
                if (game == target) {
                    if (null != refreshListener) {
                        refreshListener.requestRefresh();
                    }
                    likeView.cancelAnimation();
                    likeView.setImageResource(liked ? R.mipmap.ic_like_selected : whiteIcons ? R.mipmap.ic_like_white : R.mipmap.ic_like);
                }
                // Undoes the step of one. liked true means the click subtracted one, so one is
                // added back: a count of 9 after an unlike returns to 10.
                int likes = target.getLikes();
                target.setLikes(liked ? likes + 1 : likes - 1);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                if (!response.isSuccess()) {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });

    }

    public void setWhiteIcons(boolean whiteIcons) {
        this.whiteIcons = whiteIcons;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * The liked state comes from the game itself, but the collected state comes from
     * AppDataManager rather than the game's own flag. Each running animation is cancelled before
     * its icon is set. For a pending like animation this goes through onAnimationCancel, which
     * removes its listener, so that listener can't later set the selected icon on the newly bound
     * game. A null game makes later clicks do nothing.
     */
    public void setGame(Game game) {
        this.game = game;

        boolean liked = null != game && game.isLiked();
        boolean collected = AppDataManager.getInstance().isGameCollected(game);

        if (likeView != null) {
            likeView.cancelAnimation();
            likeView.setImageResource(
                    liked ? R.mipmap.ic_like_selected :
                            whiteIcons ? R.mipmap.ic_like_white : R.mipmap.ic_like);
        }

        if (collectView != null) {
            collectView.cancelAnimation();
            collectView.setImageResource(
                    collected ? R.mipmap.ic_collect_sellected :
                            whiteIcons ? R.mipmap.ic_collect_white : R.mipmap.ic_collect);
        }
    }

}
