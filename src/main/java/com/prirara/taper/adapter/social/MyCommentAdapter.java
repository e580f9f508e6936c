/*
 * Fills each notice-layout row with one comment: the commenter's avatar, nickname and time, an
 * optional quoted parent comment, a preview of the moment it belongs to, and the comment body.
 * createHolder inflates the row, and ViewHolder binds its views once. bind then reads the Comment
 * at the position through getItem and uses the inherited activity for resources and navigation.
 * The quoted parent is built as an HTML string whose 'u1' and 'u2' anchors open the matching
 * user's profile. Bodies that start with "<img" are parsed so that a "success" image source shows
 * a happy icon and any other source a sad one.
 */
package com.prirara.taper.adapter.social;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.prirara.taper.bean.Moment;
import com.prirara.taper.bean.User;
import com.prirara.taper.util.ClickableLinkSpan;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.VipNicknameUtils;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.social.UserInfoActivity;
import com.prirara.taper.ui.view.scale.TouchScaleImageView;

import java.util.List;

public class MyCommentAdapter extends BaseStatusAdapter<Comment> {
    /**
     * Passed to ImageLoader as the tag for the moment preview request.
     */
    private static final String TAG = "MyCommentAdapter";

    public MyCommentAdapter(BaseActivity activity) {
        super(activity);
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        return new ViewHolder(inflate(R.layout.item_notice));
    }

    class ViewHolder extends BaseHolder {
        @BindView(R.id.ivAvatar) TouchScaleImageView ivAvatar;
        @BindView(R.id.tvContent) TextView tvContent;
        @BindView(R.id.ivImage) ImageView ivImage;
        @BindView(R.id.layoutContent) FrameLayout layoutContent;
        @BindView(R.id.tvNickname) TextView tvNickname;
        @BindView(R.id.tvMsg) TextView tvMsg;
        @BindView(R.id.tvReply) TextView tvReply;
        @BindView(R.id.tvTime) TextView tvTime;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Removes any compound drawables the layout gives tvMsg, so the message shows no icon
            // beside it.
            tvMsg.setCompoundDrawables(null, null, null, null);
        }

        @Override
        public void bind(int position) {
            // The commenter is captured here and used again by the avatar and nickname click
            // callback at the end of bind.
            Comment comment = getItem(position);
            User commenter = comment.getUser();
            ImageLoader.loadAvatar(activity, commenter.getAvatar(), ivAvatar);
            VipNicknameUtils.bindNickname(activity, commenter, tvNickname);
            tvTime.setText(comment.getTime());

            Comment commentOrigin = comment.getParent();
            // Rows are recycled, so the reply line's visibility is set in both branches and a
            // previous parent never shows through.
            if (commentOrigin == null) {
                tvReply.setVisibility(View.GONE);
            } else {
                tvReply.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                User u1 = commentOrigin.getUser();
                // The href values 'u1' and 'u2' are the keys the link callback switches on, and
                // the '#' reply anchor matches neither, so clicking it does nothing.
                sb.append("<a href='u1'>");
                sb.append(htmlText(u1.getNickname()));
                sb.append("</a>");
                final User replyTo = commentOrigin.getReplyTo();
                if (replyTo != null) {
                    // Example: a parent by A that replies to B with content "hi" becomes "A  reply
                    // B :  hi", with "reply" taken from the string resource. Without replyTo it
                    // becomes "A :  hi".
                    sb.append("&nbsp;&nbsp;<a href='#'>");
                    sb.append(activity.getString(R.string.reply));
                    sb.append("</a>&nbsp;&nbsp;<a href='u2'>");
                    sb.append(htmlText(replyTo.getNickname()));
                    sb.append("</a>");
                }
                sb.append("&nbsp;:&nbsp;&nbsp;");
                // The parent content is appended without encoding, so markup in it, such as an img
                // tag, is parsed by fromHtml, while nicknames pass through htmlText.
                sb.append(commentOrigin.getContent());
                // The image getter maps src "success" to ic_happy and every other src to ic_sad,
                // each sized 17 by 18 dp.
                Spanned spanned = Html.fromHtml(sb.toString(), source -> {
                    Drawable drawable;
                    if ("success".equals(source)) {
                        drawable = activity.getResources().getDrawable(R.mipmap.ic_happy);
                    } else {
                        drawable = activity.getResources().getDrawable(R.mipmap.ic_sad);
                    }
                    drawable.setBounds(0, 0, DisplayUtils.dpToPx(17.0F), DisplayUtils.dpToPx(18.0F));
                    return drawable;
                }, null);
                tvReply.setText(spanned);
                // The callback receives the href of the tapped link and opens the profile of the
                // parent's author for 'u1' or of replyTo for 'u2'.
                ClickableLinkSpan.applyLinksWithStyles(tvReply,
                        new int[] {0xFF333333, 0xFFC4C4C4, 0xFF333333},
                        new boolean[] {false},
                        new boolean[] {true, false, true}, s -> {
                            switch (s) {
                                case "u1":
                                    UserInfoActivity.start(activity, u1);
                                    break;
                                case "u2":
                                    UserInfoActivity.start(activity, replyTo);
                                    break;
                                default:
                                    break;
                            }
                        });
            }

            Moment moment = comment.getMoment();
            // Preview cases: a missing moment shows the moment_not_exist text; a moment with a
            // null or empty image list shows its text; otherwise only the first image is shown,
            // with rounded corners of 8. INVISIBLE rather than GONE keeps the hidden view's space
            // in the layout.
            if (moment == null) {
                tvContent.setVisibility(View.VISIBLE);
                tvContent.setText(R.string.moment_not_exist);
                ivImage.setVisibility(View.INVISIBLE);
            } else {
                List<String> imageList = moment.getImgList();
                if (imageList == null || imageList.isEmpty()) {
                    tvContent.setVisibility(View.VISIBLE);
                    tvContent.setText(moment.getContent());
                    ivImage.setVisibility(View.INVISIBLE);
                } else {
                    ivImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadRoundedCorners(activity, TAG, imageList.get(0), ivImage, 8);
                    tvContent.setVisibility(View.INVISIBLE);
                }
            }

            String content = comment.getContent();
            // Only content that begins with "<img" is parsed as HTML and drawn fake-bold; the flag
            // is set on every bind so recycled rows lose the bold.
            boolean isFakeBold = content.startsWith("<img");
            tvMsg.getPaint().setFakeBoldText(isFakeBold);
            if (isFakeBold) {
                tvMsg.setText(Html.fromHtml(content, source -> {
                    Drawable drawable;
                    if ("success".equals(source)) {
                        drawable = activity.getResources().getDrawable(R.mipmap.ic_happy);
                    } else {
                        drawable = activity.getResources().getDrawable(R.mipmap.ic_sad);
                    }
                    drawable.setBounds(0, 0, DisplayUtils.dpToPx(17.0F), DisplayUtils.dpToPx(18.0F));
                    return drawable;
                }, null));
            } else {
                tvMsg.setText(content);
            }

            // Taps on the avatar or nickname open the commenter's profile, with 200 passed as the
            // helper's interval.
            ClickHelper helper = ClickHelper.ofViews(ivAvatar, tvNickname);
            helper.setInterval(200);
            helper.setClickCallback(view -> {
                UserInfoActivity.start(activity, commenter);
            });
        }

        /**
         * A null nickname becomes the literal text "null"; other text is HTML-escaped so
         * characters such as < or & display as typed instead of being read as markup.
         */
        private String htmlText(String text) {
            return text == null ? "null" : TextUtils.htmlEncode(text);
        }
    }
}
