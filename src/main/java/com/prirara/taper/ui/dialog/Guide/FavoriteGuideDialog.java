/*
 * Declares a guide dialog whose content clip layout, item view and tip text view are assigned by
 * its view binding. Its constructor passes null to the base dialog, and each of its four lifecycle
 * overrides throws AbstractMethodError when called.
 */
package com.prirara.taper.ui.dialog.Guide;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.ui.view.ClipFrameLayout;

public class FavoriteGuideDialog extends BaseDialog {

	@BindView(R.id.content) ClipFrameLayout content;
	@BindView(R.id.item) View item;
	@BindView(R.id.tvTip) TextView tvTip;

	protected FavoriteGuideDialog() {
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
