/*
 * Base setting node holding its describing key, an untyped current value and its child items;
 * AppSettingConfig's valueTo methods read value by its runtime type.
 */
package com.talvatia.pay.saas.setting.item;

import com.talvatia.pay.saas.setting.constants.SettingKey;

import java.util.List;

/**
 * 设置项：settingKey 描述设置项，value 为当前值，childList 为下级设置项
 */
public class TextItem {
    public final SettingKey settingKey;
    public Object value;
    public List<TextItem> childList;
    /** 不可用的设置项显示为灰色且不可编辑 */
    public boolean enable = true;

    public TextItem(SettingKey settingKey) {
        this.settingKey = settingKey;
    }
}
