/*
 * Parsing entry points for a member order detail, taking either a JSONObject or its text.
 */
package com.talvatia.pay.saas.model.vipModels;

import com.talvatia.pay.saas.model.BaseModel;
import org.json.JSONException;
import org.json.JSONObject;

public class VipOrderDetailModel extends BaseModel {

    /**
     * Delegates to fillWithJSON inherited from BaseModel.
     */
    public void parseWithJSON(JSONObject json) {
        fillWithJSON(json);
    }

    /**
     * Text that org.json cannot parse has its stack trace printed, and nothing is filled from it.
     */
    public void parseWithJSON(String json) {
        try {
            parseWithJSON(new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
