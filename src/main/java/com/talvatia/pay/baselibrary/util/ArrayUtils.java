/*
 * Converts between arrays, collections, JSON arrays and comma-joined strings, and tests
 * membership. Most methods treat a null input as empty and return false, an empty list or array,
 * or "" instead of throwing; stringEmptyToList instead returns null for an empty string. The
 * string round trip works in two steps: arrayToString joins items with "," and stringToList splits
 * on ",", trims each part and drops blank parts, so "1, 2,,3" becomes ["1","2","3"]. The shorter
 * overloads all end in arrayToString(Collection, String).
 */
package com.talvatia.pay.baselibrary.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 数组、集合与字符串的转换，字符串以","分隔
 */
public class ArrayUtils {

    /**
     * Objects.equals lets a null value match a null element instead of throwing.
     */
    public static <T> boolean arrayContains(T[] array, T value) {
        if (array == null) {
            return false;
        }
        for (T item : array) {
            if (Objects.equals(item, value)) {
                return true;
            }
        }
        return false;
    }

    public static boolean arrayContains(long[] array, long value) {
        if (array != null) {
            for (long item : array) {
                if (item == value) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each primitive is boxed into a new mutable list, so later changes to the list never touch
     * the array.
     */
    public static List<Long> arrayToList(long[] array) {
        List<Long> list = new ArrayList<>();
        if (array != null) {
            for (long item : array) {
                list.add(item);
            }
        }
        return list;
    }

    public static String arrayToString(long[] array) {
        return arrayToString(arrayToList(array), ",");
    }

    public static <T> List<T> arrayToList(T[] array) {
        List<T> list = new ArrayList<>();
        if (array != null) {
            // Arrays.asList is only a fixed-size view of the array; copying it into a new
            // ArrayList lets callers add or remove items.
            list.addAll(Arrays.asList(array));
        }
        return list;
    }

    public static String arrayToString(Object[] array) {
        return arrayToString(array, ",");
    }

    public static String arrayToString(Object[] array, String separator) {
        return array == null ? "" : arrayToString(Arrays.asList(array), separator);
    }

    public static String arrayToString(Collection<?> list) {
        return arrayToString(list, ",");
    }

    public static String arrayToString(Collection<?> list, String separator) {
        if (list == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Object item : list) {
            // A separator is added only once the builder already holds text. Leading empty-string
            // items therefore leave no separator: ["", "a"] gives "a". A null item is appended as
            // "null".
            if (builder.length() > 0) {
                builder.append(separator);
            }
            builder.append(item);
        }
        return builder.toString();
    }

    public static String listToString(Collection<?> list) {
        return arrayToString(list, ",");
    }

    public static String setToString(Collection<?> set, String separator) {
        return arrayToString(set, separator);
    }

    public static String[] listToArray(List<String> list) {
        // Passing a zero-length array makes toArray allocate a String[] of exactly the list's
        // size.
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    public static long[] longListToArray(List<Long> list) {
        if (list == null) {
            return new long[0];
        }
        long[] array = new long[list.size()];
        for (int i = 0; i < array.length; i++) {
            // Auto-unboxing throws NullPointerException if the list holds a null element.
            array[i] = list.get(i);
        }
        return array;
    }

    public static List<Long> jsonArrayToLongList(JSONArray array) {
        List<Long> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                // optLong yields 0 for an entry that is missing or not a number, so bad entries
                // become 0 rather than failing.
                list.add(array.optLong(i));
            }
        }
        return list;
    }

    public static String jsonArrayToString(JSONArray array) {
        if (array == null) {
            return "";
        }
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Raw values are kept; a JSON null entry is appended through toString as "null".
            list.add(array.opt(i));
        }
        return arrayToString(list, ",");
    }

    public static Map<String, Object> jsonObjectToMap(String json) {
        Map<String, Object> map = new HashMap<>();
        // Null or "" input gives an empty map without trying to parse.
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Values keep their org.json types, so nested objects stay JSONObject or
                // JSONArray.
                map.put(key, object.opt(key));
            }
        } catch (Exception e) {
            return map;
        }
        return map;
    }

    /**
     * 是否包含 value
     */
    public static <T> boolean setContains(Collection<T> set, T value) {
        return set != null && set.contains(value);
    }

    /**
     * 两个集合是否有相同的元素
     */
    public static <T> boolean setContains(Collection<T> set, Collection<T> values) {
        // Returns true as soon as one element of values is found in set; an empty values
        // collection gives false.
        if (set == null || values == null) {
            return false;
        }
        for (T value : values) {
            if (set.contains(value)) {
                return true;
            }
        }
        return false;
    }

    public static List<String> stringToList(String str) {
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(str)) {
            for (String item : str.split(",")) {
                // Whitespace-only parts are dropped, and kept parts are stored trimmed: " a " is
                // added as "a".
                if (!TextUtils.isEmpty(item.trim())) {
                    list.add(item.trim());
                }
            }
        }
        return list;
    }

    /**
     * 空字符串返回null，否则同 {@link #stringToList}
     */
    public static List<String> stringEmptyToList(String str) {
        // A whitespace-only string is not empty to TextUtils.isEmpty, so " " returns an empty
        // list, not null.
        return TextUtils.isEmpty(str) ? null : stringToList(str);
    }

    public static List<Long> stringToArray(String str) {
        List<Long> list = new ArrayList<>();
        for (String item : stringToList(str)) {
            // Items are already trimmed and non-blank, but a non-numeric item such as "x" still
            // throws NumberFormatException.
            list.add(Long.parseLong(item));
        }
        return list;
    }
}
