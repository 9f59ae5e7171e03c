package com.talvatia.pay.saas.model;

public class StallModel extends SpinnerBaseModel {
    private String stallName;
    private long stallNo;
    public boolean isCheck;
    private String adapterName;
    private String id;

    public String getStallName() {
        return stallName;
    }

    public long getStallNo() {
        return stallNo;
    }

    public String getAdapterName() {
        return adapterName;
    }

    public String getId() {
        return id;
    }
}
