/*
 * Robolectric tests of the game's launch activity and its Helper. They cover what a launcher start
 * builds and starts and when a start finishes at once. They also cover how data from another app
 * is logged and answered, how touches reach the game, how the name text box filters input, the
 * Helper's services, and how back, pause and resume reach the game and recheck purchases. Native
 * calls are read back through NativeLog.calls and analytics through the recorded
 * FirebaseAnalytics.events, so each test starts NativeLog or clears the events just before the
 * steps it checks.
 */
package com.dratatec.kota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Process;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import com.android.billingclient.api.a_2;
import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.sdk.ads.AdsManager;
import com.dratatec.ownengine.sdk.analytics.AnalyticsManager;
import com.dratatec.ownengine.sdk.firebase.RemoteConfigManager;
import com.dratatec.ownengine.sdk.iap.IAPManager;
import com.dratatec.ownengine.sdk.playservice.PlayServiceManager;
import com.dratatec.testing.Game;
import com.dratatec.testing.NativeLog;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import app.db.ForumRequest;
import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Scans the game wrapper's children for the name text box; gives null when no child is a
     * TextBoxNama, which the launch test asserts against.
     */
    private static TextBoxNama textBox() {
        ViewGroup wrapper = OwnGameController.Instance.getWrapper();
        for (int i = 0; i < wrapper.getChildCount(); i++) {
            if (wrapper.getChildAt(i) instanceof TextBoxNama) return (TextBoxNama) wrapper.getChildAt(i);
        }
        return null;
    }

    /** A touch with pointers 0, 1, ... at the given x, y pairs. */
    private static MotionEvent touch(int action, float... xy) {
        // Each pair of values makes one pointer, so an odd trailing value is dropped; pointer i
        // gets id i, the id the game controller filters on.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // Down time, event time, meta and button state, device, edge flags, source and flags are
        // all zero and precision is 1 on both axes; for POINTER_DOWN or POINTER_UP the caller must
        // already have shifted the pointer index into the action.
        return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Keeps only events whose name starts with opened_by_, so other analytics fired during launch
     * don't disturb the comparison.
     */
    private static List<String> openedEvents() {
        List<String> names = new ArrayList<>();
        for (Pair<String, ?> event : FirebaseAnalytics.events) {
            if (event.first.startsWith("opened_by_")) names.add(event.first);
        }
        return names;
    }

    @Test
    public void launcherStartShowsTheGameAndStartsTheServices() {
        MainActivity activity = Game.launch();

        OwnGameController game = OwnGameController.Instance;
        assertTrue(game instanceof MainGame);
        // The wrapper, not the GL view, is the content view, and the GL view is its first child
        // with the text box added after it.
        assertSame(game.getWrapper(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(game.getWrapper().getChildAt(0) instanceof GLSurfaceView);
        assertNotNull(textBox());
        // The canvas is 768 units wide and its height keeps the screen's aspect: a 1080 by 1920
        // screen gives 768 * 1920 / 1080 = 1365, the integer division dropping the fraction.
        assertEquals(768 * activity.getHeightScreen() / activity.getWidthScreen(), game.gethCanvas());
        assertNotNull(Helper.getInstance());
        assertNotNull(AdsManager.getInstance());
        assertNotNull(IAPManager.getInstance());
        assertTrue(AnalyticsManager.isInitialized());
        // Remote config reports finished by the end of setup.
        assertTrue(RemoteConfigManager.getInstance().isFinish());
        assertNotNull(PlayServiceManager.getInstance());
    }

    @Test
    public void launcherStartOnTopOfAnExistingTaskOnlyFinishes() {
        ActivityController<MainActivity> controller = Game.controller(Game.launcherIntent());
        // A launcher start that is not the task's root finishes during setup and never creates a
        // Helper.
        shadowOf(controller.get()).setIsTaskRoot(false);
        assertTrue(controller.setup().get().isFinishing());
        assertNull(Helper.getInstance());

        // another app opening the game is no launcher start, even off the task root
        controller = Game.controller(new Intent(Intent.ACTION_MAIN));
        shadowOf(controller.get()).setIsTaskRoot(false);
        assertFalse(controller.setup().get().isFinishing());
        assertNotNull(Helper.getInstance());
    }

    @Test
    public void dataFromAnotherAppIsLoggedKeptAndAnsweredWithAResult() {
        // Events left by earlier tests are cleared so that only this start's events are compared.
        FirebaseAnalytics.events.clear();
        String json = "{\"key\":\"DrataTec\",\"coins\":5}";
        MainActivity activity = Game.controller(new Intent().putExtra("REQ_KTB_NEW_DATA", json)).setup().get();
        // The key field of the passed JSON names the event: its key value X is logged as
        // opened_by_X.
        assertEquals(List.of("opened_by_DrataTec"), openedEvents());
        assertEquals(json, Helper.getInstance().getDataDariLuar());

        // sendResult returns the text as the KTB_NEW_DATA extra with RESULT_OK, then finishes the
        // activity and kills the process, which ShadowProcess records without ending the test.
        Helper.getInstance().sendResult("{\"done\":1}");
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("{\"done\":1}", shadowOf(activity).getResultIntent().getStringExtra("KTB_NEW_DATA"));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        FirebaseAnalytics.events.clear();
        // With a different key, nothing is logged, and the Helper holds an empty string instead of
        // the JSON.
        Game.controller(new Intent().putExtra("REQ_KTB_NEW_DATA", "{\"key\":\"Other\"}")).setup();
        assertTrue(openedEvents().isEmpty());
        assertEquals("", Helper.getInstance().getDataDariLuar());
    }

    @Test
    public void touchesAreScaledToTheCanvasAndOnlyTheFirstPointerPassesOn() {
        Game.launch();
        OwnGameController game = OwnGameController.Instance;
        GLSurfaceView view = game.getmGLSurfaceView();
        // In a 384 by 512 view, x scales by 768 / 384 = 2, so 100 becomes 200, and y scales by
        // hCanvas / 512, which is computed the same way here.
        view.layout(0, 0, 384, 512);
        int y = 50 * game.gethCanvas() / 512;
        NativeLog.start();

        // Pointer 1's down, move and up add nothing to the log; only pointer 0 appears, with drag
        // 110 * 2 = 220 and end 120 * 2 = 240.
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 50));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 100, 50, 300, 400));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 110, 50, 310, 400));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 110, 50, 310, 400));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 120, 50));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 50));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 100, 50));

        // Each of the two ACTION_DOWN events begins pointer 0, and the second one is then canceled
        // at 100 * 2 = 200.
        assertEquals(List.of("MainGame.onTouchBegin 0 200 " + y, "MainGame.onTouchBegin 0 200 " + y),
                NativeLog.calls("MainGame.onTouchBegin"));
        assertEquals(List.of("MainGame.onTouchDragged 0 220 " + y), NativeLog.calls("MainGame.onTouchDragged"));
        assertEquals(List.of("MainGame.onTouchEnded 0 240 " + y), NativeLog.calls("MainGame.onTouchEnded"));
        assertEquals(List.of("MainGame.onTouchCanceled 0 200 " + y), NativeLog.calls("MainGame.onTouchCanceled"));
    }

    @Test
    public void textBoxTakesElevenCharactersIgnoresEnterAndNineAndDoneReturnsTheText() {
        Game.launch();
        TextBoxNama box = textBox();
        box.setText("old");
        // showKeyboardInput clears the earlier text and gives the box focus.
        Helper.getInstance().showKeyboardInput();
        assertEquals("", Helper.getInstance().getCurrentTextBoxString());
        assertTrue(box.isFocused());

        // Of the keys 1, 9, Enter and 2, only 1 and 2 are entered, so the box reads 12.
        for (int key : new int[] {KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_9, KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_2}) {
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals("12", Helper.getInstance().getCurrentTextBoxString());
        // Appending 14 letters stops at eleven characters in all: the 2 digits plus abcdefghi.
        box.append("abcdefghijklmn");
        assertEquals("12abcdefghi", Helper.getInstance().getCurrentTextBoxString());

        NativeLog.start();
        // NEXT passes nothing on; only DONE hands the text back, and only once.
        box.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(List.of("MainActivity.onTextBoxReturnValue 12abcdefghi"),
                NativeLog.calls("MainActivity.onTextBoxReturnValue"));
    }

    @Test
    public void helperServices() {
        MainActivity activity = Game.launch();
        Helper helper = Helper.getInstance();
        // After launch, the remote config key iap_row_7 reads as the string false.
        assertEquals("false", helper.remoteConfigGetString("iap_row_7"));

        assertFalse(helper.doHideIAP());
        // Installing this package into the shadow package manager turns doHideIAP from false to
        // true.
        PackageInfo patcher = new PackageInfo();
        patcher.packageName = "com.lucky.patcher";
        shadowOf(activity.getPackageManager()).installPackage(patcher);
        assertTrue(helper.doHideIAP());

        Locale locale = Locale.getDefault();
        // The default locale is restored in finally, so later tests see the one they started with.
        try {
            Locale.setDefault(new Locale("id", "ID"));
            // Language id with country ID counts as Indonesian, while the UK locale does not.
            assertTrue(helper.isBahasaHPIndonesia());
            Locale.setDefault(Locale.UK);
            assertFalse(helper.isBahasaHPIndonesia());
        } finally {
            Locale.setDefault(locale);
        }

        // While no app resolves a mailto SENDTO intent, nothing is started.
        helper.sendEmailToGameMaster();
        assertNull(shadowOf(activity).getNextStartedActivity());
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        // Once an app resolves it, the helper starts an ACTION_SENDTO intent with a mailto URI.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);
        helper.sendEmailToGameMaster();
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sent.getAction());
        assertEquals("mailto", sent.getData().getScheme());
    }

    @Test
    public void backPauseResumeReachNativeAndResumeRechecksPurchases() throws Exception {
        a_2.reset();
        AccountServer server = AccountServer.start();
        try {
            // Points ForumRequest at the local account server, so requests made during the test
            // reach it and can be read back.
            ForumRequest.baseUrl = server.baseUrl();
            ActivityController<MainActivity> controller = Game.controller(Game.launcherIntent()).setup();
            NativeLog.start();
            // A full back press, down and then up, logs backPressed once, and the single pause and
            // resume each log once.
            controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            controller.pause().resume();
            assertEquals(List.of("MainActivity.backPressed"), NativeLog.calls("MainActivity.backPressed"));
            assertEquals(List.of("MainActivity.paused"), NativeLog.calls("MainActivity.paused"));
            assertEquals(List.of("MainActivity.resumed"), NativeLog.calls("MainActivity.resumed"));

            // a paid purchase whose report failed is still owned; the next resume reports it again
            IAPManager iap = IAPManager.getInstance();
            a_2.setProduct("gems_5", "Rp 5.000", "IDR", 5000000000L, "Gems", "Five gems");
            iap.addItemToQuery("gems_5", false);
            // Querying comes before buying; the wait lasts until IAPDataFinish for gems_5 is
            // logged.
            iap.doQueryPendingItem();
            Game.idleUntil(() -> !NativeLog.calls("IAPManager.IAPDataFinish gems_5").isEmpty());
            // The next report fails, so after buying, the purchase is acknowledged and its token
            // is sent but nothing is consumed.
            server.replyError("later");
            a_2.approveNextBuy();
            iap.buyIAP("gems_5");
            String token = a_2.acknowledged.get(0);
            assertTrue(server.takeRequest(5000).json.contains(token));
            Game.idleUntil(() -> !iap.getIAPData("gems_5").isRequesting());
            assertTrue(a_2.consumed.isEmpty());

            // The server now answers [1]; the next pause and resume send the same token again, and
            // this time the purchase is consumed.
            server.reply("[1]");
            controller.pause().resume();
            assertTrue(server.takeRequest(5000).json.contains(token));
            Game.idleUntil(() -> !a_2.consumed.isEmpty());
            assertEquals(List.of(token), a_2.consumed);
        } finally {
            // Stopped in finally so a failed assertion doesn't leave the server running for later
            // tests.
            server.stop();
        }
    }
}
