/*
 * Supplies a custom AdRequest that LoadRewardedAdTask uses for rewarded ad loads in place of a
 * default request.
 */
package com.dratatec.ownengine.sdk.ads;

import androidx.annotation.Keep;

import com.google.android.gms.ads.AdRequest;

@Keep
public interface AdsBuilderHelper {
    AdRequest buildRequest();
}
