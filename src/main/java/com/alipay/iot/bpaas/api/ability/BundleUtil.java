/*
 * Converts argument maps to Bundles and back for calls passed between the app and the service.
 */
package com.alipay.iot.bpaas.api.ability;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns call arguments between a Map and a Bundle.
 */
public class BundleUtil {
    public static Bundle toBundle(Map<String, Object> args) {
        Bundle bundle = new Bundle();
        if (args == null) {
            return bundle;
        }
        for (Map.Entry<String, Object> entry : args.entrySet()) {
            Object value = entry.getValue();
            // A null value is stored as a null string, so the key still survives the trip.
            if (value == null || value instanceof String) {
                bundle.putString(entry.getKey(), (String) value);
            } else if (value instanceof Bundle) {
                bundle.putBundle(entry.getKey(), (Bundle) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(entry.getKey(), (Parcelable) value);
            } else if (value instanceof Serializable) {
                bundle.putSerializable(entry.getKey(), (Serializable) value);
            } else {
                bundle.putString(entry.getKey(), String.valueOf(value));
            }
        }
        return bundle;
    }

    public static Map<String, Object> toMap(Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        // A null bundle gives an empty map, never null.
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, bundle.get(key));
            }
        }
        return map;
    }
}
