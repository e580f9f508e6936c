/*
 * Connects a RedPacketDialog's four view fields to views in its layout. The constructor finds each
 * one by id in the source view and casts it to the field's type, failing if it is absent or of
 * another type. unbind first checks and drops the dialog reference, so a repeated call throws,
 * then nulls the four fields.
 */
package com.prirara.taper.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.RedPacketRainView;

public class RedPacketDialog_ViewBinding implements Unbinder {
  private RedPacketDialog target;

  @UiThread
  public RedPacketDialog_ViewBinding(RedPacketDialog target, View source) {
    this.target = target;

    target.redPacket = Utils.findRequiredViewAsType(source, R.id.redPacket, "field 'redPacket'", RedPacketRainView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btnStart, "field 'btnStart'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.redPacket = null;
    target.ivClose = null;
    target.tvTime = null;
    target.btnStart = null;
  }
}
