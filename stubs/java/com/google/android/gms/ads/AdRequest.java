/* Stand-in for Google Mobile Ads' ad request (not served here): carries nothing; any request loads. */
package com.google.android.gms.ads;

public class AdRequest {
    /** Builder; build() builds the request. */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
