/* Stand-in for Firebase Remote Config (not served here): there is no server, so it answers with the
 * defaults it was given (missing keys: false, 0, ""); its tasks complete at once. */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    /** The shared instance. */
    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /** Sets the config settings. */
    public void setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
    }

    /** Sets the defaults; values are kept as text, as a server would send them. */
    public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return new Task<>(null);
    }

    /** Fetches and activates: the defaults are what is active, reported as activated. */
    public Task<Boolean> fetchAndActivate() {
        return new Task<>(true);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(values.get(key));
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(values.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getString(String key) {
        return values.getOrDefault(key, "");
    }
}
