package com.talvatia.pay.saas.model;

public class ShiftStatisticsItemModel<T> extends BaseModel {
    public long num;
    public String name;
}
