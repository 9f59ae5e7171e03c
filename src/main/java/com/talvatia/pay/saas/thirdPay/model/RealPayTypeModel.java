/*
 * Parses one real pay type entry of the shape shown below; PayRouteModel and
 * ThirdPayButtonConfigModel both build lists of these.
 */
package com.talvatia.pay.saas.thirdPay.model;

import org.json.JSONObject;

/**
 * <payRealType>
 * <pre>
 *           {
 *             "payType": "ALIPAY",
 *             "payName": "支付宝",
 *             "displayName": ""
 *           }</pre>
 */
public class RealPayTypeModel {

    public String payType = "";

    public String payName = "";

    public String displayName = "";

    /**
     * Returns null only for a null object, which callers use to skip bad array entries; missing
     * keys become empty strings.
     */
    public static RealPayTypeModel parseWithJSON(JSONObject jObj) {
        if(jObj == null) {
            return null;
        }
        RealPayTypeModel payRealTypeModel = new RealPayTypeModel();
        payRealTypeModel.payType = jObj.optString("payType");
        payRealTypeModel.payName = jObj.optString("payName");
        payRealTypeModel.displayName = jObj.optString("displayName");
        return payRealTypeModel;
    }

    @Override
    public String toString() {
        return "RealPayTypeModel{" +
                "payType='" + payType + '\'' +
                ", payName='" + payName + '\'' +
                ", displayName='" + displayName + '\'' +
                '}';
    }
}
