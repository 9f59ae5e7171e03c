package com.alipay.android.iot.iotsdk.transport.common;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Turns request headers and parameters into the flat string arrays the transport sends: name,
 * value, name, value, ...
 */
public class CommonUtil {

    /**
     * The value of the first header called name (case-insensitive), or null.
     */
    public static String findHttpHeaderValue(List<Header> headers, String name) {
        if (headers == null) {
            return null;
        }
        for (Header header : headers) {
            if (header != null && name.equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }
        return null;
    }

    /**
     * Replaces every header called name (case-insensitive) by one with value.
     */
    public static void setHeaderValue(List<Header> headers, String name, String value) {
        Iterator<Header> iterator = headers.iterator();
        while (iterator.hasNext()) {
            Header header = iterator.next();
            if (header != null && name.equalsIgnoreCase(header.getName())) {
                iterator.remove();
            }
        }
        headers.add(new BasicHeader(name, value));
    }

    public static String[] convertHeadersMapToStrings(Map<String, String> map) {
        String[] result = new String[map.size() * 2];
        int i = 0;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            result[i++] = entry.getKey();
            result[i++] = entry.getValue() == null ? "" : entry.getValue();
        }
        return result;
    }

    public static String[] convertHttpHeaderListToStrings(List<Header> headers) {
        String[] result = new String[headers.size() * 2];
        int i = 0;
        for (Header header : headers) {
            result[i++] = header.getName();
            result[i++] = header.getValue() == null ? "" : header.getValue();
        }
        return result;
    }

    /**
     * The list as an array; null for a null or empty list.
     */
    public static String[] convertStringListToStrings(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.toArray(new String[0]);
    }
}
