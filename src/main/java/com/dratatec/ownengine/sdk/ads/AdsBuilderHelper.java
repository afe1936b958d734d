package com.dratatec.ownengine.sdk.ads;

import androidx.annotation.Keep;

import o2.g_2;

@Keep
public interface AdsBuilderHelper {
    /**
     * Rewarded loads use this request; without a registered helper a default one is built.
     */
    g_2 buildRequest();
}
