/* Stand-in for Play Billing's billing result (not served here): 0 ok, 1 user cancelled. */
package com.android.billingclient.api;

public class d_2 {
    private final int responseCode;

    d_2(int responseCode) {
        this.responseCode = responseCode;
    }

    /** Debug message. */
    public String a() {
        return "";
    }

    /** Response code. */
    public int b() {
        return responseCode;
    }
}
