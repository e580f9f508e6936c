/*
 * Presents a bottom sheet with a list of text options, each followed by a one-pixel divider, and
 * reports the index and text of the tapped option to an OnOptionSelectedListener. The constructor
 * docks the window to the bottom at full width with a half dim. setOptions rebuilds the rows each
 * time it is called. The option rows and the cancel button are all wired through ClickHelper with
 * its interval set to 200 ms.
 */
package com.prirara.taper.ui.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.ui.view.scale.TouchScaleTextView;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;

public class BottomOptionDialog extends BaseDialog {
    @BindView(R.id.optContainer)
    LinearLayout optContainer;
    @BindView(R.id.btnCancel)
    View btnCancel;
    private OnOptionSelectedListener listener;

    public BottomOptionDialog(@NonNull BaseActivity activity) {
        super(activity);
        setDimAmount(0.5f);
        window.setGravity(Gravity.BOTTOM);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setWindowAnimations(R.style.anim_bottom_in_out);
    }

    public void setOptions(String... options) {
        // Clearing first makes a repeated call replace the rows instead of appending; a null array
        // leaves the list empty.
        optContainer.removeAllViews();
        if (options == null) {
            return;
        }
        int length = options.length;
        // 18 dp of padding goes above and below each row.
        int padding = DisplayUtils.dpToPx(18.0f);
        for (int i = 0; i < length; i++) {
            String option = options[i];
            TextView tv = new TouchScaleTextView(activity);
            // The view id is the option's index, which the click callback reads back as position;
            // options {"A","B"} give ids 0 and 1.
            tv.setId(i);
            tv.setText(option);
            tv.setTextSize(18);
            tv.setTextColor(0xff333333);
            tv.setPadding(0, padding, 0, padding);
            tv.setGravity(Gravity.CENTER);
            ClickHelper helper = ClickHelper.ofViews(tv);
            helper.setInterval(200L);
            // The listener field is read at tap time, so it can be set after setOptions. Dismiss
            // runs before the callback.
            helper.setClickCallback(v -> {
                dismiss();
                if (listener != null) {
                    listener.onOptionSelected(v.getId(), option);
                }
            });
            optContainer.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every option row, including the last, gets a divider beneath it, so n options add 2n
            // children.
            View v = new View(activity);
            v.setBackgroundColor(0xfff5f5f5);
            optContainer.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_bottom_option;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        ClickHelper helper = ClickHelper.ofViews(btnCancel);
        helper.setInterval(200L);
        helper.setClickCallback(v -> dismiss());
    }

    @Override
    protected void initListeners() {
    }

    public interface OnOptionSelectedListener {
        void onOptionSelected(int position, String option);
    }
}
