/*
 * Hashes a string with MD5 in the requested charset and returns the digest as 32 lowercase hex
 * digits.
 */
package com.talvatia.pay.saas.utils;

import java.security.MessageDigest;

public class MD5Utils {

    /**
     * @return 小写十六进制的 MD5，编码不支持时按平台默认编码
     */
    public static String MD5Encode(String origin, String charsetName) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes;
            try {
                bytes = origin.getBytes(charsetName);
            } catch (Exception e) {
                // An unknown or null charset name falls back to the platform default charset
                // instead of failing.
                bytes = origin.getBytes();
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(bytes)) {
                // Masking widens the byte to 0..255, e.g. -1 becomes 255 and prints "ff"; %02x
                // keeps the leading zero, so 10 prints "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // A null origin also throws inside the fallback and ends up here as
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
