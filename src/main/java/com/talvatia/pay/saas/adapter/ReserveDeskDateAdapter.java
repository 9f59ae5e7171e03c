/*
 * Shows a strip of calendar days, one TextView per CalendarDayModel with the weekday, month-day
 * and reservation count. Highlighting follows each model's selectDay flag, and the public
 * selectIndex records which position holds it. A tap clears the old day's flag, sets the new one,
 * rebinds just those two rows and then reports the position.
 */
package com.talvatia.pay.saas.adapter;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.CalendarDayModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 预订页的日期条：每天一格，显示星期、月-日与当天的预订数；今天加粗边框色，选中的高亮。
 * 点一天选中它并回调位置；selectIndex 为当前选中的位置，-1 为没有。
 */
public class ReserveDeskDateAdapter extends RecyclerView.Adapter<ReserveDeskDateAdapter.DateHolder> {
    /**
     * Public, so callers can set it directly. It must match the model whose selectDay is true, or
     * the next tap clears the wrong day.
     */
    public int selectIndex = -1;
    private List<CalendarDayModel> dataList = new ArrayList<>();
    private onItemClickListener onItemClickListener;

    public void setDataList(List<CalendarDayModel> dataList) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<CalendarDayModel> getDataList() {
        return dataList;
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public DateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (10 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        // Wrap width and full height suit cells laid side by side.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new DateHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull DateHolder holder, int position) {
        CalendarDayModel model = dataList.get(position);
        TextView textView = (TextView) holder.itemView;
        // A blank last line for zero reservations keeps three lines in every cell. With 3
        // reservations, the lines are the weekday, month-day and (3).
        String count = model.getOrderCount() > 0 ? "\n(" + model.getOrderCount() + ")" : "\n ";
        textView.setText(model.getWeek() + "\n" + model.getMonth() + "-" + model.getDay() + count);
        textView.setBackgroundResource(model.isSelectDay() ? R.drawable.bg_charge_select : R.drawable.amt_gray_bg);
        textView.setTextColor(ContextCompat.getColor(textView.getContext(),
                model.isSelectDay() || model.isToday() ? R.color.style_color : R.color.black));
        textView.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            // Ignores taps on a holder that currently has no adapter position.
            if (index == RecyclerView.NO_POSITION) {
                return;
            }
            if (selectIndex != index) {
                // The range check stops a -1 or stale selectIndex from throwing before anything is
                // chosen or after the list shrinks.
                if (selectIndex >= 0 && selectIndex < dataList.size()) {
                    dataList.get(selectIndex).setSelectDay(false);
                    notifyItemChanged(selectIndex);
                }
                selectIndex = index;
                model.setSelectDay(true);
                notifyItemChanged(index);
            }
            // The callback fires even when the tapped day was already selected.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class DateHolder extends RecyclerView.ViewHolder {
        DateHolder(TextView itemView) {
            super(itemView);
        }
    }

    public interface onItemClickListener {
        void onItemClick(int selectIndex);
    }
}
