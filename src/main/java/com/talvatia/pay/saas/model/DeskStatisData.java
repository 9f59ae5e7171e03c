package com.talvatia.pay.saas.model;

public class DeskStatisData extends BaseModel {
    public long reserveCount;
}
