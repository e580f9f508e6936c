/*
 * Fills a RecyclerView with comments and picks one of three row kinds per item: a comment with up
 * to two inline replies, a plain comment, or a thin gray spacer for items with empty content. Both
 * comment rows share bindComment, which draws the avatar, nickname, text or emoji image, like
 * count and time, and wires the avatar, like and menu taps. Replies, deletions and "view all"
 * requests go out through CommentActionListener, while likes and deletes call TaperApi directly.
 * Items marked as local data are drawn but ignore taps and hide the like and menu views. Like,
 * reply and view-all taps first check for a signed-in user and otherwise open the login screen.
 */
package com.prirara.taper.adapter.social;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseHolder;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Comment;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.util.ClickableLinkSpan;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DialogUtils;
import com.prirara.taper.util.DisplayUtils;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.ToastUtils;
import com.prirara.taper.util.VipNicknameUtils;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.activity.social.UserInfoActivity;
import com.prirara.taper.ui.dialog.OptionPop;
import com.prirara.taper.ui.dialog.ReportDialog;
import com.prirara.taper.ui.view.scale.TouchScaleImageView;
import com.prirara.taper.ui.view.scale.TouchScaleTextView;

import java.util.List;

public class CommentAdapter extends BaseStatusAdapter<Comment> {

    /**
     * Callbacks to the host screen. Each call is made only when a listener is set, and
     * onCommentDelete fires after the server has confirmed a top-level delete.
     */
    public interface CommentActionListener {
        void onReply(Comment comment);
        void onReplyChild(Comment comment);
        void onViewAllComments(Comment comment);
        void onCommentDelete(Comment comment);
    }

    /**
     * When false, replies are never shown inline, and the nickname line instead shows author and
     * reply-target links. The one-argument constructor sets it to true.
     */
    private boolean showReplies;
    private CommentActionListener listener;
    /**
     * Shared options popup, created on the first menu tap and reused afterwards. Its offset is
     * fixed from the size of the first anchor it was created with.
     */
    private OptionPop optionPop;

    public CommentAdapter(BaseActivity activity) {
        super(activity);
        this.showReplies = true;
    }

    public CommentAdapter(BaseActivity activity, boolean showReplies) {
        super(activity);
        this.showReplies = showReplies;
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Order matters here. With showReplies on, a comment that has replies becomes type 1 even if
     * its content is empty, and only otherwise does empty content (null or "") give the spacer
     * type 2. Example: showReplies true, two replies and content "" gives 1; no replies and
     * content null gives 2.
     */
    @Override
    public int getItemType(Comment item, int position) {
        if (showReplies && item.getReplyList() != null && !item.getReplyList().isEmpty()) {
            return 1;
        }
        if (TextUtils.isEmpty(item.getContent())) {
            return 2;
        }
        return super.getItemType(item, position);
    }

    @Override
    public BaseHolder createHolder(int viewType) {
        // Type 1 is given only when showReplies is on and the reply list is non-empty, which
        // CommentReplyHolder.bind relies on when it reads the list.
        if (viewType == 1) {
            return new CommentReplyHolder(inflate(R.layout.item_comment));
        }
        if (viewType == 2) {
            return new SpacerHolder();
        }
        // Any other type, including whatever the base class returns, gets the plain comment row.
        return new CommentHolder(inflate(R.layout.item_comment));
    }

    /**
     * Shared by both comment holders. Assumes getUser() is non-null; getContent() may be null
     * for a comment with replies.
     */
    private void bindComment(Comment comment, ImageView ivAvatar, TextView tvNickname,
            TouchScaleTextView tvLike, TextView tvComment, TextView tvTime, TouchScaleImageView ivMenu) {
        User user = comment.getUser();
        ImageLoader.loadAvatar(activity, user.getAvatar(), ivAvatar);
        if (showReplies) {
            VipNicknameUtils.bindNickname(activity, user, tvNickname);
        } else {
            // Without inline replies, the nickname line is built as HTML: the author link tagged
            // u1, and when the comment replies to someone, a "reply" link tagged '#' and the
            // target's link tagged u2. Nicknames are HTML-escaped so markup in a name shows as
            // text, and a null nickname shows as "null" through String.valueOf.
            User replyUser = comment.getReplyTo();
            StringBuilder sb = new StringBuilder();
            sb.append("<a href='u1'>").append(TextUtils.htmlEncode(String.valueOf(user.getNickname()))).append("</a>");
            if (replyUser != null) {
                sb.append("&nbsp;&nbsp;<a href='#'>").append(activity.getString(R.string.reply)).append("</a>&nbsp;&nbsp;");
                sb.append("<a href='u2'>").append(TextUtils.htmlEncode(String.valueOf(replyUser.getNickname()))).append("</a>");
            }
            tvNickname.setText(Html.fromHtml(sb.toString()));
            ClickableLinkSpan.applyLinksWithStyles(tvNickname,
                    new int[] { 0xFF333333, 0xFFC4C4C4, 0xFF333333 },
                    new boolean[] { false },
                    new boolean[] { true, false, true },
                    tag -> {
                        // For local comments the links keep their styling but name taps do
                        // nothing. The '#' tag matches no case and is always ignored.
                        if (comment.isLocalData()) {
                            return;
                        }
                        switch (tag) {
                            case "u1": {
                                UserInfoActivity.start(activity, user);
                                break;
                            }
                            case "u2": {
                                UserInfoActivity.start(activity, replyUser);
                                break;
                            }
                        }
                    });
        }
        String content = comment.getContent();
        // Content counts as an emoji only when it starts with "<img", and only then is it parsed
        // as HTML. Any other text is shown literally, so tags inside ordinary text are not
        // interpreted.
        boolean isEmoji = content != null && content.startsWith("<img");
        tvComment.getPaint().setFakeBoldText(isEmoji);
        ivMenu.setVisibility(isEmoji ? View.INVISIBLE : View.VISIBLE);
        if (isEmoji) {
            tvComment.setText(Html.fromHtml(content, source -> {
                Drawable drawable;
                // The image getter maps the img source "success" to the happy icon and any other
                // source to the sad icon, each sized 17 by 18 dp.
                if ("success".equals(source)) {
                    drawable = activity.getResources().getDrawable(R.mipmap.ic_happy);
                } else {
                    drawable = activity.getResources().getDrawable(R.mipmap.ic_sad);
                }
                drawable.setBounds(0,0, DisplayUtils.dpToPx(17), DisplayUtils.dpToPx(18));
                return drawable;
            }, null));
        } else {
            tvComment.setText(content);
        }
        tvLike.setText(String.valueOf(comment.getLikeCount()));
        tvLike.setSelected(comment.isLike());
        tvTime.setText(comment.getTime());
        // The tag records which comment this like view currently shows. A late like failure uses
        // it to tell whether the recycled view has moved on to another comment.
        tvLike.setTag(comment);
        // Avatar, like and menu taps share one handler keyed by view id, and local comments ignore
        // all of them.
        ClickHelper clickHelper = ClickHelper.ofViews(ivAvatar, tvLike, ivMenu);
        clickHelper.setInterval(500);
        clickHelper.setClickCallback(v -> {
            if (comment.isLocalData()) {
                return;
            }
            switch (v.getId()) {
                case R.id.tvLike: {
                    // Liking needs a signed-in user. Otherwise the login screen opens with a toast
                    // and nothing changes.
                    if (!UserManager.getInstance().hasUser()) {
                        activity.openActivity(LoginActivity.class);
                        ToastUtils.showToast(activity.getResources().getString(R.string.reply_after_login));
                        return;
                    }
                    toggleLike(tvLike, comment);
                    break;
                }
                case R.id.ivAvatar: {
                    UserInfoActivity.start(activity, user);
                    break;
                }
                case R.id.ivMenu: {
                    // Emoji comments never open the options popup.
                    if (isEmoji) {
                        return;
                    }
                    showOptions(comment, v);
                    break;
                }
            }
        });
        // Runs last, so local data always ends with the like and menu views hidden and other
        // comments with both shown, whatever was set above.
        if (comment.isLocalData()) {
            tvLike.setVisibility(View.INVISIBLE);
            ivMenu.setVisibility(View.INVISIBLE);
        } else {
            tvLike.setVisibility(View.VISIBLE);
            ivMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the toggle to the view and the comment at once, then sends it. The previous state is
     * read from the view's selection, which bindComment set from comment.isLike(). On failure the
     * comment is put back, and the view too if its tag still points to this comment. Example: 5
     * likes and not liked; a tap gives 6 and selected, and a failure restores not liked and 6 - 1
     * = 5.
     */
    private void toggleLike(TextView tvLike, Comment comment) {
        boolean wasLiked = tvLike.isSelected();
        boolean newLiked = !wasLiked;
        tvLike.setSelected(newLiked);
        comment.setLike(newLiked);
        comment.setLikeCount(newLiked ? comment.getLikeCount() + 1 : comment.getLikeCount() - 1);
        tvLike.setText(String.valueOf(comment.getLikeCount()));
        TaperApi.getInstance().likeComment(activity, comment.getId(), new ResponseCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                ToastUtils.showToast(errMsg);
                comment.setLike(wasLiked);
                comment.setLikeCount(wasLiked ? comment.getLikeCount() + 1 : comment.getLikeCount() - 1);
                if (comment == tvLike.getTag()) {
                    tvLike.setSelected(wasLiked);
                    tvLike.setText(String.valueOf(comment.getLikeCount()));
                }
            }

            @Override
            public void onSuccess(HttpResponse response) {
                // A response that arrives but reports no success is handled exactly like a network
                // failure, so the rollback still runs.
                if (!response.isSuccess()) {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * The popup offers delete for the current user's own comment and report for anyone else's. The
     * choice is fixed at tap time by the isMyComment value captured in the listener.
     */
    private void showOptions(Comment comment, View anchorView) {
        boolean isMyComment = UserManager.getInstance().isCurrentUser(comment.getUser());
        if (optionPop == null) {
            optionPop = new OptionPop(anchorView);
            // The offset is five anchor widths left and two anchor heights up, computed only once.
            optionPop.setOffset(-anchorView.getWidth() * 5, -anchorView.getHeight() * 2);
        }
        if (isMyComment) {
            optionPop.setOptions(activity.getString(R.string.delete));
        } else {
            optionPop.setOptions(activity.getString(R.string.report));
        }
        optionPop.setListener((pop, which, text) -> {
            pop.dismiss();
            if (isMyComment) {
                // A comment with no replies gets the plain delete hint; any replies switch to the
                // hint about deleting all of them.
                int messageRes = comment.getReplyCount() == 0
                        ? R.string.delete_comment_hint : R.string.delete_all_comment_hint;
                DialogUtils.showConfirmDialog(activity, activity.getString(messageRes),
                        new CommentDeleteListener(this, comment));
            } else {
                new ReportDialog(activity, 1, comment.getId()).show();
            }
        });
        // The shared popup is re-anchored on every show, so it appears next to the menu that was
        // tapped.
        optionPop.setAnchorView(anchorView);
        optionPop.show();
    }

    /**
     * Package-private, so other classes in this package can trigger it. It shows a loading dialog,
     * calls the server and dismisses the dialog on both outcomes.
     */
    void deleteComment(Comment comment) {
        activity.showLoadingDialog(false);
        TaperApi.getInstance().deleteComment(activity, comment.getId(), new ResponseCallback() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                activity.dismissLoadingDialog();
                ToastUtils.showToast(errMsg);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                activity.dismissLoadingDialog();
                if (response.isSuccess()) {
                    // The comment is located by indexOf, so it is removed only if it is still
                    // present. The listener is told of the delete even when the comment was
                    // already gone.
                    int position = getItems().indexOf(comment);
                    if (position >= 0) {
                        getItems().remove(position);
                        notifyItemRemoved(position);
                    }
                    if (listener != null) {
                        listener.onCommentDelete(comment);
                    }
                } else {
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * Row for a comment without inline replies; the whole row is a tap target that starts a reply.
     */
    class CommentHolder extends BaseHolder {

        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.tvNickname)
        TextView tvNickname;
        @BindView(R.id.tvLike)
        TouchScaleTextView tvLike;
        @BindView(R.id.tvComment)
        TextView tvComment;
        @BindView(R.id.replyContainer)
        LinearLayout replyContainer;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.ivMenu)
        TouchScaleImageView ivMenu;

        public CommentHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void bind(int position) {
            Comment comment = getItem(position);
            bindComment(comment, ivAvatar, tvNickname, tvLike, tvComment, tvTime, ivMenu);
            ClickHelper clickHelper = ClickHelper.ofViews(itemView);
            clickHelper.setInterval(200);
            // Tapping the row needs a signed-in user and passes the comment to onReply.
            clickHelper.setClickCallback(v -> {
                if (comment.isLocalData()) {
                    return;
                }
                if (!UserManager.getInstance().hasUser()) {
                    activity.openActivity(LoginActivity.class);
                    ToastUtils.showToast(activity.getResources().getString(R.string.reply_after_login));
                    return;
                }
                if (null != listener) {
                    listener.onReply(comment);
                }
            });
        }
    }

    /**
     * Row for a comment with replies: the shared header, then up to two reply lines and, when more
     * replies exist, a "view all" button.
     */
    class CommentReplyHolder extends BaseHolder {
        /**
         * Exposes the enclosing adapter to anything that is given this holder.
         */
        final CommentAdapter adapter = CommentAdapter.this;

        @BindView(R.id.ivAvatar)
        ImageView ivAvatar;
        @BindView(R.id.tvNickname)
        TextView tvNickname;
        @BindView(R.id.tvLike)
        TouchScaleTextView tvLike;
        @BindView(R.id.tvComment)
        TextView tvComment;
        @BindView(R.id.replyContainer)
        LinearLayout replyContainer;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.ivMenu)
        TouchScaleImageView ivMenu;
        public CommentReplyHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The container is made visible here because only this row fills it.
            replyContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void bind(int position) {
            Comment comment = getItem(position);
            bindComment(comment, ivAvatar, tvNickname, tvLike, tvComment, tvTime, ivMenu);
            ClickHelper clickHelper = ClickHelper.ofViews(itemView);
            clickHelper.setInterval(200);
            clickHelper.setClickCallback(v -> {
                if (comment.isLocalData()) {
                    return;
                }
                if (!UserManager.getInstance().hasUser()) {
                    activity.openActivity(LoginActivity.class);
                    ToastUtils.showToast(activity.getResources().getString(R.string.reply_after_login));
                    return;
                }
                if (null != listener) {
                    listener.onReply(comment);
                }
            });

            // Cleared first because a recycled holder still carries the lines of the last comment
            // it showed.
            replyContainer.removeAllViews();
            List<Comment> replies = comment.getReplyList();
            // At most two replies are drawn, and the button depends on getReplyCount(), not on the
            // list size. Example: 5 listed replies with a count of 7 give two lines plus a button
            // reading 7; a count of 2 gives no button.
            int replyCount = Math.min(2, replies.size());
            for (int i = 0; i < replyCount; i++) {
                Comment reply = replies.get(i);
                View replyView = createReplyView(comment, reply);
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                replyContainer.addView(replyView, -1, -2);
            }

            if (comment.getReplyCount() > 2) {
                View viewAll = createViewAllButton(comment);
                replyContainer.addView(viewAll, -1, -2);
            }
        }

        /**
         * Builds one reply line in a single TextView: the author link u1, an optional "reply" link
         * and target link u2, then a colon and the reply text.
         */
        private View createReplyView(Comment comment, Comment reply) {
            View replyView = View.inflate(activity, R.layout.item_comment_reply, null);
            TextView tvComment = replyView.findViewById(R.id.tvComment);
            ImageView ivLike = replyView.findViewById(R.id.ivLike);
            ivLike.setSelected(reply.isLike());
            StringBuilder sb = new StringBuilder();
            User user = reply.getUser();
            sb.append("<a href='u1'>").append(TextUtils.htmlEncode(String.valueOf(user.getNickname()))).append("</a>");
            User replyTo = reply.getReplyTo();
            if (replyTo != null) {
                sb.append("&nbsp;&nbsp;<a href='#'>").append(activity.getString(R.string.reply)).append("</a>&nbsp;&nbsp;");
                sb.append("<a href='u2'>").append(TextUtils.htmlEncode(String.valueOf(replyTo.getNickname()))).append("</a>");
            }
            sb.append("&nbsp;").append(":&nbsp;&nbsp;");
            String replyContent = reply.getContent();
            // Reply text is escaped unless it starts with "<img", in which case it is passed to
            // Html.fromHtml as markup.
            if (replyContent != null && !replyContent.startsWith("<img")) {
                replyContent = TextUtils.htmlEncode(replyContent);
            }
            sb.append(replyContent);
            Spanned commentSpan = Html.fromHtml(sb.toString());
            tvComment.setText(commentSpan);

            ClickableLinkSpan.applyLinksWithStyles(tvComment,
                    new int[] { 0xFF333333, 0xFFC4C4C4, 0xFF333333 },
                    new boolean[] { false },
                    new boolean[] { true, false, true },
                    tag -> {
                        // Unlike the header's nickname links, these name taps run even for local
                        // replies.
                        switch (tag) {
                            case "u1": {
                                UserInfoActivity.start(activity, user);
                                break;
                            }
                            case "u2": {
                                UserInfoActivity.start(activity, replyTo);
                                break;
                            }
                        }
                    });

            // Taps on the reply text and on its like icon share one handler keyed by view id.
            ClickHelper clickHelper = ClickHelper.ofViews(tvComment, ivLike);
            clickHelper.setInterval(200);
            clickHelper.setClickCallback(v -> {
                switch (v.getId()) {
                    case R.id.tvComment: {
                        // Local replies ignore taps on the text, as the like branch below does.
                        if (reply.isLocalData()) {
                            return;
                        }
                        if (!UserManager.getInstance().hasUser()) {
                            ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                            activity.openActivity(LoginActivity.class);
                            return;
                        }
                        boolean isMine = UserManager.getInstance().isCurrentUser(user);
                        // A user's own reply opens a popup with reply and delete; anyone else's
                        // reply goes straight to onReplyChild.
                        if (isMine) {
                            // A new popup is made on each tap, separate from the adapter's shared
                            // optionPop.
                            OptionPop optionPop = new OptionPop(v);
                            optionPop.setOptions(new String[]{activity.getString(R.string.reply),
                                    activity.getString(R.string.delete)});
                            optionPop.setListener((op, i, t) -> {
                                op.dismiss();
                                switch (i) {
                                    case 0: {
                                        if (listener != null) {
                                            listener.onReplyChild(reply);
                                        }
                                        break;
                                    }
                                    case 1: {
                                        // Deletion runs immediately, with no confirm dialog. The
                                        // loading dialog is shown here, and DeleteReplyCallback
                                        // receives this holder plus both the parent comment and
                                        // the reply.
                                        activity.showLoadingDialog(false);
                                        TaperApi.getInstance().deleteComment(activity, reply.getId(),
                                                new DeleteReplyCallback(this, comment, reply));
                                        break;
                                    }
                                }
                            });
                            optionPop.show();
                        } else {
                            if (null != listener) {
                                listener.onReplyChild(reply);
                            }
                        }
                        break;
                    }
                    case R.id.ivLike: {
                        if (reply.isLocalData()) {
                            return;
                        }
                        if (!UserManager.getInstance().hasUser()) {
                            ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                            activity.openActivity(LoginActivity.class);
                            return;
                        }
                        // The like icon is flipped optimistically; LikeCallback receives the
                        // icon to handle the response. reply.isLike() is not updated here.
                        ivLike.setSelected(!ivLike.isSelected());
                        TaperApi.getInstance().likeComment(activity, reply.getId(), new LikeCallback(this, ivLike));
                        break;
                    }
                }
            });
            return replyView;
        }

        /**
         * Builds the "view all" button as bold blue 13 sp text with 5 dp vertical padding,
         * labelled with the total reply count.
         */
        private View createViewAllButton(Comment comment) {
            TouchScaleTextView viewAll = new TouchScaleTextView(activity);
            viewAll.setText(String.format(activity.getString(R.string.view_all_comments), comment.getReplyCount()));
            viewAll.setTextSize(13);
            viewAll.setTextColor(activity.getResources().getColor(R.color.theme_blue));
            viewAll.getPaint().setFakeBoldText(true);
            int p = DisplayUtils.dpToPx(5);
            viewAll.setPadding(0, p, 0, p);
            ClickHelper clickHelper = ClickHelper.ofViews(viewAll);
            clickHelper.setInterval(500);
            // Needs a signed-in user; unlike the other taps here, it does not check for local
            // data.
            clickHelper.setClickCallback(v -> {
                if (!UserManager.getInstance().hasUser()) {
                    ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                    activity.openActivity(LoginActivity.class);
                    return;
                }
                if (null != listener) {
                    listener.onViewAllComments(comment);
                }
            });
            return viewAll;
        }
    }

    /**
     * Blank 8 dp gray bar used for comments whose content is empty. It shows no data, so bind does
     * nothing.
     */
    class SpacerHolder extends BaseHolder {

        public SpacerHolder() {
            super(new View(activity));
            itemView.setBackgroundColor(0xFFF5F5F5);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(8)));
        }

        @Override
        public void bind(int position) {
            
        }
    }

}
