package com.talvatia.pay.saas.thirdPay.model;

import com.talvatia.pay.saas.model.BaseModel;

public class QFPayTypeModel extends BaseModel {
    public String key;
    public boolean isSelectQr;
    public boolean scanType;
    public boolean isSelectCamera;
    public String cameraId;
}
