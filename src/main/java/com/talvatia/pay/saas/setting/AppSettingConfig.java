/*
 * A single shared instance holds the application Context and the SettingListener, and every
 * setting lookup and write is forwarded unchanged to AppSettingDataWork's static methods.
 * valueToString, valueToBool and the number helpers turn a TextItem's untyped value into text, a
 * boolean or a number, falling back to "", false or 0 for a null item or value. The select helpers
 * map between a SelectItem's stored value keys and their positions or display names, in
 * dataArray's insertion order. getContext returns null until init runs, and notifyInitDataList
 * does nothing until a listener is set.
 */
package com.talvatia.pay.saas.setting;

import android.content.Context;
import android.text.TextUtils;

import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.setting.item.SelectItem;
import com.talvatia.pay.saas.setting.item.TextItem;
import com.talvatia.pay.saas.setting.listener.SettingListener;
import com.talvatia.pay.saas.setting.work.AppSettingDataWork;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置项的入口：设置项的树与值由 {@link AppSettingDataWork} 维护，这里提供查找、赋值与值的类型转换
 */
public class AppSettingConfig {

    private static final AppSettingConfig instance = new AppSettingConfig();

    private SettingListener settingListener;
    private Context context;

    public static AppSettingConfig getInstance() {
        return instance;
    }

    private AppSettingConfig() {
    }

    /**
     * Keeps the application Context rather than the one passed in, so an Activity given here is
     * not held by the singleton.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 设置所用的 Context（init 之前为 null）
     */
    public Context getContext() {
        return context;
    }

    public void setSettingListener(SettingListener settingListener) {
        this.settingListener = settingListener;
    }

    /**
     * 设置项加载完成，由监听补充选择项的可选数据
     */
    public void notifyInitDataList(List<TextItem> selectItems) {
        if (settingListener != null) {
            settingListener.onSettingInitSelectList(selectItems);
        }
    }

    public static List<TextItem> getUIDataList() {
        return AppSettingDataWork.getUiDataList();
    }

    public static TextItem getItemByUuid(String uuid) {
        return AppSettingDataWork.getItemByUuid(uuid);
    }

    public static TextItem getItemByUuid(SettingKey settingKey) {
        // A null key gives null instead of reaching AppSettingDataWork.
        return settingKey == null ? null : AppSettingDataWork.getItemByUuid(settingKey.uuid);
    }

    public static JSONObject getSettingJson(boolean onlyNetwork) {
        return AppSettingDataWork.getSettingJson(onlyNetwork);
    }

    public static void setSettingData(String uuidPrefix, JSONObject jsonObject) {
        AppSettingDataWork.setSettingData(uuidPrefix, jsonObject);
    }

    public static void setLocalSettingData(JSONObject jsonObject) {
        AppSettingDataWork.setLocalSettingData(jsonObject);
    }

    public static void putData(SettingKey settingKey, Object value) {
        AppSettingDataWork.putData(settingKey, value);
    }

    public static void putData(String uuid, Object value) {
        AppSettingDataWork.putData(uuid, value);
    }

    public static void putData(TextItem item, Object value) {
        AppSettingDataWork.putData(item, value);
    }

    // ------------------------------------------------------------------ 值的转换

    public static String valueToString(TextItem item) {
        // Any non-null value becomes text through String.valueOf, e.g. a Double 2.0 gives "2.0",
        // which is the text valueToIndex then looks up among the keys.
        return item == null || item.value == null ? "" : String.valueOf(item.value);
    }

    /**
     * "1"、"01"、"true" 为 true
     */
    public static boolean valueToBool(TextItem item) {
        if (item == null || item.value == null) {
            return false;
        }
        if (item.value instanceof Boolean) {
            return (Boolean) item.value;
        }
        String v = String.valueOf(item.value).trim();
        // Surrounding whitespace is ignored and "true" matches in any case, so " 1 " and "TRUE"
        // are true, while "0", "false" or "yes" give false.
        return "1".equals(v) || "01".equals(v) || "true".equalsIgnoreCase(v);
    }

    public static double valueToDouble(TextItem item) {
        if (item == null || item.value == null) {
            return 0;
        }
        if (item.value instanceof Number) {
            return ((Number) item.value).doubleValue();
        }
        // Text that does not parse, such as "abc" or "", gives 0 instead of throwing.
        try {
            return Double.parseDouble(String.valueOf(item.value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int valueToInt(TextItem item) {
        // The cast truncates toward zero, so "2.9" gives 2 and "-2.9" gives -2, and values beyond
        // the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        return (int) valueToDouble(item);
    }

    public static long valueToLong(TextItem item) {
        // A Number is converted directly, so a large Long keeps every digit that a round trip
        // through double would lose above 2^53.
        if (item != null && item.value instanceof Number) {
            return ((Number) item.value).longValue();
        }
        return (long) valueToDouble(item);
    }

    /**
     * 单选项当前值在可选项中的位置，不在其中时为 -1
     */
    public static int valueToIndex(SelectItem item) {
        // The value text is matched against the keys, not the display names, and item must be
        // non-null.
        return new ArrayList<>(item.dataArray.keySet()).indexOf(valueToString(item));
    }

    /**
     * 多选项当前各值在可选项中的位置
     */
    public static List<Integer> valueToIndexList(SelectItem item) {
        List<String> keys = new ArrayList<>(item.dataArray.keySet());
        List<Integer> indexes = new ArrayList<>();
        for (String value : item.getValueList()) {
            // Values missing from dataArray are skipped and the order follows the stored values,
            // e.g. value "b,a" with keys a,b,c gives [1, 0].
            int index = keys.indexOf(value);
            if (index >= 0) {
                indexes.add(index);
            }
        }
        return indexes;
    }

    /**
     * 按选中的位置得到多选项的值（逗号连接）
     */
    public static String getValue(SelectItem item, List<Integer> selectIndexes) {
        List<String> keys = new ArrayList<>(item.dataArray.keySet());
        List<String> values = new ArrayList<>();
        for (Integer index : selectIndexes) {
            // Null and out-of-range positions are dropped and the order of selectIndexes is kept,
            // e.g. positions [2, 5, 0] over keys a,b,c give "c,a".
            if (index != null && index >= 0 && index < keys.size()) {
                values.add(keys.get(index));
            }
        }
        return TextUtils.join(",", values);
    }

    /**
     * 多选项选中值的显示文字（逗号连接）
     */
    public static String getShowValue(SelectItem item) {
        List<String> names = new ArrayList<>();
        for (String value : item.getValueList()) {
            // A stored value with no entry in dataArray is left out of the text rather than shown
            // as its raw key.
            String name = item.dataArray.get(value);
            if (name != null) {
                names.add(name);
            }
        }
        return TextUtils.join(",", names);
    }
}
