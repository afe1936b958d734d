package com.dratatec.ownengine.sdk.ads;

import android.util.Log;

import g3.c_2;
import g3.d_2;

import o2.n_2;

class RewardedAdLoadCallback extends d_2 {
    final LoadRewardedAdTask task;

    RewardedAdLoadCallback(final LoadRewardedAdTask task) {
        this.task = task;
    }

    @Override
    public void a(n_2 loadAdError) {
        // Handle the error.
        Log.d("RewardedAds", loadAdError.c());
        task.manager.mRewardedAd = null;
        // A failed load immediately requests again for the same id.
        task.manager.loadAd(task.adUnitId);

    }

    @Override
    public void b(c_2 rewardedAd) {
        task.manager.mRewardedAd = rewardedAd;

        // Must follow the assignment above, since setListener reads mRewardedAd.
        task.manager.setListener();

        task.manager.isRewardedLoaded = true;
        task.manager.setRewardedAdsLoaded(true);
        Log.d("RewardedAds", "Ad was loaded.");
    }
}
