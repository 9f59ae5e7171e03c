/*
 * Lets the user choose which payments of an order to refund and how much, with one row per
 * OrderPayModel holding a checkbox and an amount box. Checking a row, or confirming an amount on
 * the shared number keyboard, writes to that model. notifyAmount then redraws the list and
 * reports, through SelectItemListener, the sum of customerRefundAmt over the checked rows.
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

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.controlview.AppViewManager;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 多笔支付订单的部分退款：每笔支付一行，勾选要退的并输入退款金额（不超过该笔实付）；
 * 勾选或金额变化后回调勾选各笔的退款合计。
 */
public class RefundMulitPayAdapter extends BaseAdapter {
    private final Context context;
    private List<OrderPayModel> list = new ArrayList<>();
    private SelectItemListener listener;

    public RefundMulitPayAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<OrderPayModel> list) {
        // A null list becomes empty; otherwise the models are kept and changed in place.
        this.list = list == null ? new ArrayList<>() : list;
        notifyDataSetChanged();
    }

    public void setListener(SelectItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public OrderPayModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private void notifyAmount() {
        // For two checked rows with refunds of 1200 and 800 and one unchecked row, the callback
        // gets 2000.
        long amount = 0;
        for (OrderPayModel model : list) {
            if (model.checked) {
                amount += model.customerRefundAmt;
            }
        }
        // The redraw comes before the callback, so the rows already show the new state when the
        // listener runs.
        notifyDataSetChanged();
        if (listener != null) {
            listener.callBack(amount);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // Child 0 is the checkbox and child 1 is the amount box; the getChildAt lookups below
            // depend on this order.
            row.addView(new CheckBox(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            TextView amtTv = new TextView(context);
            amtTv.setBackgroundResource(R.drawable.et_unselected);
            amtTv.setGravity(Gravity.CENTER);
            row.addView(amtTv);
        }
        OrderPayModel model = getItem(position);
        CheckBox checkBox = (CheckBox) row.getChildAt(0);
        checkBox.setText(model.getPayName() + "  " + StringHelp.formatSymbolMoneyFen(model.getRealPayAmt()));
        checkBox.setChecked(model.checked);
        // Listeners are reattached on each call because a recycled row may have belonged to
        // another payment.
        checkBox.setOnClickListener(v -> {
            model.checked = checkBox.isChecked();
            notifyAmount();
        });
        TextView amtTv = (TextView) row.getChildAt(1);
        amtTv.setText(StringHelp.formatMoneyFen(model.customerRefundAmt));
        amtTv.setOnClickListener(v -> {
            // Configures the shared keyboard for amount input, with this payment's maxPayAmt as
            // its upper limit, before showing it.
            AppViewManager.getInstance().getNumKeyConfig().reset().setInputType(KeyboardConfig.TextInputType.AMT)
                    .setMaxValue(StringHelp.formatMoneyFen(model.maxPayAmt));
            AppViewManager.getInstance().showNumKeyBoard(amtTv, amtTv, new OnKeyboardListener() {
                @Override
                public void onKeyboardConfirm(String value) {
                    long amt = StringHelp.yuanFormatFen(value);
                    // The amount is clamped into minPayAmt..maxPayAmt: with limits 0 and 5000, a
                    // value that parses to 8000 is stored as 5000. A result above 0 checks the
                    // row, and 0 unchecks it.
                    model.customerRefundAmt = Math.max(model.minPayAmt, Math.min(model.maxPayAmt, amt));
                    model.checked = model.customerRefundAmt > 0;
                    notifyAmount();
                }
            });
        });
        return row;
    }

    public interface SelectItemListener {
        void callBack(long amount);
    }
}
