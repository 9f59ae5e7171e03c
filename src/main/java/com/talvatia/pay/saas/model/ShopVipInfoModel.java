package com.talvatia.pay.saas.model;

import java.util.List;

public class ShopVipInfoModel extends BaseModel {
    private List<VipLabelModel> queryLabelInfo;

    public List<VipLabelModel> getQueryLabelInfo() {
        return queryLabelInfo;
    }
}
