package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.PayTypeModel;

public class PaySupportModel extends BaseModel {
    private PayTypeModel payType;
    private String supportRecharge;

    public PayTypeModel getPayType() {
        return payType;
    }

    public String getSupportRecharge() {
        return supportRecharge;
    }
}
