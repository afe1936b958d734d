/* Stand-in for Firebase Remote Config's settings (not served here); the stand-in never fetches, so
 * nothing in it is read. */
package j6;

public class n_2 {
    public static class b_2 {
        /** Sets the minimum fetch interval in seconds. */
        public b_2 d(long seconds) {
            return this;
        }

        public n_2 c() {
            return new n_2();
        }
    }
}
