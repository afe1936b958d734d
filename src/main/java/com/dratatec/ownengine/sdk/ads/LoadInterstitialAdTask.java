package com.dratatec.ownengine.sdk.ads;

import o2.g_2;

import z2.a_2;

class LoadInterstitialAdTask implements Runnable {
    final AdsManager manager;
    final String adUnitId;

    LoadInterstitialAdTask(final AdsManager manager, final String adUnitId) {
        this.manager = manager;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        // Interstitials always use a default request; the builder helper is not consulted.
        g_2 adRequest = new g_2.a_2().g();

        a_2.b(manager.activity, adUnitId, adRequest , new InterstitialAdLoadCallback(this));
    }
}
