/* Stand-in for Google Mobile Ads' reward item (not served here): the code reads nothing from it. */
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
