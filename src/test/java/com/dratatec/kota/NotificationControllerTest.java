/*
 * Robolectric tests for NotificationController's two startServiceAlarm forms: one takes a delay in
 * milliseconds, the other a local date-time string. Each test schedules through the singleton and
 * reads the next alarm from the shadow AlarmManager. It then fires the alarm's PendingIntent and
 * idles the main looper so the broadcast runs and posts its notification. assertDeliveryPosts
 * expects exactly one posted notification, so each test may cause only one delivery.
 */
package com.dratatec.kota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.dratatec.testing.Game;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class NotificationControllerTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = Game.launch();
    }

    /**
     * Robolectric's shadow AlarmManager only records the alarm; nothing fires until a test sends
     * its PendingIntent.
     */
    private ScheduledAlarm scheduled() {
        return shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
    }

    /** Delivers the alarm's broadcast and checks the one notification it posts on its channel. */
    private void assertDeliveryPosts(ScheduledAlarm alarm, String title, String text) throws Exception {
        // Sending only queues the broadcast; idling the main looper on the next line is what runs
        // the receiver, and without it nothing would be posted yet.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        // The channel id carried by the notification must name a channel already created on the
        // manager.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        // String.valueOf turns a missing extra into "null", so a mismatch fails the assertion with
        // a message rather than throwing a NullPointerException.
        assertEquals(title, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(text, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
    }

    @Test
    public void delayFormSchedulesTheAlarmAndItsBroadcastPostsTheNotification() throws Exception {
        // before and after bracket the call, so the trigger must lie in [before + 3600000, after +
        // 3600000]; for example before = 1000 and after = 1005 allow 3601000 to 3601005.
        long before = System.currentTimeMillis();
        NotificationController.getInstance().startServiceAlarm("Tahu matang", "Ambil koinmu", 3600000L, false);
        long after = System.currentTimeMillis();

        ScheduledAlarm alarm = scheduled();
        // RTC_WAKEUP means the trigger is wall-clock time, which is why it is compared with
        // currentTimeMillis.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertTrue(alarm.triggerAtTime >= before + 3600000L && alarm.triggerAtTime <= after + 3600000L);
        assertDeliveryPosts(alarm, "Tahu matang", "Ambil koinmu");
    }

    @Test
    public void dateFormSchedulesAtThatLocalTimeAndItsBroadcastPostsTheNotification() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone where it is now 14:xx, so an hour put on the 12-hour clock would move by 12 hours
            long utcHour = System.currentTimeMillis() / 3600000 % 24;
            // %+d always writes a sign: with utcHour 9 the zone is "GMT+5" and with utcHour 20 it
            // is "GMT-6", and both put local time at 14:xx.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 14 - utcHour)));
            // The string is read in the default zone just set, and the expected value below is
            // built in that same zone.
            NotificationController.getInstance().startServiceAlarm("Pesanan", "Sudah siap", "2031-07-04 15:30:45", true);

            Calendar expected = Calendar.getInstance();
            // clear() zeroes every field, milliseconds included, so only the fields set next make
            // up the expected time.
            expected.clear();
            expected.set(2031, Calendar.JULY, 4, 15, 30, 45);
            ScheduledAlarm alarm = scheduled();
            // Compared in whole seconds because the string carries no milliseconds.
            assertEquals(expected.getTimeInMillis() / 1000, alarm.triggerAtTime / 1000);
            assertDeliveryPosts(alarm, "Pesanan", "Sudah siap");
        } finally {
            // Restored in finally so the changed default zone cannot leak into later tests in the
            // same JVM, even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }
}
