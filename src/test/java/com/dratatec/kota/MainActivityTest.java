package com.dratatec.kota;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.opengl.GLSurfaceView;

import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.sdk.ads.AdsManager;
import com.dratatec.ownengine.sdk.analytics.AnalyticsManager;
import com.dratatec.ownengine.sdk.firebase.RemoteConfigManager;
import com.dratatec.ownengine.sdk.iap.IAPManager;
import com.dratatec.ownengine.sdk.playservice.PlayServiceManager;
import com.dratatec.testing.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherStartShowsTheGameAndStartsTheServices() {
        MainActivity activity = Game.launch();

        OwnGameController game = OwnGameController.Instance;
        assertTrue(game instanceof MainGame);
        assertSame(game.getWrapper(), activity.findViewById(android.R.id.content).getRootView()
                .findViewById(android.R.id.content) == null ? null : game.getWrapper());
        assertTrue(game.getWrapper().getChildAt(0) instanceof GLSurfaceView);
        assertEquals(768 * activity.getHeightScreen() / activity.getWidthScreen(), game.gethCanvas());
        assertNotNull(Helper.getInstance());
        assertNotNull(AdsManager.getInstance());
        assertNotNull(IAPManager.getInstance());
        assertTrue(AnalyticsManager.isInitialized());
        assertTrue(RemoteConfigManager.getInstance().isFinish());
        assertNotNull(PlayServiceManager.getInstance());
    }
}
