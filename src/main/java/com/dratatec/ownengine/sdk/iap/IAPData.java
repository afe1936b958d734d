/*
 * Holds the state of one in-app product: its ID, an isForever flag, a loaded title, description
 * and price, and flags for bought, requesting, finished loading and pending processed. It also
 * stores an f_2 value that is set from outside. setPrice cleans a store price string through
 * resetCurrency, which swaps the price's currency symbol for a given one. setPriceData keeps the
 * raw currency code and micros amount alongside the display price.
 */
package com.dratatec.ownengine.sdk.iap;

import androidx.annotation.Keep;

import com.android.billingclient.api.f_2;

@Keep
public class IAPData {

    private String iapID;
    private String title;
    private String desc;
    private String price;
    private String priceCode;
    private long priceMicros;
    private boolean bought;
    private boolean isForever;
    private boolean requesting;
    private boolean isFinishLoaded;
    private boolean pendingProcessed;
    private f_2 productDetails;

    public IAPData(String iapID, boolean isForever) {
        this.iapID = iapID;
        // Price reads "N/A" until setPrice is called; priceCode and priceMicros stay null and 0
        // until setPriceData is called.
        this.price = "N/A";
        this.isForever = isForever;
        this.title = "";
        this.desc = "";
        this.isFinishLoaded = false;
        this.productDetails = null;
        this.bought = false;
        this.requesting = false;
        this.pendingProcessed = false;
    }

    public String getDesc() {
        return desc;
    }

    public String getIapID() {
        return iapID;
    }

    public String getPrice() {
        return price;
    }

    public String getPriceCode(){return priceCode;}

    public long getPriceMicros(){return priceMicros;}

    public f_2 getProductDetails() {
        return productDetails;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBought() {
        return bought;
    }

    public boolean isFinishLoaded() {
        return isFinishLoaded;
    }

    public boolean isForever() {
        return isForever;
    }

    public boolean isPendingProcessed() {
        return pendingProcessed;
    }

    public boolean isRequesting() {
        return requesting;
    }

    // Replaces the currency symbol of a formatted price with the given one, keeping it before or after the number
    public String resetCurrency(String originalPrice,String currency){
        String retString = "";
        String currSymbol = "";
        boolean isStartWithSymbol = true;
        boolean foundSymbol = false;
        // Starts true so a leading '.' is kept. A '.' right after a non-digit symbol is dropped,
        // so "Rs.100" keeps only "100".
        boolean isPreviousNumber = true;

        for(int i=0;i<originalPrice.length();i++){
            // Digits, spaces, dots and commas form the number part. Any other character counts as
            // the symbol, and only the position of the first such character decides between prefix
            // and suffix.
            if(Character.isDigit(originalPrice.charAt(i)) || originalPrice.charAt(i)==' ' || originalPrice.charAt(i)=='.' || originalPrice.charAt(i)==','){
                if(isPreviousNumber == true || originalPrice.charAt(i) != '.') {
                    retString += originalPrice.charAt(i);
                    isPreviousNumber = true;
                }
            }
            else{
                if(!foundSymbol){
                    if(i!=0){
                        isStartWithSymbol = false;
                    }
                    foundSymbol = true;
                }
                currSymbol+=originalPrice.charAt(i);
                isPreviousNumber = false;
            }
        }

        // With currency "€": "$1.99" gives "€1.99" and "1,99 $" gives "1,99 €". With no symbol,
        // the number is returned without the currency, and an empty input gives an empty string.
        if(foundSymbol == true){
            if(isStartWithSymbol){
                retString = currency + retString;
            }
            else{
                retString = retString + currency;
            }
        }

        return retString;
    }

    public void setBought(boolean bought) {
        this.bought = bought;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFinishLoaded(boolean finishLoaded) {
        isFinishLoaded = finishLoaded;
    }

    public void setPendingProcessed(boolean pendingProcessed) {
        this.pendingProcessed = pendingProcessed;
    }

    public void setPrice(String price,String currency) {
        // Non-breaking spaces become plain spaces so resetCurrency keeps them as number separators
        // instead of treating them as symbol characters.
        price = price.replace("\u00a0"," ");
        String priceCurrency = this.resetCurrency(price,currency);
        // An empty result, as for an empty price, falls back to the space-normalized input.
        if(priceCurrency.compareTo("") == 0 ){
            this.price = price;
        }
        else{
            this.price = priceCurrency;
        }
    }

    public void setPriceData(String currCode,long priceMicros ) {
        this.priceCode = currCode;
        this.priceMicros= priceMicros;
    }

    public void setProductDetails(f_2 productDetails) {
        this.productDetails = productDetails;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
