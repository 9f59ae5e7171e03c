/*
 * Holds an Octopus transaction read from JSON by Gson, with its receipt print entries in
 * PrintData; parse always returns a model, never null.
 */
package com.talvatia.pay.saas.thirdpaymodel;

import com.google.gson.Gson;
import com.talvatia.pay.saas.model.BaseModel;
import java.io.Serializable;
import java.util.List;

public class OctopusTranModel extends BaseModel {
    public List<String> schemeName;
    public int discountAmount;
    public int transactionValue;
    public String schemeId;
    public String deviceId;
    public String cardId;
    public String date;
    public String time;
    public long octopusType;
    public double remainingValue;
    public String receiptNumber;
    public String lastAddValueDate;
    public long lastAddValueType;
    public List<PrintData> printData;

    /**
     * Gson returns null for null or empty input and throws a RuntimeException for malformed JSON.
     * Both cases yield an empty model whose objects are null and numbers 0, so callers check
     * fields rather than the reference.
     */
    public static OctopusTranModel parse(String json) {
        try {
            OctopusTranModel model = new Gson().fromJson(json, OctopusTranModel.class);
            return model == null ? new OctopusTranModel() : model;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new OctopusTranModel();
        }
    }

    public static class PrintData extends BaseModel implements Serializable {
        public List<String> values;
        public String type;
        public int format;
    }
}
