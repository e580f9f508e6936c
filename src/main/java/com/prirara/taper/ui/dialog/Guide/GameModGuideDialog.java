/*
 * Shows a full-screen, non-cancelable overlay that marks one view of the host screen. The content
 * layout's clip rectangle and the item view are both placed over that view's window position. A
 * tap on the content sets the guide flag false and closes the overlay, but only once two seconds
 * have passed since show().
 */
package com.prirara.taper.ui.dialog.Guide;

import android.graphics.RectF;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.prirara.taper.R;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.ui.view.ClipFrameLayout;
import com.prirara.taper.util.ClickHelper;

public class GameModGuideDialog extends BaseDialog {

	@BindView(R.id.content) ClipFrameLayout content;
	@BindView(R.id.item) View item;

	private long shownAt;

	/**
	 * highlightedView must already be laid out; otherwise its width and height read as zero and
	 * the marked area collapses.
	 */
	public GameModGuideDialog(@NonNull BaseActivity activity, View highlightedView) {
		super(activity);

		setFullScreen();

		setCancelable(false);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		int[] xy = new int[2];
		highlightedView.getLocationInWindow(xy);
		content.setClipRect(new RectF(
				xy[0],
				xy[1],
				xy[0] + highlightedView.getWidth(),
				xy[1] + highlightedView.getHeight()
		));

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item.getLayoutParams();

		layoutParams.width = highlightedView.getWidth();

		layoutParams.height = highlightedView.getHeight();

		layoutParams.leftMargin = xy[0];

		// This is the window y minus the stored notch height. For example, a view at y = 300 with
		// an 80 px notch gives a top margin of 220, while the clip rectangle keeps y = 300.
		layoutParams.topMargin = xy[1] - SettingsPrefs.getInstance().getNotchHeight();

		item.requestLayout();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_game_mod_guide;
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
			// Reached only when at least 2000 ms have passed since show(); a tap at 1500 ms
			// returns early and leaves the flag set.
			SettingsPrefs.getInstance().setGameModGuideShown(false);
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
