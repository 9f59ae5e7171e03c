/*
 * Shows a product search seeded with the given text. When a product is picked, the dialog closes
 * itself and adds that product to the cart of the current activity. The confirm button only closes
 * the dialog.
 */
package com.talvatia.pay.saas.dialog;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 搜索商品加购：按名称或条码搜索本地商品，点选后加入购物车
 */
public class SearchProductDialog extends FormDialog {

    private final int requestCode;
    private final String searchText;

    public SearchProductDialog(int requestCode, String searchText) {
        this.requestCode = requestCode;
        this.searchText = searchText;
    }

    @Override
    protected CharSequence getTitle() {
        return I18nUtils.getString(R.string.tian_jia_shang_pin);
    }

    @Override
    protected void buildForm(DialogForm form) {
        // Uses the NONE cart scene. The dialog is dismissed first, then the product is added using
        // whichever activity is current at that moment.
        form.addProductSearch(searchText, AppConst.ShopCartScenes.NONE, model -> {
            // 与点选商品一样加购：多规格、称重商品在商品详情中选择后加入
            dismiss();
            CartHelps.addProductToCart(ActivityManager.getInstance().getCurrentActivity(), model, false, 0);
        });
        form.addConfirm(v -> dismiss());
    }
}
