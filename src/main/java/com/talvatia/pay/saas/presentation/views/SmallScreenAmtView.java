/*
 * Shows the cart on a small secondary screen as one list of amount rows, built from the shared
 * cart manager. initViews attaches the adapter and fills it once. After that, updateShopCart
 * rebuilds every row from the current cart and clearShopCart empties the list. When the layout has
 * no amtRecyclerView, the adapter stays null and neither refresh method touches the list.
 */
package com.talvatia.pay.saas.presentation.views;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.presentation.PresentationFeeAdapter;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 小尺寸副屏：没有商品图和广告，只用一列金额显示购物车商品与合计
 */
public class SmallScreenAmtView extends BaseScreenAmtView {

    /**
     * Null until initViews finds the list view, so both update methods check it first.
     */
    private PresentationFeeAdapter amtAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.presentation_small_pay_amt;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Can be null with this layout; then no list is set up and no first fill happens.
        RecyclerView amtRecyclerView = findViewById(R.id.amtRecyclerView);
        if (amtRecyclerView != null) {
            amtAdapter = new PresentationFeeAdapter();
            amtRecyclerView.setLayoutManager(new LinearLayoutManager(context));
            amtRecyclerView.setAdapter(amtAdapter);
            updateShopCart();
        }
    }

    @Override
    public boolean isSmallScreen() {
        return true;
    }

    /**
     * 每个商品一行（名称 x 数量，金额），最后一行为合计
     */
    @Override
    public void updateShopCart() {
        if (amtAdapter == null) {
            return;
        }
        // Rows are rebuilt in full each time, so a product removed from the cart simply disappears
        // from the list.
        List<CartProductModel> productList = ShopCartManager.getInstance().getProductList();
        List<PresentationFeeAdapter.FeeRow> rows = new ArrayList<>();
        for (CartProductModel model : productList) {
            // Uses the order line's main-language spec name when there is one; a cart line without
            // an order line falls back to the product's spec name.
            String name = model.getOrderProductModel() != null
                    ? model.getOrderProductModel().getProductSpecNameMainLanguage()
                    : model.getProductModel().getProductSpecName();
            rows.add(new PresentationFeeAdapter.FeeRow(name, "x" + StringHelp.formatDoubleCount(model.getCount()),
                    StringHelp.formatSymbolMoneyFen(CartHelps.getTotalAmt(model)), PresentationFeeAdapter.TYPE_NORMAL));
        }
        // The total row comes from the cart's discounted total, not from adding up the rows above.
        // It is left out for an empty cart, so an empty cart shows no rows at all.
        if (!rows.isEmpty()) {
            rows.add(new PresentationFeeAdapter.FeeRow(I18nUtils.getString(R.string.stock_total_c),
                    StringHelp.formatSymbolMoneyFen(ShopCartManager.getInstance().getTotalDisAmt()), PresentationFeeAdapter.TYPE_TOTAL));
        }
        amtAdapter.setData(rows);
    }

    @Override
    public void clearShopCart() {
        // The parent clears its own views first; setting null then empties the rows.
        super.clearShopCart();
        if (amtAdapter != null) {
            amtAdapter.setData(null);
        }
    }

    @Override
    public void onEventMainThread(BaseMessage message) {
    }
}
