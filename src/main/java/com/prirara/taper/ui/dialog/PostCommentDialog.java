/*
 * Collects comment text for a moment, or a reply to one of its comments, and posts it. The dialog
 * sits at the bottom of the screen at content height. setMomentAndReply must be called before a
 * send, since sendComment reads the moment's id; the reply target also picks the hint and the
 * replied user. Both the keyboard's send action and the send button lead to sendComment, each held
 * off for 200ms after a use. A successful post builds the local Comment, hands it to the listener
 * and closes the dialog.
 */
package com.prirara.taper.ui.dialog;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.bean.Comment;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.util.TimeFormatter;
import com.prirara.taper.util.ToastUtils;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;

public class PostCommentDialog extends BaseDialog {

    private OnCommentListener listener;
    private Comment replyTo;
    private Moment moment;
    /**
     * Time of the last keyboard send action in milliseconds, used to drop repeats that come within
     * 200ms.
     */
    private long lastClickTime;

    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.btnSend)
    TextView btnSend;

    public PostCommentDialog(@NonNull BaseActivity activity) {
        super(activity);
        setFullScreen();
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().windowAnimations = 0;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_post_comment;
    }

    @Override
    protected void initViews() {
        etComment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        etComment.setOnEditorActionListener((v, actionId, event) -> {
            long time = System.currentTimeMillis();
            // Returning true consumes the repeated action without sending.
            if (time - lastClickTime < 200)
                return true;
            lastClickTime = time;
            sendComment();
            return false;
        });

        ClickHelper helper = ClickHelper.ofViews(btnSend);
        helper.setInterval(200);
        helper.setClickCallback(v -> {
            sendComment();
        });

        etComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean wasHidden = btnSend.getVisibility() != View.VISIBLE;
                // The button is hidden while the field is empty and slides in from the right only
                // on the change from hidden to shown, so typing more characters does not replay
                // the animation.
                btnSend.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
                if (s.length() > 0 && wasHidden) {
                    btnSend.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.trans_show_from_right));
                }
            }
        });
    }

    private void sendComment() {
        // Parsing as HTML drops markup and decodes entities, so input that is only tags, such as
        // "<b></b>", becomes empty and gets the hint toast instead of being posted.
        String content = Html.fromHtml(etComment.getText().toString()).toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showToast(activity.getString(R.string.comment_hint));
            return;
        }
        activity.showLoadingDialog(false);
        // A reply id of 0 is sent when the comment is top-level.
        TaperApi.getInstance().postComment(activity, content,
                moment.getId(), replyTo == null ? 0 : replyTo.getId(),
                new ResponseCallback() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        activity.dismissLoadingDialog();
                        ToastUtils.showToast(errorMsg);
                    }

                    @Override
                    public void onSuccess(HttpResponse response) {
                        activity.dismissLoadingDialog();
                        if (response.isSuccess()) {
                            Comment comment = response.parseAs(Comment.class);
                            // The parsed comment gets the current user, the current time and, for
                            // a reply, the replied-to comment's author before it reaches the
                            // listener.
                            comment.setUser(UserManager.getInstance().getUser());
                            comment.setTime(TimeFormatter.getCurrentTime());
                            if (replyTo != null)
                                comment.setReplyTo(replyTo.getUser());
                            // Clearing the field also hides the send button through the text
                            // watcher.
                            etComment.setText("");
                            if (listener != null)
                                listener.onCommentPosted(comment);
                            dismiss();
                        } else {
                            // A response the server marks as unsuccessful takes the same path as a
                            // transport failure: the loading dialog is closed and its message
                            // toasted.
                            onFailure(response.getCode(), response.getMessage());
                        }
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        ImageLoader.loadAvatar(activity,
                UserManager.getInstance().getUser().getAvatar(), ivAvatar);
    }

    public void setMomentAndReply(Moment moment, Comment replyTo) {
        this.moment = moment;
        this.replyTo = replyTo;
    }

    @Override
    public void show() {
        super.show();
        if (replyTo == null) {
            // The hint is set on every show because the reply target can change between shows; a
            // reply puts the replied user's nickname into the reply_to format string.
            etComment.setHint(R.string.comment_hint);
        } else {
            etComment.setHint(String.format(activity.getString(R.string.reply_to),
                    replyTo.getUser().getNickname()));
        }
        // The synthetic tap waits 200ms after showing and is skipped if the dialog was closed in
        // the meantime.
        etComment.postDelayed(() -> {
            if (!isShowing()) {
                return;
            }
            //触摸一下输入框显示软键盘
            MotionEvent event = MotionEvent.obtain(System.currentTimeMillis(),
                    System.currentTimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0);
            etComment.onTouchEvent(event);
            event.setAction(MotionEvent.ACTION_UP);
            etComment.onTouchEvent(event);
        }, 200L);
    }

    public void setListener(OnCommentListener listener) {
        this.listener = listener;
    }

    public interface OnCommentListener {
        void onCommentPosted(Comment comment);
    }
}
