/*
 * Provides one shared Gson, with per-direction Expose exclusions and a fixed second-precision date
 * format, plus parsers that log any failure and return null. It also merges org.json objects key
 * by key and repairs text that holds JSON escaped as a quoted string or that has commas left
 * before closing brackets.
 */
package com.talvatia.pay.saas.utils;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;

/**
 * JSON 与对象的转换（Gson）。字段标注 {@code @Expose(serialize = false)} 时不输出，
 * 标注 {@code @Expose(deserialize = false)} 时不读取。日期按 yyyy-MM-dd HH:mm:ss 读写，与各端的时间字符串一致。
 */
public class ObjectJsonMapper {

    private static final Gson GSON = new GsonBuilder()
            .addSerializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    Expose expose = f.getAnnotation(Expose.class);
                    return expose != null && !expose.serialize();
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .addDeserializationExclusionStrategy(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    Expose expose = f.getAnnotation(Expose.class);
                    return expose != null && !expose.deserialize();
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .setDateFormat("yyyy-MM-dd HH:mm:ss")
            .create();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * @return 空串或无法解析时为 null
     */
    public static <T> T parseJsonObject(String json, Class<T> clazz) {
        // Null or empty input returns null without logging, so callers cannot tell it apart from
        // malformed JSON.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            // Any exception, including syntax errors, is logged with the full input and turned
            // into null.
            XLog.e("解析 " + clazz.getSimpleName() + " 失败：" + json, e);
            return null;
        }
    }

    /**
     * @return 空串或无法解析时为 null
     */
    public static <T> List<T> parseJsonList(String json, TypeToken<List<T>> typeToken) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            // The TypeToken carries the element type, so items are built as T and not as generic
            // maps.
            return GSON.fromJson(json, typeToken.getType());
        } catch (Exception e) {
            XLog.e("解析列表失败：" + json, e);
            return null;
        }
    }

    /**
     * 把 from 中的每个键值复制到 to（覆盖 to 中的同名键）
     */
    public static void copyJSONObject(JSONObject from, JSONObject to) {
        if (from == null || to == null) {
            return;
        }
        for (Iterator<String> iter = from.keys(); iter.hasNext(); ) {
            String key = iter.next();
            try {
                // A key whose put throws is logged and skipped, and the remaining keys are still
                // copied.
                to.put(key, from.opt(key));
            } catch (JSONException e) {
                XLog.e("复制 " + key + " 失败", e);
            }
        }
    }

    /**
     * 修正被当作字符串转义过的 JSON：去掉外层引号和转义，去掉 } 或 ] 前多余的逗号
     */
    public static String updateErrorJson(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return msg;
        }
        String json = msg.trim();
        // Unwraps only when the whole trimmed text is quoted, turning \" into " before \\ into \;
        // e.g. the quoted text {\"a\":[1,2,]} becomes {"a":[1,2]} after the comma step below.
        if (json.length() >= 2 && json.startsWith("\"") && json.endsWith("\"")) {
            json = json.substring(1, json.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
        }
        // Removes a comma followed by optional whitespace before } or ]; the pattern runs over the
        // whole text, string contents included.
        return json.replaceAll(",\\s*([}\\]])", "$1");
    }
}
