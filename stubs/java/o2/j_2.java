/* Stand-in for Google Mobile Ads' banner view (not served here): an empty view that takes the ad's
 * height once loaded. */
package o2;

import android.content.Context;
import android.widget.FrameLayout;

public class j_2 extends FrameLayout {
    private h_2 adSize;

    public j_2(Context context) {
        super(context);
    }

    public void setAdSize(h_2 adSize) {
        this.adSize = adSize;
    }

    public h_2 getAdSize() {
        return adSize;
    }

    /** Any unit id loads the same. */
    public void setAdUnitId(String adUnitId) {
    }

    /** Loads an ad: always succeeds; the view then takes the ad size's height. */
    public void b(g_2 request) {
        setMinimumHeight(adSize.c(getContext()));
    }
}
