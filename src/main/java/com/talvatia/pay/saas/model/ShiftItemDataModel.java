package com.talvatia.pay.saas.model;

public class ShiftItemDataModel extends BaseModel {
    public boolean isShowArrow;
    public String subCount;
    public String payType;
    public boolean isSubItem;
    public String endTitle;
    public String startTitle;
    public String centerTitle;
}
