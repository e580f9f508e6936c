/*
 * Borderless, transparent loading dialog whose only content is a ProgressImageView that draws a
 * progress image over a background image; callers update it through setProgress.
 */
package com.prirara.taper.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.prirara.taper.R;
import com.prirara.taper.ui.view.ProgressImageView;

public class ProgressDialog extends Dialog {
    private ProgressImageView progressImage;

    public ProgressDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initProgressImage(context);
    }

    private void initProgressImage(Context context) {
        progressImage = new ProgressImageView(context);
        progressImage.setProgressBg(R.mipmap.img_loading_bg);
        progressImage.setProgressDrawable(R.mipmap.img_loading_progress);
    }

    @Override
    public void show() {
        super.show();
        // Content is set after super.show(), so the progress view is attached only once the dialog
        // is shown; setProgress calls made earlier still reach the view object created in the
        // constructor.
        setContentView(progressImage);
        Window window = getWindow();
        // The window attributes are read and written back unchanged.
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
    }

    public void setProgress(int progress) {
        progressImage.setProgress(progress);
    }
}
