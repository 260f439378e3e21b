/*
 * Keeps the SDK's string values in the private SharedPreferences file "quicklogin", with one
 * holder per application context. Each setter writes through put. A missing config or device id
 * reads as "", while a missing app key reads as null.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values (SharedPreferences "quicklogin"): OAID, cached server configuration, app
 * key and generated device id.
 */
public class LocalStore {
    private static LocalStore instance;
    private final Context context;
    private final SharedPreferences preferences;

    private LocalStore(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("quicklogin", Context.MODE_PRIVATE);
    }

    public static synchronized LocalStore getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LocalStore(app);
        }
        return instance;
    }

    public void setOaid(String oaid) {
        put("oaid", oaid);
    }

    public String getConfig() {
        return preferences.getString("config", "");
    }

    public void setConfig(String json) {
        put("config", json);
    }

    public String getAppKey() {
        return preferences.getString("appKey", null);
    }

    public void setAppKey(String appKey) {
        put("appKey", appKey);
    }

    public String getDeviceId() {
        return preferences.getString("deviceId", "");
    }

    public void setDeviceId(String deviceId) {
        put("deviceId", deviceId);
    }

    private void put(String name, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get sees the new value, but write errors are not reported.
        preferences.edit().putString(name, value).apply();
    }
}
