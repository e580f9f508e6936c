/*
 * Reports the result of a like request. A failed request or an unsuccessful response shows the
 * message and inverts the like view's selected state, so a toggle made before the request is
 * undone; a null view skips the revert.
 */
package com.prirara.taper.adapter.social;

import android.widget.ImageView;

import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.util.ToastUtils;

class LikeCallback extends ResponseCallback {
    final ImageView likeView;

    LikeCallback(CommentAdapter.CommentReplyHolder holder, ImageView likeView) {
        this.likeView = likeView;
    }

    @Override
    public void onFailure(int code, String msg) {
        ToastUtils.showToast(msg);
        if (likeView != null)
            likeView.setSelected(!likeView.isSelected());
    }

    @Override
    public void onSuccess(HttpResponse response) {
        // A delivered response whose business result is not a success is handled exactly like a
        // transport failure.
        if (!response.isSuccess())
            onFailure(response.getCode(), response.getMessage());
    }
}
