/*
 * Parses the third-party pay button configuration: a list of button groups, each with its routes,
 * and a flat list of real pay types. The static parseWithJSON builds a new model and keeps the raw
 * JSON text in sourceJson. It passes array entries to PayButtonGroupModel and RealPayTypeModel,
 * skipping entries that are not objects. getRouteCount and toString summarise the result as
 * counts.
 */
package com.talvatia.pay.saas.thirdPay.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 第三方支付按钮配置。
 */
public class ThirdPayButtonConfigModel {

    /** 支付按钮分组列表。 */
    public List<PayButtonGroupModel> payButtonGroups = new ArrayList<>();

    /**
     * 支付方式列表。
     */
    public List<RealPayTypeModel> payRealTypes = new ArrayList<>();

    /** 用户标识，缺省为 false。 */
    public boolean userFlag;

    /** 原始 JSON。 */
    public String sourceJson = "";

    public static ThirdPayButtonConfigModel parseWithJSON(JSONObject jObj) {
        if (jObj == null) {
            return null;
        }

        ThirdPayButtonConfigModel model = new ThirdPayButtonConfigModel();
        // The raw text is taken before any parsing, so it reflects the full input even when
        // entries are later skipped.
        model.sourceJson = jObj.toString();
        model.userFlag = jObj.optBoolean("userFlag", false);

        JSONArray groupArr = jObj.optJSONArray("payButtonGroups");
        if (groupArr != null) {
            for (int i = 0; i < groupArr.length(); i++) {
                PayButtonGroupModel group = PayButtonGroupModel.parseWithJSON(groupArr.optJSONObject(i));
                if (group != null) {
                    model.payButtonGroups.add(group);
                }
            }
        }

        JSONArray realTypeArr = jObj.optJSONArray("payRealTypes");
        if (realTypeArr != null) {
            for (int i = 0; i < realTypeArr.length(); i++) {
                RealPayTypeModel realType = RealPayTypeModel.parseWithJSON(realTypeArr.optJSONObject(i));
                if (realType != null) {
                    model.payRealTypes.add(realType);
                }
            }
        }
        return model;
    }

    /**
     * Sums the routes of all groups, skipping null groups or lists, so groups holding 3 and 1
     * routes give 4.
     */
    public int getRouteCount() {
        int count = 0;
        for (PayButtonGroupModel group : payButtonGroups) {
            if (group != null && group.payRouteList != null) {
                count += group.payRouteList.size();
            }
        }
        return count;
    }

    @Override
    public String toString() {
        // Prints counts only, so the line stays short while sourceJson keeps the full input.
        return "ThirdPayButtonConfigModel{" +
                "userFlag=" + userFlag +
                ", groupCount=" + payButtonGroups.size() +
                ", routeCount=" + getRouteCount() +
                ", realTypeCount=" + payRealTypes.size() +
                '}';
    }
}
