package com.talvatia.pay.saas.model;

import com.talvatia.pay.server.model.MealOrderProductModel;

public class GroupProductModel extends BaseModel {
    private boolean over;
    public long hasNum;
    private long faceValue;
    public MealOrderProductModel orderProductModel;
    private String uuid;
    public ProductModel productModel;

    public boolean isOver() {
        return over;
    }

    public long getFaceValue() {
        return faceValue;
    }

    public String getUuid() {
        return uuid;
    }
}
