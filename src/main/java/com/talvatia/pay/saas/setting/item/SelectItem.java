/*
 * Choice setting item whose value holds one key of dataArray, or several keys joined by commas;
 * AppSettingConfig maps these keys to positions and display names.
 */
package com.talvatia.pay.saas.setting.item;

import android.text.TextUtils;

import com.talvatia.pay.saas.setting.constants.SettingKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 选择类设置项：dataArray 为可选值（值 -> 显示文字，按加入顺序）。
 * 多选（dataType 11）的值以逗号连接，最多选 selectMax 项。
 */
public class SelectItem extends TextItem {

    public final LinkedHashMap<String, String> dataArray = new LinkedHashMap<>();
    public int selectMax = Integer.MAX_VALUE;

    public SelectItem(SettingKey settingKey) {
        super(settingKey);
    }

    /**
     * 可选项的显示文字，与 dataArray 的顺序一致
     */
    public List<String> selectList() {
        return new ArrayList<>(dataArray.values());
    }

    /**
     * 当前选中的值（多选时拆开）
     */
    public List<String> getValueList() {
        if (value == null || TextUtils.isEmpty(String.valueOf(value))) {
            return new ArrayList<>();
        }
        // Splits on commas without trimming, so "a, b" yields "a" and " b", and split drops
        // trailing empty parts.
        return new ArrayList<>(Arrays.asList(String.valueOf(value).split(",")));
    }
}
