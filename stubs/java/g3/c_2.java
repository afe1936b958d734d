/* Stand-in for Google Mobile Ads' rewarded ad (not served here): loads always succeed; a show runs
 * the callback's shown and impression, the reward listener (unless a test closes it early), then
 * dismissed, in that order. */
package g3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import o2.g_2;
import o2.m_2;
import o2.r_2;

public class c_2 {
    private static volatile boolean closeEarly;
    private m_2 callback = new m_2();

    /** Loads an ad; the load callback's b gets it, posted to the main looper. */
    public static void b(Context context, String adUnitId, g_2 request, d_2 loadCallback) {
        c_2 ad = new c_2();
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.b(ad));
    }

    /** Sets the full-screen content callback. */
    public void c(m_2 callback) {
        this.callback = callback;
    }

    /** Shows the ad; the user watches it to the end, earns the reward and closes it. */
    public void d(Activity activity, r_2 rewardListener) {
        callback.e();
        callback.d();
        if (closeEarly) {
            closeEarly = false;
        } else {
            rewardListener.c(new b_2());
        }
        callback.b();
    }

    /** For tests: the user closes the next shown ad before the end, so it earns no reward. */
    public static void closeNextEarly() {
        closeEarly = true;
    }

    /** For tests: the user clicks the ad. */
    public void click() {
        callback.a();
    }
}
