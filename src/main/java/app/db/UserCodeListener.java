package app.db;

import org.json.JSONArray;

/**
 * Outcomes of the user-code requests and of setting the player name.
 */
public interface UserCodeListener {

    public void getUserCodeSuccess(String userCode);

    public void isGetUserCodeFailed(String message);

    public void isCheckUserCodeFailed(String message);

    public void isSetPlayerNameSuccess(JSONArray data);

    public void isSetPlayerNameFailed(String serverStatus, String validName);
}
