/*
 * Groups order lines under one dishTime string, with a checked flag that starts false; the list
 * starts empty and callers add to it directly.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import java.util.ArrayList;
import java.util.List;

public class DishTimeProductListModel extends BaseModel {
    public boolean checked;
    public List<OrderProductModel> list = new ArrayList<>();
    public String dishTime;

    public DishTimeProductListModel(String dishTime) {
        this.dishTime = dishTime;
    }
}
