package com.talvatia.pay.saas.jarmodel;

import com.talvatia.pay.saas.model.BaseModel;
import java.util.List;

public class DetailStandardModel extends BaseModel {
    private long goodsId;
    private String mealStdName;
    private long standardGoodsPrice;
    private int selectCount;
    private String uuid;
    private List<String> goodsName;
    private long id;

    public long getGoodsId() {
        return goodsId;
    }

    public String getMealStdName() {
        return mealStdName;
    }

    public long getStandardGoodsPrice() {
        return standardGoodsPrice;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }

    public String getUuid() {
        return uuid;
    }

    public List<String> getGoodsName() {
        return goodsName;
    }

    public long getId() {
        return id;
    }
}
