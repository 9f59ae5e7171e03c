/*
 * Holds the coupons offered against one pay type, along with the deal they belong to, a minimum
 * consume amount, whether the deal is a time card, a third-party product id, a verify token, a
 * receipt channel and extra coupon info. Values are only read through getters. They are filled by
 * parseWithJSON, which hands the whole JSON object to the inherited fillWithJSON.
 */
package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;
import org.json.JSONObject;

public class PayCouponListModel extends BaseModel {
    private long minConsume;
    private String payType;
    private List<PayCouponModel> list;
    private int count;
    private String dealTitle;
    private long dealValue;
    private boolean timeCard;
    private String thirdProductId;
    private String verifyToken;
    private String receiptChannel;
    private String couponExtraInfo;

    public long getMinConsume() {
        return minConsume;
    }

    public String getPayType() {
        return payType;
    }

    public List<PayCouponModel> getList() {
        return list;
    }

    public int getCount() {
        return count;
    }

    public String getDealTitle() {
        return dealTitle;
    }

    public long getDealValue() {
        return dealValue;
    }

    public boolean isTimeCard() {
        return timeCard;
    }

    public String getThirdProductId() {
        return thirdProductId;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    public String getReceiptChannel() {
        return receiptChannel;
    }

    public String getCouponExtraInfo() {
        return couponExtraInfo;
    }

    /**
     * Has no logic of its own. Which JSON keys reach which fields is decided entirely by the
     * inherited fillWithJSON.
     */
    public void parseWithJSON(JSONObject json) {
        fillWithJSON(json);
    }
}
