/*
 * Shows a full-screen, transparent, non-cancelable overlay whose content layout clips a rectangle
 * around a view of the host screen. A tap on the content after two seconds sets the guide flag
 * false and dismisses the overlay.
 */
package com.prirara.taper.ui.dialog.Guide;

import android.graphics.RectF;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.ui.view.ClipFrameLayout;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;

public class RankItemClickGuideDialog extends BaseDialog {

	@BindView(R.id.content) ClipFrameLayout content;

	private long shownAt;

	public RankItemClickGuideDialog(@NonNull BaseActivity activity,
									View highlightedView) {
		super(activity);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		setDimAmount(0f);
		setFullScreen();
		setCancelable(false);

		int[] xy = new int[2];
		// Uses screen coordinates, widened by a 2 dp gap on each side. For example, a 200 x 80
		// view at (0, 400) with a 3 px gap gives the rectangle (-3, 397, 203, 483).
		highlightedView.getLocationOnScreen(xy);
		int gap = DisplayUtils.dpToPx(2.0f);
		content.setClipRect(new RectF(
				xy[0] - gap,
				xy[1] - gap,
				xy[0] + highlightedView.getWidth() + gap,
				xy[1] + highlightedView.getHeight() + gap
		));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_rank_item_click_guide;
	}

	@Override
	protected void initViews() {
		ClickHelper clickHelper = ClickHelper.ofViews(content);
		clickHelper.setInterval(200L);
		clickHelper.setClickCallback(v -> {
			// Ignore taps during the first two seconds after showing
			if (System.currentTimeMillis() - shownAt < 2000) {
				return;
			}
			// Reached only once 2000 ms have passed since show() stored shownAt; earlier taps
			// return without changing the flag.
			SettingsPrefs.getInstance().setRankItemClickGuideShown(false);
			dismiss();
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void show() {
		super.show();

		shownAt = System.currentTimeMillis();
	}
}
