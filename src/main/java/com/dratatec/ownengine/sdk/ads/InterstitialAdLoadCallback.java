package com.dratatec.ownengine.sdk.ads;

import o2.n_2;

import z2.a_2;
import z2.b_2;

class InterstitialAdLoadCallback extends b_2 {
    final LoadInterstitialAdTask task;

    InterstitialAdLoadCallback(final LoadInterstitialAdTask task){
        this.task = task;
    }

    /**
     * A failed load leaves both maps unchanged, so the id stays absent and reports not loaded.
     */
    @Override
    public void a(n_2 loadAdError) {
    }

    @Override
    public void b(a_2 interstitialAds) {
        task.manager.interstitialAds.put(task.adUnitId, interstitialAds);
        task.manager.isLoadedInterstitialAds.remove(task.adUnitId);

            task.manager.isLoadedInterstitialAds.put(task.adUnitId, true);


        // The listener keeps this callback to know which unit id to clear.
        interstitialAds.c(new InterstitialAdEventListener(this));
    }
}
