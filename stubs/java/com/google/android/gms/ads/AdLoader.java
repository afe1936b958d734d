/* Stand-in for Google Mobile Ads' ad loader (not served here): only named as a field type. */
package com.google.android.gms.ads;

public class AdLoader {
}
