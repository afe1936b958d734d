/*
 * Tests for ContactActivity, opened directly with a player id and name in its extras, against a
 * local AccountServer whose base URL goes into ForumRequest before each test. The resend button
 * posts a request to that server. Each test scripts the reply, reads back the JSON the screen
 * sent, then idles until the screen finishes or reports an error. open and click are static so
 * that PasswordActivityTest can reuse them to reach the password screen.
 */
package com.dratatec.ownconnectsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dratatec.ownengine.sdk.ownconnectsdk.OwnConWrapper;
import com.dratatec.testing.Game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.ForumRequest;
import app.db.PlayerNameListener;
import app.db.ViewIds;
import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {
    /** The extras the screen reads, named as the screen names them. */
    static final String USER_ID = ConnectManager.decodeBytes(new int[]{1571247104, 332116680, 1834333597, -297584921, -916041726, -416682508}, new int[]{18, 1, 18, 1, 12, 20});
    static final String USER_NAME = ConnectManager.decodeBytes(new int[]{-283978997, 235341389, -911399982, 1523953597, 207251146, -1356784013}, new int[]{3, 12, 13, 10, 1, 21});

    /**
     * A new server per test, started in startServer and stopped in stopServer.
     */
    private AccountServer server;

    /** Starts the game, then the contact screen for player 7, "nina" (no screen of the program opens it). */
    static ContactActivity open() {
        Game.launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class)
                .putExtra(USER_ID, 7).putExtra(USER_NAME, "nina");
        // setup() drives create, start and resume, so the screen's views exist when open returns.
        return Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
    }

    /** Clicks a button and returns the screen it started. */
    static Intent click(ContactActivity contact, int button) {
        contact.findViewById(button).performClick();
        // getNextStartedActivity removes the intent from the application's queue, so each call
        // yields the next started screen, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
        // baseUrl is static, so it is set before every test to point each request at this test's
        // server.
        ForumRequest.baseUrl = server.baseUrl();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void contactRequestLogsOutAndReopensLogin() throws Exception {
        ContactActivity contact = open();
        // Stored account data, a logged-in flag and a user id are seeded so the test can watch the
        // logout clear them.
        ConnectManager.prefs.edit().putString("stored", "account").commit();
        ConnectManager.loggedIn = true;
        ConnectManager.userId = 7;
        // The reply is queued before the click so it is waiting when the request arrives; the
        // tests use 1 as the first element for success and 0 for a refusal.
        server.reply("[1]");

        contact.findViewById(ViewIds.resendButton).performClick();
        // takeRequest waits up to 5000 ms. The body is a JSON array whose first object carries the
        // player under the same keys as the screen's extras.
        JSONObject sent = new JSONArray(server.takeRequest(5000).json).getJSONObject(0);
        // The reply is handled off the click, so the looper is run until the screen finishes.
        Game.idleUntil(contact::isFinishing);

        assertEquals(7, sent.getInt(USER_ID));
        assertEquals("nina", sent.getString(USER_NAME));
        // After the logout, the listener is the wrapper's singleton again.
        assertSame(OwnConWrapper.getInstance(), ConnectManager.getInstance().playerNameListener);
        assertTrue(ConnectManager.prefs.getAll().isEmpty());
        assertFalse(ConnectManager.loggedIn);
        // -1 is the user id the logout leaves behind.
        assertEquals(-1, ConnectManager.userId);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent's key for the name isn't fixed here, so the test only checks that some
        // extra carries "nina".
        assertTrue(login.getExtras().keySet().stream().anyMatch(k -> "nina".equals(login.getExtras().get(k))));
    }

    @Test
    public void failedContactRequestReportsTheErrorAndStays() throws Exception {
        ContactActivity contact = open();
        ConnectManager.userId = 7;
        List<String> errors = new ArrayList<>();
        // The listener records each callback, so a logout can be told apart from an error.
        ConnectManager.getInstance().setPlayerNameListener(new PlayerNameListener() {
            public void onLogout() {
                errors.add("logout");
            }

            public void onError(String message) {
                errors.add(message);
            }
        });
        // A refusal: 0 followed by the error code that onError should receive.
        server.reply("[0,\"E17\"]");

        contact.findViewById(ViewIds.resendButton).performClick();
        server.takeRequest(5000);
        // Runs the looper until the listener has heard something.
        Game.idleUntil(() -> !errors.isEmpty());

        assertEquals(List.of("E17"), errors);
        assertFalse(contact.isFinishing());
        assertEquals(7, ConnectManager.userId);
        // null means the refusal started no screen, login included.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void reportAndPasswordButtonsOpenTheirScreensForThePlayer() {
        ContactActivity contact = open();

        Intent report = click(contact, ViewIds.reportButton);
        Intent password = click(contact, ViewIds.passwordButton);

        assertEquals(ReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(PasswordActivity.class.getName(), password.getComponent().getClassName());
        // Both screens get the same id and name the contact screen was opened with.
        for (Intent intent : new Intent[] {report, password}) {
            assertEquals(7, intent.getIntExtra(USER_ID, -1));
            assertEquals("nina", intent.getStringExtra(USER_NAME));
        }
    }
}
