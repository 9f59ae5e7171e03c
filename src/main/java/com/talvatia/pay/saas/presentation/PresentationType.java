package com.talvatia.pay.saas.presentation;

/**
 * 副屏类型，每个 Presentation 通过 getPresentationType 返回自己的类型
 */
public enum PresentationType {
    /**
     * 购物车副屏
     */
    PT_CART_SHOP
}
