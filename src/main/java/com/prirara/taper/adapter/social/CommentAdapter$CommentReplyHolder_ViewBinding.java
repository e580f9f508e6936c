/*
 * Binds the seven views of a comment-with-replies row to the fields of
 * CommentAdapter.CommentReplyHolder, using the same ids as the plain comment holder's binding, and
 * nulls them again on unbind. It must be constructed on the UI thread with a view that holds every
 * id, and unbind is allowed exactly once.
 */
package com.prirara.taper.adapter.social;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.scale.TouchScaleImageView;
import com.prirara.taper.ui.view.scale.TouchScaleTextView;

public class CommentAdapter$CommentReplyHolder_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; the null check in unbind relies on it.
     */
    private CommentAdapter.CommentReplyHolder target;

    @UiThread
    public CommentAdapter$CommentReplyHolder_ViewBinding(CommentAdapter.CommentReplyHolder commentReplyHolder, View view) {
        this.target = commentReplyHolder;
        // A missing id or a view of the wrong class shows up as an exception during construction,
        // so a layout mismatch is caught as soon as the row is bound.
        commentReplyHolder.ivAvatar = Utils.findRequiredViewAsType(view, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        commentReplyHolder.tvNickname = Utils.findRequiredViewAsType(view, R.id.tvNickname, "field 'tvNickname'", TextView.class);
        commentReplyHolder.tvLike = Utils.findRequiredViewAsType(view, R.id.tvLike, "field 'tvLike'", TouchScaleTextView.class);
        commentReplyHolder.tvComment = Utils.findRequiredViewAsType(view, R.id.tvComment, "field 'tvComment'", TextView.class);
        commentReplyHolder.replyContainer = Utils.findRequiredViewAsType(view, R.id.replyContainer, "field 'replyContainer'", LinearLayout.class);
        commentReplyHolder.tvTime = Utils.findRequiredViewAsType(view, R.id.tvTime, "field 'tvTime'", TextView.class);
        commentReplyHolder.ivMenu = Utils.findRequiredViewAsType(view, R.id.ivMenu, "field 'ivMenu'", TouchScaleImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        CommentAdapter.CommentReplyHolder commentReplyHolder = this.target;
        if (commentReplyHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later unbind call reaches the exception above.
        this.target = null;
        commentReplyHolder.ivAvatar = null;
        commentReplyHolder.tvNickname = null;
        commentReplyHolder.tvLike = null;
        commentReplyHolder.tvComment = null;
        commentReplyHolder.replyContainer = null;
        commentReplyHolder.tvTime = null;
        commentReplyHolder.ivMenu = null;
    }
}
