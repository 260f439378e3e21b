package operator;

import cc.quicklogin.sdk.open.OperatorType;

public interface OperatorQueryCallback {
    /**
     * statusCode 0 with the operator token, or 1 with the reason.
     */
    void onResult(OperatorType operator, int statusCode, String message, String token);
}
