package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;

public class OneCouponPayModel extends BaseModel {
    private List<String> couponList;
    private String couponCountMap;
    private String payData;

    public List<String> getCouponList() {
        return couponList;
    }

    public String getCouponCountMap() {
        return couponCountMap;
    }

    public String getPayData() {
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
