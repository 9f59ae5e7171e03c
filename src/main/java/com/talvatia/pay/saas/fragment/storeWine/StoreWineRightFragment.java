/*
 * Each tapped product goes into the shared cart as one more unit under the store-wine scene that
 * getScenesType reports, and quantities are then edited elsewhere.
 */
package com.talvatia.pay.saas.fragment.storeWine;

import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.fragment.product.BaseProductTypeFragment;
import com.talvatia.pay.saas.model.ProductModel;

/**
 * 存酒右侧商品列表：点击的酒加入左侧存酒单，数量在左侧修改
 */
public class StoreWineRightFragment extends BaseProductTypeFragment {

    @Override
    protected void onClickModel(ProductModel productModel) {
        ShopCartManager.getInstance().addProduct(productModel, 1);
    }

    @Override
    public int getScenesType() {
        return AppConst.ShopCartScenes.STORE_WINE;
    }
}
