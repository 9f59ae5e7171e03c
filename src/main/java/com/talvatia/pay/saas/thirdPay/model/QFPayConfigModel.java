/*
 * QFPay settings, an HTTPS switch and a POS key, filled by passing a JSON object to
 * BaseModel.fillWithJSON.
 */
package com.talvatia.pay.saas.thirdPay.model;

import com.talvatia.pay.saas.model.BaseModel;
import org.json.JSONObject;

public class QFPayConfigModel extends BaseModel {
    public boolean enableHttps;
    public String posKey;

    public void parseWithJSON(JSONObject json) {
        fillWithJSON(json);
    }
}
