package com.prirara.taper.callback;

import com.prirara.taper.bean.Moment;

/**
 * Receives the Moment the user picked.
 */
public interface MomentCallback {
    void onMomentSelected(Moment moment);
}
