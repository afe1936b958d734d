/*
 * Runs the login screen: sign-in by email and password or through Facebook, resending the account
 * activation email, and requesting an email change. Each server call builds a JSON array holding
 * one object, encrypts it with ConnectManager.encryptPayload and a fresh 25-character salt, and
 * posts the ciphertext and salt through ForumRequest. A reply is either a one-element array
 * carrying a plain refusal, or a [cipherText, key] pair that decryptPayload turns into a result
 * array whose index 0 is 1 for success or 0 for failure. Outcomes go to ConnectManager's static
 * fields, a SharedPreferences file, the registered login listener, a Toast, and showPanel, which
 * hides all five ScrollView panels before revealing one. onCreate binds the views and reads the
 * intent extras (sessionToken, userEmail, referralCode, the starting panel) that the request
 * methods and click listeners later depend on.
 */
package com.dratatec.ownconnectsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.DatabaseHelper;
import app.db.ForumRequest;
import app.db.JsonCallback;
import app.db.LayoutIds;
import app.db.StringIds;
import app.db.ViewIds;

/**
 * State shared between the request methods and the click listeners lives in instance fields:
 * sessionToken, userEmail and referralCode come from intent extras, while activationCode and
 * userId are filled in by a login reply and later read by the resend and email-change buttons.
 */
public class LoginActivity extends Activity
{
    // Session state
    private String sessionToken, activationCode = new String(ConnectManager.decodeBytes(new int[]{},new int[]{}));
    /**
     * Read from a boolean intent extra that defaults to false; when true, onCreate hides the
     * create-account button and the "or" label next to it.
     */
    private boolean hideRegister;
    /**
     * Overwritten in onCreate by getStringExtra, which yields null when the extra is absent; the
     * value is sent inside every request object and forwarded to RegisterActivity and
     * PasswordActivity.
     */
    private String userEmail = new String(ConnectManager.decodeBytes(new int[]{},new int[]{}));
    /**
     * Intent extra sent with both login routes and forwarded to RegisterActivity; it stays null
     * when the launching intent does not carry it.
     */
    private String referralCode;
    /**
     * 0 means no account id is known yet, and the resend and email-change handlers do nothing
     * while it is 0. A login reply sets it from account-data index 1, both on full success and on
     * the status branch that stops the login.
     */
    private int userId = 0;
    /**
     * Replaced only when the intent carries the matching extra; at the end of onCreate a non-empty
     * value is handed to showPanel, otherwise the panels keep the visibility set by the layout.
     */
    private String initialPanel = new String(ConnectManager.decodeBytes(new int[]{},new int[]{}));

    // UI elements (encapsulated in a static class)
    private static class LoginViews {
        /**
         * Only showPanel changes the visibility of these five panels, and after it runs at most
         * one of them is visible. logoutPanel and bannedAccountPanel are reached only through this
         * holder, not through activity fields.
         */
        ScrollView loginPanel, registerPanel, resendPanel,
                logoutPanel, bannedAccountPanel;
        EditText emailInput, passwordInput, otpInput;
        TextView statusMessageView, forgotPasswordLink;
        Button signInButton, backToLoginButton, createAccountButton,
                resendOtpButton, cancelButton, imDoneButton, sendResetLinkButton;
    }
    /**
     * Created and filled once in onCreate; showPanel reads the panels from it, so showPanel must
     * not run before onCreate has assigned this field.
     */
    private LoginViews views;

    // Preferences
    SharedPreferences prefs;
    /**
     * Shared by both login replies; each reply takes a fresh editor from prefs.edit() before its
     * batch of writes and commits the batch with apply.
     */
    SharedPreferences.Editor editor;

    // Facebook login
    private CallbackManager callbackManager;
    /**
     * Facebook's login widget; its results reach the registered FacebookCallback only because
     * onActivityResult forwards every activity result to callbackManager.
     */
    private LoginButton loginButton;

    // Inputs
    EditText emailInput, passwordInput, otpInput;

    // Buttons
    Button signInButton, createAccountButton, backToLoginButton,
            resendOtpButton, cancelButton, imDoneButton, sendResetLinkButton;

    // Textviews
    TextView statusMessageView, forgotPasswordLink;

    // Login using email and password
    protected void loginWithEmail(final String activationToken, final String enteredEmail, String enteredPassword)
    {
        // The preferences file is opened before the request so the reply callback can write the
        // account data into it. The same decodeBytes arrays name the file used by the email-change
        // reply and the resend button, so those three share one file.
        prefs = getSharedPreferences(new String(ConnectManager.decodeBytes(new int[]{1482473649, 141080113, -144992136, -113535567, 427073942, -1237271725, -155777235, 478530472, -177294662, -1486457237 },new int[]{ 14, 16, 6, 11, 22, 20, 12, 10, 7, 4 })), MODE_PRIVATE);

        // Endpoint is ForumRequest.baseUrl followed by a path decoded at run time; the URL is
        // fixed before postAsync is called.
        String URL = ForumRequest.baseUrl + new String(ConnectManager.decodeBytes(new int[]{ -1920512875, -523931814, -1531734824, -1800079615, 1689743942, -1430850843, -545729815, 952268335, 931136197, 982375796, 414601402, -97596951, -1674566374, -724472042, -602146323 },new int[]{ 21, 8, 15, 15, 15, 4, 1, 17, 1, 6, 15, 16, 22, 17, 22 }));

        // These prints go only to standard output, and the second one includes the full endpoint
        // URL; neither affects the request.
        System.out.println("PRINT CURRENT_GAME 6");
        System.out.println("PRINT LOGINURL " + URL);

        // Hash the password
        MessageDigest md = null;
        try {
            // The digest algorithm name is decoded at run time. The server receives only the
            // resulting lowercase hex digest of the password, never the password text itself.
            md = MessageDigest.getInstance(new String(ConnectManager.decodeBytes(new int[]{ -1879487011, -967751465, 1945560194, 1614437229, -13390089, 380565952, 1432030825 },new int[]{ 10, 8, 1, 9, 16, 3, 1 })));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // getBytes uses the platform default charset, so for non-ASCII passwords the digest
        // depends on that charset matching whatever produced the stored digest.
        md.update(enteredPassword.getBytes());
        byte[] digest = md.digest();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digest.length; i++) {
            // Each byte becomes exactly two hex digits: adding 0x100 forces a three-digit base-16
            // string whose leading "1" substring(1) drops. Example: byte 0x0a gives 10+256=266,
            // "10a", then "0a"; byte -1 gives 255+256=511, "1ff", then "ff".
            sb.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
        }
        // Kept final because the anonymous reply callback below captures it and stores it in
        // preferences on success.
        final String hashedPW = sb.toString();

        // Construct data array
        JSONArray dataArray = new JSONArray();

        // Construct json object
        JSONObject jo = new JSONObject();
        try {
            // The request object carries six entries: the typed email, the hashed password, the
            // activation token (signInButton passes the activity's sessionToken), userEmail from
            // the intent, referralCode, and a constant 1. Insertion order does not matter for a
            // JSONObject.
            jo.put(new String(ConnectManager.decodeBytes(new int[]{ 2111244788, -183857558, -17541548, 1623104401, 786195474, -1777110975, 651910936, 1033218796 },new int[]{ 18, 5, 4, 3, 17, 20, 20, 18 })), enteredEmail);
            jo.put(new String(ConnectManager.decodeBytes(new int[]{ -485064254, -313702206, 611518531, 1557578742, -2092765440, 341841656, 1461858873, -101933783 },new int[]{ 2, 1, 16, 22, 9, 4, 20, 13 })), hashedPW);
            jo.put(new String(ConnectManager.decodeBytes(new int[]{ 1344636369, -436050163, 524210819, 28248761, 1575469770, 1898920053 },new int[]{ 10, 4, 9, 18, 1, 13 })), activationToken);
            // The same decodeBytes arrays name the key used for userEmail in resendActivation,
            // requestEmailChange and the intent extras, so all of them share one key.
            jo.put(new String(ConnectManager.decodeBytes(new int[]{ -613655787, 1277543040, 1189521095, 871175419 },new int[]{ 6, 21, 20, 23 })), userEmail);
            jo.put(new String(ConnectManager.decodeBytes(new int[]{ -913723730, 1133386982, 931795658, 1625652905, 272873186, -295244931, 561881888, -1999896887 },new int[]{ 5, 6, 1, 17, 16, 3, 3, 17  })), referralCode);
            // loginAccount also ends its request object with a constant 1, under a key built from
            // different arrays.
            jo.put(new String(ConnectManager.decodeBytes(new int[]{ 1903596991, -510149467, -1668469490, -1088601652, -260723395, 1644493697, -1904348111 },new int[]{ 16, 18, 22, 2, 5, 12, 4 })), 1);

            // Put everything inside
            dataArray.put(jo);
        } catch (JSONException e) {
            // A JSONException is only printed, so the request still goes out carrying whatever
            // dataArray holds at that point.
            e.printStackTrace();
        }

        // Generate salt
        String salt = ConnectManager.getInstance().randomString(25);

        // Encrypt
        String enc = ConnectManager.getInstance().encryptPayload(dataArray.toString(), salt);

        // Create param array
        String[] params = { new String(ConnectManager.decodeBytes(new int[]{ 648459510, 792456818, 742134495, -614980746 },new int[]{ 20, 5, 1, 3 })), new String(ConnectManager.decodeBytes(new int[]{ -449641638 },new int[]{ 3 })) };

        // Create data array
        String[] data = { enc, salt };

        // Send request
        ForumRequest.postAsync(new JsonCallback(){
            // postAsync calls processFinish with the parsed reply. A one-element array is a plain
            // refusal reason; a longer one holds the ciphertext at index 0 and the decryption key
            // at index 1.
            @Override
            public void processFinish(JSONArray output) throws JSONException {
                System.out.println("PRINT processFinish " + output.length());

                // A plain refusal notifies only the listener: no Toast is shown, no panel changes
                // and ConnectManager.loggedIn is left as it was.
                if (output.length() == 1) {
                    String reason = output.getString(0);

                    // Invoke listener
                    if (ConnectManager.getInstance().getLoginListener() != null) {
                        ConnectManager.getInstance().getLoginListener().isLoginFailed(reason);
                    }
                } else {
                    // The key is read from index 1 and the ciphertext from index 0, and
                    // decryptPayload takes them in the order ciphertext, key.
                    String key = output.getString(1);
                    String cipherText = output.getString(0);

                    // Decrypt the data
                    String decrypted = ConnectManager.getInstance().decryptPayload(cipherText, key);

                    // Convert back to jsonarray
                    JSONArray processedOutput = new JSONArray(decrypted);

                    System.out.println("PRINT processFinish2 " + processedOutput.opt(0));

                    // 0 index result (true : 1 , false : 0)
                    int result = processedOutput.getInt(0);

                    // Only 0 and 1 are handled; any other result value falls through both branches
                    // and the screen stays as it is with no listener call.
                    if (result == 0) {
                        // On failure, 1 index is the reason.
                        String reason = processedOutput.getString(1);

                        // Set login status
                        ConnectManager.loggedIn = false;

                        // Look for message
                        String msg = processedOutput.length() > 2
                                ? processedOutput.getString(2)
                                : ConnectManager.getInstance().getMessage(reason);
                        // The Toast text is index 2 when the server sent one, otherwise the
                        // message ConnectManager maps from the reason. Example: [0, r] shows
                        // getMessage(r), while [0, r, "text"] shows "text".
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();

                        // Was account banned?
                        if (reason.equals(new String(ConnectManager.decodeBytes(new int[]{ -1772956767, 2094747552, -562379917, 1818363537 },new int[]{ 20, 11, 3, 17 })))) {
                            // Invoke listener
                            if (ConnectManager.getInstance().getLoginListener() != null) {
                                // For this reason the listener receives the whole decrypted array
                                // rather than only the reason string, then a panel chosen by its
                                // own decoded id is shown.
                                ConnectManager.getInstance().getLoginListener().isLoginBanned(processedOutput);
                            }
                            showPanel(new String(ConnectManager.decodeBytes(new int[]{ -787833373, -1331973729, -2051613608, -1685721426, 1703744472, 361800979 },new int[]{ 18, 23, 9, 22, 24, 18 })));
                        } else if (reason.equals(new String(ConnectManager.decodeBytes(new int[]{ 1697569350, -851549336, -1397799191, 674653347 },new int[]{ 24, 21, 4, 9 })))) {
                            // Invoke listener
                            if (ConnectManager.getInstance().getLoginListener() != null) {
                                // The not-activated reason also hands the full decrypted array to
                                // the listener before switching panels.
                                ConnectManager.getInstance().getLoginListener().isLoginNotActivated(processedOutput);
                            }
                            showPanel(new String(ConnectManager.decodeBytes(new int[]{ -2009563608, -546984347, -1817273612, -424357233, 1188802948, -1943515621, -1565839768, 2063289128 },new int[]{ 21, 10, 13, 9, 11, 21, 5, 11 })));
                        } else {
                            // Invoke listener
                            if (ConnectManager.getInstance().getLoginListener() != null) {
                                // Any other reason reaches isLoginFailed; the following showPanel
                                // call uses the same arrays as showPanel's first test, so
                                // loginPanel becomes visible.
                                ConnectManager.getInstance().getLoginListener().isLoginFailed(reason);
                            }
                            // Show login panel
                            showPanel(new String(ConnectManager.decodeBytes(new int[]{ -1591003495, 935920184, -440913505, -1286828903, -478936072 },new int[]{ 1, 23, 2, 19, 19 })));
                        }
                    } else if (result == 1) {
                        // On success, the data is here
                        JSONArray accountData = processedOutput.getJSONArray(1);

                        // Account carries a status in index 5: handle it and stop
                        if (accountData.length() >= 6
                                && (accountData.get(5).equals(new String(ConnectManager.decodeBytes(new int[]{ -1228887255, 389332138, 925332062, 1297900827 },new int[]{ 3, 15, 23, 9 })))
                                || accountData.get(5).equals(new String(ConnectManager.decodeBytes(new int[]{ 1710967929, 1540005285, -1984349295, 12930043 },new int[]{ 24, 2, 18, 18 })))))
                        {
                            // Store account login type
                            ConnectManager.loginType = accountData.getInt(4);
                            // The two account statuses tested just above are checked only when
                            // index 5 exists (length of at least 6), so shorter account arrays go
                            // straight to the normal success path. equals on the raw element is
                            // true only for a String with the same content. The login type is
                            // stored and the Toast text for index 5 is looked up before either
                            // branch runs.
                            String msg = ConnectManager.getInstance().getMessage(accountData.getString(5));

                            // Same arrays as the first status test above. This branch keeps the id
                            // and activation code, so the resend button later has both userId and
                            // activationCode, while loggedIn stays false.
                            if (accountData.get(5).equals(new String(ConnectManager.decodeBytes(new int[]{ -1228887255, 389332138, 925332062, 1297900827 },new int[]{ 3, 15, 23, 9 })))) {
                                // The results of index 0 and index 2 are discarded, but getString
                                // still throws a JSONException when either index is missing, which
                                // aborts the callback.
                                accountData.getString(0);
                                String userID = accountData.getString(1);
                                accountData.getString(2);
                                LoginActivity.this.activationCode = accountData.getString(3);
                                // parseInt throws NumberFormatException for a non-numeric id, and
                                // that unchecked exception leaves processFinish before any state
                                // below is set.
                                userId = Integer.parseInt(userID);
                                ConnectManager.loggedIn = false;
                                ConnectManager.userId = Integer.parseInt(userID);

                                // Invoke listener
                                if (ConnectManager.getInstance().getLoginListener() != null) {
                                    ConnectManager.getInstance().getLoginListener().isLoginNotActivated(accountData);
                                }
                                // The status view shows the not-activated notice, a one-character
                                // separator decoded at run time, and the activation code just
                                // received.
                                statusMessageView.setText(getString(StringIds.notActivatedNotice) + new String(ConnectManager.decodeBytes(new int[]{ -394140359 },new int[]{ 18 })) + LoginActivity.this.activationCode);
                                showPanel(new String(ConnectManager.decodeBytes(new int[]{ 423907423, 430948242, 1209659029, 1799434450, 1994484279, 712119053, 1936838316, 275327932 },new int[]{ 6, 18, 5, 1, 24, 3, 10, 16 })));
                            } else if (accountData.get(5).equals(new String(ConnectManager.decodeBytes(new int[]{ 1710967929, 1540005285, -1984349295, 12930043 },new int[]{ 24, 2, 18, 18 })))) {
                                accountData.getString(0);
                                String userID = accountData.getString(1);
                                accountData.getString(2);
                                LoginActivity.this.activationCode = accountData.getString(3);
                                userId = Integer.parseInt(userID);
                                ConnectManager.loggedIn = false;
                                ConnectManager.userId = Integer.parseInt(userID);

                                // Invoke listener
                                if (ConnectManager.getInstance().getLoginListener() != null) {
                                    ConnectManager.getInstance().getLoginListener().isLoginBanned(accountData);
                                }
                                showPanel(new String(ConnectManager.decodeBytes(new int[]{ 1473292209, -83012793, -776256642, -395433823, 400122901, -1002338743 },new int[]{ 14, 19, 18, 16, 14, 4 })));
                            }
                            // Shown for either status branch; the return then skips the success
                            // path, so nothing is written to preferences and loggedIn stays false.
                            Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // The panel switch happens before the account fields are read, so if a
                        // getString below throws, the panel has already changed while no login
                        // state has been stored.
                        showPanel(new String(ConnectManager.decodeBytes(new int[]{ 442737038, 379442928, 1076574357, 668435273, 700012636 },new int[]{ 19, 4, 11, 3, 18 })));

                        // 0 index user name
                        String user_name = accountData.getString(0);
                        // 1 index user ID
                        String userID = accountData.getString(1);
                        // 2 index token
                        String token = accountData.getString(2);
                        // 3 index activation code
                        String activationCode = accountData.getString(3);
                        // 4 index login type, 5 index server message (optional)
                        String serverMessage = new String(ConnectManager.decodeBytes(new int[]{},new int[]{}));
                        // Index 5 is optional here; with fewer than six entries serverMessage
                        // keeps the value decoded from empty arrays.
                        if (accountData.length()>= 6){
                            serverMessage = accountData.getString(5);
                        }
                        // The local database is reset only when a different account id was already
                        // recorded. Example: a stored ConnectManager.userId of 42 and a reply id
                        // of 57 resets it; a stored 0 or a reply id of 42 leaves it alone.
                        if (ConnectManager.userId > 0 && Integer.parseInt(userID) != ConnectManager.userId) {
                            DatabaseHelper dbHelper = DatabaseHelper.getInstance(LoginActivity.this);
                            dbHelper.resetDatabase();
                        }

                        // Store data into shared preference
                        if (prefs != null) {
                            // prefs was opened at the start of loginWithEmail, before the request,
                            // so it is set by the time this reply arrives.
                            editor = prefs.edit();
                            if (editor != null) {
                                // This route writes -1 under this key, while loginAccount writes 1
                                // under the key built from the same arrays, which marks which
                                // route stored the account.
                                editor.putInt(new String(ConnectManager.decodeBytes(new int[]{ 1648023750, 1727959239, 552521568, 1475716700, 1498273958, -1332874013, 1625597629, -551826141, 1603647231 },new int[]{ 9, 20, 9, 10, 13, 17, 17, 14, 10 })), -1);
                                editor.putString(new String(ConnectManager.decodeBytes(new int[]{ -890942173, 1797389267, -148195175, -1933264490, -443283896, -1435305433 },new int[]{ 5, 19, 15, 7, 18, 16 })), userID);
                                editor.putString(new String(ConnectManager.decodeBytes(new int[]{ 927104289, 1259197916, 114892352, -163178470 },new int[]{ 23, 19, 20, 12 })), user_name);
                                editor.putString(new String(ConnectManager.decodeBytes(new int[]{ 1706129245, 1463587395, 1823106785, 730744044, -1696629900, 1062762451, 1293006453, -1903223606 },new int[]{ 4, 20, 21, 13, 3, 14, 10, 1 })), enteredEmail);
                                editor.putString(new String(ConnectManager.decodeBytes(new int[]{ -1670549502, 1990078853, -1873484071, 1822415771, -679672122, -134890154, -2061790209, 286671384 },new int[]{ 8, 2, 9, 3, 20, 10, 11, 12 })), hashedPW);
                                editor.putString(new String(ConnectManager.decodeBytes(new int[]{ 1589014133, -1295807099, -910939540, 2112717926, -1759436723, -1661285703, 1936133563, -1607792168, -2135574045, 1587432501, 1305108248, 760061540 },new int[]{ 8, 2, 18, 10, 15, 9, 19, 11, 15, 5, 21, 10 })), token);
                                editor.putString(new String(ConnectManager.decodeBytes(new int[]{ 2053485470, 564445622, 1639066565, -288150987, -211302087 },new int[]{ 16, 2, 24, 17, 19 })), activationCode);
                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background, so later reads in this process see the
                                // new values immediately.
                                editor.apply();
                            }
                        }

                        // The local activationCode shadows the field, so the qualified name is
                        // needed to update the field that the resend and reset-link buttons read.
                        LoginActivity.this.activationCode = activationCode;
                        userId = Integer.parseInt(userID);
                        // Store account login type
                        ConnectManager.loginType = accountData.getInt(4);
                        // Set login status
                        ConnectManager.loggedIn = true;
                        // Assign userID
                        ConnectManager.userId = Integer.parseInt(userID);
                        // ConnectManager.sessionToken receives the typed email rather than the
                        // activity's own sessionToken field; the Facebook route stores the display
                        // name there instead.
                        ConnectManager.sessionToken = enteredEmail;
                        ConnectManager.serverMessage = serverMessage;

                        // Invoke listener
                        if (ConnectManager.getInstance().getLoginListener() != null) {
                            // The listener runs after loginType, loggedIn, userId, sessionToken
                            // and serverMessage are set, so it can read them from ConnectManager.
                            ConnectManager.getInstance().getLoginListener().isLoginSuccess(accountData);
                        }

                        // The success Toast comes before the panel switch; the panel id is decoded
                        // from arrays of its own.
                        Toast.makeText(LoginActivity.this, getString(StringIds.loginSuccess), Toast.LENGTH_SHORT).show();
                        showPanel(new String(ConnectManager.decodeBytes(new int[]{ 437508420, -1296921704, 265179178, 2028160581, 818097845, 555638011, -914584268, 1664005668 },new int[]{ 19, 15, 13, 11, 23, 6, 5, 7 })));
                    }
                }
            }
        }, URL, params, data);
    }

    // Login with a Facebook account
    protected void loginAccount(String mAuthToken, final String name, String facebookId, String google_id,
                                            String source, String referral, String email)
    {
        // The preferences file is opened before the request so the reply callback can write the
        // account data into it; its name is decoded from arrays different from those in
        // loginWithEmail.
        prefs = getSharedPreferences(new String(ConnectManager.decodeBytes(new int[]{ -1177029589, -858570551, 265569819, 1914562948, -54832748, 291809088, 337174640, 1735621527, -753317302, 855663909 },new int[]{ 23, 11, 4, 24, 2, 16, 9, 3, 14, 23  })), MODE_PRIVATE);

        // Construct data array
        JSONArray dataArray = new JSONArray();

        // Put data in json object
        JSONObject jObject = new JSONObject();
        try {
            // The request object holds the auth token (the Facebook path passes the activity's
            // sessionToken), display name, source, Facebook id, Google id (the Facebook path
            // passes the value decoded from empty arrays), referral code, email and a constant 1.
            jObject.put(new String(ConnectManager.decodeBytes(new int[]{ 400510146, 528712714, -1113069831, -1112639221, 1411697611, 2006194415 },new int[]{ 1, 11, 18, 18, 9, 20 })), mAuthToken);
            jObject.put(new String(ConnectManager.decodeBytes(new int[]{ 758924991, 712749591, -1788583477, 481359931, 1973733030, -649768005, -1412461807, 304994015, 1878856532, -1245381614 },new int[]{ 21, 7, 12, 15, 9, 22, 3, 1, 24, 23 })), name );
            jObject.put(new String(ConnectManager.decodeBytes(new int[]{ -1049986260, 1531176325, -1206544312, -1402376814, 1647733288 },new int[]{ 3, 22, 6, 16, 15 })), source );
            jObject.put(new String(ConnectManager.decodeBytes(new int[]{ -1898140669, -1000142584, 1842815316, -434405564 },new int[]{ 17, 11, 24, 20 })), facebookId );
            jObject.put(new String(ConnectManager.decodeBytes(new int[]{ 41183127, 1643073821, 633048471, 1617373619, 1736736832, 1315364034, 644621886, 1184182901, 721949155, 1531193022, 2134568147, -460792693 },new int[]{ 16, 24, 18, 16, 24, 1, 16, 10, 19, 19, 1, 6 })), google_id );
            jObject.put(new String(ConnectManager.decodeBytes(new int[]{ -1049908025, 980307568, -861760657, 1926833982, 2118619353, 1836805892, -796096397, 1822854936 },new int[]{ 11, 5, 21, 24, 6, 8, 13, 21 })), referral );
            jObject.put(new String(ConnectManager.decodeBytes(new int[]{ -229789591, 1596375639, -1683727413, 1815327721 },new int[]{ 10, 9, 22, 7 })), email );
            jObject.put(new String(ConnectManager.decodeBytes(new int[]{ -876923338, 1234559308, -1564908596, 54122587, -1263889502, -2037133037, 132948363 },new int[]{ 15, 18, 15, 15, 23, 14, 7 })), 1);

            // Put everything inside
            dataArray.put(jObject);
        } catch (JSONException e) {
            // A JSONException is only printed, so the request is still encrypted and sent with
            // whatever dataArray holds.
            e.printStackTrace();
        }

        // Generate salt
        String salt = ConnectManager.getInstance().randomString(25);

        // Encrypt
        String enc = ConnectManager.getInstance().encryptPayload(dataArray.toString(), salt);

        // Create param array
        String[] params = { new String(ConnectManager.decodeBytes(new int[]{ -161376854, -104034357, 1592997874, -1385264173 },new int[]{ 2, 18, 7, 16 })), new String(ConnectManager.decodeBytes(new int[]{ 965259479 },new int[]{ 1 })) };

        // Create data array
        String[] data = { enc, salt };

        // Here the URL is built after the payload, unlike loginWithEmail; the order is harmless
        // because both are ready before postAsync is called.
        String URL = ForumRequest.baseUrl + new String(ConnectManager.decodeBytes(new int[]{ -145991794, 763790777, 1754258369, 271015658, 1858883497, 1433319496, 1352987057, -1258265841, -1301425437, 1238333820, 953785271, 1919029757, -996459092, 2037319862, 1833661243, -1248178505, 927956680, -573954599, 1854563259, -550466954, -837036497, -2024193057, 1055372905, -284456686, 242252204, 1959819756, 2110713355 },new int[]{ 20, 18, 24, 1, 13, 13, 2, 3, 10, 3, 10, 16, 14, 16, 3, 14, 23, 5, 21, 15, 4, 20, 7, 14, 16, 17, 5 }));

        // Send request
        ForumRequest.postAsync(new JsonCallback(){
            @Override
            public  void processFinish(JSONArray output) throws JSONException {
                // The reply follows the same shapes as in loginWithEmail: one element is a plain
                // refusal, otherwise index 0 is the ciphertext and index 1 the key.
                if(output.length() == 1){
                    String reason = output.getString(0);
                    // Invoke listener
                    {
                        if (ConnectManager.getInstance().getLoginListener() != null) {
                            ConnectManager.getInstance().getLoginListener().isLoginFailed(reason);
                        }
                    }
                }else {
                    String key = output.getString(1);
                    String cipherText = output.getString(0);

                    // Decrypt the data
                    String decrypted = ConnectManager.getInstance().decryptPayload(cipherText, key);

                    // Convert back to jsonarray
                    JSONArray processedOutput = new JSONArray(decrypted);

                    System.out.println("PRINT OUTPUT " + processedOutput.opt(0));

                    // 0 index result (true : 1 , false : 0)
                    int result = processedOutput.getInt(0);
                    // The failure handling mirrors loginWithEmail: loggedIn is cleared, a Toast
                    // shows index 2 or the mapped message, and the reason picks the listener call
                    // and the panel.
                    if (result == 0) {
                        // On failure, 1 index is the reason.
                        String reason = processedOutput.getString(1);

                        // Set login status
                        ConnectManager.loggedIn = false;

                        // Look for message
                        String msg = processedOutput.length() > 2
                                ? processedOutput.getString(2)
                                : ConnectManager.getInstance().getMessage(reason);
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();

                        // Was account banned?
                        if (reason.equals(new String(ConnectManager.decodeBytes(new int[]{ -750941397, -228546350, 1108504285, 998295217 },new int[]{ 3, 1, 8, 10 })))) {
                            // Invoke listener
                            if (ConnectManager.getInstance().getLoginListener() != null) {
                                ConnectManager.getInstance().getLoginListener().isLoginBanned(processedOutput);
                            }
                            showPanel(new String(ConnectManager.decodeBytes(new int[]{ 943877381, 719946771, 997215841, -1426189451, 1731385714, -836353549 },new int[]{ 16, 10, 19, 3, 15, 12 })));
                        } else if (reason.equals(new String(ConnectManager.decodeBytes(new int[]{ -432576935, 1255893340, 1248776399, -264714219 },new int[]{ 4, 8, 16, 10 })))) {
                            // Invoke listener
                            if (ConnectManager.getInstance().getLoginListener() != null) {
                                ConnectManager.getInstance().getLoginListener().isLoginNotActivated(processedOutput);
                            }
                            showPanel(new String(ConnectManager.decodeBytes(new int[]{ 1587726, 1184281432, -145855510, -1259509188, 973986109, -416537233, -160205470, -39419869 },new int[]{ 3, 12, 20, 23, 10, 13, 16, 18 })));
                        } else {
                            // Invoke listener
                            if (ConnectManager.getInstance().getLoginListener() != null) {
                                ConnectManager.getInstance().getLoginListener().isLoginFailed(reason);
                            }
                            // Other reasons show a panel whose id is decoded from arrays of its
                            // own.
                            showPanel(new String(ConnectManager.decodeBytes(new int[]{ 1277974984, 1915281222, 1734856746, -795806899, 59789021 },new int[]{ 24, 9, 24, 3, 1 })));
                        }
                    } else if (result == 1) {
                        // On success, the data is here
                        JSONArray accountData = processedOutput.getJSONArray(1);

                        // Hash the name
                        MessageDigest md = null;
                        try {
                            // This route has no password, so the hex digest of the display name,
                            // built the same way as in loginWithEmail, is what gets stored in the
                            // password-like preference entry below.
                            md = MessageDigest.getInstance(new String(ConnectManager.decodeBytes(new int[]{ -1773743961, 1230128589, -935861952, 766130064, -1456259137, -1938793446, -1414969708 },new int[]{ 1, 11, 21, 24, 16, 17, 5 })));
                        } catch (NoSuchAlgorithmException e) {
                            e.printStackTrace();
                        }

                        // getBytes uses the platform default charset, so the digest of a non-ASCII
                        // name depends on that charset.
                        md.update(name.getBytes());
                        byte[] digest = md.digest();
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < digest.length; i++) {
                            sb.append(Integer.toString((digest[i] & 0xff) + 0x100, 16).substring(1));
                        }
                        String pass = sb.toString();

                        // 0 index user name
                        String user_name = accountData.getString(0);
                        // 1 index user ID
                        String userID = accountData.getString(1);
                        // 2 index token
                        String token = accountData.getString(2);
                        // 3 index activation code
                        String activationCode = accountData.getString(3);
                        // 4 index login type, 5 index server message (optional)
                        String serverMessage = new String(ConnectManager.decodeBytes(new int[]{},new int[]{}));
                        // This route has no account-status check; any index 5 is taken only as the
                        // server message.
                        if (accountData.length()>= 6){
                            serverMessage = accountData.getString(5);
                        }
                        // The database reset rule is the same as for email login: it happens only
                        // when a non-zero stored id differs from the id in this reply.
                        if (ConnectManager.userId > 0 && Integer.parseInt(userID) != ConnectManager.userId) {
                            DatabaseHelper dbHelper = DatabaseHelper.getInstance(LoginActivity.this);
                            dbHelper.resetDatabase();
                        }

                        // Store data into shared preference
                        if (prefs != null) {
                            editor = prefs.edit();
                            if (editor != null) {
                                // Writes 1 under the key that loginWithEmail sets to -1, recording
                                // that this account came from the social route.
                                editor.putInt(new String(ConnectManager.decodeBytes(new int[]{ 1648023750, 1727959239, 552521568, 1475716700, 1498273958, -1332874013, 1625597629, -551826141, 1603647231 },new int[]{ 9, 20, 9, 10, 13, 17, 17, 14, 10 })), 1);
                                editor.putString(new String(ConnectManager.decodeBytes(new int[]{ -1617798586, 481560129, -713843881, -71102870, -1989362116, 480578202 },new int[]{ 6, 4, 22, 5, 13, 22 })), userID);
                                editor.putString(new String(ConnectManager.decodeBytes(new int[]{ -847455153, -664725384, 1236771278, -41448449 },new int[]{ 9, 16, 18, 18 })), user_name);
                                // The display name is stored here, where the email route stores
                                // the typed email under its own key.
                                editor.putString(new String(ConnectManager.decodeBytes(new int[]{ 491725077, -1676030937, -340081973, 1752358515, 223460329, 772553748, -615959239, -1293512489 },new int[]{ 22, 10, 1, 16, 10, 13, 22, 23 })), name);
                                editor.putString(new String(ConnectManager.decodeBytes(new int[]{ -1693181503, 1631165154, 690855374, 214669848, -765075651, -730178624, 777511632, 63643752 },new int[]{ 2, 24, 2, 11, 10, 6, 21, 11 })), pass);
                                editor.putString(new String(ConnectManager.decodeBytes(new int[]{ 456609403, 1569472007, -798828027, 1534464097, 401839236, 733564079, 1533424010, 1466033534, 1052304087, -729632553, 781942200, 1819987615 },new int[]{ 15, 13, 9, 12, 1, 5, 19, 16, 1, 7, 2, 9 })), token);
                                editor.putString(new String(ConnectManager.decodeBytes(new int[]{ 854810180, -1418752006, -949918019, -1315290823, 2001054560 },new int[]{ 23, 19, 16, 14, 3 })), activationCode);
                                // apply commits asynchronously; the values are readable in memory
                                // straight away.
                                editor.apply();
                            }
                        }
                        // The qualified name updates the activationCode field rather than the
                        // local variable of the same name.
                        LoginActivity.this.activationCode = activationCode;
                        userId = Integer.parseInt(userID);
                        // Store account login type
                        ConnectManager.loginType = accountData.getInt(4);
                        // Set login status
                        ConnectManager.loggedIn = true;
                        // Assign userID
                        ConnectManager.userId = Integer.parseInt(userID);
                        // For this route ConnectManager.sessionToken holds the display name.
                        ConnectManager.sessionToken = name;
                        ConnectManager.serverMessage = serverMessage;

                        // Invoke listener
                        if (ConnectManager.getInstance().getLoginListener() != null) {
                            // The listener runs only after every ConnectManager field above has
                            // been assigned.
                            ConnectManager.getInstance().getLoginListener().isLoginSuccess(accountData);
                        }

                        Toast.makeText(LoginActivity.this, getString(StringIds.loginSuccess), Toast.LENGTH_SHORT).show();
                        // The panel id is decoded from arrays of its own; the switch happens after
                        // the success Toast.
                        showPanel(new String(ConnectManager.decodeBytes(new int[]{ 1216716367, 1702617409, 420253264, 246225545, -1963801761, 298744019, 886612436, -965965724 },new int[]{ 17, 24, 5, 13, 9, 13, 23, 16 })));
                    }
                }
            }
        }, URL, params, data);
    }

    // Resend activation email; true when the server accepted it
    private boolean resendActivation(String sess, int uid) {

        // Create param array
        String[] params = { new String(ConnectManager.decodeBytes(new int[]{ 648459510, 792456818, 742134495, -614980746 },new int[]{ 20, 5, 1, 3 })), new String(ConnectManager.decodeBytes(new int[]{ -449641638 },new int[]{ 3  })) };

        // Unlike the other requests this one uses postAndParse, which returns the reply array to
        // the caller, so the method's boolean can depend on the server's answer.
        String URL = ForumRequest.baseUrl + new String(ConnectManager.decodeBytes(new int[]{ 1323510700, -239722530, 410958986, 882846682, 708359011, 830433974, 1195338319, 1377512737, 479683790, -676176743, 331943435, 1994946256, 1871372745 },new int[]{ 11, 18, 22, 23, 3, 5, 20, 11, 22, 9, 5, 1, 9 }));

        // Construct data array
        JSONArray dataArray = new JSONArray();

        // Construct json object
        JSONObject jo = new JSONObject();
        try {
            // The object sends the user id as a string, sess (the resend button passes
            // activationCode), the activity's sessionToken and userEmail. The last two keys use
            // the same arrays as the activation-token and userEmail keys in loginWithEmail.
            jo.put(new String(ConnectManager.decodeBytes(new int[]{ 609898139, 1734632313, 1326096459, -1368204382, 1913432991, -1222470644 },new int[]{ 14, 16, 13, 21, 13, 20 })), Integer.toString(uid));
            jo.put(new String(ConnectManager.decodeBytes(new int[]{ 1531128145, -1916885027, 241281679, 721106106, -1357542009 },new int[]{ 11, 21, 16, 7, 5 })), sess);
            jo.put(new String(ConnectManager.decodeBytes(new int[]{ 1344636369, -436050163, 524210819, 28248761, 1575469770, 1898920053 },new int[]{ 10, 4, 9, 18, 1, 13 })), sessionToken);
            jo.put(new String(ConnectManager.decodeBytes(new int[]{ -613655787, 1277543040, 1189521095, 871175419 },new int[]{ 6, 21, 20, 23 })), userEmail);

            // Put everything inside
            dataArray.put(jo);
        } catch (JSONException e) {
            // On a JSONException the request is still sent with whatever dataArray holds.
            e.printStackTrace();
        }

        // Generate salt
        String salt = ConnectManager.getInstance().randomString(25);
        // Encrypt
        String enc = ConnectManager.getInstance().encryptPayload(dataArray.toString(), salt);
        // Create data array
        String[] data = { enc, salt };
        // Send request
        JSONArray output = ForumRequest.postAndParse(URL, params, data);

        try {
            // A first element equal to the decoded three-character string marks a refused resend:
            // a Toast is shown and the method falls through to return false.
            Object result = output.get(0);
            if (result.equals(new String(ConnectManager.decodeBytes(new int[]{ -714772036, -1284104642, -1424062847 },new int[]{ 16, 6, 19 })))) {
                Toast.makeText(LoginActivity.this, getString(StringIds.activationResendFailed), Toast.LENGTH_SHORT).show();
            } else {
                try {
                    // Otherwise the reply is treated as the [cipherText, key] pair used by the
                    // login requests.
                    String key = output.getString(1);
                    String cipherText = output.getString(0);

                    // Decrypt the data
                    String decrypted = ConnectManager.getInstance().decryptPayload(cipherText, key);

                    // Convert back to jsonarray
                    JSONArray processedOutput = new JSONArray(decrypted);
                    System.out.println("PRINT Aktivasi LOGIN " + processedOutput.toString());
                    // True only when the decrypted result is 1. Example: [1, ...] returns true;
                    // [0, reason] returns false and shows no Toast, leaving the caller silent.
                    return processedOutput.getInt(0) == 1;
                } catch (JSONException e) {
                    // A malformed decrypted payload is printed and ends with false, so the resend
                    // button neither shows the sent Toast nor records a timestamp.
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a refusal, a result other than 1 through the inner path's exception, or an
        // outer JSONException.
        return false;
    }

    // Request an email change
    private void requestEmailChange(String code, int uid) {
        // The email-change endpoint path is decoded at run time and appended to
        // ForumRequest.baseUrl.
        String URL = ForumRequest.baseUrl + new String(ConnectManager.decodeBytes(new int[]{ -1711915793, -434845636, -1224544854, 115969797, 1294629987, 689930792, 1348162878, 1759470043, -1604425430, 1921857107, -900771099, -1469179787, -308263710, -1193232628 },new int[]{ 22, 20, 23, 17, 21, 3, 14, 8, 8, 7, 4, 13, 18, 4 }));

        // Construct data array
        JSONArray dataArray = new JSONArray();

        // Construct json object
        JSONObject jo = new JSONObject();
        try {
            // Same key arrays as resendActivation: the user id as a string, then the typed code
            // under the key resendActivation uses for the activation code, then sessionToken and
            // userEmail.
            jo.put(new String(ConnectManager.decodeBytes(new int[]{ 609898139, 1734632313, 1326096459, -1368204382, 1913432991, -1222470644 },new int[]{ 14, 16, 13, 21, 13, 20 })), Integer.toString(uid));
            jo.put(new String(ConnectManager.decodeBytes(new int[]{ 1531128145, -1916885027, 241281679, 721106106, -1357542009 },new int[]{ 11, 21, 16, 7, 5 })), code);
            jo.put(new String(ConnectManager.decodeBytes(new int[]{ 1344636369, -436050163, 524210819, 28248761, 1575469770, 1898920053 },new int[]{ 10, 4, 9, 18, 1, 13 })), sessionToken);
            jo.put(new String(ConnectManager.decodeBytes(new int[]{ -613655787, 1277543040, 1189521095, 871175419 },new int[]{ 6, 21, 20, 23 })), userEmail);

            // Put everything inside
            dataArray.put(jo);
        } catch (JSONException e) {
            // A JSONException is only printed; the request is still sent.
            e.printStackTrace();
        }

        // Generate salt
        String salt = ConnectManager.getInstance().randomString(25);
        // Encrypt
        String enc = ConnectManager.getInstance().encryptPayload(dataArray.toString(), salt);
        // Create param array
        String[] params = { new String(ConnectManager.decodeBytes(new int[]{ 648459510, 792456818, 742134495, -614980746 },new int[]{ 20, 5, 1, 3 })), new String(ConnectManager.decodeBytes(new int[]{ -449641638 },new int[]{ 3 })) };
        // Create data array
        String[] data = { enc, salt };

        // Send request
        ForumRequest.postAsync(new JsonCallback(){
            @Override
            public void processFinish(JSONArray output) throws JSONException {
                // A single element is the reason of a refusal
                if (output.length() == 1) {
                    // A refusal shows the server's raw string, without any message mapping, and
                    // leaves the panels unchanged.
                    Toast.makeText(LoginActivity.this, output.getString(0), Toast.LENGTH_SHORT).show();
                    return;
                }
                String key = output.getString(1);
                String cipherText = output.getString(0);

                // Decrypt the data
                String decrypted = ConnectManager.getInstance().decryptPayload(cipherText, key);

                // Convert back to jsonarray
                JSONArray processedOutput = new JSONArray(decrypted);
                System.out.println("PRINT OUTPUT GANTIEMAIL " + processedOutput.toString());

                // 0 index result (true : 1 , false : 0)
                int result = processedOutput.getInt(0);
                // On failure the mapped message is shown and the current panel stays, so the user
                // can correct the entry and try again.
                if (result == 0) {
                    String reason = processedOutput.getString(1);
                    String msg = ConnectManager.getInstance().getMessage(reason);
                    Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                } else if (result == 1) {
                    // On success the current time is saved as Date.toString under the same key the
                    // resend button reads, so a change also starts that button's 24-hour wait.
                    Date currentDate = new Date();
                    // The prefs field is reassigned here to the same file opened by loginWithEmail
                    // and the resend button.
                    prefs = getSharedPreferences(new String(ConnectManager.decodeBytes(new int[]{ 1482473649, 141080113, -144992136, -113535567, 427073942, -1237271725, -155777235, 478530472, -177294662, -1486457237 },new int[]{ 14, 16, 6, 11, 22, 20, 12, 10, 7, 4 })), MODE_PRIVATE);
                    // Store time when email was sent
                    if (prefs != null) {
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        if (prefsEditor != null) {
                            prefsEditor.putString(new String(ConnectManager.decodeBytes(new int[]{ -979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518 },new int[]{ 6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17 })), currentDate.toString());
                            prefsEditor.apply();
                        }
                    }
                    // The success Toast uses LENGTH_LONG, unlike the short failure Toasts.
                    Toast.makeText(LoginActivity.this, getString(StringIds.emailChanged), Toast.LENGTH_LONG).show();
                    String sentTo = processedOutput.getString(1);
                    // Index 1 of the reply is only printed; the showPanel call that follows uses
                    // the same arrays as showPanel's first test, so loginPanel becomes visible.
                    System.out.println("PRINT SENDEMAILAKTIVASI " + sentTo);
                    // Show login panel
                    showPanel(new String(ConnectManager.decodeBytes(new int[]{ -1591003495, 935920184, -440913505, -1286828903, -478936072 },new int[]{ 1, 23, 2, 19, 19 })));
                }
            }
        }, URL, params, data);
    }

    // Show panel
    private void showPanel(String panelID) {
        // Get scroll views
        ScrollView loginPanel = views.loginPanel;
        // All five panels come from views, so this method needs onCreate to have run; a null views
        // field would throw here.
        ScrollView registerPanel = views.registerPanel;
        ScrollView resendPanel = views.resendPanel;
        ScrollView logoutPanel = views.logoutPanel;
        ScrollView bannedAccountPanel = views.bannedAccountPanel;

        // Hide all first
        registerPanel.setVisibility(View.GONE);
        // Everything is hidden first so that exactly one panel shows afterwards. An id matching
        // none of the five tests leaves all of them hidden.
        loginPanel.setVisibility(View.GONE);
        resendPanel.setVisibility(View.GONE);
        logoutPanel.setVisibility(View.GONE);
        bannedAccountPanel.setVisibility(View.GONE);

        // Only show the one picked
        if (panelID.equals(new String(ConnectManager.decodeBytes(new int[]{ -1591003495, 935920184, -440913505, -1286828903, -478936072 },new int[]{ 1, 23, 2, 19, 19  })))) {
            // Each test compares against its own decoded id and at most one branch runs, because
            // the ids are checked in an else-if chain.
            loginPanel.setVisibility(View.VISIBLE);
        } else if (panelID.equals(new String(ConnectManager.decodeBytes(new int[]{ 1682385426, 1338762777, -361842708, 1861213324, -1248521614, -1439537138 },new int[]{ 3, 4, 16, 24, 18, 15 })))) {
            registerPanel.setVisibility(View.VISIBLE);
        } else if (panelID.equals(new String(ConnectManager.decodeBytes(new int[]{ 1296925727, 1109834712, 1489215748, 125489861, -826842585, -108640363, 926854976, -629926339 },new int[]{ 4, 12, 11, 9, 12, 18, 20, 22 })))) {
            resendPanel.setVisibility(View.VISIBLE);
        } else if (panelID.equals(new String(ConnectManager.decodeBytes(new int[]{ 1136873609, -1165309179, -215859996, 112462051, 820564963, 1055321379, 1665904037, -617030306 },new int[]{ 6, 9, 1, 15, 23, 17, 19, 22  })))) {
            logoutPanel.setVisibility(View.VISIBLE);
        } else if (panelID.equals(new String(ConnectManager.decodeBytes(new int[]{ 747608239, -331662667, 1563794323, 2101583881, 78943199, -1355904858, 913919194, 1394000738, -630294301, 1324604201 },new int[]{ 17, 21, 6, 11, 15, 5, 1, 9, 22, 6 })))) {
            // The last id reveals the banned-account panel; the done button passes the same
            // arrays, so it leads here.
            bannedAccountPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every result goes to callbackManager first so the Facebook SDK can finish a login started by
     * loginButton; request code 1 is the one used when launching RegisterActivity.
     */
    @Override
    protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 is inspected here; other codes are left to the Facebook callback
        // manager.
        if (requestCode == 1) {
            // Get token
            if (resultCode == Activity.RESULT_OK) {
                // After a successful registration the returned extra, read under the same key
                // onCreate uses, replaces sessionToken for later sign-ins.
                sessionToken = data.getStringExtra(new String(ConnectManager.decodeBytes(new int[]{ -1598159816, 1519975046, -60213592, -881294529, 1389530042, 210287158, -215181708 },new int[]{ 23, 3, 13, 10, 22, 13, 15  })));
            }
        }
    }

    /**
     * Sets up the request context, window and layout, reads the intent extras, binds the views,
     * wires every button, and finally applies the requested starting panel and the footer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // ForumRequest receives this activity as its context before any request can be made from
        // the listeners wired below.
        super.onCreate(savedInstanceState);

        // Set context for ForumRequest
        ForumRequest.setContext(this);

        // hide title bar
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // requestWindowFeature must come before setContentView, otherwise Android throws; the
        // system UI flag is set on the decor view afterwards.
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        // set the layout
        setContentView(LayoutIds.activityLogin);

        // Get intent variables
        Intent intent = getIntent();
        // Missing extras come back as null, so sessionToken, userEmail and referralCode can all be
        // null when the launching intent omits them.
        sessionToken = intent.getStringExtra(new String(ConnectManager.decodeBytes(new int[]{ -1598159816, 1519975046, -60213592, -881294529, 1389530042, 210287158, -215181708 },new int[]{ 23, 3, 13, 10, 22, 13, 15  })));
        userEmail = intent.getStringExtra(new String(ConnectManager.decodeBytes(new int[]{ -613655787, 1277543040, 1189521095, 871175419 },new int[]{ 6, 21, 20, 23 })));
        referralCode = intent.getStringExtra(new String(ConnectManager.decodeBytes(new int[]{ -1636461781, -976387238, -2051897780, 924948783, 755901333, 1844478329, 1824775368, 425991868 },new int[]{ 16, 18, 15, 20, 18, 21, 1, 22 })));

        // initialPanel changes only when the extra is present, so without it the default decoded
        // value stays in place.
        if(intent.hasExtra(new String(ConnectManager.decodeBytes(new int[]{ 971750064, 998656356, -1555141406, 474977188, 1818673428, 378342582, 1415482819, 413939688, -1450162173, -789377135, -1205973581, -198199353, 2044108529, -868593907 },new int[]{ 23, 23, 19, 3, 21, 20, 24, 7, 21, 11, 14, 7, 18, 15, })))) {
            initialPanel = intent.getStringExtra(new String(ConnectManager.decodeBytes(new int[]{ 971750064, 998656356, -1555141406, 474977188, 1818673428, 378342582, 1415482819, 413939688, -1450162173, -789377135, -1205973581, -198199353, 2044108529, -868593907 },new int[]{ 23, 23, 19, 3, 21, 20, 24, 7, 21, 11, 14, 7, 18, 15, })));
        }

        // Initialize views
        views = new LoginViews();
        // search all view
        if ( views.registerPanel==null ||  views.loginPanel==null || views.resendPanel==null || views.emailInput==null || views.signInButton==null || views.resendOtpButton==null){
            // Because views was just created, all its fields are null, so this lookup block runs
            // on every onCreate.
            views.resendPanel = findViewById(ViewIds.resendPanel);
            views.logoutPanel = findViewById(ViewIds.logoutPanel);
            views.bannedAccountPanel = findViewById(ViewIds.bannedAccountPanel);
            views.cancelButton = findViewById(ViewIds.cancelButton);
            views.registerPanel = findViewById(ViewIds.registerPanel);
            views.loginPanel = findViewById(ViewIds.loginPanel);
            views.emailInput = findViewById(ViewIds.emailInput);
            views.passwordInput = findViewById(ViewIds.passwordInput);
            views.signInButton = findViewById(ViewIds.signInButton);
            views.createAccountButton = findViewById(ViewIds.createAccountButton);
            views.backToLoginButton = findViewById(ViewIds.backToLoginButton);
            views.resendOtpButton = findViewById(ViewIds.resendOtpButton);
            views.imDoneButton = findViewById(ViewIds.imDoneButton);
            views.otpInput = findViewById(ViewIds.otpInput);
            views.sendResetLinkButton = findViewById(ViewIds.sendResetLinkButton);
            views.statusMessageView = findViewById(ViewIds.statusMessageView);
            views.forgotPasswordLink = findViewById(ViewIds.forgotPasswordLink);
        }
        // The listeners below use these activity fields, so they must be copied before any
        // listener is registered.
        emailInput = views.emailInput;
        passwordInput = views.passwordInput;
        signInButton = views.signInButton;
        createAccountButton = views.createAccountButton;
        backToLoginButton = views.backToLoginButton;
        resendOtpButton = views.resendOtpButton;
        cancelButton = views.cancelButton;
        forgotPasswordLink = views.forgotPasswordLink;
        statusMessageView = views.statusMessageView;
        imDoneButton = views.imDoneButton;
        otpInput = views.otpInput;
        sendResetLinkButton = views.sendResetLinkButton;

        // Facebook
        callbackManager = CallbackManager.Factory.create();
        // The Facebook button gets a read-permission list of two names decoded at run time before
        // any callback is registered.
        loginButton = findViewById(ViewIds.facebookLoginButton);
        List<String> perms = Arrays.asList(new String(ConnectManager.decodeBytes(new int[]{ -912003561, -1126909257, -980740221, 808898021, 1184578753, -1401472183, -1348197145, 428278129, -834394667, -1214577382, 1590538205, -1561119554, 910220894, 2026032843 },new int[]{5, 7, 18, 12, 20, 21, 23, 12, 21, 23, 17, 7, 23, 1 })), new String(ConnectManager.decodeBytes(new int[]{ -618074446, -1230869946, -868761271, -1753111465, -74723946 },new int[]{19, 23, 21, 10, 5 })));
        loginButton.setReadPermissions(perms);

        // Log out from facebook
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A still-valid Facebook token is logged out, so a returning user has to go through the
        // Facebook login flow again on this screen; an expired token is left alone.
        if(accessToken != null && !accessToken.isExpired()){
            LoginManager.getInstance().logOut();
        }

        // Facebook button stuff
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // After Facebook login succeeds, a Graph "me" request fetches the profile and its
                // callback starts the server login through loginAccount.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            // A null profile object reports a failure with a two-character reason
                            // decoded at run time and makes no server call.
                            if (object == null) {
                                // Invoke listener
                                if (ConnectManager.getInstance().getLoginListener() != null) {
                                    ConnectManager.getInstance().getLoginListener().isLoginFailed(new String(ConnectManager.decodeBytes(new int[]{ -1296713001, 1950559331 },new int[]{ 23, 1 })));
                                }
                                return;
                            }

                            // getString throws when a field is missing; the catch only prints, so
                            // no listener is told about that failure.
                            String userID = object.getString(new String(ConnectManager.decodeBytes(new int[]{ -1382831246, -1022411809, -682824269, -1612002633 },new int[]{ 3, 19, 5, 9 })));
                            String name = object.getString(new String(ConnectManager.decodeBytes(new int[]{ -1348833681, 979576505 },new int[]{ 14, 11 })));
                            String source = object.getString(new String(ConnectManager.decodeBytes(new int[]{ -1010985653, -436809175, 194541785, 1449345235, 697284108 },new int[]{ 10, 12, 14, 1, 7 })));
                            String empty_str = new String(ConnectManager.decodeBytes(new int[]{},new int[]{}));
                            System.out.println("PRINT FB SUCCESS " + name + " dan " + source
                                    + " dan " + empty_str);

                            // The Facebook route passes the activity's sessionToken as the auth
                            // token, the profile id as facebookId, the value decoded from empty
                            // arrays as google_id, then source, referralCode and userEmail.
                            loginAccount(sessionToken, name, userID, empty_str, source,
                                    referralCode, userEmail);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // The Graph request parameters hold a single key and value, both decoded at run
                // time, and must be set before executeAsync sends the request.
                Bundle parameters = new Bundle();
                parameters.putString(new String(ConnectManager.decodeBytes(new int[]{ 1657982342, -1976660703, -1467611558, -1955451491, -139050700, 1616278501 },new int[]{ 9, 5, 4, 5, 12, 8 })), new String(ConnectManager.decodeBytes(new int[]{ -990473995, 776771437, 291721932, -428897421, 1842023295, 512341331, -430697542, 1640064300, -1854515401, -1917802077, -962191920, -333796042, -1479501006, 307824181, -487561309, -1497052515, 1851703493, 1541136785, -139777381, 2022819045, -1771307380, 98460276, 256957139, -999109223, -28355673, 1393771077, 125557047, -1566173641, 2042671415 },new int[]{12, 13, 4, 3, 11, 10, 20, 11, 12, 21, 12, 5, 6, 17, 8, 9, 24, 2, 11, 1, 23, 8, 1, 16, 3, 11, 6, 12, 24 })));
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                // A cancelled Facebook login only prints; no listener is notified and the panels
                // do not change.
                System.out.println("PRINT FB CANCEL");
            }

            @Override
            public void onError(FacebookException exception) {
                // A Facebook error likewise only prints, without a listener call or Toast.
                System.out.println("PRINT FB ERROR");
            }
        });

        // Onclick for login button
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("PRINT onClick loginButton");
                // Both fields must be non-empty; the text is not trimmed, so a field holding only
                // spaces passes this check.
                if (!emailInput.getText().toString().isEmpty() && !passwordInput.getText().toString().isEmpty()) {
                    // signInButton passes the activity's sessionToken as the activation token that
                    // loginWithEmail places in its request.
                    loginWithEmail(sessionToken, emailInput.getText().toString(), passwordInput.getText().toString());
                } else {
                    Toast.makeText(LoginActivity.this, getString(StringIds.emptyFields), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Back to login button onclick
        backToLoginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Restarts this activity in a new task and clears the existing one, so the back
                // stack is emptied and a fresh instance reads the two extras set here.
                Intent intentSignIn = new Intent(LoginActivity.this, LoginActivity.class);
                intentSignIn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentSignIn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intentSignIn.putExtra(new String(ConnectManager.decodeBytes(new int[]{ -1636328247, -1667944254, 1634873990, 866702329 },new int[]{ 1, 1, 16, 9  })), new String(ConnectManager.decodeBytes(new int[]{ -1631642853, -924949753, -569166224, 771006826, 664029652, -1024381308 }, new int[]{6, 17, 4, 21, 2, 5})));
                // sessionToken is forwarded under the same key onCreate reads, so the new instance
                // keeps it.
                intentSignIn.putExtra(new String(ConnectManager.decodeBytes(new int[]{ -1598159816, 1519975046, -60213592, -881294529, 1389530042, 210287158, -215181708 },new int[]{ 23, 3, 13, 10, 22, 13, 15  })), sessionToken);
                startActivity(intentSignIn);
            }
        });

        // Hide the register option if requested
        boolean hideByDefault = false;
        // hideByDefault is false, so the register controls stay visible unless the extra
        // explicitly asks to hide them.
        hideRegister = intent.getBooleanExtra(new String(ConnectManager.decodeBytes(new int[]{ 234992316, -581436388, 1028353547, 2035096733, -1955440562, -1232552642, 299715620, -119378402, -1566945010, -1015095231, 57890006, -573717151, -1764519529, -296978254, -1366447413 },new int[]{ 21, 22, 8, 24, 6, 2, 18, 8, 2, 19, 19, 13, 2, 13, 21 })), hideByDefault);
        if(hideRegister == true) {
            // The "or" label is hidden together with the button so the layout does not show a
            // dangling separator.
            createAccountButton.setVisibility(View.GONE);
            TextView orLabel = findViewById(ViewIds.orLabel);
            orLabel.setVisibility(View.GONE);
        } else {
            createAccountButton.setVisibility(View.VISIBLE);
            TextView orLabel = findViewById(ViewIds.orLabel);
            orLabel.setVisibility(View.VISIBLE);
        }

        // Onclick for register button
        createAccountButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Go to register page
                Intent intentRegister = new Intent(LoginActivity.this, RegisterActivity.class);
                // The extras use the same keys onCreate reads, and request code 1 ties the
                // registration result back to onActivityResult.
                intentRegister.putExtra(new String(ConnectManager.decodeBytes(new int[]{ -1598159816, 1519975046, -60213592, -881294529, 1389530042, 210287158, -215181708 },new int[]{ 23, 3, 13, 10, 22, 13, 15  })), sessionToken);
                intentRegister.putExtra(new String(ConnectManager.decodeBytes(new int[]{ -613655787, 1277543040, 1189521095, 871175419 },new int[]{ 6, 21, 20, 23 })), userEmail);
                intentRegister.putExtra(new String(ConnectManager.decodeBytes(new int[]{ -1636461781, -976387238, -2051897780, 924948783, 755901333, 1844478329, 1824775368, 425991868 },new int[]{ 16, 18, 15, 20, 18, 21, 1, 22 })), referralCode);
                startActivityForResult(intentRegister, 1);
            }
        });

        // Onclick for "Resend Email" button
        resendOtpButton.setOnClickListener(new View.OnClickListener()
        {
            // The resend email is limited to once per 24 hours, measured from the timestamp stored
            // after the last successful send or email change.
            @Override
            public void onClick(View v) {
                // Get prefs
                prefs = getSharedPreferences(new String(ConnectManager.decodeBytes(new int[]{ 1482473649, 141080113, -144992136, -113535567, 427073942, -1237271725, -155777235, 478530472, -177294662, -1486457237 },new int[]{ 14, 16, 6, 11, 22, 20, 12, 10, 7, 4 })), MODE_PRIVATE);
                // The editor is taken up front, but nothing is written unless resendActivation
                // returns true.
                SharedPreferences.Editor prefsEditor = prefs.edit();
                // Current date
                Date currentDate  = new Date();
                // Check if key exists already
                if (prefs.contains(new String(ConnectManager.decodeBytes(new int[]{ -979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518 },new int[]{ 6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17 }))) &&
                        !prefs.getString(new String(ConnectManager.decodeBytes(new int[]{ -979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518 },new int[]{ 6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17 })), new String(ConnectManager.decodeBytes(new int[]{},new int[]{}))).isEmpty()) {
                    // Get the stored date first
                    String sDate = prefs.getString(new String(ConnectManager.decodeBytes(new int[]{ -979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518 },new int[]{ 6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17 })), new String(ConnectManager.decodeBytes(new int[]{},new int[]{})));
                    if(sDate.isEmpty())
                        return;
                    // Format date
                    SimpleDateFormat sdf = new SimpleDateFormat(new String(ConnectManager.decodeBytes(new int[]{ -1391156295, -1708563744, -607054479, -81773734, 1780650864, 1418153381, 127144804, 844120586, 1109350684, 2116851608, 352445442, -921165544, 1215110990, -1418038075, -38429863, -432130341, 1488438176, 1136238125, -838015030, -1862128548, 198680956, -2131486907, -159714485, 1514259643, 1592968002, -143017610, -1915340046, 255154250 },new int[]{ 18, 19, 10, 16, 6, 8, 6, 4, 6, 13, 5, 21, 24, 9, 6, 4, 4, 15, 9, 19, 19, 17, 16, 17, 17, 16, 1, 21 })), Locale.US);
                    // hours starts at -999, so a stored date that fails to parse keeps it negative
                    // and the handler falls through to sending again.
                    Date sentDate = null;
                    long hours = -999;
                    try {
                        sentDate = sdf.parse(sDate);
                        if (sentDate != null) {
                            // toHours truncates. Example: a send 23 hours 59 minutes ago gives 23,
                            // which still blocks; a stored time in the future gives a negative
                            // value, which allows a send.
                            hours = TimeUnit.MILLISECONDS.toHours(currentDate.getTime() - sentDate.getTime());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Allow sending once every 24 hours
                    if (hours >= 0 && hours < 24) {
                        // Show message that the user can't send yet
                        String msg = "";
                        // The wait message is the prefix, a separator, 24 minus hours, another
                        // separator, then the suffix. Example: a send 5 hours ago shows 19.
                        msg += getString(StringIds.resendWaitPrefix);
                        msg += new String(ConnectManager.decodeBytes(new int[]{ 1671604487 },new int[]{ 3 }));
                        msg += 24-hours;
                        msg += new String(ConnectManager.decodeBytes(new int[]{ 1671604487 },new int[]{ 3 }));
                        msg += getString(StringIds.resendWaitSuffix);
                        Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
                    } else {
                        // Send activation email
                        if (userId == 0 || activationCode.isEmpty())
                            return;
                        // The send needs a known userId and activationCode, which only a login
                        // reply sets; resendActivation waits for the server's reply, and only on
                        // true are the Toast and new timestamp produced.
                        if (!resendActivation(activationCode, userId))
                            return;
                        // Show dialog
                        Toast.makeText(LoginActivity.this, getString(StringIds.activationEmailSent), Toast.LENGTH_LONG).show();
                        // Store time when email was sent
                        prefsEditor.putString(new String(ConnectManager.decodeBytes(new int[]{ -979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518 },new int[]{ 6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17 })), currentDate.toString());
                        // The new timestamp starts the next 24-hour wait.
                        prefsEditor.apply();
                    }
                } else {
                    // No usable timestamp exists yet, so the send is attempted right away under
                    // the same guards as the other branch.
                    if (userId == 0 || activationCode.isEmpty())
                        return;
                    if (!resendActivation(activationCode, userId))
                        return;
                    // Show dialog
                    Toast.makeText(LoginActivity.this, getString(StringIds.activationEmailSent), Toast.LENGTH_LONG).show();
                    // Store time when email was sent
                    prefsEditor.putString(new String(ConnectManager.decodeBytes(new int[]{ -979821786, -971620567, 43835420, 787049104, 630629639, 1000672686, -828821300, -2102748564, 1135875222, -76004669, -418320783, 1926431518 },new int[]{ 6, 20, 14, 17, 2, 2, 21, 6, 19, 1, 5, 17 })), currentDate.toString());
                    // Stores the first timestamp, so later presses within 24 hours show the wait
                    // message.
                    prefsEditor.apply();
                }
            }
        });

        // Onclick for done button
        imDoneButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Uses the same arrays as showPanel's last test, so this button reveals
                // bannedAccountPanel.
                showPanel(new String(ConnectManager.decodeBytes(new int[]{ 747608239, -331662667, 1563794323, 2101583881, 78943199, -1355904858, 913919194, 1394000738, -630294301, 1324604201 },new int[]{ 17, 21, 6, 11, 15, 5, 1, 9, 22, 6 })));
            }
        });

        // Onclick for send reset link button
        sendResetLinkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The entered text is compared with the activationCode stored from the last login
                // reply before any request is made.
                String code = otpInput.getText().toString();
                if (code.isEmpty()) {
                    Toast.makeText(LoginActivity.this, getString(StringIds.emptyFields), Toast.LENGTH_SHORT).show();
                } else {
                    if (code.equals(activationCode)) {
                        // An entry equal to the stored activationCode is rejected locally, without
                        // contacting the server.
                        Toast.makeText(LoginActivity.this, getString(StringIds.sameEmail), Toast.LENGTH_SHORT).show();
                    } else {
                        // While userId is still 0 the press does nothing and shows no message.
                        if (userId != 0)
                            requestEmailChange(code, userId);
                    }
                }
            }
        });

        // Onclick for forgot link
        forgotPasswordLink.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Go to password page
                Intent intentPassword = new Intent(LoginActivity.this, PasswordActivity.class);
                // PasswordActivity gets sessionToken under the key loginWithEmail uses for the
                // activation token, a fixed decoded value, and userEmail.
                intentPassword.putExtra(new String(ConnectManager.decodeBytes(new int[]{ 1344636369, -436050163, 524210819, 28248761, 1575469770, 1898920053 },new int[]{ 10, 4, 9, 18, 1, 13 })), sessionToken);
                intentPassword.putExtra(new String(ConnectManager.decodeBytes(new int[]{ -373896952, 1701488637, -1676822074, 1250925923 },new int[]{ 18, 24, 10, 6 })), new String(ConnectManager.decodeBytes(new int[]{ -1847090519, -1092994198, 1259313732, 2074760853, 1824230765, 348629114, 1864952627, 275799643, 1630957711, -1723683338, 1731811416, 186440859, -1853206916 },new int[]{ 7, 17, 19, 4, 24, 20, 9, 16, 24, 18, 6, 14, 5 })));
                intentPassword.putExtra(new String(ConnectManager.decodeBytes(new int[]{ -613655787, 1277543040, 1189521095, 871175419 },new int[]{ 6, 21, 20, 23 })), userEmail);
                startActivity(intentPassword);
            }
        });

        // Onclick for cancel button
        cancelButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Closes the screen with no listener or report call, unlike the back key.
                finish();
            }
        });

        // Applied last so the requested panel overrides the visibility set by the layout; an empty
        // value leaves the layout as it is.
        if (!initialPanel.isEmpty()) {
            // Show requested panel
            showPanel(initialPanel);
        }

        // Footer text with the current year
        View mainFrame = findViewById(ViewIds.mainFrame);
        // The footer view is looked up inside mainFrame rather than across the whole window.
        TextView footerText = mainFrame.findViewById(ViewIds.footerText);
        // Get year
        Calendar rightNow = Calendar.getInstance();
        int year = rightNow.get(Calendar.YEAR);
        // The footer is a decoded prefix followed by the current year taken from Calendar.YEAR.
        footerText.setText(new String(ConnectManager.decodeBytes(new int[]{ -63328, -2776, -1020132339, 1749673967, 1217329983, 806921955, 549355637, -2028124239, -1332083940, -502156123, 1448540038, -1729756864, -154724094, -1749824338, 657501259, -776182986, -1493695348, 586481924, 315882627, -2000417788 },new int[]{ 10, 5, 12, 13, 13, 4, 24, 8, 23, 10, 20, 17, 3, 6, 16, 9, 21, 3, 20, 13 })) + year);
    }

    // Handle back press
    @Override
    public void onBackPressed() {
        // finish only schedules the activity to close, so the report call below still runs.
        finish();

        if(ConnectManager.getInstance().getReportHandler() != null) {
            // When a report handler is registered, it receives a fixed event string decoded at run
            // time.
            ConnectManager.getInstance().getReportHandler().report(new String(ConnectManager.decodeBytes(new int[]{ 2136352452, 1160698301, -1046542282, 1911043325, -1316103177 },new int[]{ 4, 2, 18, 7, 13 })));
        }
    }
}
