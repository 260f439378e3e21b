/*
 * Posts to gateway/ct/number; OperatorSdkLoader sends it with the app key as its only param.
 */
package request;

import android.content.Context;

import org.json.JSONObject;

import net.RequestCallback;

/**
 * China Telecom's gateway: token and masked number.
 */
public class TelecomLoginRequest extends BaseRequest {

    public TelecomLoginRequest(Context context, JSONObject params, RequestCallback callback) {
        super(context, "gateway/ct/number", params, callback);
    }
}
