/*
 * Lists an order's payments in a RecyclerView, each row built in code with a name, an amount, an
 * optional deposit checkbox, an optional refund button and a detail line. Taps go to
 * OnPayActionListener: the refund button and the deposit checkbox forward the row's model. Tapping
 * the row either collapses an expanded row locally or asks the listener to query payments. Each
 * holder keeps the model it last bound, so its click handlers act on the current row.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单的支付记录：每条显示支付方式与金额，可退款的带退款按钮，可作押金的带押金勾选；
 * 点一条展开或收起它的流水详情，展开前先查询最新的支付记录。
 */
public class OrderPayListAdapter extends RecyclerView.Adapter<OrderPayListAdapter.PayHolder> {
    private final Context context;
    private List<OrderPayModel> dataList = new ArrayList<>();
    private OnPayActionListener onPayActionListener;

    public OrderPayListAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<OrderPayModel> dataList) {
        // Copies the list, so later changes to the caller's list do not reach the adapter until
        // setDataList is called again. The models themselves are shared, so showList changes made
        // here are visible to the caller.
        this.dataList = dataList == null ? new ArrayList<>() : new ArrayList<>(dataList);
        notifyDataSetChanged();
    }

    public void setOnPayActionListener(OnPayActionListener onPayActionListener) {
        this.onPayActionListener = onPayActionListener;
    }

    @NonNull
    @Override
    public PayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row has the same structure, so viewType and parent are not used.
        return new PayHolder(context);
    }

    @Override
    public void onBindViewHolder(@NonNull PayHolder holder, int position) {
        holder.update(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class PayHolder extends RecyclerView.ViewHolder {
        final TextView nameTv = new TextView(context);
        final TextView amtTv = new TextView(context);
        final CheckBox depositCb = new CheckBox(context);
        final Button refundBtn = new Button(context);
        final TextView detailTv = new TextView(context);
        /**
         * Set by update on each bind and read by the click handlers.
         */
        OrderPayModel model;

        PayHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            root.setOrientation(LinearLayout.VERTICAL);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Zero width with weight 1 lets the name take the space left after the amount, the
            // checkbox and the button.
            row.addView(nameTv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(amtTv);
            depositCb.setText(I18nUtils.getString(R.string.ya_jin));
            row.addView(depositCb);
            refundBtn.setText(I18nUtils.getString(R.string.tui_kuan).trim());
            row.addView(refundBtn);
            root.addView(row);
            root.addView(detailTv);
            itemView.setOnClickListener(v -> {
                // Only collapsing happens here. This adapter never sets showList to true, so a row
                // opens only after showList is set elsewhere and the row is bound again.
                if (model.showList) {
                    model.showList = false;
                    notifyItemChanged(getAdapterPosition());
                } else if (onPayActionListener != null) {
                    onPayActionListener.queryPayList(model);
                }
            });
            refundBtn.setOnClickListener(v -> {
                if (onPayActionListener != null) {
                    onPayActionListener.onRefundAmt(model);
                }
            });
            depositCb.setOnClickListener(v -> {
                if (onPayActionListener != null) {
                    // The checkbox has already toggled when the click arrives, so isChecked is the
                    // requested state. The model's deposit flag is not changed here; it is
                    // reapplied from isDeposit on the next bind.
                    onPayActionListener.changeDepositState(model, depositCb.isChecked());
                }
            });
        }

        void update(OrderPayModel model) {
            this.model = model;
            nameTv.setText(model.getPayName());
            amtTv.setText(StringHelp.formatSymbolMoneyFen(model.getRealPayAmt()));
            refundBtn.setVisibility(model.isCanRefund() ? View.VISIBLE : View.GONE);
            depositCb.setVisibility(model.isDepositDisPayAmt() ? View.VISIBLE : View.GONE);
            depositCb.setChecked(model.isDeposit());
            detailTv.setVisibility(model.showList ? View.VISIBLE : View.GONE);
            detailTv.setText(model.getPayTm() + "\n" + model.getPaySsn());
        }
    }

    public interface OnPayActionListener {
        void onRefundAmt(OrderPayModel model);

        void changeDepositState(OrderPayModel model, boolean isDeposit);

        void queryPayList(OrderPayModel model);
    }
}
