/*
 * Coordinates the one-tap login flow: a key check at start-up, a phone-number pre-fetch through
 * the carrier path the server config selects, and delivery of the result to a PreGetListener.
 * startPreGet stores the listener and a call number. On a new thread it checks network and
 * eligibility, starts a timeout thread and waits on configLock for notifyWaiters. It then routes
 * to preGetMobile, authLogin or fetchOperatorInfo. Those paths end in runOperatorTask, which
 * queues an OperatorTask or calls reportResult, and both feed resultCallback. Under timeoutLock,
 * resultReceived and preLoginTimeout drop late arrivals after the first result or a timeout.
 */
package quicklogin.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;

import oaid.OaidCallback;
import oaid.OaidProvider;

import cc.quicklogin.base.error.ErrorInfo;
import cc.quicklogin.sdk.open.OperatorType;

import util.LocalStore;
import util.Logger;
import util.NetworkChecker;
import util.SdkConfig;

import common.ErrorCode;
import common.EventBus;

import startup.SdkInitializer;

import net.HttpClientHolder;
import net.RequestCallback;
import net.RequestDispatcher;

import callback.LoginCallback;
import callback.LoginResult;

import mapping.OperatorNames;

import model.OperatorMode;

import operator.OperatorQueryRunner;
import operator.OperatorSdkLoader;

import request.CmccLoginRequest;
import request.ConfigRequest;
import request.OneKeyLoginRequest;
import request.PrecheckRequest;
import request.PreGetRequest;
import request.TelecomLoginRequest;
import request.UnicomLoginRequest;

import broadcast.BroadcastManager;
import broadcast.LocalBroadcastHolder;

import config.ConfigManager;
import config.OperatorTypeQuery;
import config.OperatorTypeResolver;
import config.ParamEncoder;

import api.AuthListener;
import api.LoginActivity2;
import api.LoginListener;
import api.PreGetListener;
import api.TokenInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Random;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class QuickLoginManager {
    /**
     * Set by obtain() with double-checked locking. It is volatile so other threads see a fully
     * built instance.
     */
    public static volatile QuickLoginManager instance;
    public final Context appContext;
    public final String appKey;
    public final AuthListener authListener;
    /**
     * Receives every success and error in the flow. The constructor creates it only on the setup
     * branch, so it stays null when KEY_EMPTY is reported.
     */
    LoginCallback resultCallback;
    OaidProvider oaidProvider;
    /**
     * Holds the last successful token across calls. onError may reuse it while it is valid, and
     * dispatchResult and the 50104 broadcast clear it after handing it out.
     */
    public TokenInfo tokenResult;
    PreGetListener resultListener;
    /**
     * Set once a TIMEOUT has been reported for the current call. handleError and onSuccess then
     * drop later results until startPreGet resets it.
     */
    volatile boolean preLoginTimeout;
    /**
     * resultReceived is set when a real result arrives, so the waiting timeout thread does not
     * report TIMEOUT as well. It is checked and set under timeoutLock, so a call gives its
     * listener one result: the first.
     */
    volatile boolean resultReceived;
    /**
     * Counts startPreGet calls, so a timeout thread reports TIMEOUT only while its call is the
     * latest one.
     */
    volatile int callId;
    /**
     * Set by notifyWaiters when the key check finishes, whether it passed or failed. While it is
     * false and key checking is on, startPreGet waits on configLock.
     */
    public boolean ready;
    /**
     * True for preGetNumber calls. The listener then gets a token-less copy of the result, and
     * onError skips the cached-token shortcut.
     */
    boolean preLogin;
    BroadcastReceiver codeReceiver;
    /**
     * timeoutLock pairs the timeout thread with result delivery; configLock wakes startPreGet
     * threads once configuration is ready.
     */
    final Object timeoutLock;
    final Object configLock;
    /**
     * A single shared worker thread runs the start-up job and every OperatorTask one at a time, in
     * submission order.
     */
    private static final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
    private static final Random random = new SecureRandom();

    /**
     * Only the application context is kept, so the manager holds no reference to an activity.
     */
    public QuickLoginManager(Context context, String appKey, AuthListener authListener) {
        this.timeoutLock = new Object();
        this.configLock = new Object();
        this.preLoginTimeout = false;
        this.resultReceived = false;
        this.preLogin = false;
        this.appContext = context.getApplicationContext();
        this.appKey = appKey;
        this.authListener = authListener;
        // Setup runs when the key is non-empty or no AuthListener is given. Only an empty key
        // together with a listener skips setup and reports KEY_EMPTY to that listener.
        if (!TextUtils.isEmpty(appKey) || authListener == null) {
            final SdkInitializer initializer = SdkInitializer.getInstance();
            EventBus.getInstance().register(initializer);
            resultCallback = new LoginCallback() {
                @Override
                public void onError(ErrorInfo error) {
                    synchronized (timeoutLock) {
                        // The call has its result already
                        if (resultReceived) {
                            return;
                        }
                        // Reuse the cached token while it is still valid for the current operator
                        if (!preLogin && tokenResult != null) {
                            // This is the remaining lifetime in seconds. With expiresIn 120 and a
                            // timestamp 50 000 ms old, the result is 120 - 50 = 70.
                            int cachedExpire = tokenResult.getExpiresIn() - (int) (System.currentTimeMillis() - tokenResult.getTimestamp()) / 1000;
                            // The token is reused only if more than 30 s remain and the SIM
                            // operator is known and still matches. Otherwise the error goes to
                            // the listener.
                            OperatorType simOperator = OperatorTypeQuery.detect(appContext);
                            if (cachedExpire > 30 && simOperator != null && tokenResult.getOperatorType().equalsIgnoreCase(OperatorNames.nameOf(simOperator.getCode()))) {
                                // The expiry is shortened to what remains, so in the example the
                                // listener sees 70 rather than 120.
                                tokenResult.setExpiresIn(cachedExpire);
                                resultReceived = true;
                                timeoutLock.notifyAll();
                                dispatchResult();
                                return;
                            }
                        }
                        // handleError runs while timeoutLock is held and locks it again inside,
                        // which works because Java monitors are reentrant.
                        handleError(error);
                    }
                }

                @Override
                public void onSuccess(LoginResult loginResult) {
                    // errorMsg is only logged. A null, failed or undeliverable result never
                    // reaches the listener.
                    String errorMsg = "";
                    if (loginResult == null) {
                        errorMsg = "TokenResult is null!";
                    } else if (loginResult.getCode() != ErrorCode.SUCCESS.getCode()) {
                        errorMsg = "TokenResult Code is failed!";
                    } else if (resultListener != null && !preLoginTimeout) {
                        // Set this before notifying, so the timeout thread sees it when it wakes
                        // and skips reporting TIMEOUT. A call that has its result drops this one.
                        synchronized (timeoutLock) {
                            if (resultReceived || preLoginTimeout) {
                                return;
                            }
                            resultReceived = true;
                            try {
                                Logger.info("成功，超时取消！");
                                timeoutLock.notifyAll();
                            } catch (Exception exception) {
                            }
                        }

                        // A new TokenInfo replaces any cached one. Its token is built last from
                        // the raw token, operator token, carrier app id and auth code.
                        tokenResult = new TokenInfo();
                        tokenResult.setCode(loginResult.getCode());
                        tokenResult.setMessage(loginResult.getMessage());
                        tokenResult.setOperatorType(OperatorNames.nameOf(loginResult.getOperatorType()));
                        tokenResult.setMobile(loginResult.getMobile());
                        tokenResult.setExpiresIn(loginResult.getExpiresIn());
                        tokenResult.setTimestamp(loginResult.getTimestamp());
                        tokenResult.setOperatorToken(loginResult.getOperatorToken());

                        String authCode = loginResult.getAuthCode();
                        if (TextUtils.isEmpty(authCode)) {
                            // A CT result without an auth code gets a random four-digit code:
                            // nextInt(8999) yields 0..8998, and adding 1000 gives 1000..9998.
                            if (loginResult.getOperatorType() == OperatorType.CT.getCode()) {
                                authCode = "" + (random.nextInt(8999) + 1000);
                            } else {
                                authCode = "";
                            }
                        }
                        tokenResult.setAuthCode(authCode);
                        tokenResult.setToken(ParamEncoder.encodeToken(appContext, loginResult.getToken(), loginResult.getOperatorToken(), loginResult.getOperatorAppId(), authCode));

                        // Pre-fetch calls get a copy without token, auth code or timestamp, while
                        // the full result stays in tokenResult.
                        if (preLogin) {
                            TokenInfo preInfo = new TokenInfo();
                            preInfo.setCode(tokenResult.getCode());
                            preInfo.setMessage(tokenResult.getMessage());
                            preInfo.setOperatorType(tokenResult.getOperatorType());
                            preInfo.setMobile(tokenResult.getMobile());
                            preInfo.setExpiresIn(tokenResult.getExpiresIn());
                            resultListener.onResult(preInfo);
                        } else {
                            dispatchResult();
                        }
                        return;
                    } else {
                        errorMsg = "TokenResult LoginResultListener:" + resultListener + ",preLoginTimeout:" + preLoginTimeout;
                    }
                    Logger.info(errorMsg);
                }
            };
            // The initializer reports its start-up results through this same callback.
            initializer.setCallback(resultCallback);
            if (executor != null) {
                // The OAID fetch and the key check run on the shared executor, so the constructor
                // does not block. An exception there is swallowed, and ready stays unset.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            oaidProvider = OaidProvider.getInstance();
                            oaidProvider.fetchOaid(appContext, new OaidCallback() {
                                @Override
                                public void onOaid(String oaidValue) {
                                    Logger.debug("oaid: " + oaidValue);
                                    LocalStore.getInstance(appContext).setOaid(oaidValue);
                                }
                            });
                            loginWithKey();
                        } catch (Exception e) {
                        }
                    }
                });
            }
            // Local broadcasts are set up before the receiver for result codes from the UI is
            // registered.
            LocalBroadcastHolder.init(appContext);
            registerReceiver(appContext);
            return;
        }
        ErrorInfo error = ErrorCode.KEY_EMPTY;
        Logger.info(error.toString());
        authListener.onAuthResult(false, error.getErrorMessage());
    }

    public static QuickLoginManager getInstance() {
        return instance;
    }

    /**
     * Creates the shared instance on first use, with a null AuthListener. Later calls return that
     * instance and ignore their context and key.
     */
    public static QuickLoginManager obtain(Context context, String key) {
        if (instance == null) {
            synchronized (QuickLoginManager.class) {
                if (instance == null) {
                    instance = new QuickLoginManager(context, key, null);
                }
            }
        }
        return instance;
    }

    public void releaseResources() {
        HttpClientHolder.getInstance(appContext).release();
        BroadcastManager.getInstance(appContext).unregister(codeReceiver);
    }

    /**
     * Picks the CT path from the telecom mode in the server config. "1" uses the carrier SDK with
     * a 5000 ms timeout, "2" uses fetchOperatorInfo, and "3" and "4" send HTTP requests. Modes "1"
     * and "3" first probe a class with Class.forName; if the class is absent, control falls
     * through to the error report after the switch. Unknown modes return without reporting.
     */
    private void authLogin(final long startTimeStamp) {
        final LoginCallback callback;
        ErrorInfo error;
        String errorMessage;
        String modeKey = getAuthMode();
        switch (modeKey) {
            case "1":
                try {
                    Class.forName("cn.com.chinatelecom.account.sdk.CtAuth");
                    OperatorSdkLoader.getInstance(appContext, appKey).requestToken(new LoginCallback() {
                        @Override
                        public void onError(ErrorInfo error) {
                            resultCallback.onError(error);
                        }

                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            runOperatorTask(loginResult.getToken(), loginResult.getMobile(), OperatorType.CT, loginResult.getAuthCode(), loginResult.getExpiresIn(), loginResult.getOperatorAppId(), startTimeStamp);
                        }
                    }, 5000);
                    return;
                } catch (ClassNotFoundException classNotFoundException) {
                    callback = resultCallback;
                    error = ErrorCode.FAILED;
                    errorMessage = "未导入电信行业版SDK，请联系技术获取电信SDK！";
                }
                break;
            case "2":
                fetchOperatorInfo(startTimeStamp, false);
                return;
            case "3":
                try {
                    Class.forName("cn.com.chinatelecom.account.api.Helper");
                    final TelecomLoginRequest request = new TelecomLoginRequest(appContext, null, new RequestCallback() {
                        @Override
                        public void onFailure(ErrorInfo error) {
                            resultCallback.onError(error);
                        }

                        @Override
                        public void onResponse(String json) {
                            try {
                                JSONObject response = new JSONObject(json);
                                String token = response.optString("token", "");
                                String mobile = response.optString("mobile", "");
                                String authCode = response.optString("authCode", "");
                                // optInt returns 0 when expiredTime is absent.
                                int expireSec = response.optInt("expiredTime");
                                String operatorAppId = response.optString("operatorAppId", "");
                                runOperatorTask(token, mobile, OperatorType.CT, authCode, expireSec, operatorAppId, startTimeStamp);
                            } catch (JSONException jsonException) {
                                resultCallback.onError(ErrorCode.FAILED.withMessage("电信结果解析异常！"));
                            }
                        }
                    });
                    RequestDispatcher.getInstance(appContext).submit(request, true);
                    return;
                } catch (ClassNotFoundException classNotFoundException) {
                    callback = resultCallback;
                    error = ErrorCode.FAILED;
                    errorMessage = "未导入电信SDK，请联系技术获取电信SDK！";
                }
                break;
            case "4":
                final UnicomLoginRequest request = new UnicomLoginRequest(appContext, null, new RequestCallback() {
                    @Override
                    public void onFailure(ErrorInfo error) {
                        resultCallback.onError(error);
                    }

                    @Override
                    public void onResponse(String json) {
                        try {
                            JSONObject response = new JSONObject(json);
                            String token = response.optString("token", "");
                            String mobile = response.optString("mobile", "");
                            String operatorAppId = response.optString("operatorAppId", "");
                            int expireSec = response.optInt("expiredTime");
                            runOperatorTask(token, mobile, OperatorType.CT, null, expireSec, operatorAppId, startTimeStamp);
                        } catch (JSONException jsonException) {
                            resultCallback.onError(ErrorCode.FAILED.withMessage("电信结果解析异常！"));
                        }
                    }
                });
                RequestDispatcher.getInstance(appContext).submit(request, true);
                return;
            default:
                return;
        }
        // This line is reached only from the two class-not-found branches, which assign callback,
        // error and errorMessage.
        callback.onError(error.withMessage(errorMessage));
    }

    public void enableLog() {
        Logger.setEnabled(true);
    }

    /**
     * Sends the cached token to the server through enqueue without waiting for a reply. If a
     * LoginListener is registered, it opens the login screen and leaves tokenResult set. Otherwise
     * it hands the token to the listener and clears the cache.
     */
    private void dispatchResult() {
        JSONObject params = new JSONObject();
        // A failure while filling params is only printed, and the request goes out with whatever
        // fields were set.
        try {
            params.put("token", tokenResult.getToken());
            params.put("operator_type", tokenResult.getOperatorType());
            params.put("mobile", tokenResult.getMobile());
            params.put("key", appKey);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        PreGetRequest preGetRequest = new PreGetRequest(appContext, params, null);
        RequestDispatcher.getInstance(appContext).enqueue(preGetRequest);
        if (LocalBroadcastHolder.getInstance().getLoginListener() != null) {
            Intent intent = new Intent(appContext, LoginActivity2.class);
            // A new task is needed to start an activity from the application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mobile", tokenResult.getMobile());
            intent.putExtra("operatorType", tokenResult.getOperatorType());
            appContext.startActivity(intent);
            return;
        }
        resultListener.onResult(tokenResult);
        tokenResult = null;
    }

    private ConfigManager getConfigManager() {
        return ConfigManager.getInstance(appContext);
    }

    /**
     * With key checking off, pre-login completes at once. With key checking on and an empty key,
     * it logs a warning and returns without notifyWaiters, so ready stays false. A non-empty key
     * is verified by a request: success completes pre-login, and failure reports to authListener
     * and still wakes the waiters.
     */
    private void loginWithKey() {
        if (!getConfigManager().isKeyCheckEnabled()) {
            completePreLogin();
            return;
        }
        if (TextUtils.isEmpty(getAppKey())) {
            Logger.warn("key未设置，一键登录将不可用！！！");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("key", getAppKey());
        } catch (JSONException e) {
        }
        OneKeyLoginRequest oneKeyLoginRequest = new OneKeyLoginRequest(appContext, json, new RequestCallback() {
            @Override
            public void onFailure(ErrorInfo error) {
                if (authListener != null) {
                    authListener.onAuthResult(false, error.getErrorMessage());
                }
                notifyWaiters();
            }

            @Override
            public void onResponse(String json) {
                completePreLogin();
            }
        });
        RequestDispatcher.getInstance(appContext).enqueue(oneKeyLoginRequest);
    }

    private void completePreLogin() {
        // In mobile mode "2" with no stored precheck data, a precheck request is queued. Success
        // is reported without waiting for it.
        if ("2".equals(getPreLoginMode()) && TextUtils.isEmpty(getConfigManager().getPrecheckData())) {
            PrecheckRequest precheckRequest = new PrecheckRequest(appContext, null, null);
            RequestDispatcher.getInstance(appContext).enqueue(precheckRequest);
        }

        if (authListener != null) {
            authListener.onAuthResult(true, ErrorCode.SUCCESS.getErrorMessage());
        }
        notifyWaiters();
    }

    private void notifyWaiters() {
        // ready is written before notifyAll, so a thread woken from configLock.wait finds it set.
        // A thread that checks later does not wait, because it reads ready or the loaded config
        // first.
        ready = true;
        synchronized (configLock) {
            try {
                configLock.notifyAll();
            } catch (Exception exception) {
                if (resultCallback != null) {
                    resultCallback.onError(ErrorCode.FAILED);
                }
            }
        }
    }

    private String getPreLoginMode() {
        OperatorMode mode = OperatorTypeResolver.resolveMode(getConfigManager().getOperatorConfig());
        // When no mode resolves, the defaults are mobile "2" here and telecom "3" in getAuthMode.
        return mode != null ? mode.getMobileMode() : "2";
    }

    private String getAuthMode() {
        OperatorMode mode = OperatorTypeResolver.resolveMode(getConfigManager().getOperatorConfig());
        return mode != null ? mode.getTelecomMode() : "3";
    }

    /**
     * Builds a SUCCESS LoginResult stamped with the current time and passes it to
     * resultCallback.onSuccess. traceId is non-null only after a successful carrier query in
     * OperatorCallback; encodePair combines it with the mobile number into the operator token.
     */
    public void reportResult(int requestType, String token, String traceId, String operatorMobile, String authCode, int expiresInSec, String operatorAppId) {
        LoginResult result = new LoginResult();
        ErrorInfo error = ErrorCode.SUCCESS;
        result.setCode(error.getCode());
        result.setMessage(error.getErrorMessage());
        result.setOperatorType(requestType);
        result.setStatus(1);
        result.setToken(token);
        result.setOperatorToken(ParamEncoder.encodePair(traceId, operatorMobile));
        result.setMobile(operatorMobile);
        result.setAuthCode(authCode);
        result.setExpiresIn(expiresInSec);
        result.setTimestamp(System.currentTimeMillis());
        result.setOperatorAppId(operatorAppId);
        resultCallback.onSuccess(result);
    }

    /**
     * Used when the carrier is unknown or the route mode is not "2". It starts the mobile path
     * unless mobile mode is "3", the telecom path unless telecom mode is "2", and always
     * fetchOperatorInfo, which serves those two modes. Several paths may answer; later ones are
     * dropped by the resultReceived check in resultCallback.
     */
    private void preLoginAll(long startTimeStamp) {
        if (!"3".equals(getPreLoginMode())) {
            preGetMobile(startTimeStamp);
        }
        if (!"2".equals(getAuthMode())) {
            authLogin(startTimeStamp);
        }
        fetchOperatorInfo(startTimeStamp, false);
    }

    private void fetchOperatorInfo(final long startTimeStamp, boolean isFallback) {
        // Asks the server for the carrier and a token. isFallback is true only for handleError's
        // retry after a CU auth failure. onFailure does nothing, so a failed request leaves the
        // outcome to the timeout thread.
        ConfigRequest configRequest = new ConfigRequest(appContext, null, isFallback, new RequestCallback() {
            @Override
            public void onFailure(ErrorInfo error) {
            }

            @Override
            public void onResponse(String json) {
                try {
                    Logger.info("耗时：" + (System.currentTimeMillis() - startTimeStamp) + "毫秒");
                    JSONObject configInfo = new JSONObject(json);
                    String token = configInfo.optString("token", "");
                    String mobile = configInfo.optString("mobile", "");
                    String operatorTypeStr = configInfo.optString("operatorTypeStr", "");
                    String operatorAppId = configInfo.optString("operatorAppId", "");
                    OperatorType resolvedOperator = null;

                    // A value such as "cu" is upper-cased to "CU". Any value other than CM, CU or
                    // CT leaves resolvedOperator null.
                    switch (operatorTypeStr.toUpperCase()) {
                        case "CM":
                            resolvedOperator = OperatorType.CM;
                            break;
                        case "CU":
                            resolvedOperator = OperatorType.CU;
                            break;
                        case "CT":
                            resolvedOperator = OperatorType.CT;
                            break;
                    }

                    if (resolvedOperator == null) {
                        // The thrown ErrorInfo is not a JSONException, so the catch below does not
                        // handle it, and it leaves onResponse.
                        throw ErrorCode.FAILED.withMessage("预取号失败，无法确定当前运营商");
                    } else if (resolvedOperator == OperatorType.CM) {
                        // A CM or CT token from this response is used only when that carrier's
                        // mode delegates to this path, with the mode digit appended: "abc" becomes
                        // "abc3" for CM and "abc2" for CT. The expiry is 120 s for CM, 3600 s for
                        // CT and 30 * 60 = 1800 s for CU.
                        if ("3".equals(getPreLoginMode())) {
                            runOperatorTask(token + "3", mobile, resolvedOperator, null, 120, operatorAppId, startTimeStamp);
                        }
                    } else if (resolvedOperator == OperatorType.CT) {
                        if (getAuthMode().equals("2")) {
                            runOperatorTask(token + "2", mobile, resolvedOperator, null, 3600, operatorAppId, startTimeStamp);
                        }
                    } else {
                        runOperatorTask(token, mobile, resolvedOperator, null, 30 * 60, operatorAppId, startTimeStamp);
                    }
                } catch (JSONException jsonException) {
                    resultCallback.onError(ErrorCode.FAILED.withMessage("一键登录结果解析异常！"));
                }
            }
        });
        RequestDispatcher.getInstance(appContext).submit(configRequest, true);
    }

    private void registerReceiver(final Context context) {
        codeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // A missing code reads as -1, and -1 and unlisted codes are ignored.
                    switch (intent.getIntExtra("code", -1)) {
                        case 50102:
                            handleError(ErrorCode.USER_CANCELED);
                            break;
                        case 50103:
                            handleError(ErrorCode.USER_CANCELED.withMessage("用户切换其他登录方式"));
                            break;
                        case 50104:
                            // Code 50104 delivers the cached token if there is one and clears it;
                            // otherwise it reports a failure. Without a listener it only logs.
                            if (resultListener != null) {
                                if (tokenResult != null) {
                                    resultListener.onResult(tokenResult);
                                    tokenResult = null;
                                    return;
                                }
                                handleError(ErrorCode.FAILED.withMessage("预取号获取信息失败！"));
                                break;
                            } else {
                                Logger.warn("监听未设置");
                                return;
                            }
                        case 50106:
                            handleError(ErrorCode.UNSUPPORTED);
                            break;
                        case 50107:
                            handleError(ErrorCode.SECURITY_WARNING.withMessage("尝试隐藏关键信息"));
                            break;
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("cc.bitlib.quicklogin.MAIN_ACTION");
        BroadcastManager.getInstance(context).register(codeReceiver, filter);
    }

    private void handleError(ErrorInfo error) {
        // A CU auth failure on a CU SIM is not reported; it is retried through fetchOperatorInfo
        // in fallback mode with a new start time.
        if (ErrorCode.OPERATOR_AUTH_FAILED.getCode() == error.getCode() && OperatorType.CU.equals(OperatorTypeQuery.detect(appContext))) {
            fetchOperatorInfo(System.currentTimeMillis(), true);
            return;
        }

        if (resultListener == null || preLoginTimeout) {
            Logger.warn("监听未设置或超时忽略回调");
            return;
        }

        // TIMEOUT marks the call as timed out. Any other error sets resultReceived and wakes the
        // timeout thread so that thread does not report as well.
        if (ErrorCode.TIMEOUT.getCode() == error.getCode()) {
            preLoginTimeout = true;
        } else {
            resultReceived = true;
            synchronized (timeoutLock) {
                try {
                    Logger.debug("失败，超时取消！");
                    timeoutLock.notifyAll();
                } catch (Exception exception) {
                }
            }
        }

        TokenInfo tokenInfo = new TokenInfo();
        tokenInfo.setCode(error.getCode());
        tokenInfo.setMessage(error.getErrorMessage());
        // The listener gets only a code and a message, and the cached token is dropped afterwards.
        resultListener.onResult(tokenInfo);
        tokenResult = null;

        if (error.getCode() == ErrorCode.RELEASE_REQUIRED.getCode()) {
            releaseResources();
        }
    }

    public void preGetNumber(PreGetListener listener, int timeoutMs) {
        startPreGet(listener, timeoutMs, null, null, true);
    }

    public void loginWithOperator(PreGetListener listener, int timeoutMs, LoginListener loginListener, OperatorType operatorType) {
        startPreGet(listener, timeoutMs, loginListener, operatorType, false);
    }

    /**
     * This is the entry point for both public calls. The new call's state is reset on the caller's
     * thread before any work starts. The work runs on a new thread, so the caller is not blocked.
     */
    public void startPreGet(final PreGetListener listener, final int timeoutMs, final LoginListener loginListener, final OperatorType operatorType, boolean preLoginOnly) {
        final long startTimeStamp = System.currentTimeMillis();
        if (listener == null) {
            Logger.info("LoginResultListener 不能为空！");
        } else {
            preLogin = preLoginOnly;
            resultListener = listener;
            preLoginTimeout = false;
            resultReceived = false;
            // If this is the third call, call is 3. A timeout thread from call 2 that wakes later
            // sees callId 3 and does not report.
            final int call = ++callId;
            if (TextUtils.isEmpty(getAppKey())) {
                handleError(ErrorCode.KEY_EMPTY);
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!NetworkChecker.isNetworkAvailable(appContext)) {
                        resultCallback.onError(ErrorCode.NO_NETWORK);
                    } else if (!SdkConfig.getInstance(appContext).isSupported()) {
                        resultCallback.onError(ErrorCode.UNSUPPORTED);
                    } else {
                        // A null eligibility means unknown and lets the call go on; only an
                        // explicit false stops it.
                        Boolean eligible = SdkConfig.getInstance(appContext).isEligible();
                        if (eligible != null && !eligible) {
                            resultCallback.onError(ErrorCode.NOT_ELIGIBLE);
                            return;
                        }
                        // Timeouts outside 1500..20000 ms are only logged and are still used as
                        // given.
                        if (timeoutMs < 1500) {
                            Logger.warn("超时时间设置小于1500ms，将导致预取号失败率变大，请谨慎设置！");
                        }
                        if (timeoutMs > 20000) {
                            Logger.warn("超时时间设置大于20000ms，意义不是很大，请谨慎设置！");
                        }
                        // Reports a timeout unless a result arrives within timeoutMs
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (timeoutLock) {
                                    try {
                                        Logger.debug("预取号超时等待 " + timeoutMs + " ms");
                                        // wait releases timeoutLock, and a result path calling
                                        // notifyAll under the same lock ends it early.
                                        timeoutLock.wait(timeoutMs);
                                        if (!resultReceived && call == callId) {
                                            resultCallback.onError(ErrorCode.TIMEOUT);
                                        }
                                    } catch (InterruptedException e) {

                                    }
                                }
                            }
                        }).start();
                        // Waits if the config is not loaded, or if key checking is on and the key
                        // check has not finished. The first wait is at most 3000 ms, plus 1000 ms
                        // more if the config request is still pending, so 4 s at most.
                        if (!getConfigManager().isConfigLoaded() || getConfigManager().isKeyCheckEnabled() && !ready) {
                            Logger.debug("等待获取配置信息");
                            Logger.debug("当前线程是否为主线程？" + (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()));
                            synchronized (configLock) {
                                try {
                                    configLock.wait(3000L);
                                } catch (InterruptedException e) {
                                    resultCallback.onError(ErrorCode.FAILED);
                                }
                            }
                            if (!getConfigManager().isConfigLoaded() && RequestDispatcher.getInstance(appContext).isPending("uaid/v2/auth/precheck/config")) {
                                Logger.debug("正在获取配置信息，等待结果");
                                synchronized (configLock) {
                                    try {
                                        configLock.wait(1000L);
                                    } catch (InterruptedException interruptedException) {
                                        resultCallback.onError(ErrorCode.FAILED);
                                    }
                                }
                            }
                        }
                        // A missing config is reported as FAILED, and the flow ends there.
                        if (!getConfigManager().isConfigLoaded()) {
                            resultCallback.onError(ErrorCode.FAILED);
                            return;
                        }
                        // The login listener stored here decides in dispatchResult whether the
                        // login screen opens.
                        LocalBroadcastHolder.getInstance().setLoginListener(loginListener);
                        if (operatorType == null) {
                            // With no explicit operator, route mode "2" picks one path from the
                            // SIM carrier. Any other route mode, or an unknown carrier, tries all
                            // paths.
                            if (!getConfigManager().getRouteMode().equals("2")) {
                                preLoginAll(startTimeStamp);
                                return;
                            }
                            OperatorType provider = OperatorTypeQuery.detect(appContext);
                            if (OperatorType.CM.equals(provider)) {
                                preGetMobile(startTimeStamp);
                            } else if (OperatorType.CT.equals(provider)) {
                                authLogin(startTimeStamp);
                            } else if (OperatorType.CU.equals(provider)) {
                                fetchOperatorInfo(startTimeStamp, false);
                            } else {
                                preLoginAll(startTimeStamp);
                            }
                        } else {
                            switch (operatorType) {
                                case CM:
                                    preGetMobile(startTimeStamp);
                                    break;
                                case CU:
                                    fetchOperatorInfo(startTimeStamp, false);
                                    break;
                                case CT:
                                    authLogin(startTimeStamp);
                                    break;
                                default:
                                    resultCallback.onError(ErrorCode.FAILED.withMessage("operatorType参数错误"));
                                    break;
                            }
                        }
                    }
                }
            }).start();
        }
    }

    private void runOperatorTask(String token, String operatorMobile, OperatorType operatorType, final String authCode, final int expiresInSec, final String operatorAppId, final long startTimeStamp) {
        // CU results, and any result when the operator check flag is "1", are reported directly
        // with no carrier query. All other results go through an OperatorTask on the shared
        // executor, which reports through OperatorCallback.
        if (operatorType != OperatorType.CU && !"1".equals(getConfigManager().getOperatorCheckFlag())) {
            executor.execute(new OperatorTask(this, operatorType, startTimeStamp, token, operatorMobile, authCode, expiresInSec, operatorAppId));
        } else {
            reportResult(operatorType.getCode(), token, null, operatorMobile, authCode, expiresInSec, operatorAppId);
        }
    }

    public String getAppKey() {
        return this.appKey;
    }

    private void preGetMobile(final long startTimeStamp) {
        // Picks the CM path by mobile mode: "1" uses the SDK runner with a 5000 ms timeout, "2" an
        // HTTP request and "3" the config response. Any other mode does nothing, and both direct
        // paths fix the expiry at 120 s.
        String preLoginMode = getPreLoginMode();
        switch (preLoginMode) {
            case "1":
                OperatorQueryRunner runner = OperatorQueryRunner.getInstance(appContext);
                Logger.debug("开始执行CMCC SDK预取号");
                runner.requestToken(new LoginCallback() {
                    @Override
                    public void onError(ErrorInfo error) {
                        resultCallback.onError(error);
                    }

                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        runOperatorTask(loginResult.getToken(), loginResult.getMobile(), OperatorType.CM, null, 120, loginResult.getOperatorAppId(), startTimeStamp);
                    }
                }, 5000);
                break;
            case "2":
                final CmccLoginRequest request = new CmccLoginRequest(appContext, null, new RequestCallback() {
                    @Override
                    public void onFailure(ErrorInfo error) {
                        resultCallback.onError(error);
                    }

                    @Override
                    public void onResponse(String json) {
                        try {
                            JSONObject response = new JSONObject(json);
                            String token = response.optString("token", "");
                            String mobile = response.optString("mobile", "");
                            String operatorAppId = response.optString("operatorAppId", "");
                            runOperatorTask(token, mobile, OperatorType.CM, null, 120, operatorAppId, startTimeStamp);
                        } catch (JSONException jsonException) {
                            resultCallback.onError(ErrorCode.FAILED.withMessage("移动结果解析异常！"));
                        }

                    }
                });
                RequestDispatcher.getInstance(appContext).submit(request, true);
                break;
            case "3":
                fetchOperatorInfo(startTimeStamp, false);
        }

    }

    /**
     * Works like loginWithOperator with no login listener and no operator. The result goes
     * straight to the listener, and the config decides the route.
     */
    public void preGetNumberDefault(final PreGetListener listener, final int timeoutMs) {
        this.loginWithOperator(listener, timeoutMs, null, null);
    }

}
