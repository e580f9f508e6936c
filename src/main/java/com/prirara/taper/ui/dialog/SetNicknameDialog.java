/*
 * Lets the user edit a nickname in one text field and submits it through requestAction under the
 * key "nick_name". setNickname pre-fills the field and needs the view already bound. On confirm,
 * empty input is stopped with a toast and nothing is sent.
 */
package com.prirara.taper.ui.dialog;

import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.ToastUtils;

public class SetNicknameDialog extends AbstractEditDialog {

    @BindView(R.id.etNickname)
    EditText etNickname;

    public SetNicknameDialog(@NonNull BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_set_nickname;
    }

    public void setNickname(String nickname) {
        etNickname.setText(nickname);
    }

    @Override
    protected String getTitle() {
        return getContext().getResources().getString(R.string.nickname);
    }

    @Override
    protected void onConfirm() {
        String nickname = etNickname.getText().toString();
        // Only zero length is refused. A name made of spaces passes, because TextUtils.isEmpty
        // checks length only.
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showToast(getContext().getResources().getString(R.string.empty_nickname_tip));
            return;
        }

        requestAction("nick_name", nickname);
    }
}
