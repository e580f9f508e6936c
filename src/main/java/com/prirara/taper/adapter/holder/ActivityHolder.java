/*
 * Base for holders that keep the hosting activity and the row's root view for subclasses.
 */
package com.prirara.taper.adapter.holder;

import android.view.View;

import com.prirara.taper.ui.BaseActivity;

public abstract class ActivityHolder<T> {
    protected BaseActivity activity;
    protected View view;

    public ActivityHolder(BaseActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }
}
