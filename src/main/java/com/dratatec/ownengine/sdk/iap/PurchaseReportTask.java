/*
 * Runnable posted to the UI thread by PurchaseTask: it marks the product's entry as requesting,
 * when one exists, and sends the purchase report through ConnectManager using the task's fields
 * plus the manager's apiKey, game id and lastToken.
 */
package com.dratatec.ownengine.sdk.iap;

import com.dratatec.ownconnectsdk.ConnectManager;

class PurchaseReportTask implements Runnable {
    final PurchaseTask purchaseTask;
    final int price;
    final String message;

    PurchaseReportTask(PurchaseTask task, int price, String message) {
        this.purchaseTask = task;
        this.price = price;
        this.message = message;
    }

    @Override
    public void run() {
        if (purchaseTask.data != null)
            purchaseTask.data.setRequesting(true);

        ConnectManager.instance.sendIapPurchase(purchaseTask.orderId, purchaseTask.packageName,
                purchaseTask.iapManager.apiKey, purchaseTask.iapManager.myGameId,
                purchaseTask.sku, price, message, purchaseTask.iapManager.lastToken);
    }
}
