/*
 * Shows the desks a new reservation can use, one code-built TextView per desk with table name,
 * seat count and an optional reserved line. Selection and reserved state are looked up by the
 * desk's termId in collections the caller supplies. The adapter never changes the selection
 * itself: it reports taps by position, and the caller edits the list and refreshes.
 */
package com.talvatia.pay.saas.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * 新增预订时选择桌台：桌台名与座位数，已选的高亮（按桌台 termId 判断），已被预订的标注“预订”；点击按位置回调
 */
public class ReserveDeskListAdapter extends RecyclerView.Adapter<ReserveDeskListAdapter.DeskHolder> {
    /**
     * Every setter swaps null for an empty collection, so onBindViewHolder never has to null-check
     * these fields.
     */
    private List<DeskInfoModel> dataList = new ArrayList<>();
    private List<String> selectList = new ArrayList<>();
    /**
     * Starts as a HashSet, so contains in bind is a hash lookup. A caller may pass any Collection,
     * and that collection's contains cost then applies.
     */
    private Collection<String> reserveTable = new HashSet<>();
    private OnItemClickListener onItemClickListener;

    public void setDataList(List<DeskInfoModel> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    /**
     * 持有同一个列表，调用方改动后刷新即可
     */
    public void setSelectList(List<String> selectList) {
        this.selectList = selectList == null ? new ArrayList<>() : selectList;
        notifyDataSetChanged();
    }

    /**
     * Returns the held list itself, so edits made through it show after the next refresh.
     */
    public List<String> getSelectList() {
        return selectList;
    }

    /**
     * 该时段已被预订的桌台 termId
     */
    public void setReserveTable(Collection<String> reserveTable) {
        this.reserveTable = reserveTable == null ? new HashSet<>() : reserveTable;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public DeskHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        // Converts 12dp to pixels, truncated by the int cast; at density 2.0 the padding is 24px.
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new DeskHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull DeskHolder holder, int position) {
        DeskInfoModel model = dataList.get(position);
        TextView textView = (TextView) holder.itemView;
        // A termId match decides the highlight, not the position, so reordering dataList keeps the
        // right desks highlighted.
        boolean selected = selectList.contains(model.getTermId());
        // The trimmed reserved label goes on a third line of its own; a desk that is not reserved
        // shows two lines.
        String reserved = reserveTable.contains(model.getTermId()) ? "\n" + I18nUtils.getString(R.string.yu_ding).trim() : "";
        textView.setText(model.getTableNm() + "\n" + model.getSeatNum() + reserved);
        textView.setBackgroundResource(selected ? R.drawable.bg_charge_select : R.drawable.amt_gray_bg);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), selected ? R.color.style_color : R.color.black));
        textView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time rather than captured at bind, so a desk that
                // has moved reports its current index. During a layout change RecyclerView can
                // return NO_POSITION (-1).
                onItemClickListener.onItemClick(holder.getAdapterPosition(), this);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class DeskHolder extends RecyclerView.ViewHolder {
        DeskHolder(TextView itemView) {
            super(itemView);
        }
    }
}
