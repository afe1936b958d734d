/* Stand-in for Play Billing's purchase query parameters (not served here); the stand-in keeps only
 * one-time products, so the type is not read. */
package f1;

public class i_2 {
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        /** Sets the product type ("inapp"). */
        public Builder b(String productType) {
            return this;
        }

        public i_2 a() {
            return new i_2();
        }
    }
}
