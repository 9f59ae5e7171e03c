package com.talvatia.pay.saas.setting.bean;

import com.talvatia.pay.saas.model.BaseModel;

public class ShopTimeModel extends BaseModel {
    public String timeStr;
    public String startTime;
    public String endTime;
    public boolean crossDay;
    public long saveTime;
}
