/*
 * Binds logistics documents into rows through the project BaseAdapter, one per
 * LogisticsManageOrderModel. Each row shows the translated type, formatted count, number, shop and
 * time. Its background is setting_item_selected when its position equals the base class's
 * checkedIndex, and white otherwise.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.LogisticsManageOrderModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.recyclerview.BaseAdapter;
import com.talvatia.pay.saas.views.recyclerview.BaseHolder;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

/**
 * 物流单据列表：单据类型与数量、单号、门店（调拨时为调入门店）与时间，选中的单据高亮，点击切换右侧商品
 */
public class LogisticsManageOrderAdapter extends BaseAdapter<LogisticsManageOrderModel> {

    public LogisticsManageOrderAdapter(Context context, List<LogisticsManageOrderModel> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    /**
     * Maps the two-digit type code to a string resource. A null or unknown code gives 0, which
     * bindItemView shows as empty text.
     */
    private static int typeName(String orderType) {
        switch (orderType == null ? "" : orderType) {
            case "01":
                return R.string.stock_in_stock;
            case "02":
                return R.string.stock_return_stock;
            case "03":
                return R.string.stock_shift_stock;
            case "05":
                return R.string.stock_book_stock;
            case "07":
                return R.string.chu_huo_dan;
            default:
                return 0;
        }
    }

    @Override
    protected void bindItemView(int position, BaseHolder<LogisticsManageOrderModel> holder, LogisticsManageOrderModel item) {
        int typeName = typeName(item.orderType);
        ((TextView) holder.getView(R.id.orderTypeTv)).setText(typeName == 0 ? "" : I18nUtils.getString(typeName));
        ((TextView) holder.getView(R.id.orderCountTv)).setText(TextUtils.isEmpty(item.orderCount) ? "" : StringHelp.formatStringCount(item.orderCount));
        ((TextView) holder.getView(R.id.orderNoTv)).setText(item.orderNo);
        ((TextView) holder.getView(R.id.orderShopTv)).setText(TextUtils.isEmpty(item.transShopName) ? item.shopName : item.transShopName);
        ((TextView) holder.getView(R.id.orderTimeTv)).setText(TextUtils.isEmpty(item.updateTime) ? item.crtTm : item.updateTime);
        // The background is set on every bind, so recycled rows lose an old highlight.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
                position == checkedIndex ? R.color.setting_item_selected : R.color.white));
    }
}
