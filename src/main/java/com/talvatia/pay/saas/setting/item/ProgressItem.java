/*
 * Setting item edited by a slider: getProgress maps the stored value onto 0..100, and setProgress
 * stores the slider position back as a whole number.
 */
package com.talvatia.pay.saas.setting.item;

import com.talvatia.pay.saas.setting.constants.SettingKey;

/**
 * 滑动条设置项：滑动条 0..100 对应值 defaultAdd..defaultAdd + scaleValue，unit 为显示的单位
 */
public class ProgressItem extends TextItem {

    public int defaultAdd;
    public int scaleValue = 100;
    public String unit = "";

    public ProgressItem(SettingKey settingKey) {
        super(settingKey);
    }

    /**
     * A missing or unparsable value counts as defaultAdd, which is progress 0, and text such as
     * "12.7" truncates to 12.
     */
    private int intValue() {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? defaultAdd : (int) Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return defaultAdd;
        }
    }

    public int getProgress() {
        if (scaleValue <= 0) {
            return 0;
        }
        // Rounds and clamps, e.g. defaultAdd 10, scaleValue 50 and value 35 give round(25 * 100 /
        // 50) = 50, and a value below defaultAdd gives 0.
        return Math.max(0, Math.min(100, Math.round((intValue() - defaultAdd) * 100f / scaleValue)));
    }

    public void setProgress(int progress) {
        // With scaleValue 50, setProgress(50) stores the Integer defaultAdd + 25.
        value = defaultAdd + Math.round(progress * scaleValue / 100f);
    }

    public String getProgressText() {
        return intValue() + unit;
    }
}
