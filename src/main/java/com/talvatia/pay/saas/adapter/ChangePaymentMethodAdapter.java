/*
 * Lets the user pick one new payment method from a grid of PayTypeModel names. Tapping a cell
 * stores its position in selectIndex and rebinds all cells so only that one is highlighted.
 * getSelectedPaymentMethod returns the model at that index. The list passed to the constructor is
 * kept by reference, so later changes to it need a refresh from the caller.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;

import java.util.List;

/**
 * 更换支付方式时可选的新支付方式：宫格排列，单选，选中的高亮
 */
public class ChangePaymentMethodAdapter extends RecyclerView.Adapter<ChangePaymentMethodAdapter.MethodHolder> {
    private final Context context;
    private final List<PayTypeModel> dataList;
    /**
     * Stays -1 until the first tap, so getSelectedPaymentMethod returns null at first.
     */
    private int selectIndex = -1;

    public ChangePaymentMethodAdapter(Context context, List<PayTypeModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * 没有选择时返回 null
     */
    public PayTypeModel getSelectedPaymentMethod() {
        // The range check also covers a list that shrank after a choice; e.g. index 3 with 2 items
        // gives null.
        return selectIndex >= 0 && selectIndex < dataList.size() ? dataList.get(selectIndex) : null;
    }

    @NonNull
    @Override
    public MethodHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MethodHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull MethodHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        boolean selected = position == selectIndex;
        textView.setText(dataList.get(position).getPayName());
        textView.setBackgroundResource(selected ? R.drawable.bg_charge_select : R.drawable.amt_gray_bg);
        textView.setTextColor(ContextCompat.getColor(context, selected ? R.color.style_color : R.color.black));
        textView.setOnClickListener(v -> {
            // The position is read at click time; the full refresh rebinds every cell so the
            // previous choice loses its highlight.
            selectIndex = holder.getAdapterPosition();
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return dataList == null ? 0 : dataList.size();
    }

    static class MethodHolder extends RecyclerView.ViewHolder {
        MethodHolder(TextView itemView) {
            super(itemView);
        }
    }
}
