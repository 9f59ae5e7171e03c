/*
 * Binds wine storage records into rows of the base adapter's layout, highlighting the row at the
 * base class's checkedIndex.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.WineStoreRecordModel;
import com.talvatia.pay.saas.views.recyclerview.BaseAdapter;
import com.talvatia.pay.saas.views.recyclerview.BaseHolder;

import java.util.List;

/**
 * 存酒记录列表：存酒单号与状态、客户（姓名与电话）、存酒时间；选中的记录高亮，点击在右侧显示它的酒品
 */
public class StoreWineRecordAdapter extends BaseAdapter<WineStoreRecordModel> {

    public StoreWineRecordAdapter(Context context, List<WineStoreRecordModel> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    @Override
    protected void bindItemView(int position, BaseHolder<WineStoreRecordModel> holder, WineStoreRecordModel item) {
        ((TextView) holder.getView(R.id.recordKeepNoTv)).setText(item.getKeepNoTxt());
        ((TextView) holder.getView(R.id.recordStateTv)).setText(item.getRecordStausTxt());
        ((TextView) holder.getView(R.id.recordCustomerTv)).setText(item.getCustomerNameTxt() + "  " + item.showPhoneInfo());
        ((TextView) holder.getView(R.id.recordTimeTv)).setText(item.getStoreTime());
        // The background is set in both cases, so a recycled row loses an old highlight and only
        // the row at checkedIndex stays highlighted.
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
                position == checkedIndex ? R.color.setting_item_selected : R.color.white));
    }
}
