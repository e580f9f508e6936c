/*
 * Base for dialogs that show a layout in a title-less, transparent-backed window whose size and
 * dim level are held in fields and applied on each show(). The constructor runs a fixed sequence:
 * it inflates the content, sets it on the window, calls onViewCreated, binds views with
 * ButterKnife, then calls initListeners, initData and initViews. Subclasses supply the layout id
 * and these hooks.
 */
package com.prirara.taper.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

public abstract class BaseDialog extends Dialog {

    protected View contentView;
    protected int width;
    protected int height;
    protected BaseActivity activity;
    protected Window window;

    private float dimAmount = 0.3f;

    public BaseDialog(@NonNull BaseActivity activity) {
        super(activity);
        this.activity = activity;
        // Window features must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Default width is 80% of the shorter screen side, e.g. 1080x1920 gives 864 px, so it
        // stays the same in both orientations.
        width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.8f);
        height = WindowManager.LayoutParams.WRAP_CONTENT;
        // All hooks run inside this constructor, before subclass field initializers. onViewCreated
        // runs before binding, so bound fields are still null there.
        contentView = createContentView();
        setContentView(contentView);
        onViewCreated();
        ButterKnife.bind(this, contentView);
        initListeners();
        initData();
        initViews();
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    /**
     * Uses the full current width, not the shorter side, e.g. 0.9 on 1080 px gives 972; like the
     * other size setters it takes effect on the next show().
     */
    public void setWidthRatio(float widthRatio) {
        width = (int) (activity.getResources().getDisplayMetrics().widthPixels * widthRatio);
    }

    public void setFullScreen() {
        this.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.height = WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void show() {
        super.show();
        // The stored size and dim are reapplied after super.show() on every call, so changes made
        // between shows are picked up.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        lp.height = height;
        lp.dimAmount = dimAmount;
        window.setAttributes(lp);
    }

    protected abstract void initViews();

    protected abstract void initData();

    protected abstract void initListeners();

    protected void onViewCreated() {

    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Inflates with no parent; subclasses that override this need not use getLayoutId.
     */
    protected View createContentView() {
        return View.inflate(activity, getLayoutId(), null);
    }

    protected abstract int getLayoutId();
}
