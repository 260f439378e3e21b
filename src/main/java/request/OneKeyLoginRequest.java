/*
 * Posts the key check to uaid/v2/auth/key/check with the headers and device fields that
 * BaseRequest builds.
 */
package request;

import android.content.Context;

import org.json.JSONObject;

import net.RequestCallback;

/**
 * The key check (params: key).
 */
public class OneKeyLoginRequest extends BaseRequest {

    public OneKeyLoginRequest(Context context, JSONObject params, RequestCallback callback) {
        super(context, "uaid/v2/auth/key/check", params, callback);
    }
}
