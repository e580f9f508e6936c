/*
 * Binds the ivIcon and webView fields of a WebGameActivity to views found by id in the source
 * view, failing if either is absent; unbind clears them again.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class WebGameActivity_ViewBinding implements Unbinder {
  private WebGameActivity target;

  @UiThread
  public WebGameActivity_ViewBinding(WebGameActivity target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebGameActivity target = this.target;
    // Cleared on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.webView = null;
  }
}
