/*
 * Base for dialogs that edit one user profile field. It inflates a subclass's content layout into
 * a shared frame that has a title and a Done button, and sends Done taps to the subclass's
 * onConfirm. requestAction sends a key/value edit to the server. On success the returned user
 * replaces the cached one in UserManager, the done listener is told, and the dialog closes; on
 * failure a toast shows the server message and the dialog stays open.
 */
package com.prirara.taper.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.prirara.taper.R;
import com.prirara.taper.api.TaperApi;
import com.prirara.taper.http.HttpResponse;
import com.prirara.taper.http.ResponseCallback;
import com.prirara.taper.bean.User;
import com.prirara.taper.manager.UserManager;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.ToastUtils;

public abstract class AbstractEditDialog extends BaseDialog {
    TextView tvTitle;
    FrameLayout container;
    TextView btnDone;
    private OnDoneListener doneListener;

    public AbstractEditDialog(@NonNull BaseActivity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_base_edit;
    }

    @Override
    protected void onViewCreated() {
        // Width is passed to BaseDialog as a ratio of 0.95.
        setWidthRatio(0.95f);
        tvTitle = findViewById(R.id.tvTitle);
        container = findViewById(R.id.container);
        btnDone = findViewById(R.id.btnDone);
        // Inflating with a null parent drops the root's own layout params, so the subclass content
        // gets the frame's default params when it is added.
        View contentView = View.inflate(getContext(), getContentLayout(), null);
        container.addView(contentView);
        tvTitle.setText(getTitle());
        // Done taps go through ClickHelper with a 500 ms interval rather than a plain click
        // listener.
        ClickHelper helper = ClickHelper.ofViews(btnDone);
        helper.setInterval(500);
        helper.setClickCallback(v -> onConfirm());
    }

    protected abstract int getContentLayout();

    protected abstract String getTitle();

    protected abstract void onConfirm();

    /**
     * Runs only after a successful save and before dismiss, so the listener already sees the
     * updated user in UserManager.
     */
    protected void notifyDone() {
        if (doneListener != null) {
            doneListener.onDone();
        }
    }

    /**
     * Shows the activity's loading dialog; both callbacks dismiss it first, whatever the outcome.
     */
    protected void requestAction(String key, String value) {
        activity.showLoadingDialog(false);
        TaperApi.getInstance().editUserInfo(activity, key, value, new ResponseCallback() {
            @Override
            public void onFailure(int code, String msg) {
                activity.dismissLoadingDialog();
                ToastUtils.showToast(msg);
            }

            @Override
            public void onSuccess(HttpResponse response) {
                activity.dismissLoadingDialog();
                // A response that arrives but reports an error is sent through this callback's own
                // onFailure, so it gets the same toast as a network failure.
                if (response.isSuccess()) {
                    User user = response.parseAs(User.class);
                    // If the body cannot be parsed into a User, nothing else happens: the dialog
                    // stays open and the listener is not called.
                    if (user != null) {
                        // Keep the social counters, the edit response does not carry them
                        User oldUser = UserManager.getInstance().getUser();
                        if (oldUser != null) {
                            user.setFollowCount(oldUser.getFollowCount());
                            user.setFansCount(oldUser.getFansCount());
                        }
                        UserManager.getInstance().setUser(user);
                        notifyDone();
                        dismiss();
                    }
                } else {
                    this.onFailure(response.getCode(), response.getMessage());
                }
            }
        });
    }

    public void setDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    public interface OnDoneListener {
        void onDone();
    }
}
