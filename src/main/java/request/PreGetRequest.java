package request;

import android.content.Context;

import org.json.JSONObject;

import net.RequestCallback;

/**
 * Reports the SDK's final token (params: token, operator_type, mobile, key).
 */
public class PreGetRequest extends BaseRequest {

    public PreGetRequest(Context context, JSONObject params, RequestCallback callback) {
        super(context, "uaid/v2/auth/token/report", params, callback);
    }
}
