/*
 * Schedules a local notification through AlarmManager. It packs the title, content and an
 * expandable flag into a broadcast for NotificationReceiver, then sets an exact wake-up alarm for
 * either a delay from now or a wall-clock time parsed from a string. Both overloads use the same
 * request code and target, so a new call replaces any alarm still pending instead of adding a
 * second one. Initialize must run before getInstance returns non-null.
 */
package com.dratatec.kota;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;

import java.util.Calendar;

@Keep
public class NotificationController {


    private static NotificationController Instance = null;
    private Context context;
    private MainActivity mainActivity;

    public static void Initialize(MainActivity main) {

        Instance = new NotificationController(main);
    }


    public static NotificationController getInstance() {
        return Instance;
    }

    private NotificationController(MainActivity activity) {
        context = activity;
        mainActivity = activity;
    }


    /**
     * Both overloads share this code. PendingIntent matching ignores extras, so with
     * FLAG_UPDATE_CURRENT the latest title and content overwrite those of the pending alarm.
     */
    public static final int REQUEST_CODE = 1234;

    /**
     * timerInMillis is added to the current wall-clock time; a delay of zero or less puts the
     * trigger in the past, so the alarm fires right away.
     */
    public void startServiceAlarm(String title, String content, long timerInMillis, boolean expandable_notif) {
        Log.d("NOTIFTB", "NotificationController - startServiceAlarm");
        Intent intent = new Intent(context, NotificationReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putString("title_notification", title);
        bundle.putString("content_notification", content);
        bundle.putBoolean("expandable_notification", expandable_notif);
        intent.putExtras(bundle);


        PendingIntent alarmIntent = PendingIntent.getBroadcast(mainActivity.getApplicationContext(), REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        AlarmManager alarmManager = (AlarmManager) mainActivity.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // From M on, setExactAndAllowWhileIdle lets the alarm fire during Doze. From KitKat on,
        // plain set became inexact, so setExact is used. Older releases use set, which is still
        // exact there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (timerInMillis), alarmIntent);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (timerInMillis), alarmIntent);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (timerInMillis), alarmIntent);
    }

    /**
     * requestedTime must hold a date and a time separated by a single space, in year-month-day and
     * hour:minute:second order. A missing part throws ArrayIndexOutOfBoundsException and a
     * non-number throws NumberFormatException; neither is caught here.
     */
    public void startServiceAlarm(String title, String content, String requestedTime, boolean expandable_notif) {
        Log.d("NOTIFTB", "NotificationController - startServiceAlarm");
        Intent intent = new Intent(context, NotificationReceiver.class);
        Bundle bundle = new Bundle();
        bundle.putString("title_notification", title);
        bundle.putString("content_notification", content);
        bundle.putBoolean("expandable_notification", expandable_notif);



        Calendar cal = Calendar.getInstance();
        // Starting from now keeps the current milliseconds, because only fields down to SECOND are
        // overwritten; all fields are read in the default time zone.
        cal.setTimeInMillis(System.currentTimeMillis());

        String[] dateAndTime = requestedTime.split(" ");
        String[] yearMonthDay = dateAndTime[0].split("-");
        String[] hourMinutesSeconds = dateAndTime[1].split(":");

        cal.set(Calendar.YEAR, Integer.parseInt(yearMonthDay[0]));
        // Calendar months count from 0, so a month written as 07 becomes 6.
        cal.set(Calendar.MONTH, Integer.parseInt(yearMonthDay[1]) - 1);
        cal.set(Calendar.DATE, Integer.parseInt(yearMonthDay[2]));
        cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourMinutesSeconds[0]));
        cal.set(Calendar.MINUTE, Integer.parseInt(hourMinutesSeconds[1]));
        cal.set(Calendar.SECOND, Integer.parseInt(hourMinutesSeconds[2]));

        intent.putExtras(bundle);


        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, REQUEST_CODE, intent, PendingIntent.FLAG_UPDATE_CURRENT );
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), alarmIntent);
    }



}
