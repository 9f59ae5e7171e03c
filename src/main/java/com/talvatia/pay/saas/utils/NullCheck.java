/*
 * Null-tolerant helpers: a null string becomes empty, and a null or empty collection counts as
 * empty.
 */
package com.talvatia.pay.saas.utils;

import java.util.Collection;

public class NullCheck {

    public static String getString(String value) {
        return value == null ? "" : value;
    }

    public static boolean listNotEmpty(Collection<?> list) {
        return list != null && !list.isEmpty();
    }
}
