/*
 * Stripe settings (payment id, method groups, location id and token), filled by passing a JSON
 * object to BaseModel.fillWithJSON.
 */
package com.talvatia.pay.saas.thirdPay.model;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;
import org.json.JSONObject;

public class StripeConfigModel extends BaseModel {
    public String payId;
    public List<PayMethodGroup> payMethodGroups;
    public String locationId;
    public String token;

    public void parseWithJSON(JSONObject json) {
        fillWithJSON(json);
    }
}
