/*
 * One group of the QUERY_SHOP_LIST response as SelectShopDialog parses it: a group name and its
 * shops, with the shop list starting as an empty list.
 */
package com.talvatia.pay.saas.printHelper;

import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.ShopInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店分组及组内门店
 */
public class ShopGroupModel extends BaseModel {
    private String groupName;
    private List<ShopInfoModel> groupItemInfoList = new ArrayList<>();

    public String getGroupName() {
        return groupName;
    }

    public List<ShopInfoModel> getGroupItemInfoList() {
        return groupItemInfoList;
    }
}
