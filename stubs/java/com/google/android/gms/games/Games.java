/* Stand-in for Play Games' Games constants (not served here): the sign-in scope handed to
 * GoogleSignInOptions.Builder.requestScopes, kept as text. */
package com.google.android.gms.games;

public class Games {
    /** The games sign-in scope. */
    public static final String SCOPE_GAMES_LITE = "games_lite";
}
