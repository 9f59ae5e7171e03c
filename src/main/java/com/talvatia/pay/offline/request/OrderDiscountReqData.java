package com.talvatia.pay.offline.request;

import lombok.Data;

@Data
public class OrderDiscountReqData extends QueryOrderInfoReqData {
    public String cashierDiscountName;
    public long cashierDiscountNum;
    public long actualReceipts;
    public String cashierCouponId;
    public long cashierDiscountAmt;
    public long cashierDiscountId;
    public int cashierDiscountType;
    public long faceValue;
    public String isPartGoodsDiscount;
    public String customDiscountType;
}
