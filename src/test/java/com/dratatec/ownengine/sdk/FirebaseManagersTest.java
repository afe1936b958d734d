/*
 * Robolectric tests of the analytics and remote-config managers that Game.launch() starts. The
 * analytics test reads FirebaseAnalytics's static events and screens lists, cleared first so only
 * this test's calls count. The config test drops the RemoteConfigManager singleton so launch
 * builds a new one. It then checks the game's defaults, and that later putDefaults calls take
 * effect after startInitialize.
 */
package com.dratatec.ownengine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.util.Pair;

import com.dratatec.ownengine.sdk.analytics.AnalyticsManager;
import com.dratatec.ownengine.sdk.firebase.RemoteConfigManager;
import com.dratatec.testing.Game;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirebaseManagersTest {

    @Test
    public void eventNamesAndValuesAreCleanedAndScreensSet() {
        Game.launch();
        FirebaseAnalytics.events.clear();
        FirebaseAnalytics.screens.clear();
        AnalyticsManager analytics = AnalyticsManager.getInstance();
        analytics.sendEvent("Level Up:2-B", "Gold Bar: x-1");
        analytics.sendEvent("Shop Buy-1", new String[]{"item id", "count"}, new int[]{7, 3});
        analytics.sendEvent("Quest:done", new String[]{"quest name"}, new String[]{"Big Fish-2: ok"});
        analytics.setScreen("Main Menu");

        List<Pair<String, Bundle>> events = FirebaseAnalytics.events;
        assertEquals(3, events.size());
        // Spaces, colons and hyphens in names become underscores: "Level Up:2-B" gives
        // "Level_Up_2_B".
        assertEquals("Level_Up_2_B", events.get(0).first);
        assertEquals("Level_Up_2_B", events.get(0).second.getString("event"));
        // Each replaced character gives its own underscore, so ": " in "Gold Bar: x-1" yields two.
        assertEquals("Gold_Bar__x_1", events.get(0).second.getString("value"));
        assertEquals("Shop_Buy_1", events.get(1).first);
        // Int values keep their keys as given, space included; only the event name is cleaned.
        assertEquals(7, events.get(1).second.getInt("item id"));
        assertEquals(3, events.get(1).second.getInt("count"));
        assertEquals("Quest_done", events.get(2).first);
        // String values are cleaned like names, while the key "quest name" is not.
        assertEquals("Big_Fish_2__ok", events.get(2).second.getString("quest name"));
        // Screen names are passed on unchanged.
        assertEquals(List.of("Main Menu"), FirebaseAnalytics.screens);
    }

    @Test
    public void remoteConfigAnswersTheGameDefaultsAfterInitializing() throws Exception {
        Field instance = RemoteConfigManager.class.getDeclaredField("Instance");
        instance.setAccessible(true);
        // Clearing the private static field before launch discards any manager an earlier test
        // left behind.
        instance.set(null, null);
        Game.launch();

        RemoteConfigManager config = RemoteConfigManager.getInstance();
        // Initialization has already finished, successfully, by the time launch returns.
        assertTrue(config.isFinish());
        assertTrue(config.isSuccess());
        assertTrue(config.getBoolean("cek_iap_cpp"));
        assertFalse(config.getBoolean("iap_row_7"));
        assertEquals("<value>", config.getString("<key>"));
        config.putDefaults("max_level", 42L);
        config.putDefaults("show_news", true);
        // Rerun so the two new defaults become readable.
        config.startInitialize();
        assertEquals(42L, config.getLong("max_level"));
        assertTrue(config.getBoolean("show_news"));
    }
}
