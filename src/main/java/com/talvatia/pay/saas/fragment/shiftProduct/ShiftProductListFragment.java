package com.talvatia.pay.saas.fragment.shiftProduct;

import com.talvatia.pay.saas.fragment.stock.StockProductListFragment;

/**
 * 商品调拨单（orderType 03）
 */
public class ShiftProductListFragment extends StockProductListFragment {

    public ShiftProductListFragment() {
        setOrderType(13, "03", 0);
    }
}
