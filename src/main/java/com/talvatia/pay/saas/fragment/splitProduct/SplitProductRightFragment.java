/*
 * When a product is tapped in the split-product scene, a product already in the order just gains
 * one unit. A new product is added only after the server returns a non-empty split formula, which
 * then travels with the new one-unit cart line.
 */
package com.talvatia.pay.saas.fragment.splitProduct;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.fragment.product.BaseProductTypeFragment;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.SplitProductModel;
import com.talvatia.pay.translate.I18nUtils;

/**
 * 拆分右侧商品列表：点击商品时查询它的拆分配方，有配方的商品带着配方加入左侧拆分单
 */
public class SplitProductRightFragment extends BaseProductTypeFragment {

    @Override
    protected void onClickModel(ProductModel productModel) {
        CartProductModel exist = ShopCartManager.getInstance().findByProductId(productModel.getGoodsId());
        // A repeat tap skips the formula query; notifyChange lets cart listeners redraw the raised
        // count.
        if (exist != null) {
            exist.setCount(exist.getCount() + 1);
            ShopCartManager.getInstance().notifyChange(productModel);
            return;
        }
        DataManager.getInstance().querySplitFormulaDetail(productModel.getGoodsId(), status -> {
            SplitProductModel splitProductModel = (SplitProductModel) status.obj;
            if (splitProductModel == null || splitProductModel.getFormulaList() == null || splitProductModel.getFormulaList().isEmpty()) {
                // A missing or empty formula list adds nothing. The toast names the missing
                // formula when the query succeeded and shows the server message when it failed.
                toast(status.success ? I18nUtils.getString(R.string.shang_pin_wei_she_zhi_chai_fen_pei_fang) : status.msg);
                return;
            }
            CartProductModel cartProductModel = new CartProductModel(1, productModel);
            cartProductModel.setSplitFormulaModelList(splitProductModel.getFormulaList());
            ShopCartManager.getInstance().addProduct(cartProductModel);
        });
    }

    @Override
    public int getScenesType() {
        return AppConst.ShopCartScenes.SPLIT_PRODUCT;
    }
}
