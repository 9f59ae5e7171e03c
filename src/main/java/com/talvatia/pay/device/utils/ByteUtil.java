package com.talvatia.pay.device.utils;

/**
 * 字节工具
 */
public class ByteUtil {

    /**
     * 十六进制字符串转字节，忽略非十六进制字符
     */
    public static byte[] hexStr2bytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String str = hex.replaceAll("[^0-9a-fA-F]", "");
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
