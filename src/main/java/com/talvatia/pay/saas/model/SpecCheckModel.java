package com.talvatia.pay.saas.model;

public class SpecCheckModel extends BaseSalesCheckModel {
    private String specName;

    public void setSpecName(String specName) {
        this.specName = specName;
    }
}
