/*
 * Fetches China Mobile's gateway token and masked number, and turns gateway answers into
 * LoginResult objects. requestToken builds a CmccLoginRequest with no params and passes it to
 * send, which sets the timeout and submits it to run at once. toLoginCallback adapts a
 * LoginCallback to a RequestCallback. OperatorSdkLoader uses both send and toLoginCallback for
 * China Telecom.
 */
package operator;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import callback.LoginCallback;
import callback.LoginResult;
import cc.quicklogin.base.error.ErrorInfo;
import cc.quicklogin.sdk.open.OperatorType;
import common.ErrorCode;
import net.RequestCallback;
import net.RequestDispatcher;
import request.BaseRequest;
import request.CmccLoginRequest;

/**
 * Mobile mode "1" (the CMCC SDK path): token and masked number from China Mobile's gateway.
 */
public class OperatorQueryRunner {
    private static OperatorQueryRunner instance;
    private final Context context;

    private OperatorQueryRunner(Context context) {
        this.context = context;
    }

    public static synchronized OperatorQueryRunner getInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the singleton, so the stored context matches
        // the one last given.
        if (instance == null || instance.context != app) {
            instance = new OperatorQueryRunner(app);
        }
        return instance;
    }

    public void requestToken(LoginCallback callback, int timeoutMs) {
        send(new CmccLoginRequest(context, null, toLoginCallback(callback, OperatorType.CM)), timeoutMs);
    }

    static void send(BaseRequest request, int timeoutMs) {
        // HttpClientHolder.post uses this one value as both the connect and the read timeout.
        request.timeoutMs = timeoutMs;
        // true means the request runs on the pool immediately instead of waiting in the
        // dispatcher's queue.
        RequestDispatcher.getInstance(request.context).submit(request, true);
    }

    /**
     * Turns a gateway answer into a SUCCESS LoginResult for the callback.
     */
    static RequestCallback toLoginCallback(final LoginCallback callback, final OperatorType type) {
        return new RequestCallback() {
            @Override
            public void onFailure(ErrorInfo error) {
                callback.onError(error);
            }

            @Override
            public void onResponse(String json) {
                LoginResult result = new LoginResult();
                // Only "token" is required, since getString throws when it is absent; the other
                // fields fall back to empty strings or 0.
                try {
                    JSONObject answer = new JSONObject(json);
                    result.setCode(ErrorCode.SUCCESS.getCode());
                    result.setMessage(ErrorCode.SUCCESS.getErrorMessage());
                    result.setOperatorType(type.getCode());
                    result.setToken(answer.getString("token"));
                    result.setMobile(answer.optString("mobile"));
                    result.setAuthCode(answer.optString("authCode"));
                    result.setOperatorAppId(answer.optString("operatorAppId"));
                    result.setExpiresIn(answer.optInt("expiredTime"));
                    // The timestamp is the local time the answer was parsed, in milliseconds.
                    result.setTimestamp(System.currentTimeMillis());
                } catch (JSONException e) {
                    // A parse failure reports FAILED and returns, so onSuccess is never called
                    // with a half-filled result.
                    callback.onError(ErrorCode.FAILED.withMessage("运营商结果解析异常"));
                    return;
                }
                // This runs on the pool thread that executed the request, not on the caller's
                // thread.
                callback.onSuccess(result);
            }
        };
    }
}
