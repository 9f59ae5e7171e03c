/*
 * Holds a goods id with its default copies and scope, taken from a JSON object.
 */
package com.talvatia.pay.saas.model;

import org.json.JSONObject;

public class DefGoodsInfo extends BaseModel {
    private long goodsId;
    private double defGoodsCopies;
    private String defGoodsScope;

    public long getGoodsId() {
        return goodsId;
    }

    public double getDefGoodsCopies() {
        return defGoodsCopies;
    }

    public String getDefGoodsScope() {
        return defGoodsScope;
    }

    /**
     * Hands the object to the inherited fillWithJSON; the fields have no setters in this class.
     */
    public void parseWithJSON(JSONObject json) {
        fillWithJSON(json);
    }
}
