/*
 * Builds the two-entry parameter map for device-bound requests: a new request id on each call,
 * taken from an encoded, lower-cased random UUID, and the device id from the provider.
 */
package quicklogin.core;

import android.content.Context;

import util.StringEncoder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import config.DeviceIdProvider;

public class DeviceParams {

    public static Map<String, String> buildDeviceParams(Context context) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("reqId", StringEncoder.encode(UUID.randomUUID().toString()).toLowerCase());
        hashMap.put("deviceId", DeviceIdProvider.getDeviceId(context));
        return hashMap;
    }
}
