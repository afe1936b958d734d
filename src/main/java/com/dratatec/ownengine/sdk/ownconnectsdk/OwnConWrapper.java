/*
 * Bridges a connect service's user-code, login and player-name flows to native code. Initialize
 * builds the single instance, and its constructor sets up ConnectManager and registers the
 * instance as all four of its listeners. Requests go out through tryGetUserCode, openLogin and
 * setPlayerName. Results come back through the listener methods, which pass success data to the
 * native methods as JSON text and failures as strings. ConnectManager.userId, where -1 means no
 * user, decides which request tryGetUserCode sends and what isLogin reports.
 */
package com.dratatec.ownengine.sdk.ownconnectsdk;

import androidx.annotation.Keep;

import com.dratatec.ownconnectsdk.ConnectManager;
import com.dratatec.ownengine.OwnActivity;

import org.json.JSONArray;

import app.db.LoginListener;
import app.db.PlayerNameListener;
import app.db.SecondaryListener;
import app.db.UserCodeListener;

/**
 * Keep stops shrinking tools from removing or renaming the class, so the native methods keep the
 * class and method names that native bindings look up.
 */
@Keep
public class OwnConWrapper implements UserCodeListener, LoginListener, PlayerNameListener, SecondaryListener {
    public void print(){
    }

    /**
     * Null until Initialize runs, so getInstance must not be used before it.
     */
    private static OwnConWrapper Instance;

    public static void Initialize(OwnActivity activity) {
        // Each call builds a new wrapper and runs ConnectManager.init again, which points the four
        // listeners at the new instance.
        Instance = new OwnConWrapper(activity);
    }

    public static OwnConWrapper getInstance() {
        return Instance;
    }

    /**
     * init must run before getInstance is used; registering the listeners afterwards sends each of
     * the four listener kinds' callbacks to this object.
     */
    private OwnConWrapper(OwnActivity activity){
        ConnectManager.init(activity);
        ConnectManager.getInstance().setUserCodeListener(this);
        ConnectManager.getInstance().setLoginListener(this);
        ConnectManager.getInstance().setPlayerNameListener(this);
        ConnectManager.getInstance().setSecondaryListener(this);
    }

    public void tryGetUserCode(String gameCode) {
        // A userId of -1 means no user yet, so a new user code is requested; otherwise the status
        // of the code is checked for the known user.
        if (ConnectManager.userId == -1) {
            ConnectManager.getInstance().requestUserCode(gameCode);
        } else {
            ConnectManager.getInstance().requestCodeStatus(gameCode, ConnectManager.userId);
        }

    }

    public void openLogin(String userCode, String pin, String gameCode, boolean autoPlayerCreated) {
        ConnectManager.getInstance().loginWithUserCode(userCode, pin, gameCode , autoPlayerCreated);
    }

    public void setPlayerName(String userCode, String pin, String gameCode) {
        ConnectManager.getInstance().setPlayerName(userCode, pin, gameCode);
    }

    public native void onSuccessUserCode(String jsonStr);
    public native void onFailedUserCode(String error);
    public native void onSuccessLogin(String jsonStr);
    public native void onFailedLogin(String error);
    public native void onSuccessSetName(String jsonStr);
    public native void onFailedSetName(String error);

    @Override
    public void getUserCodeSuccess(String userCode) {
        onSuccessUserCode(userCode);
    }

    @Override
    public void isCheckUserCodeFailed(String message) {
        // A failed code-status check goes to native code through the login-failure callback, not
        // the user-code one.
        onFailedLogin(message);
    }

    @Override
    public void isGetUserCodeFailed(String message) {
        onFailedUserCode(message);
    }

    @Override
    public void isLoginFailed(String message) {
        onFailedLogin(message);
    }

    @Override
    public void isLoginSuccess(JSONArray userData) {
        // The user data array is handed over as its JSON text.
        onSuccessLogin(userData.toString());
    }

    public boolean isLogin() {
        return ConnectManager.userId != -1;
    }

    public void isupdateUserCodeSuccess(JSONArray updateUserCode) {

    }

    public void isupdateUserCodeFailed(String serverStatus, String validName) {

    }

    @Override
    public void isLoginNotActivated(JSONArray userData) {

    }

    @Override
    public void isLoginBanned(JSONArray userData) {

    }

    @Override
    public void isRegisterSuccess(JSONArray userData) {

    }

    @Override
    public void isRegisterFailed(String serverStatus) {

    }


    @Override
    public void isSetPlayerNameSuccess(JSONArray data) {
        onSuccessSetName(data.toString());
    }

    @Override
    public void isSetPlayerNameFailed(String serverStatus, String validName) {
        // Both strings travel as one JSON array, status first: a status of "taken" with name "Bob"
        // becomes ["taken","Bob"].
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(serverStatus);
        jsonArray.put(validName);
        onFailedSetName(jsonArray.toString());

    }

    /**
     * Logout, contact-error and message-reply outcomes fire no native callback.
     */
    @Override
    public void onLogout() {
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onFailure(String message) {
    }

    @Override
    public void onSuccess(JSONArray data) {
    }

}
