package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

/**
 * What the device offers for one-tap login: telephony, and a SIM card.
 */
public class SdkConfig {
    private static SdkConfig instance;
    private final Context context;

    private SdkConfig(Context context) {
        this.context = context;
    }

    public static synchronized SdkConfig getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SdkConfig(app);
        }
        return instance;
    }

    public boolean isSupported() {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * True with a ready SIM, false without a SIM, null when its state says neither.
     */
    public Boolean isEligible() {
        switch (((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState()) {
            case TelephonyManager.SIM_STATE_READY:
                return true;
            case TelephonyManager.SIM_STATE_ABSENT:
                return false;
            default:
                return null;
        }
    }
}
