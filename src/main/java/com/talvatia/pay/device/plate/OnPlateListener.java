/*
 * Callbacks for the plate reader. They receive connection state, and for each finished scan the
 * plates, followed by the plates with their matched products.
 */
package com.talvatia.pay.device.plate;

import com.talvatia.pay.saas.model.ProductModel;

import java.util.List;

/**
 * 智能餐盘扫描结果
 */
public interface OnPlateListener {

    void onPlateState(boolean isInit, String msg);

    void onPlateUUidList(int productCount, List<FyPlateInfoModel> plates);

    /**
     * 餐盘与找到的商品（找不到商品的餐盘不在商品列表中）
     */
    void onPlateProductList(List<FyPlateInfoModel> plateInfoModels, List<ProductModel> productModels);
}
