package com.talvatia.pay.saas.params;

import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.ZZUnknown;

public class BaseParams extends BaseModel {
    private ZZUnknown attachMap;

    public ZZUnknown getAttachMap() {
        return attachMap;
    }
}
