/* Stand-in for Facebook Login's login manager (not served here). */
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    /** Forgets the current access token. */
    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
