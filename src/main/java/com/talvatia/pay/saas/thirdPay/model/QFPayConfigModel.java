package com.talvatia.pay.saas.thirdPay.model;

import com.talvatia.pay.saas.model.BaseModel;

public class QFPayConfigModel extends BaseModel {
    public boolean enableHttps;
    public String posKey;
}
