/*
 * Reports an order's group-buying coupons in groupPayList; each entry carries the cashier discount
 * fields (id, name, count, type, amounts, face value) plus channel, pay type, third-party coupon
 * number, linked goods and dish group type.
 */
package com.talvatia.pay.offline.request;

import java.util.List;
import lombok.Data;

@Data
public class CouponSyncReqData extends QueryOrderInfoReqData {
    public List<GroupCouponInfoData> groupPayList;

    /** One group-buying coupon of the order, as the terminal reports it. */
    @Data
    public static class GroupCouponInfoData {
        public int couponNo;
        public long cashierDiscountId;
        public long faceValue;
        public String cashierDiscountName;
        public long actualReceipts;
        public int cashierDiscountNum;
        public String cashierCouponId;
        public long cashierDiscountAmt;
        public String groupPayChannel;
        public long metuanCouponId;
        public long goodsId;
        public String dishGroupType;
        public long couponDiscountId;
        public String groupPayType;
        public String thirdCouponNo;
        public int cashierDiscountType;
    }
}
