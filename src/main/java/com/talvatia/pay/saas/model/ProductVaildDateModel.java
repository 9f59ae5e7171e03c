package com.talvatia.pay.saas.model;

public class ProductVaildDateModel extends BaseModel {
    private int saveType;
    private long printCount;
    private long timeValue;
    private int timeType;
    private long printTime;
    private String goodsName;
    private String vaildDate;
    private long goodsId;

    public int getSaveType() {
        return saveType;
    }

    public long getPrintCount() {
        return printCount;
    }

    public long getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(long timeValue) {
        this.timeValue = timeValue;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void setPrintTime(long printTime) {
        this.printTime = printTime;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getVaildDate() {
        return vaildDate;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }
}
