/*
 * Shows a screen with three actions for a signed-in user: open the report screen, open the
 * password screen, or send a contact request to the server. onCreate reads the user id and
 * username from the launching Intent and wires each button to forward them. The report and
 * password buttons pass them on as extras, while the resend button hands them to submitContact.
 * submitContact encrypts the pair with a fresh key and posts it through ForumRequest. On a success
 * status, the callback wipes stored preferences, marks ConnectManager as logged out and moves to
 * LoginActivity.
 */
package com.dratatec.ownconnectsdk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.ForumRequest;
import app.db.JsonCallback;
import app.db.LayoutIds;
import app.db.ViewIds;

public class ContactActivity extends AppCompatActivity {

    private Button reportButton, resendButton, passwordButton;

    /**
     * Back ends this screen with finish(), so control returns to whichever activity is below it on
     * the stack.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = getWindow().getDecorView();
        // SYSTEM_UI_FLAG_VISIBLE is 0, so this clears any hide or fullscreen flags and keeps the
        // status and navigation bars shown.
        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
        decorView.setSystemUiVisibility(uiOptions);

        setContentView(LayoutIds.activityContact);

        // Gives ForumRequest this activity as its context so the later request in submitContact
        // runs against this screen; PasswordActivity does the same in its own onCreate.
        ForumRequest.setContext(ContactActivity.this);

        final Intent intent = getIntent();
        // A missing user id extra yields -1, and a missing username yields null; both are
        // forwarded unchanged by every button below.
        final int userId = intent.getIntExtra(new String(ConnectManager.decodeBytes(new int[]{1571247104, 332116680, 1834333597, -297584921, -916041726, -416682508}, new int[]{18, 1, 18, 1, 12, 20})), -1);
        final String username = intent.getStringExtra(new String(ConnectManager.decodeBytes(new int[]{-283978997, 235341389, -911399982, 1523953597, 207251146, -1356784013}, new int[]{3, 12, 13, 10, 1, 21})));

        reportButton = findViewById(ViewIds.reportButton);
        resendButton = findViewById(ViewIds.resendButton);
        passwordButton = findViewById(ViewIds.passwordButton);

        // The report screen receives the same username and user id extras, under the same keys
        // read in onCreate.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContactActivity.this, ReportActivity.class);
                intent.putExtra(new String(ConnectManager.decodeBytes(new int[]{-283978997, 235341389, -911399982, 1523953597, 207251146, -1356784013}, new int[]{3, 12, 13, 10, 1, 21})), username);
                intent.putExtra(new String(ConnectManager.decodeBytes(new int[]{1571247104, 332116680, 1834333597, -297584921, -916041726, -416682508}, new int[]{18, 1, 18, 1, 12, 20})), userId);
                startActivity(intent);
            }
        });

        // Besides the username and user id, the password screen gets one more fixed string extra;
        // PasswordActivity reads its intent extras to choose which input section to show.
        passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ContactActivity.this, PasswordActivity.class);
                intent.putExtra(new String(ConnectManager.decodeBytes(new int[]{-283978997, 235341389, -911399982, 1523953597, 207251146, -1356784013}, new int[]{3, 12, 13, 10, 1, 21})), username);
                intent.putExtra(new String(ConnectManager.decodeBytes(new int[]{-1228026145, -681141046, -1600417954, 152523596}, new int[]{23, 1, 14, 12})), new String(ConnectManager.decodeBytes(new int[]{-193780070, 1526402916, 729168242, -1505875223, -564382543, 1852219883, -1100876742, -1905236241, 965534081}, new int[]{20, 11, 19, 1, 7, 9, 16, 21, 23})));
                intent.putExtra(new String(ConnectManager.decodeBytes(new int[]{1571247104, 332116680, 1834333597, -297584921, -916041726, -416682508}, new int[]{18, 1, 18, 1, 12, 20})), userId);
                startActivity(intent);
            }
        });

        // Unlike the other two buttons, resend opens no new screen and sends the request from
        // here.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitContact(username, userId);
            }
        });
    }

    /**
     * Builds a one-element JSON array holding an object with the username and user id, encrypts
     * its text form, and posts the result. For username "alice" and id 42, the plain text is one
     * array containing one object with those two values. The reply is decrypted with the key it
     * carries. Status 1 logs the user out, and status 0 reports the server's message.
     */
    public void submitContact(final String username, final int userId) {
        //generate plain text
        JSONArray plainTextJSArr = new JSONArray();
        JSONObject plainTextJSObj = new JSONObject();
        try {
            // If either put throws, the catch below skips plainTextJSArr.put, so an empty array
            // "[]" is encrypted and sent instead.
            plainTextJSObj.put(
                    new String(ConnectManager.decodeBytes(new int[]{-283978997, 235341389, -911399982, 1523953597, 207251146, -1356784013}, new int[]{3, 12, 13, 10, 1, 21})),
                    username
            );
            plainTextJSObj.put(
                    new String(ConnectManager.decodeBytes(new int[]{1571247104, 332116680, 1834333597, -297584921, -916041726, -416682508}, new int[]{18, 1, 18, 1, 12, 20})),
                    userId
            );
            plainTextJSArr.put(plainTextJSObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //generate key and encrypt
        String key = ConnectManager.getInstance().randomString(25);
        String cipherText = ConnectManager.getInstance().encryptPayload(plainTextJSArr.toString(), key);

        String methodName = new String(ConnectManager.decodeBytes(new int[]{1853039615, -2049282613, -160973260, 886904668, 444356905, 1713784554, 1986183399, 1743113258, 122051646, -575401990, 1975007893}, new int[]{21, 14, 16, 17, 19, 24, 20, 13, 6, 15, 15}));
        // The method name is appended directly to baseUrl with no separator added here.
        String url = ForumRequest.baseUrl + methodName;
        // paramNames and paramValues are parallel arrays: index 0 pairs the first name with
        // cipherText, and index 1 pairs the second with key.
        String[] paramNames = {
                new String(ConnectManager.decodeBytes(new int[]{1758590676, 1194665666, -537358856, -287558116}, new int[]{1, 20, 5, 17})),
                new String(ConnectManager.decodeBytes(new int[]{1864038073}, new int[]{14}))
        };
        String[] paramValues = {
                cipherText,
                key
        };

        ForumRequest.postAsync(new JsonCallback() {
            @Override
            public void onResponse(JSONArray jsonArray) throws JSONException {
                // The reply mirrors the request, with ciphertext at index 0 and its key at index
                // 1. A shorter array makes getString throw JSONException out of onResponse, since
                // this callback has no one-element error check.
                String key = jsonArray.getString(1);
                String cipherText = jsonArray.getString(0);
                String plainText = ConnectManager.getInstance().decryptPayload(cipherText, key);

                JSONArray responseArr = new JSONArray(plainText);
                // The decrypted payload is itself a JSON array whose first element is the status.
                // Statuses other than 0 and 1 fall through and do nothing.
                int status = responseArr.getInt(0);
                if (status == 1) {
                    // When prefs is null the stored-data wipe is skipped, but the in-memory logout
                    // below still happens. clear() plus apply() removes every entry and writes
                    // asynchronously.
                    if (ConnectManager.prefs != null) {
                        SharedPreferences.Editor editor = ConnectManager.prefs.edit();
                        editor.clear();
                        editor.apply();
                    }

                    // Login state is reset before onLogout runs, so the listener sees the user as
                    // logged out; -1 is the same "no user" value used as the extra default above.
                    ConnectManager.loggedIn = false;
                    ConnectManager.userId = -1;
                    ConnectManager.getInstance().playerNameListener.onLogout();

                    String message = ConnectManager.getInstance().getMessage(new String(ConnectManager.decodeBytes(new int[]{146787725, -1015090987, -870915890, 938141946, 271482572, 1080869877, 1613960971, -168794779, 249122392, -1067228463, -888666476, -734843441, 1850940012, 1370891733}, new int[]{5, 19, 1, 23, 1, 13, 11, 8, 5, 1, 19, 2, 6, 15})));
                    Toast.makeText(ContactActivity.this, message, Toast.LENGTH_SHORT).show();
                    // finish() only schedules this activity's end, so the startActivity below
                    // still works with this context and LoginActivity takes this screen's place.
                    finish();

                    Intent intent = new Intent(ContactActivity.this, LoginActivity.class);
                    intent.putExtra(new String(ConnectManager.decodeBytes(new int[]{1579761971, 2093285747, 1649160397, -1762937280, -32082793, 1191311913, -1770833897}, new int[]{8, 12, 19, 1, 1, 3, 22})), username);
                    startActivity(intent);
                } else if (status == 0) {
                    // The listener gets the server's raw message, while the toast shows the text
                    // getMessage maps it to.
                    String message = responseArr.getString(1);
                    ConnectManager.getInstance().playerNameListener.onError(message);

                    //get messages
                    message = ConnectManager.getInstance().getMessage(message);
                    Toast.makeText(ContactActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        }, url, paramNames, paramValues);
    }
}
