/*
 * A gift card purchase record: buyer, card, order, pay amount as text, pay name, time, shop and
 * state. The refund amount and pay state are the only values with setters, so they can be updated
 * after a refund while the rest stay as read. refundAmt is a long while payAmt is text, so the two
 * need different handling when shown or compared.
 */
package com.talvatia.pay.saas.model.vipModels;

import com.talvatia.pay.saas.model.BaseModel;

public class BuyGiftCardModel extends BaseModel {
    private boolean giftCard;
    private long refundAmt;
    private String openId;
    private String orderSource;
    private String mchntOrderNo;
    private String payState;
    private String realName;
    private String phone;
    private String cardNo;
    private String payAmt;
    private String payName;
    private String payTimeStr;
    private String shopName;

    public boolean isGiftCard() {
        return giftCard;
    }

    public long getRefundAmt() {
        return refundAmt;
    }

    /**
     * Lets a refund record its amount on the purchase after it is made.
     */
    public void setRefundAmt(long refundAmt) {
        this.refundAmt = refundAmt;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getMchntOrderNo() {
        return mchntOrderNo;
    }

    public String getPayState() {
        return payState;
    }

    /**
     * Paired with setRefundAmt, so a refund can also mark the state.
     */
    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getPayAmt() {
        return payAmt;
    }

    public String getPayName() {
        return payName;
    }

    public String getPayTimeStr() {
        return payTimeStr;
    }

    public String getShopName() {
        return shopName;
    }
}
