/*
 * Handles the server's answer to a reply-deletion request. Both paths first close the activity's
 * loading dialog. On success the reply is taken out of its parent comment and the list is redrawn.
 * An unsuccessful response goes to the same toast path as a transport failure.
 */
package com.prirara.taper.adapter.social;

import com.prirara.taper.bean.Comment;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.util.ToastUtils;

class DeleteReplyCallback extends ResponseCallback {
    final CommentAdapter.CommentReplyHolder holder;
    final Comment comment;
    final Comment reply;

    DeleteReplyCallback(CommentAdapter.CommentReplyHolder holder, Comment comment, Comment reply) {
        this.holder = holder;
        this.comment = comment;
        this.reply = reply;
    }

    @Override
    public void onFailure(int code, String msg) {
        holder.adapter.activity.dismissLoadingDialog();
        ToastUtils.showToast(msg);
    }

    @Override
    public void onSuccess(HttpResponse response) {
        holder.adapter.activity.dismissLoadingDialog();
        if (response.isSuccess()) {
            // The count and the reply list are separate fields, so both must change together or
            // the shown count drifts from the visible replies.
            comment.setReplyCount(comment.getReplyCount() - 1);
            comment.getReplyList().remove(reply);
            holder.adapter.notifyDataSetChanged();
        } else {
            onFailure(response.getCode(), response.getMessage());
        }
    }
}
