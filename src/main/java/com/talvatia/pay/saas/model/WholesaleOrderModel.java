package com.talvatia.pay.saas.model;

public class WholesaleOrderModel extends BaseModel {
    private String orderNo;
    private String custId;
    private String custName;

    public String getOrderNo() {
        return orderNo;
    }

    public String getCustId() {
        return custId;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }
}
