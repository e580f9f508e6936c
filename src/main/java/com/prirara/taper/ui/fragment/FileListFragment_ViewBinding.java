/*
 * Generated ButterKnife binder for FileListFragment. It finds the path label and the ListView in
 * the source view, with a type check on each, and stores them in the fragment. unbind releases the
 * fragment and nulls both fields.
 */
package com.prirara.taper.ui.fragment;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;

public class FileListFragment_ViewBinding implements Unbinder {
  private FileListFragment target;

  @UiThread
  public FileListFragment_ViewBinding(FileListFragment target, View source) {
    this.target = target;

    target.tvPath = Utils.findRequiredViewAsType(source, R.id.tvPath, "field 'tvPath'", TextView.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileListFragment target = this.target;
    // A repeated unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPath = null;
    target.list = null;
  }
}
