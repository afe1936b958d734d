/* Stand-in for Play Games' sign-in client (not served here): signed out unless a test signs a
 * player in with setSignedIn; then both the silent check and the interactive sign-in report
 * authenticated. */
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class GamesSignInClient {
    private static volatile boolean signedIn;

    GamesSignInClient() {
    }

    /** For tests: signs a player in (true) or out (false). */
    public static void setSignedIn(boolean playerSignedIn) {
        signedIn = playerSignedIn;
    }

    /** Interactive sign-in; signed out, it ends not authenticated (as if the player cancelled). */
    public Task<AuthenticationResult> signIn() {
        return new Task<>(new AuthenticationResult(signedIn));
    }

    /** Silent check whether a player is authenticated. */
    public Task<AuthenticationResult> isAuthenticated() {
        return new Task<>(new AuthenticationResult(signedIn));
    }
}
