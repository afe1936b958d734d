/* Stand-in for Play Billing's purchase (not served here), made by an approved buy (a_2). */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String orderId, packageName, token;
    private final List<String> products;
    boolean acknowledged;

    Purchase(String orderId, String packageName, String token, String productId) {
        this.orderId = orderId;
        this.packageName = packageName;
        this.token = token;
        this.products = Collections.singletonList(productId);
    }

    /** Developer payload (none). */
    public String a() {
        return "";
    }

    /** Order id. */
    public String b() {
        return orderId;
    }

    /** Product ids. */
    public List<String> c() {
        return products;
    }

    /** State: 1 purchased (the stand-in makes no pending ones). */
    public int d() {
        return 1;
    }

    /** Purchase token. */
    public String e() {
        return token;
    }

    /** Package name. */
    public String f() {
        return packageName;
    }

    /** Product ids (the older name). */
    public List<String> g() {
        return products;
    }

    /** Acknowledged. */
    public boolean h() {
        return acknowledged;
    }
}
