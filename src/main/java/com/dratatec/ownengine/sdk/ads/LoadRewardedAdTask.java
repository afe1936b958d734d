/*
 * Runnable posted by loadAd that records the unit id in tempAdsId for later reloads and then
 * requests a rewarded ad.
 */
package com.dratatec.ownengine.sdk.ads;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;

class LoadRewardedAdTask implements Runnable {
    final AdsManager manager;
    final String adUnitId;

    LoadRewardedAdTask(final AdsManager manager, final String adUnitId) {
        this.manager = manager;
        this.adUnitId = adUnitId;
    }

    @Override
    public void run() {
        manager.tempAdsId = adUnitId;
        AdRequest adRequest;
        // builderHelper comes from Initialize and may be null; a default request is used in that
        // case.
        if(manager.builderHelper != null){
            adRequest = manager.builderHelper.buildRequest();
        }else{
            adRequest = new AdRequest.Builder().build();
        }

        RewardedAd.load(manager.activity, adUnitId, adRequest, new RewardedAdLoadCallback(this));
    }
}
