/*
 * Shows the paged comments of one moment in a load-more list, with an edit bar for posting
 * comments and replies. setMoment must come first: it resets paging and scroll state and loads
 * page 1, and every later load reads the moment's id. Page 1 replaces the adapter data and later
 * pages append to it; each successful load records the server's total count and pushes it to the
 * parent dialog. Posting goes through PostCommentDialog, and the result updates local counts and
 * lists without reloading. When hosted in a CommentListDialog, the list's scroll offset decides
 * whether the dialog may be dragged, and onShow refreshes the list when this page is shown again.
 */
package com.prirara.taper.ui.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.adapter.base.BaseStatusAdapter;
import com.prirara.taper.adapter.social.CommentAdapter;
import com.prirara.taper.bean.Comment;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.bean.User;
import com.prirara.taper.bean.result.CommentResult;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.ToastUtils;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.ViewStack;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.dialog.CommentListDialog;
import com.prirara.taper.ui.dialog.PostCommentDialog;

import java.util.ArrayList;
import java.util.List;

public class CommentView extends FrameLayout implements ViewStack.PageListener {
    @BindView(R.id.recyclerView)
    LoadMoreRecyclerView recyclerView;
    @BindView(R.id.layoutEdit)
    View layoutEdit;
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.etComment)
    TextView etComment;
    /**
     * 1-based page of the last request; set to 1 by setMoment and retry, and raised by one before
     * each load-more request.
     */
    private int mPage;
    /**
     * Running sum of vertical scroll deltas since setMoment; 0 means the list is at its top.
     */
    private int scrollY;
    /**
     * Server total from the last load, raised by one locally for each comment or reply posted
     * here.
     */
    private int mTotalCount;
    private OnViewAllReplyListener mListener;
    private CommentAdapter mAdapter;
    private BaseActivity mActivity;
    private CommentListDialog mParent;
    private Moment mMoment;
    /**
     * Comment whose full reply list was last opened; onShow removes it from the list if it has
     * since been marked deleted.
     */
    private Comment mComment;
    private CommentListDialog.OnCommentCallback mCallback;

    public CommentView(@NonNull BaseActivity context,CommentListDialog dialog) {
        super(context);
        mActivity = context;
        mParent = dialog;
        inflate(getContext(), R.layout.layout_comment,this);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new CommentAdapter(mActivity);
        // Only without a host dialog does the adapter get an item height, equal to the screen
        // width in pixels.
        if(dialog==null){
            mAdapter.setItemHeight(context.getResources().getDisplayMetrics().widthPixels);
        }
        recyclerView.setAdapter(mAdapter);
        initListener();
    }

    private void initListener(){
        // Pre-increment, so after page 1 has loaded the next request asks for page 2.
        recyclerView.setOnLoadMoreListener(() -> loadComment(++mPage));

        if(mParent!=null){
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // Example: scrolling down 120 then up 120 brings the sum back to 0, which
                    // re-enables dragging; while the list is scrolled away from its top, dragging
                    // is off.
                    scrollY+=dy;
                    mParent.setDragEnabled(scrollY<=0);
                }
            });
        }


        mAdapter.setListener(new CommentAdapter.CommentActionListener() {
            @Override
            public void onReply(Comment comment) {
                postComment(comment);
            }

            @Override
            public void onReplyChild(Comment comment) {
                postComment(comment);
            }

            @Override
            public void onCommentDelete(Comment comment) {

            }

            @Override
            public void onViewAllComments(Comment comment) {
                // Kept so onShow can tell whether this comment was deleted on the reply page.
                mComment=comment;
                if(mListener!=null) mListener.onViewAllReply(comment);
            }

        });

        mAdapter.setOnRetryListener(() ->{
            mPage=1;
            loadComment(mPage);
        });

        // Taps on the comment field go through ClickHelper with a 200 ms interval instead of a
        // plain click listener.
        ClickHelper clickHelper=ClickHelper.ofViews(new View[]{etComment});
        clickHelper.setInterval(200L);
        clickHelper.setClickCallback((view) ->{
            // A logged-out user gets a toast and the login screen, and no post dialog opens.
            if(!UserManager.getInstance().hasUser()){
                ToastUtils.showToast(mActivity.getResources().getString(R.string.login_first));
                mActivity.openActivity(LoginActivity.class);
                return;
            }
            // A null reply means a top-level comment on the moment.
            postComment(null);
        });

    }

    private void loadComment(int page){
        mAdapter.setStatus(BaseStatusAdapter.Status.LOADING);
        // Reads mMoment's id, so this only works after setMoment has stored a moment.
        TaperApi.getInstance().fetchCommentsPage(mActivity, mMoment.getId(), 0, page, new ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                mAdapter.setStatus(BaseStatusAdapter.Status.ERROR);
                ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                if(response.isSuccess()){
                    // Any successful response swaps the LOADING status for EMPTY before the new
                    // items are applied.
                    mAdapter.setStatus(BaseStatusAdapter.Status.EMPTY);
                    CommentResult commentResult = response.parseAs(CommentResult.class);

                    mTotalCount=commentResult.getTotalCount();
                    if(mParent!=null) mParent.setCommentCount(mTotalCount);

                    // Page 1 replaces the list, so retry and setMoment both start it over; later
                    // pages append.
                    if(page==1){
                        mAdapter.setData(commentResult.getList());
                    }else{
                        mAdapter.appendItems(commentResult.getList());
                    }
                    recyclerView.setLoadMore(commentResult.hasMore());
                }else{
                    // A response that arrived but reports failure takes the same path as a network
                    // failure: ERROR status and a toast.
                    onFailure(response.getCode(),response.getMessage());
                }
            }
        });
    }

    /**
     * Opens the post dialog for a top-level comment (reply null) or a reply to the given comment.
     * On success it bumps the moment's count and mTotalCount, and then notifies the callback.
     */
    private void postComment(Comment reply){
        PostCommentDialog dialog=new PostCommentDialog(mActivity);
        dialog.setMomentAndReply(mMoment,reply);
        dialog.setListener(comment -> {
            mMoment.setCommonCount(mMoment.getCommonCount()+1);
            mTotalCount++;
            if(reply==null){
                // New top-level comments appear at the top of the list.
                mAdapter.insertItem(0,comment);
            }else{
                List<Comment> lst=reply.getReplyList();
                // The reply list may be null on a comment that has no replies yet, so one is
                // created before appending.
                if(lst==null){
                    lst=new ArrayList<>();
                }
                lst.add(comment);
                reply.setReplyList(lst);
                reply.setReplyCount(reply.getReplyCount()+1);
                // The change is inside a nested list with no known adapter position, so the whole
                // adapter is refreshed.
                mAdapter.notifyDataSetChanged();

            }
            if(mCallback!=null) mCallback.onCommentChanged();
        });
        dialog.show();
    }

    /**
     * Runs when this page comes back into view: the opened comment is removed if it was deleted,
     * otherwise everything is redrawn so changed reply counts show.
     */
    @Override
    public void onShow() {
        if(mComment!=null&&mComment.isDeleted()){
            mAdapter.removeItem(mComment);
            mComment=null;
        }else{
            mAdapter.notifyDataSetChanged();
        }

        if(mParent!=null){
            // Here dragging is enabled only at exactly 0, while the scroll listener also allows
            // negative sums.
            mParent.setDragEnabled(scrollY==0);
            mParent.setBackVisible(false);
            // The count shown is the server total kept from loadComment.
            mParent.setCommentCount(mTotalCount);
        }
        // The avatar is refreshed on every show, falling back to the default image when no user is
        // logged in.
        User user= UserManager.getInstance().getUser();
        if(user==null){
            ivAvatar.setImageResource(R.mipmap.ic_def_avatar);
        }else{
            ImageLoader.loadAvatar(mActivity,user.getAvatar(),ivAvatar);
        }
    }

    /**
     * Goes through the same click callback, so the login check and click interval still apply.
     */
    public void performPost(){
        etComment.performClick();
    }

    @Override
    public void onHide() {

    }

    /**
     * Clears the scroll sum and jumps the list to the top before loading page 1 of the new moment.
     */
    public void setMoment(Moment moment) {
        mMoment=moment;
        mPage=1;
        scrollY=0;
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0,0);
        loadComment(mPage);
    }

    public void setOnCommentCallback(CommentListDialog.OnCommentCallback callback){
        mCallback=callback;
    }

    public void setOnViewAllReplyListener(OnViewAllReplyListener listener) {
        mListener=listener;
    }

    public void setShowEdition(boolean show){
        // GONE rather than INVISIBLE, so the hidden edit bar takes no space.
        layoutEdit.setVisibility(show?VISIBLE:GONE);
    }

    public interface OnViewAllReplyListener{
        void onViewAllReply(Comment comment);
    }
}
