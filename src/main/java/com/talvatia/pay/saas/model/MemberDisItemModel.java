package com.talvatia.pay.saas.model;

public class MemberDisItemModel extends BaseModel {
    public boolean checked;
    public String key;
    public boolean edit;
    public String hint;
    public long disValue;
    public String maxValue;
}
