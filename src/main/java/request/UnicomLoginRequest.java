/*
 * Posts to gateway/cu/number with the given params plus the headers and device fields that
 * BaseRequest builds.
 */
package request;

import android.content.Context;

import org.json.JSONObject;

import net.RequestCallback;

/**
 * China Unicom's gateway: token and masked number.
 */
public class UnicomLoginRequest extends BaseRequest {

    public UnicomLoginRequest(Context context, JSONObject params, RequestCallback callback) {
        super(context, "gateway/cu/number", params, callback);
    }
}
