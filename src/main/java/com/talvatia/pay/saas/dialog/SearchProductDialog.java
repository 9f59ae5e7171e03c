package com.talvatia.pay.saas.dialog;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 搜索商品加购：按名称或条码搜索本地商品，点选后加入购物车一份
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
        form.addProductSearch(searchText, 0, model -> {
            ShopCartManager.getInstance().addProduct(model, 1);
            if (requestCode != 1) {
                dismiss();
            }
        });
        form.addConfirm(v -> dismiss());
    }
}
