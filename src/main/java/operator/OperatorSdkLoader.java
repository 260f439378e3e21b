/*
 * Fetches China Telecom's gateway token and masked number from gateway/ct/number, sending the app
 * key as the "key" param. It reuses OperatorQueryRunner's send and answer handling, so results
 * arrive as LoginResult objects with operator type CT.
 */
package operator;

import android.content.Context;

import org.json.JSONObject;

import java.util.Collections;

import callback.LoginCallback;
import cc.quicklogin.sdk.open.OperatorType;
import request.TelecomLoginRequest;

/**
 * Telecom mode "1" (once the Telecom SDK is present): token and masked number from China Telecom's
 * gateway, asked with the app key.
 */
public class OperatorSdkLoader {
    private static OperatorSdkLoader instance;
    private final Context context;
    private final String key;

    private OperatorSdkLoader(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    public static synchronized OperatorSdkLoader getInstance(Context context, String key) {
        Context app = context.getApplicationContext();
        // A change of application context or key replaces the singleton, so requestToken sends the
        // key given last.
        if (instance == null || instance.context != app || !instance.key.equals(key)) {
            instance = new OperatorSdkLoader(app, key);
        }
        return instance;
    }

    public void requestToken(LoginCallback callback, int timeoutMs) {
        // BaseRequest's constructor also stores this non-empty key as the app key used in later
        // headers.
        JSONObject params = new JSONObject(Collections.singletonMap("key", key));
        OperatorQueryRunner.send(new TelecomLoginRequest(context, params, OperatorQueryRunner.toLoginCallback(callback, OperatorType.CT)), timeoutMs);
    }
}
