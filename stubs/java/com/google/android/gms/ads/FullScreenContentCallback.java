/* Stand-in for Google Mobile Ads' full-screen content callback (not served here). A show calls
 * onAdShowedFullScreenContent, onAdImpression, then onAdDismissedFullScreenContent; onAdClicked
 * is a click, onAdFailedToShowFullScreenContent a failure to show. */
package com.google.android.gms.ads;

public class FullScreenContentCallback {
    /** Click recorded. */
    public void onAdClicked() {
    }

    /** Dismissed. */
    public void onAdDismissedFullScreenContent() {
    }

    /** Failed to show. */
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    /** Impression recorded. */
    public void onAdImpression() {
    }

    /** Shown. */
    public void onAdShowedFullScreenContent() {
    }
}
