/*
 * Shows one moment with its comments, reached either with a Moment object (startWithMoment, via
 * the AppDataManager extra "moment") or with only its id (startWithId, in the intent).
 * shouldFinish takes and clears the extra and closes the screen when neither is present.
 * onStatusBarChanged builds the moment holder, both comment panels and the ViewStack, and
 * initViews then wires them. loadData shows the avatar and either fetches the moment by id or
 * hands the given one to the comment list.
 */
package com.prirara.taper.ui.activity.social;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.adapter.holder.MomentHolder;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.Moment;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.ViewStack;
import com.prirara.taper.ui.activity.LoginActivity;
import com.prirara.taper.ui.view.CommentReplyView;
import com.prirara.taper.ui.view.CommentView;
import com.prirara.taper.util.ImageLoader;
import com.prirara.taper.util.ToastUtils;

/**
 * 动态详情
 */
public class MomentDetailActivity extends BaseActivity {

    @BindView(R.id.container) FrameLayout container;
    @BindView(R.id.ivBack) ImageView ivBack;
    @BindView(R.id.ivAvatar) ImageView ivAvatar;
    @BindView(R.id.etComment) TextView etComment;
    @BindView(R.id.moment) View momentView;

    private Moment moment;
    private int momentId;
    private MomentHolder momentHolder;
    private CommentView commentView;
    private CommentReplyView commentReplyView;

    // 评论列表与回复列表的切换
    private ViewStack panelSwitcher;

    @Override
    protected void initViews() {
        setClickListeners(ivBack, etComment);

        // Back from the reply panel goes through onBackPressed, so it pops the same way as the
        // system back key.
        commentReplyView.setOnBackRequestListener(this::onBackPressed);

        //查看全部回复
        commentView.setOnViewAllReplyListener((comment) -> {
            commentReplyView.setComment(moment, comment);
            panelSwitcher.push(commentReplyView);
        });

        //评论回调时刷新动态视图
        commentView.setOnCommentCallback(() -> momentHolder.rebind());
        commentReplyView.setOnCommentCallback(() -> momentHolder.rebind());
    }

    @Override
    protected boolean shouldFinish() {
        moment = (Moment) AppDataManager.getInstance().getExtra("moment");
        // The extra is cleared right after reading, so a later launch by id does not pick up a
        // stale moment.
        AppDataManager.getInstance().putExtra("moment", null);

        Intent intent = getIntent();
        if (intent != null) {
            momentId = intent.getIntExtra("moment_id", 0);
        }

        // Nothing to show when both routes are missing; an id of 0 counts as absent, so an id of 0
        // with no Moment also closes the screen.
        return moment == null && momentId == 0;
    }

    @Override
    protected void loadData() {
        //用户头像
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            ivAvatar.setImageResource(R.mipmap.ic_def_avatar);
        } else {
            ImageLoader.loadAvatar(activity, user.getAvatar(), ivAvatar);
        }

        if (moment == null) {
            //从动态ID异步获取详情信息
            loadMoment();
        } else {
            // A moment passed in is already bound to the holder from onStatusBarChanged, so here
            // only the comment list needs it.
            commentView.setMoment(moment);
        }
    }

    /**
     * 加载动态详情信息
     */
    private void loadMoment() {
        showLoadingDialog(true);

        TaperApi.getInstance().fetchContentDetail(activity, momentId, new ResponseCallback() {
            @Override
            public void onFailure(int code, String message) {
                dismissLoadingDialog();
                ToastUtils.showToast(message);
                finish();
            }

            @Override
            public void onSuccess(HttpResponse response) {
                dismissLoadingDialog();
                if (response.isSuccess()) {
                    moment = response.parseAs(Moment.class);
                    momentHolder.bindMoment(moment);

                    commentView.setMoment(moment);
                } else {
                    // A response that arrives but reports failure is handled like a failed
                    // request: toast and close the screen.
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    /**
     * 处于回复列表时先返回评论列表
     */
    @Override
    public void onBackPressed() {
        if (panelSwitcher.pop()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * The Moment object travels through AppDataManager instead of the intent; shouldFinish reads
     * and clears it.
     */
    public static void startWithMoment(BaseActivity activity, Moment moment) {
        AppDataManager.getInstance().putExtra("moment", moment);
        activity.openActivity(MomentDetailActivity.class);
    }

    public static void startWithId(BaseActivity activity, int momentId) {
        Intent intent = new Intent(activity, MomentDetailActivity.class);
        intent.putExtra("moment_id", momentId);
        activity.startActivity(intent);
    }

    @Override
    protected void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.etComment:
                // Posting needs a signed-in user; without one a toast is shown, the login screen
                // opens and nothing is posted.
                if (!UserManager.getInstance().hasUser()) {
                    ToastUtils.showToast(activity.getResources().getString(R.string.login_first));
                    activity.openActivity(LoginActivity.class);
                    return;
                }
                //发表评论或回复评论
                if (container.getChildAt(0) == commentView) {
                    commentView.performPost();
                } else {
                    commentReplyView.performPost();
                }
                break;
        }
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {

        momentHolder = new MomentHolder(activity, momentView);
        momentHolder.setDisplayMode(MomentHolder.DisplayMode.DETAIL);

        if (moment != null) {
            // Binding is deferred with post, so it runs on the main thread after this hook
            // returns.
            momentView.post(new Runnable() {
                @Override
                public void run() {
                    momentHolder.bindMoment(moment);
                }
            });
        }

        momentHolder.setListener(new MomentHolder.MomentListener() {
            @Override
            public void onMomentDeleted() {
                finish();
            }

            @Override
            public void onUserBlocked(User user) { }

            @Override
            public void onRefresh() { }
        });

        // Both panels are built in code with showEdition turned off; posting is triggered from
        // this screen's etComment instead.
        commentView = new CommentView(activity, null);
        commentView.setShowEdition(false);

        commentReplyView = new CommentReplyView(activity, null);
        commentReplyView.setShowEdition(false);

        // The comment list is pushed first, so it is the panel shown when the screen opens and the
        // one a reply panel returns to.
        panelSwitcher = new ViewStack(container);
        panelSwitcher.push(commentView);
        panelSwitcher.setAnimations(
                R.anim.trans_show_from_right,
                R.anim.trans_hide_to_left,
                R.anim.trans_show_from_left,
                R.anim.trans_hide_to_right);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_moment_detail;
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
