package com.talvatia.pay.saas.model;

public class ProductListTypeModel extends BaseModel {
    private long typeId;

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }
}
