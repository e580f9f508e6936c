/*
 * Bottom-sheet confirmation for unfollowing a user: it shows the avatar and, after the unfollow
 * label, the nickname in bold. Either button closes it, and only the unfollow button calls the
 * listener set through setOnUnfollowListener, passing this dialog and 0 as the which argument.
 * bindUser writes into the bound views, so it needs them to be set up first.
 */
package com.prirara.taper.ui.dialog;

import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.bean.User;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.ui.view.scale.TouchScaleTextView;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.ImageLoader;

public class UnfollowDialog extends BaseDialog {
    @BindView(R.id.ivAvatar)
    ImageView ivAvatar;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.btnUnfollow)
    TouchScaleTextView btnUnfollow;
    @BindView(R.id.btnCancel)
    TouchScaleTextView btnCancel;
    private DialogInterface.OnClickListener clickListener;

    public UnfollowDialog(@NonNull BaseActivity activity) {
        super(activity);
        // Full width and content height, pinned to the bottom of the screen with the
        // anim_bottom_in_out window animation.
        setFullScreen();
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().getAttributes().gravity = Gravity.BOTTOM;
        getWindow().getAttributes().windowAnimations = R.style.anim_bottom_in_out;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_unfollow;
    }

    @Override
    protected void initViews() {
        ClickHelper helper = ClickHelper.ofViews(btnCancel, btnUnfollow);
        helper.setInterval(200);
        helper.setClickCallback(view -> {
            // Dismiss runs before the listener for either button, so the listener sees a closed
            // dialog.
            dismiss();
            if (view == btnUnfollow) {
                if (clickListener != null) {
                    clickListener.onClick(this, 0);
                }
            }
        });
    }

    @Override
    protected void initListeners() {

    }

    public void bindUser(User user) {
        // A null user leaves the avatar and text as they were.
        if (user == null) {
            return;
        }
        ImageLoader.loadAvatar(activity, user.getAvatar(), ivAvatar);
        String action = activity.getString(R.string.unfollow);
        // String.valueOf turns a null nickname into the text "null". htmlEncode makes markup in a
        // nickname show as literal text, e.g. "a<b" becomes "a&lt;b" before Html.fromHtml parses
        // it.
        String name = "<strong>" + TextUtils.htmlEncode(String.valueOf(user.getNickname())) + "</strong>";
        // Html.fromHtml collapses runs of ordinary whitespace, so non-breaking spaces are used to
        // keep a visible gap between the label and the name.
        String text = action + "&nbsp;&nbsp;" + name;
        tvNickname.setText(Html.fromHtml(text));
    }

    public void setOnUnfollowListener(DialogInterface.OnClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    protected void initData() {

    }

}
