/*
 * Joins name=value pairs with &, URL-encoding each value as UTF-8, then Base64-encodes the whole
 * string. encodeToken and encodePair only fix the names and their order.
 */
package config;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The token protocol's encoding (not a secret): Base64 URL-safe of a URL-encoded form string; a
 * null value is sent as "".
 */
public class ParamEncoder {

    public static String encodeToken(Context context, String token, String operatorToken, String operatorAppId, String authCode) {
        return encode("token", token, "operatorToken", operatorToken, "operatorAppId", operatorAppId, "authCode", authCode);
    }

    public static String encodePair(String traceId, String mobile) {
        return encode("traceId", traceId, "mobile", mobile);
    }

    private static String encode(String... namesAndValues) {
        StringBuilder form = new StringBuilder();
        try {
            // Arguments alternate name and value. For example, encodePair("t1", null) gives
            // "traceId=t1&mobile=" before the Base64 step.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                String value = namesAndValues[i + 1] == null ? "" : namesAndValues[i + 1];
                form.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this is not reached in practice.
            throw new IllegalStateException(e);
        }
        // URL_SAFE writes - and _ in place of + and / but keeps the = padding; NO_WRAP leaves out
        // line breaks.
        return Base64.encodeToString(form.toString().getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
