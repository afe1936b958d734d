/* Stand-in for Google Mobile Ads' reward listener (not served here). */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    /** The user earned the reward. */
    void onUserEarnedReward(RewardItem reward);
}
