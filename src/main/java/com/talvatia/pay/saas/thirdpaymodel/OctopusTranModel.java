package com.talvatia.pay.saas.thirdpaymodel;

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
    public PrintData printData;

    public static class PrintData implements Serializable {
    }
}
