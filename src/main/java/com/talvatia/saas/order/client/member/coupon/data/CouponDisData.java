/*
 * Holds an order's coupon result: the total coupon discount, detail entries for listed coupons and
 * a separate list of disabled coupons.
 */
package com.talvatia.saas.order.client.member.coupon.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券计算结果
 */
public class CouponDisData {
    /**
     * Set directly; it is not summed from the detail entries here.
     */
    private long couponTotalDisAmt;
    /**
     * Both lists start empty rather than null, though a setter can still store null.
     */
    private List<CouponDisDetailData> detailList = new ArrayList<>();
    private List<CouponDisDetailData> disableCouponList = new ArrayList<>();

    public long getCouponTotalDisAmt() {
        return couponTotalDisAmt;
    }

    public void setCouponTotalDisAmt(long couponTotalDisAmt) {
        this.couponTotalDisAmt = couponTotalDisAmt;
    }

    public List<CouponDisDetailData> getDetailList() {
        return detailList;
    }

    public void setDetailList(List<CouponDisDetailData> detailList) {
        this.detailList = detailList;
    }

    public List<CouponDisDetailData> getDisableCouponList() {
        return disableCouponList;
    }

    public void setDisableCouponList(List<CouponDisDetailData> disableCouponList) {
        this.disableCouponList = disableCouponList;
    }
}
