/*
 * Returns a confirmed single-product discount: the product, its amount calculator, a
 * notDiscountNum value and a remark.
 */
package com.talvatia.pay.saas.listener;

import com.talvatia.pay.saas.amount.ProductAmtCale;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;

/**
 * 单品折扣确认
 */
public interface OnProductDiscountListener {
    void onProductDisCount(OrderProductModel discountProduct, ProductAmtCale productAmtCale, double notDiscountNum, String remark);
}
