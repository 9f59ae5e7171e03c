package com.talvatia.pay.saas.model;

public class TableStateViewModel extends BaseModel {
    public String count;
}
