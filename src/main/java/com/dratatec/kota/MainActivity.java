/*
 * Hosts the game. It loads the native libraries, builds MainGame, shows the engine's wrapper view,
 * and forwards back, pause, resume and text-box results to native methods. The first time onCreate
 * runs while Helper has no instance, it also sets up Helper, the connection wrapper, ads, remote
 * config defaults, in-app purchases, analytics and Play services sign-in, and then reads a JSON
 * payload from the launching intent. sendResult returns a result to the caller and finishes.
 */
package com.dratatec.kota;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.dratatec.ownengine.OwnActivity;
import com.dratatec.ownengine.OwnGameController;
import com.dratatec.ownengine.sdk.ads.AdsBuilderHelper;
import com.dratatec.ownengine.sdk.ads.AdsManager;
import com.dratatec.ownengine.sdk.analytics.AnalyticsManager;
import com.dratatec.ownengine.sdk.firebase.RemoteConfigManager;
import com.dratatec.ownengine.sdk.iap.IAPManager;
import com.dratatec.ownengine.sdk.ownconnectsdk.OwnConWrapper;
import com.dratatec.ownengine.sdk.playservice.PlayServiceManager;
import com.google.android.gms.ads.AdRequest;

import org.json.JSONObject;

import auth.WebClientIds;

@Keep
public class MainActivity extends OwnActivity {

    static {
        // Loaded once when the class initializes, so the native methods below are bound before
        // onCreate runs.
        System.loadLibrary("ownlibxml");
        System.loadLibrary("ownengine");
        System.loadLibrary("native-lib");
    }


    public native void backPressed();
    public native void resumed();
    public native void paused();
    public native void onTextBoxReturnValue(String result);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded, so sign-in results reach PlayServiceManager.
        PlayServiceManager.getInstance().handleOnActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back never finishes the activity by itself; the
        // native side decides what happens.
        backPressed();
    }

    @Override
    protected void onPause() {
        // Native code is told about the pause before the framework's own pause handling runs.
        paused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Guarded because IAPManager.getInstance can return null here.
        if (IAPManager.getInstance() != null)
            IAPManager.getInstance().onResume();
        resumed();
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationController.Initialize(this);

        // The canvas is fixed at 768 wide, with its height scaled to the screen's aspect ratio; a
        // 1080x1920 screen gives 768*1920/1080 = 1365 after integer division.
        new MainGame(this,768,768*getHeightScreen()/getWidthScreen());
        setContentView(OwnGameController.Instance.getWrapper());

        // Helper's static instance outlives activity re-creation in the same process, so all of
        // the SDK setup below runs only until Helper.Initialize has happened once.
        if (Helper.getInstance() == null){

            // a launcher start on top of an existing task only closes this duplicate instance
            if (!isTaskRoot()
                    && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                    && getIntent().getAction() != null
                    && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

                // Returns before Helper.Initialize, so Helper stays null, but the MainGame and
                // content view set up above have already been created.
                finish();
                return;
            }

            Helper.Initialize(this);
            OwnConWrapper.Initialize(this);

            AdsManager.Initialize(this, new AdsBuilderHelper() {
                @Override
                public AdRequest buildRequest() {
                    Log.d(TAG, "buildRequest: AdBuildRequest");
                    return new AdRequest.Builder().build();
                }
            }, "ca-app-pub-0000000000000000~0000000000", false);

            RemoteConfigManager.getInstance().putDefaults("cek_iap_cpp","true");
            RemoteConfigManager.getInstance().putDefaults("iap_row_7","false");
            RemoteConfigManager.getInstance().putDefaults("<key>","<value>");
            RemoteConfigManager.getInstance().startInitialize();

            String[] skuList = {  "Kota Tahu Bulat"};
            IAPManager.Initialzie(this, "com.dratatec.tahu", skuList,"YOUR_IAP_KEY");


            AnalyticsManager.Initialize(this);

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(WebClientIds.WEB_CLIENT_ID)
                    .build();
            PlayServiceManager.Initialize(this, gso);

            // Data is stored for getDataDariLuar, and an opened_by_DrataTec analytics event is
            // sent, only when the extras carry REQ_KTB_NEW_DATA as JSON whose "key" equals
            // "DrataTec"; any other key is ignored.
            if (getIntent().getExtras() != null){
                String json = getIntent().getExtras().getString("REQ_KTB_NEW_DATA");
                Log.d("OwnConnect", "Java : dapat message " + json);
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("key")){
                        String key = jsonObject.getString("key");
                        if (key.equals("DrataTec")){
                            AnalyticsManager.getInstance().sendEvent("opened_by_"+key, key);
                            Helper.getInstance().setDataDariLuar(json);
                        }
                    }
                } catch (Exception e) {
                    // Malformed JSON ends here with a printed stack trace; nothing is stored and
                    // onCreate finishes normally.
                    e.printStackTrace();
                }
            }

        }
    }
    void sendResult(String result){
        Log.d("OwnConnect", "Java : MainActivity sendResult : " + result);
        // The result goes back to the caller under the extra KTB_NEW_DATA with RESULT_OK;
        // setResult comes before finish so the caller receives it.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("KTB_NEW_DATA", result);
        setResult(Activity.RESULT_OK, resultIntent);
        finish();
        // exitGame comes from OwnActivity and runs after finish has been requested.
        exitGame();


    }
}
