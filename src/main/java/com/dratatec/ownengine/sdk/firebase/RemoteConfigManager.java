/*
 * Wraps Firebase Remote Config in a lazily created singleton that gathers defaults and then loads
 * server values in one asynchronous chain. Callers add defaults through putDefaults, call
 * startInitialize, and poll isFinish and isSuccess, which the completion callbacks set. The
 * getters read whatever value Remote Config currently holds for a key.
 */
package com.dratatec.ownengine.sdk.firebase;

import androidx.annotation.Keep;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;

@Keep
public class RemoteConfigManager {

    private FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    private boolean isSuccess;
    private boolean isFinish;
    private HashMap<String, Object> defaults;

    private static RemoteConfigManager Instance = null;

    public static RemoteConfigManager getInstance(){
        if(Instance == null){
            Instance = new RemoteConfigManager();
        }

        return Instance;
    }

    private RemoteConfigManager(){
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Fetched values count as fresh for 3600 seconds, so a fetch within an hour of the last
        // one reuses the cached values.
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(3600).build());
        defaults = new HashMap<>();
        isFinish=false;
        isSuccess=false;
    }

    // --------------Getter--------------------------------------

    public boolean getBoolean(String key){
        return remoteConfig.getBoolean(key);
    }

    public long getLong(String key){
        return remoteConfig.getLong(key);
    }

    public String getString(String key){
        return remoteConfig.getString(key);
    }

    public boolean isFinish(){return isFinish;}

    public boolean isSuccess(){
        return isSuccess;
    }

    // --------------Setter--------------------------------------
    public void putDefaults(String key,boolean value){
        defaults.put(key,value);
    }

    public void putDefaults(String key,long value){
        defaults.put(key,value);
    }

    public void putDefaults(String key,String value){
        defaults.put(key,value);
    }

    /**
     * Defaults must be put before this call, since the map is handed over here. The fetch starts
     * only after setting the defaults completes, whether or not that step succeeded.
     */
    public void startInitialize(){
        remoteConfig.setDefaultsAsync(defaults).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                remoteConfig.fetchAndActivate().addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // isSuccess is set only when fetchAndActivate succeeded and reported that
                        // it activated values. isFinish is set in every case, so a failed fetch
                        // ends with isFinish true and isSuccess false.
                        if(task.isSuccessful() && task.getResult()){
                            isSuccess = true;
                        }
                        isFinish = true;
                    }
                });
            }
        });
    }
}
