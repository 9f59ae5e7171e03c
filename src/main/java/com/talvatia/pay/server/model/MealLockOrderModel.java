package com.talvatia.pay.server.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class MealLockOrderModel extends SBaseModel {
    public long lockSystemTime;
    public String thirdOrderNo;
    public long tableId;

    public MealLockOrderModel() {
    }

    public MealLockOrderModel(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }
}
