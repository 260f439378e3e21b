/*
 * Stores the configuration string in LocalStore and answers every getter by reading and parsing
 * that string again. A save is therefore seen by the next call, and nothing is held in memory.
 */
package config;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import util.LocalStore;

/**
 * The server configuration (the answer of uaid/v2/auth/precheck/config), cached in LocalStore.
 */
public class ConfigManager {
    private static ConfigManager instance;
    private final Context context;

    private ConfigManager(Context context) {
        this.context = context;
    }

    public static synchronized ConfigManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new ConfigManager(app);
        }
        return instance;
    }

    public void save(String json) {
        LocalStore.getInstance(context).setConfig(json);
    }

    public boolean isConfigLoaded() {
        return !TextUtils.isEmpty(LocalStore.getInstance(context).getConfig());
    }

    /**
     * True until a configuration is cached, then as its keyCheck says.
     */
    public boolean isKeyCheckEnabled() {
        // For example, with {"keyCheck":1} cached this is true. With {"keyCheck":0}, or with no
        // keyCheck key, it is false, because optInt then gives 0.
        return !isConfigLoaded() || config().optInt("keyCheck") == 1;
    }

    public String getPrecheckData() {
        return config().optString("precheck", "");
    }

    /**
     * Null when the key is absent; OperatorTypeResolver.resolveMode then returns null as well.
     */
    public JSONObject getOperatorConfig() {
        return config().optJSONObject("operatorConfig");
    }

    public String getRouteMode() {
        return config().optString("routeMode", "1");
    }

    public String getOperatorCheckFlag() {
        return config().optString("operatorCheck", "0");
    }

    private JSONObject config() {
        try {
            return new JSONObject(LocalStore.getInstance(context).getConfig());
        } catch (JSONException e) {
            // Text that does not parse gives an empty object, so the getters fall back to their
            // defaults: precheck "", routeMode "1" and operatorCheck "0".
            return new JSONObject();
        }
    }
}
