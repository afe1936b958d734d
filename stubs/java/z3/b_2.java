/* Stand-in for Play Games' sign-in scope constant (not served here), handed to
 * GoogleSignInOptions.Builder.d. */
package z3;

public class b_2 {
    /** The games sign-in scope. */
    public static final String f = "games_lite";
}
