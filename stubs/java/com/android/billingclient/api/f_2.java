/* Stand-in for Play Billing's product details (not served here), as a test set them with
 * a_2.setProduct. */
package com.android.billingclient.api;

public class f_2 {
    private final String productId, title, description;
    private final b_2 price;

    f_2(String productId, b_2 price, String title, String description) {
        this.productId = productId;
        this.price = price;
        this.title = title;
        this.description = description;
    }

    /** Description. */
    public String a() {
        return description;
    }

    /** One-time purchase price. */
    public b_2 b() {
        return price;
    }

    /** Product id. */
    public String c() {
        return productId;
    }

    /** Title. */
    public String f() {
        return title;
    }

    /** One-time purchase price. */
    public static class b_2 {
        private final String formattedPrice, currencyCode;
        private final long priceMicros;

        b_2(String formattedPrice, String currencyCode, long priceMicros) {
            this.formattedPrice = formattedPrice;
            this.currencyCode = currencyCode;
            this.priceMicros = priceMicros;
        }

        /** Formatted price, e.g. "Rp 15.000". */
        public String a() {
            return formattedPrice;
        }

        /** Price in micros (millionths of the currency unit). */
        public long b() {
            return priceMicros;
        }

        /** ISO 4217 currency code. */
        public String c() {
            return currencyCode;
        }
    }
}
