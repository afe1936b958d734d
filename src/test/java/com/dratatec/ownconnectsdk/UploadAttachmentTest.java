/*
 * Robolectric tests of UploadAttachment, the image picker opened from the register form's attach
 * link. On opening it starts a chooser for a result, and the tests answer that chooser themselves.
 * A picked image is scaled to the screen width and handed back Base64-encoded in the static
 * uploadedImage, with RESULT_OK. A pick without an image keeps the screen open, and a cancel
 * closes it.
 */
package com.dratatec.ownconnectsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import com.dratatec.testing.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

import app.db.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class UploadAttachmentTest {

    /** Opens the screen with the intent the register form's attach link builds; it opens the gallery at once. */
    private static UploadAttachment openFromRegister() {
        Game.launch();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        shadowOf(register).setCurrentFocus(register.findViewById(ViewIds.usernameInput));
        register.findViewById(ViewIds.attachLink).performClick();
        // The register screen starts UploadAttachment for a result; reusing that intent gives the
        // screen the extras the link sets.
        Intent intent = shadowOf(register).getNextStartedActivityForResult().intent;
        UploadAttachment upload = Robolectric.buildActivity(UploadAttachment.class, intent).setup().get();
        // peek leaves the chooser request queued, so each test can still take it with getNext.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(upload).peekNextStartedActivityForResult().intent.getAction());
        return upload;
    }

    @Test
    public void pickedImageIsScaledToScreenWidthEncodedAndHandedBack() {
        UploadAttachment upload = openFromRegister();
        ShadowActivity shadow = shadowOf(upload);
        Uri uri = Uri.parse("content://media/external/images/media/5");
        // Robolectric will decode this uri as a 160 x 100 image, a known 8:5 ratio.
        ShadowBitmapFactory.provideWidthAndHeightHints(uri, 160, 100);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(View.VISIBLE, upload.findViewById(ViewIds.sendButton).getVisibility());

        upload.findViewById(ViewIds.sendButton).performClick();
        // Waits until the send step has finished the activity.
        Game.idleUntil(upload::isFinishing);

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        byte[] jpeg = Base64.decode(UploadAttachment.uploadedImage, Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(upload.getResources().getDisplayMetrics().widthPixels, sent.getWidth());
        // Height keeps the picked ratio with integer division: a 320 px wide result must be 320 ×
        // 100 / 160 = 200 px high.
        assertEquals(sent.getWidth() * 100 / 160, sent.getHeight());
    }

    @Test
    public void galleryWithoutImageKeepsTheScreenAndCancelClosesIt() {
        UploadAttachment upload = openFromRegister();
        ShadowActivity shadow = shadowOf(upload);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;

        // An OK result with no data uri must leave the screen open and the send button hidden.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertFalse(upload.isFinishing());
        assertEquals(View.GONE, upload.findViewById(ViewIds.sendButton).getVisibility());

        // The same chooser request, now answered with a cancel, closes the screen and passes the
        // cancel on.
        shadow.receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertTrue(upload.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
    }
}
