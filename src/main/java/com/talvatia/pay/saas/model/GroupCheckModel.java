package com.talvatia.pay.saas.model;

public class GroupCheckModel extends BaseSalesCheckModel {
    public boolean isFinance;
    private String specName;
    private long typeId;

    public void setSpecName(String specName) {
        this.specName = specName;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }
}
