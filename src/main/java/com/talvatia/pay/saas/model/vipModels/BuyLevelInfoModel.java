/*
 * A member level purchase: who paid, how much, by which channel and when, and the level before and
 * after. It also carries refund eligibility, a change order number and the shop that sold and the
 * shop that settled. isCanRefund, changeOrderNo and openId are public and writable. Of the private
 * values, only payState can be set.
 */
package com.talvatia.pay.saas.model.vipModels;

import com.talvatia.pay.saas.model.BaseModel;

public class BuyLevelInfoModel extends BaseModel {
    private String payState;
    private boolean alreadyPay;
    public boolean isCanRefund;
    public String changeOrderNo;
    public String openId;
    private boolean paySuccess;
    private String phone;
    private String offlineCardNo;
    private String userName;
    private long payAmt;
    private String payTypeSContent;
    private String payTime;
    /**
     * The level after is text while beforeLevelValue is a long, so comparing the two needs a
     * conversion.
     */
    private String afterLevelValue;
    private String afterLevelName;
    private long beforeLevelValue;
    private String payChannel;
    private String shopName;
    private String clearingShopName;

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public boolean isAlreadyPay() {
        return alreadyPay;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }

    public String getPhone() {
        return phone;
    }

    public String getOfflineCardNo() {
        return offlineCardNo;
    }

    public String getUserName() {
        return userName;
    }

    public long getPayAmt() {
        return payAmt;
    }

    public String getPayTypeSContent() {
        return payTypeSContent;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getAfterLevelValue() {
        return afterLevelValue;
    }

    public String getAfterLevelName() {
        return afterLevelName;
    }

    public long getBeforeLevelValue() {
        return beforeLevelValue;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public String getShopName() {
        return shopName;
    }

    public String getClearingShopName() {
        return clearingShopName;
    }
}
