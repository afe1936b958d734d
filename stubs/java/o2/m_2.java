/* Stand-in for Google Mobile Ads' full-screen content callback (not served here). A show calls
 * e (shown), d (impression), then b (dismissed); a is a click, c a failure to show. */
package o2;

public class m_2 {
    /** Click recorded. */
    public void a() {
    }

    /** Dismissed. */
    public void b() {
    }

    /** Failed to show. */
    public void c(b_2 adError) {
    }

    /** Impression recorded. */
    public void d() {
    }

    /** Shown. */
    public void e() {
    }
}
