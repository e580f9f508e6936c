/*
 * Declares a dialog with four view fields that its binding class fills by id: a RedPacketRainView,
 * a close image and two text views, tvTime and btnStart. Its protected no-argument constructor
 * hands null to the base dialog.
 */
package com.prirara.taper.ui.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.ui.view.RedPacketRainView;

public class RedPacketDialog extends BaseDialog {

    @BindView(R.id.redPacket)
    RedPacketRainView redPacket;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.btnStart)
    TextView btnStart;

    protected RedPacketDialog() {
        super(null);
    }

    @Override
    protected int getLayoutId() {
        throw new AbstractMethodError();
    }

    @Override
    protected void initViews() {
        throw new AbstractMethodError();
    }

    @Override
    protected void initData() {
        throw new AbstractMethodError();
    }

    @Override
    protected void initListeners() {
        throw new AbstractMethodError();
    }
}
