/*
 * Builds the fingerprint as a JSON object by merging a fixed "1.0" entry with the maps from
 * DeviceFingerprint, EnvFingerprint and AppFingerprint.
 */
package com.ta.audid.a;

import android.content.Context;

import com.ta.audid.g.DebugLog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FingerprintInfo {
    public static JSONObject getFPInfo(Context context) {
        if (DebugLog.isDebug()) {
            long currentTimeMillis = System.currentTimeMillis();
            // In debug mode the map is copied into key order so the logged JSON prints the same
            // way each time, and the time spent collecting is logged too.
            JSONObject json = new JSONObject(com.ta.utdid2.a.a.MapUtils.sortedCopy(collect(context)));
            DebugLog.debug(json.toString());
            DebugLog.debug("getFPInfo time:" + (System.currentTimeMillis() - currentTimeMillis));
            return json;
        }
        return new JSONObject(collect(context));
    }

    public static Map<String, String> collect(Context context) {
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("", "1.0");
        hashMap.putAll(DeviceFingerprint.collect(context));
        hashMap.putAll(EnvFingerprint.collect(context));
        hashMap.putAll(AppFingerprint.collect(context));
        return hashMap;
    }
}
