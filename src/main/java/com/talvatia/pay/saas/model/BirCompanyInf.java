package com.talvatia.pay.saas.model;

public class BirCompanyInf extends BaseModel {
    private boolean registVat;
    private String companyAddress;
    private String tin;
    private String vatRegistered;
    private String companyName;

    public boolean isRegistVat() {
        return registVat;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public String getTin() {
        return tin;
    }

    public String getVatRegistered() {
        return vatRegistered;
    }

    public String getCompanyName() {
        return companyName;
    }
}
