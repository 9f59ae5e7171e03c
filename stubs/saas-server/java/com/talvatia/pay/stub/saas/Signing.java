// Stand-in for the SaaS server's request signing and credential encryption, which can't be had:
// it checks the app's HmacSHA256 signatures (HttpParams.calcMacSign) and encrypts the MQTT
// credentials the way the app's Des3PKCS7 decrypts them.
package com.talvatia.pay.stub.saas;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class Signing {

    private Signing() {
    }

    public static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }

    public static String md5(String text) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String hmacSha256(String key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return hex(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String value(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * Whether the request carries a valid signature under the key: the fields named in signFields,
     * sorted, as k=v&amp;k=v with empty values left out. Each of the required fields that the
     * request holds must be among them.
     */
    public static boolean verify(JsonObject request, String key, Collection<String> required) throws Exception {
        String sign = value(request, "sign");
        if (key == null || sign.isEmpty()) {
            return false;
        }
        TreeSet<String> fields = new TreeSet<>(Arrays.asList(value(request, "signFields").split(",")));
        for (String field : required) {
            if (!value(request, field).isEmpty() && !fields.contains(field)) {
                return false;
            }
        }
        StringBuilder source = new StringBuilder();
        for (String field : fields) {
            String value = value(request, field);
            if (!value.isEmpty()) {
                source.append(source.length() > 0 ? "&" : "").append(field).append('=').append(value);
            }
        }
        return hmacSha256(key, source.toString()).equals(sign);
    }

    /** 3DES (ECB, PKCS7 padding) in Base64; the key is cut or padded with zeros to 24 bytes. */
    public static String des3Encrypt(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
