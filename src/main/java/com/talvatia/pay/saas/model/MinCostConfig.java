/*
 * Builds a minimum-spend setting from JSON, with its type, amount, a discount flag and a list of
 * goods ids. Instances come only from the two fromJson methods, which return null unless
 * minCostType has text.
 */
package com.talvatia.pay.saas.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MinCostConfig {
    private String minCostType;// 低消方式
    private long minCostAmt;// 低消金额
    private String isJoinDiscount;// 是否参与优惠

    private List<Long> minCostGoodIds;// 指定低消商品ids

    /**
     * Private, so the only way to get an instance is through fromJson.
     */
    private MinCostConfig() {}

    public static MinCostConfig fromJson(String jsonString) {
        // Empty input and input that fails to parse both give null, with the parse error only
        // printed.
        if (TextUtils.isEmpty(jsonString)) return null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            return fromJson(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static MinCostConfig fromJson(JSONObject jsonObject) {
        // A missing, JSON-null or empty minCostType means no setting, and null is returned.
        if (jsonObject != null
                && !jsonObject.isNull("minCostType")
                && !TextUtils.isEmpty(jsonObject.optString("minCostType"))) {
            MinCostConfig minCostConfig = new MinCostConfig();

            minCostConfig.minCostType = jsonObject.optString("minCostType");
            // optLong gives 0 when minCostAmt is missing or not a number, and optString gives ""
            // for a missing isJoinDiscount.
            minCostConfig.minCostAmt = jsonObject.optLong("minCostAmt");
            minCostConfig.isJoinDiscount = jsonObject.optString("isJoinDiscount");
            // The id list is always created, so a parsed config never returns a null list, only an
            // empty one.
            minCostConfig.minCostGoodIds = new ArrayList<>();

            JSONArray minCostGoodsList = jsonObject.optJSONArray("minCostGoodsList");
            if (minCostGoodsList != null) {
                for (int i = 0; i < minCostGoodsList.length(); i++) {
                    // Entries that are not objects are skipped, and an object without goodsId adds
                    // 0.
                    JSONObject minCostGoodObject = minCostGoodsList.optJSONObject(i);
                    if (minCostGoodObject != null) {
                        minCostConfig.minCostGoodIds.add(minCostGoodObject.optLong("goodsId"));
                    }
                }
            }

            return minCostConfig;
        }
        return null;
    }

    public long getMinCostAmt() {
        return minCostAmt;
    }

    public String getMinCostType() {
        return minCostType;
    }

    public String getIsJoinDiscount() {
        return isJoinDiscount;
    }

    public List<Long> getMinCostGoodIds() {
        return minCostGoodIds;
    }
}
