/*
 * Prompts for text in the dialog_edit_alert layout and hands it to an OnConfirmListener when the
 * positive button is tapped, while the negative button only dismisses. setListener returns the
 * dialog so it can be chained right after construction.
 */
package com.prirara.taper.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.ui.view.scale.TouchScaleTextView;

public class AlertEditDialog extends BaseDialog {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etMsg)
    EditText etMsg;
    @BindView(R.id.btnNegative)
    TouchScaleTextView btnNegative;
    @BindView(R.id.btnPositive)
    TouchScaleTextView btnPositive;
    private OnConfirmListener listener;

    public AlertEditDialog(@NonNull BaseActivity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_edit_alert;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        btnNegative.setOnClickListener(v -> dismiss());
        // Here the listener runs before dismiss, the reverse of AlertDialog. It receives the
        // EditText contents as a String, which may be empty.
        btnPositive.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirm(etMsg.getText().toString());
            }
            AlertEditDialog.this.dismiss();
        });
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        // The title row is shown even for a null or empty title, unlike
        // AlertDialog.setTitle(CharSequence).
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(resId);
    }

    public AlertEditDialog setListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Receives the text that was in the edit field at the moment of confirmation.
     */
    public interface OnConfirmListener {
        void onConfirm(String msg);
    }
}
