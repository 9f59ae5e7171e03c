/*
 * Shows one RecyclerView row per TaxInfo, with the tax type name plus an optional rate on the left
 * and the amount on the right, all built in code without a layout file. Each bind attaches a click
 * listener that passes that row's TaxInfo to the listener field, which is read at click time and
 * can be set or replaced whenever needed.
 */
package com.talvatia.pay.saas.adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.saas.order.client.tax.model.TaxInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单的税费：每种税一行，名称与税率在左，税额在右；点一行查看该税的明细
 */
public class TaxFeeAdapter extends RecyclerView.Adapter<TaxFeeAdapter.TaxHolder> {
    private List<TaxInfo> dataList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setDataList(List<TaxInfo> dataList) {
        // Null becomes an empty list so the count and bind methods never see null; a non-null list
        // is kept by reference, so later outside changes show only after another notify.
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public TaxHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TaxHolder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull TaxHolder holder, int position) {
        TaxInfo info = dataList.get(position);
        // stripTrailingZeros followed by toPlainString turns 12.50 into "12.5" and 10.0 into "10"
        // rather than "1E+1", giving a label like "VAT (12.5%)"; with no rate only the name shows.
        String rate = info.getTaxRate() == null ? "" : " (" + info.getTaxRate().stripTrailingZeros().toPlainString() + "%)";
        holder.nameTv.setText(info.getTaxTypeName() + rate);
        holder.amtTv.setText(StringHelp.formatSymbolMoneyFen(info.getTaxAmount()));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(info);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class TaxHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView amtTv;

        TaxHolder(LinearLayout root) {
            super(root);
            // Children of a RecyclerView need RecyclerView.LayoutParams; full width lets the
            // weighted name view push the amount to the right edge.
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            nameTv = new TextView(root.getContext());
            amtTv = new TextView(root.getContext());
            root.addView(nameTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            root.addView(amtTv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(TaxInfo info);
    }
}
