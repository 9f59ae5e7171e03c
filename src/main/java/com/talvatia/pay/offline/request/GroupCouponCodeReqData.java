/*
 * Asks to consume one group-buying coupon for the order that QueryOrderInfoReqData names;
 * groupCouponCodeReq holds the coupon's code, count, types, titles, value, buy price, goods,
 * third-party ids, verify token and channel.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class GroupCouponCodeReqData extends QueryOrderInfoReqData {
    public GroupCouponInfoReq groupCouponCodeReq;
    public boolean showProgress;

    /**
     * The no-argument constructor lets converters build the object from JSON.
     */
    public GroupCouponCodeReqData() {
    }

    /**
     * Sets only the coupon; showProgress and the inherited fields keep their defaults.
     */
    public GroupCouponCodeReqData(GroupCouponInfoReq groupCouponCodeReq) {
        this.groupCouponCodeReq = groupCouponCodeReq;
    }

    /** One group-buying coupon to consume for the order. */
    @Data
    public static class GroupCouponInfoReq {
        public String couponCode;
        public int counts;
        public String couponType;
        public String couponOperType;
        public String platformTitle;
        public String dealTitle;
        public long dealValue;
        public long couponBuyPrice;
        public long goodsId;
        public String payType;
        public String dishGroupType;
        public String thirdProductId;
        public String thirdOpenId;
        public String thirdOrderId;
        public String thirdUserId;
        public String verifyToken;
        public String receiptChannel;
        public String couponExtraInfo;
        /** The coupon pays the whole order alone. */
        public boolean oneOrderPay;
    }
}
