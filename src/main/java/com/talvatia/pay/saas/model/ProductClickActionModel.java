package com.talvatia.pay.saas.model;

public class ProductClickActionModel extends BaseModel {
    public String actionId;
}
