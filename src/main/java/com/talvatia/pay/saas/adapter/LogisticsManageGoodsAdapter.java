/*
 * Binds the goods of a logistics document into rows built by the project BaseAdapter, showing
 * index, name with bar code, unit, price, document count and confirmed count. Whether the
 * confirmed count can be edited comes from the order set through setOrderModel. Until that is set,
 * rows are read-only, and changing it takes effect only after a refresh. The working confirmed
 * count lives in each item's tmpCfmOrderGoodsCount: setData seeds it, and the
 * NumberCountInputLayout writes every change back to it.
 */
package com.talvatia.pay.saas.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.LogisticsManageOrderModel;
import com.talvatia.pay.saas.model.LogistiscManageGoodsModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.NumberCountInputLayout;
import com.talvatia.pay.saas.views.recyclerview.BaseAdapter;
import com.talvatia.pay.saas.views.recyclerview.BaseHolder;

import java.util.List;

/**
 * 物流单据的商品：序号、名称（条码）、单位、单价、单据数量与确认数量。处理中的单据确认数量可加减或输入，
 * 扫码入库时从 0 开始由扫码累加；已完成或已取消的单据只显示确认数量。
 */
public class LogisticsManageGoodsAdapter extends BaseAdapter<LogistiscManageGoodsModel> {
    /**
     * Order states that lock the confirmed count. Any other state, including null, stays editable
     * once an order is set.
     */
    private static final String STATE_DONE = "04";
    private static final String STATE_CANCELED = "10";
    private LogisticsManageOrderModel orderModel;

    public LogisticsManageGoodsAdapter(List<LogistiscManageGoodsModel> dataList, int layoutId) {
        super(dataList, layoutId);
    }

    public void setOrderModel(LogisticsManageOrderModel orderModel) {
        this.orderModel = orderModel;
    }

    /**
     * 换模式时确认数量重新开始：扫码入库从 0 开始，否则取单据数量
     */
    public void setData(List<LogistiscManageGoodsModel> dataList, boolean scanInStock) {
        setData(dataList, scanInStock, false);
    }

    /**
     * hasFromCache 为 true 时保留缓存里改过的确认数量
     */
    public void setData(List<LogistiscManageGoodsModel> dataList, boolean scanInStock, boolean hasFromCache) {
        // With a null list nothing is seeded, and null is passed on to the base setData.
        if (dataList != null && !hasFromCache) {
            for (LogistiscManageGoodsModel goods : dataList) {
                // For example, an incomeCount of 5 seeds 5 normally, but 0 in scan mode, so that
                // scans count up from zero.
                goods.tmpCfmOrderGoodsCount = scanInStock ? 0 : goods.incomeCount;
            }
        }
        setData(dataList);
    }

    /**
     * A null orderModel counts as not editable.
     */
    private boolean isEditable() {
        return orderModel != null && !STATE_DONE.equals(orderModel.orderState) && !STATE_CANCELED.equals(orderModel.orderState);
    }

    @Override
    protected void bindItemView(int position, BaseHolder<LogistiscManageGoodsModel> holder, LogistiscManageGoodsModel item) {
        ((TextView) holder.getView(R.id.goodsIndexTv)).setText(String.valueOf(position + 1));
        String name = TextUtils.isEmpty(item.barCode) ? item.goodsName : item.goodsName + "\n" + item.barCode;
        ((TextView) holder.getView(R.id.goodsNameTv)).setText(name);
        ((TextView) holder.getView(R.id.goodsUnitTv)).setText(item.stockUnit);
        ((TextView) holder.getView(R.id.goodsPriceTv)).setText(StringHelp.formatSymbolMoneyFen(item.incomePrice));
        ((TextView) holder.getView(R.id.goodsCountTv)).setText(StringHelp.formatDoubleCount(item.incomeCount));
        NumberCountInputLayout ncl = holder.getView(R.id.ncl);
        TextView cfmCountTv = holder.getView(R.id.cfmCountTv);
        boolean editable = isEditable();
        ncl.setVisibility(editable ? View.VISIBLE : View.GONE);
        cfmCountTv.setVisibility(editable ? View.GONE : View.VISIBLE);
        // The read-only view shows the saved cfmOrderGoodsCount, not the working tmp value.
        cfmCountTv.setText(StringHelp.formatDoubleCount(item.cfmOrderGoodsCount));
        // The old listener is cleared before setCount. Otherwise seeding a recycled input could
        // write this item's count into the item previously bound to it.
        ncl.setOnNumberCountChange(null);
        ncl.keyBoradInputSupportDecimalInput(true);
        ncl.setCount(item.tmpCfmOrderGoodsCount);
        ncl.setOnNumberCountChange(count -> item.tmpCfmOrderGoodsCount = count);
    }
}
