/* Stand-in for Play Games' SDK entry (not served here): nothing to set up. */
package com.google.android.gms.games;

import android.content.Context;

public class PlayGamesSdk {
    public static void initialize(Context context) {
    }
}
