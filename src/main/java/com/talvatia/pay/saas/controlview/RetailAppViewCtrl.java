/*
 * Controller for the retail checkout screen. initView binds and fills the last-order text.
 * setOtherInfo stores the activity and hands it to the bottom bar through setCartBottomView.
 * updateShopCart refreshes the bottom bar's cart mode and, on the retail home screen, shows the
 * last-order text only while the cart has no new product.
 */
package com.talvatia.pay.saas.controlview;

import android.view.View;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.views.CartBottomView;

/**
 * 零售收银界面：上一笔订单信息，以及应付为负数时底部按钮切换为退款模式
 */
public class RetailAppViewCtrl {
    private TextView lastOrderInfoTv;
    private CartBottomView cartBottomView;
    private BaseActivity activity;
    private boolean isRetailHome;

    public void initView(View rootView) {
        lastOrderInfoTv = rootView.findViewById(R.id.lastOrderInfoTv);
        showLastOrderInfo();
    }

    /**
     * @param isRetailHome 是否为零售首页
     */
    public void setOtherInfo(boolean isRetailHome, BaseActivity activity, CartBottomView cartBottomView, HeavyActionWork heavyActionWork) {
        this.isRetailHome = isRetailHome;
        this.activity = activity;
        setCartBottomView(cartBottomView);
    }

    public void setCartBottomView(CartBottomView cartBottomView) {
        this.cartBottomView = cartBottomView;
        // If setCartBottomView runs before setOtherInfo, the bar gets no activity until
        // setOtherInfo passes the bar through again.
        if (cartBottomView != null && activity != null) {
            cartBottomView.setActivity(activity);
        }
    }

    /**
     * 购物车变化：有新商品时隐藏上一笔订单信息，并按应付金额切换退款模式
     */
    public void updateShopCart() {
        if (cartBottomView != null) {
            cartBottomView.updateCartMode();
        }
        if (isRetailHome && lastOrderInfoTv != null) {
            // INVISIBLE rather than GONE keeps the text's space, so the layout does not shift as
            // products come and go.
            lastOrderInfoTv.setVisibility(ShopCartManager.getInstance().hasNewProduct() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void showLastOrderInfo() {
        if (lastOrderInfoTv != null) {
            lastOrderInfoTv.setText(OrderManager.getInstance().getLastOrderInfoStr());
        }
    }
}
