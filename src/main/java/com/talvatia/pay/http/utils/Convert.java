/*
 * Static helpers for MD5 digests, hex text to and from bytes, and numbers written in a custom
 * alphabet of any radix. The 62-symbol form turns a long digit string into a short code and back.
 */
package com.talvatia.pay.http.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 编码转换
 */
public class Convert {

    /**
     * 62 symbols: the digits, then lowercase, then uppercase letters. A symbol's position is its
     * digit value.
     */
    private static final String RADIX_62 = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /**
     * MD5 小写十六进制
     */
    public static String MD5EncodeToHex(String source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Returns 32 lowercase hex characters for the 16-byte digest of the UTF-8 bytes.
            return bytesToHexString(digest.digest(source.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String bytesToHexString(byte[] bytes) {
        return bytesToHexString(bytes, "");
    }

    /**
     * 十六进制，字节之间用 separator 分隔
     */
    public static String bytesToHexString(byte[] bytes, String separator) {
        if (bytes == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            if (builder.length() > 0) {
                builder.append(separator);
            }
            // Masking after the shift drops sign extension, so byte -1 gives "ff". With separator
            // ":", the bytes 0x0A and 0xFF give "0a:ff".
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    public static byte[] hexStringToByte(String hex) {
        // Every non-hex character is stripped first, so "0a:ff" and "0A FF" decode to the same two
        // bytes. An odd final digit is dropped by the halving below.
        String str = hex.replaceAll("[^0-9a-fA-F]", "");
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * 按自定义字符表转为 radix 进制
     */
    public static String encodeCustomRadix(long value, String chars, int radix) {
        return encodeCustomRadix(BigInteger.valueOf(value), chars, radix);
    }

    private static String encodeCustomRadix(BigInteger value, String chars, int radix) {
        if (value.signum() == 0) {
            // Zero is the single first symbol, "0" for the 62-symbol table.
            return String.valueOf(chars.charAt(0));
        }
        BigInteger base = BigInteger.valueOf(radix);
        StringBuilder builder = new StringBuilder();
        while (value.signum() > 0) {
            // Trace with the 62-symbol table: 125 = 2*62 + 1, so the remainders are 1 then 2. The
            // builder holds "12", which is reversed to "21".
            BigInteger[] qr = value.divideAndRemainder(base);
            builder.append(chars.charAt(qr[1].intValue()));
            value = qr[0];
        }
        return builder.reverse().toString();
    }

    /**
     * {@link #encodeCustomRadix} 的还原
     */
    public static long decodeCustomRadix(String text, String chars, int radix) {
        // longValueExact throws ArithmeticException when the decoded value does not fit in a long.
        return decodeBig(text, chars, radix).longValueExact();
    }

    private static BigInteger decodeBig(String text, String chars, int radix) {
        BigInteger base = BigInteger.valueOf(radix);
        BigInteger value = BigInteger.ZERO;
        for (int i = 0; i < text.length(); i++) {
            int digit = chars.indexOf(text.charAt(i));
            // A character missing from the table, or one whose position is at or beyond radix,
            // throws NumberFormatException. Empty text decodes to 0.
            if (digit < 0 || digit >= radix) {
                throw new NumberFormatException(text);
            }
            value = value.multiply(base).add(BigInteger.valueOf(digit));
        }
        return value;
    }

    /**
     * 数字单号（可超出long，保留前导0）转为62进制短码
     */
    public static String encodeThirdNo(String thirdNo) {
        // The leading "1" keeps leading zeros: "007" becomes 1007 = 16*62 + 15, which encodes as
        // "gf". Text that is not all digits makes BigInteger throw NumberFormatException.
        return encodeCustomRadix(new BigInteger("1" + thirdNo), RADIX_62, 62);
    }

    /**
     * {@link #encodeThirdNo} 的还原
     */
    public static String decodeThirdNo(String code) {
        // "gf" decodes to 1007, and dropping the first character restores "007".
        return decodeBig(code, RADIX_62, 62).toString().substring(1);
    }
}
