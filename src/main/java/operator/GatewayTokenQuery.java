/*
 * Requests an operator token from the SDK's server for one operator type and reports it to an
 * OperatorQueryCallback. query sends the config's appId as operatorAppId and submits the request
 * to run at once, beside any others. An answer's "token" becomes status 0 with an empty message. A
 * failed request, or an answer without a string token, becomes status 1 with a reason and a null
 * token.
 */
package operator;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

import cc.quicklogin.base.error.ErrorInfo;
import cc.quicklogin.sdk.open.OperatorType;
import net.RequestCallback;
import net.RequestDispatcher;
import request.BaseRequest;

/**
 * Asks an operator's gateway (gateway/&lt;op&gt;/token) for an operator token, with the configured
 * appId as operatorAppId.
 */
abstract class GatewayTokenQuery {
    private final OperatorType type;

    GatewayTokenQuery(OperatorType type) {
        this.type = type;
    }

    public void query(Context context, JSONObject config, final OperatorQueryCallback callback) {
        // A config without appId sends an empty string, because optString defaults to "".
        JSONObject params = new JSONObject(Collections.singletonMap("operatorAppId", config.optString("appId")));
        // CM, CU and CT give gateway/cm/token, gateway/cu/token and gateway/ct/token.
        String path = "gateway/" + type.name().toLowerCase() + "/token";
        RequestDispatcher.getInstance(context).submit(new BaseRequest(context, path, params, new RequestCallback() {
            @Override
            public void onFailure(ErrorInfo error) {
                callback.onResult(type, 1, error.getErrorMessage(), null);
            }

            @Override
            public void onResponse(String json) {
                try {
                    callback.onResult(type, 0, "", new JSONObject(json).getString("token"));
                } catch (JSONException e) {
                    callback.onResult(type, 1, "运营商结果解析异常", null);
                }
            }
        }) {
        }, true);
    }
}
