/* Stand-in for Google Mobile Ads' rewarded ad (not served here): loads always succeed; a show runs
 * the callback's shown and impression, the reward listener (unless a test closes it early), then
 * dismissed, in that order. */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private static volatile boolean closeEarly;
    private FullScreenContentCallback callback = new FullScreenContentCallback();

    /** Loads an ad; the load callback's onAdLoaded gets it, posted to the main looper. */
    public static void load(Context context, String adUnitId, AdRequest request,
            RewardedAdLoadCallback loadCallback) {
        RewardedAd ad = new RewardedAd();
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(ad));
    }

    /** Sets the full-screen content callback. */
    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shows the ad; the user watches it to the end, earns the reward and closes it. */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        callback.onAdShowedFullScreenContent();
        callback.onAdImpression();
        if (closeEarly) {
            closeEarly = false;
        } else {
            rewardListener.onUserEarnedReward(new RewardItem());
        }
        callback.onAdDismissedFullScreenContent();
    }

    /** For tests: the user closes the next shown ad before the end, so it earns no reward. */
    public static void closeNextEarly() {
        closeEarly = true;
    }

    /** For tests: the user clicks the ad. */
    public void click() {
        callback.onAdClicked();
    }
}
