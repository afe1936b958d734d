/*
 * Manages in-app products through the billing client: it loads product details into the per-id
 * dataIAP cache, launches purchases, and passes purchased items to a reporting pipeline that
 * handles one purchase at a time. Product ids are registered with addItemToQuery or queryItem and
 * queried in batches, with work deferred until the connection comes up; results fill dataIAP and
 * go to native code through IAPDataFinish. Purchases from onPurchasesUpdated, onResume and the
 * re-check queries go through tryProsesPurchase, which acknowledges if needed and runs a
 * PurchaseTask that reports to ConnectManager. isSendIAPSuccess or isSendIAPFailed ends each
 * report, consumable items are consumed first, and tryNextPurchase then takes the next queued
 * purchase.
 */
package com.dratatec.ownengine.sdk.iap;

import android.util.Log;

import androidx.annotation.Keep;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.d_2;
import com.android.billingclient.api.g_2;
import com.dratatec.ownconnectsdk.ConnectManager;
import com.dratatec.ownengine.OwnActivity;

import f1.b_2;
import f1.c_2;
import f1.e_2;
import f1.h_2;
import f1.i_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;

import app.db.IapCallback;

/**
 * Initialzie replaces Instance on each call, and the queues, flags and product cache below are
 * shared by billing callbacks, the worker threads started here and the UI thread.
 */
@Keep
public class IAPManager implements IapCallback, h_2 {

    /**
     * Null until Initialzie runs, so getInstance returns null before then.
     */
    private static IAPManager Instance = null;

    OwnActivity activity;

    /**
     * Created once in the constructor and used for every query, purchase flow, acknowledgement and
     * consume in this class.
     */
    private com.android.billingclient.api.a_2 mBillingClient;
    private String packageName;
    /**
     * Substrings removed from every loaded product title before it is stored; an empty array
     * leaves titles unchanged.
     */
    private String[] clearName;
    /**
     * Optional; isSendIAPSuccess notifies it only when it is not null.
     */
    private PurchaseListener listenerBought = null;
    /**
     * Purchase last started by PurchaseTask; passed to listenerBought when the report succeeds.
     */
    Purchase mPurchaseData = null;
    /**
     * Sent with each purchase report; stays "-1" until setMyGameId is called.
     */
    String myGameId;
    /**
     * Product entries waiting for a details query; filled by addItemToQuery and by queryItem while
     * disconnected, drained by doQueryPendingItem or by the next connected queryItem.
     */
    private ArrayList<g_2.b_2> pendingIapId;
    /**
     * Set by the connection listener in the constructor; decides whether queries run now or are
     * deferred.
     */
    private boolean billingServiceIsConnected;
    /**
     * Last fromBuy value given to tryProsesPurchase; tryNextPurchase reuses it for the next queued
     * purchase.
     */
    private boolean fromBuy = false;

    /**
     * True while one purchase report is in flight; PurchaseTask sets it and tryNextPurchase clears
     * it, so reports are sent one at a time.
     */
    boolean isWaitingForOwnResponse = false;
    /**
     * Purchase whose report is in flight; both report callbacks and the consume callback read its
     * product id from here.
     */
    Purchase processedPurchase = null;
    /**
     * FIFO of purchases that arrived while a report was in flight; tryNextPurchase takes them from
     * index 0.
     */
    Vector<Purchase> pendingProcessedPurchase = new Vector<>();
    /**
     * Holds at most one deferred doQueryPendingItem job; the connection listener starts it on a
     * new thread and clears it.
     */
    private Runnable pendingTask = null;

    /**
     * Product of the current buy or report; the already-owned branch of onPurchasesUpdated matches
     * purchases against it.
     */
    String lastSKU = "";
    /**
     * lastToken and lastPayload are set by PurchaseTask; isSendIAPSuccess consumes with lastToken,
     * which is also sent with the report.
     */
    String lastToken;
    String lastPayload;
    String apiKey;
    /**
     * True from buyIAP until the next onPurchasesUpdated, which is the only place it is cleared;
     * it gates the already-owned branch there.
     */
    boolean isProsesBuying = false;

    /**
     * Latest purchase list from a query; onPurchasesUpdated falls back to it when an already-owned
     * result comes without a list.
     */
    List<Purchase> purchaseList;
    /**
     * Cache keyed by product id; an entry is created before its details are queried, so an entry
     * can exist with no product details yet.
     */
    HashMap<String,IAPData> dataIAP = new HashMap<>();

    /**
     * Sets defaults, creates mBillingClient with this object passed to d(...) in the builder
     * chain, then starts the connection whose listener below flips billingServiceIsConnected and
     * runs any deferred query job.
     */
    private IAPManager(OwnActivity _act, String _packageName,String[] _clearName, String _apiKey){
        activity = _act;
        packageName = _packageName;
        clearName = _clearName;
        apiKey = _apiKey;
        myGameId = "-1";
        pendingIapId = new ArrayList<>();
        billingServiceIsConnected = false;
        mBillingClient = com.android.billingclient.api.a_2.e(activity).b().d(this).a();
        mBillingClient.h(new c_2() {
            @Override
            public void a(d_2 d) {
                billingServiceIsConnected = true;
                // A doQueryPendingItem call made before connecting left its job here; it runs once
                // on a new thread and is then dropped.
                if(pendingTask != null) {
                    new Thread(pendingTask).start();
                    pendingTask = null;
                }
            }

            @Override
            public void b() {
                // Queries made after this are parked in pendingTask or queued in pendingIapId
                // instead of being sent.
                billingServiceIsConnected = false;
            }
        });
    }

    /**
     * Must run before getInstance or any instance method is used; each call builds a new manager
     * and billing connection and registers it with ConnectManager as its IAP listener.
     */
    public static void Initialzie(OwnActivity _act,String _packageName,String[] _clearName, String _apiKey){
        Instance = new IAPManager(_act,_packageName,_clearName,_apiKey);
        ConnectManager.instance.setIapListener(Instance);

    }

    public static IAPManager getInstance(){
        return Instance;
    }


    public void setMyGameId(String _gameId){
        myGameId = _gameId;
    }


    public void setListenerBought(PurchaseListener _listener){
        listenerBought = _listener;
    }

    public native void IAPDataBought();
    /**
     * Implemented in native code; the int is 1 when the product's purchase was last seen in the
     * pending state, else 0.
     */
    public native void IAPDataBought(String _iapId,int _isPending);
    /**
     * Native callback given the product id and its formatted price once details are loaded.
     */
    public native void IAPDataFinish(String _iapId,String _price);


    /**
     * Starts a purchase of a product registered in dataIAP; the outcome arrives later in
     * onPurchasesUpdated. When the cached details are missing, no flow is launched in this call
     * and queryItem is called instead, after a fresh h(...) connection if c() returns false. An
     * unregistered id gives a null iapData whose exception is caught and printed, so nothing is
     * bought.
     */
    public void buyIAP(String _productId){


        // Set before anything can fail and cleared only in onPurchasesUpdated, so the
        // already-owned branch there treats the next update as belonging to this buy.
        isProsesBuying = true;
        try {
            // Recorded so an already-owned result can be matched to this product.
            lastSKU = _productId;
            final IAPData iapData = dataIAP.get(lastSKU);

            if(iapData.getProductDetails()==null){

                if(!mBillingClient.c())
                    mBillingClient.h(new c_2() {
                        @Override
                        public void a(d_2 d) {
                            // Runs only when the new connection reports result code 0.
                            if(d.b() == 0) queryItem(iapData.getIapID(),iapData.isForever());
                        }
                        @Override
                        public void b() {

                        }
                    });
                else {
                    queryItem(iapData.getIapID(),iapData.isForever());
                }

            }else {
                com.google.common.collect.c_2 productDetailsParamsList =
                        com.google.common.collect.c_2.A(
                                com.android.billingclient.api.c_2.b_2.a().b(iapData.getProductDetails()).a()
                                );

                com.android.billingclient.api.c_2 flowParams =
                        com.android.billingclient.api.c_2.a().b(productDetailsParamsList).a();
                // Launch the billing flow
                mBillingClient.d(activity,flowParams);
            }

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Queries owned purchases on the UI thread and hands each one whose first g() element equals
     * _productId to tryProsesPurchase with fromBuy false. The query is asynchronous, so the return
     * value is always false and says nothing about the result.
     */
    public boolean recekBoughtItem(final String _productId,boolean queryMode){
        activity.runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {

                        i_2 queryPurchasesParam = i_2.a().b("inapp").a();
                        mBillingClient.g(queryPurchasesParam,new f1.g_2() {
                            @Override
                            public void a(d_2 d, List<Purchase> list) {
                                // Replaces the shared list even when no purchase matches.
                                purchaseList = list;
                                for (Purchase product: list) {
                                    List jsonObjects = product.g();
                                    String owner_package_name_temp = (String)jsonObjects.get(0);
                                    if ( (owner_package_name_temp.compareTo(_productId)==0)) {
                                        tryProsesPurchase(product,false);
                                    }
                                }

                            }
                        });

                    }
                }
        );


        return false;
    }


    /**
     * Returns the cached bought flag at once; when it is false an asynchronous re-check starts,
     * and anything it finds shows up only in a later call. This class sets the flag true only in
     * isSendIAPSuccess for forever items. Unknown ids return false without a query.
     */
    public boolean recekBoughtIAP(final String _productId){
        IAPData iapData = dataIAP.get(_productId);
        if(iapData!=null)
        {
            if(!iapData.isBought()) recekBoughtItem(_productId,false);
            return iapData.isBought();
        }

        return false;
    }

    /**
     * Returns null for ids never registered through addItemToQuery or queryItem.
     */
    public IAPData getIAPData(String _productId){

        if(dataIAP.containsKey(_productId)){
            return dataIAP.get(_productId);
        }

        return null;
    }

    /**
     * Registers an id once; repeated calls are ignored, so the id is queued in pendingIapId only
     * the first time. Nothing is sent until doQueryPendingItem or a connected queryItem runs.
     */
    public void addItemToQuery(String _iapId, boolean _forever){

        IAPData iapData = dataIAP.get(_iapId);
        if (iapData==null){
            iapData = new IAPData(_iapId,_forever);
            dataIAP.put(_iapId,iapData);
            pendingIapId.add(g_2.b_2.a().b(_iapId).c("inapp").a());
        }
    }

    /**
     * Sends one details query for all queued ids, on a new thread if connected; otherwise the job
     * is parked in pendingTask and started by the connection listener. A second call before
     * connecting replaces the parked job with an identical one.
     */
    public void doQueryPendingItem(){

        final Runnable runningTask = new Runnable() {
            public void run() {
                try {
                    // With an empty queue the job does nothing.
                    if(pendingIapId.size()>0) {
                        g_2 queryProductDetailsParams =
                                g_2.a().b(
                                        com.google.common.collect.c_2.s(
                                                pendingIapId
                                        ))
                                        .a();

                        mBillingClient.f(
                                queryProductDetailsParams,
                                new f1.f_2() {
                                    public void a(d_2 billingResult, List<com.android.billingclient.api.f_2> productDetailsList) {
                                        // check billingResult
                                        // process returned productDetailsList
                                        if (billingResult.b() == 0) {
                                            // On a failed or empty reply nothing is cleared, so
                                            // the ids stay queued for another call.
                                            if(productDetailsList != null && productDetailsList.size()> 0){
                                                for (com.android.billingclient.api.f_2 productDetails : productDetailsList) {

                                                    String productID = productDetails.c();
                                                    com.android.billingclient.api.f_2.b_2 priceData = productDetails
                                                            .b();
                                                    String finalPrice = priceData.a();

                                                    // load data iap
                                                    IAPData datatemp =  dataIAP.get(productID);
                                                    // Details for ids with no dataIAP entry are skipped.
                                                    if(datatemp!=null){
                                                        datatemp.setPriceData(priceData.c(),priceData.b());
                                                        datatemp.setPrice(finalPrice,priceData.c());

                                                        String itemTitle = productDetails.f();
                                                        String itemDesc = productDetails.a();

                                                        // Example: title "100 Gems (Sample)" with clearName
                                                        // {" (Sample)"} is stored as "100 Gems".
                                                        for (String clearNameText:clearName
                                                             ) {
                                                            itemTitle = itemTitle.replace(clearNameText,"");
                                                        }

                                                        datatemp.setTitle(itemTitle);
                                                        datatemp.setDesc(itemDesc);
                                                        datatemp.setProductDetails(productDetails);
                                                        // From here getIAPDataTitle and getIAPDataDesc
                                                        // return the stored text and buyIAP can launch the
                                                        // flow.
                                                        datatemp.setFinishLoaded(true);

                                                        IAPDataFinish(productID,finalPrice);
                                                    }

                                                }
                                                // The queue is cleared only after a successful
                                                // non-empty reply, then owned purchases are
                                                // re-checked so earlier buys are reported with
                                                // fromBuy false.
                                                pendingIapId.clear();
                                                recekPurchasedItems(false);
                                            }
                                        }
                                    }
                                }
                        );

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        };

        if(billingServiceIsConnected)
            new Thread(runningTask).start();
        else pendingTask = runningTask;

    }

    /**
     * Registers a new id and fetches its details. While disconnected the id only joins
     * pendingIapId; when connected it is queried on a new thread together with every queued id.
     * Example: with A and B queued, queryItem(C) sends one query for C, A and B and empties the
     * queue.
     */
    public void queryItem(final String _productId, final boolean _forever) {

        // add pending iap data; items already known are not queried again
        IAPData datatemp = dataIAP.get(_productId);
        if (datatemp==null){
            datatemp = new IAPData(_productId,_forever);
            dataIAP.put(_productId,datatemp);

            if(!billingServiceIsConnected)
            {
                pendingIapId.add(g_2.b_2.a().b(_productId).c("inapp").a());
            }
            else{

                final ArrayList<g_2.b_2> productList = new ArrayList<>();
                productList.add(g_2.b_2.a().b(_productId).c("inapp").a());

                if(pendingIapId.size()>0){
                    for (g_2.b_2 id: pendingIapId
                    ) {
                        productList.add(id);
                    }
                    // The queue is emptied before the query is sent; the copied entries travel
                    // only in productList.
                    pendingIapId.clear();
                }


                new Thread(new Runnable() {
                    public void run() {
                        try {

                            if(productList.size()>0) {
                                g_2 queryProductDetailsParams =
                                        g_2.a().b(
                                                com.google.common.collect.c_2.s(
                                                        productList
                                                ))
                                                .a();

                                mBillingClient.f(
                                        queryProductDetailsParams,
                                        new f1.f_2() {
                                            public void a(d_2 billingResult, List<com.android.billingclient.api.f_2> productDetailsList) {
                                                // check billingResult
                                                // process returned productDetailsList
                                                if (billingResult.b() == 0) {

                                                    if(productDetailsList != null && productDetailsList.size()> 0){

                                                        for (com.android.billingclient.api.f_2 product: productDetailsList ) {

                                                            String productID = product.c();
                                                            com.android.billingclient.api.f_2.b_2 priceData = product
                                                                    .b();
                                                            String finalPrice = priceData.a();

                                                            // load data iap
                                                            IAPData datatemp =  dataIAP.get(productID);
                                                            if(datatemp!=null){
                                                                datatemp.setPriceData(priceData.c(),priceData.b());
                                                                datatemp.setPrice(finalPrice,priceData.c());

                                                                String itemTitle = product.f();
                                                                String itemDesc = product.a();

                                                                for (String clearNameText:clearName
                                                                ) {
                                                                    itemTitle = itemTitle.replace(clearNameText,"");
                                                                }

                                                                datatemp.setTitle(itemTitle);
                                                                datatemp.setDesc(itemDesc);
                                                                datatemp.setProductDetails(product);
                                                                datatemp.setFinishLoaded(true);

                                                                IAPDataFinish(productID,finalPrice);

                                                            }

                                                        }

                                                        productList.clear();

                                                    }

                                                }
                                            }
                                        }
                                );

                            }
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                    }

                }).start();
            }
        }

    }

    /**
     * Returns the cached price string at once. If it equals "N/A", a background query for this id
     * starts and fills the cache, so the new price appears on a later call and through
     * IAPDataFinish. Null or unregistered ids return "N/A" with no query.
     */
    public String getIAPDataPrice(final String _productId){

        if(_productId==null) return "N/A";

        IAPData iapData =  dataIAP.get(_productId);
        if (iapData!=null){
            if(iapData.getPrice().compareTo("N/A") == 0){
                new Thread(new Runnable() {
                    public void run() {

                        // Only this id is passed; pendingIapId is left untouched.
                        g_2 queryProductDetailsParams =
                                g_2.a().b(
                                        com.google.common.collect.c_2.A(
                                                g_2.b_2.a().b(_productId).c("inapp").a()
                                        ))
                                        .a();

                        mBillingClient.f(
                                queryProductDetailsParams,
                                new f1.f_2() {
                                    public void a(d_2 billingResult, List<com.android.billingclient.api.f_2> productDetailsList) {
                                        // check billingResult
                                        // process returned productDetailsList
                                        if (billingResult.b() == 0) {
                                            if(productDetailsList != null && productDetailsList.size()> 0){
                                                for (com.android.billingclient.api.f_2 productDetails : productDetailsList) {

                                                    String productID = productDetails.c();
                                                    com.android.billingclient.api.f_2.b_2 priceData = productDetails
                                                            .b();
                                                    String finalPrice = priceData.a();

                                                    // load data iap
                                                    IAPData datatemp =  dataIAP.get(productID);
                                                    if(datatemp!=null){
                                                        datatemp.setPriceData(priceData.c(),priceData.b());
                                                        datatemp.setPrice(finalPrice,priceData.c());

                                                        String itemTitle = productDetails.f();
                                                        String itemDesc = productDetails.a();

                                                        for (String clearNameText:clearName
                                                        ) {
                                                            itemTitle = itemTitle.replace(clearNameText,"");
                                                        }

                                                        datatemp.setTitle(itemTitle);
                                                        datatemp.setDesc(itemDesc);
                                                        datatemp.setProductDetails(productDetails);
                                                        datatemp.setFinishLoaded(true);

                                                        IAPDataFinish(productID,finalPrice);
                                                    }

                                                }
                                            }
                                        }
                                    }
                                }
                        );

                    }
                }).start();

            }
            return iapData.getPrice();
        }


        return "N/A";
    }

    /**
     * Empty string until the entry's details have loaded; unknown ids also give an empty string.
     */
    public String getIAPDataTitle(String _productId){

        IAPData datatemp =  dataIAP.get(_productId);
        if (datatemp!=null && datatemp.isFinishLoaded()) return datatemp.getTitle();
        return "";
    }

    /**
     * Same rule as getIAPDataTitle, for the description.
     */
    public String getIAPDataDesc(String _productId){

        IAPData datatemp =  dataIAP.get(_productId);
        if (datatemp!=null && datatemp.isFinishLoaded()) return datatemp.getDesc();
        return "";
    }

    /**
     * Reports owned purchases in state 1 through tryProsesPurchase with the given fromBuy; called
     * after a successful details load. The parameter hides the field of the same name, which
     * tryProsesPurchase then sets.
     */
    private void recekPurchasedItems(final boolean fromBuy) {

        i_2 queryPurchasesParam = i_2.a().b("inapp").a();
        mBillingClient.g(queryPurchasesParam,new f1.g_2() {
            @Override
            public void a(d_2 responseCode, List<Purchase> list) {
                Log.d("CHECK_IAP_BUG","Response: " + responseCode.a() + " " + (list == null));
                // A null list keeps the previous cached list.
                if(list!=null) purchaseList = list;
                if(responseCode.b() == 0){

                    for (Purchase product : list) {
                         int purchaseState = product.d();
                        // 1 = purchased
                        if (purchaseState == 1) {
                            tryProsesPurchase(product,fromBuy);
                        }
                    }

                }
            }
        });

    }

    /**
     * Result 0 reports purchased items with fromBuy true and flags pending ones. Result 7 during a
     * buy reports the owned lastSKU purchase. Any other result changes nothing except clearing
     * isProsesBuying.
     */
    @Override
    public void onPurchasesUpdated(d_2 billingResult, List<Purchase> list) {

        Log.d("CHECK_IAP_BUG","purchase updated " + isProsesBuying);



            // 0 = OK
            if ((billingResult.b() == 0)
                    && (list != null)) {
                Log.d("CHECK_IAP_BUG","purchase size: " +list.size() );
                for (Purchase product : list) {
                    int purchaseState = product.d();
                    // 1 = purchased, 2 = pending
                    if (purchaseState == 1) {
                        Log.d("CHECK_IAP_BUG","processing: " +(String)product.c().get(0) );
                        tryProsesPurchase(product,true);
                    }
                    else if (purchaseState == 2) {
                        String productId = (String)product.c().get(0);
                        // The flag makes the later IAPDataBought call pass 1, and is reset right
                        // after that call.
                        if (dataIAP.get(productId)!=null) dataIAP.get(productId).setPendingProcessed(true);
                    }


                }
            // 7 = item already owned
            } else if (billingResult.b() == 7
                    && isProsesBuying) {


                // With no list from the update, the last queried list is used and the purchase is
                // reported with fromBuy false; a list given here is reported with fromBuy true.
                boolean isJustUpdate = false;
                if(list==null){
                    list = purchaseList;
                }
                else isJustUpdate = true;

                if(list!=null) {
                    Log.d("CHECK_IAP_BUG","purchase updated owned "  + lastSKU);
                    for (int dd = 0; dd < list.size(); dd++){
                        Purchase product = list.get(dd);
                        // Only a purchase whose first c() element equals lastSKU and whose state
                        // is 1 is reported.
                        if ((((String)product.c().get(0)).compareTo(lastSKU) == 0)
                                && (list.get(dd).d() == 1) ){
                            Log.d("CHECK_IAP_BUG","purchase updated owned processed "  + lastSKU);
                            tryProsesPurchase(product,isJustUpdate);
                        }

                    }



                }


            }

        // Reset after every update, so only the first update after buyIAP can take the
        // already-owned branch.
        isProsesBuying = false;

    }

    public void isCekTokenRefundSuccess(JSONArray _data) {
    }

    public void isCekTokenRefundFailed(String _data) {
    }

    public void notifySuccessRefundSuccess(JSONArray _data){
    }

    public void notifySuccessRefundFailed(String _data){
    }

    public void loadIAPData(JSONArray _data){
    }

    public void isGetIAPDataFailed(String _data){
    }

    /**
     * Ends the in-flight report for processedPurchase: the entry's requesting flag is cleared and
     * listenerBought gets mPurchaseData. A non-forever item is marked not bought and consumed with
     * lastToken, and the queue moves on in the consume callback. A forever item is marked bought
     * and reported to native code with its pending state, and the queue moves on here. Any
     * exception is caught and printed.
     */
    @Override
    public void isSendIAPSuccess(JSONArray _data) {

        try {
            String productId = (String)processedPurchase.c().get(0);
            IAPData datatemp = dataIAP.get(productId);
            Log.d("CHECK_IAP_BUG","Data Received: " + _data.toString() + " " + productId);

            if(datatemp!=null) {
                datatemp.setRequesting(false);

                    if (listenerBought != null) {
                        listenerBought.onPurchased(mPurchaseData);
                    }

                if (!datatemp.isForever()){
                    datatemp.setBought(false);
                    tryConsume(lastToken,lastPayload);
                }
                else{
                    datatemp.setBought(true);
                    // Example: a purchase first seen in state 2 has pendingProcessed true, so
                    // IAPDataBought gets 1; the flag is then reset, so the next report gives 0.
                    int jsonState = (dataIAP.get(productId).isPendingProcessed() ? 1 : 0);
                    IAPDataBought(productId,jsonState);
                    dataIAP.get(productId).setPendingProcessed(false);
                    tryNextPurchase();
                }



            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Ends the in-flight report without marking anything bought. For error "eiap1" the requesting
     * flag stays set, so tryProsesPurchase keeps skipping that product; other errors clear it, so
     * a later re-check can report the purchase again. The queue always moves on.
     */
    @Override
    public void isSendIAPFailed(String err) {
        Log.d("IAP SENDING","FAILED: " + err);
        String productId = (String)processedPurchase.c().get(0);
        if (err.compareTo("eiap1") != 0 && lastSKU != null) {
            IAPData datatemp = dataIAP.get(productId);
            if (datatemp!=null) datatemp.setRequesting(false);
        }
        tryNextPurchase();


    }

    /**
     * Consumes asynchronously, so the return value is always false. The callback reports the item
     * to native code on result 0 or 7, and moves the queue on whatever the result.
     */
    private boolean tryConsume(String purchaseToken, String payload) {
        try{
            f1.d_2 consumeParams =
                    f1.d_2.b()
                            .b(purchaseToken)
                            .a();

            e_2 listener = new e_2() {
                @Override
                public void a(d_2 billingResult, String s) {
                    Log.d("CHECK_IAP_BUG","CONSUME RESPONSE: " + billingResult.a() + " " + s );
                    // processedPurchase stays set until tryNextPurchase replaces it, so this id
                    // belongs to the same purchase as the consumed token.
                    String productId = (String)processedPurchase.c().get(0);
                    if (billingResult.b() == 0 || billingResult.b() == 7){
                        int jsonState = (dataIAP.get(productId).isPendingProcessed() ? 1 : 0);
                        IAPDataBought(productId,jsonState);
                        dataIAP.get(productId).setPendingProcessed(false);
                    }
                    tryNextPurchase();


                }
            };
            mBillingClient.b(consumeParams,listener);
        }catch (Exception e)
        {
            Log.d("CHECK_IAP_BUG","CONSUME EXCEPTION: " + e.getMessage());
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Does nothing unless a report is in flight. The flag is cleared before the next purchase is
     * processed, because PurchaseTask.call would otherwise queue it again instead of reporting it.
     * The next purchase reuses the stored fromBuy; with an empty queue processedPurchase becomes
     * null.
     */
    private void tryNextPurchase(){
        if (isWaitingForOwnResponse){
            isWaitingForOwnResponse = false;
            if (pendingProcessedPurchase.size()>0 ){
                processedPurchase = pendingProcessedPurchase.get(0);
                pendingProcessedPurchase.remove(0);
                tryProsesPurchase(processedPurchase,fromBuy);
            }else processedPurchase = null;
        }
    }
    /**
     * Starts reporting one purchase. A product whose entry is already requesting is skipped, so
     * repeated updates for it do nothing until a report callback clears the flag. The PurchaseTask
     * gets product.b() as its orderId and product.f() as its packageName. When h() is false,
     * a(...) is called first and the task runs in its callback whatever the result; otherwise the
     * task runs at once on the calling thread.
     */
    public void tryProsesPurchase(final Purchase product,boolean fromBuy){
        // Stored for tryNextPurchase even when this call returns early below.
        this.fromBuy = fromBuy;

        String packID = product.b();
        String ownerPack = product.f();
        String productId = (String)product.c().get(0);
        String purchaseToken = product.e();
        String payload = product.a();
        IAPData datatemp = dataIAP.get(productId);
        // A purchase with no dataIAP entry still goes ahead, and PurchaseTask then reports it with
        // a zero price.
        if (datatemp!=null && datatemp.isRequesting()) return;


        PurchaseTask pt = new PurchaseTask(this,product,productId,purchaseToken,payload,datatemp,packID,ownerPack);

        // acknowledge first if needed, then report the purchase
        if (!product.h() ) {
            com.android.billingclient.api.a_2 mBillingClient = this.mBillingClient;
            f1.a_2 acknowledgePurchaseParams =
                    f1.a_2.b()
                            .b(purchaseToken)
                            .a();
            b_2 listener = new b_2() {
                @Override
                public void a(d_2 billingResult) {
                    try {
                        pt.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
                mBillingClient.a(acknowledgePurchaseParams, listener);

        }else {
            try {
                pt.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Re-checks owned purchases and reports those in state 1 with fromBuy true; a non-zero result
     * does nothing.
     */
    public void onResume(){
        if(mBillingClient!=null){

            i_2 queryPurchasesParam = i_2.a().b("inapp").a();
            mBillingClient.g(queryPurchasesParam,new f1.g_2() {
                @Override
                public void a(d_2 responseCode, List<Purchase> list) {
                    if(responseCode.b() == 0){
                        purchaseList = list;
                        for (Purchase product : list) {
                            int purchaseState = product.d();
                            if (purchaseState == 1) {
                                tryProsesPurchase(product,true);
                            }

                        }

                    }
                }
            });
        }
    }

}
