/*
 * Split order screen built on StockProductListFragment. Submitting turns each cart line into a
 * split request whose single split base has the same goods, count and stock unit as the line. The
 * request is sent with materialSplit, and on success the lines are printed, the shared cart is
 * cleared and the activity is closed.
 */
package com.talvatia.pay.saas.fragment.splitProduct;

import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.fragment.stock.StockProductListFragment;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.params.MakeProductParams;
import com.talvatia.pay.saas.print.PrintManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 拆分单：每行为要拆分的原料及其配方，提交后按配方拆分（materialSplit）并打印拆分单
 */
public class SplitProductCartFragment extends StockProductListFragment {

    public SplitProductCartFragment() {
        setOrderType(AppConst.ShopCartScenes.SPLIT_PRODUCT, "", 0);
    }

    @Override
    protected void submitOrder() {
        MakeProductParams params = new MakeProductParams();
        for (CartProductModel cartProductModel : cartProductList) {
            ProductModel product = cartProductModel.getProductModel();
            MakeProductParams.MakeProduct makeProduct = new MakeProductParams.MakeProduct();
            makeProduct.goodsId = product.getGoodsId();
            makeProduct.incomeCount = cartProductModel.getCount();
            makeProduct.stockUnit = product.getStockUnit();
            // Each line splits into itself. For example, 5 of goods A in unit "box" gives one
            // split base of 5 A in "box".
            makeProduct.orderSplitBases = Collections.singletonList(
                    new MakeProductParams.MakeProductSplitBases(product.getGoodsId(), cartProductModel.getCount(), product.getStockUnit()));
            params.detailList.add(makeProduct);
        }
        // A copy is taken now, so printing uses the lines as they were submitted even if
        // cartProductList changes before the response.
        List<CartProductModel> printList = new ArrayList<>(cartProductList);
        DataManager.getInstance().materialSplit(params, status -> {
            // The server message is shown on success and on failure alike.
            toast(status.msg);
            // A failure or a detached fragment leaves the cart and the screen as they were.
            if (!status.success || !isAdded()) {
                return;
            }
            PrintManager.getInstance().printSplitProducts(printList);
            ShopCartManager.getInstance().clearProducts();
            requireActivity().finish();
        });
    }
}
