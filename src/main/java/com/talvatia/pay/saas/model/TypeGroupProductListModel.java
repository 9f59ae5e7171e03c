/*
 * Groups a product type and its id with the cart and order product lists that belong to that type.
 */
package com.talvatia.pay.saas.model;

import com.talvatia.pay.saas.jarmodel.OrderProductModel;

import java.util.List;

/**
 * 某个指定了类别id的商品列表
 */
public class TypeGroupProductListModel  {
    public TypeGroupProductListModel() {
    }

    public TypeGroupProductListModel(ProductTypeModel typeModel,long typeId) {
        this.typeModel = typeModel;
        this.typeId = typeId;
    }

    private ProductTypeModel typeModel;
    public long typeId;
    public List<CartProductModel> cartList;
    public List<OrderProductModel> opList;


    public ProductTypeModel getTypeModel() {
        return typeModel;
    }

    /**
     * Returns null for both a null and an empty cartList, so callers need only a null check.
     */
    public List<CartProductModel> getAllProductList() {
        return cartList!=null&&!cartList.isEmpty()?cartList:null;
    }
}
