/*
 * Shows the lines of a stock document held in ShopCartManager, lets the user retype a line's
 * quantity, and submits the whole list once confirmed. setOrderType chooses the cart scene,
 * document type and counterpart shop; the defaults are the stock scene, type "01" and no
 * counterpart. On submit each line becomes a StockProductParams detail with its price and
 * stock-side quantity. Only a successful reply prints the document, empties the shared cart and
 * closes the activity. Backing out of a non-empty list goes through a confirm dialog that also
 * empties the cart.
 */
package com.talvatia.pay.saas.fragment.stock;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.dialog.InputNumDialog;
import com.talvatia.pay.saas.fragment.shopcart.BaseCartFragment;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.params.StockProductParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;

/**
 * 门店进货单：右侧选择的商品进入本单，点击修改数量，提交后生成进货单（orderType 01）并打印。
 * 退货、调拨、仓库预定、发货、配货单沿用本页，只是单据类型不同。
 */
public class StockProductListFragment extends BaseCartFragment {
    /**
     * Shows how many lines the document has; updateShopCart refreshes it.
     */
    protected TextView number;
    private int cartType = AppConst.ShopCartScenes.STOCK_SCENES;
    private String orderType = "01";
    /**
     * Zero or below means no counterpart shop, and submitOrder then sends null.
     */
    private long transShopId;

    /**
     * @param cartType    购物车场景
     * @param orderType   单据类型：01 进货，02 退货，03 调拨，05 预定，07 出货
     * @param transShopId 对方门店（仓库），没有时为 0
     */
    public void setOrderType(int cartType, String orderType, long transShopId) {
        this.cartType = cartType;
        this.orderType = orderType;
        this.transShopId = transShopId;
    }

    @Override
    protected int contentViewId() {
        return R.layout.fragment_make_product_list;
    }

    @Override
    protected void initView() {
        findViewById(R.id.next_step).setOnClickListener(this);
        number = (TextView) findViewById(R.id.number);
        super.initView();
    }

    @Override
    public int getCartType() {
        return cartType;
    }

    /**
     * 单价：默认取商品的进货价
     */
    protected long getIncomePrice(ProductModel product) {
        // The per-unit price returned here goes into each detail's incomePrice and, combined with
        // the count through goodsTotalAmt, into orderAmt.
        return product.getTmpStockPrice(false, getCartType());
    }

    @Override
    public void onItemClick(int position, CartProductModel cartProductModel) {
        // The dialog opens with the line's current count and accepts counts up to 99999999.
        new InputNumDialog(I18nUtils.getString(R.string.qing_shu_ru_shu_liang),
                new KeyboardConfig().setInputType(KeyboardConfig.TextInputType.COUNT).setMaxValue("99999999"),
                StringHelp.formatDoubleCount(cartProductModel.getCount()), new OnKeyboardListener() {
            @Override
            public void onKeyboardConfirm(String value) {
                super.onKeyboardConfirm(value);
                double count = AmtHelps.strToBigDecimal(value).doubleValue();
                // A zero or negative count is refused and the line keeps its old count.
                if (count <= 0) {
                    toast(I18nUtils.getString(R.string.qing_shu_ru_shu_liang));
                    return;
                }
                cartProductModel.setCount(count);
                // Telling ShopCartManager of the change lets the lists redraw the new count.
                ShopCartManager.getInstance().notifyChange(cartProductModel.getProductModel());
            }
        }).show();
    }

    @Override
    public void updateShopCart() {
        super.updateShopCart();
        // Counts lines, not units: 3 of one product and 1.5 of another shows 2.
        number.setText(String.valueOf(cartProductList.size()));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The base class handles its own views first; only the next-step button goes on, and a
        // fast second tap does not.
        if (v.getId() != R.id.next_step || ClickUtils.isFastDoubleClick()) {
            return;
        }
        // An empty document is never submitted.
        if (cartProductList.isEmpty()) {
            toast(I18nUtils.getString(R.string.qing_xuan_ze_shang_pin_i));
            return;
        }
        CommomDialog commomDialog = new CommomDialog(requireActivity(), I18nUtils.getString(R.string.confirm_tips_logistisc_manage));
        commomDialog.setPositiveButton(I18nUtils.getString(R.string.confirm)).setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    // The dialog closes before the request starts.
                    dialog.dismiss();
                    submitOrder();
                }
            }
        });
        commomDialog.show();
    }

    /**
     * 提交本单
     */
    protected void submitOrder() {
        StockProductParams params = new StockProductParams();
        params.detailList = new ArrayList<>();
        params.orderType = orderType;
        // Zero means no counterpart, so the field is left null.
        params.transShopId = transShopId > 0 ? String.valueOf(transShopId) : null;
        params.isManualConfirm = "0";
        params.tmName = LoginCtrl.getInstance().getUserModel().getCashierName();
        // Running totals: orderCount adds the counts as entered, so lines of 2 and 1.5 give 3.5,
        // before any spec conversion.
        double orderCount = 0;
        long orderAmt = 0;
        for (CartProductModel cartProductModel : cartProductList) {
            ProductModel product = cartProductModel.getProductModel();
            StockProductParams.StockProduct stockProduct = new StockProductParams.StockProduct();
            // 多规格的非主规格商品按换算比例计入主规格库存
            boolean noMainSpec = product.isNoMainSpcProduct();
            // tmpGoodsId and tmpGoodsCount keep the product and count as chosen, while goodsId and
            // incomeCount below carry the stock-side product and quantity.
            stockProduct.tmpGoodsId = product.getId();
            stockProduct.tmpGoodsCount = cartProductModel.getCount();
            stockProduct.goodsId = noMainSpec ? product.getMainSpecGoodsId() : product.getId();
            // For a non-main spec the stock goes to the main spec's goods id, with the count
            // converted through getSpecStockConvert; other products keep their own id and count.
            stockProduct.incomeCount = noMainSpec ? AmtHelps.getConverNumByMultiply(java.math.BigDecimal.valueOf(cartProductModel.getCount()), product.getSpecStockConvert()).doubleValue() : cartProductModel.getCount();
            stockProduct.goodsSn = product.getGoodsSn();
            stockProduct.goodsName = product.getGoodsName();
            stockProduct.stockUnit = product.getStockUnit();
            stockProduct.incomePrice = getIncomePrice(product);
            params.detailList.add(stockProduct);
            orderCount += cartProductModel.getCount();
            // orderAmt sums the line totals that goodsTotalAmt derives from unit price and count.
            orderAmt += AmtHelps.goodsTotalAmt(stockProduct.incomePrice, cartProductModel.getCount());
        }
        params.orderCount = StringHelp.formatDoubleCount(orderCount);
        params.orderAmt = orderAmt;
        DataManager.getInstance().prouctStock(params, status -> {
            // The dialog is dismissed and the server message shown whether the request succeeded
            // or not.
            ActivityManager.getInstance().dismissDialog();
            toast(status.msg);
            // The reply can arrive after the fragment is detached, when requireActivity would
            // throw, so nothing more happens then.
            if (!status.success || !isAdded()) {
                return;
            }
            // Printing uses the same params that were sent, before the cart is cleared.
            PrintManager.getInstance().printInStockOrder(params);
            ShopCartManager.getInstance().clearProducts();
            requireActivity().finish();
        });
    }

    /**
     * 单中有商品时确认后才离开
     */
    @Override
    public boolean onBackAction() {
        if (cartProductList.isEmpty()) {
            // false lets the default back handling go on.
            return false;
        }
        CommomDialog commomDialog = new CommomDialog(requireActivity(), I18nUtils.getString(R.string.clear_cart_stock_shops));
        commomDialog.setPositiveButton(I18nUtils.getString(R.string.confirm)).setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    dialog.dismiss();
                    ShopCartManager.getInstance().clearProducts();
                    requireActivity().finish();
                }
            }
        });
        commomDialog.show();
        // true consumes the back press; the page closes only if the user confirms.
        return true;
    }
}
