/*
 * Each tapped product goes into the shared cart as one more unit under the stock scene that
 * getScenesType reports, and quantities are then edited elsewhere.
 */
package com.talvatia.pay.saas.fragment.stock;

import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.fragment.product.BaseProductTypeFragment;
import com.talvatia.pay.saas.model.ProductModel;

/**
 * 进货右侧商品列表：点击（或扫码）的商品加入左侧进货单，数量在左侧修改
 */
public class StockProductRightFragment extends BaseProductTypeFragment {

    @Override
    protected void onClickModel(ProductModel productModel) {
        ShopCartManager.getInstance().addProduct(productModel, 1);
    }

    @Override
    public int getScenesType() {
        return AppConst.ShopCartScenes.STOCK_SCENES;
    }
}
