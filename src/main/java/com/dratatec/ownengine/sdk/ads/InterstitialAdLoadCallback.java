/*
 * Receives the interstitial load result for one LoadInterstitialAdTask. On success it stores the
 * ad under the task's unit id, marks it loaded, and attaches the listener that handles show and
 * dismiss events.
 */
package com.dratatec.ownengine.sdk.ads;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;

class InterstitialAdLoadCallback extends com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback {
    final LoadInterstitialAdTask task;

    InterstitialAdLoadCallback(final LoadInterstitialAdTask task){
        this.task = task;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        task.manager.interstitialAds.put(task.adUnitId, interstitialAd);
        task.manager.isLoadedInterstitialAds.remove(task.adUnitId);

            task.manager.isLoadedInterstitialAds.put(task.adUnitId, true);


        interstitialAd.setFullScreenContentCallback(new InterstitialAdEventListener(this));
    }
}
