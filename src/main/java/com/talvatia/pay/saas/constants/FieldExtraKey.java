/*
 * Lists the extra print-field options a template's extraConfig can carry, each with its string
 * key, a title resource and the rule for its value. The key is the constant's own name, so
 * renaming a constant changes the key it reads and writes.
 */
package com.talvatia.pay.saas.constants;

import com.talvatia.pay.saas.R;

/**
 * 打印字段的额外属性（模板 extraConfig 中的 extraKey）。
 * valueType：0 开关，1 整数（毫米，取值 minValue～maxValue），2 文本
 */
public enum FieldExtraKey {
    hideNumCode(R.string.yin_cang_hao_ma, 0, 0, 0),
    hideUnit(R.string.yin_cang_dan_wei, 0, 0, 0),
    shortPrintTime(R.string.jian_duan_shi_jian, 0, 0, 0),
    showBarCode(R.string.xian_shi_tiao_ma, 0, 0, 0),
    showSymbol(R.string.xian_shi_huo_bi_fu_hao, 0, 0, 0),
    showTitle(R.string.xian_shi_biao_ti, 0, 0, 0),
    /**
     * Width options take whole millimetres from 10 to 80. Bar code height takes 5 to 30. Switch
     * options carry 0 for both bounds.
     */
    logoWidth(R.string.logo_kuan_du, 1, 10, 80),
    qrCodeWidth(R.string.er_wei_ma_kuan_du, 1, 10, 80),
    barCodeWidth(R.string.tiao_ma_kuan_du, 1, 10, 80),
    barCodeHeight(R.string.tiao_ma_gao_du, 1, 5, 30);

    public final String key;
    public final int titleId;
    public final int valueType;
    public final int minValue;
    public final int maxValue;

    FieldExtraKey(int titleId, int valueType, int minValue, int maxValue) {
        this.key = name();
        this.titleId = titleId;
        this.valueType = valueType;
        this.minValue = minValue;
        this.maxValue = maxValue;
    }
}
