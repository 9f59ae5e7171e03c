/*
 * Holds the member labels of a shop. The list starts empty rather than null, and the getter hands
 * back that same list, so changes made by a caller show in this object.
 */
package com.talvatia.pay.saas.model;

import java.util.ArrayList;
import java.util.List;

public class ShopVipInfoModel extends BaseModel {
    private List<VipLabelModel> queryLabelInfo = new ArrayList<>();

    public List<VipLabelModel> getQueryLabelInfo() {
        return queryLabelInfo;
    }
}
