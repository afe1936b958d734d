/* Stand-in for Google Mobile Ads' reward listener (not served here). */
package o2;

public interface r_2 {
    /** The user earned the reward. */
    void c(g3.b_2 reward);
}
