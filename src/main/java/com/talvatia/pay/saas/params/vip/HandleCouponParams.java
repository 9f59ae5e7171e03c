/*
 * Holds a coupon action for a member: coupon and merchant coupon ids, name, amount and count, with
 * the member's name, card, openId and phone.
 */
package com.talvatia.pay.saas.params.vip;

import com.talvatia.pay.saas.params.BaseParams;

public class HandleCouponParams extends BaseParams {
    public long couponAmt;
    public String couponId;
    public String mchntCouponId;
    public String userName;
    public String offlineCardNo;
    public String openId;
    public String phone;
    public int couponNum;
    public String couponName;
}
