/*
 * Shows a debug screen with the version info, the stored UUID, the device id and an online-time
 * summary, filled in onStatusBarChanged once the views are bound. Tapping the device id copies it
 * to the clipboard and confirms with a toast, while the back icon closes the screen.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.manager.AppDataManager;
import com.prirara.taper.manager.OnlineTimeTracker;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.TimeFormatter;
import com.prirara.taper.util.ToastUtils;

public class MoreDebugInfoActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvVersionInfo)
    TextView tvVersionInfo;
    @BindView(R.id.tvUUID)
    TextView tvUUID;
    @BindView(R.id.tvHashKey)
    TextView tvHashKey;
    @BindView(R.id.tvAppOnlineInfo)
    TextView tvAppOnlineInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_debug_info;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    protected boolean shouldFinish() {
        return false;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        // The leading empty string forces string concatenation, so whatever getVersionInfo returns
        // is shown as text.
        tvVersionInfo.setText("" + TimeFormatter.getVersionInfo(activity));
        tvUUID.setText(SettingsPrefs.getInstance().getUuid());
        tvHashKey.setText(AppDataManager.getInstance().getDeviceId());
        tvAppOnlineInfo.setText("App时长\n" + OnlineTimeTracker.getInstance().getSummary());
    }

    @Override
    protected void initViews() {
        setClickListeners(ivBack, tvHashKey);
    }

    @Override
    protected void onViewClick(View v) {
        if (v == tvHashKey) {
            TimeFormatter.copyToClipboard(activity, tvHashKey.getText().toString());
            ToastUtils.showToast("已复制");
        } else {
            onBackPressed();
        }
    }
}
