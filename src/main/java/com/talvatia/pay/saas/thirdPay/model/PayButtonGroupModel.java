/*
 * Parses one button group of the JSON shape shown below: a button type, its name and the routes
 * under it. Each route entry is passed to PayRouteModel.parseWithJSON. Missing keys become empty
 * strings, and a missing route array leaves payRouteList empty.
 */
package com.talvatia.pay.saas.thirdPay.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <payButtonGroup>
 * <pre>
 *     "payButtonGroups": [
 *         {
 *             "payButtonType": "YEDSYSQRCODE",
 *             "payButtonTypeName": "扫码",
 *             "payRouteList": []
 *         },
 *         {
 *             "payButtonType": "YEDSYSQUICKPAY",
 *             "payButtonTypeName": "刷卡",
 *             "payRouteList": []
 *         }
 *     ]</pre>
 */
public class PayButtonGroupModel {

    public String payButtonType = "";

    public String payButtonTypeName = "";

    public List<PayRouteModel> payRouteList = new ArrayList<>();

    public static PayButtonGroupModel parseWithJSON(JSONObject jObj) {
        if(jObj == null) {
            return null;
        }
        PayButtonGroupModel group = new PayButtonGroupModel();
        group.payButtonType = jObj.optString("payButtonType");
        group.payButtonTypeName = jObj.optString("payButtonTypeName");

        // Route order follows the array. Entries that are not JSON objects give null from
        // optJSONObject, PayRouteModel.parseWithJSON returns null for them, and they are skipped.
        JSONArray payRouteList = jObj.optJSONArray("payRouteList");
        if(payRouteList != null) {
            for (int i = 0; i < payRouteList.length(); i++) {
                PayRouteModel payRouteModel = PayRouteModel.parseWithJSON(payRouteList.optJSONObject(i));
                if(payRouteModel != null) {
                    group.payRouteList.add(payRouteModel);
                }
            }
        }
        return group;
    }

    @Override
    public String toString() {
        // payRouteList prints through PayRouteModel.toString, so one group's line includes every
        // route in full.
        return "PayButtonGroupModel{" +
                "payButtonType='" + payButtonType + '\'' +
                ", payButtonTypeName='" + payButtonTypeName + '\'' +
                ", payRouteList=" + payRouteList +
                '}';
    }
}
