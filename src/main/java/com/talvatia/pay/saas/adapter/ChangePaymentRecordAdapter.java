/*
 * Lists an order's payment records as radio buttons showing pay name, formatted real paid amount
 * and pay time. Only one record can be chosen: each click stores its position and rebinds every
 * row so only that row is checked. getSelectedRecord returns the chosen OrderPayModel, or null
 * before any choice.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.List;

/**
 * 更换支付方式时可更换的支付记录：支付方式与金额，单选
 */
public class ChangePaymentRecordAdapter extends RecyclerView.Adapter<ChangePaymentRecordAdapter.RecordHolder> {
    private final Context context;
    private final List<OrderPayModel> dataList;
    private int selectIndex = -1;

    public ChangePaymentRecordAdapter(Context context, List<OrderPayModel> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    /**
     * 没有选择时返回 null
     */
    public OrderPayModel getSelectedRecord() {
        // The bounds check turns a stale index after the list shrinks into null instead of an
        // exception.
        return selectIndex >= 0 && selectIndex < dataList.size() ? dataList.get(selectIndex) : null;
    }

    @NonNull
    @Override
    public RecordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RadioButton radioButton = new RadioButton(context);
        radioButton.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecordHolder(radioButton);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordHolder holder, int position) {
        OrderPayModel model = dataList.get(position);
        RadioButton radioButton = (RadioButton) holder.itemView;
        // E.g. pay name, two spaces, the formatted amount, two spaces, then the pay time.
        radioButton.setText(model.getPayName() + "  " + StringHelp.formatSymbolMoneyFen(model.getRealPayAmt()) + "  " + model.getPayTm());
        // The checked state is set from selectIndex on every bind, so a recycled row does not keep
        // another row's check.
        radioButton.setChecked(position == selectIndex);
        radioButton.setOnClickListener(v -> {
            // The buttons are not in a RadioGroup, so this full refresh is what unchecks the
            // previously chosen row.
            selectIndex = holder.getAdapterPosition();
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    static class RecordHolder extends RecyclerView.ViewHolder {
        RecordHolder(RadioButton itemView) {
            super(itemView);
        }
    }
}
