/* Stand-in for Facebook Login's login button (not served here): a plain button; clicking it logs
 * no one in. Only a test's completeLogin completes a login. */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;

import java.util.List;

import org.json.JSONObject;

public class LoginButton extends Button {
    private static volatile FacebookCallback<LoginResult> registered;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) setText("Facebook");
    }

    /**
     * For tests: completes a login: the last registered callback gets onSuccess with a new access
     * token, and "me" requests then answer with profile.
     */
    public static void completeLogin(JSONObject profile) {
        AccessToken token = new AccessToken();
        AccessToken.setCurrentAccessToken(token);
        GraphRequest.setMe(profile);
        registered.onSuccess(new LoginResult(token));
    }

    /** The permissions to ask for; no login screen is shown, so they are not read. */
    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        registered = callback;
    }
}
