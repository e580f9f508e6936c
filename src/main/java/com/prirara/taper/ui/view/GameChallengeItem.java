/*
 * Shows one game moment as a challenge card and turns a tap on its image into a score challenge.
 * setData binds the author's avatar and the moment's first image, and wires click handling for the
 * avatar, the image and the detail button. When the user may challenge, the image tap opens
 * WebGameActivity with the author's score, and the game's result callback hands both scores to
 * postChallenge. postChallenge compares them and posts the outcome as a comment through TaperApi,
 * retrying once by itself and then asking the user through a dialog. init must inflate and bind
 * the views before setData uses them.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.GameScore;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DialogUtils;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.DrawableUtils;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.ToastUtils;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.activity.WebGameActivity;
import com.prirara.taper.ui.activity.social.MomentDetailActivity;
import com.prirara.taper.ui.activity.social.UserInfoActivity;

import java.util.List;

public class GameChallengeItem extends FrameLayout {

    private static final String TAG = GameChallengeItem.class.getSimpleName();

    private BaseActivity mActivity;

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.ivImg)
    ImageView ivImg;
    @BindView(R.id.ivPk)
    ImageView ivPk;
    @BindView(R.id.btnDetail)
    View btnDetail;

    public GameChallengeItem(Context context) {
        super(context);
        init(context);
    }

    public GameChallengeItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameChallengeItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Sizes the card to fill its RecyclerView slot in both directions.
        setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
        // Inflates item_game_challenge into this frame and binds the annotated view fields from
        // it.
        ButterKnife.bind(this, View.inflate(context, R.layout.item_game_challenge, this));
        ivPk.setBackgroundDrawable(DrawableUtils.createGradientDrawable(0xFFFD7F91, 0xFFFF4E67, 0.0F, DisplayUtils.dpToPx(8.0F), 0.0F, DisplayUtils.dpToPx(20.0F)));
    }

    /**
     * Posts the challenge outcome as an HTML comment on the given moment. Both scores must parse
     * as ints, or parseInt throws.
     */
    private void postChallenge(Moment moment, String lastScore, String score, boolean retry) {
        // The moment is passed in, so the comment goes to the moment that was challenged even if
        // the view has since been rebound to another moment.
        if (moment == null) {
            return;
        }
        String comment;
        // Worked cases: last "120" with score "150" gives the success text, "120" with "120" the
        // same-score text, and "150" with "120" the failure text. Winning and tying both use the
        // success image, and only those two wrap the score in a coloured font tag.
        int last = Integer.parseInt(lastScore);
        int cur = Integer.parseInt(score);
        if (cur > last) {
            comment = "<img src=\"success\">&nbsp;&nbsp;" + String.format(getResources().getString(R.string.challenge_success), String.format("<font color=#FF4E67>%s</font>",
                            score));
        } else if (cur == last) {
            comment = "<img src=\"success\">&nbsp;&nbsp;" + String.format(getResources().getString(R.string.challenge_same), String.format("<font color=#FF4E67>%s</font>",
                            score));
        } else {
            comment = "<img src=\"failure\">&nbsp;&nbsp;" + String.format(getResources().getString(R.string.challenge_failure), score);
        }
        TaperApi.getInstance().postComment(mActivity, comment, moment.getId(), 0, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                // The first failure reposts at once with retry false; later failures show a dialog
                // that cannot be cancelled, whose confirm reposts again, so the user sees the
                // dialog after each further failure.
                if (retry) {
                    postChallenge(moment, lastScore, score, false);
                } else {
                    DialogUtils.showConfirmDialog(mActivity, mActivity.getResources().getString(R.string.challenge_result_post_failure),
                            (dialog, which) -> postChallenge(moment, lastScore, score, false)).setCancelable(false);
                }
            }

            @Override
            public void onSuccess(HttpResponse httpResponse) {
                // A response that arrives but reports no success is handled as a failure, so it
                // enters the same retry path.
                if (!httpResponse.isSuccess()) {
                    onFailure(httpResponse.getCode(), httpResponse.getMessage());
                }
            }
        });
    }

    /**
     * The view is made INVISIBLE, not GONE, when the moment has no images, so it keeps its space.
     * A later bind with images sets it back to visible.
     */
    public void setData(BaseActivity activity, Moment moment) {
        this.mActivity = activity;
        // Stores the moment as the view's tag; it is set before the image check, so even an
        // invisible card carries its moment.
        setTag(moment);
        List<String> images = moment.getImgList();
        if (images == null || images.isEmpty()) {
            setVisibility(View.INVISIBLE);
            return;
        }
        setVisibility(View.VISIBLE);
        ImageLoader.loadAvatar(activity, moment.getUser().getAvatar(), ivAvatar);
        ImageLoader.loadRounded(mActivity, TAG, images.get(0), ivImg, DisplayUtils.dpToPx(8.0F));
        ClickHelper helper = ClickHelper.ofViews(ivAvatar, ivImg, btnDetail);
        // The helper groups the three clickable views under one callback that switches on the view
        // id.
        helper.setInterval(200L);
        helper.setClickCallback(v -> {
            if (moment == null) {
                ToastUtils.showToast(mActivity.getResources().getString(R.string.something_wrong));
                return;
            }
            switch (v.getId()) {
                case R.id.ivAvatar:
                    UserInfoActivity.start(mActivity, moment.getUser());
                    break;
                case R.id.ivImg:
                    // One event is reported on every image tap, then one of two more depending on
                    // the startedToday setting.
                    AnalyticsManager.getInstance().reportEvent("uga54z");
                    if (SettingsPrefs.getInstance().startedToday) {
                        AnalyticsManager.getInstance().reportEvent("cmyxky");
                    } else {
                        AnalyticsManager.getInstance().reportEvent("y6edxt");
                    }
                    // Without a signed-in user the tap opens the login screen and no game starts.
                    if (!UserManager.getInstance().hasUser()) {
                        ToastUtils.showToast(getResources().getString(R.string.challenge_after_login));
                        mActivity.openActivity(LoginActivity.class);
                        return;
                    }
                    // Tapping one's own moment opens the game with no opponent score, so no
                    // comment is posted.
                    if (UserManager.getInstance().isCurrentUser(moment.getUser())) {
                        WebGameActivity.openGame(mActivity, moment.getGame());
                        return;
                    }
                    String score = moment.getExtraString("game_score");
                    // A missing score or "0" leaves nothing to beat; the dialog's confirm still
                    // opens the game, without a challenge.
                    if (TextUtils.isEmpty(score) || "0".equals(score)) {
                        DialogUtils.showConfirmDialog(mActivity, mActivity.getResources().getString(R.string.pk_wrong),
                                (dialog, which) -> WebGameActivity.openGame(mActivity, moment.getGame())).setCancelable(false);
                        return;
                    }
                    // GameScore carries the author and their score into the game.
                    GameScore gameScore = new GameScore();
                    gameScore.setUser(moment.getUser());
                    gameScore.setScore(score);
                    WebGameActivity.openGame(mActivity, moment.getGame(), gameScore, (playTime, newScore) -> {
                        // An empty or "0" result posts nothing; otherwise the first post may retry
                        // once by itself.
                        if (!TextUtils.isEmpty(newScore) && !"0".equals(newScore)) {
                            postChallenge(moment, score, newScore, true);
                        }
                    });
                    break;
                case R.id.btnDetail:
                    MomentDetailActivity.startWithMoment(mActivity, moment);
                    break;
            }
        });
    }
}
