/*
 * Shows the about screen: the version line, links to the app market and to the terms and privacy
 * pages, and a hidden way into the debug screen. initViews wires the clicks. Most of them go
 * through onViewClick, chosen by view id, while the logo gets its own listener that counts rapid
 * taps. onStatusBarChanged fills in the version text and underlines three text links.
 */
package com.prirara.taper.ui.activity;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.util.PackageUtils;
import com.prirara.taper.util.TimeFormatter;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.dialog.AlertEditDialog;

import java.util.Locale;

public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivLogo)
    ImageView ivLogo;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;
    @BindView(R.id.tvScore)
    TextView tvScore;
    @BindView(R.id.itemVersion)
    View itemVersion;
    @BindView(R.id.itemScore)
    View itemScore;
    @BindView(R.id.tvService)
    TextView tvService;
    @BindView(R.id.tvPolicy)
    TextView tvPolicy;

    @Override
    protected void loadData() {

    }

    @Override
    protected void initViews() {
        // These five views each have a case in onViewClick; ivLogo is not among them because its
        // listener below works on its own.
        setClickListeners(ivBack, itemVersion, itemScore, tvService, tvPolicy);
        // Ten quick taps on the logo lead to the debug screen
        ivLogo.setOnClickListener(new View.OnClickListener() {
            // The count and the time live in the anonymous listener, so they carry over from one
            // tap to the next for as long as this listener stays attached.
            int clickCount = 0;
            long lastClickTime;

            @Override
            public void onClick(View view) {
                // A tap more than 1000 ms after the previous one restarts the run at 1. The very
                // first tap always does, since lastClickTime starts at 0. Taps 900 ms apart climb
                // 1, 2, … 10.
                long lastTime = lastClickTime;
                lastClickTime = System.currentTimeMillis();
                if (lastClickTime - lastTime > 1000) {
                    clickCount = 1;
                } else {
                    ++clickCount;
                }

                // Only the tenth tap of a run acts. An eleventh quick tap makes 11 and does
                // nothing until a pause restarts the count.
                if (clickCount == 10) {
                    // When MainActivity.useGameIndex is set, the debug screen opens at once.
                    // Otherwise a text dialog opens it only if the entry equals a fixed string.
                    if (MainActivity.useGameIndex) {
                        openActivity(DebugActivity.class);
                    } else {
                        AlertEditDialog dialog = new AlertEditDialog(activity);
                        dialog.setListener(result -> {
                            if ("FunTouch666".equals(result)) {
                                openActivity(DebugActivity.class);
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                }
            }
        });
    }

    @Override
    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            // The version row and the score row both open the app market.
            case R.id.itemVersion:
                TimeFormatter.openAppMarket(activity);
                break;
            case R.id.itemScore:
                TimeFormatter.openAppMarket(activity);
                break;

            // The web page is picked by a config key: term_of_service here and privacy_policy
            // below.
            case R.id.tvService:
                WebViewActivity.startConfigPage(activity, "term_of_service");
                break;

            case R.id.tvPolicy:
                WebViewActivity.startConfigPage(activity, "privacy_policy");
                break;
        }
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        // Builds text such as "1.2(35)" from version name 1.2 and version code 35. The fixed
        // locale keeps the number's digit formatting independent of the device locale.
        tvVersion.setText(String.format(Locale.CHINA, "%s(%d)", TimeFormatter.getVersionName(activity), PackageUtils.getVersionCode(activity, activity.getPackageName())));
        // setFlags replaces the paint's whole flag set with the underline flag alone, which is why
        // anti-aliasing is switched back on in the next line.
        tvService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tvService.getPaint().setAntiAlias(true);
        tvPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tvPolicy.getPaint().setAntiAlias(true);
        tvScore.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        tvScore.getPaint().setAntiAlias(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public int getPageType() {
        return 0;
    }

    @Override
    protected boolean shouldFinish() {
        return false;
    }
}
