/*
 * Binds MyFunTouchActivity's back icon, radio group and pager by id from a source view, and throws
 * if an id is missing or a view type differs. unbind nulls them and throws if called a second
 * time.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.JViewPager;

public class MyFunTouchActivity_ViewBinding implements Unbinder {
  private MyFunTouchActivity target;

  @UiThread
  public MyFunTouchActivity_ViewBinding(MyFunTouchActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rgTab, "field 'rgTab'", RadioGroup.class);
    // The pager is looked up as the custom JViewPager, so the layout's pager view must be that
    // class.
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", JViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFunTouchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.rgTab = null;
    target.pager = null;
  }
}
