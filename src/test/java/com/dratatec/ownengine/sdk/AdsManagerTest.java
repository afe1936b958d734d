/*
 * Robolectric tests of the AdsManager singleton after Game.launch(): rewarded ads, interstitials
 * keyed by id, and a banner placed in the game controller's wrapper layout. Loads complete only
 * when the main looper is idled, so states are checked before and after idle(). NativeLog.start()
 * is called before each step whose native callbacks are checked, and NativeLog.calls(name) lists
 * the recorded calls so they can be counted. A shown ad counts as unloaded at once, and the next
 * idle brings the reload.
 */
package com.dratatec.ownengine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.sdk.ads.AdsManager;
import com.dratatec.testing.Game;
import com.dratatec.testing.NativeLog;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    private static void idle() {
        // Runs everything posted to the main looper, which is where ad loads and reloads complete.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardedAdWatchedToTheEndRewardsAndReloads() {
        Game.launch();
        AdsManager ads = AdsManager.getInstance();
        NativeLog.start();
        ads.loadAd("rewarded-1");
        idle();
        assertTrue(ads.isRewardedLoaded());
        // Loading also tells native, once, that a rewarded ad is ready.
        assertEquals(List.of("AdsManager.setRewardedAdsLoaded true"), NativeLog.calls("AdsManager.setRewardedAdsLoaded"));

        NativeLog.start();
        ads.showRewardedAds("rewarded-1");
        // The finish callback arrives during the show call itself, before any idle.
        assertEquals(List.of("AdsManager.onFinishWatchAds"), NativeLog.calls("AdsManager.onFinishWatchAds"));
        assertTrue(NativeLog.calls("AdsManager.onFailedToCompleteAds").isEmpty());
        assertFalse(ads.isRewardedLoaded());
        idle();
        assertTrue("reloaded after dismissal", ads.isRewardedLoaded());
    }

    @Test
    public void rewardedAdClosedEarlyFailsAndNothingShowsUntilReloaded() {
        Game.launch();
        AdsManager ads = AdsManager.getInstance();
        ads.loadAd("rewarded-2");
        idle();
        NativeLog.start();
        // Makes the next rewarded show end before its reward, which must reach native as
        // onFailedToCompleteAds.
        RewardedAd.closeNextEarly();
        ads.showRewardedAds("rewarded-2");
        // the reload is still pending: a show now finds no ad and tells native nothing
        ads.showRewardedAds("rewarded-2");
        // Only one failure: the second show added no call.
        assertEquals(List.of("AdsManager.onFailedToCompleteAds"), NativeLog.calls("AdsManager.onFailedToCompleteAds"));
        assertTrue(NativeLog.calls("AdsManager.onFinishWatchAds").isEmpty());
        idle();
        NativeLog.start();
        ads.showRewardedAds("rewarded-2");
        assertEquals(List.of("AdsManager.onFinishWatchAds"), NativeLog.calls("AdsManager.onFinishWatchAds"));
    }

    @Test
    public void interstitialLoadShowDismissReloads() {
        Game.launch();
        AdsManager ads = AdsManager.getInstance();
        ads.loadInterstitialAds("inter-1");
        // The load completes only on idle, so right after the call the id is not ready.
        assertFalse(ads.isInterstitialLoaded("inter-1"));
        idle();
        assertTrue(ads.isInterstitialLoaded("inter-1"));
        ads.loadInterstitialAds("inter-1");
        // Nothing posted means the second load was skipped for an id already loaded.
        assertTrue("a loaded id is not loaded again", shadowOf(Looper.getMainLooper()).isIdle());

        NativeLog.start();
        // An id never loaded shows nothing and sends no callback.
        ads.tryShowAds("inter-unknown");
        assertTrue(NativeLog.calls("AdsManager.onFinishInterstitial").isEmpty());
        ads.tryShowAds("inter-1");
        assertEquals(List.of("AdsManager.onFinishInterstitial"), NativeLog.calls("AdsManager.onFinishInterstitial"));
        assertFalse(ads.isInterstitialLoaded("inter-1"));
        idle();
        assertTrue("reloaded after dismissal", ads.isInterstitialLoaded("inter-1"));
    }

    @Test
    public void bannerIsPutHiddenThenPlacedAndHidden() {
        Game.launch();
        AdsManager ads = AdsManager.getInstance();
        RelativeLayout wrapper = OwnGameController.Instance.getWrapper();
        int children = wrapper.getChildCount();
        // Called before any banner exists; the banner added next must still start invisible.
        ads.showBannerOnTop();
        ads.putBannerAds("banner-1");
        assertEquals(children + 1, wrapper.getChildCount());
        View banner = wrapper.getChildAt(children);
        assertEquals(View.INVISIBLE, banner.getVisibility());
        // a 50 px banner on a 470 px screen, canvas 768 x 1128
        assertEquals(1128, OwnGameController.Instance.gethCanvas());
        // 50 px × 1128 / 470 = 120, the banner height in canvas units.
        assertEquals(120, ads.getBannerHeight());

        ads.showBannerOnTop();
        assertEquals(View.VISIBLE, banner.getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        ads.showBannerOnBot();
        RelativeLayout.LayoutParams bottom = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, bottom.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // Moving to the bottom clears the top rule, so both never apply together, and the margin
        // stays 0 without an offset.
        assertEquals(0, bottom.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(0, bottom.bottomMargin);
        // (1128 - 1000) canvas units below the offset = 128 * 470 / 1128 = 53.3 px
        ads.showBannerOnBot(1000);
        bottom = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, bottom.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // 53.33 px is truncated to 53.
        assertEquals(53, bottom.bottomMargin);
        ads.hideBanner();
        // Hiding uses INVISIBLE, so the banner stays in the layout for later shows.
        assertEquals(View.INVISIBLE, banner.getVisibility());
    }
}
