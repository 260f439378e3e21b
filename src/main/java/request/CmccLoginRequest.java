package request;

import android.content.Context;

import org.json.JSONObject;

import net.RequestCallback;

/**
 * China Mobile's gateway: token and masked number.
 */
public class CmccLoginRequest extends BaseRequest {

    public CmccLoginRequest(Context context, JSONObject params, RequestCallback callback) {
        super(context, "gateway/cm/number", params, callback);
    }
}
