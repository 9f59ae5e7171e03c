/*
 * Binds shift-handover table sales rows from TableModel into a layout the caller supplies, filling
 * five text views by resource id with counts and fen amounts. Its one extra state, showArea,
 * chooses what the name column shows and is read on every bind, so it should be set through the
 * two-argument setData.
 */
package com.talvatia.pay.saas.adapter;

import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.TableModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.recyclerview.BaseAdapter;
import com.talvatia.pay.saas.views.recyclerview.BaseHolder;

import java.util.List;

/**
 * 交班的桌台销售：按桌台或按区域一行，订单数、人数、原价与实收
 */
public class TableSalesAdapter extends BaseAdapter<TableModel> {
    private boolean showArea;

    public TableSalesAdapter(List<TableModel> dataList, int layoutId) {
        super(dataList, layoutId);
    }

    /**
     * showArea 为 true 时名称列显示区域名，否则显示桌台名
     */
    public void setData(List<TableModel> dataList, boolean showArea) {
        // Assigned before the data is handed on, so any bind that follows reads the new mode.
        this.showArea = showArea;
        setData(dataList);
    }

    @Override
    protected void bindItemView(int position, BaseHolder<TableModel> holder, TableModel item) {
        ((TextView) holder.getView(R.id.tableSalesNameTv)).setText(showArea ? item.areaName : item.tableTermName);
        ((TextView) holder.getView(R.id.tableSalesOrderCountTv)).setText(String.valueOf(item.totalOrderCount));
        ((TextView) holder.getView(R.id.tableSalesGuestCountTv)).setText(String.valueOf(item.tableTotalGuestsCount));
        ((TextView) holder.getView(R.id.tableSalesOriPriceTv)).setText(StringHelp.formatMoneyFen(item.tableTotalOrderDisAmt));
        ((TextView) holder.getView(R.id.tableSalesFactAmtTv)).setText(StringHelp.formatMoneyFen(item.tableTotalPayAmt));
    }
}
