/*
 * Connects DebugActivity's eight view fields to views found by id under the given root, and clears
 * them on unbind. Each lookup fails with an exception, naming the field, when the id is absent or
 * the view has a different type; recyclerView must be a LoadMoreRecyclerView, so a plain
 * RecyclerView with that id fails.
 */
package com.prirara.taper.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.LoadMoreRecyclerView;

public class DebugActivity_ViewBinding implements Unbinder {
  private DebugActivity target;

  @UiThread
  public DebugActivity_ViewBinding(DebugActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMore, "field 'btnMore'", TextView.class);
    target.cbTestList = Utils.findRequiredViewAsType(source, R.id.cbTestList, "field 'cbTestList'", CheckBox.class);
    target.cbVideoVersion = Utils.findRequiredViewAsType(source, R.id.cbVideoVersion, "field 'cbVideoVersion'", CheckBox.class);
    target.rgServer = Utils.findRequiredViewAsType(source, R.id.rgServer, "field 'rgServer'", RadioGroup.class);
    target.tvLogCLear = Utils.findRequiredViewAsType(source, R.id.tvLogCLear, "field 'tvLogCLear'", TextView.class);
    target.tvLogLevel = Utils.findRequiredViewAsType(source, R.id.tvLogLevel, "field 'tvLogLevel'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", LoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugActivity target = this.target;
    // target doubles as the bound flag: it is read, checked and nulled before the fields are
    // cleared, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views the activity held, and any later use of them in the
    // activity finds null.
    target.ivBack = null;
    target.btnMore = null;
    target.cbTestList = null;
    target.cbVideoVersion = null;
    target.rgServer = null;
    target.tvLogCLear = null;
    target.tvLogLevel = null;
    target.recyclerView = null;
  }
}
