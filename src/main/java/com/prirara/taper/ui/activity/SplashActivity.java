/*
 * Launch screen that measures the screen notch on first run, asks for consent to the terms and
 * privacy policy, and then hands off to MainActivity and an optional game. onCreate either passes
 * straight through when the activity is not the task root, or reports launch events and reaches
 * showPrivacyDialog. It gets there directly or after notch detection. Agreeing leads to enterMain,
 * which waits a second, starts MainActivity, calls saveSchemeGameId and finishes. Refusing only
 * finishes.
 */
package com.prirara.taper.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.prirara.taper.App;
import com.prirara.taper.R;
import com.prirara.taper.manager.AnalyticsManager;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.util.ClickableLinkSpan;
import com.prirara.taper.util.DialogUtils;
import screen.notch.compat.NotchHelper;

/**
 * 1.用户是否同意隐私政策
 * 2.进入main
 */
public class SplashActivity extends BaseActivity {
  /**
   * Game to open. saveSchemeGameId fills it from the launch link or the game_id extra, and it stays
   * null when neither supplies one.
   */
  private String gameId = null;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Not being task root means the app's task already exists. In that case it jumps straight to
    // main and the game, with no events, no notch detection and no consent dialog.
    if (!isTaskRoot()) {
      startActivity(new Intent(activity, MainActivity.class));
      saveSchemeGameId();
      finish();
      return;
    }
    AnalyticsManager.getInstance().reportEvent("2i7wxi");
    AnalyticsManager.getInstance().reportEvent("j52nc7", true);
    // A version count above 0 skips notch measurement. The notch height is only measured when the
    // count is 0 or below.
    if (SettingsPrefs.getInstance().getVersionCount() > 0) {
      showPrivacyDialog();
    } else {
      //是否需要适配刘海屏?监测
      NotchHelper.getInstance().init(this);
      NotchHelper.getInstance().detectNotch(this, result -> {
        if (result.hasNotch) {
          int notch = 0;
          // Keeps the tallest cutout: rects 80 and 120 px high store 120. The height is saved only
          // when a notch exists, so a device without one keeps any earlier stored value.
          for (Rect rect : result.rects) {
            int height = rect.height();
            notch = notch < height ? height : notch;
          }
          SettingsPrefs.getInstance().setNotchHeight(notch);
        }
        showPrivacyDialog();
      });
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    Uri data = intent.getData();
    // A new intent only hands its data URI to Adjust.appWillOpenUrl. It does not run saveSchemeGameId
    // again.
    Adjust.appWillOpenUrl(data, getApplicationContext());
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_splash;
  }

  @Override
  public int getPageType() {
    return 0;
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected boolean shouldFinish() {
    return false;
  }

  @Override
  protected void onViewClick(View v) {

  }

  @Override
  protected void loadData() {

  }

  @Override
  protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {

  }

  private void showPrivacyDialog() {
    // The agreed flag persists in SettingsPrefs, so after the first consent every launch goes
    // straight to enterMain.
    if (SettingsPrefs.getInstance().isUserAgreed()) {
      enterMain();
    } else {
      TextView alert = DialogUtils.showDialog(activity, null, "",
          "同意",
          (dialog, which) -> {
            SettingsPrefs.getInstance().setUserAgreed(true);
            enterMain();
          }, "退出",
          (dialog, which) -> {
            finish();
          }
      ).getMsgView();
      // Both anchors use bare keys as their href, not web addresses: the link callback opens the
      // config page of that key in WebViewActivity.
      String prompt = String.format("请你务必审慎阅读、充分理解" +
              "“服务协议”和“隐私政策”各条款，包括但不限于：为了想你提供游戏、内容等服务，我们需要手机你的设备信息、操作日志等个人信息。" +
              "你可以在“设置”中查看、变更、删除个人信息并管理你的授权。<br>你可阅读《%s》和《%s》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。",
          String.format("<a href=%s>%s</a>", "term_of_service",
              getText(R.string.term_of_service).toString()),
          String.format("<a href=%s>%s</a>", "privacy_policy",
              getText(R.string.privacy_policy).toString()));
      alert.setText(Html.fromHtml(prompt));
      ClickableLinkSpan.applyLinks(alert, url -> {
        WebViewActivity.startConfigPage(activity, url);
      });
    }
  }

  private void saveSchemeGameId() {
    // The launch URI counts only when type is "1" and param is non-empty: for example, a link with
    // type=1 and param=42 sets gameId to "42".
    Uri data = getIntent().getData();
    if (data != null) {
      String type = data.getQueryParameter("type");
      String param = data.getQueryParameter("param");
      if ("1".equals(type) && !TextUtils.isEmpty(param)) {
        gameId = param;
      }
    }
    // The game_id extra is read after the URI, so a non-empty extra wins when both are present.
    // The id is passed on even when it is still null.
    Intent intent = getIntent();
    if (intent != null) {
      String game = intent.getStringExtra("game_id");
      if (!TextUtils.isEmpty(game)) {
        gameId = game;
      }
    }
    SettingsPrefs.getInstance().setSchemeGameId(gameId);
  }

  private void enterMain() {
    // The one-second post keeps the splash visible before switching. enterMain is reached only
    // after consent, so Umeng is initialised only for users who agreed.
    getWindow().getDecorView().postDelayed(() -> {
      AnalyticsManager.getInstance().initUmeng();
      startActivity(new Intent(activity, MainActivity.class));
      // 进入游戏
      saveSchemeGameId();
      finish();
    }, 1000);
  }
}
