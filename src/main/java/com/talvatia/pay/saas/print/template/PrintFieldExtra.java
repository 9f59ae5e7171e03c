/*
 * Holds one extra setting of a print field for the template editor list, marked with type 1. Its
 * key, name, value type and minimum all come from the FieldExtraKey. The value starts at a default
 * that matches the value type, and later changes go through setValue or the public field.
 */
package com.talvatia.pay.saas.print.template;

import com.talvatia.pay.saas.constants.FieldExtraKey;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 打印字段的额外属性配置，值类型由 {@link FieldExtraKey#valueType} 决定：0 布尔，1 整数，2 文本
 */
public class PrintFieldExtra extends PrintFieldModel {
    private final FieldExtraKey fieldExtraKey;
    /**
     * 所属字段的 key
     */
    public String parentKey;
    public Object value;

    public PrintFieldExtra(FieldExtraKey fieldExtraKey) {
        this.type = 1;
        this.fieldExtraKey = fieldExtraKey;
        // The defaults are false for type 0, the key's minValue for type 1, and an empty string
        // for any other type, so a new instance never holds a null value.
        switch (fieldExtraKey.valueType) {
            case 0:
                value = false;
                break;
            case 1:
                value = fieldExtraKey.minValue;
                break;
            default:
                value = "";
                break;
        }
    }

    public FieldExtraKey getFieldExtraKey() {
        return fieldExtraKey;
    }

    public String getKey() {
        return fieldExtraKey.key;
    }

    public String getName() {
        // The name is looked up through I18nUtils on each call and is not stored.
        return I18nUtils.getString(fieldExtraKey.titleId);
    }

    public int getValueType() {
        return fieldExtraKey.valueType;
    }

    public int getMinValue() {
        return fieldExtraKey.minValue;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
