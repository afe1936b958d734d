/* Stand-in for Play Billing's client (not served here). It answers unpaid: no products and no
 * purchases unless a test sets them with the static members below; a buy not approved ends
 * cancelled. Every answer is given at once, on the calling thread. */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import f1.h_2;

public class a_2 {
    private static final Map<String, f_2> products = new ConcurrentHashMap<>();
    private static final List<Purchase> owned = new CopyOnWriteArrayList<>();
    /** For tests: tokens of the acknowledged purchases, in order. */
    public static final List<String> acknowledged = new CopyOnWriteArrayList<>();
    /** For tests: tokens of the consumed purchases, in order. */
    public static final List<String> consumed = new CopyOnWriteArrayList<>();
    private static volatile boolean approveNext;
    private static int bought;

    private final h_2 listener;
    private boolean ready;

    private a_2(h_2 listener) {
        this.listener = listener;
    }

    /** For tests: a product that queries then find. */
    public static void setProduct(String id, String formattedPrice, String currencyCode,
                                  long priceMicros, String title, String description) {
        products.put(id, new f_2(id, new f_2.b_2(formattedPrice, currencyCode, priceMicros),
                title, description));
    }

    /** For tests: the next buy is paid. */
    public static void approveNextBuy() {
        approveNext = true;
    }

    /** For tests: back to no products, no purchases, nothing recorded. */
    public static void reset() {
        products.clear();
        owned.clear();
        acknowledged.clear();
        consumed.clear();
        approveNext = false;
    }

    public static Builder e(Context context) {
        return new Builder();
    }

    public static class Builder {
        private h_2 listener;

        /** Enables pending purchases. */
        public Builder b() {
            return this;
        }

        /** Sets the purchases-updated listener. */
        public Builder d(h_2 listener) {
            this.listener = listener;
            return this;
        }

        public a_2 a() {
            return new a_2(listener);
        }
    }

    /** Connects; the listener hears setup finished with response 0. */
    public void h(f1.c_2 stateListener) {
        ready = true;
        stateListener.a(new d_2(0));
    }

    /** Ready (connected). */
    public boolean c() {
        return ready;
    }

    /** Buys the first product of the flow; the outcome goes to the purchases-updated listener. */
    public void d(Activity activity, c_2 params) {
        if (!approveNext) {
            listener.onPurchasesUpdated(new d_2(1), null);
            return;
        }
        approveNext = false;
        int n = ++bought;
        Purchase purchase = new Purchase("order-" + n, activity.getPackageName(), "token-" + n,
                params.products.get(0).details.c());
        owned.add(purchase);
        listener.onPurchasesUpdated(new d_2(0), Collections.singletonList(purchase));
    }

    /** Queries product details: those of the asked ids that a test set. */
    public void f(g_2 params, f1.f_2 detailsListener) {
        List<f_2> found = new ArrayList<>();
        for (g_2.b_2 product : params.products) {
            if (products.containsKey(product.productId)) found.add(products.get(product.productId));
        }
        detailsListener.a(new d_2(0), found);
    }

    /** Queries the owned (bought, not consumed) purchases. */
    public void g(f1.i_2 params, f1.g_2 purchasesListener) {
        purchasesListener.a(new d_2(0), new ArrayList<>(owned));
    }

    /** Acknowledges a purchase. */
    public void a(f1.a_2 params, f1.b_2 ackListener) {
        for (Purchase purchase : owned) {
            if (purchase.e().equals(params.token)) purchase.acknowledged = true;
        }
        acknowledged.add(params.token);
        ackListener.a(new d_2(0));
    }

    /** Consumes a purchase: it is no longer owned. */
    public void b(f1.d_2 params, f1.e_2 consumeListener) {
        owned.removeIf(purchase -> purchase.e().equals(params.token));
        consumed.add(params.token);
        consumeListener.a(new d_2(0), params.token);
    }
}
