/* Stand-in for Google Mobile Ads' ad request (not served here): carries nothing; any request loads. */
package o2;

public class g_2 {
    /** Builder; g() builds the request. */
    public static class a_2 {
        public g_2 g() {
            return new g_2();
        }
    }
}
