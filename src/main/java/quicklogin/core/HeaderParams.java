/*
 * Produces request header maps and device descriptor strings. Each header builder returns a new
 * mutable HashMap with a trace id, the app id, an interface version and a fixed SDK version
 * string. The builders differ only in where the trace id comes from, which interface version they
 * set, and whether they add a defendEOF flag. The three static getters read android.os.Build
 * fields directly and keep no state.
 */
package quicklogin.core;

import android.content.Context;
import android.os.Build;

import util.StringEncoder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HeaderParams {

    /**
     * Makes its own trace id from an encoded random UUID, so no two calls share one. The context
     * argument is not read here or in the other builders.
     */
    public static Map<String, String> buildHeaders(Context context, String appId) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("traceId", StringEncoder.encode(UUID.randomUUID().toString()));
        hashMap.put("appid", appId);
        hashMap.put("interfaceVersion", "7.0");
        hashMap.put("sdkVersion","quick_login_android_5.8.1");
        return hashMap;
    }

    /**
     * Takes the trace id from the caller, so several requests can carry the same id, and sets
     * interface version 6.0.
     */
    public static Map<String, String> buildHeadersV6(Context context, String traceId, String appId) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("traceId", traceId);
        hashMap.put("appid", appId);
        hashMap.put("interfaceVersion", "6.0");
        hashMap.put("sdkVersion","quick_login_android_5.8.1");
        return hashMap;
    }

    public static Map<String, String> buildHeadersV7(Context context, String traceId, String appId) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("traceId", traceId);
        hashMap.put("appid", appId);
        hashMap.put("interfaceVersion", "7.0");
        hashMap.put("sdkVersion","quick_login_android_5.8.1");
        return hashMap;
    }

    /**
     * Produces the same headers as buildHeadersV7, plus defendEOF set to "1".
     */
    public static Map<String, String> buildHeadersWithTrace(Context context, String traceId, String appId) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("traceId", traceId);
        hashMap.put("appid", appId);
        hashMap.put("interfaceVersion", "7.0");
        hashMap.put("sdkVersion","quick_login_android_5.8.1");
        hashMap.put("defendEOF", "1");
        return hashMap;
    }

    public static String getOsVersion() {
        return "android" + Build.VERSION.RELEASE;
    }

    /**
     * URL-encodes the model name as UTF-8, so a model "Pixel 7" becomes "Pixel+7". The empty
     * string is returned only if UTF-8 encoding throws, which the platform does not do.
     */
    public static String getEncodedModel() {
        try {
            return URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getEncodedBrand() {
        try {
            return URLEncoder.encode(Build.BRAND, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }
}
