/*
 * Holds one request's parameters as strings in insertion order and builds its signature and JSON
 * body. Parameters added with putSignParam also go into a key-sorted map, and only that map feeds
 * getSignSource. calcMacSign or calcMd5Sign then write the sign and signFields entries back into
 * the parameters. Call a sign method after the last putSignParam, because the signature covers
 * only what the sorted map holds at that moment. The flags and timeouts are read by the request
 * code and are not sent.
 */
package com.talvatia.pay.http;

import android.text.TextUtils;

import com.talvatia.pay.http.utils.Convert;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import com.google.gson.Gson;

/**
 * 请求参数
 * <p>
 * 参数按放入的顺序以字符串保存；{@link #putSignParam} 放入的参数同时参与签名。
 * 签名：参与签名的参数按 key 排序，拼成 key=value&amp;key=value，
 * {@link #calcMacSign} 用 HmacSHA256(签名串, key)，{@link #calcMd5Sign} 用 MD5(签名串 + salt)，
 * 结果（大写十六进制）放在参数 {@link #KEY_SIGN} 中，参与签名的 key 按顺序放在 {@link #KEY_SIGN_FIELDS}（逗号分隔）。
 */
public class HttpParams extends LinkedHashMap<String, String> {

    /**
     * Written only by calcMacSign or calcMd5Sign. KEY_SIGN_FIELDS is written by getSignSource.
     * Both end up among the sent parameters.
     */
    public static final String KEY_SIGN = "sign";
    public static final String KEY_SIGN_FIELDS = "signFields";

    /**
     * 参与签名的参数
     */
    public final Map<String, String> signHashMap = new TreeMap<>();
    /**
     * 请求标识，一般为uri
     */
    public String tag;
    /**
     * 发往离线服务器的请求（带离线请求头）
     */
    public boolean offlineRequest;
    /**
     * Set only by mustOffline and has no setter, so unlike offlineRequest it cannot be turned back
     * off.
     */
    private boolean mustOfflineRequest;
    public boolean enableSign = true;
    public boolean showDialog = true;
    public boolean showLog = true;
    /**
     * 耗时请求（交接班，流水查询等），使用较长的读超时
     */
    public boolean longRequest = true;
    /**
     * false时不解析应答报文，只返回http结果
     */
    public boolean parseData = true;
    /**
     * 读超时，秒；小于等于0时使用默认值
     */
    public long readTimeOut;
    /**
     * multipart 上传的文件
     */
    public List<HttpFile> httpFiles;

    /**
     * When non-null, getJSON returns it unchanged and ignores the map entries.
     */
    private String json;
    /**
     * Static, so one setDefaultCountry call affects every HttpParams built afterwards but not ones
     * that already exist.
     */
    private static String defaultCountry = "";
    private final List<String> timeZoneParamsFields = new ArrayList<>();
    private final List<String> timeZoneParamsWhiteFields = new ArrayList<>();

    public HttpParams() {
        // Added first, so country is the first entry in insertion order. clear() removes it too.
        if (!TextUtils.isEmpty(defaultCountry)) {
            put("country", defaultCountry);
        }
    }

    /**
     * 每个请求默认带上的国家参数，空时不带
     */
    public static void setDefaultCountry(String country) {
        defaultCountry = country == null ? "" : country;
    }

    /**
     * 清空参数，签名参数一并清空
     */
    @Override
    public void clear() {
        // Only the two maps are emptied. json, tag and the flags keep their values.
        super.clear();
        signHashMap.clear();
    }

    public void removeSignKey(String key) {
        signHashMap.remove(key);
        remove(key);
    }

    /**
     * 放入参数，值转为字符串；Map 与列表转为 JSON（嵌套对象、数组）
     */
    public void put(String key, Object value) {
        // A null value is stored as null. Maps and collections become Gson JSON text, and anything
        // else goes through String.valueOf, so 12 becomes "12".
        super.put(key, value == null ? null : value instanceof Map || value instanceof Collection ? new Gson().toJson(value) : String.valueOf(value));
    }

    public void putSignParam(String key, Object value) {
        String text = value == null ? null : String.valueOf(value);
        // The key is stored in both maps: the TreeMap keeps keys sorted for signing, and this map
        // keeps send order.
        signHashMap.put(key, text);
        put(key, text);
    }

    /**
     * 只发往离线服务器
     */
    public void mustOffline() {
        mustOfflineRequest = true;
        offlineRequest = true;
    }

    public boolean isMustOfflineRequest() {
        return mustOfflineRequest;
    }

    /**
     * 签名原串：签名参数按key排序，空值不参与；同时记下参与签名的 key
     */
    public String getSignSource() {
        StringBuilder builder = new StringBuilder();
        StringBuilder fields = new StringBuilder();
        // Example: putSignParam("b", 2), putSignParam("a", 1) and putSignParam("c", "") give the
        // source "a=1&b=2" and signFields "a,b", because "c" has an empty value.
        for (Map.Entry<String, String> entry : signHashMap.entrySet()) {
            if (TextUtils.isEmpty(entry.getValue())) {
                continue;
            }
            // The separator test uses the source builder, so '&' and ',' are added in step even
            // when the leading keys are skipped.
            if (builder.length() > 0) {
                builder.append('&');
                fields.append(',');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
            fields.append(entry.getKey());
        }
        // Every call rewrites signFields, so re-signing after changing sign parameters keeps it
        // current.
        put(KEY_SIGN_FIELDS, fields.toString());
        return builder.toString();
    }

    /**
     * HmacSHA256 签名，key为空时不签名
     */
    public void calcMacSign(String key) {
        // With no key or nothing to sign, the method returns before writing either sign or
        // signFields.
        if (TextUtils.isEmpty(key) || signHashMap.isEmpty()) {
            return;
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] sign = mac.doFinal(getSignSource().getBytes(StandardCharsets.UTF_8));
            // bytesToHexString returns lowercase. Upper-casing the 32-byte HmacSHA256 result gives
            // 64 uppercase hex characters.
            put(KEY_SIGN, Convert.bytesToHexString(sign).toUpperCase());
        } catch (Exception e) {
            throw new IllegalStateException("calcMacSign", e);
        }
    }

    /**
     * MD5 签名
     */
    public void calcMd5Sign(String salt) {
        // There is no empty check here: with no sign parameters the source is "" and the MD5
        // covers the salt alone. The salt is appended as plain text.
        put(KEY_SIGN, Convert.MD5EncodeToHex(getSignSource() + salt).toUpperCase());
    }

    /**
     * json 请求体；未设置时由参数生成
     */
    public void setJson(String json) {
        this.json = json;
    }

    public String getJSON() {
        if (json != null) {
            return json;
        }
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : entrySet()) {
                // Each value goes in as a string, so a map or list stored by put appears as a JSON
                // string rather than a nested object. org.json drops an entry whose value is null.
                object.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            throw new IllegalStateException("getJson", e);
        }
        return object.toString();
    }

    /**
     * 需要按时区转换的时间字段
     */
    public List<String> getTimeZoneParamsFields() {
        // Returns the live list, so callers add field names to it directly. The same holds for the
        // white list below.
        return timeZoneParamsFields;
    }

    /**
     * 不做时区转换的字段
     */
    public List<String> getTimeZoneParamsWhiteFields() {
        return timeZoneParamsWhiteFields;
    }
}
