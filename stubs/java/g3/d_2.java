/* Stand-in for Google Mobile Ads' rewarded load callback (not served here). */
package g3;

import o2.n_2;

public abstract class d_2 {
    /** The load failed. */
    public abstract void a(n_2 loadAdError);

    /** The ad loaded. */
    public abstract void b(c_2 ad);
}
