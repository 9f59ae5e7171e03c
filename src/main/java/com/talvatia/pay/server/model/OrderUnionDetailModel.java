/*
 * Holds one table's share of a dish line in a union-table order and reads and writes it as
 * org.json objects; order lines keep a list of them in their extJson.
 */
package com.talvatia.pay.server.model;

import lombok.Getter;
import lombok.Setter;
import org.json.JSONException;
import org.json.JSONObject;

@Getter
@Setter
public class OrderUnionDetailModel {
    public String tableTalvatiaId;
    public String tableTermName;
    public double goodsNumber;
    public String dishState;
    public double maxCount;
    public double selectCount;

    /** A dish line of a union table that is not deleted. */
    public boolean isDishNormal() {
        return !"0".equals(dishState);
    }

    public void parseWithJSON(JSONObject object) {
        // optString gives an empty string for a missing key, and goodsNumber falls back to 0.
        tableTalvatiaId = object.optString("tableTalvatiaId");
        tableTermName = object.optString("tableTermName");
        goodsNumber = object.optDouble("goodsNumber", 0);
        dishState = object.optString("dishState");
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("tableTalvatiaId", tableTalvatiaId);
            object.put("tableTermName", tableTermName);
            object.put("goodsNumber", goodsNumber);
            object.put("dishState", dishState);
        } catch (JSONException e) {
            // put throws here only for a value JSON cannot hold, such as a NaN goodsNumber; the
            // partly filled object is still returned.
            e.printStackTrace();
        }
        return object;
    }
}
