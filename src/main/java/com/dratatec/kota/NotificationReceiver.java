/*
 * Turns each scheduled broadcast into a posted notification, holding a screen-waking wake lock
 * while the notification is built and releasing it afterwards. The text comes from the broadcast
 * extras, with fixed fallbacks, and is shown through custom collapsed and expanded layouts.
 * Tapping the notification reopens MainActivity. The wake lock is kept in a static field shared by
 * every receive.
 */
package com.dratatec.kota;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.Keep;
import androidx.core.app.NotificationCompat;

import com.dratatec.kota.tahu.bulat.idle.clicker.R;

@Keep
public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Shared across receives: acquire releases any lock still held before it creates a new one,
     * and release clears the field.
     */
    private static PowerManager.WakeLock wakeLock;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("NOTIFTB", "NotificationReceiver - onReceive");
        // These steps run in order on the receiver's thread: lock, build and post, release.
        // onReceive returns only after the lock is released.
        acquire(context);
        createNotification(context, intent);
        release();
    }

    public static void acquire(Context context) {
        if (wakeLock != null)
            wakeLock.release();

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, and ON_AFTER_RELEASE keeps it on
        // briefly after release.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MasaruBlockPuzzle::tag");
        wakeLock.acquire();
    }

    public static void release() {
        if (wakeLock != null) wakeLock.release();
        wakeLock = null;
    }

    private void createNotification(Context context, Intent intent) {
        Intent openGameIntent = new Intent(context.getApplicationContext(), MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity instance forward instead of starting
        // another.
        openGameIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Casting the current time to int gives a request code that changes from call to call, so
        // each notification gets its own PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(), (int) System.currentTimeMillis(), openGameIntent, 0);
        String id_channel = createNotificationChannel(context);

        String title = "Masaru Block Puzzle";
        String id_layout_display = "default";
        String content_text = "";
        int id_channel_notification = 0;

        // NotificationController's extras supply the title, content and expandable flag, but not
        // id_layout_notification or channel_notification, so those fall back to "default" and 0.
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            title = extras.getString("title_notification", "Masaru Block Puzzle");
            id_layout_display = extras.getString("id_layout_notification", "default");
            content_text = extras.getString("content_notification", "");
            id_channel_notification = extras.getInt("channel_notification", 0);
            extras.getBoolean("expandable_notification", false);
        }

        RemoteViews collapsedView = null;
        RemoteViews expandedView = null;

        // Only the "default" layout builds views; any other layout id leaves collapsedView null,
        // and then nothing is posted.
        if (id_layout_display.compareTo("default") == 0) {
            collapsedView = new RemoteViews(context.getPackageName(), R.layout.collapse_notification_layout);
            collapsedView.setTextViewText(R.id.title, title);
            collapsedView.setTextViewText(R.id.text, content_text);

            expandedView = new RemoteViews(context.getPackageName(), R.layout.expanded_notification_layout);
            expandedView.setTextViewText(R.id.title, title);
            expandedView.setTextViewText(R.id.text, content_text);
        }

        if (collapsedView != null) {
            // Below Lollipop a different small-icon drawable is used. The vibrate array starts
            // with a 1000 ms wait and then alternates 1000 ms on and off; on O and later the
            // channel's vibration setting applies instead.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context.getApplicationContext(), id_channel)
                    .setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.ic_notif_small_icon : R.drawable.small_notification_foreground)
                    .setPriority(Notification.PRIORITY_DEFAULT).setContentIntent(contentIntent).setVibrate(new long[]{1000, 1000, 1000, 1000, 1000}).setAutoCancel(true)
                    .setContentTitle(title)
                    .setContentText(content_text)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.notif_image));

            Notification notification = builder.build();

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
            // Posting with an id that is already showing replaces that notification, so with the
            // fallback id 0 each new one replaces the last.
            notificationManager.notify(id_channel_notification, notification);
        }

    }

    /**
     * From O on, a notification needs a channel. Creating a channel whose id already exists only
     * updates its name and description, so this can run on every receive. Before O,
     * NotificationCompat ignores the returned id.
     */
    public static String createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel("Channel_id", "Application_name", importance);
            notificationChannel.setDescription("Application_name Alert");
            notificationChannel.enableVibration(true);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            return "Channel_id";
        }
        return "NOTIFICATION_CHANNEL";
    }

}
