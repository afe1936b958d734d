/* Stand-in for Google Mobile Ads' ad error (not served here). */
package o2;

public class b_2 {
    private final String message;

    public b_2(String message) {
        this.message = message;
    }

    /** The error message. */
    public String c() {
        return message;
    }
}
