/*
 * Names one group-buying coupon of an order to refund, by id and code.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class GroupRefundCouponReqData extends QueryOrderInfoReqData {
    public long metuanCouponId;
    public String couponCode;
    public String dishGroupType;
}
