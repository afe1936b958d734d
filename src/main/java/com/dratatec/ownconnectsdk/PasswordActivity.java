/*
 * Runs two account-recovery steps selected by an action string from the launching Intent:
 * verifying an emailed-style code, or changing a password. onCreate copies the user id, action and
 * account key into fields and shows only the section matching the action. It validates input
 * locally before calling verifyCode or submitPassword. Both methods put one JSON object in an
 * array, encrypt it with a fresh 25-character key, and post ciphertext plus key through
 * ForumRequest. Replies are either a single error string or a ciphertext/key pair decrypting to a
 * status array. A successful change saves the new password's digest and closes the screen, while a
 * verified code restarts the task at LoginActivity.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.ForumRequest;
import app.db.JsonCallback;
import app.db.LayoutIds;
import app.db.StringIds;
import app.db.ViewIds;

public class PasswordActivity extends Activity {

    private EditText codeField, oldPasswordField, newPasswordField, confirmPasswordField;
    private Button sendCodeButton, changePasswordButton;
    /**
     * Set once in onCreate and read by both request methods. userId is held as a String and goes
     * into the JSON payloads as a string.
     */
    private String userId, action, accountKey;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Request calls made later from this screen's callbacks use this activity as
        // ForumRequest's context.
        ForumRequest.setContext(PasswordActivity.this);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
        decorView.setSystemUiVisibility(uiOptions);

        setContentView(LayoutIds.activityPassword);

        //layout
        codeField = findViewById(ViewIds.codeField);
        oldPasswordField = findViewById(ViewIds.oldPasswordField);
        newPasswordField = findViewById(ViewIds.newPasswordField);
        confirmPasswordField = findViewById(ViewIds.confirmPasswordField);
        sendCodeButton = findViewById(ViewIds.sendCodeButton);
        changePasswordButton = findViewById(ViewIds.changePasswordButton);

        Intent intent = getIntent();
        userId = intent.getStringExtra(new String(ConnectManager.decodeBytes(new int[]{1277861506, 1893480214, -598920477, 1802181374, -1243559373, 21470133}, new int[]{21, 14, 13, 24, 9, 12})));
        action = intent.getStringExtra(new String(ConnectManager.decodeBytes(new int[]{1843873929, 878269381, -723653404, -1683213133}, new int[]{24, 14, 17, 19})));
        accountKey = intent.getStringExtra(new String(ConnectManager.decodeBytes(new int[]{476893350, 517264136, 474735475, -1393438991}, new int[]{16, 3, 3, 21})));
        // The integer code is read only when action equals the same string that makes
        // showModeLayout show the password section; in any other mode actionCode is -1. It is a
        // local captured by the change-password listener, not a field.
        int actionCode = (action.equals(new String(ConnectManager.decodeBytes(new int[]{-1666113739, -377103438, -1916010189, 554363296, 1810248865, -1829598912, 1632991305, -136527158, 1921363687}, new int[]{10, 18, 21, 9, 7, 2, 24, 14, 1})))) ? intent.getIntExtra(new String(ConnectManager.decodeBytes(new int[]{-1823545342, 1113898578, 1909806409, -1185467128, -111125814, -842278197}, new int[]{19, 16, 6, 12, 1, 18})), -1) : -1;

        // Runs before the listeners are attached, so the screen opens with only the section for
        // this mode visible.
        showModeLayout(action);

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeField.getText().toString();
                // Only a completely empty code is rejected here; any other text, including spaces,
                // is sent to the server unchanged.
                if (code.isEmpty()) {
                    Toast.makeText(PasswordActivity.this, getString(StringIds.fieldEmpty), Toast.LENGTH_SHORT).show();
                } else {
                    verifyCode(code);
                }
            }
        });

        changePasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = oldPasswordField.getText().toString();
                String newPassword = newPasswordField.getText().toString();
                String confirmPassword = confirmPasswordField.getText().toString();

                // Checks run in this order: all three fields nonempty, new equals confirm, then
                // old and new each 6 to 26 characters inclusive. For example, old "abc12" (5
                // characters) gives the too-short toast, and old "abc123" with new "secret"
                // passes. Confirm needs no separate length check because it equals new.
                if (!oldPassword.isEmpty() && !newPassword.isEmpty() && !confirmPassword.isEmpty()) {
                    if (!newPassword.equals(confirmPassword)) {
                        Toast.makeText(PasswordActivity.this, getString(StringIds.passwordMismatch), Toast.LENGTH_SHORT).show();
                    } else {
                        if (oldPassword.length() < 6 || newPassword.length() < 6) {
                            Toast.makeText(PasswordActivity.this, getString(StringIds.passwordTooShort), Toast.LENGTH_SHORT).show();
                        } else if (oldPassword.length() > 26 || newPassword.length() > 26) {
                            Toast.makeText(PasswordActivity.this, getString(StringIds.passwordTooLong), Toast.LENGTH_SHORT).show();
                        } else {
                            submitPassword(actionCode, oldPassword, newPassword);
                        }
                    }
                } else {
                    Toast.makeText(PasswordActivity.this, getString(StringIds.fieldEmpty), Toast.LENGTH_SHORT).show();
                }
            }
        });

        View footerLayout = findViewById(ViewIds.footerLayout);
        TextView footerText = footerLayout.findViewById(ViewIds.footerText);
        // The footer is a fixed prefix with the device calendar's current year appended by string
        // concatenation, so it changes each year without any resource update.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        String footer = new String(ConnectManager.decodeBytes(new int[]{-7998263, -11311644, 1930499649, 705202660, -1759022113, -1795949708, 271453690, -1348211347, -126926460, 611343171, -2132218692, -1553044559, 1511700739, -431328891, 1622344333, -155367027, 58117195, -1410234334, -1950590392, 998015926}, new int[]{17, 17, 1, 5, 12, 3, 23, 15, 2, 6, 5, 13, 3, 21, 12, 3, 20, 6, 9, 10})) + year;
        footerText.setText(footer);
    }

    /**
     * Hashes both passwords with one MessageDigest algorithm and turns each digest into lowercase
     * hex. Only these hex strings, not the raw passwords, go into the payload with userId, the
     * action code and accountKey. The int parameter named action shadows the String field of the
     * same name, so the payload carries the number passed from onCreate.
     */
    private void submitPassword(final int action, final String oldPass, final String newPass) {
        String s = new String(ConnectManager.decodeBytes(new int[]{}, new int[]{}));
        MessageDigest md, md2;
        try {
            md = MessageDigest.getInstance(new String(ConnectManager.decodeBytes(new int[]{-928603701, -517908475, -93919190, 1834716763, -1972924274, 839530683, 1560389338}, new int[]{17, 18, 5, 1, 17, 8, 11})));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            md = null;
        }
        // String.getBytes() uses the platform default charset, which is UTF-8 on Android, so
        // non-ASCII passwords hash by their UTF-8 bytes.
        md.update(newPass.getBytes());
        byte byteData[] = md.digest();

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < byteData.length; i++) {
            // (b & 0xff) maps the signed byte to 0..255, and adding 0x100 gives 256..511, which
            // always prints as three hex digits. substring(1) drops the leading 1, leaving a
            // zero-padded pair: byte 0x0A gives 266, "10a", "0a", and byte -1 gives 511, "1ff",
            // "ff".
            sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
        }
        // The hex string is twice as long as the digest in bytes, since each byte becomes exactly
        // two characters.
        String newPassResult = sb.toString();

        s = new String(ConnectManager.decodeBytes(new int[]{}, new int[]{}));
        try {
            // A second digest instance hashes the old password with the same algorithm and the
            // same hex encoding, so server-side comparisons see matching formats.
            md2 = MessageDigest.getInstance(new String(ConnectManager.decodeBytes(new int[]{-928603701, -517908475, -93919190, 1834716763, -1972924274, 839530683, 1560389338}, new int[]{17, 18, 5, 1, 17, 8, 11})));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            md2 = null;
        }
        md2.update(oldPass.getBytes());
        byte byteData2[] = md2.digest();

        sb = new StringBuffer();
        for (int i = 0; i < byteData2.length; i++) {
            sb.append(Integer.toString((byteData2[i] & 0xff) + 0x100, 16).substring(1));
        }
        String oldPassResult = sb.toString();

        //generate plain text
        String methodName = new String(ConnectManager.decodeBytes(new int[]{-892897890, -715060606, -261205880, 1323852572, -962283097, 1339705884, -1240299762, 969861762, -1952693391, -1682220379, -1287012479, 1491400522, -1833754475, -960999238, -1600571968, 1748220686, -1375145045}, new int[]{2, 16, 16, 17, 2, 5, 20, 23, 19, 19, 10, 17, 11, 2, 2, 24, 21}));
        String url = ForumRequest.baseUrl + methodName;
        JSONArray plainTextJSArr = new JSONArray();
        JSONObject plainTextJSObj = new JSONObject();
        // If any put throws, the array stays empty and "[]" is what gets encrypted and posted.
        try {
            plainTextJSObj.put(
                    new String(ConnectManager.decodeBytes(new int[]{1277861506, 1893480214, -598920477, 1802181374, -1243559373, 21470133}, new int[]{21, 14, 13, 24, 9, 12})),
                    userId
            );
            plainTextJSObj.put(
                    new String(ConnectManager.decodeBytes(new int[]{-1823545342, 1113898578, 1909806409, -1185467128, -111125814, -842278197}, new int[]{19, 16, 6, 12, 1, 18})),
                    Integer.valueOf(action)
            );
            plainTextJSObj.put(
                    new String(ConnectManager.decodeBytes(new int[]{853558963, -2108001527, -2026028595, -963949105, -844033698, 1228976337, 767462207, -1084013025}, new int[]{17, 3, 2, 2, 18, 7, 21, 4})),
                    oldPassResult
            );
            plainTextJSObj.put(
                    new String(ConnectManager.decodeBytes(new int[]{-2029380118, -664067110, -831116367, 468612562, 382486722, -1330726092, 1313707892, 1439513324}, new int[]{20, 22, 21, 13, 13, 23, 21, 7})),
                    newPassResult
            );
            plainTextJSObj.put(
                    new String(ConnectManager.decodeBytes(new int[]{476893350, 517264136, 474735475, -1393438991}, new int[]{16, 3, 3, 21})),
                    accountKey
            );
            plainTextJSArr.put(plainTextJSObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //generate key and encrypt
        String key = ConnectManager.getInstance().randomString(25);
        // The key is sent alongside the ciphertext in the same request, as the value paired with
        // the second parameter name.
        String cipherText = ConnectManager.getInstance().encryptPayload(plainTextJSArr.toString(), key);

        String[] paramNames = {
                new String(ConnectManager.decodeBytes(new int[]{-1496638839, 816637515, 468169163, 921479637}, new int[]{6, 9, 22, 20})),
                new String(ConnectManager.decodeBytes(new int[]{-155861764}, new int[]{20}))
        };
        String[] paramValues = {
                cipherText,
                key
        };
        // The callback captures the new password's hex digest, not the typed text, for saving on
        // success.
        final String finalNewPass = newPassResult;

        ForumRequest.postAsync(new JsonCallback() {
            @Override
            public void onResponse(JSONArray jsonArray) throws JSONException {
                // A one-element reply is a plain error string shown as is; otherwise element 0 is
                // ciphertext and element 1 its key.
                if (jsonArray.length() == 1) {
                    String errorMessage = jsonArray.getString(0);
                    Toast.makeText(PasswordActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    String key = jsonArray.getString(1);
                    String cipherText = jsonArray.getString(0);
                    String plainText = ConnectManager.getInstance().decryptPayload(cipherText, key);

                    JSONArray responseArr = new JSONArray(plainText);
                    // Writes the decrypted response array to standard output, which on Android
                    // goes to logcat.
                    System.out.println("PRINT OUTPUT GANTIPASS " + responseArr.toString());

                    int status = responseArr.getInt(0);
                    // Status 0 carries a message code at index 1, translated through getMessage
                    // before display. Status 1 means the change succeeded, and any other status is
                    // ignored.
                    if (status == 0) {
                        String message = responseArr.getString(1);
                        message = ConnectManager.getInstance().getMessage(message);
                        Toast.makeText(PasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else if (status == 1) {
                        // Mode 0 is Context.MODE_PRIVATE; the new digest replaces whatever was
                        // stored under that key, and apply() writes asynchronously.
                        SharedPreferences.Editor editor = getSharedPreferences(new String(ConnectManager.decodeBytes(new int[]{2120732279, 2127055683, 819848941, -595528431, 1736436900, -1541839647, -687373935, -1267595697, 26629260, 885790341}, new int[]{5, 3, 23, 22, 5, 8, 20, 16, 18, 17})), 0).edit();
                        editor.putString(new String(ConnectManager.decodeBytes(new int[]{129513414, 144857207, 2000318010, 778927283, 1963957731, -1729512195, -1612917867, -1114564838}, new int[]{15, 6, 20, 21, 6, 10, 3, 18})), finalNewPass);
                        editor.apply();

                        Toast.makeText(PasswordActivity.this, getString(StringIds.passwordChanged), Toast.LENGTH_SHORT).show();
                        // The screen closes only on success; on an error it stays open so the user
                        // can correct the fields.
                        finish();
                    }
                }
            }
        }, url, paramNames, paramValues);
    }

    /**
     * Sends the entered code with userId and accountKey using the same encrypt-and-post scheme as
     * submitPassword. The reply is handled the same way: a one-element array is an error string,
     * otherwise it is decrypted to a status array. Status 1 restarts the task at LoginActivity.
     */
    private void verifyCode(final String code) {
        String methodName = new String(ConnectManager.decodeBytes(new int[]{-110704178, -827272288, 2037856274, 592194151, 1469289499, 1927796816, -831865433, -1014746905, -910466595, 908670921, 730962047, 990745304, -1024479805, 470339631, -509908159, 1392809733}, new int[]{12, 21, 7, 13, 6, 6, 21, 1, 2, 7, 19, 10, 20, 22, 3, 4}));
        String url = ForumRequest.baseUrl + methodName;
        JSONArray plainTextJSArr = new JSONArray();
        JSONObject plainTextJSObj = new JSONObject();
        try {
            plainTextJSObj.put(
                    new String(ConnectManager.decodeBytes(new int[]{-305810743, 409822362, -971055738, -1087149752, -1236345425}, new int[]{7, 16, 2, 8, 23})),
                    code
            );
            plainTextJSObj.put(
                    new String(ConnectManager.decodeBytes(new int[]{1277861506, 1893480214, -598920477, 1802181374, -1243559373, 21470133}, new int[]{21, 14, 13, 24, 9, 12})),
                    userId
            );
            plainTextJSObj.put(
                    new String(ConnectManager.decodeBytes(new int[]{476893350, 517264136, 474735475, -1393438991}, new int[]{16, 3, 3, 21})),
                    accountKey
            );
            plainTextJSArr.put(plainTextJSObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //generate key and encrypt
        String key = ConnectManager.getInstance().randomString(25);
        // Each call makes its own 25-character key, so two verifications never share one.
        String cipherText = ConnectManager.getInstance().encryptPayload(plainTextJSArr.toString(), key);

        String[] paramNames = {
                new String(ConnectManager.decodeBytes(new int[]{-1496638839, 816637515, 468169163, 921479637}, new int[]{6, 9, 22, 20})),
                new String(ConnectManager.decodeBytes(new int[]{-155861764}, new int[]{20}))
        };
        String[] paramValues = {
                cipherText,
                key
        };

        ForumRequest.postAsync(new JsonCallback() {
            @Override
            public void onResponse(JSONArray jsonArray) throws JSONException {
                if (jsonArray.length() == 1) {
                    String errorMessage = jsonArray.getString(0);
                    Toast.makeText(PasswordActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                } else {
                    String key = jsonArray.getString(1);
                    String cipherText = jsonArray.getString(0);
                    String plainText = ConnectManager.getInstance().decryptPayload(cipherText, key);

                    JSONArray responseArr = new JSONArray(plainText);
                    System.out.println("PRINT OUTPUT SENDLUPAPASS " + responseArr.toString());
                    int status = responseArr.getInt(0);
                    if (status == 0) {
                        String message = responseArr.getString(1);
                        message = ConnectManager.getInstance().getMessage(message);
                        Toast.makeText(PasswordActivity.this, message, Toast.LENGTH_SHORT).show();
                    } else if (status == 1) {
                        Toast.makeText(PasswordActivity.this, getString(StringIds.codeVerified), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(PasswordActivity.this, LoginActivity.class);
                        // NEW_TASK together with CLEAR_TASK empties the current task first, so
                        // LoginActivity becomes its only activity and Back cannot return here.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // The String user id read in onCreate is forwarded to the login screen
                        // under its own extra key.
                        intent.putExtra(new String(ConnectManager.decodeBytes(new int[]{1666875906, -1185898975, 193442450, -1339947969, 1519789351, 72858516, 932492247}, new int[]{9, 16, 1, 12, 17, 20, 9})), userId);
                        startActivity(intent);
                    }
                }
            }
        }, url, paramNames, paramValues);
    }

    /**
     * Hides both sections, then shows the code section or the password section depending on which
     * of two fixed strings the action equals. Any other action leaves both input sections hidden,
     * so neither button can be reached.
     */
    private void showModeLayout(String action) {
        LinearLayout codeLayout = findViewById(ViewIds.codeLayout);
        LinearLayout passLayout = findViewById(ViewIds.passwordLayout);

        codeLayout.setVisibility(View.GONE);
        passLayout.setVisibility(View.GONE);

        if (action.equals(new String(ConnectManager.decodeBytes(new int[]{2022225455, 1050307948, 2060851543, -957532225, 477851014, -1991495455, 1966446815, -741469833, -70950598, 2031656974, -123488737, 1301329712, -1995321392}, new int[]{13, 8, 12, 13, 5, 16, 24, 13, 8, 9, 4, 4, 10})))) {
            codeLayout.setVisibility(View.VISIBLE);
        } else if (action.equals(new String(ConnectManager.decodeBytes(new int[]{-1666113739, -377103438, -1916010189, 554363296, 1810248865, -1829598912, 1632991305, -136527158, 1921363687}, new int[]{10, 18, 21, 9, 7, 2, 24, 14, 1})))) {
            passLayout.setVisibility(View.VISIBLE);
        }
    }
}
