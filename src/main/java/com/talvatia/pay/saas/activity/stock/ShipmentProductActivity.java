/*
 * Opens the shipment cart for order type "07". Companion.toThere puts a shop id into the intent,
 * using 0 when there is none. When a book model with a map is present, it also adds that goods map
 * as a Serializable extra. showViewInfo builds the left product list for that shop and an
 * unconfigured right fragment.
 */
package com.talvatia.pay.saas.activity.stock;

import android.app.Activity;
import android.content.Intent;

import com.talvatia.pay.saas.activity.BaseCartActivity;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.fragment.stock.StockProductListFragment;
import com.talvatia.pay.saas.fragment.stock.StockProductRightFragment;
import com.talvatia.pay.saas.model.BookModel;
import com.talvatia.pay.saas.model.EnumFunctionModel;
import com.talvatia.pay.translate.I18nUtils;

import java.io.Serializable;

/**
 * 发货出库（orderType 07）：有仓库商品清单时右侧只列出这些商品（intent 的 shipment_goods_map）
 */
public class ShipmentProductActivity extends BaseCartActivity {

    /**
     * Single shared instance through which callers reach toThere; the private constructor keeps it
     * the only one.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * @param shopId    仓库门店，null 为本店发货
         * @param bookModel 仓库可供商品，null 时不限
         */
        public void toThere(Activity activity, Long shopId, BookModel bookModel) {
            Intent intent = new Intent(activity, ShipmentProductActivity.class);
            // A null shop id is stored as 0L, which equals showViewInfo's read default, so "no
            // shop" and "extra missing" behave the same.
            intent.putExtra(KEY_INDEX, shopId == null ? 0L : shopId);
            // The map is added only when both the model and its map exist; the cast throws
            // ClassCastException if the map's class is not Serializable.
            if (bookModel != null && bookModel.map != null) {
                intent.putExtra("shipment_goods_map", (Serializable) bookModel.map);
            }
            activity.startActivity(intent);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        showViewInfo();
    }

    @Override
    protected void showViewInfo() {
        setTitle(I18nUtils.getString(EnumFunctionModel.SHIPMENT_PRODUCT.getFunctionName()));
        StockProductListFragment listFragment = new StockProductListFragment();
        // Uses the same shipment scene and order type "07" as the shop-distribution screen, with
        // the shop id taken from KEY_INDEX.
        listFragment.setOrderType(AppConst.ShopCartScenes.SHIPMENT_PRODUCT, "07", getIntent().getLongExtra(KEY_INDEX, 0));
        setLeftFragment(listFragment);
        // No goods restriction is set on this right fragment here.
        setRightFirstFragment(new StockProductRightFragment());
    }
}
