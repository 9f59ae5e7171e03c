/*
 * Holds one gift-package purchase record as plain mutable fields, each with a getter and setter,
 * on top of BaseModel. No accessor validates, converts or derives anything: each setter stores its
 * argument as given and each getter returns it unchanged. Ids, price, points and quantity are
 * longs that read 0 until set, while codes, names, times and card numbers are Strings that read
 * null until set. The nested PayState enum supplies the string codes to compare against the
 * payState field.
 */
package com.talvatia.pay.saas.model.vipModels;

import com.talvatia.pay.saas.model.BaseModel;

public class BuyGiftPckModel extends BaseModel {

    /**
     * id : 8
     * couponUserAwardId : 1
     * packagesName : vb8j
     * payType : sddfdf
     * buyShopId : 1
     * shopId : 20
     * shopName : 礼品店2
     * payTime : 2016-06-27 11:49:13
     * payState : sddfdf
     * orderSource : sddfdf
     * orderNo : 2370788776318210757
     * payPrice : 23
     * openId : 22150
     * goodsPic : aaaa
     * exPoint : 10
     * crtTime : 2016-06-18 12:13:13
     * updTime : 2016-06-18 12:13:28
     * payName : sdfsf
     * sendOrderNo : 10
     * buyNum : 4
     * reserve1 : 1111
     * reserve2 : sss
     * reserve3 : wwaawff
     * offlineCardNo ： 1234567891
     */

    private long id;
    /**
     * Not among the keys in the sample above; like id it reads 0 until a caller sets it.
     */
    private long exchangeId;
    private long couponUserAwardId;
    private String packagesName;
    private String payType;
    private long buyShopId;
    private long shopId;
    private String shopName;
    /**
     * Kept as raw text; payTimeStr below is a separate field, and nothing in this class keeps the
     * two in step.
     */
    private String payTime;
    /**
     * Stored as a plain String; compare it with PayState.getValue(), for example "00" for SUCCESS,
     * because the class never checks the value against the enum.
     */
    private String payState;
    private String orderSource;
    /**
     * A String, so the order number is kept exactly as received and is never parsed or used in
     * arithmetic here.
     */
    private String orderNo;
    private String phone;
    /**
     * A whole-number long, so a caller holding a fractional amount must scale or round it before
     * calling setPayPrice.
     */
    private long payPrice;
    /**
     * Held as a String even when the value is all digits, as in the sample, so compare it with
     * equals rather than numerically.
     */
    private String openId;
    private String goodsPic;
    private long exPoint;
    private String crtTime;
    private String updTime;
    private String payName;
    private String sendOrderNo;
    /**
     * A long count that defaults to 0, so a record that never had setBuyNum called reports zero
     * items.
     */
    private long buyNum;
    private String reserve1;
    private String reserve2;
    private String reserve3;
    /**
     * Time text set by the caller; no field here is updated from it or parsed into it.
     */
    private String refundTimeStr;
    private String exchangeType;
    private String offlineCardNo;
    private String payTimeStr;
    private String termId;
    /**
     * A String, while shopId and buyShopId are longs, so comparing it with either of them needs an
     * explicit conversion.
     */
    private String userShopId;

    private String shareOpenId;
    private String userName;
    private String mchntCd;
    private String buyShopName;

    public String getShareOpenId() {
        return shareOpenId;
    }

    public void setShareOpenId(String shareOpenId) {
        this.shareOpenId = shareOpenId;
    }

    public long getBuyNum() {
        return buyNum;
    }

    public void setBuyNum(long buyNum) {
        this.buyNum = buyNum;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    /**
     * The accessor names use a lower-case c, so callers and any reflection-based mapping must use
     * getcrtTime and setcrtTime exactly as spelled.
     */
    public String getcrtTime() {
        return crtTime;
    }

    /**
     * The parameter is named buyTime, but the value lands in crtTime, the only creation-time field
     * in this class.
     */
    public void setcrtTime(String buyTime) {
        this.crtTime = buyTime;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getExchangeType() {
        return exchangeType;
    }

    public void setExchangeType(String exchangeType) {
        this.exchangeType = exchangeType;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getOfflineCardNo() {
        return offlineCardNo;
    }

    public void setOfflineCardNo(String offlineCardNo) {
        this.offlineCardNo = offlineCardNo;
    }

    public String getTermId() {
        return termId;
    }

    public void setTermId(String termId) {
        this.termId = termId;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public long getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(long payPrice) {
        this.payPrice = payPrice;
    }

    public String getUpdTime() {
        return updTime;
    }

    public void setUpdTime(String updTime) {
        this.updTime = updTime;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    /**
     * Lower-case accessor names for id as well; getId and setId do not exist on this class.
     */
    public long getid() {
        return id;
    }

    public void setid(long id) {
        this.id = id;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getSendOrderNo() {
        return sendOrderNo;
    }

    public void setSendOrderNo(String sendOrderNo) {
        this.sendOrderNo = sendOrderNo;
    }

    public String getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(String orderSource) {
        this.orderSource = orderSource;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getUserShopId() {
        return userShopId;
    }

    public void setUserShopId(String userShopId) {
        this.userShopId = userShopId;
    }

    public String getReserve1() {
        return reserve1;
    }

    public void setReserve1(String reserve1) {
        this.reserve1 = reserve1;
    }

    public String getReserve3() {
        return reserve3;
    }

    public void setReserve3(String reserve3) {
        this.reserve3 = reserve3;
    }

    public long getBuyShopId() {
        return buyShopId;
    }

    public void setBuyShopId(long buyShopId) {
        this.buyShopId = buyShopId;
    }

    public long getExPoint() {
        return exPoint;
    }

    public void setExPoint(long exPoint) {
        this.exPoint = exPoint;
    }

    public String getReserve2() {
        return reserve2;
    }

    public void setReserve2(String reserve2) {
        this.reserve2 = reserve2;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getCouponUserAwardId() {
        return couponUserAwardId;
    }

    public void setCouponUserAwardId(long couponUserAwardId) {
        this.couponUserAwardId = couponUserAwardId;
    }

    public String getRefundTimeStr() {
        return refundTimeStr;
    }

    public void setRefundTimeStr(String refundTimeStr) {
        this.refundTimeStr = refundTimeStr;
    }

    public long getExchangeId() {
        return exchangeId;
    }

    public void setExchangeId(long exchangeId) {
        this.exchangeId = exchangeId;
    }

    public String getPackagesName() {
        return packagesName;
    }

    public void setPackagesName(String packagesName) {
        this.packagesName = packagesName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPayTimeStr() {
        return payTimeStr;
    }

    public void setPayTimeStr(String payTimeStr) {
        this.payTimeStr = payTimeStr;
    }

    public String getMchntCd() {
        return mchntCd;
    }

    public void setMchntCd(String mchntCd) {
        this.mchntCd = mchntCd;
    }

    public String getBuyShopName() {
        return buyShopName;
    }

    public void setBuyShopName(String buyShopName) {
        this.buyShopName = buyShopName;
    }

    /**
     * Maps named pay states to the string codes stored in payState; the class has no method that
     * turns a code back into a constant.
     */
    public enum PayState {
        SUCCESS("00"), REFUND("02");
        private final String value;

        PayState(String value) {
            this.value = value;
        }

        /**
         * Returns the code to compare with getPayState(), for example REFUND.getValue() equals
         * "02".
         */
        public String getValue() {
            return value;
        }
    }
}
