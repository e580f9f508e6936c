/*
 * Edits the user's signature text and submits it through requestAction under the key
 * "description". A live "length/100" counter sits under the field. A TextWatcher attached in
 * initViews drives the counter, so setSign must be called after initViews for the counter to
 * reflect pre-filled text. Empty text is refused with a toast.
 */
package com.prirara.taper.ui.dialog;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.ToastUtils;

public class SetSignDialog extends AbstractEditDialog {

    @BindView(R.id.etSign)
    EditText etSign;
    @BindView(R.id.tvCount)
    TextView tvCount;

    public SetSignDialog(@NonNull BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        etSign.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the setText in setSign; 37 characters show as
                // "37/100". Here the 100 is only display text.
                tvCount.setText(String.format("%d/100", s.length()));
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected int getContentLayout() {
        return R.layout.dialog_set_sign;
    }

    public void setSign(String sign) {
        etSign.setText(sign);
    }

    @Override
    protected String getTitle() {
        return getContext().getResources().getString(R.string.user_sign);
    }

    @Override
    protected void onConfirm() {
        String sign = etSign.getText().toString();
        // Text of only whitespace has nonzero length and is sent as is.
        if (TextUtils.isEmpty(sign)) {
            ToastUtils.showToast(getContext().getResources().getString(R.string.empty_sign_tip));
            return;
        }

        requestAction("description", sign);
    }
}
