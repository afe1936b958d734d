/* Stand-in for Google Mobile Ads' interstitial ad (not served here): loads always succeed; a show
 * runs the callback's shown, impression and dismissed in that order. */
package z2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import o2.g_2;
import o2.m_2;

public class a_2 {
    private m_2 callback = new m_2();

    /** Loads an ad; the load callback's b gets it, posted to the main looper. */
    public static void b(Context context, String adUnitId, g_2 request, b_2 loadCallback) {
        a_2 ad = new a_2();
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(ad));
    }

    /** Sets the full-screen content callback. */
    public void c(m_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad; the user closes it at once. */
    public void e(Activity activity) {
        callback.e();
        callback.d();
        callback.b();
    }

    /** For tests: the user clicks the ad. */
    public void click() {
        callback.a();
    }
}
