/*
 * Adds two actions to ProductSpecView. Inside a package spec, items that are not for sale or have
 * already been swapped report action 4 on tap instead of add or remove. Every item reports action
 * 3 on a long press.
 */
package com.talvatia.pay.saas.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talvatia.pay.saas.model.SpecItemModel;

/**
 * 收银详情里的规格：在 ProductSpecView 之上，长按规格项回调 action 3（售罄切换）；
 * 套餐里已停售或已换过的子商品点击时回调 action 4（选择换品）。
 */
public class NewProductSpecView extends ProductSpecView {
    /**
     * Uses values past the base class's 0 (remove) and 1 (add).
     */
    private static final int ACTION_SELL_OUT = 3;
    private static final int ACTION_CHANGE_GOODS = 4;

    public NewProductSpecView(Context context) {
        super(context);
    }

    public NewProductSpecView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProductSpecListener(OnProductSpecListener onProductSpecListener) {
        super.setOnProductSpecListener(onProductSpecListener);
    }

    @Override
    protected int clickType(SpecItemModel item) {
        // && binds tighter than ||, so this means a package spec AND (the product exists and is
        // not sold, OR the changed id is above 0). An item with changed id 12 in a package gives
        // 4; the same item outside a package falls back to 0 or 1.
        boolean changeGoods = getSpecModel().isPackageSpec()
                && (item.productModel != null && item.productModel.isNotSell() || item.getChangedSpecDetailId() > 0);
        return changeGoods ? ACTION_CHANGE_GOODS : super.clickType(item);
    }

    @Override
    protected void bindItemView(TextView itemTv, int itemIndex) {
        // Replaces the base behavior, which turns long-click off; setting a long-click listener
        // makes the view long-clickable again.
        itemTv.setOnLongClickListener(v -> {
            notifySelect(ACTION_SELL_OUT, itemIndex);
            // Returning true consumes the long press, so no tap is also reported.
            return true;
        });
    }

    /**
     * Marker subtype with no added methods.
     */
    public interface OnProductSpecListener extends ProductSpecView.OnProductSpecListener {
    }
}
