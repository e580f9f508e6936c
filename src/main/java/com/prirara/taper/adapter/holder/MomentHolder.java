/*
 * Binds one feed post (a Moment) into a reusable list row: an image pager or a game card, the
 * expandable text, topic tags, like and comment counts, the author, the time and the location. Its
 * layout depends on a DisplayMode, which should be set before bindMoment because the binding
 * branches on it. One click handler covers the row and its controls and sends each tap to a
 * screen, a dialog or a network call. Follow, like and cancel-anonymous change the Moment and the
 * views at once and undo the change if the request fails. Delete, block and follow results go back
 * to the host through the MomentListener.
 */
package com.prirara.taper.adapter.holder;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.prirara.taper.R;
import com.prirara.taper.adapter.social.MomentPagerAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.GameScore;
import com.prirara.taper.bean.Location;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.bean.Topic;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DialogUtils;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.DrawableUtils;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.NumberFormatUtils;
import com.prirara.taper.util.ToastUtils;
import com.prirara.taper.util.VipNicknameUtils;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.activity.RankListActivity;
import com.prirara.taper.ui.activity.WebGameActivity;
import com.prirara.taper.ui.activity.social.MomentDetailActivity;
import com.prirara.taper.ui.activity.social.TopicDetailActivity;
import com.prirara.taper.ui.activity.social.UserInfoActivity;
import com.prirara.taper.ui.dialog.CommentListDialog;
import com.prirara.taper.ui.dialog.OptionPop;
import com.prirara.taper.ui.dialog.ReportDialog;
import com.prirara.taper.ui.dialog.ShareMomentDialog;
import com.prirara.taper.ui.view.ExpandTextView;
import com.prirara.taper.ui.view.JViewPager;
import com.prirara.taper.ui.view.MomentPagerIndicator;
import com.prirara.taper.ui.view.TagGroup;

import java.util.List;

public class MomentHolder extends ActivityHolder<Moment> {

    @BindView(R.id.layoutPager)
    FrameLayout layoutPager;
    @BindView(R.id.pager)
    JViewPager pager;
    @BindView(R.id.indicator)
    MomentPagerIndicator indicator;
    @BindView(R.id.tvContent)
    ExpandTextView tvContent;

    @BindView(R.id.itemGameScore)
    View itemGameScore;
    @BindView(R.id.ivGameScore)
    ImageView ivGameScore;
    @BindView(R.id.ivPk)
    ImageView ivPk;

    @BindView(R.id.itemGame)
    View itemGame;
    @BindView(R.id.ivGameIcon)
    ImageView ivGameIcon;
    @BindView(R.id.tvGameTitle)
    TextView tvGameTitle;
    @BindView(R.id.tvGameDesc)
    TextView tvGameDesc;
    @BindView(R.id.btnPlayGame)
    ImageView btnPlayGame;

    @BindView(R.id.tagGroup)
    TagGroup tagGroup;

    @BindView(R.id.tvLike)
    TextView tvLike;
    @BindView(R.id.tvComment)
    TextView tvComment;
    @BindView(R.id.tvLocation)
    TextView tvLocation;
    @BindView(R.id.tvTime)
    TextView tvTime;

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.btnFollow)
    TextView btnFollow;

    @BindView(R.id.ivShare)
    ImageView ivShare;
    @BindView(R.id.ivMore)
    ImageView ivMore;
    /**
     * Built on the first tap of a more button and reused afterwards, so its offset is computed
     * once from the view height at that first tap.
     */
    private OptionPop optionPop;
    @BindView(R.id.ivMoreTop)
    ImageView ivMoreTop;

    /**
     * The Moment shown now, kept so rebind() can draw it again after a comment changes its counts.
     */
    private Moment moment;
    private MomentListener listener;
    /**
     * Built on the first comment tap and reused. Each later tap hands it the current moment.
     */
    private CommentListDialog commentDialog;

    /**
     * NORMAL until setDisplayMode is called. Both the layout setup and the bindMoment branches
     * read it.
     */
    private DisplayMode displayMode = DisplayMode.NORMAL;

    public enum DisplayMode {
        NORMAL,
        USER_INFO,
        DETAIL,
        MINE
    }

    /**
     * Size of the anonymous marker drawn beside the time. These are set only in MINE mode and stay
     * 0 otherwise, which gives the drawable empty bounds.
     */
    private int iconWidth;
    private int iconHeight;

    private MomentPagerAdapter pagerAdapter;
    /**
     * Height of the square pager. It also serves as the width that tvContent measures its
     * collapsed text against.
     */
    private int pagerHeight;

    public MomentHolder(BaseActivity activity, View view) {
        // The default pager height is the screen width minus 60dp. The English flag comes from
        // comparing the "language" string resource with "en", and it narrows the follow button's
        // side padding.
        this(activity, view, activity.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(60), activity.getString(R.string.language).equals("en"));
    }

    /**
     * Redraws the last bound moment. It does nothing before the first bindMoment.
     */
    public void rebind() {
        if (moment != null) {
            bindMoment(moment);
        }
    }

    public MomentHolder(BaseActivity activity, View view, int height, boolean isEnglish) {
        super(activity, view);
        ButterKnife.bind(this, view);

        adjustPagerHeight();
        pagerHeight = height;
        pager.getLayoutParams().height = height;
        pagerAdapter = new MomentPagerAdapter(activity);

        int padding = DisplayUtils.dpToPx(5);
        // Side padding is two 5dp units in English and four otherwise. Top and bottom stay at one
        // unit.
        btnFollow.setPadding(isEnglish ? padding * 2 : padding * 4, padding,
                isEnglish ? padding * 2 : padding * 4, padding);

        // Starting height for the game-score image as a fixed fraction of the pager height. Once
        // the first score image loads, bindGame replaces it with a height taken from that image's
        // aspect ratio.
        ivGameScore.getLayoutParams().height = (int) (height * 0.5866307F);
        // Gives the PK badge a pink gradient background with its corner radius scaled to the
        // screen width.
        ivPk.setBackgroundDrawable(DrawableUtils.createGradientDrawable(0xFFFD7F91, 0xFFFF4E67,
                0, DisplayUtils.getScreenPercent(20, 375), 0, DisplayUtils.dpToPx(20)));
    }

    /**
     * Set once a posted measurement finds a nonzero pager width. After that, adjustPagerHeight
     * does nothing.
     */
    private boolean sizeMeasured;

    /**
     * Defers sizing to a pager.post task so it runs after the view has been laid out. If the width
     * is still 0 then, the flag stays false and the next bind posts another attempt.
     */
    private void adjustPagerHeight() {
        if (sizeMeasured) {
            return;
        }
        pager.post(() -> {
            int width = pager.getWidth();
            if (width != 0) {
                // make the pager square once its width is known
                pagerHeight = width;
                pager.getLayoutParams().height = pagerHeight;
                pager.requestLayout();
                sizeMeasured = true;
            }
        });
    }

    /**
     * Applies each mode's view layout. NORMAL and DETAIL show the author block with small time
     * text. USER_INFO and MINE hide the author block, enlarge the time and remove its parent's
     * padding. DETAIL and MINE also hide the bottom more button, and only MINE shows the top one
     * and sets the anonymous icon size.
     */
    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;

        switch (displayMode) {
            case NORMAL:
                tvTime.setTextSize(10);
                ivAvatar.setVisibility(View.VISIBLE);
                tvNickname.setVisibility(View.VISIBLE);
                btnFollow.setVisibility(View.VISIBLE);
                ivMoreTop.setVisibility(View.INVISIBLE);
                break;
            case USER_INFO:
                tvTime.setTextSize(18);
                ((View) tvTime.getParent()).setPadding(0, 0, 0, 0);
                ivAvatar.setVisibility(View.GONE);
                tvNickname.setVisibility(View.GONE);
                btnFollow.setVisibility(View.GONE);
                ivMoreTop.setVisibility(View.INVISIBLE);
                break;
            case DETAIL:
                tvTime.setTextSize(10);
                ivAvatar.setVisibility(View.VISIBLE);
                tvNickname.setVisibility(View.VISIBLE);
                btnFollow.setVisibility(View.VISIBLE);
                ivMore.setVisibility(View.GONE);
                ivMoreTop.setVisibility(View.INVISIBLE);
                break;
            case MINE:
                tvTime.setTextSize(18);
                ((View) tvTime.getParent()).setPadding(0, 0, 0, 0);
                ivAvatar.setVisibility(View.GONE);
                tvNickname.setVisibility(View.GONE);
                btnFollow.setVisibility(View.GONE);
                ivMore.setVisibility(View.GONE);
                ivMoreTop.setVisibility(View.VISIBLE);
                iconWidth = DisplayUtils.dpToPx(13);
                iconHeight = DisplayUtils.dpToPx(16);
                break;
        }
    }

    public void setListener(MomentListener listener) {
        this.listener = listener;
    }

    /**
     * Host callbacks. onRefresh fires after follow and anonymous-state changes, and after their
     * rollbacks. onMomentDeleted and onUserBlocked fire only when the server reports success.
     */
    public interface MomentListener {
        void onRefresh();

        void onMomentDeleted();

        void onUserBlocked(User user);
    }

    /**
     * Rebinds every part of the row. Views are shown or hidden on both branches of each check, so
     * a recycled row carries over no visibility from a previous moment. The click handler is built
     * again on every call, so its lambda always holds the current moment and isSelf.
     */
    public void bindMoment(Moment moment) {
        // Retried on each bind because the constructor's posted measurement may have found a zero
        // width.
        adjustPagerHeight();
        this.moment = moment;

        // A moment with a game hides the image pager and uses bindGame, which shows either the
        // score card or the game card. Without a game, both game views are hidden and the images
        // go to the pager.
        Game game = moment.getGame();
        if (game == null) {
            itemGame.setVisibility(View.GONE);
            itemGameScore.setVisibility(View.GONE);
            bindImages(moment.getImgList());
        } else {
            bindGame(game, moment.getImgList());
        }

        String text = moment.getContent();
        if (TextUtils.isEmpty(text)) {
            tvContent.setVisibility(View.GONE);
        } else {
            // Collapses long text to four lines, with the width set to the pager height because
            // the square pager matches the content width.
            tvContent.initWidth(pagerHeight);
            tvContent.setMaxLines(4);
            tvContent.setAppendText(true);
            tvContent.setCloseText(text);
            tvContent.setVisibility(View.VISIBLE);
        }

        final List<Topic> topics = moment.getTopicList();
        if (topics != null && !topics.isEmpty()) {
            tagGroup.setVisibility(View.VISIBLE);
            // The adapter builds one inflated TextView per topic. A tap opens that topic's detail
            // screen unless the moment is local.
            tagGroup.setTagAdapter(new TagGroup.TagAdapter() {
                @Override
                public int getCount() {
                    return topics.size();
                }

                @Override
                public View getTag(String tip, int pos) {
                    TextView textView = (TextView) View.inflate(activity, R.layout.item_topic_blue, null);
                    textView.setText(topics.get(pos).getName());

                    ClickHelper topicClickHelper = ClickHelper.ofViews(textView);
                    topicClickHelper.setInterval(500);
                    topicClickHelper.setClickCallback(view -> {
                        if (moment.isLocal()) {
                            return;
                        }
                        TopicDetailActivity.start(activity, topics.get(pos));
                    });

                    return textView;
                }
            });
        } else {
            tagGroup.setVisibility(View.GONE);
        }

        tvLike.setSelected(moment.isLiked());
        tvLike.setText(NumberFormatUtils.formatCount(moment.getLikeCount()));
        // The comment total is shown as a raw number here, while the like total goes through
        // formatCount.
        tvComment.setText(String.valueOf(moment.getCommonCount()));

        boolean isAnonymous = moment.isAnonymous();
        // An anonymous moment loads the avatar with an empty URL and a fixed name, so the user's
        // avatar and nickname are never read for it.
        if (isAnonymous) {
            ImageLoader.loadAvatar(activity, "", ivAvatar);
            tvNickname.setText(R.string.anonymous_user);
        } else {
            User user = moment.getUser();
            ImageLoader.loadAvatar(activity, user.getAvatar(), ivAvatar);
            VipNicknameUtils.bindNickname(activity, user, tvNickname);
        }

        // Checks authorship against the moment's user even for anonymous posts. This lets an
        // author see their own anonymous moment as theirs in the more menu.
        boolean isSelf = UserManager.getInstance().isCurrentUser(moment.getUser());
        switch (displayMode) {
            case NORMAL:
            case DETAIL:
                // The follow button is shown only when the viewer is neither the author nor
                // anonymous to them, and neither the app-wide followed set nor the moment's own
                // flag marks the author as followed.
                if (isSelf || isAnonymous || AppDataManager.getInstance().isUserFollowed(moment.getUser())) {
                    btnFollow.setVisibility(View.GONE);
                } else {
                    btnFollow.setVisibility(moment.isFollowed() ? View.GONE : View.VISIBLE);
                }

                tvTime.setText(moment.getTime());
                break;
            // MINE has no break, so after setting the anonymous icon (or clearing it with null) it
            // falls into USER_INFO and gets the same styled time text.
            case MINE:
                btnFollow.setVisibility(View.GONE);

                Drawable drawable = null;
                if (isAnonymous) {
                    drawable = activity.getResources().getDrawable(R.mipmap.ic_anonymous_mine);
                    if (drawable != null) {
                        drawable.setBounds(0, 0, iconWidth, iconHeight);
                    }
                }
                tvTime.setCompoundDrawables(drawable, null, null, null);
            case USER_INFO:
                btnFollow.setVisibility(View.GONE);

                String time = moment.getTime();
                // Drops the first five and the last three characters and swaps dashes for slashes.
                // For a 19-character time string, this keeps characters 5 to 15. The spans then
                // colour characters 0 to 1, set characters 2 to 4 to 15sp and set the rest to
                // 13sp. A time string shorter than eight characters makes substring throw.
                String pure = moment.getTime().substring(5, time.length() - 3).replace("-", "/");
                SpannableString spannable = new SpannableString(pure);
                spannable.setSpan(new ForegroundColorSpan(0xFF333333), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(15)), 2, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.setSpan(new AbsoluteSizeSpan(DisplayUtils.spToPx(13)), 5, pure.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTime.setText(spannable);
                break;
        }

        // Tags the like view with the moment it now shows. toggleLike's failure handler compares
        // against this tag before touching the view.
        tvLike.setTag(moment);
        Location location = moment.getLocation();
        if (location == null) {
            tvLocation.setVisibility(View.GONE);
        } else {
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation.setText(String.format("%s %s", location.getProvince(), location.getCity()));
        }

        // Registers the row itself and its controls with one helper, which is given an interval of
        // 500. Taps on the row open the detail screen. Every other tap is routed by view id.
        ClickHelper clickHelper = ClickHelper.ofViews(view, ivAvatar, tvNickname, btnFollow, tvContent, ivShare, tvLike,
                tvComment, ivMore, ivMoreTop, btnPlayGame, ivGameIcon, itemGameScore);
        clickHelper.setInterval(500);
        clickHelper.setClickCallback(view -> {
                    // Local moments ignore every tap, including taps on the row itself.
                    if (moment.isLocal()) {
                        return;
                    }
                    // A tap on the row itself opens detail except when the row is already on the
                    // detail screen.
                    if (view == this.view) {
                        if (displayMode != DisplayMode.DETAIL) {
                            MomentDetailActivity.startWithMoment(activity, moment);
                        }
                        return;
                    }

                    switch (view.getId()) {
                        case R.id.btnFollow:
                            // Follow, like and the more menus each require a logged-in user.
                            // Without one, they show a toast, open login and stop.
                            if (!UserManager.getInstance().hasUser()) {
                                ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                                activity.openActivity(LoginActivity.class);
                                return;
                            }
                            followUser(btnFollow, moment);
                            break;
                        case R.id.ivAvatar:
                        case R.id.tvNickname:
                            if (!moment.isAnonymous()) {
                                UserInfoActivity.start(activity, moment.getUser());
                            }
                            break;
                        case R.id.tvLike:
                            if (!UserManager.getInstance().hasUser()) {
                                ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                                activity.openActivity(LoginActivity.class);
                                return;
                            }
                            toggleLike(tvLike, moment);
                            break;
                        case R.id.tvComment:
                            if (displayMode != DisplayMode.DETAIL) {
                                if (commentDialog == null) {
                                    commentDialog = new CommentListDialog(activity);
                                    // After a comment is posted in the dialog, rebind redraws the
                                    // row so the comment count reflects the moment's current
                                    // value.
                                    commentDialog.setCommentCallback(this::rebind);
                                }
                                commentDialog.setMoment(moment);
                                commentDialog.show();
                            }
                            break;
                        case R.id.tvContent:
                            if (displayMode != DisplayMode.DETAIL) {
                                MomentDetailActivity.startWithMoment(activity, moment);
                            }
                            break;
                        // Challenge flow. The author just plays their own game. Other users must
                        // be logged in. A missing score or "0" shows a notice and then opens the
                        // game with no challenge attached. Otherwise the game opens with the
                        // author's score, and a nonzero score from the player is posted back as a
                        // comment.
                        case R.id.itemGameScore:
                            if (moment.getGame() == null) {
                                return;
                            }

                            // The author's score is read as a string from the moment's extras.
                            // postChallengeResult later parses it as an int.
                            String score = moment.getExtraString("game_score");
                            if (isSelf) {
                                WebGameActivity.openGame(activity, moment.getGame());
                            } else {
                                AnalyticsManager.getInstance().reportEvent("m2js2g");
                                // Which of the two follow-up events is reported depends on the
                                // startedToday preference flag.
                                if (SettingsPrefs.getInstance().startedToday) {
                                    AnalyticsManager.getInstance().reportEvent("kgvpoe");
                                } else {
                                    AnalyticsManager.getInstance().reportEvent("ead0yn");
                                }
                                if (!UserManager.getInstance().hasUser()) {
                                    ToastUtils.showToast(activity.getResources().getString(R.string.challenge_after_login));
                                    activity.openActivity(LoginActivity.class);
                                    return;
                                }
                                if (TextUtils.isEmpty(score) || "0".equals(score)) {
                                    DialogUtils.showConfirmDialog(activity,
                                            activity.getResources().getString(R.string.pk_wrong),
                                            (dialog, which) -> WebGameActivity.openGame(activity, moment.getGame()))
                                            .setCancelable(false);
                                    return;
                                }
                                GameScore gameScore = new GameScore();
                                gameScore.setUser(moment.getUser());
                                gameScore.setScore(score);
                                WebGameActivity.openGame(activity, moment.getGame(),
                                        gameScore, (ignored, ownScore) -> {
                                            if (!TextUtils.isEmpty(ownScore) && !"0".equals(ownScore)) {
                                                postChallengeResult(moment, score, ownScore, true);
                                            }
                                        });
                            }
                            break;
                        case R.id.btnPlayGame:
                            if (moment.getGame() == null) {
                                return;
                            }
                            AnalyticsManager.getInstance().reportEvent("c4xbaq");
                            if (SettingsPrefs.getInstance().startedToday) {
                                AnalyticsManager.getInstance().reportEvent("hgiotx", true);
                            } else {
                                AnalyticsManager.getInstance().reportEvent("1bjqzw", true);
                            }
                            WebGameActivity.openGame(activity, moment.getGame());
                            break;
                        case R.id.ivGameIcon:
                            if (moment.getGame() == null) {
                                return;
                            }
                            // For a ranked game, the icon opens the rank list. Otherwise it
                            // behaves like the content tap.
                            if (moment.getGame().isRank()) {
                                RankListActivity.start(activity, moment.getGame());
                            } else if (displayMode != DisplayMode.DETAIL) {
                                MomentDetailActivity.startWithMoment(activity, moment);
                            }
                            break;
                        case R.id.ivMore:
                        case R.id.ivMoreTop:
                            if (!UserManager.getInstance().hasUser()) {
                                ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                                activity.openActivity(LoginActivity.class);
                                return;
                            }
                            showMoreMenu(view, moment, isSelf);
                            break;
                        case R.id.ivShare:
                            AnalyticsManager.getInstance().reportEvent("ee4j2e");
                            AnalyticsManager.getInstance().reportEvent("yxkvsv", true);
                            // A new share dialog is built on every tap, unlike the comment dialog.
                            ShareMomentDialog shareDialog = new ShareMomentDialog(activity, moment);
                            shareDialog.show();
                            break;
                    }
                });
    }

    /**
     * An empty or null list hides the whole pager block. In DETAIL mode the adapter gets only the
     * URL list, and in other modes the whole moment. The indicator keeps its space but shows only
     * for two or more images.
     */
    private void bindImages(List<String> urls) {
        if (urls == null || urls.isEmpty()) {
            layoutPager.setVisibility(View.GONE);
        } else {
            layoutPager.setVisibility(View.VISIBLE);

            if (displayMode == DisplayMode.DETAIL) {
                pagerAdapter.setImageUrls(urls);
            } else {
                pagerAdapter.setMoment(moment);
            }

            pager.setAdapter(pagerAdapter);
            indicator.attachTo(pager);
            indicator.setVisibility(urls.size() > 1 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * With images, only the first one is shown, as a score card with rounded corners, and the
     * plain game card is hidden. Without images, the game card shows the icon, title, optional
     * description, and a play button only when the game has a URL.
     */
    private void bindGame(Game game, List<String> urls) {
        layoutPager.setVisibility(View.GONE);

        if (urls == null || urls.isEmpty()) {
            itemGameScore.setVisibility(View.GONE);
            itemGame.setVisibility(View.VISIBLE);
        } else {
            itemGameScore.setVisibility(View.VISIBLE);
            String url = urls.get(0);
            // Strips any query string before loading. For example, "a.png?x=1" has '?' at index 5,
            // so the URL becomes "a.png". With no '?', the index becomes the full length and the
            // URL is kept whole.
            int index = url.indexOf("?");
            index = index == -1 ? url.length() : index;
            String trueUrl = url.substring(0, index);
            ImageLoader.loadRoundedWithListener(activity, MomentHolder.class.getName(),
                    trueUrl, ivGameScore, DisplayUtils.getScreenPercent(20, 375), new RequestListener<Drawable>() {
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The image view's tag marks that its height was already fitted. Only
                            // the first ready drawable resizes it, and later loads into the same
                            // view keep that height. For a view 300px wide and a 400x200 image,
                            // the height becomes 300 * 0.5 = 150.
                            Object tag = ivGameScore.getTag();
                            if (tag == null) {
                                ivGameScore.getLayoutParams().height = (int) (ivGameScore.getWidth()
                                        * ((float) resource.getIntrinsicHeight() / resource.getIntrinsicWidth()));
                                ivGameScore.requestLayout();
                                ivGameScore.setTag(resource);
                            }
                            // Returning false lets Glide go on to set the drawable into the view
                            // as usual. The listener only adjusts the size.
                            return false;
                        }

                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }
                    });
            itemGame.setVisibility(View.GONE);
            return;
        }

        ImageLoader.loadInActivity(activity, game.getIcon(), ivGameIcon, 14);
        tvGameTitle.setText(game.getTitle());
        String desc = game.getDesc();
        if (TextUtils.isEmpty(desc)) {
            tvGameDesc.setVisibility(View.GONE);
        } else {
            tvGameDesc.setVisibility(View.VISIBLE);
            tvGameDesc.setText(desc);
        }

        btnPlayGame.setVisibility(TextUtils.isEmpty(game.getGameUrl()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Optimistic follow. The button hides and both the moment flag and the app-wide followed set
     * are updated before the request. On failure, both flags are restored, the host is asked to
     * refresh and the server message is shown. A success from the server also triggers a refresh.
     */
    private void followUser(View btnFollow, Moment moment) {
        btnFollow.setVisibility(View.GONE);
        moment.setFollowed(true);
        AppDataManager.getInstance().setUserFollowed(moment.getUser(), true);
        TaperApi.getInstance().followUser(activity, moment.getUser().getId(), new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showToast(message);
                AppDataManager.getInstance().setUserFollowed(moment.getUser(), false);
                moment.setFollowed(false);
                if (listener != null) {
                    listener.onRefresh();
                }
            }

            @Override
            public void onSuccess(HttpResponse response) {
                if (response.isSuccess()) {
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    // A reply that reaches onSuccess but is not marked successful goes through the
                    // same rollback as a transport failure.
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * Optimistic toggle driven by the view's selected state. For example, a liked moment with 10
     * likes shows 9 at once. If the request fails, the count goes back to 9 + 1 = 10 and liked is
     * set again.
     */
    private void toggleLike(TextView tvLike, Moment moment) {
        boolean liked = tvLike.isSelected();

        tvLike.setSelected(!liked);
        int likeCount = moment.getLikeCount();
        likeCount = liked ? likeCount - 1 : likeCount + 1;
        moment.setLikeCount(likeCount);
        moment.setLiked(!liked);
        tvLike.setText(NumberFormatUtils.formatCount(moment.getLikeCount()));

        // The same likeContent call serves both like and unlike, so the server decides the
        // direction from its own state.
        TaperApi.getInstance().likeContent(activity, moment.getId(), new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                moment.setLiked(liked);
                moment.setLikeCount(liked ? moment.getLikeCount() + 1 : moment.getLikeCount() - 1);
                // The rollback always updates the moment. It updates the view only if the view is
                // still tagged with this moment, because the holder may have been rebound to
                // another moment while the request was running.
                if (tvLike.getTag() == moment) {
                    tvLike.setSelected(liked);
                    tvLike.setText(NumberFormatUtils.formatCount(moment.getLikeCount()));
                }
                ToastUtils.showToast(message);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                if (!response.isSuccess()) {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * Option indexes depend on who is viewing. For the author of an anonymous post, 0 cancels
     * anonymity and 1 deletes. For the author of a named post, the single option 0 deletes. For
     * anyone else, 0 reports and 1 blocks.
     */
    private void showMoreMenu(View view, Moment moment, boolean isSelf) {
        if (optionPop == null) {
            optionPop = new OptionPop(view);
            // The offset moves the popup 122dp left and up by the status bar and the anchor's
            // height. It is computed only when the popup is first created.
            optionPop.setOffset(-DisplayUtils.dpToPx(122), -DisplayUtils.getStatusBarHeight(activity.getResources()) - view.getHeight());
        }

        boolean isAnonymous = moment.isAnonymous();
        if (isSelf) {
            if (isAnonymous) {
                optionPop.setOptions(new String[]{activity.getString(R.string.cancel_anonymous), activity.getString(R.string.delete)});
            } else {
                optionPop.setOptions(activity.getString(R.string.delete));
            }
        } else {
            optionPop.setOptions(new String[]{activity.getString(R.string.report), activity.getString(R.string.block)});
        }

        optionPop.setListener((pop, which, text) -> {
            if (isSelf) {
                if (which == 0) {
                    if (isAnonymous) {
                        cancelAnonymous(moment);
                    } else {
                        deleteMoment(moment);
                    }
                } else {
                    deleteMoment(moment);
                }
            } else {
                if (which == 0) {
                    new ReportDialog(activity, 0, moment.getId()).show();
                } else {
                    final User user = moment.getUser();
                    // Blocking a named author the viewer follows first calls followUser for that
                    // user and passes the result to FollowCallback with this holder. Any other
                    // block goes straight to blockUser. A loading dialog is shown first in both
                    // paths.
                    boolean unfollowNeeded = !moment.isAnonymous() && moment.isFollowed();
                    DialogUtils.showConfirmDialog(activity, activity.getString(unfollowNeeded ? R.string.block_unfollow_tip : R.string.block_tip), (dialog, i) -> {
                        activity.showLoadingDialog(false);
                        if (unfollowNeeded) {
                            TaperApi.getInstance().followUser(activity, user.getId(), new FollowCallback(this, user));
                        } else {
                            blockUser(user);
                        }
                    });
                }
            }
            // Dismisses after any choice. The report, block and delete work continues in its own
            // dialogs and requests.
            pop.dismiss();
        });
        optionPop.setAnchorView(view);
        optionPop.show();
    }

    /**
     * Marks the moment as named right away and refreshes the host. If the request fails or the
     * server declines, it restores anonymity, refreshes again and shows the message.
     */
    private void cancelAnonymous(Moment moment) {
        moment.setIsAnonymous(String.valueOf(false));
        if (listener != null) {
            listener.onRefresh();
        }

        TaperApi.getInstance().cancelAnonymous(activity, moment.getId(), new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                ToastUtils.showToast(message);
                moment.setIsAnonymous(String.valueOf(true));
                if (listener != null) {
                    listener.onRefresh();
                }
            }

            @Override
            public void onSuccess(HttpResponse response) {
                if (!response.isSuccess()) {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * Shows a loading dialog until the reply. The host hears about the deletion only after the
     * server confirms it, so a failure leaves the row in place with a toast.
     */
    private void deleteMoment(Moment moment) {
        activity.showLoadingDialog(false);
        TaperApi.getInstance().deleteContent(activity, String.valueOf(moment.getId()), new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                activity.dismissLoadingDialog();
                ToastUtils.showToast(message);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                activity.dismissLoadingDialog();
                if (response.isSuccess()) {
                    if (listener != null) {
                        listener.onMomentDeleted();
                    }
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * Clears the loading dialog opened in showMoreMenu on every outcome. The host gets
     * onUserBlocked only after the server confirms the block.
     */
    protected void blockUser(User user) {
        TaperApi.getInstance().blockUser(activity, user.getId(), new ResponseCallback() {

            @Override
            public void onFailure(int code, String message) {
                activity.dismissLoadingDialog();
                ToastUtils.showToast(message);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                activity.dismissLoadingDialog();
                if (response.isSuccess()) {
                    if (listener != null) {
                        listener.onUserBlocked(user);
                    }
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * Builds the challenge comment by comparing the two scores as ints. A higher score uses the
     * success text and a tie uses the tie text, both with the success image and the player's score
     * in pink. A lower score uses the failure text and image. A failed post is retried once
     * without asking. After that, each failure asks the user before sending again.
     */
    private void postChallengeResult(Moment target, String score, String ownScore, boolean retry) {
        int iScore = Integer.parseInt(score);
        int iOwnScore = Integer.parseInt(ownScore);

        String challengeRes;
        if (iOwnScore > iScore) {
            challengeRes = "<img src=\"success\">&nbsp;&nbsp;"
                    + (String.format(activity.getResources().getString(R.string.challenge_success),
                    String.format("<font color=#FF4E67>%s</font>", ownScore)));
        } else if (iOwnScore == iScore) {
            challengeRes = "<img src=\"success\">&nbsp;&nbsp;"
                    + (String.format(activity.getResources().getString(R.string.challenge_same),
                    String.format("<font color=#FF4E67>%s</font>", ownScore)));
        } else {
            challengeRes = "<img src=\"failure\">&nbsp;&nbsp;"
                    + (String.format(activity.getResources().getString(R.string.challenge_failure),
                    ownScore));
        }

        // Posts the comment on the challenged moment. The 0 argument is passed through unchanged
        // for every challenge result.
        TaperApi.getInstance().postComment(activity, challengeRes, target.getId(), 0, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                if (retry) {
                    // The automatic retry passes false, so a second failure shows the confirmation
                    // dialog instead of looping.
                    postChallengeResult(target, score, ownScore, false);
                } else {
                    // tip to post failure, retry again if needed
                    DialogUtils.showConfirmDialog(activity,
                            activity.getResources().getString(R.string.challenge_result_post_failure),
                            (dialog, which) -> postChallengeResult(target, score, ownScore, false)).setCancelable(false);
                }
            }

            @Override
            public void onSuccess(HttpResponse response) {
                // A server-side refusal takes the same retry path as a network failure.
                if (!response.isSuccess()) {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }
}
