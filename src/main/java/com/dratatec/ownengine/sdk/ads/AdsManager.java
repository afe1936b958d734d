/*
 * Holds a single manager that drives banner, interstitial and rewarded ads for the game activity.
 * Initialize creates the instance and getInstance returns it. Each SDK call is posted to the
 * activity's UI thread, either as an inline Runnable or through LoadInterstitialAdTask and
 * LoadRewardedAdTask. Interstitial ads live in maps keyed by ad unit id that the load and event
 * callbacks fill and clear. Rewarded state (mRewardedAd, isRewardedLoaded, doGiveReward,
 * tempAdsId) is shared with RewardedAdLoadCallback and the full-screen listener, and outcomes go
 * back to native code through the native methods.
 */
package com.dratatec.ownengine.sdk.ads;

import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.OwnGameController;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.HashMap;
import java.util.Map;

@Keep
public class AdsManager {
    /**
     * Set by Initialize; each call replaces it with a new manager that has empty ad maps.
     */
    private static AdsManager Instance;
    private final String TAG = "RewardedAds";
    public static float lastTouchPosX;
    public static float lastTouchPosY;
    /**
     * Used to post work to the UI thread, to read display metrics, and as the context for ad loads
     * and shows.
     */
    OwnActivity activity;

    //Banner Ads
    private AdView bannerAds;
    private boolean isBeenShown = false;
    private boolean tryPerformClick = false;
    public boolean pleaseClickMe = false;
    /**
     * Banner height in canvas units, not pixels; it stays 0 until putBannerAds builds a banner.
     */
    private int bannerHeight = 0;

    //Interstitial Ads
    private AdLoader adLoader;
    private boolean scheduledToShow = false;
    /**
     * Keyed by ad unit id. A stored key makes loadInterstitialAds skip the load, and the dismiss
     * listener removes the key so the ad can be loaded again.
     */
    HashMap<String, InterstitialAd> interstitialAds;
    /**
     * True after onAdLoaded and false after the ad is shown; a missing key means the unit never
     * finished loading.
     */
    HashMap<String, Boolean> isLoadedInterstitialAds;

    private HashMap<String, Boolean> isLoadedInterstitialAdsFB;

    //Rewarded Ads
    boolean isRewardedLoaded = false;
    private boolean isFBRewardedLoaded = false;
    /**
     * Null until a rewarded load succeeds, and set back to null on dismissal or on a failed load;
     * showRewardedAds shows nothing while it is null.
     */
    RewardedAd mRewardedAd = null;
    /**
     * Set only when the user earns the reward; on dismissal it chooses between onFinishWatchAds
     * and onFailedToCompleteAds.
     */
    private boolean doGiveReward;
    /**
     * The unit id of the last LoadRewardedAdTask run; the dismiss handler reloads from it.
     */
    String tempAdsId = "";
    private boolean isInitialized;
    private boolean haveFBAds;

    private String lastActiveId;
    private String lastActiveFBId;

    //Others
    AdsBuilderHelper builderHelper;

    //Singleton

    private AdsManager(OwnActivity activity, AdsBuilderHelper builderHelper, String APPIDFB, boolean enableFBAds){
        haveFBAds = enableFBAds;
        this.builderHelper = builderHelper;
        interstitialAds = new HashMap<>();
        isLoadedInterstitialAds = new HashMap<>();

        isLoadedInterstitialAdsFB = new HashMap<>();
        this.activity = activity;

        isInitialized = false;
        try{
            isInitialized = true;
        }catch (NoClassDefFoundError | Exception ne){
        }

    }

    public static void Initialize(final OwnActivity activity, AdsBuilderHelper builderHelper, String appid, boolean enableFBads){

        Instance = new AdsManager(activity, builderHelper, appid, enableFBads);
    }

    //Help Functions
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Returns null until Initialize has run.
     */
    public static AdsManager getInstance(){
        return Instance;
    }


    //Banner Ads

    public int getBannerHeight(){
        return bannerHeight;
    }

    public void hideBanner(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAds != null){
                    bannerAds.setVisibility(View.INVISIBLE);
                }
            }

        });

    }

    //Interstitial Ads
    public boolean isInterstitialFBLoaded(String ads){
        if(isLoadedInterstitialAdsFB.containsKey(ads)){
            // The containsKey check keeps get from returning null, which would throw when unboxed
            // to boolean.
            return isLoadedInterstitialAdsFB.get(ads);
        }
        return false;
    }


    public boolean isInterstitialLoaded(String ads){
        if(isLoadedInterstitialAds.containsKey(ads)){
            return isLoadedInterstitialAds.get(ads);
        }
        return false;
    }

    //Rewarded Ads

    public void addFBRewardedVideoAd(String adsID){

    }

    public boolean isRewardedLoaded(){
        return isRewardedLoaded;
    }



    public void loadAd(String adsID){

        // LoadRewardedAdTask also records adsID in tempAdsId before it starts the request.
        activity.runOnUiThread(new LoadRewardedAdTask(this, adsID));
    }

    public void loadAdFB(String adsID){

    }


    public void loadInterstitialAds(String ads){


        // The key is added only in onAdLoaded, so a second call made while a load is still in
        // flight starts another request.
        if(this.interstitialAds.containsKey(ads)){
            return;
        }

        activity.runOnUiThread(new LoadInterstitialAdTask(this, ads));

    }



    public void loadInterstitialAdsFB(String ads){

    }

    public native void sendAdsIcon(int[][] sending);

    public void nativeAdsClicked(){
        pleaseClickMe = true;
    }

    public void performTheClick(){
        pleaseClickMe = false;
    }

    public native void onFailedToCompleteAds();

    public native void onFinishInterstitial();

    public native void onFinishWatchAds();


    public void putBannerAds(String AdsId){

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Each call builds a new AdView and overwrites bannerAds, so the show and hide
                    // methods act only on the latest banner.
                    bannerAds = new AdView(activity);
                    bannerAds.setAdSize(getAdSize());
                    bannerAds.setAdUnitId(AdsId);

                    // Uses a default request, not the one from builderHelper.
                    bannerAds.loadAd(new AdRequest.Builder().build());


                    // The adaptive size was fixed by setAdSize, so its pixel height is known here;
                    // e.g. 150 px on a 2400 px screen with a 1280 canvas becomes 150 / 2400 * 1280
                    // = 80 canvas units.
                    bannerHeight = bannerAds.getAdSize().getHeightInPixels(activity);
                    // Convert the banner height from screen pixels to canvas units.
                    bannerHeight = (int)(bannerHeight * 1.0f / activity.getHeightScreen() * OwnGameController.Instance.gethCanvas());
                    OwnGameController.Instance.addBanner(bannerAds);

                    // The banner stays hidden until showBannerOnTop or showBannerOnBot makes it
                    // visible.
                    bannerAds.setVisibility(View.INVISIBLE);
                }catch (NoClassDefFoundError | Exception ne){
                }
            }


        });

    }

    public native void setFBRewardedAdsLoaded(boolean isFBRewardedAdsLoaded);

    /**
     * Needs mRewardedAd to be non-null; RewardedAdLoadCallback.onAdLoaded calls it right after
     * storing the ad.
     */
    public void setListener(){
        mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when ad is dismissed.
                Log.d(TAG, "Ad was dismissed.");
                mRewardedAd = null;
                isRewardedLoaded = false;
                setRewardedAdsLoaded(false);
                // Loads the next ad for the last requested unit before the outcome is reported, so
                // a new ad is already on its way.
                loadAd(tempAdsId);
                // A user who closes the ad before onUserEarnedReward leaves this false, which
                // reports onFailedToCompleteAds.
                if(doGiveReward){
                    onFinishWatchAds();
                    // Cleared so that the next ad starts without a reward pending.
                    doGiveReward = false;
                }else{
                    onFailedToCompleteAds();
                }

            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // Called when ad fails to show.
                Log.d(TAG, "Ad failed to show.");
            }


            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "Ad was shown.");
            }
        });
    }

    /**
     * Tells native code whether a rewarded ad is ready: true on load, false on earning the reward
     * and on dismissal.
     */
    public native void setRewardedAdsLoaded(boolean isRewardedAdsLoaded);

    public void showBannerOnBot(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAds != null){
                    // The alignment rule takes effect only when the banner's parent is a
                    // RelativeLayout.
                    RelativeLayout.LayoutParams bottomPosition = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    bottomPosition.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // Replaces the earlier layout params, so any top alignment or bottom margin
                    // set before is dropped.
                    bannerAds.setLayoutParams(bottomPosition);

                    bannerAds.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * offsetY is in canvas units from the top. The bottom margin is the canvas distance below
     * offsetY scaled to screen pixels: canvas 1280, offsetY 1200 and screen 2400 px give 150 px.
     */
    public void showBannerOnBot(final int offsetY){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAds != null){
                    RelativeLayout.LayoutParams bottomPosition = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    bottomPosition.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    // If offsetY equals the canvas height, the margin is 0 and the result matches
                    // showBannerOnBot().
                    bottomPosition.setMargins(0, 0, 0,(int)((float)(OwnGameController.Instance.gethCanvas() - offsetY) * activity.getHeightScreen() / OwnGameController.Instance.gethCanvas()));
                    bannerAds.setLayoutParams(bottomPosition);

                    bannerAds.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    public void showBannerOnTop(){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(bannerAds != null){
                    RelativeLayout.LayoutParams topPosition = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    topPosition.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    bannerAds.setLayoutParams(topPosition);

                    bannerAds.setVisibility(View.VISIBLE);
                }
            }

        });
    }

    /**
     * AdsId is not read; the method shows whatever ad mRewardedAd holds, whichever unit loaded it.
     */
    public void showRewardedAds(String AdsId){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (mRewardedAd != null) {
                    // The native completion callback waits for dismissal; here the code only
                    // clears the loaded flags and marks the reward as earned.
                    mRewardedAd.show(activity, new OnUserEarnedRewardListener() {
                        @Override
                        public void onUserEarnedReward(RewardItem reward) {
                            // Handle the reward.
                            Log.d(TAG, "The user earned the reward.");
                            isRewardedLoaded = false;
                            doGiveReward = true;
                            setRewardedAdsLoaded(false);

                        }
                    });
                } else {
                    // Native code is not notified in this case, so the game gets neither
                    // completion nor failure.
                    Log.d(TAG, "The rewarded ad wasn't ready yet.");
                }

            }

        });
    }

    public void showRewardedAdsFB(String AdsId){

    }





    /**
     * HashMap iteration order is not defined, so the ad shown is whichever non-null entry the map
     * yields first, not the one loaded earliest.
     */
    public void tryShowAds() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Show the first loaded interstitial ad.
                    for (Map.Entry<String, InterstitialAd> entry : interstitialAds.entrySet()) {
                        if(entry.getValue() != null){
                            entry.getValue().show(activity);
                            // Stops after one show so that only one interstitial is shown per
                            // call.
                            break;
                        }
                    }
                }catch (NoClassDefFoundError | Exception ne){
                }
            }

        });
    }

    public void tryShowAds(final String ads){
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                        // The ad stays in the map while it is on screen; the dismiss listener
                        // removes it and starts the reload.
                        if(interstitialAds.containsKey(ads) && interstitialAds.get(ads) != null){
                            interstitialAds.get(ads).show(activity);
                        }

                }catch (NoClassDefFoundError | Exception ne){
                }
            }

        });
    }

    public void tryShowAdsFB(String ads){

    }

}
