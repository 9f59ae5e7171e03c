/*
 * Lists products for the make-product scene. Picking one, by tap or keyboard, opens the count
 * dialog. On confirm, the product is looked up again in SQLite by goodsId and wrapped in a cart
 * line that carries the dialog's incomeCount and its detail object as extModel. That line is then
 * added to the shared ShopCartManager.
 */
package com.talvatia.pay.saas.fragment.makeProduct;

import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.dialog.MakeProductCountDialog;
import com.talvatia.pay.saas.fragment.product.BaseProductTypeFragment;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;

public class MakeProductRightFragment extends BaseProductTypeFragment {

    @Override
    protected void onSelectProduct(ProductModel model, boolean isKeyboard) {
        // Keyboard selection takes the same path as a tap.
        onClickModel(model);
    }

    @Override
    protected void onClickModel(ProductModel productModel) {
        MakeProductCountDialog productCountDialog = new MakeProductCountDialog(requireActivity());
        productCountDialog.setProduct(productModel);

        productCountDialog.setOnConfirmListener(extModel -> {
            // The cart line uses the SQLite record found by goodsId, not the clicked instance.
            ProductModel dbProductModel = SqliteProductManager.getInstance().findProduct(productModel.getGoodsId());
            CartProductModel cartProductModel = new CartProductModel(extModel.incomeCount, dbProductModel);
            cartProductModel.extModel=extModel;
            ShopCartManager.getInstance().addProduct(cartProductModel);
        });

        productCountDialog.show();

    }

    @Override
    public int getScenesType() {
        return AppConst.ShopCartScenes.MAKE_PRODUCT;
    }
}
