/*
 * Declares a guide dialog whose content clip layout and tag view are assigned by its view binding.
 * Its constructor passes null to the base dialog, and each of its four lifecycle overrides throws
 * AbstractMethodError when called.
 */
package com.prirara.taper.ui.dialog.Guide;

import android.view.View;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.ui.view.ClipFrameLayout;

public class CollectionGuideDialog extends BaseDialog {

	@BindView(R.id.content) ClipFrameLayout content;
	@BindView(R.id.tag) View tag;

	protected CollectionGuideDialog() {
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
