/*
 * Product list for the return screen: a tapped product gets its temporary price from
 * getTmpStockPrice, using the useStore flag and the RETURN_PRODUCT scene, and is then added to the
 * shared cart with a count of 1.
 */
package com.talvatia.pay.saas.fragment.returnProduct;

import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.fragment.product.BaseProductTypeFragment;
import com.talvatia.pay.saas.model.ProductModel;

/**
 * 退货右侧商品列表：点击的商品按退货价加入左侧退货单（退回仓库用同步售价，否则用进货价）
 */
public class ReturnProductRightFragment extends BaseProductTypeFragment {
    private boolean useStore;

    public void setUseStore(boolean useStore) {
        this.useStore = useStore;
    }

    @Override
    protected void onClickModel(ProductModel productModel) {
        // The price is set before adding, so the cart line is created with the return price.
        productModel.setTmpPrice(productModel.getTmpStockPrice(useStore, getScenesType()));
        ShopCartManager.getInstance().addProduct(productModel, 1);
    }

    @Override
    public int getScenesType() {
        return AppConst.ShopCartScenes.RETURN_PRODUCT;
    }
}
