package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import java.util.List;

public class DishTimeProductListModel extends BaseModel {
    public boolean checked;
    public List<OrderProductModel> list;
    public String dishTime;
}
