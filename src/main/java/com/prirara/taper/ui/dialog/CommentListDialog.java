/*
 * Shows the comments for a moment in a full-screen sheet that slides up from the bottom. Its pages
 * sit on a stack: the comment list first, then a reply page pushed when a comment's replies are
 * opened. The back button and the hardware back key both pop the stack, and dismiss once there is
 * nothing left to pop. The content is wrapped in a FrameLayout that watches every touch, closing
 * the sheet on taps above it and letting the user drag it down, then dismissing or springing back
 * on release. The title shows the comment count, which rises by one on each comment-changed
 * callback.
 */
package com.prirara.taper.ui.dialog;

import android.animation.ObjectAnimator;
import android.graphics.PointF;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.ui.ViewStack;
import com.prirara.taper.ui.view.CommentReplyView;
import com.prirara.taper.ui.view.CommentView;
import com.prirara.taper.ui.view.scale.TouchScaleImageView;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;

public class CommentListDialog extends BaseDialog {
    @BindView(R.id.commentLayout)
    View commentLayout;
    @BindView(R.id.ivBack)
    TouchScaleImageView ivBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.container)
    FrameLayout container;
    /**
     * These are created in initListeners; initViews relies on the stack and both page views
     * already existing.
     */
    private ViewStack pageStack;
    private CommentView commentView;
    private CommentReplyView replyView;
    private int commentCount;
    /**
     * When true, a vertical drag anywhere moves the sheet; when false, the band just below the top
     * still drags. setMoment resets it to true.
     */
    private boolean dragEnabled = true;
    private Moment moment;

    public CommentListDialog(@NonNull BaseActivity activity) {
        super(activity);
        setFullScreen();
        // The translucent status flag lets the full-screen content extend beneath the status bar.
        getWindow().getAttributes().flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        getWindow().getAttributes().windowAnimations = R.style.anim_bottom_in_out;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_comment_list;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
        pageStack = new ViewStack(container);
        commentView = new CommentView(activity, this);
        pageStack.push(commentView);
        pageStack.setAnimations(R.anim.trans_show_from_right, R.anim.trans_hide_to_left,
                R.anim.trans_show_from_left, R.anim.trans_hide_to_right);
        replyView = new CommentReplyView(activity, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Routing back through ivBack reuses its click callback, so the key pops a page or
        // dismisses exactly as a tap would, including the 500 ms ClickHelper interval.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            ivBack.performClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // Resets any drag offset left over from a previous drag-dismiss, so the sheet reopens
        // fully raised.
        commentLayout.setTranslationY(0);
        super.show();
    }

    public void setCommentCallback(OnCommentCallback callback) {
        // Wraps the caller's callback so the title count is bumped before forwarding; a null
        // callback still counts. Both pages share this one wrapper, and nothing is installed on a
        // page view that has not yet been created.
        OnCommentCallback countingCallback = new OnCommentCallback() {
            @Override
            public void onCommentChanged() {
                setCommentCount(commentCount + 1);
                if (callback != null) {
                    callback.onCommentChanged();
                }
            }
        };
        if (commentView != null) {
            commentView.setOnCommentCallback(countingCallback);
        }
        if (replyView != null) {
            replyView.setOnCommentCallback(countingCallback);
        }
    }

    @Override
    protected void initViews() {
        ClickHelper helper = ClickHelper.ofViews(ivBack);
        helper.setInterval(500L);
        helper.setClickCallback(v -> {
            // When pop reports false there is no page to go back to, so the dialog closes.
            if (!pageStack.pop()) {
                dismiss();
            }
        });
        replyView.setOnBackRequestListener(() -> ivBack.performClick());
        // One reply page is reused for every comment; setComment refills it before each push.
        commentView.setOnViewAllReplyListener(comment -> {
            replyView.setComment(moment, comment);
            pageStack.push(replyView);
        });
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        // The comment_count string is formatted with the count as its single argument.
        tvTitle.setText(String.format(activity.getString(R.string.comment_count), commentCount));
    }

    public void setBackVisible(boolean visible) {
        ivBack.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /**
     * A new moment re-enables dragging, discarding any earlier setDragEnabled(false).
     */
    public void setMoment(Moment moment) {
        dragEnabled = true;
        this.moment = moment;
        commentView.setMoment(moment);
    }

    @Override
    protected View createContentView() {
        View view = super.createContentView();
        FrameLayout layout = new FrameLayout(activity) {
            // downPoint holds the last position used; during a drag it is moved on every step, so
            // each step adds only the new delta.
            PointF downPoint = new PointF();
            boolean moved;
            boolean vertical, inDragZone;
            private long downTime;
            float touchSlop = DisplayUtils.getTouchSlop(activity);
            // 120 dp: touches above this line dismiss the sheet, and the band from here down to
            // 1.76 times this height (211.2 dp) always allows dragging.
            private int topZoneHeight = DisplayUtils.dpToPx(120.0f);

            @Override
            public boolean dispatchTouchEvent(MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downPoint.x = event.getRawX();
                        downPoint.y = event.getRawY();
                        moved = false;
                        downTime = System.currentTimeMillis();
                        // a touch above the list area closes the dialog
                        if (downPoint.y < topZoneHeight) {
                            pageStack.clear();
                            dismiss();
                            // Returning false for the down event means the rest of this gesture is
                            // not delivered to this layout.
                            return false;
                        }
                        // Raw coordinates are used, so both zones are measured from the top of the
                        // screen, not from the sheet.
                        inDragZone = downPoint.y >= topZoneHeight && downPoint.y < topZoneHeight * 1.76f;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float x = event.getRawX(), y = event.getRawY();
                        if (moved) {
                            // Once past the slop, a move drags if the gesture started vertical
                            // with dragging enabled, or started in the drag band whatever its
                            // direction.
                            boolean isEffectDrag = (vertical && dragEnabled) || inDragZone;
                            if (isEffectDrag) {
                                // Example: with a translation of 30 px and the finger moving from
                                // y 500 to y 520, the new offset is 50 px.
                                float transY = commentLayout.getTranslationY() + y - downPoint.y;
                                downPoint.y = y;
                                // Upward drags clamp at 0 and those events still fall through to
                                // the children, so the list can scroll; a non-negative offset is
                                // consumed and the children see nothing.
                                if (transY < 0) {
                                    commentLayout.setTranslationY(0);
                                } else {
                                    commentLayout.setTranslationY(transY);
                                    return true;
                                }
                            } else {
                                downPoint.y = y;
                            }
                        } else {
                            // Nothing is decided until the finger has travelled the system touch
                            // slop; the direction is then fixed for the whole gesture by the
                            // larger of the two deltas.
                            moved = DisplayUtils.getCoordDistance(downPoint.x, downPoint.y, x, y) >= touchSlop;
                            if (moved) {
                                vertical = Math.abs(y - downPoint.y) > Math.abs(x - downPoint.x);
                                if (vertical && dragEnabled) {
                                    // For a drag-enabled vertical start, re-anchoring at the
                                    // current y stops the first drag step from jumping by the slop
                                    // distance.
                                    downPoint.y = event.getRawY();
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        float translationY = commentLayout.getTranslationY();
                        if (translationY > 0) {
                            // Turning the release into a cancel before the children see it keeps a
                            // drag from also registering as a click.
                            event.setAction(MotionEvent.ACTION_CANCEL);
                            // A release within 200 ms of the down closes the sheet. Otherwise it
                            // closes at 180 dp of offset (1.5 × 120 dp) or more, and anything less
                            // animates back to 0 over 200 ms.
                            if (System.currentTimeMillis() - downTime < 200) {
                                dismiss();
                            } else if (translationY >= topZoneHeight * 1.5f) {
                                dismiss();
                            } else {
                                ObjectAnimator animator = ObjectAnimator.ofFloat(commentLayout, "translationY", translationY, 0);
                                animator.setDuration(200);
                                animator.start();
                            }
                        }
                        break;
                }
                // Every event reaching this point is passed on to the children, and the method
                // reports it handled regardless of what they return.
                super.dispatchTouchEvent(event);
                return true;
            }
        };
        layout.addView(view);
        return layout;
    }

    public interface OnCommentCallback {
        void onCommentChanged();
    }
}
