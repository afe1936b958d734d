/*
 * Exercises the wrapper that sends the game's account calls to a local HTTP account server and
 * reports the outcomes to the native engine as printed lines. setUp starts the server and points
 * ForumRequest.baseUrl at it. It also resets ConnectManager.userId to -1, starts a fresh NativeLog
 * capture and launches the game; tearDown stops the server. Each test queues a reply with reply,
 * replyError or replyDoubleEncoded before calling the wrapper. The outcome callbacks arrive
 * through the main looper, which nativeCalls pumps, and takeRequest reads back what was sent.
 */
package com.dratatec.ownengine.sdk.ownconnectsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dratatec.kota.MainActivity;
import com.dratatec.ownconnectsdk.ConnectManager;
import com.dratatec.ownconnectsdk.LoginActivity;
import com.dratatec.testing.Game;
import com.dratatec.testing.NativeLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.db.ForumRequest;
import app.db.UserCodeListener;
import app.db.ViewIds;
import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class OwnConWrapperTest {
    /**
     * The reply the login tests queue; the success callback passes the inner array on to the
     * engine unchanged.
     */
    private static final String ACCOUNT = "[1,[\"budi\",\"77\",\"tok-1\",\"act-1\",0]]";
    /**
     * A new server each test, so queued replies and recorded requests never carry over.
     */
    private AccountServer server;
    private MainActivity game;
    private OwnConWrapper wrapper;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start();
        ForumRequest.baseUrl = server.baseUrl();
        // The tests use -1 for no known user, where tryGetUserCode asks for a new code; 42 below
        // makes it check an existing one instead.
        ConnectManager.userId = -1;
        NativeLog.start();
        game = Game.launch();
        wrapper = OwnConWrapper.getInstance();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The engine's lines for a method, once there are n of them. */
    private static List<String> nativeCalls(String method, int n) {
        // Pumps the main looper until at least n matching lines exist, then returns all of them; a
        // test that asks for 2 after an earlier wait gets both lines in order.
        Game.idleUntil(() -> NativeLog.calls(method).size() >= n);
        return NativeLog.calls(method);
    }

    /** The screen the game started last, or null. */
    private String started() {
        // getNextStartedActivity consumes the intent, so each call sees only screens started since
        // the previous call.
        Intent intent = shadowOf(game).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void userCodeFromTheServerReachesTheEngine() throws Exception {
        // A leading 1 marks success, and the engine line carries just the code that follows.
        server.reply("[1,\"UC-4711\"]");
        wrapper.tryGetUserCode("game-9");

        assertEquals("[OwnConWrapper.onSuccessUserCode UC-4711]",
                nativeCalls("OwnConWrapper.onSuccessUserCode", 1).toString());
        // The request body has to carry the game id passed in.
        assertTrue(server.takeRequest(1000).json.contains("\"game-9\""));
    }

    @Test
    public void userCodeFailuresAndTheKnownUsersCheck() throws Exception {
        // A leading 0 is a refusal whose text reaches the failure callback; replyError takes the
        // error path, and its message reaches the same callback.
        server.reply("[0,\"no code\"]");
        wrapper.tryGetUserCode("game-9");
        nativeCalls("OwnConWrapper.onFailedUserCode", 1);
        server.replyError("down");
        wrapper.tryGetUserCode("game-9");
        assertEquals("[OwnConWrapper.onFailedUserCode no code, OwnConWrapper.onFailedUserCode down]",
                nativeCalls("OwnConWrapper.onFailedUserCode", 2).toString());

        // A known user asks for the status of its code instead of a new one.
        ConnectManager.userId = 42;
        // With user 42 known, the wrapper checks the status of the existing code.
        server.reply("[1,\"UC-42\"]");
        wrapper.tryGetUserCode("game-9");
        assertEquals("[OwnConWrapper.onSuccessUserCode UC-42]",
                nativeCalls("OwnConWrapper.onSuccessUserCode", 1).toString());
        // The first two requests belong to the two failed calls above; the third is the status
        // check, which carries user 42 and the game id.
        server.takeRequest(1000);
        server.takeRequest(1000);
        String check = server.takeRequest(1000).json;
        assertTrue(check.contains("42") && check.contains("\"game-9\""));
    }

    @Test
    public void aLongRefusalInAnotherScriptArrivesWhole() throws Exception {
        // A notice of three-byte characters, over 1 KB: reads of the reply end inside some of them.
        String notice = "\u7ef4\u62a4\u4e2d".repeat(200);
        List<String> heard = new ArrayList<>();
        // A dynamic proxy records each listener call as its name plus first argument, so the
        // refusal text can be compared directly instead of through the engine log.
        ConnectManager.getInstance().setUserCodeListener((UserCodeListener) Proxy.newProxyInstance(
                UserCodeListener.class.getClassLoader(), new Class<?>[] {UserCodeListener.class},
                (proxy, method, args) -> heard.add(method.getName() + " " + args[0])));
        // The notice is 600 characters of three bytes each, 1800 bytes in UTF-8; the test expects
        // the exact text back even where reads end mid-character.
        server.replyError(notice);
        wrapper.tryGetUserCode("game-9");
        Game.idleUntil(() -> !heard.isEmpty());
        // Exactly one call is expected, the failure one, carrying the whole notice.
        assertEquals(List.of("isGetUserCodeFailed " + notice), heard);
    }

    @Test
    public void loginWithTheStoredAccountLogsInAtTheServer() throws Exception {
        // No account yet: the login screen opens and nothing is sent.
        assertFalse(wrapper.isLogin());
        // With no stored account, the blank arguments open the login screen, and no request
        // reaches the server within 200 ms.
        wrapper.openLogin("", "", "", false);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        assertNull(server.takeRequest(200));

        // The user logs in there, which stores the account.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(ViewIds.emailInput)).setText("budi@mail.test");
        ((EditText) screen.findViewById(ViewIds.passwordInput)).setText("secret1");
        server.reply(ACCOUNT);
        // Clicking sign in sends the credentials; the sent object is kept to compare with the
        // later automatic login.
        screen.findViewById(ViewIds.signInButton).performClick();
        JSONObject sent = new JSONArray(server.takeRequest(5000).json).getJSONObject(0);
        nativeCalls("OwnConWrapper.onSuccessLogin", 1);

        // The next start logs in with what was stored, without a screen.
        ConnectManager.userId = -1;
        server.reply(ACCOUNT);
        wrapper.openLogin("UC-1", "1234", "game-9", false);
        // subList(1, 2) picks the second success line, which comes from this automatic login; the
        // first came from the screen.
        assertEquals("[OwnConWrapper.onSuccessLogin [\"budi\",\"77\",\"tok-1\",\"act-1\",0]]",
                nativeCalls("OwnConWrapper.onSuccessLogin", 2).subList(1, 2).toString());
        String again = server.takeRequest(1000).json;
        // Each non-empty string the screen sent must appear quoted in the automatic request, which
        // shows the stored credentials were reused; empty strings are skipped because they would
        // match anything.
        for (Iterator<String> keys = sent.keys(); keys.hasNext(); ) {
            Object value = sent.get(keys.next());
            if (value instanceof String && !value.equals("")) {
                assertTrue(value.toString(), again.contains("\"" + value + "\""));
            }
        }
        assertTrue(again.contains("\"game-9\""));
        assertTrue(wrapper.isLogin());
        // A login from the stored account opens no screen.
        assertNull(started());

        // From the login form the screen opens afterwards; a refusal reaches the engine and opens it too.
        server.reply(ACCOUNT);
        // With true as the last argument the login still happens, and the login screen opens
        // afterwards.
        wrapper.openLogin("UC-1", "1234", "game-9", true);
        nativeCalls("OwnConWrapper.onSuccessLogin", 3);
        assertEquals(LoginActivity.class.getName(), started());
        server.reply("[0,\"bad pin\"]");
        wrapper.openLogin("UC-1", "0000", "game-9", false);
        assertEquals("[OwnConWrapper.onFailedLogin bad pin]", nativeCalls("OwnConWrapper.onFailedLogin", 1).toString());
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void withoutAnAccountTheUserCodeIsCheckedBeforeTheScreenOpens() throws Exception {
        // The word the code compares the reply with, obtained from the code's own arrays.
        String known = ConnectManager.decodeBytes(new int[]{1663579903, 854250280, 1969578832, 268900763}, new int[]{19, 17, 8, 7});
        // The reply carries the word the code compares against, so this counts as a known code.
        server.reply("[1,\"" + known + "\"]");
        wrapper.openLogin("UC-1", "1234", "game-9", false);
        // The screen is started once the reply arrives, so the test waits until a start is pending
        // before building it.
        Game.idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        // That screen opens without its register button.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        // Opened this way, the register button is gone.
        assertEquals(View.GONE, screen.findViewById(ViewIds.createAccountButton).getVisibility());
        String json = server.takeRequest(1000).json;
        assertTrue(json.contains("\"UC-1\"") && json.contains("\"game-9\""));

        // On a refusal the text reaches the engine and no screen opens.
        server.reply("[0,\"unknown code\"]");
        wrapper.openLogin("UC-1", "1234", "game-9", false);
        assertEquals("[OwnConWrapper.onFailedLogin unknown code]",
                nativeCalls("OwnConWrapper.onFailedLogin", 1).toString());
        assertNull(started());
    }

    @Test
    public void playerNameOutcomesReachTheEngine() throws Exception {
        // The reply is JSON wrapped again as a string, so the wrapper has to decode it twice; the
        // success line carries the inner array as is.
        server.replyDoubleEncoded("[1,\"Budi\"]");
        wrapper.setPlayerName("UC-1", "Budi", "game-9");
        assertEquals("[OwnConWrapper.onSuccessSetName [1,\"Budi\"]]",
                nativeCalls("OwnConWrapper.onSuccessSetName", 1).toString());
        String json = server.takeRequest(1000).json;
        assertTrue(json.contains("\"UC-1\"") && json.contains("\"Budi\"") && json.contains("\"game-9\""));

        // On a refusal the leading flag is dropped and the rest, ["taken","Budi2"], is passed on;
        // on a transport error the message is paired with an empty string, as the expected line
        // shows.
        server.replyDoubleEncoded("[0,\"taken\",\"Budi2\"]");
        wrapper.setPlayerName("UC-1", "Budi", "game-9");
        nativeCalls("OwnConWrapper.onFailedSetName", 1);
        server.replyError("down");
        wrapper.setPlayerName("UC-1", "Budi", "game-9");
        assertEquals("[OwnConWrapper.onFailedSetName [\"taken\",\"Budi2\"], OwnConWrapper.onFailedSetName [\"down\",\"\"]]",
                nativeCalls("OwnConWrapper.onFailedSetName", 2).toString());
    }
}
