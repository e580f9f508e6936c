/*
 * Dialog click handler that ignores which button was pressed and asks the given CommentAdapter to
 * delete the comment captured at construction.
 */
package com.prirara.taper.adapter.social;

import android.content.DialogInterface;

import com.prirara.taper.bean.Comment;

class CommentDeleteListener implements DialogInterface.OnClickListener {
    final CommentAdapter adapter;
    final Comment comment;

    CommentDeleteListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.deleteComment(comment);
    }
}
