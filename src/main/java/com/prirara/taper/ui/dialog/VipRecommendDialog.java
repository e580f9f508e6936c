/*
 * Full-screen, non-cancelable promotion that shows VIP artwork with cancel and buy buttons in the
 * app's language. Either button closes it and records the recommendation time in SettingsPrefs,
 * and the buy button also opens a VipDialog with no game. On narrow screens the artwork and the
 * button row are shrunk to fit.
 */
package com.prirara.taper.ui.dialog;

import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;

public class VipRecommendDialog extends BaseDialog {
    @BindView(R.id.ivImg)
    ImageView ivImg;
    @BindView(R.id.layoutBtn)
    View layoutBtn;
    @BindView(R.id.ivCancel)
    ImageView ivCancel;
    @BindView(R.id.ivBuy)
    ImageView ivBuy;

    public VipRecommendDialog(@NonNull BaseActivity activity) {
        super(activity);
        setFullScreen();
        // FLAG_FULLSCREEN also hides the status bar while the dialog is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_vip_recommend;
    }

    @Override
    protected void initViews() {
        ClickHelper helper = ClickHelper.ofViews(ivCancel, ivBuy);
        helper.setInterval(200);
        helper.setClickCallback(new ClickHelper.ClickCallback() {
            @Override
            public void onViewClick(View v) {
                dismiss();
                // The VipDialog opens after this one is dismissed, and the time is recorded
                // whichever button was tapped.
                if (v == ivBuy) {
                    new VipDialog(activity, null).show();
                }
                SettingsPrefs.getInstance().recordVipRecommendTime();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Shrink the artwork on narrow screens
        if (screenWidth < DisplayUtils.dpToPx(328.0F)) {
            int maxWidth = screenWidth - DisplayUtils.dpToPx(20.0F);
            ivImg.getLayoutParams().width = maxWidth;
            layoutBtn.getLayoutParams().width = maxWidth;
            layoutBtn.requestLayout();
        }
        // The language comes from a string resource rather than from the locale; any value other
        // than "en" picks the cn images.
        boolean en = activity.getString(R.string.language).equals("en");
        ivImg.setImageResource(en ? R.mipmap.img_vip_en : R.mipmap.img_vip_cn);
        ivCancel.setImageResource(en ? R.mipmap.ic_cancel_en : R.mipmap.ic_cancel_cn);
        ivBuy.setImageResource(en ? R.mipmap.ic_buy_en : R.mipmap.ic_buy_cn);
    }

    /**
     * Shows the dialog with no checks of its own; callers decide when it is due.
     */
    public static void showVipRecommend(BaseActivity activity) {
        new VipRecommendDialog(activity).show();
    }
}
