/*
 * Checkout-page name for the retail quick temporary product panel. It adds no behaviour to
 * RetailFastTempProductView and only passes each constructor through. It also declares the
 * listener type for open and close changes.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 收银页的快捷临时商品面板，与零售首页的面板相同
 */
public class FastTempProductView extends RetailFastTempProductView {

    public FastTempProductView(Context context) {
        super(context);
    }

    public FastTempProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastTempProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FastTempProductView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 面板展开或收起后回调
     */
    public interface OnFastTempListener {
        void onFastChange();
    }
}
