/*
 * A panel with VIP and wallet entries and two coin-reward buttons, one for binding WeChat and one
 * for play time. After inflation it finds the host BaseActivity, binds its views and routes all
 * four clicks through one ClickHelper. refresh reads the current user from UserManager and sets
 * each button's text and enabled state. A reward click either sends the user off to qualify, by
 * WeChat login or by switching to the first tab, or calls obtainReward; on success it marks the
 * status locally and refreshes. receiveCoin uses the mUser set by refresh, and refresh enables the
 * reward buttons only when that user and its ex info exist.
 */
package com.prirara.taper.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prirara.taper.R;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.User;
import com.prirara.taper.bean.UserExInfo;
import com.prirara.taper.helper.social.WeChatHelper;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.activity.MainActivity;
import com.prirara.taper.ui.activity.VipActivity;
import com.prirara.taper.ui.activity.WalletActivity;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.TimeFormatter;
import com.prirara.taper.util.ToastUtils;

public class LayoutMinePartInland extends LinearLayout implements Refreshable {

    @BindView(R.id.btnPlayGame)
    TextView btnPlayGame;
    @BindView(R.id.btnBindWechat)
    TextView btnBindWechat;
    @BindView(R.id.itemVip)
    View itemVip;
    @BindView(R.id.itemWallet)
    View itemWallet;

    private BaseActivity mActivity;
    private User mUser;

    public LayoutMinePartInland(Context context) {
        super(context);
    }

    public LayoutMinePartInland(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutMinePartInland(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cast requires the host activity to be a BaseActivity.
        mActivity = (BaseActivity) TimeFormatter.getActivity(getContext());
        // Views are bound before init, because init passes them to ClickHelper.
        ButterKnife.bind(this);
        init();
    }

    private void init() {

        ClickHelper helper = ClickHelper.ofViews(itemVip, itemWallet, btnPlayGame, btnBindWechat);
        helper.setInterval(200);
        helper.setClickCallback(v -> {
            switch (v.getId()) {
                case R.id.itemVip:
                    mActivity.openActivity(VipActivity.class);
                    break;
                case R.id.itemWallet:
                    mActivity.openActivity(WalletActivity.class);
                    break;
                case R.id.btnBindWechat:
                    receiveCoin(1);
                    break;
                case R.id.btnPlayGame:
                    receiveCoin(2);
                    break;
            }
        });
    }

    private void bindWechat() {
        mActivity.showLoadingDialog(false);
        // The callback is set before login starts. An empty code only closes the dialog; otherwise
        // the code is stored as the WeChat id and refresh shows the button as receivable.
        WeChatHelper.getInstance().setCallback((code, oauthCode, openId) -> {
            mActivity.dismissLoadingDialog();
            if (TextUtils.isEmpty(code)) {
                return;
            }
            mUser.setWechatId(code);
            refresh();
        });
        WeChatHelper.getInstance().login();
    }

    // type 1: reward for binding WeChat, type 2: reward for play time
    private void receiveCoin(int type) {

        UserExInfo exInfo = mUser.getExInfo();
        if (type == 1) {
            if (TextUtils.isEmpty(mUser.getWechatId())) {
                bindWechat();
                return;
            }
        } else {
            // 40 * 60 is 2400, so a play time of 2399 switches the MainActivity to tab 0 and sends
            // no request. This cast requires the host to be a MainActivity.
            if (exInfo.getPlayTime() < 40 * 60) {
                ((MainActivity) mActivity).selectTab(0);
                return;
            }
        }
        mActivity.showLoadingDialog(false);
        TaperApi.getInstance().obtainReward(mActivity, type, new ResponseCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                mActivity.dismissLoadingDialog();
                ToastUtils.showToast(errorMessage);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                mActivity.dismissLoadingDialog();
                if (response.isSuccess()) {
                    if (type == 1) {
                        // Only the local ex info is updated, so the next refresh shows "received"
                        // without reloading the user.
                        exInfo.setWechatBindCoinStatus(1);
                    } else {
                        exInfo.setPlayGameCoinStatus(1);
                    }
                    LayoutMinePartInland.this.refresh();
                } else {
                    // A reply that is not a success goes through the failure path, so the user
                    // sees the server's message as a toast.
                    onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    @Override
    public void refresh() {
        // Sets mUser again on each call, so receiveCoin always uses the user from the latest
        // refresh.
        mUser = UserManager.getInstance().getUser();
        if (mUser == null) {
            btnBindWechat.setText(R.string.bind);
            btnBindWechat.setEnabled(false);
            btnPlayGame.setText(R.string.play_game);
            btnPlayGame.setEnabled(false);
        } else {
            UserExInfo exInfo = mUser.getExInfo();
            // Without ex info, both buttons are disabled; the WeChat button only shows whether an
            // id exists.
            if (exInfo == null) {
                btnBindWechat.setText(TextUtils.isEmpty(mUser.getWechatId()) ? R.string.bind : R.string.binded);
                btnBindWechat.setEnabled(false);
                btnPlayGame.setText(R.string.play_game);
                btnPlayGame.setEnabled(false);
            } else {
                if (exInfo.getWechatBindCoinStatus() == 1) {
                    btnBindWechat.setText(R.string.received);
                    btnBindWechat.setEnabled(false);
                } else {
                    btnBindWechat.setEnabled(true);
                    // With no WeChat id the button reads "bind", and a click goes to bindWechat
                    // instead of claiming the reward.
                    btnBindWechat.setText(TextUtils.isEmpty(mUser.getWechatId()) ? R.string.bind : R.string.receive);
                }
                if (exInfo.getPlayGameCoinStatus() == 1) {
                    btnPlayGame.setText(R.string.received);
                    btnPlayGame.setEnabled(false);
                } else {
                    btnPlayGame.setEnabled(true);
                    // A play time of 2400 shows "receive"; 2399 shows "play game", but the button
                    // stays enabled, and a click switches to tab 0.
                    if (exInfo.getPlayTime() >= 40 * 60) {
                        btnPlayGame.setText(R.string.receive);
                    } else {
                        btnPlayGame.setText(R.string.play_game);

                    }
                }
            }
        }

    }
}
