/*
 * Runs QuickLoginManager's key check, number pre-fetch, operator login and login screen over real
 * HTTP, against a StandInServer on a free port. Each device is faked through its Android id and
 * SIM operator. Every manager comes from init(), which blocks for the key-check callback and the
 * config request. Results from all calls land in one blocking queue through a shared listener, and
 * next() takes them in order; a short empty poll afterwards shows that no extra result followed.
 * Each test releases its managers and switches logging off afterwards.
 */
package quicklogin.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import api.AuthListener;
import api.LoginActivity2;
import api.LoginListener;
import api.PreGetListener;
import api.TokenInfo;
import broadcast.BroadcastManager;
import cc.quicklogin.sdk.open.OperatorType;
import config.ConfigManager;
import net.HttpClientHolder;
import net.RequestDispatcher;
import standin.StandInServer;
import util.Logger;

/** The SDK's jobs against the stand-in server, over real HTTP. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QuickLoginManagerTest {
    /**
     * Row i is checked against OperatorType.values()[i], so rows follow the enum's order. The last
     * column is the expected expiresIn, as text.
     */
    private static final String[][] DEVICES = { // device, SIM operator, masked number, full number, lifetime
            {"cm-device-0001", "46000", "138****8000", "13800138000", "120"},
            {"cu-device-0002", "46001", "131****1000", "13100131000", "1800"},
            {"ct-device-0003", "46003", "133****3000", "13300133000", "3600"}};
    private Application app;
    /**
     * Every manager init() creates, so tearDown can release all of them.
     */
    private final List<QuickLoginManager> managers = new ArrayList<>();
    /**
     * The test blocks on this queue with timeouts, so results can come from any thread.
     */
    private final BlockingQueue<TokenInfo> results = new LinkedBlockingQueue<>();
    /**
     * Shared by every pre-get and login call; each result is queued in arrival order.
     */
    private final PreGetListener listener = new PreGetListener() {
        @Override
        public void onResult(TokenInfo tokenInfo) {
            results.add(tokenInfo);
        }
    };

    private static StandInServer server;
    private static int port;

    /** A server of this test's own, on a free port (8089 may be another test run's on this machine). */
    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 picks a free port, and the socket closes before the server binds that port.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        server = StandInServer.start(port, Paths.get("stubs/standin-data.tsv"));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Points the SDK's server URL meta-data at the local server on the chosen port.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("cc.quicklogin.SERVER_URL", "http://localhost:" + port + "/");
        // Telephony is on by default; errorsTheCodeChecks turns it off to get code 50005.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
    }

    @After
    public void tearDown() {
        for (QuickLoginManager manager : managers) {
            manager.releaseResources();
        }
        // Logger's switch is static, and releaseResourcesAndEnableLog turns it on.
        Logger.setEnabled(false);
    }

    @Test
    public void initChecksKeyAndCachesConfig() throws Exception {
        String[] auth = new String[2];
        // The key check answers "true" with its message. The config fetched after it is cached in
        // the ConfigManager singleton, with route mode "2" and the cm appId.
        QuickLoginManager manager = init("demo-app-key", auth);
        assertEquals("true", auth[0]);
        assertEquals("成功", auth[1]);
        assertTrue(manager.ready);
        assertEquals("2", ConfigManager.getInstance(app).getRouteMode());
        assertEquals("300011860001", ConfigManager.getInstance(app).getOperatorConfig().getJSONObject("cm").getString("appId"));

        // The appid header carries the key being checked (HeaderParams): the server refuses an unknown one.
        init("no-such-key", auth);
        assertEquals("false", auth[0]);
        assertEquals("appid无效", auth[1]);

        // An empty key fails the check, and a later pre-get reports the same message as its
        // result.
        init("", auth).preGetNumber(listener, 5000);
        assertEquals("false", auth[0]);
        assertEquals("appKey不能为空", auth[1]);
        assertEquals("appKey不能为空", next().getMessage());
    }

    @Test
    public void preGetNumberGivesMaskedNumberOfEachOperator() throws Exception {
        for (int i = 0; i < DEVICES.length; i++) {
            useDevice(DEVICES[i][0], DEVICES[i][1]);
            init("demo-app-key", null).preGetNumber(listener, 5000);
            TokenInfo info = next();
            // Each listed device must give code 0; on failure the assertion message is the
            // TokenInfo's text.
            assertEquals(info.toString(), 0, info.getCode());
            assertEquals(OperatorType.values()[i].name(), info.getOperatorType());
            assertEquals(DEVICES[i][2], info.getMobile());
            assertEquals(Integer.parseInt(DEVICES[i][4]), info.getExpiresIn());
            // A pre-get gives the masked number and lifetime but no token.
            assertNull(info.getToken());
        }
        // Unknown SIM: every operator is tried (the CM gateway refuses a CT device, the server's number
        // request finds it); the first answer is the call's one result.
        useDevice("ct-device-0003", "");
        init("demo-app-key", null).preGetNumber(listener, 5000);
        next();
        // No second result arrives within a second.
        assertNull(results.poll(1, TimeUnit.SECONDS));
    }

    @Test
    public void loginWithOperatorGivesTokenTheServerTurnsIntoNumber() throws Exception {
        for (int i = 0; i < DEVICES.length; i++) {
            useDevice(DEVICES[i][0], DEVICES[i][1]);
            init("demo-app-key", null).loginWithOperator(listener, 5000, null, OperatorType.values()[i]);
            TokenInfo info = next();
            assertEquals(info.toString(), 0, info.getCode());
            // The login token is exchanged with the server for the device's full-number column.
            assertEquals(DEVICES[i][3], fullNumber(info.getToken()));
        }
    }

    @Test
    public void loginScreenButtonsAndBack() throws Exception {
        useDevice("cm-device-0001", "46000");
        // No methods are overridden: results are read from the shared listener's queue.
        LoginListener loginListener = new LoginListener() {
        };

        LoginActivity2 activity = openLoginScreen(loginListener);
        viewWithText(activity, "一键登录").performClick();
        // One-click login gives code 0 and a token for the CM device's full number.
        TokenInfo info = deliver(activity);
        assertEquals(0, info.getCode());
        assertEquals("13800138000", fullNumber(info.getToken()));

        activity = openLoginScreen(loginListener);
        viewWithText(activity, "其他方式登录").performClick();
        info = deliver(activity);
        // The other-way button and back both end with 50007; only the message tells them apart.
        assertEquals(50007, info.getCode());
        assertEquals("用户切换其他登录方式", info.getMessage());

        activity = openLoginScreen(loginListener);
        activity.onBackPressed();
        info = deliver(activity);
        assertEquals(50007, info.getCode());
        assertEquals("用户取消登录", info.getMessage());
    }

    @Test
    public void errorsTheCodeChecks() throws Exception {
        // One manager serves every check. Each faked condition is undone right after its
        // assertion, so the next check reaches its own cause.
        QuickLoginManager manager = init("demo-app-key", null);
        useDevice("cm-device-0001", "46000");
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, false);
        assertError(manager, 3000, 50005, "当前环境不支持一键登录");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);

        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertError(manager, 3000, 50006, "未检测到可用的SIM卡");
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);

        // Kept so the same network object can be restored.
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertError(manager, 3000, 50004, "网络未连接");
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // The server's number request fails for an unregistered device; nothing answers but the timeout.
        useDevice("unregistered-device", "46001");
        // A 300 ms timeout keeps the wait short, and the result is the timeout code 50003.
        assertError(manager, 300, 50003, "请求超时");
    }

    @Test
    public void operatorSdkModes() throws Exception {
        // This key's modes: mobile "1" (the CMCC SDK path), telecom "3" (needs the absent Telecom SDK).
        useDevice("cm-device-0001", "46000");
        QuickLoginManager manager = init("operator-sdk-app-key", null);
        manager.preGetNumber(listener, 5000);
        TokenInfo info = next();
        assertEquals(info.toString(), 0, info.getCode());
        assertEquals("138****8000", info.getMobile());
        // A CT login fails: with the SIM's operator unknown, the pre-got CM token isn't reused; with
        // it CM, the token is the call's one result, no TIMEOUT after it.
        useDevice("cm-device-0001", "");
        // With the SIM operator empty, the CT login gets 50001.
        manager.loginWithOperator(listener, 3000, null, OperatorType.CT);
        assertEquals(50001, next().getCode());
        useDevice("cm-device-0001", "46000");
        manager.preGetNumber(listener, 5000);
        assertEquals(0, next().getCode());
        // After a CM pre-get on a CM SIM, the CT login yields that CM token within its 500 ms
        // timeout, and its full number is the CM one.
        manager.loginWithOperator(listener, 500, null, OperatorType.CT);
        assertEquals("13800138000", fullNumber(next().getToken()));
        // No timeout result follows the token.
        assertNull(results.poll(1, TimeUnit.SECONDS));

        useDevice("ct-device-0003", "46003");
        // A CT device under this key fails with 50001 and the message about the absent Telecom
        // SDK.
        assertError(init("operator-sdk-app-key", null), 3000, 50001, "未导入电信SDK，请联系技术获取电信SDK！");
    }

    @Test
    public void requestsCarryDeviceIdOfDeviceParams() throws Exception {
        QuickLoginManager manager = init("demo-app-key", null);
        // An unknown Android id with a CM operator is refused as unregistered, so the server saw
        // the id useDevice set.
        useDevice("unregistered-device", "46000");
        assertError(manager, 3000, 50001, "设备未登记");
    }

    @Test
    public void releaseResourcesAndEnableLog() throws Exception {
        QuickLoginManager manager = init("demo-app-key", null);
        useDevice("cm-device-0001", "46000");
        // Logging is turned on and then resources are released; the manager still answers a
        // pre-get afterwards.
        manager.enableLog();
        manager.releaseResources();
        manager.preGetNumber(listener, 5000);
        assertEquals(0, next().getCode());
        // ShadowLog captured entries under the QuickLogin tag.
        assertFalse(ShadowLog.getLogsForTag("QuickLogin").isEmpty());

        Intent back = new Intent("cc.bitlib.quicklogin.MAIN_ACTION").putExtra("code", 50102);
        // A code broadcast on the SDK's action after release puts no result in the queue.
        BroadcastManager.getInstance(app).send(back);
        ShadowLooper.idleMainLooper();
        assertNull(results.poll(100, TimeUnit.MILLISECONDS));
    }

    /** A new manager: each call gets its own, since a call resets the flags of its manager's call before it. */
    private QuickLoginManager init(final String key, final String[] auth) throws Exception {
        // The key check answers through the AuthListener, and init blocks on this queue for up to
        // 5 s.
        final BlockingQueue<String[]> answers = new LinkedBlockingQueue<>();
        final QuickLoginManager manager = new QuickLoginManager(app, key, new AuthListener() {
            @Override
            public void onAuthResult(boolean success, String message) {
                answers.add(new String[]{String.valueOf(success), message});
            }
        });
        managers.add(manager);
        String[] answer = answers.poll(5, TimeUnit.SECONDS);
        assertNotNull(answer);
        if (auth != null) {
            System.arraycopy(answer, 0, auth, 0, 2);
        }
        // Waits until the config request is no longer pending, and for a non-empty key also until
        // ready is set; for an empty key only the request is awaited.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !RequestDispatcher.getInstance(app).isPending("uaid/v2/auth/precheck/config") && (key.isEmpty() || manager.ready);
            }
        });
        return manager;
    }

    private void useDevice(String androidId, String simOperator) {
        // The Android id is the device id the server looks up, and an empty SIM operator leaves
        // the operator unknown.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(simOperator);
    }

    private TokenInfo next() throws InterruptedException {
        // Takes results in arrival order; five seconds without one fails the test.
        TokenInfo info = results.poll(5, TimeUnit.SECONDS);
        assertNotNull("no result", info);
        return info;
    }

    private void assertError(QuickLoginManager manager, int timeoutMs, int code, String message) throws InterruptedException {
        // Errors are produced through a pre-get, then code and message are compared.
        manager.preGetNumber(listener, timeoutMs);
        TokenInfo info = next();
        assertEquals(code, info.getCode());
        assertEquals(message, info.getMessage());
    }

    /** Asks the server for the full number behind a reported SDK token (uaid/v2/auth/mobile). */
    private String fullNumber(String token) throws Exception {
        // Waits for the SDK's token report request to finish before asking for the number.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !RequestDispatcher.getInstance(app).isPending("uaid/v2/auth/token/report");
            }
        });
        // Sends the same device params and demo-app-key headers the SDK uses, plus the token; the
        // number is read from data.mobile in the JSON answer.
        Map<String, String> body = DeviceParams.buildDeviceParams(app);
        body.put("token", token);
        String answer = HttpClientHolder.getInstance(app).post("uaid/v2/auth/mobile", HeaderParams.buildHeaders(app, "demo-app-key"), body, 5000);
        return new JSONObject(answer).getJSONObject("data").getString("mobile");
    }

    /** On a manager of its own: the managers before it have their results and are released, so their receivers stay out of it. */
    private LoginActivity2 openLoginScreen(LoginListener loginListener) throws Exception {
        // Releasing the older managers keeps them out of this login's results, as the method's
        // comment states.
        for (QuickLoginManager older : managers) {
            older.releaseResources();
        }
        // With a LoginListener, the CM login starts LoginActivity2, whose intent is picked up
        // below.
        init("demo-app-key", null).loginWithOperator(listener, 5000, loginListener, OperatorType.CM);
        final Intent[] started = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Takes the next intent the application started, and stops once one exists.
                return (started[0] = shadowOf(app).getNextStartedActivity()) != null;
            }
        });
        assertEquals(LoginActivity2.class.getName(), started[0].getComponent().getClassName());
        LoginActivity2 activity = Robolectric.buildActivity(LoginActivity2.class, started[0]).setup().get();
        // The screen shows the masked number and the operator name as texts of the layout's direct
        // children.
        assertNotNull(viewWithText(activity, "138****8000"));
        assertNotNull(viewWithText(activity, "CM"));
        return activity;
    }

    private static TextView viewWithText(Activity activity, String text) {
        // Looks only at direct children of the content view's first child, each cast to TextView,
        // and returns null when none has the text.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < layout.getChildCount(); i++) {
            TextView view = (TextView) layout.getChildAt(i);
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    private TokenInfo deliver(Activity activity) throws InterruptedException {
        // Closing the screen must finish it; idling the main looper then lets the result reach the
        // queue.
        assertTrue(activity.isFinishing());
        ShadowLooper.idleMainLooper();
        return next();
    }

    /**
     * Only polls, with 5 ms sleeps, for up to 5 s; unlike the Kotlin waitFor, it runs no
     * main-looper tasks.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }
}
