/*
 * A times-card purchase: price, serial, order state, refund flag, buyer, card name, shop, time,
 * pay type and success flag. All values are read through getters except orderState, which is only
 * set and is the one value changed after a purchase is read.
 */
package com.talvatia.pay.saas.model.vipModels;

import com.talvatia.pay.saas.model.BaseModel;

public class BuyTimesCardModel extends BaseModel {
    private long price;
    private String ssn;
    private String orderState;
    private boolean payRefund;
    private String realName;
    private String phone;
    private String offlineCardNo;
    private String timesCardName;
    private String shopName;
    private String payTimeStr;
    private String payType;
    private boolean paySuccess;
    private String nicName;

    public long getPrice() {
        return price;
    }

    public String getSsn() {
        return ssn;
    }

    /**
     * The only setter here, so the order state is updated in place rather than by building a new
     * record.
     */
    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public boolean isPayRefund() {
        return payRefund;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public String getOfflineCardNo() {
        return offlineCardNo;
    }

    public String getTimesCardName() {
        return timesCardName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getPayTimeStr() {
        return payTimeStr;
    }

    public String getPayType() {
        return payType;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }

    public String getNicName() {
        return nicName;
    }
}
