/*
 * Lists the order's products when a group-buy coupon is redeemed, one row per CartProductModel
 * with a check box, name, count and total amount. Each row is a LinearLayout of four children
 * built in code and reused through convertView, so getView finds the parts again by child index.
 * The adapter never changes a checked state itself. Taps on the box or the name are only forwarded
 * to OnCouponProductListener, and the owner updates the models and calls setList or
 * notifyDataSetChanged to redraw. setHeavy decides whether names can be clicked.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 团购券核销时可用券的订单商品：勾选框、名称、数量与金额。点勾选框回调 onCouponProductCheck（由弹窗决定能否勾选），
 * 非桌台订单点名称回调 onCouponProductEdit 修改该商品。
 */
public class CouponProductAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Never null, because setList swaps null for an empty list, so getCount can call size()
     * safely. The list passed in is kept by reference, so outside changes show after the next
     * notify.
     */
    private List<CartProductModel> list = new ArrayList<>();
    private boolean isHeavy;
    private OnCouponProductListener onCouponProductListener;

    public CouponProductAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<CartProductModel> list) {
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    /**
     * 桌台订单的商品已下单，不能在此修改
     */
    public void setHeavy(boolean heavy) {
        isHeavy = heavy;
        notifyDataSetChanged();
    }

    public void setOnCouponProductListener(OnCouponProductListener onCouponProductListener) {
        this.onCouponProductListener = onCouponProductListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CartProductModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A built row keeps this child order: 0 check box, 1 name (weight 1 takes the spare
        // width), 2 count, 3 amount. The getChildAt calls below depend on it.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.addView(new CheckBox(context));
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new TextView(context));
            row.addView(new TextView(context));
        }
        CartProductModel model = getItem(position);
        CheckBox checkBox = (CheckBox) row.getChildAt(0);
        TextView nameTv = (TextView) row.getChildAt(1);
        // Listeners are set again on every bind because a recycled row would otherwise still call
        // back with the model of its previous position.
        checkBox.setChecked(model.checked);
        // A click toggles the box on screen before the callback runs. The box matches
        // model.checked again only after the owner refreshes the list.
        checkBox.setOnClickListener(v -> {
            if (onCouponProductListener != null) {
                onCouponProductListener.onCouponProductCheck(model);
            }
        });
        nameTv.setText(model.getProductModel().getGoodsNameMainLanguage());
        // For heavy orders a null listener removes the click, so names are plain text. Otherwise
        // the position goes with the model so the owner can replace that item.
        nameTv.setOnClickListener(isHeavy ? null : v -> {
            if (onCouponProductListener != null) {
                onCouponProductListener.onCouponProductEdit(model, position);
            }
        });
        ((TextView) row.getChildAt(2)).setText("x" + StringHelp.formatDoubleCount(model.getCount()) + "  ");
        ((TextView) row.getChildAt(3)).setText(StringHelp.formatSymbolMoneyFen(model.getTotalAmt()));
        return row;
    }

    public interface OnCouponProductListener {
        void onCouponProductCheck(CartProductModel productModel);

        void onCouponProductEdit(CartProductModel model, int position);
    }
}
