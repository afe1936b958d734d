package app.db;

import org.json.JSONArray;

/**
 * Outcome of sending a message: the server's row on success, its status text on failure.
 */
public interface SecondaryListener {

    public void onFailure(String message);

    public void onSuccess(JSONArray data);
}
