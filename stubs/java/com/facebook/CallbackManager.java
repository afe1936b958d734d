/* Stand-in for Facebook Login's callback manager (not served here): no login screen is ever
 * opened, so there is no activity result to hand on. */
package com.facebook;

import android.content.Intent;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** Whether the result was a login's: never. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
