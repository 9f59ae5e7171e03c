/*
 * Describes one recharge record: how and when it was paid, whom it was for, the amounts involved,
 * and its refund and audit state. All amounts are whole long values. Only balance, refundFreeAmt
 * and orderAmt can be changed here; every other field has a getter and is assigned nowhere in this
 * class. The String fields hold codes and display texts exactly as given, with no parsing or
 * checking.
 */
package com.talvatia.pay.saas.model;

public class RechargeModel extends BaseModel {
    private String payState;
    private String refundPayType;
    private long canRefundTrAmt;
    private long refundAmt;
    private long balance;
    private long refundFreeAmt;
    private String mchntOrderNo;
    private String payTime;
    private String openId;
    private String preCardNo;
    /**
     * Nested member details; null unless something outside this class fills it, so callers check
     * before use.
     */
    private MealAssistUserInfo mealAssistUserInfo;
    private long orderAmt;
    private String payName;
    private String payType;
    /**
     * payTime and payTimeStr are separate strings; neither is derived from the other here.
     */
    private String payTimeStr;
    private String updTime;
    /**
     * Kept apart from payState; nothing in this class keeps the two in step.
     */
    private boolean paySuccess;
    private String orderSource;
    private String memberName;
    private String phone;
    private String memberCardNo;
    private long payAmt;
    private long discountAmt;
    private long freePoint;
    private String payTypeStr;
    /**
     * promoterNameTxt and promoterName are stored and returned separately, with no fallback
     * between them.
     */
    private String promoterNameTxt;
    private String rechargeRemark;
    private long freeAmt;
    private String auditState;
    private long invoiceAmount;
    private String promoterName;

    public String getPayState() {
        return payState;
    }

    public String getRefundPayType() {
        return refundPayType;
    }

    /**
     * Returned as stored, with no check against refundAmt or orderAmt.
     */
    public long getCanRefundTrAmt() {
        return canRefundTrAmt;
    }

    public long getRefundAmt() {
        return refundAmt;
    }

    public long getBalance() {
        return balance;
    }

    /**
     * Overwrites the balance with no range check, so zero or negative values are kept as given.
     */
    public void setBalance(long balance) {
        this.balance = balance;
    }

    public long getRefundFreeAmt() {
        return refundFreeAmt;
    }

    public void setRefundFreeAmt(long refundFreeAmt) {
        this.refundFreeAmt = refundFreeAmt;
    }

    public String getMchntOrderNo() {
        return mchntOrderNo;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getOpenId() {
        return openId;
    }

    public String getPreCardNo() {
        return preCardNo;
    }

    public MealAssistUserInfo getMealAssistUserInfo() {
        return mealAssistUserInfo;
    }

    public long getOrderAmt() {
        return orderAmt;
    }

    /**
     * Replaces the order amount only; payAmt, discountAmt and freeAmt are not recomputed from it.
     */
    public void setOrderAmt(long orderAmt) {
        this.orderAmt = orderAmt;
    }

    public String getPayName() {
        return payName;
    }

    public String getPayType() {
        return payType;
    }

    public String getPayTimeStr() {
        return payTimeStr;
    }

    public String getUpdTime() {
        return updTime;
    }

    public boolean isPaySuccess() {
        return paySuccess;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getPhone() {
        return phone;
    }

    public String getMemberCardNo() {
        return memberCardNo;
    }

    public long getPayAmt() {
        return payAmt;
    }

    public long getDiscountAmt() {
        return discountAmt;
    }

    public long getFreePoint() {
        return freePoint;
    }

    public String getPayTypeStr() {
        return payTypeStr;
    }

    public String getPromoterNameTxt() {
        return promoterNameTxt;
    }

    public String getRechargeRemark() {
        return rechargeRemark;
    }

    public long getFreeAmt() {
        return freeAmt;
    }

    public String getAuditState() {
        return auditState;
    }

    public long getInvoiceAmount() {
        return invoiceAmount;
    }

    public String getPromoterName() {
        return promoterName;
    }
}
