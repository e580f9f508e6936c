/*
 * Shows a full-screen, transparent, non-cancelable overlay with a looping Lottie animation. Its
 * clip rectangle surrounds a view of the host screen with a 2 dp margin, and a tag view sits at
 * that view's corner. While the overlay is up, an int callback in CallbackRegistry shifts the clip
 * rectangle horizontally. A tap after two seconds clears the flag, unregisters the callback, stops
 * the animation and dismisses the overlay.
 */
package com.prirara.taper.ui.dialog.Guide;

import android.graphics.BitmapFactory;
import android.graphics.RectF;
import java.io.InputStream;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.prirara.taper.R;
import com.prirara.taper.manager.CallbackRegistry;
import com.prirara.taper.manager.SettingsPrefs;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.ui.view.ClipFrameLayout;
import com.prirara.taper.util.ClickHelper;
import com.prirara.taper.util.DisplayUtils;

public class IndexRankGuideDialog extends BaseDialog {

	@BindView(R.id.content) ClipFrameLayout content;
	@BindView(R.id.tag) View tag;
	@BindView(R.id.ivImg) LottieAnimationView ivImg;

	private long shownAt;

	public IndexRankGuideDialog(@NonNull BaseActivity activity, View highlightedView) {
		super(activity);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		setDimAmount(0f);
		setFullScreen();
		setCancelable(false);

		int[] xy = new int[2];
		// Screen coordinates feed both the tag margins and the clip rectangle; the tag's top
		// margin also subtracts the stored notch height.
		highlightedView.getLocationOnScreen(xy);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tag.getLayoutParams();
		layoutParams.leftMargin = xy[0];
		layoutParams.topMargin = xy[1] - SettingsPrefs.getInstance().getNotchHeight();
		tag.requestLayout();

		int gap = DisplayUtils.dpToPx(2.0f);
		// Grows the rectangle by gap on every side. For example, a 100 x 60 view at (40, 500) with
		// a 4 px gap gives (36, 496, 144, 564).
		content.setClipRect(new RectF(
				xy[0] - gap,
				xy[1] - gap,
				xy[0] + highlightedView.getWidth() + gap,
				xy[1] + highlightedView.getHeight() + gap
		));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_index_rank_guide;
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
			SettingsPrefs.getInstance().setIndexRankGuideShown(false);
			// The singleton registry holds this dialog through the lambda set below, so it is
			// cleared before dismissal to keep later offsets from reaching a closed dialog.
			CallbackRegistry.getInstance().setIntCallback(null);
			ivImg.cancelAnimation();
			dismiss();
		});

		// Move the highlighted area along with the horizontal offset
		CallbackRegistry.getInstance().setIntCallback(xOffset -> {
			content.offset(xOffset, 0.0f);
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initListeners() {
		ivImg.setImageAssetDelegate(asset -> {
			// Opens each image the animation asks for from the app's assets by file name; any
			// failure returns null instead of a bitmap.
			try (InputStream in = activity.getAssets().open(asset.getFileName())) {
				return BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				return null;
			}
		});
		ivImg.loop(true);
		ivImg.setAnimation("anim_rank_slide_up.json");
		ivImg.playAnimation();
	}

	@Override
	public void show() {
		super.show();
		shownAt = System.currentTimeMillis();
	}
}
