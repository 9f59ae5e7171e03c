package com.talvatia.pay.saas.presentation;

/**
 * 默认的副屏购物车页面，由 FyScreenManager 创建；二维码等逻辑沿用 FyShopPresentation。
 */
public class DefaultCartShopPresentation extends FyShopPresentation {
}
