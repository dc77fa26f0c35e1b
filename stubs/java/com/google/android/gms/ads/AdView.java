// Plain stand-in for the ads service's banner (not rebuilt): loaded, it shows a placeholder once ads are initialised.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText(MobileAds.initialized ? "Ad banner" : "Ads not initialised");
    }
}
