package com.talvatia.pay.saas.model;

public class TxtListModel extends BaseModel {
    public String title;
    public String info;
}
