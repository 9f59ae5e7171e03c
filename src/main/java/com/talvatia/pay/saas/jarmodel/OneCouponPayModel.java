/*
 * Holds a coupon list, a map from a string key to per-coupon info (deal title and count) and an
 * OrderPayModel with pay data. Every member is a getter, so nothing in this file assigns the
 * fields.
 */
package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;
import java.util.Map;

public class OneCouponPayModel extends BaseModel {
    private List<String> couponList;
    private Map<String, OneCouponPayModel.OneCouponInfo> couponCountMap;
    private OrderPayModel payData;

    public List<String> getCouponList() {
        return couponList;
    }

    public Map<String, OneCouponPayModel.OneCouponInfo> getCouponCountMap() {
        return couponCountMap;
    }

    public OrderPayModel getPayData() {
        return payData;
    }

    public static class OneCouponInfo extends BaseModel {
        private String dealTitle;
        private int count;

        public String getDealTitle() {
            return dealTitle;
        }

        public int getCount() {
            return count;
        }
    }
}
