/*
 * Exposes the inherited fillWithJSON as a public parseWithJSON call, passing the JSON through
 * unchanged.
 */
package com.talvatia.pay.saas.model;

import org.json.JSONObject;

public class BuyerInfoModel extends BaseModel {

    public void parseWithJSON(JSONObject json) {
        fillWithJSON(json);
    }
}
