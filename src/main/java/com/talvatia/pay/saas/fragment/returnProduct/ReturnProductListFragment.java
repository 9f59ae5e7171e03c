/*
 * Store return order built on StockProductListFragment with cart scene RETURN_PRODUCT, order type
 * "02" and 0 as the last setOrderType argument. The income price is the product's temporary stock
 * price for the current useStore flag and cart type.
 */
package com.talvatia.pay.saas.fragment.returnProduct;

import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.fragment.stock.StockProductListFragment;
import com.talvatia.pay.saas.model.ProductModel;

/**
 * 门店退货单（orderType 02）：退回仓库时按同步的售价计价，退给供应商时按进货价
 */
public class ReturnProductListFragment extends StockProductListFragment {
    private boolean useStore;

    public ReturnProductListFragment() {
        setOrderType(AppConst.ShopCartScenes.RETURN_PRODUCT, "02", 0);
    }

    public void setUseStore(boolean useStore) {
        this.useStore = useStore;
    }

    @Override
    protected long getIncomePrice(ProductModel product) {
        return product.getTmpStockPrice(useStore, getCartType());
    }
}
