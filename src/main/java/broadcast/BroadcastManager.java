/*
 * Keeps one wrapper per application around the support library's LocalBroadcastManager. register,
 * unregister and send all go to that same in-process manager, so an intent reaches only receivers
 * registered with this app's LocalBroadcastManager.
 */
package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * The SDK's in-app broadcasts (the login screen's result codes).
 */
public class BroadcastManager {
    private static BroadcastManager instance;
    private final Context context;
    private final LocalBroadcastManager local;

    private BroadcastManager(Context context) {
        this.context = context;
        this.local = LocalBroadcastManager.getInstance(context);
    }

    public static synchronized BroadcastManager getInstance(Context context) {
        // Storing the application context instead of the caller's activity means the static
        // instance keeps no activity alive.
        Context app = context.getApplicationContext();
        // Only a different application context replaces the instance; calls from any activity of
        // the same app share one.
        if (instance == null || instance.context != app) {
            instance = new BroadcastManager(app);
        }
        return instance;
    }

    public void register(BroadcastReceiver receiver, IntentFilter filter) {
        local.registerReceiver(receiver, filter);
    }

    public void unregister(BroadcastReceiver receiver) {
        local.unregisterReceiver(receiver);
    }

    public void send(Intent intent) {
        local.sendBroadcast(intent);
    }
}
