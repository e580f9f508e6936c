/*
 * Action provider that supplies no action view and is built with a null context.
 */
package com.prirara.taper.download;

import android.view.View;

import androidx.core.view.ActionProvider;

public class DownloadActionProvider extends ActionProvider {

    @Override
    public View onCreateActionView() {
        return null;
    }

    protected DownloadActionProvider() {
        super(null);
    }
}
