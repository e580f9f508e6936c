/*
 * Shows either a URL or inline HTML in a WebView, with a progress bar and a back button. start and
 * startConfigPage pass a "url" extra, and a caller may instead supply a parcelable HtmlData under
 * "data". shouldFinish reads both, loadData prefers the HtmlData, and Back walks the WebView
 * history before closing.
 */
package com.prirara.taper.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.bean.HtmlData;
import com.prirara.taper.ui.BaseActivity;

public class WebViewActivity extends BaseActivity {
    @BindView(R.id.progress)
    ProgressBar progress;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.webView)
    WebView webView;

    @BindView(R.id.ivBack)
    ImageView ivBack;

    private String url;
    private HtmlData htmlData;

    /**
     * Starts the page for a plain URL; a value not starting with http is later loaded as a file
     * path.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setClickListeners(new View[]{ivBack});
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url.startsWith("http")) view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // The bar is hidden once loading reaches 100% and shown for any lower value.
                progress.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });
    }

    @Override
    protected boolean shouldFinish() {
        Intent intent = getIntent();
        if (intent == null) return true;

        url = intent.getStringExtra("url");
        htmlData = intent.getParcelableExtra("data");
        // Closes only when both sources are missing; a non-empty url or any HtmlData is enough to
        // stay.
        return TextUtils.isEmpty(url) && htmlData == null;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void loadData() {
        // HtmlData takes precedence whenever both extras are present.
        if (htmlData != null) {
            webView.loadData(htmlData.getData(), htmlData.getMineType(), htmlData.getEncoding());
        } else {
            if (url.startsWith("http"))
                webView.loadUrl(url);
            else webView.loadUrl("file://" + url);
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page history first and leaves the activity only when there is
        // nothing to go back to.
        if (webView != null && webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    // Opens a config page, using the English version unless the app language is Simplified Chinese
    public static void startConfigPage(BaseActivity activity, String id) {
        // The id gets no suffix when the language string is "zh-CN" and "_en" otherwise, so id
        // "help" becomes "help_en".
        start(activity, SettingsPrefs.getInstance().getConfigUrl() + id + (activity.getResources().getString(R.string.language).equals("zh-CN") ? "" : "_en"));
    }

    @Override
    protected void onViewClick(View v) {
        // ivBack is the only view given a click listener, so any click means going back.
        onBackPressed();
    }

    @Override
    protected void onStatusBarChanged(boolean immersive, int statusBarHeight) {
        // WebView settings are applied when the status bar layout is reported, before loadData
        // runs.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(false);
        }
        // A hardware layer is requested only when the WebView is already hardware accelerated.
        if (webView.isHardwareAccelerated()) webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public int getPageType() {
        return 0;
    }
}
