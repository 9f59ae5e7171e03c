package com.talvatia.pay.saas.model;

import java.util.List;

public class FinanceGroupModel extends BaseModel {
    private List<String> typeName;
    private long typeId;

    public List<String> getTypeName() {
        return typeName;
    }

    public long getTypeId() {
        return typeId;
    }
}
