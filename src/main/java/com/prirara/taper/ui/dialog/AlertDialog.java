/*
 * Shows a title, a message and up to two buttons from the dialog_alert layout, and routes each
 * button tap back to a DialogInterface.OnClickListener supplied by the caller. Callers set text
 * and listeners through the setters after construction. The click handlers installed in initViews
 * read the listener fields at tap time, so a listener set or replaced later still takes effect.
 * Both buttons dismiss first and then notify, passing 0 as the which argument for either button,
 * so a shared listener cannot tell them apart by that value.
 */
package com.prirara.taper.ui.dialog;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.ui.view.scale.TouchScaleTextView;

public class AlertDialog extends BaseDialog {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMsg)
    TextView tvMsg;
    @BindView(R.id.btnNegative)
    TouchScaleTextView btnNegative;
    @BindView(R.id.btnPositive)
    TouchScaleTextView btnPositive;
    /**
     * When this is null, the negative button only dismisses the dialog.
     */
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener positiveListener;

    public AlertDialog(@NonNull BaseActivity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_alert;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        // Dismiss runs before the listener, so the dialog is already closing when the callback
        // fires.
        btnNegative.setOnClickListener(v -> {
            dismiss();
            if (negativeListener == null) {
                return;
            }
            negativeListener.onClick(this, 0);
        });
        btnPositive.setOnClickListener(v -> {
            dismiss();
            if (positiveListener == null) {
                return;
            }
            positiveListener.onClick(this, 0);
        });
    }

    @Override
    protected void initListeners() {
    }

    public TextView getMsgView() {
        return tvMsg;
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        // An empty or null title hides the title row entirely instead of showing a blank line.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Unlike the CharSequence overload, a resource id always makes the title visible, with no
        // emptiness check.
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(titleId);
    }

    public void setMessage(CharSequence msg) {
        tvMsg.setVisibility(View.VISIBLE);
        tvMsg.setText(msg);
    }

    /**
     * Setting a button is what makes it visible; passing a null listener gives a button that only
     * dismisses.
     */
    public void setNegativeButton(int id, DialogInterface.OnClickListener listener) {
        btnNegative.setText(id);
        btnNegative.setVisibility(View.VISIBLE);
        this.negativeListener = listener;
    }

    public void setPositiveButton(int id, DialogInterface.OnClickListener listener) {
        btnPositive.setText(id);
        btnPositive.setVisibility(View.VISIBLE);
        this.positiveListener = listener;
    }

    public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        btnNegative.setText(text);
        btnNegative.setVisibility(View.VISIBLE);
        this.negativeListener = listener;
    }

    public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        btnPositive.setText(text);
        btnPositive.setVisibility(View.VISIBLE);
        this.positiveListener = listener;
    }
}
