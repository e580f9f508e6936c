/*
 * Looks up the seven views of a plain comment row inside a given item view and stores them in the
 * matching fields of a CommentAdapter.CommentHolder, then sets those fields back to null on
 * unbind. The constructor must run first, on the UI thread, with a view that contains every listed
 * id, and unbind may then run only once.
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

public class CommentAdapter$CommentHolder_ViewBinding implements Unbinder {
    /**
     * Holder whose fields were filled. It becomes null once unbind has run, which is how a second
     * unbind call is detected.
     */
    private CommentAdapter.CommentHolder target;

    @UiThread
    public CommentAdapter$CommentHolder_ViewBinding(CommentAdapter.CommentHolder commentHolder, View view) {
        this.target = commentHolder;
        // Each lookup throws if the id is absent from the view or the view found is not of the
        // given class. A layout lacking any of these ids therefore fails here rather than later.
        commentHolder.ivAvatar = Utils.findRequiredViewAsType(view, R.id.ivAvatar, "field 'ivAvatar'", ImageView.class);
        commentHolder.tvNickname = Utils.findRequiredViewAsType(view, R.id.tvNickname, "field 'tvNickname'", TextView.class);
        commentHolder.tvLike = Utils.findRequiredViewAsType(view, R.id.tvLike, "field 'tvLike'", TouchScaleTextView.class);
        commentHolder.tvComment = Utils.findRequiredViewAsType(view, R.id.tvComment, "field 'tvComment'", TextView.class);
        commentHolder.replyContainer = Utils.findRequiredViewAsType(view, R.id.replyContainer, "field 'replyContainer'", LinearLayout.class);
        commentHolder.tvTime = Utils.findRequiredViewAsType(view, R.id.tvTime, "field 'tvTime'", TextView.class);
        commentHolder.ivMenu = Utils.findRequiredViewAsType(view, R.id.ivMenu, "field 'ivMenu'", TouchScaleImageView.class);
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        CommentAdapter.CommentHolder commentHolder = this.target;
        if (commentHolder == null) {
            // A second unbind fails loudly instead of silently doing nothing.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        commentHolder.ivAvatar = null;
        commentHolder.tvNickname = null;
        commentHolder.tvLike = null;
        commentHolder.tvComment = null;
        commentHolder.replyContainer = null;
        commentHolder.tvTime = null;
        commentHolder.ivMenu = null;
    }
}
