/*
 * Shows product details in a dialog fragment driven by a ProductInfoViewCtrl that it owns.
 * showProductDialog stores the index, the item and the add-or-edit flag. If the view already
 * exists, the controller is reloaded at once; otherwise the fragment is shown and initView loads
 * the stored values once the view is created. The controller's close callback dismisses the
 * fragment.
 */
package com.talvatia.pay.saas.dialog;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.controlview.ProductInfoViewCtrl;
import com.talvatia.pay.saas.listener.OnCartProductListener;
import com.talvatia.pay.saas.model.CartProductModel;

/**
 * 弹框形式的商品详情（规格、做法、数量、改价），与 ProductInfoPopupWindow 共用 ProductInfoViewCtrl；
 * 面板关闭时弹框一起关闭
 */
public class ProductInfoDialogFragment extends BaseDialogFragment {

    /**
     * Created together with the fragment, so setCouponVerity can be called before the view exists.
     */
    private final ProductInfoViewCtrl productInfoViewCtrl = new ProductInfoViewCtrl();
    private int index;
    private CartProductModel productModel;
    private boolean isAddCart;

    @Override
    protected int contentViewId() {
        return R.layout.pop_product_info_view;
    }

    @Override
    protected void initView() {
        productInfoViewCtrl.setActivity(activity);
        productInfoViewCtrl.setRootView(getView(), AppConst.ShopCartScenes.ORDER_PRODUCT_SCENES);
        productInfoViewCtrl.initView();
        productInfoViewCtrl.setOnProductInfoCtrlListener(this::dismiss);
        // The controller is passed the inverse of isAddCart.
        productInfoViewCtrl.initProductModel(index, productModel, !isAddCart);
    }

    public void setCouponVerity(boolean couponVerity, OnCartProductListener listener) {
        productInfoViewCtrl.setCouponVerity(couponVerity);
        productInfoViewCtrl.setOnCartProductListener(listener);
    }

    /**
     * 未显示时显示弹框并在界面创建后载入商品；已显示时直接换成新的商品
     */
    public void showProductDialog(int index, CartProductModel productModel, boolean isAddCart) {
        this.index = index;
        this.productModel = productModel;
        this.isAddCart = isAddCart;
        // If the fragment is added but its view is not created yet, neither branch runs; initView
        // then picks up the fields stored just above.
        if (getView() != null && isAdded()) {
            productInfoViewCtrl.initProductModel(index, productModel, !isAddCart);
        } else if (!isAdded()) {
            show(activity);
        }
    }
}
