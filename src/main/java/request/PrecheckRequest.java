package request;

import android.content.Context;

import org.json.JSONObject;

import config.ConfigManager;
import net.RequestCallback;

/**
 * The configuration request; without a callback its answer is cached in ConfigManager.
 */
public class PrecheckRequest extends BaseRequest {

    public PrecheckRequest(Context context, JSONObject params, RequestCallback callback) {
        super(context, "uaid/v2/auth/precheck/config", params, callback);
    }

    @Override
    protected void onAnswer(String data) {
        ConfigManager.getInstance(context).save(data);
    }
}
