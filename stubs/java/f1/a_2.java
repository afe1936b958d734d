/* Stand-in for Play Billing's acknowledge parameters (not served here). */
package f1;

public class a_2 {
    /** The purchase token to acknowledge. */
    public final String token;

    private a_2(String token) {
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

        public a_2 a() {
            return new a_2(token);
        }
    }
}
