/*
 * Forwards game analytics to Firebase Analytics through one shared instance built from an
 * OwnActivity. Initialize must run before getInstance, which otherwise returns null, and
 * isInitialized lets callers check this first. The sendEvent overloads turn spaces, colons and
 * hyphens in names into underscores, pack the payload into a Bundle and log it. setScreen reports
 * the current screen on the UI thread and remembers the screen's name and the time it was entered.
 */
package com.dratatec.ownengine.sdk.analytics;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dratatec.ownengine.OwnActivity;

@Keep
public class AnalyticsManager {

    private static AnalyticsManager Instance = null;
    private FirebaseAnalytics firebaseAnalytics;
    private OwnActivity activity;
    private String lastScreenName;
    private long clockMilis;

    

    private AnalyticsManager(OwnActivity activity) {
        this.firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        this.activity = activity;
        lastScreenName = "";
        clockMilis = 0;
    }

    /**
     * Each call builds a new instance and replaces any earlier one, so references fetched before
     * the call still point to the old instance and its activity.
     */
    public static void Initialize(OwnActivity theActivity) {
        Instance = new AnalyticsManager(theActivity);
    }

    public static AnalyticsManager getInstance() {
        return Instance;
    }

    // --------------Check Initialization------------------------
    public static boolean isInitialized(){
        return (Instance != null);
    }

    public void logAdClickEvent(String adName){
    }

    public void logAdImpressionEvent(String adName){
    }

    public void sendEvent(String theEvent, String theIDName ){
        // Example: "Level Up: 1-2" becomes "Level_Up__1_2". The same cleaning is applied to the
        // value, and both are stored under the keys "event" and "value".
        String eventName = theEvent.replaceAll(" ", "_").replaceAll(":", "_").replaceAll("-", "_");
        Bundle bundle = new Bundle();
        bundle.putString("event",eventName);
        bundle.putString("value",theIDName.replaceAll(" ", "_").replaceAll(":", "_").replaceAll("-", "_"));
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    public void sendEventTutorialComplete(){
    }

    public void sendEventAchieveLevel(String theLevelID){
    }

    /**
     * theIDName and theAmount are parallel arrays read up to theIDName.length, so theAmount must
     * be at least as long. Keys are put as given, without cleaning.
     */
    public void sendEvent(String theEvent, String[] theIDName, int[] theAmount){
        String eventName = theEvent.replaceAll(" ", "_").replaceAll(":", "_").replaceAll("-", "_");
        Bundle bundle = new Bundle();
        for(int i=0;i<theIDName.length;i++){
            bundle.putInt(theIDName[i], theAmount[i]);
        }
        firebaseAnalytics.logEvent(eventName, bundle);
    }
    public void sendEvent(String theEvent, String[] theIDName, String[] theDetails){
        String eventName = theEvent.replaceAll(" ", "_").replaceAll(":", "_").replaceAll("-", "_");
        Bundle bundle = new Bundle();
        for(int i=0;i<theIDName.length;i++){
            bundle.putString(theIDName[i], theDetails[i].replaceAll(" ", "_").replaceAll(":", "_").replaceAll("-", "_"));
        }
        firebaseAnalytics.logEvent(eventName, bundle);
    }



    public void setScreen(String screenName){
        // The screen call is posted to the UI thread, so it may run after lastScreenName and clockMilis
        // are updated below.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                firebaseAnalytics.setCurrentScreen(activity,screenName, null);
            }
        });

        if(lastScreenName.compareTo("") != 0){
        }
        // Keeps the screen name and the wall-clock time it was entered.
        lastScreenName = screenName;
        clockMilis = System.currentTimeMillis();
    }

}
