package com.dratatec.ownengine.sdk.firebase;

import androidx.annotation.Keep;

import com.google.firebase.remoteconfig.a_2;

import j6.n_2;

import java.util.HashMap;

import y4.e_2;
import y4.j_2;

/**
 * Created lazily on the first getInstance call and shared after that.
 */
@Keep
public class RemoteConfigManager {

    private a_2 remoteConfig = a_2.k();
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
        remoteConfig = a_2.k();
        remoteConfig.v(new n_2.b_2().d(3600).c());
        defaults = new HashMap<>();
        isFinish=false;
        isSuccess=false;
    }

    // --------------Getter--------------------------------------

    public boolean getBoolean(String key){
        return remoteConfig.j(key);
    }

    public long getLong(String key){
        return remoteConfig.m(key);
    }

    public String getString(String key){
        return remoteConfig.n(key);
    }

    public boolean isFinish(){return isFinish;}

    public boolean isSuccess(){
        return isSuccess;
    }

    // --------------Setter--------------------------------------
    public void putDefaults(String key,boolean value){
        // Defaults are only handed over in startInitialize, so put them before calling it.
        defaults.put(key,value);
    }

    public void putDefaults(String key,long value){
        defaults.put(key,value);
    }

    public void putDefaults(String key,String value){
        defaults.put(key,value);
    }

    public void startInitialize(){
        // The second step starts only after the defaults step completes. isFinish becomes true
        // whatever its outcome, isSuccess only when both checks on its task pass; neither flag is
        // ever reset.
        remoteConfig.x(defaults).d(new e_2<Void>() {
            @Override
            public void a(j_2<Void> task) {
                remoteConfig.i().d(new e_2<Boolean>() {
                    @Override
                    public void a(j_2<Boolean> task) {
                        if(task.p() && task.m()){
                            isSuccess = true;
                        }
                        isFinish = true;
                    }
                });
            }
        });
    }
}
