package com.dratatec.ownengine.sdk.ads;

import g3.c_2;

import o2.g_2;

class LoadRewardedAdTask implements Runnable {
    final AdsManager manager;
    final String adUnitId;

    LoadRewardedAdTask(final AdsManager manager, final String adUnitId) {
        this.manager = manager;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        // Stored before loading so that reloads after dismissal reuse this id.
        manager.tempAdsId = adUnitId;
        g_2 adRequest;
        // A registered helper supplies the request.
        if(manager.builderHelper != null){
            adRequest = manager.builderHelper.buildRequest();
        }else{
            adRequest = new g_2.a_2().g();
        }

        c_2.b(manager.activity, adUnitId, adRequest , new RewardedAdLoadCallback(this));
    }
}
