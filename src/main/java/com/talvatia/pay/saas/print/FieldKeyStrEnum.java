/*
 * Maps a few print field keys to fixed caption string resources and returns each caption in a
 * ticket's locale. A key lookup table is filled as the constants are built.
 */
package com.talvatia.pay.saas.print;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.translate.I18nUtils;

import java.util.HashMap;
import java.util.Locale;

/**
 * 固定说明文字的打印字段：说明按小票语言取，不用编辑时保存的文字
 */
public enum FieldKeyStrEnum {
    tableQrCodeUrl(R.string.sao_yi_sao_li_ji_dian_can),
    integralQrCode(R.string.scan_and_point);

    /**
     * 字段 key 到枚举的映射，枚举构造时登记
     */
    public static class KeyStrData {
        public static final HashMap<String, FieldKeyStrEnum> fieldStrMap = new HashMap<>();
    }

    private final int strResId;

    FieldKeyStrEnum(int strResId) {
        this.strResId = strResId;
        // The keys are the constant names, such as tableQrCodeUrl.
        KeyStrData.fieldStrMap.put(name(), this);
    }

    public String getStr(Locale locale) {
        return I18nUtils.getUniString(strResId, locale);
    }
}
