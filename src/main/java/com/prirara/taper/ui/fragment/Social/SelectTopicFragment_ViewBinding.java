/*
 * Connects a SelectTopicFragment to its inflated layout. The constructor looks up seven views by
 * resource id and stores each in the matching fragment field, and unbind clears those fields
 * again. Each lookup goes through findRequiredViewAsType, so a missing id or a view of the wrong
 * type fails while binding rather than later on first use. A binding can be unbound only once.
 */
package com.prirara.taper.ui.fragment.Social;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.TagGroup;

public class SelectTopicFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks this binding as already cleared.
   */
  private SelectTopicFragment target;

  @UiThread
  public SelectTopicFragment_ViewBinding(SelectTopicFragment target, View source) {
    this.target = target;

    target.tagSelected = Utils.findRequiredViewAsType(source, R.id.tagSelected, "field 'tagSelected'", TagGroup.class);
    target.layoutSelected = Utils.findRequiredViewAsType(source, R.id.layoutSelected, "field 'layoutSelected'", LinearLayout.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.ivClear, "field 'ivClear'", ImageView.class);
    target.tagHistory = Utils.findRequiredViewAsType(source, R.id.tagHistory, "field 'tagHistory'", TagGroup.class);
    target.layoutHistory = Utils.findRequiredViewAsType(source, R.id.layoutHistory, "field 'layoutHistory'", LinearLayout.class);
    target.listRecommend = Utils.findRequiredViewAsType(source, R.id.listRecommend, "field 'listRecommend'", RecyclerView.class);
    target.layoutRecommend = Utils.findRequiredViewAsType(source, R.id.layoutRecommend, "field 'layoutRecommend'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field nulled before the views are released, so a
    // second unbind call reaches the null check and throws instead of passing silently.
    SelectTopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagSelected = null;
    target.layoutSelected = null;
    target.ivClear = null;
    target.tagHistory = null;
    target.layoutHistory = null;
    target.listRecommend = null;
    target.layoutRecommend = null;
  }
}
