package com.adjust.sdk;

import android.content.Context;
import android.net.Uri;

/** Stand-in for the Adjust attribution SDK (not served): records nothing and sends nothing. */
public class Adjust {
    public static void appWillOpenUrl(Uri url, Context context) {
    }
}
