package com.talvatia.pay.saas.thirdPay.model;

import com.talvatia.pay.saas.model.BaseModel;

public class ThirdGatewayModel<T> extends BaseModel {
    public String key;
}
