package com.talvatia.pay.saas.model;

import java.util.ArrayList;
import java.util.List;

public class WholesaleOrderModel extends BaseModel {
    private String orderNo;
    private String custId;
    private String custName;
    /** The goods of the order, with their counts. */
    private List<WholesaleOrderProductModel> detailList = new ArrayList<>();
    /** What the order comes to, worked out by the back end from the goods' wholesale prices. */
    private long orderAmt;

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

    public List<WholesaleOrderProductModel> getDetailList() {
        return detailList;
    }

    public long getOrderAmt() {
        return orderAmt;
    }
}
