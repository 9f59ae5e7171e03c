/*
 * One guest-count band of the deposit list with its amount; ShopConfig's depositList holds these,
 * and getDepositJson writes such a list as JSON.
 */
package com.talvatia.pay.saas.setting.ext;

import com.talvatia.pay.saas.utils.ObjectJsonMapper;

import java.io.Serializable;
import java.util.List;

/**
 * 按就餐人数收取的开台押金：minGuests 到 maxGuests 人收 depositAmt（分）
 */
public class DepositListModel implements Serializable {
    public int minGuests;
    /** 0 表示不限上限 */
    public int maxGuests;
    public long depositAmt;
    /** 编辑已有项（不是新增） */
    public transient boolean isEdit;

    /**
     * 人数范围，如 "1-4"、"5+"
     */
    public String showGuestsStr() {
        // A maxGuests of 0 or below shows an open range, e.g. min 5 gives "5+", while min 3 with
        // max 3 gives "3".
        if (maxGuests <= 0) {
            return minGuests + "+";
        }
        return minGuests == maxGuests ? String.valueOf(minGuests) : minGuests + "-" + maxGuests;
    }

    public static String getDepositJson(List<DepositListModel> list) {
        return ObjectJsonMapper.toJson(list);
    }
}
