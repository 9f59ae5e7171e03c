/*
 * Product list for the stock-check screen: each tapped product is added to the shared shop cart
 * with a count of 1 under the check-product cart scene.
 */
package com.talvatia.pay.saas.fragment.check;

import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.fragment.product.BaseProductTypeFragment;
import com.talvatia.pay.saas.model.ProductModel;

/**
 * 盘点（报损）右侧商品列表：点击的商品加入左侧盘点单，盘点数量在左侧输入；消息 42 打印盘点表由基类处理
 */
public class CheckProductRightFragment extends BaseProductTypeFragment {

    @Override
    protected void onClickModel(ProductModel productModel) {
        ShopCartManager.getInstance().addProduct(productModel, 1);
    }

    @Override
    public int getScenesType() {
        return AppConst.ShopCartScenes.CHECK_PRODUCT_SCENES;
    }
}
