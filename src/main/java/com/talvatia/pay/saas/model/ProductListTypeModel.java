/*
 * Collects the products of one type id for display, leaving out hidden goods.
 */
package com.talvatia.pay.saas.model;

import java.util.ArrayList;
import java.util.List;

public class ProductListTypeModel extends BaseModel {
    private long typeId;
    private List<ProductModel> productList = new ArrayList<>();

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public List<ProductModel> getProductList() {
        return productList;
    }

    /**
     * Adds a product of this type to the list unless it is hidden.
     */
    public void checkProductModel(ProductModel productModel, List<Long> hideGoodsIds) {
        // Goods ids are boxed Longs, so contains compares by value. A null list hides nothing.
        // productModel must not be null. Nothing stops the same product from being added twice.
        if (hideGoodsIds != null && hideGoodsIds.contains(productModel.getGoodsId())) {
            return;
        }
        productList.add(productModel);
    }
}
