/*
 * Shows shift goods sales through the project's recyclerview BaseAdapter, which calls bindItemView
 * for each row. With merge mode on, setData folds rows that share a goodsId into one clone before
 * passing the list to the base class; otherwise the list passes through unchanged. The finance
 * flag picks which group text each row shows.
 */
package com.talvatia.pay.saas.adapter;

import android.view.View;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.SalesGoodsSpacModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.recyclerview.BaseAdapter;
import com.talvatia.pay.saas.views.recyclerview.BaseHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 交班的商品销售：名称、规格、分组（商品分组或财务分组）、数量与小计。按商品统计时同一商品的各规格合并为一行，
 * 数量与金额相加，规格列留空。
 */
public class SalesGoodsNewAdapter extends BaseAdapter<SalesGoodsSpacModel> {
    /**
     * Read both when setData merges and on every bind, where it hides the spec column.
     */
    private boolean margeGood;
    private boolean finance;

    public SalesGoodsNewAdapter(List<SalesGoodsSpacModel> dataList, int layoutId) {
        super(dataList, layoutId);
    }

    /**
     * 对之后 setData 的数据生效
     */
    public void setMargeGood(boolean margeGood) {
        this.margeGood = margeGood;
    }

    public void setFinance(boolean finance) {
        this.finance = finance;
        notifyDataSetChanged();
    }

    @Override
    public void setData(List<SalesGoodsSpacModel> dataList) {
        // A null list skips merging and goes straight to the base class.
        if (!margeGood || dataList == null) {
            super.setData(dataList);
            return;
        }
        // LinkedHashMap keeps each goodsId in the order it first appears, so merged rows follow
        // the input order.
        Map<String, SalesGoodsSpacModel> merged = new LinkedHashMap<>();
        for (SalesGoodsSpacModel model : dataList) {
            SalesGoodsSpacModel goods = merged.get(model.goodsId);
            if (goods == null) {
                // Cloning leaves the caller's models untouched while sums accumulate. The spec
                // text is cleared because one merged row covers several specs.
                goods = model.clone();
                goods.specDescList = "";
                merged.put(model.goodsId, goods);
            } else {
                // Two specs of one goods with counts 2 and 3 and prices 500 and 900 become one row
                // with count 5 and price 1400.
                goods.goodsNumber += model.goodsNumber;
                goods.totalGoodsPrice += model.totalGoodsPrice;
                goods.totalOriginalPrice += model.totalOriginalPrice;
            }
        }
        super.setData(new ArrayList<>(merged.values()));
    }

    @Override
    protected void bindItemView(int position, BaseHolder<SalesGoodsSpacModel> holder, SalesGoodsSpacModel item) {
        ((TextView) holder.getView(R.id.salesGoodsNameTv)).setText(item.goodsName);
        TextView specTv = holder.getView(R.id.salesGoodsSpecTv);
        specTv.setVisibility(margeGood ? View.GONE : View.VISIBLE);
        specTv.setText(item.getSpecDescList());
        String groups = finance ? item.financeDescList : item.groupDescList;
        ((TextView) holder.getView(R.id.salesGoodsGroupTv)).setText(groups == null ? "" : groups);
        // A null unit becomes empty, so the count shows without the text "null".
        String unit = item.stockZhUnit == null ? "" : item.stockZhUnit;
        ((TextView) holder.getView(R.id.salesGoodsNumTv)).setText(StringHelp.formatDoubleCount(item.goodsNumber) + unit);
        ((TextView) holder.getView(R.id.salesGoodsAmtTv)).setText(StringHelp.formatMoneyFen(item.totalGoodsPrice));
    }
}
