/*
 * Contract for the quick temporary product panel as the checkout page uses it: refresh goods, open
 * or close the panel and report whether it shows, apply config and business-mode changes, take the
 * change listener, and accept bus messages.
 */
package com.talvatia.pay.saas.views;

import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ShopCartMessage;

/**
 * 快捷临时商品面板：收银页通过它展开收起面板、刷新配置与商品
 */
public interface FastTempProductAction {

    void refreshGoodsList();

    void updateState(boolean isOpen);

    boolean isShow();

    void changeHideState();

    void updateConfig();

    void updateBusiModel();

    void setOnFastTempListener(FastTempProductView.OnFastTempListener listener);

    void onEventMainThread(BaseMessage message);

    void onMessageUpdateProduct(ShopCartMessage model);
}
