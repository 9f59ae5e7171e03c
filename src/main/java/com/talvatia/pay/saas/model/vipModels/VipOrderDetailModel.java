package com.talvatia.pay.saas.model.vipModels;

import com.talvatia.pay.saas.model.BaseModel;

public class VipOrderDetailModel extends BaseModel {
}
