/*
 * Shows an exchange-buy promotion as its name followed by the remaining and total counts. The view
 * hides itself when there is nothing to exchange.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.talvatia.saas.order.client.itemDis.exchange.ExchangeBuyActivityData;

/**
 * 购物车中的换购活动提示：有可换购的活动时显示活动名与剩余可换购数，点击由购物车打开换购商品选择
 */
public class CartPromotionTipView extends AppCompatTextView {

    public CartPromotionTipView(Context context) {
        super(context);
    }

    public CartPromotionTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBuyActivityData(ExchangeBuyActivityData buyActivityData) {
        // Null data or a total of zero or less hides the view with GONE, so it takes no space.
        if (buyActivityData == null || buyActivityData.getTotalExchangeGoodsNum() <= 0) {
            setVisibility(GONE);
            return;
        }
        // Example: name Tea with 2 of 5 remaining shows "Tea  2/5", with two spaces after the
        // name.
        setText(buyActivityData.getExchangeBuyName() + "  " + buyActivityData.getRemainExchangeGoodsNum()
                + "/" + buyActivityData.getTotalExchangeGoodsNum());
        setVisibility(VISIBLE);
    }
}
