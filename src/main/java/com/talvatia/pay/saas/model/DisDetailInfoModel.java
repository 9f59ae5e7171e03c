/*
 * Records how a coupon discount applies to one product line, using data taken from a
 * GroupProductModel.
 */
package com.talvatia.pay.saas.model;

public class DisDetailInfoModel extends BaseModel {
    private String thirdDetailNo;
    private String couponName;
    private long orderNo;
    private long goodsId;
    private double disNum;
    private long faceValue;
    private int cashierDiscountNum;

    public String getThirdDetailNo() {
        return thirdDetailNo;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public DisDetailInfoModel() {
    }

    /**
     * A coupon's share of one order line: how many of its units the coupon takes.
     */
    public DisDetailInfoModel(long orderNo, GroupProductModel productModel, double disNum, int cashierDiscountNum) {
        // productModel must not be null. thirdDetailNo, goodsId and faceValue come from it; each
        // reads the meal order line when one is attached and the product otherwise. disNum may be
        // fractional.
        this.orderNo = orderNo;
        this.thirdDetailNo = productModel.getUuid();
        this.goodsId = productModel.getGoodsId();
        this.faceValue = productModel.getFaceValue();
        this.disNum = disNum;
        this.cashierDiscountNum = cashierDiscountNum;
    }
}
