package com.talvatia.pay.saas.model;

public class WholesaleOrderFilterModel extends BaseModel {
    private String selectStartDate;
    private String selectStopDate;
    private String selectCustomer;
    private String keyword;
    private String selectAuditState;
    private String selectCashier;

    public String getSelectStartDate() {
        return selectStartDate;
    }

    public String getSelectStopDate() {
        return selectStopDate;
    }

    public String getSelectCustomer() {
        return selectCustomer;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSelectAuditState() {
        return selectAuditState;
    }

    public String getSelectCashier() {
        return selectCashier;
    }
}
