/*
 * RecyclerView adapter listing fee lines, each a FeeRow with label, optional sub-label, value text
 * and row type. setData replaces the whole list, and onBindViewHolder styles each row by type:
 * total rows get a top divider and larger bold black text, while every other type shares one
 * smaller style with a gray label and bold black value. All rows use one layout and one view type.
 */
package com.talvatia.pay.saas.presentation;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;

import java.util.ArrayList;
import java.util.List;

public class PresentationFeeAdapter extends RecyclerView.Adapter<PresentationFeeAdapter.FeeHolder> {

    /**
     * TYPE_DISCOUNT is styled the same as TYPE_NORMAL here; only TYPE_TOTAL changes appearance.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_TOTAL = 2;
    public static final int TYPE_DISCOUNT = 1;

    // 数据
    private final List<FeeRow> dataList = new ArrayList<>();

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list show
     * only after another setData; null clears the list.
     */
    public void setData(List<FeeRow> data) {
        dataList.clear();
        if (data != null) dataList.addAll(data);
        notifyDataSetChanged();
    }

    // 数据类
    public static class FeeRow {
        public final String label;      // 标签
        public final String subLabel;   // 子标签
        public final String value;      // 金额
        public final int type;          // 0:普通, 1:折扣, 2:总额

        /**
         * Leaves subLabel null, which hides the sub-label view when bound.
         */
        public FeeRow(String label, String value, int type) {
            this(label, null, value, type);
        }

        public FeeRow(String label, String subLabel, String value, int type) {
            this.label = label;
            this.subLabel = subLabel;
            this.value = value;
            this.type = type;
        }
    }

    @NonNull
    @Override
    public FeeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the view itself while parent still supplies
        // layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_presentation_fee_row, parent, false);
        return new FeeHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull FeeHolder holder, int position) {
        FeeRow row = dataList.get(position);
        holder.labelTv.setText(row.label);
        holder.valueTv.setText(row.value);

        // Every style attribute is set in both branches because holders are recycled, and a holder
        // last bound as a total must lose its divider and large text.
        if (row.type == TYPE_TOTAL) {
            // 总额
            holder.feeTopDivider.setVisibility(View.VISIBLE);
            holder.labelTv.setTextSize(19);
            holder.valueTv.setTextSize(22);
            holder.labelTv.setTypeface(null, Typeface.BOLD);
            holder.valueTv.setTypeface(null, Typeface.BOLD);
            int colorP = androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(), R.color.black);
            holder.labelTv.setTextColor(colorP);
            holder.valueTv.setTextColor(colorP);
        } else {
            // 普通 / 折扣子项
            holder.feeTopDivider.setVisibility(View.GONE);
            holder.labelTv.setTextSize(16);
            holder.valueTv.setTextSize(16);
            holder.labelTv.setTypeface(null, Typeface.NORMAL);
            holder.valueTv.setTypeface(null, Typeface.BOLD);
            holder.labelTv.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(), R.color.gray_80));
            holder.valueTv.setTextColor(androidx.core.content.ContextCompat.getColor(holder.itemView.getContext(), R.color.black));
        }

        // 子标签
        if (row.subLabel == null || row.subLabel.length() == 0) {
            holder.subLabelTv.setVisibility(View.GONE);
        } else {
            holder.subLabelTv.setVisibility(View.VISIBLE);
            holder.subLabelTv.setText(row.subLabel);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    // ViewHolder
    static class FeeHolder extends RecyclerView.ViewHolder {
        TextView labelTv;
        TextView subLabelTv;
        TextView valueTv;
        View feeTopDivider;

        FeeHolder(@NonNull View itemView) {
            super(itemView);
            labelTv = itemView.findViewById(R.id.labelTv);
            subLabelTv = itemView.findViewById(R.id.subLabelTv);
            valueTv = itemView.findViewById(R.id.valueTv);
            feeTopDivider = itemView.findViewById(R.id.feeTopDivider);
        }
    }
}
