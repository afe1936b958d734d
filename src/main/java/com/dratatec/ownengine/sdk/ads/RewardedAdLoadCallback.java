/*
 * Handles a rewarded load result. On success it stores the ad, attaches the full-screen listener
 * through setListener, and signals native code that an ad is ready. On failure it clears the ad
 * and requests the same unit again.
 */
package com.dratatec.ownengine.sdk.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;

class RewardedAdLoadCallback extends com.google.android.gms.ads.rewarded.RewardedAdLoadCallback {
    final LoadRewardedAdTask task;

    RewardedAdLoadCallback(final LoadRewardedAdTask task) {
        this.task = task;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Handle the error.
        Log.d("RewardedAds", loadAdError.getMessage());
        task.manager.mRewardedAd = null;
        // Retries at once with no delay or limit, so a load that keeps failing keeps requesting.
        task.manager.loadAd(task.adUnitId);

    }

    @Override
    public void onAdLoaded(RewardedAd rewardedAd) {
        task.manager.mRewardedAd = rewardedAd;

        // setListener reads mRewardedAd, so it must run after the assignment above.
        task.manager.setListener();

        task.manager.isRewardedLoaded = true;
        task.manager.setRewardedAdsLoaded(true);
        Log.d("RewardedAds", "Ad was loaded.");
    }
}
