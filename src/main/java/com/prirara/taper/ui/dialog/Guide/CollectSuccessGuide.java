/*
 * Shows a dimmed, non-cancelable guide with two buttons. Whether it appears depends on a flag in
 * SettingsPrefs. Either button dismisses the guide and sets the flag false. The second button also
 * switches the main activity's tab.
 */
package com.prirara.taper.ui.dialog.Guide;

import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.ui.activity.MainActivity;
import com.prirara.taper.util.ClickHelper;

public class CollectSuccessGuide extends BaseDialog {
	@BindView(R.id.btnGotIt) View btnGotIt;
	@BindView(R.id.btnToCollection) View btnToCollection;
	@BindView(R.id.img1) View img1;
	@BindView(R.id.img2) View img2;

	/**
	 * Builds and shows the guide only while the stored flag reads true. A button press sets the
	 * flag false, so later calls skip it.
	 */
	public static void showIfNeeded(BaseActivity activity) {
		if (SettingsPrefs.getInstance().isCollectSuccessGuideShown()) {
			CollectSuccessGuide guide = new CollectSuccessGuide(activity);
			guide.show();
		}
	}

	public CollectSuccessGuide(@NonNull BaseActivity activity) {
		super(activity);

		setCancelable(false);
		setDimAmount(0.5f);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_collect_success_guide;
	}

	@Override
	protected void initViews() {
		ClickHelper clickHelper = ClickHelper.ofViews(btnGotIt, btnToCollection);
		clickHelper.setInterval(200L);
		clickHelper.setClickCallback(view -> {
			dismiss();
			SettingsPrefs.getInstance().setCollectSuccessGuideShown(false);
			// The cast assumes the host activity is a MainActivity; any other host would throw
			// ClassCastException here.
			if (view == btnToCollection) {
				((MainActivity) activity).selectTab(3);
			}
		});
	}

	@Override
	protected void initListeners() {
		// Scale the image heights to the measured width
		img1.post(() -> {
			// The width is read inside the posted runnable, after layout has run. For example, a
			// width of 1000 px gives heights of 172 and 588.
			int width = img1.getWidth();
			img1.getLayoutParams().height = (int) (width * 0.17228465f);
			img2.getLayoutParams().height = (int) (width * 0.58801496f);
			img1.requestLayout();
		});
	}

	@Override
	protected void initData() {

	}
}
