/* Stand-in for Facebook's Graph API request (not served here): a "me" request answers at once with
 * the profile the test gave to LoginButton.completeLogin. */
package com.facebook;

import android.os.Bundle;

import org.json.JSONObject;

public class GraphRequest {
    private static volatile JSONObject me;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(GraphJSONObjectCallback callback) {
        this.callback = callback;
    }

    /** Sets the profile that "me" requests answer with. */
    public static void setMe(JSONObject profile) {
        me = profile;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(callback);
    }

    /** The fields asked for; the answer is the whole profile. */
    public void setParameters(Bundle parameters) {
    }

    public void executeAsync() {
        callback.onCompleted(me, new GraphResponse());
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
