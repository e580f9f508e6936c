/*
 * Shows a bottom-anchored, full-width sheet of share channels. One click handler on the content
 * view maps the clicked view's id to a channel and passes it to the registered ShareCallback. When
 * no callback is set, it simply dismisses, and the cancel button always dismisses. initListeners
 * hides the Facebook, Instagram and Line items and shows the WeChat, Weibo and QQ items.
 */
package com.prirara.taper.ui.dialog;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.prirara.taper.R;
import com.prirara.taper.ui.BaseActivity;
import com.prirara.taper.ui.BaseDialog;
import com.prirara.taper.util.ClickHelper;

public class ShareSelectionDialog extends BaseDialog implements BaseActivity.OnActivityResultListener {

	public enum ShareChannel {
		FACEBOOK,
		INSTAGRAM,
		LINE,
		WECHAT,
		WEIBO,
		QQ,
		MORE
	}

	public interface ShareCallback {
		void onShare(ShareSelectionDialog dialog, ShareChannel channel);
	}

	private ShareCallback listener;

	public ShareSelectionDialog(@NonNull BaseActivity activity) {
		super(activity);

		setDimAmount(0.5f);

		window.setGravity(Gravity.BOTTOM);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		window.setWindowAnimations(R.style.anim_bottom_in_out);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_share_selection;
	}

	@Override
	protected void initViews() {
		ClickHelper clickHelper = ClickHelper.ofView(contentView);
		clickHelper.setInterval(200L);
		clickHelper.setClickCallback(v -> {
			// Ids not listed here fall through and do nothing.
			switch (v.getId()) {
				case R.id.btnCancel:
					dismiss();
					break;
				case R.id.itemFacebook:
					share(ShareChannel.FACEBOOK);
					// Only the Facebook item registers this dialog for activity results, after the
					// callback has run. onActivityResult is empty, so results arrive but are not
					// acted on.
					activity.setActivityResultListener(this);
					break;
				case R.id.itemInstagram:
					share(ShareChannel.INSTAGRAM);
					break;
				case R.id.itemLine:
					share(ShareChannel.LINE);
					break;
				case R.id.itemMore:
					share(ShareChannel.MORE);
					break;
				case R.id.itemQQ:
					share(ShareChannel.QQ);
					break;
				case R.id.itemWechat:
					share(ShareChannel.WECHAT);
					break;
				case R.id.itemWeibo:
					share(ShareChannel.WEIBO);
					break;
			}
		});
	}

	@Override
	protected void initListeners() {
		contentView.findViewById(R.id.itemFacebook).setVisibility(View.GONE);
		contentView.findViewById(R.id.itemInstagram).setVisibility(View.GONE);
		contentView.findViewById(R.id.itemLine).setVisibility(View.GONE);
		// The More item's visibility is left as the layout sets it.
		contentView.findViewById(R.id.itemWechat).setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.itemWeibo).setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.itemQQ).setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
	}

	public void setListener(ShareCallback listener) {
		this.listener = listener;
	}

	/**
	 * With a callback set, the dialog stays open; the callback receives the dialog and decides
	 * whether to dismiss it.
	 */
	private void share(ShareChannel channel) {
		if (listener == null) {
			dismiss();
		} else {
			listener.onShare(this, channel);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
	}
}
