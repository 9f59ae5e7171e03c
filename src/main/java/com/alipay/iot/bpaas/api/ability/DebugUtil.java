package com.alipay.iot.bpaas.api.ability;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugUtil {
    /**
     * The current time as "yyyy-MM-dd HH:mm:ss.SSS".
     */
    public static String getTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    /**
     * Class name and identity of obj, for log lines.
     */
    public static String describe(Object obj) {
        return obj == null ? "null" : obj.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(obj));
    }
}
