package net;

import cc.quicklogin.base.error.ErrorInfo;

public interface RequestCallback {
    void onFailure(ErrorInfo error);

    /**
     * @param json the answer's "data" object
     */
    void onResponse(String json);
}
