/*
 * A shop time range kept as start and end text; the two-argument constructor derives the display
 * string, stamps saveTime and flags crossDay.
 */
package com.talvatia.pay.saas.setting.bean;

import com.talvatia.pay.saas.model.BaseModel;

public class ShopTimeModel extends BaseModel {
    public String timeStr;
    public String startTime;
    public String endTime;
    public boolean crossDay;
    public long saveTime;

    public ShopTimeModel() {
    }

    public ShopTimeModel(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        // compareTo is lexicographic, so start "22:00" with end "02:00" sets crossDay, while equal
        // times do not.
        this.crossDay = startTime != null && endTime != null && endTime.compareTo(startTime) < 0;
        this.timeStr = startTime + "-" + endTime;
        this.saveTime = System.currentTimeMillis();
    }
}
