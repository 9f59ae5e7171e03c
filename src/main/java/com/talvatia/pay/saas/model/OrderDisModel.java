/*
 * Collects the discounts applied to one order: an OldWeakInfoModel, the member open id, a card
 * discount list, a prepaid card number and a list of cashier discount entries. updateGroupAmt
 * totals the cashier discount amounts of a GroupPayModel list into groupPayAmt, which has no
 * getter in this class. The nested CashierOrderDisModel describes one cashier discount entry.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.OldWeakInfoModel;
import java.util.List;

public class OrderDisModel extends BaseModel {
    private OldWeakInfoModel oldWeakInfoModel;
    private String memberOpenId;
    /**
     * cardDisList has a getter but no setter in this class.
     */
    private List<String> cardDisList;
    /**
     * Stored as a long here, while MqttOrderModel keeps orderNo as text.
     */
    private long orderNo;
    private String preCardNo;
    private List<OrderDisModel.CashierOrderDisModel> cashierDisList;
    /**
     * Set only by updateGroupAmt; it stays zero until that runs.
     */
    private long groupPayAmt;

    public OldWeakInfoModel getOldWeakInfoModel() {
        return oldWeakInfoModel;
    }

    public void setOldWeakInfoModel(OldWeakInfoModel oldWeakInfoModel) {
        this.oldWeakInfoModel = oldWeakInfoModel;
    }

    public String getMemberOpenId() {
        return memberOpenId;
    }

    public void setMemberOpenId(String memberOpenId) {
        this.memberOpenId = memberOpenId;
    }

    public List<String> getCardDisList() {
        return cardDisList;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public String getPreCardNo() {
        return preCardNo;
    }

    public void setPreCardNo(String preCardNo) {
        this.preCardNo = preCardNo;
    }

    public List<OrderDisModel.CashierOrderDisModel> getCashierDisList() {
        return cashierDisList;
    }

    public void setCashierDisList(List<OrderDisModel.CashierOrderDisModel> cashierDisList) {
        this.cashierDisList = cashierDisList;
    }

    /**
     * The coupons' discount comes to what the order's coupon payments took off.
     */
    public void updateGroupAmt(List<GroupPayModel> groupPayList) {
        // Starts at zero, so a null or empty list resets groupPayAmt to 0 instead of keeping an
        // older total.
        long amt = 0;
        if (groupPayList != null) {
            for (GroupPayModel groupPay : groupPayList) {
                // Example: two coupons taking off 500 and 300 leave groupPayAmt at 800; the sum is
                // a long and is not capped.
                amt += groupPay.getCashierDiscountAmt();
            }
        }
        // Assigned once after the loop, so every call replaces any earlier total.
        groupPayAmt = amt;
    }

    /**
     * One cashier discount line. The two boolean flags have only getters, while cashierDiscountId,
     * isPartGoodsDiscount, faceValue and thirdOrderNo have only setters.
     */
    public static class CashierOrderDisModel extends BaseModel {
        private boolean oldWeakDiscount;
        private long cashierDiscountAmt;
        private boolean nanDiscount;
        private String cashierCouponId;
        private String cashierDiscountName;
        private String customDiscountType;
        private int cashierDiscountType;
        /**
         * A count held as an int, unlike the long amounts beside it.
         */
        private int cashierDiscountNum;
        /**
         * actualReceipts is set on its own; nothing in the class ties it to the discount amount.
         */
        private long actualReceipts;
        private String cashierDiscountId;
        /**
         * Held as a String, not a boolean, despite its is-prefixed name.
         */
        private String isPartGoodsDiscount;
        /**
         * faceValue is set apart from cashierDiscountAmt, so the two values can differ.
         */
        private long faceValue;
        private String thirdOrderNo;

        public boolean isOldWeakDiscount() {
            return oldWeakDiscount;
        }

        public long getCashierDiscountAmt() {
            return cashierDiscountAmt;
        }

        public void setCashierDiscountAmt(long cashierDiscountAmt) {
            this.cashierDiscountAmt = cashierDiscountAmt;
        }

        public boolean isNanDiscount() {
            return nanDiscount;
        }

        public String getCashierCouponId() {
            return cashierCouponId;
        }

        public void setCashierCouponId(String cashierCouponId) {
            this.cashierCouponId = cashierCouponId;
        }

        public String getCashierDiscountName() {
            return cashierDiscountName;
        }

        public void setCashierDiscountName(String cashierDiscountName) {
            this.cashierDiscountName = cashierDiscountName;
        }

        public String getCustomDiscountType() {
            return customDiscountType;
        }

        public void setCustomDiscountType(String customDiscountType) {
            this.customDiscountType = customDiscountType;
        }

        public int getCashierDiscountType() {
            return cashierDiscountType;
        }

        public void setCashierDiscountType(int cashierDiscountType) {
            this.cashierDiscountType = cashierDiscountType;
        }

        public int getCashierDiscountNum() {
            return cashierDiscountNum;
        }

        public void setCashierDiscountNum(int cashierDiscountNum) {
            this.cashierDiscountNum = cashierDiscountNum;
        }

        public long getActualReceipts() {
            return actualReceipts;
        }

        public void setActualReceipts(long actualReceipts) {
            this.actualReceipts = actualReceipts;
        }

        public void setCashierDiscountId(String cashierDiscountId) {
            this.cashierDiscountId = cashierDiscountId;
        }

        public void setIsPartGoodsDiscount(String isPartGoodsDiscount) {
            this.isPartGoodsDiscount = isPartGoodsDiscount;
        }

        public void setFaceValue(long faceValue) {
            this.faceValue = faceValue;
        }

        public void setThirdOrderNo(String thirdOrderNo) {
            this.thirdOrderNo = thirdOrderNo;
        }
    }
}
