/*
 * Pre-fetches the masked number and logs in on a faked CM device, printing the key check, the
 * pre-get result and the login result. Every callback puts into one queue, which the test polls in
 * order, with up to 10 s for each answer.
 */
package quicklogin.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import api.TokenInfo;
import config.ConfigManager;

/**
 * The README's example of the SDK in use, on a China Mobile phone of the stand-in server's table.
 * Needs the stand-in server running; run with
 * mvn -B test -Dtest=SdkExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    @Test
    public void preGetNumberThenLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The Android id and SIM operator match a device the server's table holds. Telephony must
        // be on, or the SDK answers with code 50005.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "cm-device-0001");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimOperator("46000");

        BlockingQueue<Object> results = new LinkedBlockingQueue<>();
        QuickLoginManager manager = new QuickLoginManager(app, "demo-app-key", (success, message) -> results.add("key check: " + success + " " + message));
        manager.enableLog();
        // The key check is printed first, and the loop after it waits for the config to load
        // before any request.
        System.out.println(results.poll(10, TimeUnit.SECONDS));
        while (!ConfigManager.getInstance(app).isConfigLoaded()) Thread.sleep(50);

        manager.preGetNumber(results::add, 5000);
        // A poll that times out gives null, which the cast lets through and which prints as null.
        TokenInfo masked = (TokenInfo) results.poll(10, TimeUnit.SECONDS);
        System.out.println("pre-get: " + masked);

        // No LoginListener and no operator are given, so the login answers through the queue.
        manager.loginWithOperator(results::add, 5000, null, null);
        TokenInfo login = (TokenInfo) results.poll(10, TimeUnit.SECONDS);
        System.out.println("login: " + login);
    }
}
