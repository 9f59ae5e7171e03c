/*
 * One cashier discount on an order: name, count, type, id and coupon id, the amounts
 * actualReceipts, cashierDiscountAmt and faceValue, and string flags for part-goods and custom
 * discounts.
 */
package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class OrderDiscountReqData extends QueryOrderInfoReqData {
    public String cashierDiscountName;
    public int cashierDiscountNum;
    public long actualReceipts;
    public String cashierCouponId;
    public long cashierDiscountAmt;
    public String cashierDiscountId;
    public int cashierDiscountType;
    public long faceValue;
    public String isPartGoodsDiscount;
    public String customDiscountType;
}
