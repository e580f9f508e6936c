package com.prirara.taper.callback;

import com.prirara.taper.bean.Moment;

/**
 * Receives the Moment the user posted.
 */
public interface MomentCallback {
    void onMomentPosted(Moment moment);
}
