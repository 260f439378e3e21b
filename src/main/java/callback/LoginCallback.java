/*
 * Receives a login attempt's outcome: an ErrorInfo on failure, or a LoginResult on success.
 */
package callback;

import cc.quicklogin.base.error.ErrorInfo;

public interface LoginCallback {
    void onError(ErrorInfo error);

    void onSuccess(LoginResult result);
}
