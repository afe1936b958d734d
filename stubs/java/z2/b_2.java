/* Stand-in for Google Mobile Ads' interstitial load callback (not served here). */
package z2;

import o2.n_2;

public abstract class b_2 {
    /** The load failed. */
    public abstract void a(n_2 loadAdError);

    /** The ad loaded. */
    public abstract void b(a_2 ad);
}
