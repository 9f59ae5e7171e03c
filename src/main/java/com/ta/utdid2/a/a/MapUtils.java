package com.ta.utdid2.a.a;

import java.util.Map;
import java.util.TreeMap;

/**
 * Map helpers of the device-id SDK.
 */
public class MapUtils {
    /**
     * A copy of map ordered by key, so that it prints the same way each time.
     */
    public static Map<String, String> sortedCopy(Map<String, String> map) {
        return new TreeMap<>(map);
    }
}
