package com.talvatia.pay.saas.model;

public class ManufacturerModel extends BaseModel {
    public String mftName;
}
