package com.talvatia.pay.saas.model;

public class ProductWaitModel extends BaseModel {
    private long waitTime;
    private long orderNo;
    private String thirdOrderNo;
    private long detailNo;
    private String thirdDetailNo;

    public long getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(long waitTime) {
        this.waitTime = waitTime;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public long getDetailNo() {
        return detailNo;
    }

    public String getThirdDetailNo() {
        return thirdDetailNo;
    }
}
