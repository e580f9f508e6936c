/*
 * Binds the five views SocialFragment uses, looking each up by id in the given root view and
 * checking its type. unbind clears the same fields. A missing or mistyped view fails during
 * construction, and unbind throws if the binding was already cleared.
 */
package com.prirara.taper.ui.fragment.Social;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.JViewPager;
import com.prirara.taper.ui.view.NoticeImageView;
import com.prirara.taper.ui.view.MomentPagerIndicator;

public class SocialFragment_ViewBinding implements Unbinder {
  private SocialFragment target;

  @UiThread
  public SocialFragment_ViewBinding(SocialFragment target, View source) {
    this.target = target;

    target.tvTypeTmp = Utils.findRequiredViewAsType(source, R.id.tvTypeTmp, "field 'tvTypeTmp'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.ivNotice = Utils.findRequiredViewAsType(source, R.id.ivNotice, "field 'ivNotice'", NoticeImageView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", JViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", MomentPagerIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means any later unbind call hits the null check above and throws.
    this.target = null;

    target.tvTypeTmp = null;
    target.tvType = null;
    target.ivNotice = null;
    target.pager = null;
    target.indicator = null;
  }
}
