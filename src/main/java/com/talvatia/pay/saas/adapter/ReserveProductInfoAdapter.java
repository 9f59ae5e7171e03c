/*
 * Lists a reservation's ordered products as code-built horizontal rows of name, "x" plus count
 * and, when the constructor flag is set, the subtotal. The flag is fixed for the adapter's life;
 * data comes only through setDataList, which redraws the whole list.
 */
package com.talvatia.pay.saas.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订单已点的商品：名称与数量，showPrice 时再显示小计
 */
public class ReserveProductInfoAdapter extends RecyclerView.Adapter<ReserveProductInfoAdapter.ProductHolder> {
    /**
     * Final, so every row of one adapter agrees on whether the amount column is filled.
     */
    private final boolean showPrice;
    private List<OrderProductModel> dataList = new ArrayList<>();

    public ReserveProductInfoAdapter(boolean showPrice) {
        this.showPrice = showPrice;
    }

    public void setDataList(List<OrderProductModel> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder builds the row's three TextViews itself, so no layout resource is inflated.
        return new ProductHolder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        OrderProductModel model = dataList.get(position);
        holder.nameTv.setText(model.getGoodsNameMainLanguage());
        // The count is a double formatted by StringHelp, so fractional quantities can be shown.
        holder.countTv.setText("x" + StringHelp.formatDoubleCount(model.getGoodsNumber()));
        // The text is set to empty rather than the view being hidden, so a recycled holder never
        // keeps an amount from an earlier bind. The leading spaces separate the amount from the
        // count.
        holder.amtTv.setText(showPrice ? "  " + StringHelp.formatSymbolMoneyFen(model.getTotalAmt()) : "");
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView countTv;
        final TextView amtTv;

        ProductHolder(LinearLayout root) {
            super(root);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            nameTv = new TextView(root.getContext());
            countTv = new TextView(root.getContext());
            amtTv = new TextView(root.getContext());
            // Zero width with weight 1 lets the name take all the width that the count and amount
            // leave, since those two wrap their content.
            root.addView(nameTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            root.addView(countTv);
            root.addView(amtTv);
        }
    }
}
