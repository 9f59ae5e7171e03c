/*
 * The filter for wholesale order queries: a date range, customer, keyword, audit state and
 * cashier. Only getters are shown, so callers read the filter from here.
 */
package com.talvatia.pay.saas.model;

import java.util.Date;

public class WholesaleOrderFilterModel extends BaseModel {
    /**
     * Both ends of the range default to the moment the filter is created, so a new filter covers a
     * range of one instant. The customer, keyword, audit state and cashier stay null.
     */
    private Date selectStartDate = new Date();
    private Date selectStopDate = new Date();
    private WholesaleCustomerModel selectCustomer;
    private String keyword;
    private String selectAuditState;
    private CashierInfoModel selectCashier;

    public Date getSelectStartDate() {
        return selectStartDate;
    }

    public Date getSelectStopDate() {
        return selectStopDate;
    }

    public WholesaleCustomerModel getSelectCustomer() {
        return selectCustomer;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getSelectAuditState() {
        return selectAuditState;
    }

    public CashierInfoModel getSelectCashier() {
        return selectCashier;
    }
}
