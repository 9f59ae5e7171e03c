package com.talvatia.pay.saas.model;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class ProductVaildDateModel extends BaseModel {
    private int saveType;
    private long printCount;
    private long timeValue;
    private int timeType;
    private long printTime;
    private String goodsName;
    private String vaildDate;
    private long goodsId;
    private long productDate;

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
     * The date the goods expire: the production time plus the shelf life (timeType 1 days, 2 hours,
     * 3 months).
     */
    public void calcTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(productDate > 0 ? productDate : System.currentTimeMillis());
        int value = (int) timeValue;
        switch (timeType) {
            case 2:
                calendar.add(Calendar.HOUR_OF_DAY, value);
                break;
            case 3:
                calendar.add(Calendar.MONTH, value);
                break;
            default:
                calendar.add(Calendar.DAY_OF_MONTH, value);
                break;
        }
        vaildDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(calendar.getTime());
    }
}
