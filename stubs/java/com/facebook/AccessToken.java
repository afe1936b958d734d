/* Stand-in for Facebook Login's access token (not served here): there is none until a test
 * completes a login (LoginButton.completeLogin). */
package com.facebook;

public class AccessToken {
    private static volatile AccessToken current;

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    /** Expired: never. */
    public boolean isExpired() {
        return false;
    }
}
