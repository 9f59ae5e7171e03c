package com.talvatia.pay.saas.model;

import android.text.TextUtils;

public class TMRelateCardModel extends BaseModel {
    public boolean select;
    public String selectNum;
    public String defaultTimes;
    public String goodsName;
    public long realPrice;

    /**
     * The price of the chosen times of the goods; a times card ("00") takes its default times when
     * none are chosen.
     */
    public long getTotalAmt(String cardType) {
        long times = parseTimes(selectNum);
        if (times <= 0 && "00".equals(cardType)) {
            times = parseTimes(defaultTimes);
        }
        return realPrice * times;
    }

    private static long parseTimes(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
