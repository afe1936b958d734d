/* Stand-in for Play Billing's consume parameters (not served here). */
package f1;

public class d_2 {
    /** The purchase token to consume. */
    public final String token;

    private d_2(String token) {
        this.token = token;
    }

    public static Builder b() {
        return new Builder();
    }

    public static class Builder {
        private String token;

        /** Sets the purchase token. */
        public Builder b(String token) {
            this.token = token;
            return this;
        }

        public d_2 a() {
            return new d_2(token);
        }
    }
}
