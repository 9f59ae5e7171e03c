package com.talvatia.pay.saas.model;

public class BusiTypeModel extends BaseModel {
    private long icon;
    private String busiModelType;
    private String busiModelName;

    public long getIcon() {
        return icon;
    }

    public void setIcon(long icon) {
        this.icon = icon;
    }

    public String getBusiModelType() {
        return busiModelType;
    }

    public String getBusiModelName() {
        return busiModelName;
    }
}
