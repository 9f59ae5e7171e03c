package com.talvatia.pay.saas.model;

public class DisDetailInfoModel extends BaseModel {
    private String thirdDetailNo;
    private String couponName;

    public String getThirdDetailNo() {
        return thirdDetailNo;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }
}
