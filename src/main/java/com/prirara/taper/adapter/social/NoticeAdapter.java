/*
 * Renders the notification list: each row shows who acted, when, a preview of the moment involved
 * and a message chosen by notice type. bind first fills the avatar, nickname and time. It then
 * picks the right-hand preview, and after that the type switch sets the message and, for types 3
 * and 4, overrides the preview. Comment text may hold inline <img> emoticons, drawn through an
 * image getter that maps the source "success" to a happy icon and any other source to a sad one.
 * Reply context lines carry nickname links that open the user's profile.
 */
package com.prirara.taper.adapter.social;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.bean.Comment;
import com.prirara.taper.bean.Game;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.bean.Notice;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.util.ClickableLinkSpan;
import com.prirara.taper.util.VipNicknameUtils;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.social.UserInfoActivity;
import com.prirara.taper.ui.view.scale.TouchScaleImageView;

import java.util.List;

public class NoticeAdapter extends BaseStatusAdapter<Notice> {
    /**
     * Passed as the second argument of ImageLoader.load for every image this adapter loads.
     */
    private static final String TAG = "NoticeAdapter";

    public NoticeAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        return new ViewHolder(inflate(R.layout.item_notice));
    }

    class ViewHolder extends BaseHolder {
        @BindView(R.id.ivAvatar)
        TouchScaleImageView ivAvatar;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.ivImage)
        ImageView ivImage;
        @BindView(R.id.layoutContent)
        FrameLayout layoutContent;
        @BindView(R.id.tvNickname)
        TextView tvNickname;
        @BindView(R.id.tvMsg)
        TextView tvMsg;
        @BindView(R.id.tvReply)
        TextView tvReply;
        @BindView(R.id.tvTime)
        TextView tvTime;

        private Drawable likeIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Loaded once per holder and given fixed 17×15 dp bounds, because setCompoundDrawables
            // draws a drawable at its current bounds and one without bounds would not show.
            likeIcon = activity.getResources().getDrawable(R.mipmap.ic_like_small_blue);
            likeIcon.setBounds(0, 0, DisplayUtils.dpToPx(17), DisplayUtils.dpToPx(15));
        }

        @Override
        public void bind(int position) {
            Notice notice = getItem(position);
            User from = notice.getUser();
            ImageLoader.loadAvatar(activity, from.getAvatar(), ivAvatar);
            VipNicknameUtils.bindNickname(activity, from, tvNickname);
            tvTime.setText(notice.getTime());

            // Preview priority: no moment shows the "moment not exist" text, an attached game
            // shows its icon, otherwise the first image, otherwise the moment text. INVISIBLE
            // rather than GONE keeps the preview slot's space in the row.
            Moment moment = notice.getMoment();
            if (moment == null) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(R.string.moment_not_exist);
                ivImage.setVisibility(View.INVISIBLE);
            } else {
                Game game = moment.getGame();
                if (game != null) {
                    ImageLoader.load(activity, TAG, game.getIcon(), ivImage);
                    tvContent.setVisibility(View.INVISIBLE);
                    ivImage.setVisibility(View.VISIBLE);
                } else {
                    List<String> imgList = moment.getImgList();
                    // A null list and an empty list both count as having no images and fall
                    // through to the text preview.
                    if (imgList != null && !imgList.isEmpty()) {
                        ImageLoader.load(activity, TAG, imgList.get(0), ivImage);
                        tvContent.setVisibility(View.INVISIBLE);
                        ivImage.setVisibility(View.VISIBLE);
                    } else {
                        tvContent.setVisibility(View.VISIBLE);
                        tvContent.setText(moment.getContent());
                        ivImage.setVisibility(View.INVISIBLE);
                    }
                }
            }

            switch (notice.getType()) {
                case 1: {
                    Comment comment = notice.getComment();
                    // The same holder is reused across notice types, so a like icon left by an
                    // earlier type-2 row must be cleared.
                    tvMsg.setCompoundDrawables(null, null, null, null);
                    if (comment != null) {
                        String msg = notice.getComment().getContent();
                        // Only content starting with "<img" is parsed as HTML; any other text is
                        // set as plain text, so markup typed by users is not interpreted.
                        boolean isEmoticon = msg.startsWith("<img");
                        // Fake bold is set on every bind, including false for plain text, which
                        // resets a paint that an earlier emoticon row left bold.
                        tvMsg.getPaint().setFakeBoldText(isEmoticon);
                        if (isEmoticon) {
                            // Image getter for the emoticon tags: the source "success" yields
                            // ic_happy and anything else yields ic_sad, each sized to 17×18 dp so
                            // it has a size inside the text.
                            tvMsg.setText(Html.fromHtml(msg, source -> {
                                Drawable drawable;
                                if ("success".equals(source)) {
                                    drawable = activity.getResources().getDrawable(R.mipmap.ic_happy);
                                } else {
                                    drawable = activity.getResources().getDrawable(R.mipmap.ic_sad);
                                }
                                drawable.setBounds(0, 0, DisplayUtils.dpToPx(17), DisplayUtils.dpToPx(18));
                                return drawable;
                            }, null));
                        } else {
                            tvMsg.setText(msg);
                        }
                        Comment parent = comment.getParent();
                        // Only a comment that replies to another comment (one with a parent) gets
                        // the context line; a top-level comment hides tvReply.
                        if (parent == null) {
                            tvReply.setVisibility(View.GONE);
                        } else {
                            tvReply.setVisibility(View.VISIBLE);
                            StringBuilder info = new StringBuilder();
                            User user = parent.getUser();
                            // Builds markup such as <a href='u1'>nick1</a>&nbsp;&nbsp;<a
                            // href='#'>reply</a>&nbsp;&nbsp;<a
                            // href='u2'>nick2</a>&nbsp;:&nbsp;&nbsp;text. Nicknames are escaped,
                            // so a name containing < or & shows literally instead of breaking the
                            // tags.
                            info.append("<a href='u1'>").append(escapeText(user.getNickname())).append("</a>");
                            User replyTo = parent.getReplyTo();
                            if (replyTo != null) {
                                info.append("&nbsp;&nbsp;<a href='#'>").append(activity.getString(R.string.reply))
                                        .append("</a>&nbsp;&nbsp;<a href='u2'>").append(escapeText(replyTo.getNickname())).append("</a>");
                            }
                            String parentContent = parent.getContent();
                            info.append("&nbsp;:&nbsp;&nbsp;");
                            // Parent content that is an emoticon tag is inserted raw so the image
                            // getter can render it; all other parent content is escaped.
                            if (parentContent != null && parentContent.startsWith("<img")) {
                                info.append(parentContent);
                            } else {
                                info.append(escapeText(parentContent));
                            }
                            tvReply.setText(Html.fromHtml(info.toString(), source -> {
                                Drawable drawable;
                                if ("success".equals(source)) {
                                    drawable = activity.getResources().getDrawable(R.mipmap.ic_happy);
                                } else {
                                    drawable = activity.getResources().getDrawable(R.mipmap.ic_sad);
                                }
                                drawable.setBounds(0, 0, DisplayUtils.dpToPx(17), DisplayUtils.dpToPx(18));
                                return drawable;
                            }, null));

                            int[] linkColors = new int[]{0xFF333333, 0xFFC4C4C4, 0xFF333333};
                            boolean[] styles = new boolean[]{false};
                            boolean[] flags = new boolean[]{true, false, true};
                            // u1、u2 分别对应两个昵称链接
                            ClickableLinkSpan.applyLinksWithStyles(tvReply, linkColors, styles, flags, source -> {
                                // Each link's href arrives as source: u1 opens the parent author's
                                // profile and u2 the replied-to user's profile; the '#' reply link
                                // and any other value do nothing.
                                switch (source) {
                                    case "u1":
                                        UserInfoActivity.start(activity, user);
                                        break;
                                    case "u2":
                                        UserInfoActivity.start(activity, replyTo);
                                        break;
                                    default:
                                        break;
                                }
                            });
                        }
                    } else {
                        // A type-1 notice whose comment is gone shows the "comment deleted" text
                        // and no context line.
                        tvReply.setVisibility(View.GONE);
                        tvMsg.setText(R.string.comment_deleted);
                    }
                }
                break;

                case 2: {
                    // Likes show only the blue like icon beside an empty message; the moment
                    // preview chosen above stays as it is.
                    tvReply.setVisibility(View.GONE);
                    tvMsg.setText("");
                    tvMsg.setCompoundDrawables(likeIcon, null, null, null);
                }
                break;

                // Both preview views are hidden here whatever the moment block above chose for
                // them.
                case 3:
                    tvReply.setVisibility(View.GONE);
                    tvContent.setVisibility(View.INVISIBLE);
                    ivImage.setVisibility(View.INVISIBLE);
                    tvMsg.setText(R.string.following_you);
                    tvMsg.setCompoundDrawables(null, null, null, null);
                    break;

                // Shows the same follow text as type 3, but the preview slot shows the logged-in
                // user's cover image from UserManager, whose user must be present because
                // getUser() is dereferenced directly.
                case 4:
                    tvReply.setVisibility(View.GONE);
                    tvContent.setVisibility(View.INVISIBLE);
                    ivImage.setVisibility(View.VISIBLE);
                    ImageLoader.load(activity, TAG, UserManager.getInstance().getUser().getCoverImg(), ivImage);
                    tvMsg.setText(R.string.following_you);
                    tvMsg.setCompoundDrawables(null, null, null, null);
                    break;
            }

            // A new ClickHelper with a 200 ms interval is attached on every bind. Its lambda
            // captures this bind's from, so a recycled row opens the profile of the user it
            // currently shows.
            ClickHelper helper = ClickHelper.ofViews(ivAvatar, tvNickname);
            helper.setInterval(200L);
            helper.setClickCallback(v -> UserInfoActivity.start(activity, from));
        }

        private String escapeText(String text) {
            // Escapes HTML-special characters so user text appears literally inside the markup
            // built above.
            return text == null ? "null" : Html.escapeHtml(text);
        }
    }
}
