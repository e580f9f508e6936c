/*
 * Drives the list on a user profile screen, with rows in this order. First comes a header with
 * cover, avatar, name, followers and signature, then an optional row of up to five favorite games.
 * After that comes either a moments title followed by moment rows or, with no moments, a single
 * loading, empty or error status row. getItemCount recomputes the row-layout fields on each call,
 * and getItemViewType and moment binding read them to place rows and map positions to moments. On
 * the signed-in user's own profile, the header lets them change the cover by picking, uploading
 * and saving an image.
 */
package com.prirara.taper.adapter;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseAdapter;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.holder.MomentHolder;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Favorite;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.ImagePicker;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.UserProfileActivity;
import com.prirara.taper.ui.activity.WebGameActivity;
import com.prirara.taper.ui.activity.social.MyFansActivity;
import com.prirara.taper.ui.dialog.BottomOptionDialog;
import com.prirara.taper.ui.view.LoadingStateView;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.TimeFormatter;
import com.prirara.taper.util.ToastUtils;

import java.io.File;
import java.util.List;

public class UserInfoAdapter extends BaseAdapter<Moment> {
    /**
     * True when there are no moments; set by getItemCount and used by getItemViewType to make the
     * row after the leading rows the status row.
     */
    private boolean empty;
    /**
     * Games for the recent-play row; null or empty leaves that row out.
     */
    private List<Favorite> favorites;
    /**
     * Count of rows before the first moment: header, recent-play row if present, and moments
     * title; with favorites and moments it is 3, so position 3 shows moment 0.
     */
    private int dataOffset;
    /**
     * State shown by the status row; starts as NONE until setStatus is called.
     */
    private BaseStatusAdapter.Status status = BaseStatusAdapter.Status.NONE;
    private LoadingStateView.OnRetryListener retryListener;
    /**
     * Receives the header's laid-out height once; the header holder clears it after reporting.
     */
    private HeightCallback heightCallback;
    private User user;
    /**
     * Adapter position of the moments title, or -1 when there are no moments so no position
     * matches it.
     */
    private int momentsTitlePosition;

    public UserInfoAdapter(BaseActivity activity) {
        super(activity);
    }

    public void setStatus(BaseStatusAdapter.Status status) {
        this.status = status;
        // Rebinds every row so the status row picks up the new state.
        notifyDataSetChanged();
    }

    public void setRetryListener(LoadingStateView.OnRetryListener listener) {
        retryListener = listener;
    }

    @Override
    public int getItemCount() {
        // Header row, optional recent-play row, then a moments title or, with no moments, a status row.
        int count = super.getItemCount();
        // These three fields are reset on every call, so getItemViewType and MomentViewHolder.bind
        // rely on getItemCount having run since the last change to moments or favorites.
        empty = count == 0;
        dataOffset = 1;
        momentsTitlePosition = 1;
        if (favorites != null && !favorites.isEmpty()) {
            ++count;
            ++dataOffset;
            momentsTitlePosition = 2;
        }

        // Worked example: three moments and non-empty favorites give 3, then 4 for the recent-play
        // row, then 5 for the title, and the return adds the header for 6; no moments and no
        // favorites give header plus status row, 2.
        if (empty) {
            ++count;
            momentsTitlePosition = -1;
        } else {
            ++dataOffset;
            ++count;
        }

        return count + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Types: 1 header, 3 recent-play row, 4 moments title, 2 status row; any other value
        // reaches onCreateViewHolder's default branch and becomes a moment row.
        if (position == 0) {
            return 1;
        }
        if (position == 1 && favorites != null && !favorites.isEmpty()) {
            return 3;
        }
        // With no moments this is -1 and never matches, so the row after the header or recent-play
        // row falls to the status case.
        if (momentsTitlePosition == position) {
            return 4;
        }
        if (empty) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                return new HeaderHolder(inflate(R.layout.item_user_info_hearder));
            case 2:
                return new LoadingStateHolder();
            case 3:
                return new RecentPlay(inflate(R.layout.item_recent_play));
            case 4:
                return new MomentsTitleHolder();
            default:
                return new MomentViewHolder(inflate(R.layout.item_moment));
        }
    }

    public void setHeightCallback(HeightCallback heightCallback) {
        this.heightCallback = heightCallback;
    }

    /**
     * Stored without notifying; the list is read by the next getItemCount and getItemViewType, and
     * when a recent-play holder is created.
     */
    public void setFavorites(List<Favorite> favorites) {
        this.favorites = favorites;
    }

    /**
     * Lets the host learn the header's height once it has been laid out.
     */
    public interface HeightCallback {
        void onHeightReady(int height);
    }

    public void setUser(User user) {
        this.user = user;
        // Rebinds every row; the header stays invisible until a non-null user is set.
        notifyDataSetChanged();
    }

    class RecentPlay extends BaseHolder {
        private final String tag = RecentPlay.class.getSimpleName();
        @BindView(R.id.container) LinearLayout container;

        public RecentPlay(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Cards are built once here, not in bind, so the row shows the favorites present when
            // this holder was created, capped at five. favorites is non-null here because type 3
            // is only returned for a non-empty list.
            int count = Math.min(5, favorites.size());
            for (int i = 0; i < count; i++) {
                View cardView = createGameCard(i);
                container.addView(cardView);
            }
        }

        @Override
        public void bind(int position) {

        }

        /**
         * Builds one rounded 68dp square card holding the game's icon, which opens the game in
         * WebGameActivity when tapped.
         */
        private View createGameCard(final int position) {
            Game game = favorites.get(position).getGame();
            CardView cardView = new CardView(activity);
            // setElevation exists only from Lollipop on, so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cardView.setElevation(0);
            }
            cardView.setRadius(DisplayUtils.dpToPx(10));
            ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.load(activity, tag, game.getIcon(), imageView);
            ClickHelper clickHelper = ClickHelper.ofViews(imageView);
            clickHelper.setInterval(1000 / 2);
            // user is read when the card is tapped, not when it is built; one pair of events is
            // reported for the signed-in user's own profile and another pair otherwise, before the
            // game opens.
            clickHelper.setClickCallback(v1 -> {
                if (UserManager.getInstance().isCurrentUser(user)) {
                    AnalyticsManager.getInstance().reportEvent("ioafml");
                    AnalyticsManager.getInstance().reportEvent("crlp0b", true);
                } else {
                    AnalyticsManager.getInstance().reportEvent("62dyh5");
                    AnalyticsManager.getInstance().reportEvent("cqtufg", true);
                }
                WebGameActivity.openGame(activity, game);
            });
            int edge = DisplayUtils.dpToPx(25);
            int width = DisplayUtils.dpToPx(68);
            int height = DisplayUtils.dpToPx(68);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // The left margin is 25dp only for index 0 and the right margin 25dp only for index 4;
            // every other side gets 4dp. So three favorites give left margins 25, 4, 4 and right
            // margins 4, 4, 4 dp.
            params.leftMargin = position == 0 ? edge : DisplayUtils.dpToPx(4);
            params.rightMargin = position == 4 ? edge : DisplayUtils.dpToPx(4);
            cardView.setLayoutParams(params);
            cardView.addView(imageView);
            return cardView;
        }
    }

    /**
     * Wraps MomentHolder, set to its user-info display mode, in this adapter's holder type.
     */
    class MomentViewHolder extends BaseHolder {

        private MomentHolder momentHolder;

        public MomentViewHolder(@NonNull View itemView) {
            super(itemView);
            momentHolder = new MomentHolder(activity, itemView);
            momentHolder.setDisplayMode(MomentHolder.DisplayMode.USER_INFO);
        }

        @Override
        public void bind(int position) {
            // Subtracts the leading rows; without a recent-play row dataOffset is 2, so position 2
            // shows moment 0.
            Moment moment = getItem(position - dataOffset);
            momentHolder.bindMoment(moment);
            // A new listener is set on each bind so its callbacks refer to the moment this row
            // shows now.
            momentHolder.setListener(new MomentHolder.MomentListener() {
                @Override
                public void onMomentDeleted() {
                    // Removes the moment from the backing list and redraws all rows, which
                    // recomputes offsets and, if it was the last moment, brings back the status
                    // row.
                    getItems().remove(moment);
                    notifyDataSetChanged();
                }

                @Override
                public void onRefresh() {
                    notifyDataSetChanged();
                }

                @Override
                public void onUserBlocked(User user) {

                }
            });
        }
    }

    /**
     * Section heading built in code rather than inflated: a fake-bold 20sp dark-grey TextView with
     * 25dp padding on every side except the bottom.
     */
    class MomentsTitleHolder extends BaseHolder {

        private TextView titleView;

        public MomentsTitleHolder() {
            super(new TextView(activity));
            titleView = (TextView) itemView;
            titleView.setTextSize(20);
            titleView.setTextColor(0xFF333333);
            int padding = DisplayUtils.dpToPx(25);
            titleView.setPadding(padding, padding, padding, 0);
            titleView.setText(R.string.moments);
            titleView.getPaint().setFakeBoldText(true);
        }

        @Override
        public void bind(int position) {

        }
    }

    /**
     * Full-width, 500dp-tall white row showing the adapter's status while there are no moments.
     */
    class LoadingStateHolder extends BaseHolder {
        LoadingStateView loadingView;

        public LoadingStateHolder() {
            super(new LoadingStateView(activity));
            loadingView = (LoadingStateView) itemView;
            loadingView.setBackgroundColor(0xFFFFFFFF);
            int height = DisplayUtils.dpToPx(500);
            loadingView.setLayoutParams(new RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT, height));
        }

        @Override
        public void bind(int position) {
            // Listener and status are read from the adapter on every bind, so later
            // setRetryListener or setStatus calls apply at the next rebind; setStatus triggers
            // that rebind itself.
            loadingView.setOnRetryListener(retryListener);
            switch (status) {

                case LOADING:
                    loadingView.setLoading();
                    break;

                case EMPTY:
                    loadingView.setEmpty(null);
                    break;

                case ERROR:
                    loadingView.setError(null);
                    break;

                case NONE:
                    loadingView.stopLoading();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Profile header row. It shows cover, avatar, nickname with age and icons, follower count and
     * signature. On the signed-in user's own profile it also wires the cover, avatar and follower
     * taps.
     */
    class HeaderHolder extends BaseHolder {
        final UserInfoAdapter adapter = UserInfoAdapter.this;
        @BindView(R.id.bgAvatar) ImageView bgAvatar;
        @BindView(R.id.ivAvatar) ImageView ivAvatar;
        @BindView(R.id.tvNickname) TextView tvNickname;
        @BindView(R.id.tvFollower) TextView tvFollower;
        @BindView(R.id.tvSign) TextView tvSign;
        @BindView(R.id.layoutFollower) View layoutFollower;
        private final String tag = HeaderHolder.class.getCanonicalName();

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ViewGroup.LayoutParams params = bgAvatar.getLayoutParams();
            // Makes the cover image as tall as the screen is wide in pixels.
            params.height = activity.getResources().getDisplayMetrics().widthPixels;
        }

        @Override
        public void bind(int position) {
            if (user == null) {
                // INVISIBLE rather than GONE keeps the header's space in the layout while no user
                // is set.
                itemView.setVisibility(View.INVISIBLE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            if (heightCallback != null) {
                // Posting defers reading getHeight until after the header has gone through layout,
                // instead of reading it during bind.
                itemView.post(() -> {
                    // A second bind before the first post ran posts again; only the first reports.
                    if (heightCallback != null) heightCallback.onHeightReady(itemView.getHeight());
                    heightCallback = null;
                });
            }
            ImageLoader.loadAvatar(activity, user.getAvatar(), ivAvatar);
            ImageLoader.load(activity, tag, user.getCoverImg(), bgAvatar);
            // Age is the year from TimeFormatter minus the birthday's first four characters, so it
            // counts calendar years only. A birthday shorter than four characters, or one not
            // starting with digits, makes this throw.
            String birthday = user.getBirthday();
            if (!TextUtils.isEmpty(birthday)) {
                String year = TimeFormatter.format("yyyy");
                int age = Integer.parseInt(year) - Integer.parseInt(birthday.substring(0, 4));
                tvNickname.setText(user.getNickname() + "  , " + age);
            } else {
                tvNickname.setText(user.getNickname());
            }
            // vipIcon holds the VIP badge on the left, and genderIcon holds the gender icon on
            // the right.
            Drawable genderIcon, vipIcon = null;
            if (user.getIsVip()) {
                vipIcon = activity.getResources().getDrawable(R.mipmap.ic_vip);
                // setCompoundDrawables draws a drawable only within the bounds it already has, so
                // each icon gets explicit bounds: 22 by 18 dp here, 20 by 20 dp for the gender
                // icon.
                vipIcon.setBounds(0, 0, DisplayUtils.dpToPx(22), DisplayUtils.dpToPx(18));
                tvNickname.setCompoundDrawables(vipIcon, null, null, null);
            }
            // Codes 0, 1 and 2 pick the ic_gender_male, ic_gender_female and ic_gender_non icons;
            // any other code, or a null getSex, shows no gender icon.
            if (user.getSex() != null) {
                int sex = user.getGender();
                if (sex == 0) {
                    genderIcon = activity.getResources().getDrawable(R.mipmap.ic_gender_male);
                } else if (sex == 1) {
                    genderIcon = activity.getResources().getDrawable(R.mipmap.ic_gender_female);
                } else if (sex == 2) {
                    genderIcon = activity.getResources().getDrawable(R.mipmap.ic_gender_non);
                } else {
                    genderIcon = null;
                }
            } else {
                genderIcon = null;
            }
            if (genderIcon != null) {
                genderIcon.setBounds(0, 0, DisplayUtils.dpToPx(20), DisplayUtils.dpToPx(20));
            }
            tvFollower.setText(String.valueOf(user.getFansCount()));
            // Sets both icons in one call, replacing the VIP-only call above; a null slot leaves
            // that side empty.
            tvNickname.setCompoundDrawables(vipIcon, null, genderIcon, null);
            tvSign.setText(user.getSignature());
            // The callback reads the adapter's user at click time. Each of the three actions runs
            // only when that user is the signed-in one.
            ClickHelper clickHelper = ClickHelper.ofViews(bgAvatar, ivAvatar, layoutFollower);
            clickHelper.setInterval(200);
            clickHelper.setClickCallback(v -> {
                switch (v.getId()) {
                    case R.id.bgAvatar:
                        boolean isSelf = UserManager.getInstance().isCurrentUser(user);
                        if (!isSelf) {
                            return;
                        }
                        BottomOptionDialog dialog = new BottomOptionDialog(activity);
                        String[] items = new String[]{activity.getResources().getString(isSelf ? R.string.change_cover : R.string.like_cover)};
                        dialog.setOptions(items);
                        dialog.setOnOptionSelectedListener((position1, item) -> {
                            if (isSelf) {
                                // Requests storage read and write permissions first; pickCover
                                // runs only if they are granted, otherwise a tip toast is shown.
                                UserInfoAdapter.this.activity.checkPermissions(granted -> {
                                    if (granted) {
                                        pickCover();
                                    } else {
                                        ToastUtils.showToast(UserInfoAdapter.this.activity.getResources().getString(R.string.storage_permission_tip));
                                    }
                                }, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
                            }
                        });
                        dialog.show();
                        break;
                    case R.id.ivAvatar:
                        if (UserManager.getInstance().isCurrentUser(user)) {
                            activity.openActivity(UserProfileActivity.class);
                        }
                        break;
                    case R.id.layoutFollower:
                        if (UserManager.getInstance().isCurrentUser(user)) {
                            activity.openActivity(MyFansActivity.class);
                        }
                        break;
                }
            });
        }

        /**
         * Picks an image cropped to 1080 by 1080 and uses the first result's path, which fails if
         * the result list is empty. It then shows the loading dialog and uploads that file under
         * background_imgs, handing this holder to UploadCallback.
         */
        private void pickCover() {
            ImagePicker.getInstance().pickCroppedImage(activity, 1080, 1080, result -> {
                String path = result.get(0).getPath();
                activity.showLoadingDialog(false);
                TaperApi.getInstance().uploadImage(activity, new File(path), "background_imgs", new UploadCallback(this));
            });
        }

        /**
         * Saves url as the user's background_img field. Both outcomes dismiss the loading dialog
         * of the adapter's activity, not the activity passed in for the request. A response that
         * arrives but is not successful is routed to onFailure with its own code and message.
         */
        final void saveBackground(BaseActivity activity, String url) {
            TaperApi.getInstance().editUserInfo(activity, "background_img", url, new ResponseCallback() {
                @Override
                public void onFailure(int code, String message) {
                    UserInfoAdapter.this.activity.dismissLoadingDialog();
                    ToastUtils.showToast(message);
                }

                @Override
                public void onSuccess(HttpResponse response) {
                    UserInfoAdapter.this.activity.dismissLoadingDialog();
                    if (response.isSuccess()) {
                        // The returned user replaces the stored one, but first gets the stored
                        // user's follow and fans counts copied over so those values carry across.
                        User self = response.parseAs(User.class);
                        if (self != null) {
                            User current = UserManager.getInstance().getUser();
                            if (current != null) {
                                self.setFollowCount(current.getFollowCount());
                                self.setFansCount(current.getFansCount());
                            }
                            UserManager.getInstance().setUser(self);
                        }
                        // The shown user's cover changes even if the body did not parse, and the
                        // full redraw reloads the header image.
                        user.setCoverImg(url);
                        notifyDataSetChanged();
                    } else {
                        onFailure(response.getCode(), response.getMessage());
                    }
                }
            });
        }
    }

}
