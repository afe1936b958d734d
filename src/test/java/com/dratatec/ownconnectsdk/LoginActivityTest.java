/*
 * Tests LoginActivity as the game opens it through OwnConWrapper.openLogin, against a local
 * AccountServer, with NativeLog recording the calls made toward the game. Helpers type into
 * fields, click and wait for a new toast, and report which one of five panels is visible. Each
 * test queues a server reply, clicks, and checks the toast, the panel, the JSON sent,
 * ConnectManager's static login state and its stored prefs. loginNotActivated is the shared way
 * into the resend panel that the activation and change-of-email tests start from.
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
import android.widget.TextView;

import com.dratatec.kota.MainActivity;
import com.dratatec.ownengine.sdk.ownconnectsdk.OwnConWrapper;
import com.dratatec.testing.Game;
import com.dratatec.testing.NativeLog;
import com.facebook.login.widget.LoginButton;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.db.ForumRequest;
import app.db.StringIds;
import app.db.ViewIds;
import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * A success reply. Its inner array is passed verbatim to onSuccessLogin, and its values are
     * looked for in prefs and in the log.
     */
    private static final String ACCOUNT = "[1,[\"budi\",\"77\",\"tok-1\",\"act-1\",0]]";
    private AccountServer server;
    private LoginActivity screen;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start();
        ForumRequest.baseUrl = server.baseUrl();
        // userId is static in ConnectManager and survives between tests, so it is reset to the
        // logged-out value.
        ConnectManager.userId = -1;
        // Starts the recording that the tests read back through NativeLog.calls(name).
        NativeLog.start();
        // The screen as the game opens it for a player without an account.
        MainActivity game = Game.launch();
        // Empty strings and false open the screen for a player without an account; the intent is
        // taken from the game's shadow and built into a live LoginActivity.
        OwnConWrapper.getInstance().openLogin("", "", "", false);
        Intent intent = shadowOf(game).getNextStartedActivity();
        screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks the view and returns the toast it leads to, once the reply (if any) has arrived. */
    private String click(int id) {
        // Counting toasts before the click lets the wait end on a new toast even when its text
        // matches the last one.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(id).performClick();
        // The wait covers both toasts shown on the click itself and those shown only once the
        // server's reply arrives.
        Game.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    private String login(String reply) {
        server.reply(reply);
        return click(ViewIds.signInButton);
    }

    /** The one panel shown. */
    private int panel() {
        // shown holds the visible panel id; the assert inside the loop fails if a second panel is
        // also visible, and 0 is returned when none is.
        int shown = 0;
        for (int id : new int[] {ViewIds.loginPanel, ViewIds.registerPanel, ViewIds.resendPanel,
                ViewIds.logoutPanel, ViewIds.bannedAccountPanel}) {
            if (screen.findViewById(id).getVisibility() == View.VISIBLE) {
                assertEquals(0, shown);
                shown = id;
            }
        }
        return shown;
    }

    /** Logs in to an account that is not activated yet, its e-mail in the activation field. */
    private void loginNotActivated() throws Exception {
        type(ViewIds.emailInput, "budi@mail.test");
        type(ViewIds.passwordInput, "secret1");
        // The state word the code compares with, obtained from the code's own arrays.
        String state = ConnectManager.decodeBytes(new int[]{ -1228887255, 389332138, 925332062, 1297900827 }, new int[]{ 3, 15, 23, 9 });
        // The e-mail sits in the fourth place and the state word in the sixth; the activation
        // notice later ends with that e-mail.
        login("[1,[\"budi\",\"77\",\"t\",\"old@mail.test\",0,\"" + state + "\"]]");
        // Consumes the login request so that later takeRequest calls see only the requests that
        // follow.
        server.takeRequest(1000);
    }

    @Test
    public void emailLoginAsTheUserDoesIt() throws Exception {
        // Both fields are empty, so the refusal comes from the screen itself.
        assertEquals(screen.getString(StringIds.emptyFields), click(ViewIds.signInButton));
        type(ViewIds.emailInput, "budi@mail.test");
        assertEquals(screen.getString(StringIds.emptyFields), click(ViewIds.signInButton));
        // null after 200 ms shows that neither refused attempt reached the server.
        assertNull(server.takeRequest(200));

        type(ViewIds.passwordInput, "secret1");
        assertEquals(screen.getString(StringIds.loginSuccess), login(ACCOUNT));
        String sent = server.takeRequest(1000).json;
        // The e-mail is sent as a JSON string, but the plain password never appears in the
        // request.
        assertTrue(sent.contains("\"budi@mail.test\"") && !sent.contains("secret1"));
        assertEquals("[OwnConWrapper.onSuccessLogin [\"budi\",\"77\",\"tok-1\",\"act-1\",0]]",
                NativeLog.calls("OwnConWrapper.onSuccessLogin").toString());
        // A successful login leaves only the logout panel visible.
        assertEquals(ViewIds.logoutPanel, panel());
        assertTrue(ConnectManager.loggedIn);
        assertEquals(77, ConnectManager.userId);
        // Stored where the account SDK reads it back.
        assertTrue(ConnectManager.prefs.getAll().values().containsAll(
                Arrays.asList("budi@mail.test", "77", "budi", "tok-1", "act-1")));
        // but not printed to the log
        assertTrue(NativeLog.calls("PRINT").stream().noneMatch(line -> line.contains("tok-1") || line.contains("act-1")));
    }

    @Test
    public void failedBannedAndNotActivatedRepliesShowTheirPanels() throws Exception {
        type(ViewIds.emailInput, "budi@mail.test");
        type(ViewIds.passwordInput, "secret1");
        // The words the code compares the reply with, obtained from the code's own arrays.
        String banned = ConnectManager.decodeBytes(new int[]{ -1772956767, 2094747552, -562379917, 1818363537 }, new int[]{ 20, 11, 3, 17 });
        String inactive = ConnectManager.decodeBytes(new int[]{ 1697569350, -851549336, -1397799191, 674653347 }, new int[]{ 24, 21, 4, 9 });
        String bannedState = ConnectManager.decodeBytes(new int[]{ 1710967929, 1540005285, -1984349295, 12930043 }, new int[]{ 24, 2, 18, 18 });

        // A banned account's panel is the one the code holds as registerPanel.
        login("[0,\"" + banned + "\"]");
        assertEquals(ViewIds.registerPanel, panel());
        // A refusal with a third element shows that element as the toast and goes back to the
        // login panel.
        assertEquals("Server says no", login("[0,\"wrong\",\"Server says no\"]"));
        assertEquals(ViewIds.loginPanel, panel());
        login("[0,\"" + inactive + "\"]");
        assertEquals(ViewIds.resendPanel, panel());
        // A success reply whose sixth element is the banned state still shows registerPanel and
        // leaves loggedIn false.
        login("[1,[\"budi\",\"77\",\"t\",\"c\",0,\"" + bannedState + "\"]]");
        assertEquals(ViewIds.registerPanel, panel());
        assertFalse(ConnectManager.loggedIn);

        loginNotActivated();
        assertEquals(ViewIds.resendPanel, panel());
        String notice = ((TextView) screen.findViewById(ViewIds.statusMessageView)).getText().toString();
        assertTrue(notice.startsWith(screen.getString(StringIds.notActivatedNotice)) && notice.endsWith("old@mail.test"));
        // Even an account that isn't activated sets userId from the reply (77 here), which the
        // resend request sends later.
        assertEquals(77, ConnectManager.userId);

        // Refusals reach the game: the server's and a bare error.
        server.replyError("offline");
        screen.findViewById(ViewIds.signInButton).performClick();
        // Of all the refusals in this test, only the plain refusal "wrong" and the bare error
        // reach onFailedLogin; the banned and inactive replies do not.
        Game.idleUntil(() -> NativeLog.calls("OwnConWrapper.onFailedLogin").size() == 2);
        assertEquals("[OwnConWrapper.onFailedLogin wrong, OwnConWrapper.onFailedLogin offline]",
                NativeLog.calls("OwnConWrapper.onFailedLogin").toString());
        assertTrue(NativeLog.calls("OwnConWrapper.onSuccessLogin").isEmpty());
    }

    @Test
    public void facebookLoginSendsTheProfileTheUserGave() throws Exception {
        // The profile's field names, obtained from the code's own arrays.
        JSONObject profile = new JSONObject()
                .put(ConnectManager.decodeBytes(new int[]{ -1382831246, -1022411809, -682824269, -1612002633 }, new int[]{ 3, 19, 5, 9 }), "fb-1001")
                .put(ConnectManager.decodeBytes(new int[]{ -1348833681, 979576505 }, new int[]{ 14, 11 }), "Budi Santoso")
                .put(ConnectManager.decodeBytes(new int[]{ -1010985653, -436809175, 194541785, 1449345235, 697284108 }, new int[]{ 10, 12, 14, 1, 7 }), "src-5");
        // The reply is queued first, because completing the login sends the profile to the server
        // at once.
        server.reply(ACCOUNT);
        // Hands the profile to the screen as a finished Facebook login.
        LoginButton.completeLogin(profile);
        String sent = server.takeRequest(5000).json;
        assertTrue(sent.contains("\"fb-1001\"") && sent.contains("\"Budi Santoso\"") && sent.contains("\"src-5\""));
        Game.idleUntil(() -> !NativeLog.calls("OwnConWrapper.onSuccessLogin").isEmpty());
        assertEquals(screen.getString(StringIds.loginSuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(ViewIds.logoutPanel, panel());
        assertTrue(ConnectManager.prefs.getAll().containsValue("Budi Santoso"));

        // No profile from the graph: the login fails before the server.
        LoginButton.completeLogin(null);
        // The count stays at 1, so the null profile reports exactly one failure.
        assertEquals(1, NativeLog.calls("OwnConWrapper.onFailedLogin").size());
        assertNull(server.takeRequest(200));
    }

    @Test
    public void activationIsResentOncePerDay() throws Exception {
        loginNotActivated();
        // Snapshot of the pref keys, so the one key a successful resend adds can be found later.
        Set<String> keys = new HashSet<>(ConnectManager.prefs.getAll().keySet());
        // A refused resend says so and does not start the wait.
        server.replyError(ConnectManager.decodeBytes(new int[]{ -714772036, -1284104642, -1424062847 }, new int[]{ 16, 6, 19 }));
        assertEquals(screen.getString(StringIds.activationResendFailed), click(ViewIds.resendOtpButton));
        server.takeRequest(1000);
        // The key set is unchanged: a refused resend stores nothing, so the daily wait does not
        // start.
        assertEquals(keys, ConnectManager.prefs.getAll().keySet());

        server.reply("[1,\"sent\"]");
        assertEquals(screen.getString(StringIds.activationEmailSent), click(ViewIds.resendOtpButton));
        String sent = server.takeRequest(1000).json;
        // The resend carries the user id and the address taken from the login reply.
        assertTrue(sent.contains("\"77\"") && sent.contains("\"old@mail.test\""));

        // A third click within the day shows the wait in hours, 24 here, and sends no request.
        String wait = click(ViewIds.resendOtpButton);
        assertTrue(wait, wait.startsWith(screen.getString(StringIds.resendWaitPrefix))
                && wait.contains("24") && wait.endsWith(screen.getString(StringIds.resendWaitSuffix)));
        assertNull(server.takeRequest(200));

        // The time it stored, set back 25 hours: the next resend goes out.
        Set<String> added = new HashSet<>(ConnectManager.prefs.getAll().keySet());
        // Only the key added by the successful resend is left; its value is a Date in toString
        // form.
        added.removeAll(keys);
        assertEquals(1, added.size());
        // 25 * 3600 * 1000 = 90,000,000 ms back, which is past the 24-hour wait, so the next click
        // sends again.
        ConnectManager.prefs.edit().putString(added.iterator().next(),
                new Date(System.currentTimeMillis() - 25 * 3600 * 1000L).toString()).commit();
        server.reply("[1,\"sent\"]");
        assertEquals(screen.getString(StringIds.activationEmailSent), click(ViewIds.resendOtpButton));
        assertTrue(server.takeRequest(1000).json.contains("\"old@mail.test\""));
    }

    @Test
    public void changeOfEmail() throws Exception {
        loginNotActivated();
        // The new-address field is still empty, so the screen refuses before any request.
        assertEquals(screen.getString(StringIds.emptyFields), click(ViewIds.sendResetLinkButton));
        type(ViewIds.otpInput, "old@mail.test");
        // The address matches the current one, so it is refused locally.
        assertEquals(screen.getString(StringIds.sameEmail), click(ViewIds.sendResetLinkButton));
        assertNull(server.takeRequest(200));

        type(ViewIds.otpInput, "new@mail.test");
        // The reply echoes the new address; success brings back the login panel.
        server.reply("[1,\"new@mail.test\"]");
        assertEquals(screen.getString(StringIds.emailChanged), click(ViewIds.sendResetLinkButton));
        String sent = server.takeRequest(1000).json;
        assertTrue(sent.contains("\"new@mail.test\"") && sent.contains("\"77\""));
        assertEquals(ViewIds.loginPanel, panel());
    }

    @Test
    public void registerForgotBackAndCancelButtons() {
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.createAccountButton).getVisibility());
        screen.findViewById(ViewIds.createAccountButton).performClick();
        // Registration is opened for a result with request code 1.
        ShadowActivity.IntentForResult register = shadow.getNextStartedActivityForResult();
        assertEquals(RegisterActivity.class.getName(), register.intent.getComponent().getClassName());
        assertEquals(1, register.requestCode);

        screen.findViewById(ViewIds.forgotPasswordLink).performClick();
        assertEquals(PasswordActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(ViewIds.imDoneButton).performClick();
        // imDone leads to bannedAccountPanel.
        assertEquals(ViewIds.bannedAccountPanel, panel());
        screen.findViewById(ViewIds.backToLoginButton).performClick();
        Intent again = shadow.getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), again.getComponent().getClassName());
        // Back to login restarts the screen in a fresh task with exactly these two flags.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, again.getFlags());

        assertFalse(screen.isFinishing());
        screen.findViewById(ViewIds.cancelButton).performClick();
        // Cancel finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
