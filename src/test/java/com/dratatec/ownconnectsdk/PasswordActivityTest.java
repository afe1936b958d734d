/*
 * Tests PasswordActivity in both of its modes. From the login screen's forgot-password link, it
 * shows the code layout and sends a code. From the contact screen's password button, it shows the
 * password layout and changes the password. Both run against a local AccountServer. hash
 * recomputes the digest the screen sends, so the tests can check that requests hold hashes and not
 * plain passwords.
 */
package com.dratatec.ownconnectsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dratatec.ownengine.sdk.ownconnectsdk.OwnConWrapper;
import com.dratatec.testing.Game;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.db.ForumRequest;
import app.db.StringIds;
import app.db.ViewIds;
import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {
    private AccountServer server;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
        ForumRequest.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The password screen as the contact screen's password button opens it. */
    private static PasswordActivity openFromContact() {
        // Goes through ContactActivityTest's helpers, so the intent carries player 7, "nina", as
        // the contact screen passes it on.
        Intent intent = ContactActivityTest.click(ContactActivityTest.open(), ViewIds.passwordButton);
        return Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
    }

    private static void type(PasswordActivity screen, String oldPass, String newPass, String confirm) {
        ((EditText) screen.findViewById(ViewIds.oldPasswordField)).setText(oldPass);
        ((EditText) screen.findViewById(ViewIds.newPasswordField)).setText(newPass);
        ((EditText) screen.findViewById(ViewIds.confirmPasswordField)).setText(confirm);
        // Fills all three fields and then clicks, so each call is exactly one attempt.
        screen.findViewById(ViewIds.changePasswordButton).performClick();
    }

    /** The hex digest the screen sends, with the algorithm the screen names. */
    private static String hash(String text) throws Exception {
        byte[] d = MessageDigest.getInstance(ConnectManager.decodeBytes(new int[]{-928603701, -517908475, -93919190, 1834716763, -1972924274, 839530683, 1560389338}, new int[]{17, 18, 5, 1, 17, 8, 11})).digest(text.getBytes());
        // BigInteger(1, d) reads the digest as a positive number, and %0Nx pads to two hex digits
        // per byte so leading zeros survive; a 16-byte digest gives "%032x".
        return String.format("%0" + d.length * 2 + "x", new BigInteger(1, d));
    }

    @Test
    public void forgotPasswordSendsTheCodeAndReturnsToLogin() throws Exception {
        Game.launch();
        // The name passed here, "nina", is what the code request must carry and what the login
        // screen gets back.
        OwnConWrapper.getInstance().openLogin("nina", "", "", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        login.findViewById(ViewIds.forgotPasswordLink).performClick();
        PasswordActivity screen = Robolectric.buildActivity(PasswordActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.codeLayout).getVisibility());
        // Opened from login, only the code layout is visible.
        assertEquals(View.GONE, screen.findViewById(ViewIds.passwordLayout).getVisibility());

        screen.findViewById(ViewIds.sendCodeButton).performClick();
        // An empty code is refused by the screen with a toast and sends nothing.
        assertEquals(screen.getString(StringIds.fieldEmpty), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(ViewIds.codeField)).setText("482913");
        server.reply("[1]");
        screen.findViewById(ViewIds.sendCodeButton).performClick();
        String sent = server.takeRequest(5000).json;
        // The reply arrives off the click, so the looper runs until the verified toast shows.
        Game.idleUntil(() -> screen.getString(StringIds.codeVerified).equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(sent.contains("\"482913\"") && sent.contains("\"nina\""));
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
        // Success reopens login in a fresh task; some extra carries the name, whatever its key.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        assertTrue(back.getExtras().keySet().stream().anyMatch(k -> "nina".equals(back.getExtras().get(k))));
    }

    @Test
    public void changePasswordSendsBothHashesAndStoresTheNewOne() throws Exception {
        PasswordActivity screen = openFromContact();
        // Opened from the contact screen, the password layout is visible.
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.passwordLayout).getVisibility());
        server.reply("[1]");

        type(screen, "oldsecret", "newsecret", "newsecret");
        String sent = server.takeRequest(5000).json;
        Game.idleUntil(screen::isFinishing);

        assertTrue(sent.contains("\"" + hash("oldsecret") + "\"") && sent.contains("\"" + hash("newsecret") + "\""));
        // Both plain passwords end in "secret", so no JSON string in the request ends that way.
        assertFalse(sent.contains("secret\""));
        // On success the new hash is also kept in prefs.
        assertTrue(ConnectManager.prefs.getAll().containsValue(hash("newsecret")));
        assertEquals(screen.getString(StringIds.passwordChanged), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invalidPasswordsAreRefusedWithTheirMessageAndARefusalKeepsTheScreen() throws Exception {
        PasswordActivity screen = openFromContact();
        // Rows are old, new, confirm and expected message. The mismatch row differs only in case,
        // "old12" has 5 characters, and the 27-character new password is refused while the
        // 26-character one below passes.
        String[][] cases = {
                {"", "newsecret", "newsecret", screen.getString(StringIds.fieldEmpty)},
                {"oldsecret", "newsecret", "newsecreT", screen.getString(StringIds.passwordMismatch)},
                {"old12", "newsecret", "newsecret", screen.getString(StringIds.passwordTooShort)},
                {"oldsecret", "n23456789012345678901234567", "n23456789012345678901234567", screen.getString(StringIds.passwordTooLong)},
        };
        for (String[] c : cases) {
            type(screen, c[0], c[1], c[2]);
            // c[1] labels the case that fails.
            assertEquals(c[1], c[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the four refused attempts reached the server.
        assertNull(server.takeRequest(300));

        server.reply("[0,\"E17\"]");
        type(screen, "oldsecret", "n2345678901234567890123456", "n2345678901234567890123456");
        server.takeRequest(5000);
        // Four local refusals plus the server's, so the wait ends at cases.length + 1 = 5 toasts.
        Game.idleUntil(() -> ShadowToast.shownToastCount() == cases.length + 1);
        assertFalse(screen.isFinishing());
        // A refusal does not store the new hash, and the screen stays open.
        assertFalse(ConnectManager.prefs.getAll().containsValue(hash("n2345678901234567890123456")));
    }
}
