/*
 * Tests RegisterActivity as reached from the game: openLogin, then the login screen's
 * create-account button, whose for-result intent builds the screen. A dynamic Proxy records every
 * LoginListener call as its method name and first argument in heard. Tests fill the form, queue a
 * reply on the local AccountServer, click register and wait for a new toast. They then check the
 * sent JSON, the listener calls, the activity result and which layout is visible.
 */
package com.dratatec.ownconnectsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.dratatec.kota.MainActivity;
import com.dratatec.ownengine.sdk.ownconnectsdk.OwnConWrapper;
import com.dratatec.testing.Game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.ForumRequest;
import app.db.LoginListener;
import app.db.StringIds;
import app.db.ViewIds;
import standin.AccountServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private AccountServer server;
    private RegisterActivity screen;
    /** What the account listener heard: method and first argument. */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AccountServer.start();
        ForumRequest.baseUrl = server.baseUrl();
        // The screen as the login screen opens it.
        MainActivity game = Game.launch();
        // "UC-1" is the value the registration result hands back to the login screen.
        OwnConWrapper.getInstance().openLogin("UC-1", "1234", "", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        login.findViewById(ViewIds.createAccountButton).performClick();
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        screen = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // The proxy implements LoginListener so that any call, whatever its method, is recorded as
        // "name arg0".
        ConnectManager.getInstance().setLoginListener((LoginListener) Proxy.newProxyInstance(
                LoginListener.class.getClassLoader(), new Class<?>[] {LoginListener.class},
                (proxy, method, args) -> heard.add(method.getName() + " " + args[0])));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks register and returns the toast it shows. */
    private String register() {
        // Counting before the click lets the wait end on a new toast even when its text repeats.
        int toasts = ShadowToast.shownToastCount();
        screen.findViewById(ViewIds.registerButton).performClick();
        Game.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A form that passes every rule. */
    private void fill() {
        type(ViewIds.firstNameInput, "Budi");
        type(ViewIds.lastNameInput, "Santoso");
        // 21 characters, the longest username the rule cases accept; the password "secret" has 6,
        // the shortest accepted.
        type(ViewIds.usernameInput, "budi_santoso_12345678");
        type(ViewIds.passwordInput, "secret");
        type(ViewIds.confirmPasswordInput, "secret");
        type(ViewIds.emailInput, "budi@mail.test");
        type(ViewIds.birthdayInput, "1990-3-5");
        ((CheckBox) screen.findViewById(ViewIds.termsCheckBox)).setChecked(true);
    }

    @Test
    public void registerAsTheUserDoesIt() throws Exception {
        fill();
        type(ViewIds.referralInput, "REF-9");
        // The birthday comes from the picker, which opens on today.
        type(ViewIds.birthdayInput, "");
        screen.findViewById(ViewIds.birthdayInput).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker opens on the current year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getDatePicker().getYear());
        picker.updateDate(1990, Calendar.MARCH, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Game.idleUntil(() -> !picker.isShowing());
        String birthday = ((EditText) screen.findViewById(ViewIds.birthdayInput)).getText().toString();
        // Splitting on any non-digit accepts whatever separator the screen writes, provided the
        // parts are 1990, 3 and 5 with no padding.
        assertArrayEquals(new String[] {"1990", "3", "5"}, birthday.split("\\D"));

        // A success reply of username, id and server message.
        server.reply("[1,[\"budi_santoso_12345678\",\"78\",\"Welcome\"]]");
        assertEquals(screen.getString(StringIds.registerSuccess), register());
        String sent = server.takeRequest(1000).json;
        for (String value : new String[] {"Budi", "Santoso", "budi_santoso_12345678", "budi@mail.test", birthday, "REF-9"}) {
            assertTrue(value, sent.contains("\"" + value + "\""));
        }
        // The plain password "secret" is never sent as a JSON string.
        assertFalse(sent.contains("\"secret\""));

        // The result goes back to the login screen, and the screen shows its result part.
        assertEquals("[isRegisterSuccess [\"budi_santoso_12345678\",\"78\",\"Welcome\"]]", heard.toString());
        // The reply's third element is kept in ConnectManager.serverMessage.
        assertEquals("Welcome", ConnectManager.serverMessage);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Bundle result = shadowOf(screen).getResultIntent().getExtras();
        // It carries the token the login screen passed on: here the user code the game gave.
        assertEquals(1, result.size());
        // The single extra holds "UC-1", the first argument given to openLogin.
        assertEquals("UC-1", result.get(result.keySet().iterator().next()));
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.resultLayout).getVisibility());
        // On success the result layout replaces the form.
        assertEquals(View.GONE, screen.findViewById(ViewIds.formScroll).getVisibility());
    }

    @Test
    public void eachRuleHasItsMessage() throws Exception {
        // A blank form fails on required fields first.
        assertEquals(screen.getString(StringIds.fieldsRequired), register());
        fill();
        type(ViewIds.birthdayInput, "");
        assertEquals(screen.getString(StringIds.fieldsRequired), register());
        fill();
        ((CheckBox) screen.findViewById(ViewIds.termsCheckBox)).setChecked(false);
        // Everything filled but the terms box unchecked.
        assertEquals(screen.getString(StringIds.acceptTermsRequired), register());
        fill();
        type(ViewIds.confirmPasswordInput, "secreT");
        // Confirmation differs only in case and is still a mismatch.
        assertEquals(screen.getString(StringIds.passwordMismatch), register());
        // Passwords must be 6 to 26 characters ("12345" is 5, the refused one is 27) and usernames
        // 6 to 21 ("budis" is 5, "budi_santoso_123456789" is 22).
        String[][] cases = {
                // password, username, message
                {"12345", "budi_s", screen.getString(StringIds.passwordTooShort)},
                {"123456789012345678901234567", "budi_s", screen.getString(StringIds.passwordTooLong)},
                {"12345678901234567890123456", "budis", screen.getString(StringIds.usernameTooShort)},
                {"123456", "budi_santoso_123456789", screen.getString(StringIds.usernameTooLong)},
        };
        for (String[] c : cases) {
            type(ViewIds.passwordInput, c[0]);
            type(ViewIds.confirmPasswordInput, c[0]);
            type(ViewIds.usernameInput, c[1]);
            // c[1] labels the case that fails.
            assertEquals(c[1], c[2], register());
        }
        assertNull(server.takeRequest(200));
        // No rule failure reached the server or the listener.
        assertTrue(heard.isEmpty());
    }

    @Test
    public void avatarFromTheUploadScreenIsShownAndSent() throws Exception {
        shadowOf(screen).setCurrentFocus(screen.findViewById(ViewIds.firstNameInput));
        screen.findViewById(ViewIds.attachLink).performClick();
        ShadowActivity.IntentForResult attach = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UploadAttachment.class.getName(), attach.intent.getComponent().getClassName());

        // The upload screen runs as the user uses it: an image picked, then sent.
        UploadAttachment upload = Robolectric.buildActivity(UploadAttachment.class, attach.intent).setup().get();
        // On setup the upload screen has already started its image picker for a result.
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        Uri uri = Uri.parse("content://test/avatar.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // 40x20 PNG bytes are registered for the uri, so the content resolver can open the picked
        // image.
        shadowOf(upload.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Returns the uri as the picker's result, as if the user had chosen that image.
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        upload.findViewById(ViewIds.sendButton).performClick();
        Game.idleUntil(upload::isFinishing);

        // Nothing is shown until the register screen receives the upload's result.
        assertNull(((ImageView) screen.findViewById(ViewIds.avatarImage)).getDrawable());
        // Forwards the upload screen's own result code and intent to the register screen.
        shadowOf(screen).receiveResult(attach.intent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(ViewIds.avatarImage)).getDrawable()).getBitmap();
        // The upload screen scales the image to the screen's width.
        assertEquals(screen.getResources().getDisplayMetrics().widthPixels, shown.getWidth());

        fill();
        server.reply("[1,[\"budi_santoso_12345678\",\"78\",\"\"]]");
        register();
        // JSONObject.quote gives the quoted and escaped form of UploadAttachment.uploadedImage, so
        // the check matches that exact value in the request.
        assertTrue(server.takeRequest(1000).json.contains(JSONObject.quote(UploadAttachment.uploadedImage)));
    }

    @Test
    public void serverRefusalsAreReported() throws Exception {
        fill();
        server.reply("[0,\"taken\",\"Username taken\"]");
        // A refusal with a third element shows that element; the listener hears the second one,
        // "taken".
        assertEquals("Username taken", register());
        // The bare error the code compares with, obtained from the code's own arrays.
        String error = ConnectManager.decodeBytes(new int[] { 513170443, -142542454, -1503436981 }, new int[] { 12, 20, 16 });
        // A bare error equal to the compared word shows the registerError toast.
        server.replyError(error);
        assertEquals(screen.getString(StringIds.registerError), register());
        int toasts = ShadowToast.shownToastCount();
        // Any other bare error shows no toast.
        server.replyError("down");
        screen.findViewById(ViewIds.registerButton).performClick();
        // With no toast to wait for, the looper runs until the third failure has been heard.
        Game.idleUntil(() -> heard.size() == 3);
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Compared without a message, so the word is never printed.
        assertTrue(heard.toString().equals("[isRegisterFailed taken, isRegisterFailed " + error + ", isRegisterFailed down]"));
        // After the refusals the form is still visible.
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.formScroll).getVisibility());
        // 0 is Activity.RESULT_CANCELED, so no refusal set an OK result.
        assertEquals(0, shadowOf(screen).getResultCode());
    }
}
