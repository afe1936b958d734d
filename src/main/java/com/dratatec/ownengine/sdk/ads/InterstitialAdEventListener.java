package com.dratatec.ownengine.sdk.ads;

import com.dratatec.ownengine.sdk.analytics.AnalyticsManager;

import o2.b_2;
import o2.m_2;

class InterstitialAdEventListener extends m_2{
    final InterstitialAdLoadCallback callback;
    InterstitialAdEventListener(final InterstitialAdLoadCallback callback){
        this.callback = callback;
    }

    @Override
    public void a() {
        // Called when a click is recorded for an ad.
        super.a();
        // Events are logged only after analytics has been initialized.
        if(AnalyticsManager.isInitialized())
            AnalyticsManager.getInstance().logAdClickEvent("Interstitial");
    }

    @Override
    public void b() {
        // Called when ad is dismissed.
        // Remove the ad reference so you don't show the ad a second time.
        super.b();

        // Removal must come before reloading, because loadInterstitialAds skips ids still present
        // in the map.
        callback.task.manager.interstitialAds.remove(callback.task.adUnitId);
        callback.task.manager.loadInterstitialAds(callback.task.adUnitId);
        // Native code is notified only after the reload has been posted.
        callback.task.manager.onFinishInterstitial();

    }

    @Override
    public void c(b_2 adError) {
        // Called when ad fails to show.
        super.c(adError);
    }

    @Override
    public void d() {
        // Called when an impression is recorded for an ad.
        super.d();
        if(AnalyticsManager.isInitialized())
            AnalyticsManager.getInstance().logAdImpressionEvent("Interstitial");
    }

    @Override
    public void e() {
        // Called when ad is shown.
        super.e();
        // Marked false on show, so isInterstitialLoaded reports false until the next load
        // succeeds.
        callback.task.manager.isLoadedInterstitialAds.remove(callback.task.adUnitId);
        callback.task.manager.isLoadedInterstitialAds.put(callback.task.adUnitId, false);
    }

}
