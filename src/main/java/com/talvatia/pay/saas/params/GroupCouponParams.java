/*
 * Holds the group-buy coupons applied to an order, together with its local and third-party order
 * numbers. Each GroupCouponInfo is filled by one of two copyBean overloads, from a GroupPayModel
 * or from a GroupPayDetail, and each overload sets a different subset of fields. The coupon list
 * has no setter, so callers add entries to the list returned by getGroupPayList.
 */
package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.DisDetailInfoModel;
import com.talvatia.saas.order.client.data.GroupPayDetail;
import java.util.ArrayList;
import java.util.List;

public class GroupCouponParams extends BaseParams {
    /**
     * Starts empty and is returned as is by the getter, so additions through getGroupPayList
     * change this object's list.
     */
    private List<GroupCouponInfo> groupPayList = new ArrayList<>();
    private String thirdOrderNo;
    private long orderNo;

    public List<GroupCouponInfo> getGroupPayList() {
        return groupPayList;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public static class GroupCouponInfo extends BaseModel {
        private boolean couponProduct;
        private long goodsId;
        private String uuid;
        /**
         * Public and double, while cashierDiscountNum is an int; the two copyBean overloads fill
         * both from the same count.
         */
        public double hasNum;
        private List<DisDetailInfoModel> disList = new ArrayList<>();
        private int cashierDiscountNum;
        private boolean over;
        private long faceValue;
        private String cashierCouponId;
        private String cashierDiscountName;
        private String groupPayType;
        private String groupPayChannel;
        private long couponDiscountId;
        private String thirdCouponNo;
        private int cashierDiscountType;

        public boolean isCouponProduct() {
            return couponProduct;
        }

        public long getGoodsId() {
            return goodsId;
        }

        public String getUuid() {
            return uuid;
        }

        public List<DisDetailInfoModel> getDisList() {
            return disList;
        }

        public int getCashierDiscountNum() {
            return cashierDiscountNum;
        }

        public boolean isOver() {
            return over;
        }

        public long getFaceValue() {
            return faceValue;
        }

        public void setFaceValue(long faceValue) {
            this.faceValue = faceValue;
        }

        public String getGroupPayType() {
            return groupPayType;
        }

        public void setGroupPayType(String groupPayType) {
            this.groupPayType = groupPayType;
        }

        public String getThirdCouponNo() {
            return thirdCouponNo;
        }

        public void setThirdCouponNo(String thirdCouponNo) {
            this.thirdCouponNo = thirdCouponNo;
        }

        public int getCashierDiscountType() {
            return cashierDiscountType;
        }

        public void setCashierDiscountType(int cashierDiscountType) {
            this.cashierDiscountType = cashierDiscountType;
        }

        /**
         * Takes a coupon's values for the sync request; a dish coupon goes to its product.
         */
        public void copyBean(GroupPayModel model) {
            // disList, over, thirdCouponNo and cashierDiscountType are not touched by either
            // overload, so they keep their defaults unless the setters or the list getter are
            // used.
            this.uuid = model.getUuid();
            this.goodsId = model.getGoodsId();
            this.faceValue = model.getFaceValue();
            this.hasNum = model.hasNum;
            this.cashierDiscountNum = model.getCashierDiscountNum();
            // Here the product flag comes from the model's own dish-group test, not from goodsId.
            this.couponProduct = model.isDishGroup();
            this.cashierCouponId = model.getCashierCouponId();
            this.cashierDiscountName = model.getCashierDiscountName();
            this.groupPayType = model.getGroupPayType();
            this.groupPayChannel = model.getGroupPayChannel();
            this.couponDiscountId = model.getCouponDiscountId();
        }

        /**
         * The same from a coupon of the bill calculator's result.
         */
        public void copyBean(GroupPayDetail detail) {
            // uuid is not copied in this overload, so a fresh object keeps it null.
            this.goodsId = detail.getGoodsId();
            this.faceValue = detail.getFaceValue();
            // The count is stored twice: unchanged in the double hasNum and narrowed by the (int)
            // cast in cashierDiscountNum, so the two can differ when the value is not an exact
            // int.
            this.hasNum = detail.getCashierDiscountNum();
            this.cashierDiscountNum = (int) detail.getCashierDiscountNum();
            // The product flag is derived from the goods id: for example, goodsId 1024 gives true,
            // while 0 or any negative id gives false.
            this.couponProduct = detail.getGoodsId() > 0;
            this.cashierCouponId = detail.getCashierCouponId();
            this.cashierDiscountName = detail.getCashierDiscountName();
            this.groupPayType = detail.getGroupPayType();
            this.groupPayChannel = detail.getGroupPayChannel();
            this.couponDiscountId = detail.getCouponDiscountId();
        }
    }
}
