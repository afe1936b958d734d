/* Stand-in for Google Mobile Ads' load error (not served here); the stand-in loads never fail. */
package o2;

public class n_2 extends b_2 {
    public n_2(String message) {
        super(message);
    }
}
