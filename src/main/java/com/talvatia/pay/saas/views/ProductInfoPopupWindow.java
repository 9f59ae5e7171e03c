/*
 * Popup form of the product panel. setProductParentView binds the controller to the popup's
 * content view and stores the view the popup is shown over, so it must be called before
 * showProductPopWindow. The controller's close callback dismisses the popup.
 */
package com.talvatia.pay.saas.views;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.controlview.ProductInfoViewCtrl;
import com.talvatia.pay.saas.model.CartProductModel;

/**
 * 弹窗形式的商品详情：在 setProductParentView 给出的界面上方显示，面板关闭时弹窗一起关闭
 */
public class ProductInfoPopupWindow extends PopupWindow {
    /**
     * One controller for the whole life of the popup.
     */
    private final ProductInfoViewCtrl productInfoViewCtrl = new ProductInfoViewCtrl();
    private View parentView;

    public ProductInfoPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(true);
    }

    public void setProductParentView(BaseActivity activity, View parentView) {
        this.parentView = parentView;
        productInfoViewCtrl.setActivity(activity);
        productInfoViewCtrl.setRootView(getContentView(), AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES);
        productInfoViewCtrl.initView();
        productInfoViewCtrl.setOnProductInfoCtrlListener(this::dismiss);
        // 点面板外关闭
        getContentView().setOnClickListener(v -> productInfoViewCtrl.onDismiss());
    }

    public void showProductPopWindow(int index, CartProductModel addProductModel, boolean isAddCart) {
        productInfoViewCtrl.initProductModel(index, addProductModel, !isAddCart);
        // If the popup is already showing, only the product is swapped and it is not shown a
        // second time.
        if (!isShowing()) {
            // No gravity and offset 0,0 put the popup at the top left of the parent view's window.
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }
}
