// Plain stand-in for the ads service (not rebuilt): it notes that it was initialised.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    static boolean initialized;

    public static void initialize(Context context, String applicationCode) {
        initialized = true;
    }
}
