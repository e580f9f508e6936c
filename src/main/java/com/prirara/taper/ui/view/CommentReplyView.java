/*
 * Shows the replies under one comment as a paged list, with a bar to post a new reply. setComment
 * must run first, since loading reads the moment and root comment it stores. Page 1 rebuilds the
 * list with the root comment on top, later pages come from load-more and are appended, and retry
 * starts again at page 1. Posted replies update the moment count, the root comment's reply list
 * and count, and the optional callback. When hosted in a CommentListDialog, the view also drives
 * that dialog's count, drag and back state.
 */
package com.prirara.taper.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.social.CommentAdapter;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Comment;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.bean.result.CommentResult;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.ViewStack;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.dialog.CommentListDialog;
import com.prirara.taper.ui.dialog.PostCommentDialog;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyView extends FrameLayout implements ViewStack.PageListener {

   @BindView(R.id.recyclerView) LoadMoreRecyclerView recyclerView;
   @BindView(R.id.layoutEdit) View   layoutEdit;
   @BindView(R.id.ivAvatar) ImageView ivAvatar;
   @BindView(R.id.etComment) TextView etComment;

   private CommentListDialog mParent;
   private BaseActivity mActivity;
   private CommentAdapter mAdapter;
   private CommentListDialog.OnCommentCallback mCallback;
   private OnBackRequestListener mListener;

   private Comment mComment;
   private Moment mMoment;
   private int mPage;

   public interface OnBackRequestListener{
      void onBackRequest();
   }

   public CommentReplyView(@NonNull BaseActivity context, CommentListDialog parent) {
      super(context);
      mActivity = context;
      mParent = parent;
      inflate(getContext(), R.layout.layout_comment, this);
      // Fills the @BindView fields from the inflated layout, so it must follow inflate and come
      // before any field use.
      ButterKnife.bind(this);
      recyclerView.setLayoutManager(new LinearLayoutManager(context));
      mAdapter = new CommentAdapter(mActivity,false);
      // Without a parent dialog the view stands alone, and adapter items take the screen width as
      // their height.
      if(parent == null) {
         mAdapter.setItemHeight(context.getResources().getDisplayMetrics().widthPixels);
      }

      recyclerView.setAdapter(mAdapter);

      initListener();
   }

   private void initListener() {
      mAdapter.setOnRetryListener(() -> {
         mPage = 1;
         loadComment(mPage);
      });

      mAdapter.setListener(new CommentAdapter.CommentActionListener() {
         @Override
         public void onCommentDelete(Comment item) {
            // Identity check: only deleting the root comment itself marks it deleted and asks to
            // go back.
            if(item == mComment){
               mComment.setDeleted(true);
               if(mListener != null){
                  mListener.onBackRequest();
               }
            }
         }

         @Override
         public void onViewAllComments(Comment item) {

         }

         @Override
         public void onReply(Comment item) {
            postComment(item);
         }

         @Override
         public void onReplyChild(Comment item) {
            postComment(item);
         }
      });

      // Pre-increment keeps mPage equal to the last requested page, so page 2 follows the first
      // load-more.
      recyclerView.setOnLoadMoreListener(() -> loadComment(++mPage));

      ClickHelper clickHelper = ClickHelper.ofViews(etComment);
      clickHelper.setInterval(200L);
      // Without a logged-in user this shows a toast and opens login instead of the post dialog.
      clickHelper.setClickCallback(v -> {
         if(!UserManager.getInstance().hasUser()){
            ToastUtils.showToast(mActivity.getResources().getString(R.string.login_first));
            mActivity.openActivity(LoginActivity.class);
            return;
         }
         postComment(null);
      });
   }

   private void loadComment(int page) {
      mAdapter.setStatus(BaseStatusAdapter.Status.LOADING);
      TaperApi.getInstance().fetchCommentsPage(mActivity, mMoment.getId(), mComment.getId(), page, new ResponseCallback() {
         @Override
         public void onFailure(int code, String msg) {
            mAdapter.setStatus(BaseStatusAdapter.Status.ERROR);
            ToastUtils.showToast(msg);
         }

         @Override
         public void onSuccess(HttpResponse response) {
            if(response.isSuccess()){
               // The status is set to EMPTY before the data arrives.
               mAdapter.setStatus(BaseStatusAdapter.Status.EMPTY);

               CommentResult result = response.parseAs(CommentResult.class);

               if(mParent != null) {
                  // Replaces the reply count shown by setComment with the total count from the
                  // server.
                  mParent.setCommentCount(result.getTotalCount());
               }

               List<Comment> pageList = result.getList();
               if(page == 1){
                  //添加楼主回复
                  pageList.add(0,mComment);
                  // A blank Comment is inserted at index 1, so page 1 becomes root, blank entry,
                  // then replies.
                  pageList.add(1,new Comment());
                  mAdapter.setData(pageList);
               }else {
                  mAdapter.appendItems(pageList);
               }
               recyclerView.setLoadMore(result.hasMore());
            }else {
               // An unsuccessful response goes through the same error status and toast as a
               // network failure.
               onFailure(response.getCode(),response.getMessage());
            }
         }
      });
   }

   private void postComment(Comment comment){
      PostCommentDialog dialog = new PostCommentDialog(mActivity);
      // A null target means a reply to the root comment; otherwise to the chosen reply.
      dialog.setMomentAndReply(mMoment, comment == null ? mComment : comment);
      dialog.setListener(reply -> {
         mMoment.setCommonCount(mMoment.getCommonCount() + 1);
         mAdapter.addItem(reply);
         List<Comment> children = mComment.getReplyList();
         // The reply list may be null before the first reply, so a new list is created and stored
         // back.
         if(children == null){
            children = new ArrayList<>();
         }
         children.add(reply);
         mComment.setReplyList(children);
         mComment.setReplyCount(mComment.getReplyCount() + 1);
         if(mCallback != null){
            mCallback.onCommentChanged();
         }
      });
      dialog.show();
   }

   @Override
   public void onHide() {

   }

   @Override
   public void onShow() {
      if(mParent != null) {
         // As a sub-page of the dialog, dragging is turned off and the back control shown.
         mParent.setDragEnabled(false);
         mParent.setBackVisible(true);
      }

      if(UserManager.getInstance().getUser() == null) {
         ivAvatar.setImageResource(R.mipmap.ic_def_avatar);
      }else {
         ImageLoader.loadAvatar(mActivity, UserManager.getInstance().getUser().getAvatar(), ivAvatar);
      }
   }

   public void performPost() {
      // Goes through the same click handler as a tap, including the login check.
      etComment.performClick();
   }

   public void setComment(Moment moment, Comment comment) {
      mMoment = moment;
      mComment = comment;
      mPage = 1;
      ((LinearLayoutManager)(recyclerView.getLayoutManager())).scrollToPositionWithOffset(0,0);

      if(mParent != null) {
         mParent.setCommentCount(comment.getReplyCount());
      }
      loadComment(mPage);
   }

   public void setOnBackRequestListener(OnBackRequestListener listener) {
      mListener = listener;
   }

   public void setOnCommentCallback(CommentListDialog.OnCommentCallback callback) {
      mCallback = callback;
   }

   public void setShowEdition(boolean visible){
      layoutEdit.setVisibility(visible ? VISIBLE : GONE);
   }
}
