package config;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import util.LocalStore;

public class DeviceIdProvider {

    /**
     * ANDROID_ID, or when the device has none, a random id generated once and kept in LocalStore.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        LocalStore store = LocalStore.getInstance(context);
        if (TextUtils.isEmpty(store.getDeviceId())) {
            store.setDeviceId(UUID.randomUUID().toString());
        }
        return store.getDeviceId();
    }
}
