/*
 * Frame hosting the product detail panel, inflated from pop_product_info_view and run by a
 * ProductInfoViewCtrl in the order-product scene. initView must run before showProductPopWindow or
 * getProductInfoViewCtrl, since it creates the controller. The frame starts hidden, becomes
 * visible when a product is shown and hides when the controller reports it has closed.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.controlview.ProductInfoViewCtrl;
import com.talvatia.pay.saas.model.CartProductModel;

/**
 * 主界面上的商品详情层：编辑购物车商品时显示，点面板外或关闭后隐藏
 */
public class ProductInfoLayoutView extends FrameLayout {
    private ProductInfoViewCtrl productInfoViewCtrl;

    public ProductInfoLayoutView(Context context) {
        super(context);
    }

    public ProductInfoLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView(BaseActivity activity) {
        // Calling initView again replaces both the old panel and its controller.
        removeAllViews();
        // Inflated against this frame for layout params but not attached, then added explicitly.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.pop_product_info_view, this, false);
        addView(rootView);
        productInfoViewCtrl = new ProductInfoViewCtrl();
        productInfoViewCtrl.setActivity(activity);
        // The controller gets its activity and root before its own initView runs.
        productInfoViewCtrl.setRootView(rootView, AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES);
        productInfoViewCtrl.initView();
        productInfoViewCtrl.setOnProductInfoCtrlListener(() -> setVisibility(GONE));
        // 点面板外关闭
        setOnClickListener(v -> productInfoViewCtrl.onDismiss());
        setVisibility(GONE);
    }

    public ProductInfoViewCtrl getProductInfoViewCtrl() {
        return productInfoViewCtrl;
    }

    /**
     * index 小于 0 为新加入购物车的商品
     */
    public void showProductPopWindow(int index, CartProductModel addProductModel, boolean isAddCart) {
        // The third argument is the inverse of isAddCart.
        productInfoViewCtrl.initProductModel(index, addProductModel, !isAddCart);
        setVisibility(VISIBLE);
    }
}
