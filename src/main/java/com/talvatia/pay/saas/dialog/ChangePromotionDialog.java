/*
 * Offers replacement goods for an exchange-buy item already in the cart. Candidates come from the
 * current exchange activity's goods map and are looked up in the local product database. Ids not
 * found locally are skipped, as is the product already in the cart. Each row shows the name and
 * the map's value formatted as money. Tapping a row removes the cart line, adds the chosen product
 * with the same count, and closes the dialog.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.saas.order.client.itemDis.exchange.ExchangeBuyActivityData;
import java.util.Map;

/**
 * 换购商品：在换购活动的商品中选择另一件替换购物车中的换购商品（数量不变）
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ChangePromotionDialog extends FormDialog {

    private final CartProductModel cartProductModel;

    public ChangePromotionDialog(CartProductModel cartProductModel) {
        this.cartProductModel = cartProductModel;
    }

    @Override
    protected CharSequence getTitle() {
        return cartProductModel.getGoodsNameMainLanguage();
    }

    @Override
    protected void buildForm(DialogForm form) {
        ExchangeBuyActivityData activityData = ShopCartManager.getInstance().getBuyActivityData();
        List<ProductModel> products = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // With no activity or no goods map, the list stays empty and the title remains the product
        // name from getTitle.
        if (activityData != null && activityData.getExchangeGoodsMap() != null) {
            for (Map.Entry<Long, Long> entry : activityData.getExchangeGoodsMap().entrySet()) {
                ProductModel product = SqliteProductManager.getInstance().findProduct(entry.getKey());
                // Skipped entries are added to neither list, so products and names keep the same
                // length and order, and a tapped position picks the matching product.
                if (product == null || product.getGoodsId() == cartProductModel.getGoodsId()) continue;
                products.add(product);
                names.add(product.getGoodsNameMainLanguage() + "  " + StringHelp.formatSymbolMoneyFen(entry.getValue()));
            }
            // Once the activity is known, its name replaces the product-name title.
            form.titleTv.setText(activityData.getExchangeBuyName());
        }
        ListView listView = form.addList(names, ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ProductModel product = products.get(position);
            // The product is marked as an exchange-buy good before it is added, so the new cart
            // line carries the same flag as the line it replaces.
            product.setExchangeBuyGoods(true);
            // The count is captured first so the replacement gets the same quantity. For example,
            // 2.0 of the old item becomes 2.0 of the new one.
            double count = cartProductModel.getCount();
            ShopCartManager.getInstance().removeProduct(cartProductModel.getUuid(), false);
            ShopCartManager.getInstance().addProduct(product, count);
            dismiss();
        });
        form.addCancel(v -> dismiss());
    }
}
