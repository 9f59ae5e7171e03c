/*
 * Encrypts and decrypts UTF-8 text with Triple DES in ECB mode, using a key derived from a string,
 * and carries the ciphertext as Base64 without line breaks. Each call builds a fresh Cipher, so
 * nothing is shared between threads. Any failure, such as a wrong key or damaged input, reaches
 * the caller as Exception.
 */
package com.talvatia.pay.baselibrary.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 3DES（ECB，PKCS7 填充）加解密，密文为 Base64
 */
public class Des3PKCS7 {

    private static SecretKeySpec key(String key) {
        // 3DES 密钥为24字节，不足补0，超出截断
        return new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede");
    }

    public static String encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key(key));
        // NO_WRAP keeps the Base64 text on one line, so it can be sent inside other strings.
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String base64, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key(key));
        // Decoding with DEFAULT accepts both wrapped and unwrapped Base64; a wrong key usually
        // fails in doFinal on the padding check.
        return new String(cipher.doFinal(Base64.decode(base64, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }
}
