/* Stand-in for Google Mobile Ads' ad size (not served here): an adaptive banner size for a width. */
package o2;

import android.content.Context;

public class h_2 {
    private final int heightDp;

    private h_2(int heightDp) {
        this.heightDp = heightDp;
    }

    /** Adaptive banner size for a width in dp: 90 dp tall on wide (tablet) screens, else 50 dp. */
    public static h_2 a(Context context, int widthDp) {
        return new h_2(widthDp >= 728 ? 90 : 50);
    }

    /** Height in pixels on this context's screen. */
    public int c(Context context) {
        return Math.round(heightDp * context.getResources().getDisplayMetrics().density);
    }
}
