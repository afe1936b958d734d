/*
 * Runnable posted to the UI thread by loadInterstitialAds that starts one interstitial load; the
 * callbacks read manager and adUnitId from it later.
 */
package com.dratatec.ownengine.sdk.ads;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

class LoadInterstitialAdTask implements Runnable {
    final AdsManager manager;
    final String adUnitId;

    LoadInterstitialAdTask(final AdsManager manager, final String adUnitId) {
        this.manager = manager;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        // Always uses a default request, without builderHelper.
        InterstitialAd.load(manager.activity, adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback(this));
    }
}
