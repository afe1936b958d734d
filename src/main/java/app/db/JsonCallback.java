package app.db;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receives a server reply. ForumRequest calls onResult, which hands on to onResponse and then to
 * processFinish, so whichever of the three a caller overrides runs.
 */
public abstract class JsonCallback {

    public void onResult(JSONArray result) throws JSONException {
        onResponse(result);
    }

    public void onResponse(JSONArray result) throws JSONException {
        processFinish(result);
    }

    public void processFinish(JSONArray result) throws JSONException {
    }
}
