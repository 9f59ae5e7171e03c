package com.talvatia.pay.saas.model;

public class BusiTypeModel extends BaseModel {
    private int icon;
    private String busiModelType;
    private String busiModelName;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getBusiModelType() {
        return busiModelType;
    }

    public String getBusiModelName() {
        return busiModelName;
    }

    public BusiTypeModel() {
    }

    public BusiTypeModel(String busiModelName, String busiModelType) {
        this.busiModelName = busiModelName;
        this.busiModelType = busiModelType;
    }
}
