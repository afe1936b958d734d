/*
 * Callback given mPurchaseData when a purchase report succeeds, set through setListenerBought.
 */
package com.dratatec.ownengine.sdk.iap;

import com.android.billingclient.api.Purchase;

public interface PurchaseListener {
    void onPurchased(Purchase _purchase);
}
