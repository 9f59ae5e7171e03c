/*
 * Binds proxy-receipt summary items into a recycler list. The base adapter creates holders from
 * the given layout id, and bindItemView fills a 1-based index, the receipt type name, the record
 * count and the formatted amount. The layout must contain indexTv, receiptTypeTv, personnelTv and
 * amtTv.
 */
package com.talvatia.pay.saas.adapter;

import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.CashierProxyReceiptSummaryModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.recyclerview.BaseAdapter;
import com.talvatia.pay.saas.views.recyclerview.BaseHolder;

import java.util.List;

/**
 * 代收汇总：每种代收类型一行，序号、类型名、笔数与金额
 */
public class BehalfStatisticsAdapter extends BaseAdapter<CashierProxyReceiptSummaryModel.ItemModel> {

    public BehalfStatisticsAdapter(List<CashierProxyReceiptSummaryModel.ItemModel> dataList, int layoutId) {
        super(dataList, layoutId);
    }

    /**
     * position is 0-based, so the first row shows 1; the record count is written into personnelTv.
     */
    @Override
    protected void bindItemView(int position, BaseHolder<CashierProxyReceiptSummaryModel.ItemModel> holder, CashierProxyReceiptSummaryModel.ItemModel item) {
        ((TextView) holder.getView(R.id.indexTv)).setText(String.valueOf(position + 1));
        ((TextView) holder.getView(R.id.receiptTypeTv)).setText(item.getReceiptTypeName());
        ((TextView) holder.getView(R.id.personnelTv)).setText(String.valueOf(item.getRecordCount()));
        ((TextView) holder.getView(R.id.amtTv)).setText(StringHelp.formatSymbolMoneyFen(item.getAmt()));
    }
}
