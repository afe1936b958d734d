/*
 * Prepares one purchase report and keeps reports serial. call() queues the purchase when another
 * report is in flight; otherwise it claims the slot, splits the cached price text into an integer
 * price and a message, records the purchase, token and payload on the manager, and posts a
 * PurchaseReportTask to the UI thread.
 */
package com.dratatec.ownengine.sdk.iap;

import com.android.billingclient.api.Purchase;
import com.dratatec.ownengine.sdk.firebase.RemoteConfigManager;

import java.util.concurrent.Callable;

class PurchaseTask implements Callable<Void> {
    final IAPManager iapManager;
    final Purchase purchase;
    final String sku;
    final String purchaseToken;
    final String payload;
    final IAPData data;
    final String orderId;
    final String packageName;

    PurchaseTask(IAPManager manager, Purchase purchase, String sku, String purchaseToken,
                 String payload, IAPData data, String orderId, String packageName) {
        this.iapManager = manager;
        this.purchase = purchase;
        this.sku = sku;
        this.purchaseToken = purchaseToken;
        this.payload = payload;
        this.data = data;
        this.orderId = orderId;
        this.packageName = packageName;
    }

    @Override
    public Void call() {
        // The queued purchase is taken up later by tryNextPurchase.
        if (iapManager.isWaitingForOwnResponse) {
            iapManager.pendingProcessedPurchase.add(purchase);
            return null;
        }
        iapManager.isWaitingForOwnResponse = true;
        iapManager.processedPurchase = purchase;

        String message;
        int price = 0;

        String priceText = "0";
        try {
            priceText = iapManager.dataIAP.get(sku).getPrice();
            message = "";
            price = 0;
            String price_buffer = "";

            // digits form the price, other characters except separators form the message
            for (int i = 0; i < priceText.length(); i++) {
                if (Character.isDigit(priceText.charAt(i)))
                    price_buffer += priceText.charAt(i);
                else if (priceText.charAt(i) != ' ' && priceText.charAt(i) != ',' &&
                        priceText.charAt(i) != '.')
                    message += priceText.charAt(i);
            }
            // Example: "N/A" has no digits, so the message part holds "N/A", parsing the empty
            // buffer throws and the message becomes "FAILED N/A" with price 0. More digits than an
            // int holds also fail the parse. A missing dataIAP entry fails earlier and gives
            // "FAILED 0".
            price = Integer.parseInt(price_buffer);
        } catch (Exception e) {
            message = "FAILED " + priceText;
        }

        // Set before the report is posted so the report callbacks and the consume act on this
        // purchase's token.
        iapManager.lastSKU = sku;
        iapManager.lastToken = purchaseToken;
        iapManager.lastPayload = payload;
        iapManager.mPurchaseData = purchase;

        RemoteConfigManager.getInstance().getBoolean("cek_iap_cpp");
        iapManager.activity.runOnUiThread(new PurchaseReportTask(this, price, message));
        return null;
    }
}
