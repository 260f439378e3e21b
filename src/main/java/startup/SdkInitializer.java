/*
 * Forwards EventBus events to one LoginCallback: an ErrorInfo goes to onError, a LoginResult to
 * onSuccess, and any other event is ignored.
 */
package startup;

import cc.quicklogin.base.error.ErrorInfo;
import callback.LoginCallback;
import callback.LoginResult;
import common.EventBus;

/**
 * Passes events from the EventBus to the manager's callback.
 */
public class SdkInitializer implements EventBus.Subscriber {
    private static final SdkInitializer instance = new SdkInitializer();
    private volatile LoginCallback callback;

    public static SdkInitializer getInstance() {
        return instance;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onEvent(Object event) {
        if (event instanceof ErrorInfo) {
            // setCallback must have run before the first event arrives; volatile makes the latest
            // callback visible to the thread that posts.
            callback.onError((ErrorInfo) event);
        } else if (event instanceof LoginResult) {
            callback.onSuccess((LoginResult) event);
        }
    }
}
