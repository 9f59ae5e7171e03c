/*
 * Holds one order as a kitchen display receives it: identifiers, state, times, table and meal
 * code, and its dish lines in detailList. generateKey joins the two order numbers into one key,
 * and the helpers read string flags.
 */
package com.talvatia.pay.kds;

import com.talvatia.pay.saas.utils.StringHelp;
import java.util.Date;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class KDSOrderModel {
    public String version;
    public String localTxt;
    public long updateTime;
    public String thirdOrderNo;
    public String orderState;
    public List<KDSOrderProductModel> detailList;
    public boolean bookOrder;
    public long orderNo;
    public String orderType;
    public String channelType;
    public String termName;
    public String deliverTm;
    public String mealTm;
    public String isMealOrder;
    public String mealCode;
    public String outUserId;
    public String userMemo;
    public String orderCancelReason;
    public boolean partRefundOrder;
    public String expressState;
    public Date crtTm;
    public String recUpdTm;
    public String payTm;
    public String tableTalvatiaId;
    public String tableTermName;
    public String orderCancelType;
    public String finshTm;
    public String printJson;

    /**
     * Returns mealCode unchanged; getDeskName below likewise returns tableTermName.
     */
    public String getMealCodeStr() {
        return mealCode;
    }

    public String getDeskName() {
        return tableTermName;
    }

    /** orderNo 与非空的 thirdOrderNo 拼成的订单键，例如 123 与 "A9" 得 "123A9" */
    public String generateKey() {
        // A zero or negative orderNo is left out, so 0 with "A9" gives "A9". Both missing give an
        // empty key.
        return (orderNo > 0 ? String.valueOf(orderNo) : "") + (thirdOrderNo == null ? "" : thirdOrderNo);
    }

    public boolean isHeavyOrder() {
        // Only the string "1" counts; null or any other value is false.
        return "1".equals(isMealOrder);
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderNo(String orderNo) {
        // Overload for text sources. The conversion is left to StringHelp.stringToLong.
        this.orderNo = StringHelp.stringToLong(orderNo);
    }
}
