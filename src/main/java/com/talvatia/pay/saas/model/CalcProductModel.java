package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.saas.order.client.itemDis.ItemDisDetailData;

public class CalcProductModel extends BaseModel {
    private ProductModel productModel;
    private OrderProductModel orderProductModel;
    private ItemDisDetailData itemDisDetailData;

    public void setProductModel(ProductModel productModel) {
        this.productModel = productModel;
    }

    public void setOrderProductModel(OrderProductModel orderProductModel) {
        this.orderProductModel = orderProductModel;
    }

    public ItemDisDetailData getItemDisDetailData() {
        return itemDisDetailData;
    }
}
