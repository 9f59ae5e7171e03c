/*
 * Lists the products of an exchange-buy promotion with their exchange prices, and adds the tapped
 * one to the cart as an exchange item with quantity 1. Entries whose id is not found locally are
 * skipped; products and names are filled together, so list positions map straight onto products.
 * The remaining and total exchange counts are shown above the list, and a tap is refused while
 * none remain.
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
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.saas.order.client.itemDis.exchange.ExchangeBuyActivityData;
import java.util.Map;

/**
 * 换购活动：列出可换购商品与换购价，点选加入购物车（不超过剩余可换购数量）
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class PromotionSelectProductDialog extends FormDialogFragment {

    private ExchangeBuyActivityData buyActivityData;

    public void setBuyActivityData(ExchangeBuyActivityData buyActivityData) {
        this.buyActivityData = buyActivityData;
    }

    @Override
    protected CharSequence getTitle() {
        return buyActivityData == null ? "" : buyActivityData.getExchangeBuyName();
    }

    @Override
    protected void buildForm(DialogForm form) {
        List<ProductModel> products = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (buyActivityData != null && buyActivityData.getExchangeGoodsMap() != null) {
            // Shown as remaining / total, for example 2 / 5.
            form.addText(buyActivityData.getRemainExchangeGoodsNum() + " / " + buyActivityData.getTotalExchangeGoodsNum());
            for (Map.Entry<Long, Long> entry : buyActivityData.getExchangeGoodsMap().entrySet()) {
                ProductModel product = SqliteProductManager.getInstance().findProduct(entry.getKey());
                if (product == null) continue;
                products.add(product);
                // The map value is the exchange price, formatted with formatSymbolMoneyFen.
                names.add(product.getGoodsNameMainLanguage() + "  " + StringHelp.formatSymbolMoneyFen(entry.getValue()));
            }
        }
        ListView listView = form.addList(names, ListView.CHOICE_MODE_NONE);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Checked on every tap by reading buyActivityData again; the remaining count is not
            // decremented here.
            if (buyActivityData.getRemainExchangeGoodsNum() <= 0) {
                AppInfoUtils.toast(buyActivityData.getRemainExchangeGoodsNum() + " / " + buyActivityData.getTotalExchangeGoodsNum());
                return;
            }
            ProductModel product = products.get(position);
            // Marked as an exchange item before it is added with quantity 1.
            product.setExchangeBuyGoods(true);
            ShopCartManager.getInstance().addProduct(product, 1);
            dismiss();
        });
        form.addCancel(v -> dismiss());
    }
}
