/* Stand-in for Firebase Remote Config (not served here): there is no server, so it answers with the
 * defaults it was given (missing keys: false, 0, ""); its tasks complete at once. */
package com.google.firebase.remoteconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import j6.n_2;
import y4.j_2;

public class a_2 {
    private static final a_2 instance = new a_2();
    private final Map<String, String> values = new ConcurrentHashMap<>();

    /** The shared instance. */
    public static a_2 k() {
        return instance;
    }

    /** Sets the config settings. */
    public void v(n_2 settings) {
    }

    /** Sets the defaults; values are kept as text, as a server would send them. */
    public j_2<Void> x(Map<String, Object> defaults) {
        for (Map.Entry<String, Object> entry : defaults.entrySet()) {
            values.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return new j_2<>(null);
    }

    /** Fetches and activates: the defaults are what is active, reported as activated. */
    public j_2<Boolean> i() {
        return new j_2<>(true);
    }

    /** Boolean value. */
    public boolean j(String key) {
        return Boolean.parseBoolean(values.get(key));
    }

    /** Long value. */
    public long m(String key) {
        try {
            return Long.parseLong(values.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** String value. */
    public String n(String key) {
        return values.getOrDefault(key, "");
    }
}
