/*
 * Asks the SDK's server itself for the device's number token at uaid/v2/auth/number, and adds
 * fallback=1 to the body when built as a fallback.
 */
package request;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import net.RequestCallback;

/**
 * The server's own number request: token, masked number and operator of the device.
 */
public class ConfigRequest extends BaseRequest {
    private final boolean isFallback;

    public ConfigRequest(Context context, JSONObject params, boolean isFallback, RequestCallback callback) {
        super(context, "uaid/v2/auth/number", params, callback);
        this.isFallback = isFallback;
    }

    @Override
    public Map<String, String> buildBody() {
        Map<String, String> body = super.buildBody();
        // The flag goes in after the params, so it overrides any "fallback" param of the same
        // name.
        if (isFallback) {
            body.put("fallback", "1");
        }
        return body;
    }
}
