/*
 * A process-wide slot for the current LoginListener. init must run before getInstance, which
 * returns null until then.
 */
package broadcast;

import android.content.Context;

import api.LoginListener;

/**
 * Holds the LoginListener of the current login: when set, a login opens the SDK's login screen.
 */
public class LocalBroadcastHolder {
    private static LocalBroadcastHolder instance;
    private final Context context;
    /**
     * volatile, so a listener set on one thread is seen by readers on other threads.
     */
    private volatile LoginListener loginListener;

    private LocalBroadcastHolder(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        // Replacing the instance for a new application context drops any listener set on the old
        // one.
        if (instance == null || instance.context != app) {
            instance = new LocalBroadcastHolder(app);
        }
    }

    public static LocalBroadcastHolder getInstance() {
        return instance;
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }
}
