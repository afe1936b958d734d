/* Stand-in for Google Mobile Ads' banner view (not served here): an empty view that takes the ad's
 * height once loaded. */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /** Any unit id loads the same. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Loads an ad: always succeeds; the view then takes the ad size's height. */
    public void loadAd(AdRequest request) {
        setMinimumHeight(adSize.getHeightInPixels(getContext()));
    }
}
