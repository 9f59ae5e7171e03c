package com.talvatia.pay.saas.model;

import java.util.List;

public class LevelProductModel extends BaseModel {
    private long goodsId;
    private List<MealUserInfoModel> userList;
    private boolean normal;
    private int goodsName;
    private List<String> goodsIdList;

    public long getGoodsId() {
        return goodsId;
    }

    public List<MealUserInfoModel> getUserList() {
        return userList;
    }

    public boolean isNormal() {
        return normal;
    }

    public int getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(int goodsName) {
        this.goodsName = goodsName;
    }

    public List<String> getGoodsIdList() {
        return goodsIdList;
    }

    public static class MealUserInfoModel extends BaseModel {
    }
}
