package app.db;

import org.json.JSONArray;

/**
 * Outcomes of login and registration: the account data on success, a status text on failure.
 */
public interface LoginListener {

    public void isLoginSuccess(JSONArray userData);

    public void isLoginFailed(String message);

    public void isLoginNotActivated(JSONArray userData);

    public void isLoginBanned(JSONArray userData);

    public void isRegisterSuccess(JSONArray userData);

    public void isRegisterFailed(String serverStatus);
}
