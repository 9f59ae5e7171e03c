/*
 * Read-only customer profile: image url, name, birth, sex, level, card number, balance, points,
 * registration time, coupon count, phone and address, plus a public writable isFMVip flag.
 */
package com.talvatia.pay.saas.model;

public class CustomerModel extends BaseModel {
    private String imgUrl;
    private String showName;
    private String userBirth;
    private String sex;
    private String levelName;
    private int preCardNo;
    /**
     * Balance is a primitive long, 0 when unset, while totalPoint and couponSum are strings;
     * nothing here converts between them.
     */
    private long balance;
    private String totalPoint;
    /**
     * An int rather than formatted text; the class does not format or convert it.
     */
    private int registTime;
    private String couponSum;
    private String phone;
    private String address;
    public boolean isFMVip;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShowName() {
        return showName;
    }

    public String getUserBirth() {
        return userBirth;
    }

    public String getSex() {
        return sex;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getPreCardNo() {
        return preCardNo;
    }

    public long getBalance() {
        return balance;
    }

    public String getTotalPoint() {
        return totalPoint;
    }

    public int getRegistTime() {
        return registTime;
    }

    public String getCouponSum() {
        return couponSum;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }
}
