/*
 * Lays out summary cards in a row, each a vertical LinearLayout rebuilt on bind. A card with a
 * data list shows one line per item joining name and value, and items with an edit listener use it
 * as their own click handler. A card without a data list shows a large bold value above its title.
 * Taps elsewhere on the card reach the listener with the card's current position.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.listener.OnItemClickListener;
import com.talvatia.pay.saas.model.BusinessItemModel;
import com.talvatia.pay.saas.model.BusinessOverViewTitleModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 交班概览顶部的汇总卡片：横向排列；卡片是一组“名称: 值”，或一个标题加值。带编辑的值可点击编辑，点卡片按位置回调。
 */
public class ShiftCommonTitleAdapter extends RecyclerView.Adapter<ShiftCommonTitleAdapter.CardHolder> {
    /**
     * Held as passed, with null replaced by an empty list.
     */
    private final List<BusinessOverViewTitleModel> dataList;
    private OnItemClickListener onItemClickListener;

    public ShiftCommonTitleAdapter(List<BusinessOverViewTitleModel> dataList, String type) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public CardHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout card = new LinearLayout(parent.getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        card.setPadding(padding, padding, padding, padding);
        // Wrap width lets each card size to its text; full height matches the list's height.
        card.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new CardHolder(card);
    }

    @Override
    public void onBindViewHolder(@NonNull CardHolder holder, int position) {
        BusinessOverViewTitleModel model = dataList.get(position);
        LinearLayout card = holder.card;
        Context context = card.getContext();
        // Cleared first because the card may be reused for another model.
        card.removeAllViews();
        // A null list picks the value-and-title layout; an empty but non-null list gives a card
        // with no lines.
        if (model.getDataList() != null) {
            for (BusinessItemModel item : model.getDataList()) {
                TextView itemTv = new TextView(context);
                // Name and value are joined with no separator, so any separator must already be in
                // the data.
                itemTv.setText(item.shiftName + item.shiftValue);
                // A line with its own listener takes taps on that line, so those taps do not reach
                // the card's listener.
                if (item.editClickListener != null) {
                    itemTv.setOnClickListener(item.editClickListener);
                }
                card.addView(itemTv);
            }
        } else {
            TextView valueTv = new TextView(context);
            valueTv.setText(model.getValue());
            // 22sp.
            valueTv.setTextSize(22);
            valueTv.setTypeface(Typeface.DEFAULT_BOLD);
            valueTv.setGravity(Gravity.CENTER);
            TextView titleTv = new TextView(context);
            titleTv.setText(model.getTitle());
            titleTv.setGravity(Gravity.CENTER);
            card.addView(valueTv);
            card.addView(titleTv);
        }
        card.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at click time and can be NO_POSITION during a layout
                // change.
                onItemClickListener.onItemClick(holder.getAdapterPosition(), this);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final LinearLayout card;

        CardHolder(LinearLayout card) {
            super(card);
            this.card = card;
        }
    }
}
