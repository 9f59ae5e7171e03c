/*
 * Product list for the transfer screen: each tapped product goes into the shared cart with a count
 * of 1 under the SHIFT_PRODUCT scene.
 */
package com.talvatia.pay.saas.fragment.shiftProduct;

import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.fragment.product.BaseProductTypeFragment;
import com.talvatia.pay.saas.model.ProductModel;

/**
 * 调拨右侧商品列表：点击的商品加入左侧调拨单，数量在左侧修改
 */
public class ShiftProductRightFragment extends BaseProductTypeFragment {

    @Override
    protected void onClickModel(ProductModel productModel) {
        ShopCartManager.getInstance().addProduct(productModel, 1);
    }

    @Override
    public int getScenesType() {
        return AppConst.ShopCartScenes.SHIFT_PRODUCT;
    }
}
