/*
 * Stores per-category visibility flags under a prefixed key in the shared config, defaulting to
 * shown, and applies a flag to a view as VISIBLE or GONE.
 */
package com.talvatia.pay.saas.utils;

import android.view.View;

/**
 * 零售快捷商品页各分类（hot 热销、price 价格、weight 称重）是否显示，保存在本地
 */
public class RetailFastTypeConfig {

    private static final String KEY_PREFIX = "retail_fast_type_show_";

    public boolean isShow(String type) {
        // E.g. type "hot" reads the key retail_fast_type_show_hot.
        return SharedPreferencesUtil.get(KEY_PREFIX + type, true);
    }

    public void setShow(String type, boolean show) {
        SharedPreferencesUtil.put(KEY_PREFIX + type, show);
    }

    public static void apply(View view, boolean show) {
        if (view != null) {
            // Hidden views use GONE, so they take up no layout space.
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
