/*
 * Shows a half-dimmed guide dialog for the flow menu that Back cannot close, but only when
 * showIfNeeded finds the SettingsPrefs flag reading true. A tap anywhere on the dialog's content
 * writes that flag false and dismisses the dialog, so later showIfNeeded calls show nothing.
 */
package com.prirara.taper.ui.dialog.Guide;

import androidx.annotation.NonNull;

import com.prirara.taper.R;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.util.ClickHelper;

public class FlowMenuGuideDialog extends BaseDialog {
    public FlowMenuGuideDialog(@NonNull BaseActivity activity) {
        super(activity);
        setDimAmount(0.5f);
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_flow_menu_guide;
    }

    @Override
    protected void initData() {

    }

    /**
     * Each call made while the flag reads true builds and shows a fresh instance.
     */
    public static void showIfNeeded(BaseActivity activity) {
        if (SettingsPrefs.getInstance().isFlowMenuGuideShown()) {
            new FlowMenuGuideDialog(activity).show();
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initViews() {
        // The whole contentView is the tap target, and 200 is passed to ClickHelper as its click
        // interval.
        ClickHelper clickHelper = ClickHelper.ofViews(contentView);
        clickHelper.setInterval(200);
        clickHelper.setClickCallback(v -> {
            SettingsPrefs.getInstance().setFlowMenuGuideShown(false);
            dismiss();
        });
    }
}
