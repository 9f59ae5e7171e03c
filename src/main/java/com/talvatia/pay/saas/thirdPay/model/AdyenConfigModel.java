/*
 * Holds Adyen settings: payment id, method groups, key identifier, passphrase and a test flag that
 * is readable only through isTest. parseWithJSON hands the JSON object to BaseModel.fillWithJSON.
 */
package com.talvatia.pay.saas.thirdPay.model;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;
import org.json.JSONObject;

public class AdyenConfigModel extends BaseModel {
    public String payId;
    public List<PayMethodGroup> payMethodGroups;
    public String keyIdentifier;
    public String passphrase;
    private boolean test;

    public boolean isTest() {
        return test;
    }

    public void parseWithJSON(JSONObject json) {
        fillWithJSON(json);
    }
}
