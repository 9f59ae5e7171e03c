/*
 * Shows the payments linked to an abnormal multi-payment order, one row per ErrorRelateOrderModel
 * with the payment name and serial, the amount and a refund button. setDataList takes the order's
 * own payment serial together with the list. The row whose serial matches it keeps its space but
 * hides the button. Every other row's button passes its serial to RefundErrorOrderListener.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.ErrorRelateOrderModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多笔支付的异常订单：每笔支付一行（支付方式、金额、流水号），订单自己的那笔不能退，其余各带退款按钮
 */
public class ErrorOrderPayAdapter extends BaseAdapter {
    private final Context context;
    private List<ErrorRelateOrderModel> dataList = new ArrayList<>();
    /**
     * Compared with TextUtils.equals, so a null value matches only a payment whose serial is also
     * null.
     */
    private String orderPaySsn;
    private RefundErrorOrderListener listener;

    public ErrorOrderPayAdapter(Context context) {
        this.context = context;
    }

    public void setDataList(List<ErrorRelateOrderModel> dataList, String orderPaySsn) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        this.orderPaySsn = orderPaySsn;
        notifyDataSetChanged();
    }

    public void setListener(RefundErrorOrderListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public ErrorRelateOrderModel getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // A built row keeps this child order: 0 name and serial on two lines (weight 1), 1
            // amount, 2 refund button.
            row.addView(new TextView(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            row.addView(new TextView(context));
            Button refundBtn = new Button(context);
            // The label is set once, when the row is created, because it is the same on every row.
            // trim drops whitespace around the translated text.
            refundBtn.setText(I18nUtils.getString(R.string.tui_kuan).trim());
            row.addView(refundBtn);
        }
        ErrorRelateOrderModel model = getItem(position);
        ((TextView) row.getChildAt(0)).setText(model.getPayName() + "\n" + model.getPaySsn());
        ((TextView) row.getChildAt(1)).setText(StringHelp.formatSymbolMoneyFen(model.getPayAmt()));
        View refundBtn = row.getChildAt(2);
        // INVISIBLE rather than GONE keeps the amount column lined up with the rows that show the
        // button.
        refundBtn.setVisibility(TextUtils.equals(orderPaySsn, model.getPaySsn()) ? View.INVISIBLE : View.VISIBLE);
        refundBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.refundErrorOrder(model.getPaySsn());
            }
        });
        return row;
    }

    public interface RefundErrorOrderListener {
        void refundErrorOrder(String ssn);
    }
}
