package request;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

import cc.quicklogin.base.error.ErrorInfo;
import common.EventBus;
import net.RequestCallback;
import quicklogin.core.DeviceParams;
import quicklogin.core.HeaderParams;
import util.LocalStore;
import util.Logger;

/**
 * A POST to one path of the SDK's server: HeaderParams headers, a body of DeviceParams values plus
 * the params. The app key for the appid header is the one a request last carried as "key". Without
 * a callback, an error goes to the EventBus and an answer to onAnswer.
 */
public abstract class BaseRequest {
    public final Context context;
    private final String path;
    private final JSONObject params;
    private final RequestCallback callback;
    public int timeoutMs = 10000;

    protected BaseRequest(Context context, String path, JSONObject params, RequestCallback callback) {
        this.context = context.getApplicationContext();
        this.path = path;
        this.params = params == null ? new JSONObject() : params;
        this.callback = callback;
        String key = this.params.optString("key");
        if (!TextUtils.isEmpty(key)) {
            LocalStore.getInstance(context).setAppKey(key);
        }
    }

    public String getPath() {
        return path;
    }

    public Map<String, String> buildHeaders() {
        return HeaderParams.buildHeaders(context, LocalStore.getInstance(context).getAppKey());
    }

    public Map<String, String> buildBody() {
        Map<String, String> body = DeviceParams.buildDeviceParams(context);
        for (Iterator<String> names = params.keys(); names.hasNext(); ) {
            String name = names.next();
            body.put(name, params.optString(name));
        }
        return body;
    }

    public void deliver(String data) {
        if (callback != null) {
            callback.onResponse(data);
        } else {
            onAnswer(data);
        }
    }

    public void fail(ErrorInfo error) {
        if (callback != null) {
            callback.onFailure(error);
        } else {
            EventBus.getInstance().post(error);
        }
    }

    /**
     * What a request given no callback does with its answer.
     */
    protected void onAnswer(String data) {
        Logger.debug(path + "：" + data);
    }
}
