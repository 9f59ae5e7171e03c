/*
 * Holds a product's shelf-life settings and label-printing data. calcTime turns the production
 * time, the shelf-life amount and its unit into the expiry time kept in vaildDate. Set timeType
 * and timeValue before calling it, because getVaildDate only returns what the last calcTime
 * stored.
 */
package com.talvatia.pay.saas.model;

public class ProductVaildDateModel extends BaseModel {
    private int saveType;
    private long printCount;
    private long timeValue;
    private int timeType;
    private long printTime;
    private String goodsName;
    private long vaildDate;
    private long goodsId;
    private long productDate;

    public int getSaveType() {
        return saveType;
    }

    public long getPrintCount() {
        return printCount;
    }

    public void setPrintCount(long printCount) {
        this.printCount = printCount;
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

    public long getVaildDate() {
        return vaildDate;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public long getProductDate() {
        return productDate;
    }

    /**
     * The time the goods expire, in milliseconds: the production time (now when there is none) plus
     * the shelf life, in the unit that ProductConst.VaildDateTimeType names (timeType 0 days, 1 hours,
     * 2 minutes).
     */
    public void calcTime() {
        // Any timeType other than 1 or 2 counts as days. Example: timeType 1 with timeValue 2
        // gives a unit of 3_600_000, so 7_200_000 ms are added.
        long unit = timeType == 1 ? 3_600_000L : timeType == 2 ? 60_000L : 86_400_000L;
        // A productDate of zero or below means the current time. Example: productDate 1_000_000
        // with the values above gives vaildDate 8_200_000.
        vaildDate = (productDate > 0 ? productDate : System.currentTimeMillis()) + timeValue * unit;
    }
}
