package com.facebook;

import android.content.Intent;

/** Stand-in for the Facebook SDK's CallbackManager: no Facebook screen ever answers, so no result is handled. */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
