package com.dratatec.ownengine.sdk.ads;

import com.dratatec.ownengine.sdk.analytics.AnalyticsManager;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialAdEventListener extends FullScreenContentCallback{
    final InterstitialAdLoadCallback callback;
    InterstitialAdEventListener(final InterstitialAdLoadCallback callback){
        this.callback = callback;
    }

    @Override
    public void onAdClicked() {
        // Called when a click is recorded for an ad.
        super.onAdClicked();
        // Events are logged only after analytics has been initialized.
        if(AnalyticsManager.isInitialized())
            AnalyticsManager.getInstance().logAdClickEvent("Interstitial");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Called when ad is dismissed.
        // Remove the ad reference so you don't show the ad a second time.
        super.onAdDismissedFullScreenContent();

        // Removal must come before reloading, because loadInterstitialAds skips ids still present
        // in the map.
        callback.task.manager.interstitialAds.remove(callback.task.adUnitId);
        callback.task.manager.loadInterstitialAds(callback.task.adUnitId);
        // Native code is notified only after the reload has been posted.
        callback.task.manager.onFinishInterstitial();

    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when ad fails to show.
        super.onAdFailedToShowFullScreenContent(adError);
    }

    @Override
    public void onAdImpression() {
        // Called when an impression is recorded for an ad.
        super.onAdImpression();
        if(AnalyticsManager.isInitialized())
            AnalyticsManager.getInstance().logAdImpressionEvent("Interstitial");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when ad is shown.
        super.onAdShowedFullScreenContent();
        // Marked false on show, so isInterstitialLoaded reports false until the next load
        // succeeds.
        callback.task.manager.isLoadedInterstitialAds.remove(callback.task.adUnitId);
        callback.task.manager.isLoadedInterstitialAds.put(callback.task.adUnitId, false);
    }

}
