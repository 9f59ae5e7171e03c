/*
 * Captures the member discounts a caller asks for on a query: two type codes, whether coupons are
 * wanted, whether this is the first query, and the coupons and times cards that were picked. The
 * two codes start as "00", while the two lists start null.
 */
package com.talvatia.saas.order.client.data.req;

import com.talvatia.saas.order.client.data.DisCouponInfo;
import com.talvatia.saas.order.client.data.DisTimesCardInfo;

import java.util.List;

/**
 * 会员优惠要求
 */
public class MemberRequireData {
    /**
     * Both codes default to "00" rather than null, so a request built without calling the setters
     * still carries a code in each field.
     */
    private String discountType = "00";
    private String discountTypeExtra = "00";
    private boolean requireCoupon;
    private boolean firstQuery;
    /**
     * Null until set, unlike the lists in OrderDisReqData that start empty. Iterate these only
     * after a null check.
     */
    private List<DisCouponInfo> disCouponList;
    private List<DisTimesCardInfo> disTimesCardList;

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getDiscountTypeExtra() {
        return discountTypeExtra;
    }

    public void setDiscountTypeExtra(String discountTypeExtra) {
        this.discountTypeExtra = discountTypeExtra;
    }

    public boolean isRequireCoupon() {
        return requireCoupon;
    }

    public void setRequireCoupon(boolean requireCoupon) {
        this.requireCoupon = requireCoupon;
    }

    public boolean isFirstQuery() {
        return firstQuery;
    }

    public void setFirstQuery(boolean firstQuery) {
        this.firstQuery = firstQuery;
    }

    public List<DisCouponInfo> getDisCouponList() {
        return disCouponList;
    }

    public void setDisCouponList(List<DisCouponInfo> disCouponList) {
        this.disCouponList = disCouponList;
    }

    public List<DisTimesCardInfo> getDisTimesCardList() {
        return disTimesCardList;
    }

    public void setDisTimesCardList(List<DisTimesCardInfo> disTimesCardList) {
        this.disTimesCardList = disTimesCardList;
    }
}
