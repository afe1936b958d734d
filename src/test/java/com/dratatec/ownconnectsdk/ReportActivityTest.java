/*
 * Robolectric tests that drive ReportActivity, a message thread opened from the contact screen's
 * report button, against a local AccountServer. Replies are queued ahead and taken in the order
 * the screen's requests go out. Opening runs one sync. Each send runs a sync and then the send
 * itself, so it needs two queued replies: the sync's row list, then the send's [status, [id,
 * date]]. Requests run on AsyncTask's serial executor, and settle() waits for them and runs their
 * callbacks before the assertions.
 */
package com.dratatec.ownconnectsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dratatec.ownengine.sdk.ownconnectsdk.OwnConWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.db.DatabaseHelper;
import app.db.ForumRequest;
import app.db.SecondaryListener;
import app.db.StringIds;
import app.db.ViewIds;
import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    /** The row fields the screen reads from the server's reply (and its cache columns). */
    private static final String[] FIELDS = {
            ConnectManager.decodeBytes(new int[]{-962616344, 1931831153, -1032155065, 1233753382, 631914945, -831656504, 1826969869, -314119716}, new int[]{20, 19, 11, 10, 2, 13, 17, 9}),
            ConnectManager.decodeBytes(new int[]{1674236666, -289826572, 1528212125, -420623344, -1063116085, 423180866}, new int[]{9, 15, 9, 10, 1, 15}),
            ConnectManager.decodeBytes(new int[]{2012133023, 1526860490, -1221587513, 1323824669, -806174083, 1915978122, -1960048013}, new int[]{7, 1, 20, 17, 9, 15, 19}),
            ConnectManager.decodeBytes(new int[]{1899586713, 2060120039, -936170045, 1493425125, 1923088876, -113634481, -1440717916, 2049904036, 1802178287, 342183278}, new int[]{15, 17, 2, 6, 24, 15, 23, 2, 19, 16})
    };

    /**
     * A new server is started before each test; tests that need an unreachable server stop it
     * early.
     */
    private AccountServer server;
    /**
     * Kept so tests can replay pause, stop, restart, start and resume, which reopens the thread
     * and runs another sync.
     */
    private ActivityController<ReportActivity> controller;

    @Before
    public void startServer() throws Exception {
        server = AccountServer.start();
        // The field is static, so it must point at this test's server before open() lets the
        // activity send its first request.
        ForumRequest.baseUrl = server.baseUrl();
        // The cache helper is a singleton; each test's fresh databases need a fresh one.
        Field instance = DatabaseHelper.class.getDeclaredField("instance");
        // Lets reflection write the field whatever its access modifier.
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The reply of a sync: status 1 and the rows with ids from..to, one minute apart. */
    private static String rows(int from, int to) throws Exception {
        // Reply shape is [1, [row, ...]]. Each row has FIELDS[0] as id, FIELDS[1] as the constant
        // 2, FIELDS[2] as the title "m" + i and FIELDS[3] as a time whose minute is i. So rows(1,
        // 3) yields m1..m3 at minutes 01..03, and ids order the same as times; tests keep i at 23
        // or less, under 60.
        JSONArray list = new JSONArray();
        for (int i = from; i <= to; i++) {
            list.put(new JSONObject().put(FIELDS[0], i).put(FIELDS[1], 2).put(FIELDS[2], "m" + i)
                    .put(FIELDS[3], String.format("2024-03-01 10:%02d:00", i)));
        }
        return new JSONArray().put(1).put(list).toString();
    }

    /** Opens the thread from the contact screen; its first sync blocks on the reply queued here. */
    private ReportActivity open(String firstSync) {
        // Queued before the activity is built, because setup() runs the lifecycle whose first sync
        // takes this reply.
        server.replyDoubleEncoded(firstSync);
        // The intent comes from ContactActivityTest's click on the report button, so the screen
        // gets the same extras a real open passes, including the user the first sync names.
        controller = Robolectric.buildActivity(ReportActivity.class,
                ContactActivityTest.click(ContactActivityTest.open(), ViewIds.reportButton)).setup();
        return controller.get();
    }

    private static ItemAdapter adapter(ReportActivity screen) {
        return (ItemAdapter) ((ListView) screen.findViewById(ViewIds.messageList)).getAdapter();
    }

    /** The listed rows' titles, "+" for the load-more row. */
    private static List<String> titles(ReportActivity screen) {
        ItemAdapter adapter = adapter(screen);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A placeholder has no entry to read a title from, so it is mapped to "+".
            titles.add(adapter.isPlaceholder(i) ? "+" : adapter.getItem(i).title);
        }
        return titles;
    }

    private static int cached(ReportActivity screen, String id) {
        // Counts rows of tableTwo whose FIELDS[0] column equals id: 1 means cached once, 0 means
        // not cached.
        return DatabaseHelper.getInstance(screen).countRows(DatabaseHelper.tableTwo, null, FIELDS[0] + " = ?",
                new String[] {id}, null, null, null, null);
    }

    /** Types a message and presses send. */
    private static void send(ReportActivity screen, String message) {
        ((EditText) screen.findViewById(ViewIds.messageInput)).setText(message);
        screen.findViewById(ViewIds.sendButton).performClick();
    }

    /** Waits for the requests sent so far (AsyncTask's serial executor) and runs their replies' callbacks. */
    private static void settle() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks one at a time in submission order, so this countDown runs
        // only after every request queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // Fails the test instead of hanging when a request does not finish within 10 seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Request results are delivered on the main looper, so idling it runs the callbacks that
        // update the list and the cache.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void threadIsSyncedIntoTheCacheAndASentMessageTakesTheServerId() throws Exception {
        ReportActivity screen = open(rows(1, 3));
        // The first request is the opening sync; its first JSON object carries the thread's user
        // id and name from the contact screen.
        JSONObject firstSync = new JSONArray(server.takeRequest(1000).json).getJSONObject(0);
        assertEquals(7, firstSync.getInt(ContactActivityTest.USER_ID));
        assertEquals("nina", firstSync.getString(ContactActivityTest.USER_NAME));
        assertEquals(List.of("m1", "m2", "m3"), titles(screen));
        // The newest synced row is already in the cache once the screen has opened.
        assertEquals(1, cached(screen, "3"));

        // One reply for the sync that precedes the send, and one for the send itself, which
        // assigns server id 99 and its date.
        server.replyDoubleEncoded("[1,[]]");
        server.replyDoubleEncoded("[1,[99,\"2024-03-02 08:00:00\"]]");
        EditText input = screen.findViewById(ViewIds.messageInput);
        input.setText("hello");
        screen.findViewById(ViewIds.sendButton).performClick();
        // The message is listed at once, under a temporary id, before either reply is handled.
        ReportEntry shown = adapter(screen).getItem(3);
        assertEquals("hello", shown.title);
        assertNotEquals("99", shown.id);
        assertEquals("", input.getText().toString());

        settle();
        // The pre-send sync asks from the newest cached row's time, the one m3 carries.
        assertTrue(server.takeRequest(0).json.contains("\"2024-03-01 10:03:00\""));
        // The entry held since the send is updated in place when the send reply arrives, so the
        // same object now shows id 99.
        assertEquals("99", shown.id);
        assertEquals("2024-03-02 08:00:00", shown.date);
        assertEquals(List.of("m1", "m2", "m3", "hello"), titles(screen));
        assertEquals(1, cached(screen, "99"));
        // After a send, ConnectManager's secondary listener is the OwnConWrapper singleton.
        assertSame(OwnConWrapper.getInstance(), ConnectManager.getInstance().secondaryListener);
    }

    @Test
    public void moreThanAPageOffersALoadMoreRowThatBringsTheOlderRows() throws Exception {
        // Twelve rows exceed a page, so the list shows the ten newest (m3..m12) behind one
        // load-more row at position 0, 11 entries in all.
        ReportActivity screen = open(rows(1, 12));
        List<String> first = titles(screen);
        assertEquals(11, first.size());
        assertEquals(List.of("+", "m3", "m4"), first.subList(0, 3));
        assertEquals("m12", first.get(10));

        // Answers the request the load-more click sends. It carries no rows, so m1 and m2 must
        // come from what the first sync stored.
        server.replyDoubleEncoded("[1,[]]");
        ((ListView) screen.findViewById(ViewIds.messageList)).performItemClick(null, 0, 0);
        settle();
        List<String> all = titles(screen);
        assertFalse(all.contains("+"));
        assertEquals(12, all.size());
        assertEquals(List.of("m1", "m2"), all.subList(0, 2));
    }

    @Test
    public void sentMessageSyncedBackIsListedOnce() throws Exception {
        ReportActivity screen = open(rows(1, 3));
        server.replyDoubleEncoded("[1,[]]");
        // Gives the sent message server id 4, the same id the next sync brings back as row m4.
        server.replyDoubleEncoded("[1,[4,\"2024-03-01 10:04:00\"]]");
        send(screen, "m4");
        settle();

        // Reopened twice: the next sync brings the sent message back as a row of the thread.
        server.replyDoubleEncoded(rows(4, 4));
        // The replay reopens the screen and runs another sync; row 4 must not be listed beside the
        // sent entry that already holds id 4.
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals(List.of("m1", "m2", "m3", "m4"), titles(screen));
        // An empty sync on the second reopen checks that rebuilding from the cache also keeps a
        // single m4.
        server.replyDoubleEncoded("[1,[]]");
        controller.pause().stop().restart().start().resume();
        settle();
        assertEquals(List.of("m1", "m2", "m3", "m4"), titles(screen));
    }

    @Test
    public void rowsMergedAfterASyncStayInTimeOrder() throws Exception {
        ReportActivity screen = open(rows(1, 4));
        // Taken in request order: sync then send for "a" (id 5 at 10:05), then sync then send for
        // "b" (id 7 at 10:07).
        server.replyDoubleEncoded("[1,[]]");
        server.replyDoubleEncoded("[1,[5,\"2024-03-01 10:05:00\"]]");
        server.replyDoubleEncoded("[1,[]]");
        server.replyDoubleEncoded("[1,[7,\"2024-03-01 10:07:00\"]]");
        send(screen, "a");
        send(screen, "b");
        settle();
        assertEquals(List.of("m1", "m2", "m3", "m4", "a", "b"), titles(screen));

        // the next sync brings two newer rows; the message sent behind it stays last
        server.replyDoubleEncoded(rows(8, 9));
        // Send reply for "c": id 10 at 10:10, later than m8 (10:08) and m9 (10:09), so it sorts
        // after them.
        server.replyDoubleEncoded("[1,[10,\"2024-03-01 10:10:00\"]]");
        send(screen, "c");
        settle();
        assertEquals(List.of("m1", "m2", "m3", "m4", "a", "b", "m8", "m9", "c"), titles(screen));
    }

    @Test
    public void cachedThreadShowsItsFirstPageWhenTheSyncReplyCantBeRead() throws Exception {
        // With 23 rows the first page is the ten newest, m14..m23, behind the load-more row.
        ReportActivity screen = open(rows(1, 23));
        List<String> firstPage = titles(screen);
        assertEquals(List.of("+", "m14"), firstPage.subList(0, 2));

        // With the server stopped, the reopening sync fails and the screen must show the same page
        // from the cache.
        server.stop();
        controller.pause().stop().restart().start().resume();
        assertEquals(firstPage, titles(screen));
    }

    @Test
    public void refusedMessageStaysUnderItsTemporaryIdAndTheRefusalIsPassedOn() throws Exception {
        ReportActivity screen = open(rows(1, 3));
        List<String> failures = new ArrayList<>();
        // Replaces the default listener so the refusal can be captured; a success call would
        // record "success" and fail the check.
        ConnectManager.getInstance().setSecondaryListener(new SecondaryListener() {
            public void onFailure(String message) {
                failures.add(message);
            }

            public void onSuccess(JSONArray data) {
                failures.add("success");
            }
        });
        server.replyDoubleEncoded("[1,[]]");
        // Status 0 with a message is a refusal; its text reaches onFailure as it came.
        server.replyDoubleEncoded("[0,\"E17\"]");
        send(screen, "hello");
        // Read before settle(), while it is still the temporary id given at send time.
        String temporaryId = adapter(screen).getItem(3).id;
        settle();

        assertEquals(List.of("E17"), failures);
        assertEquals(temporaryId, adapter(screen).getItem(3).id);
        // A refused message is not cached under its temporary id.
        assertEquals(0, cached(screen, temporaryId));
    }

    @Test
    public void messageThatCantReachTheServerSaysSo() throws Exception {
        ReportActivity screen = open(rows(1, 3));
        // Stopped before the send, so its requests cannot connect.
        server.stop();
        send(screen, "hello");
        settle();
        assertEquals(screen.getString(StringIds.sendFailed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowWhoseDateIsInAnotherFormShowsTheDateAsItCame() throws Exception {
        ReportActivity screen = open(new JSONArray().put(1).put(new JSONArray().put(new JSONObject()
                .put(FIELDS[0], 1).put(FIELDS[1], 2).put(FIELDS[2], "m1").put(FIELDS[3], "1 March"))).toString());
        // Builds the row view directly, with no view to recycle and the list as parent, so the
        // bound texts can be read.
        View row = adapter(screen).getView(0, null, screen.findViewById(ViewIds.messageList));
        assertEquals("m1", ((TextView) row.findViewById(ViewIds.titleText)).getText().toString());
        assertEquals("1 March", ((TextView) row.findViewById(ViewIds.dateText)).getText().toString());
    }
}
