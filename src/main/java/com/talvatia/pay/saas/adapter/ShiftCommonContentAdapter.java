/*
 * Lays out shift detail columns side by side, each a fixed-width ScrollView holding a vertical
 * list of rows rebuilt from the models on every bind. A row splits its width evenly among its
 * childList cells or shows its own text. It may also add a check box, a notice cell, a background,
 * and a divider line or spacer below. Check box changes write back to the model and, like notice
 * taps, reach the listener with the column position.
 */
package com.talvatia.pay.saas.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.saas.model.ShiftSingleItemViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 交班概览的明细栏：横向排列的若干栏，每栏高 parentHeight、可上下滚动。栏里每项是一行：有 childList 的按单元格平分一行，
 * 否则显示自己的文字；可带勾选框（回调 onCheckBoxChange）、提示（回调 onNoticeClick）、分隔线与背景色。
 */
public class ShiftCommonContentAdapter extends RecyclerView.Adapter<ShiftCommonContentAdapter.ColumnHolder> {
    /**
     * Each inner list is one column, and its index in the outer list is the position reported to
     * the listener.
     */
    private final List<? extends List<ShiftSingleItemViewModel>> dataList;
    /**
     * A positive value fixes the column height in pixels; zero or less falls back to MATCH_PARENT.
     */
    private final int parentHeight;
    private ItemChangeListener itemChangeListener;

    public ShiftCommonContentAdapter(List<? extends List<ShiftSingleItemViewModel>> dataList, String type, int parentHeight) {
        this.dataList = dataList == null ? new ArrayList<>() : dataList;
        this.parentHeight = parentHeight;
    }

    public void setShiftItemOnClickListener(ItemChangeListener itemChangeListener) {
        this.itemChangeListener = itemChangeListener;
    }

    @NonNull
    @Override
    public ColumnHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ScrollView scrollView = new ScrollView(parent.getContext());
        // Each column is 360dp wide; at density 1.5 that is 540px.
        int width = (int) (360 * parent.getResources().getDisplayMetrics().density);
        scrollView.setLayoutParams(new RecyclerView.LayoutParams(width, parentHeight > 0 ? parentHeight : ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout column = new LinearLayout(parent.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(column);
        return new ColumnHolder(scrollView, column);
    }

    @Override
    public void onBindViewHolder(@NonNull ColumnHolder holder, int position) {
        // All rows are removed and rebuilt on every bind, so nothing from a recycled column
        // survives, at the cost of new views per bind.
        holder.column.removeAllViews();
        for (ShiftSingleItemViewModel item : dataList.get(position)) {
            holder.column.addView(itemView(holder.column.getContext(), item, position));
        }
    }

    /**
     * Converts dp to px without rounding; callers truncate with an int cast.
     */
    private float dp(Context context, float value) {
        return value * context.getResources().getDisplayMetrics().density;
    }

    private View itemView(Context context, ShiftSingleItemViewModel item, int position) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Margins become padding: start and end map directly, and top adds marginTop to
        // paddingTop, so 4 and 6 give 10dp. No bottom margin is applied.
        row.setPadding((int) dp(context, item.marginStart), (int) dp(context, item.paddingTop + item.marginTop),
                (int) dp(context, item.marginEnd), (int) dp(context, item.paddingBottom));
        if (item.isDrawBg) {
            row.setBackgroundColor(item.drawBgColor);
        }
        if (item.isAddBox) {
            CheckBox checkBox = new CheckBox(context);
            checkBox.setChecked(item.isBoxChecked);
            // The listener is attached after setChecked, so setting the initial state fires no
            // callback. Writing isBoxChecked back keeps the state when the column is rebuilt.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                item.isBoxChecked = isChecked;
                if (itemChangeListener != null) {
                    // position is the column index, not the row's index within the column.
                    itemChangeListener.onCheckBoxChange(isChecked, position);
                }
            });
            row.addView(checkBox);
        }
        // Each child cell gets weight 1, so three children take a third of the width each; the
        // item's own text is not shown in that case.
        if (item.getChildList() != null && !item.getChildList().isEmpty()) {
            for (ShiftSingleItemViewModel child : item.getChildList()) {
                row.addView(cellView(context, child), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        } else {
            row.addView(cellView(context, item), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        // The notice cell wraps its content and is added after the weighted cells, so it sits at
        // the end of the row.
        if (item.isAddNotice && item.noticeChild != null) {
            TextView noticeTv = cellView(context, item.noticeChild);
            noticeTv.setOnClickListener(v -> {
                if (itemChangeListener != null) {
                    // Passes the notice text, read from the model at click time.
                    itemChangeListener.onNoticeClick(position, item.noticeChild.getText());
                }
            });
            row.addView(noticeTv);
        }
        // With neither a line nor a gap, the row is returned alone without a wrapper.
        if (!item.isGapLine && !item.isAddGap) {
            return row;
        }
        LinearLayout wrapper = new LinearLayout(context);
        wrapper.setOrientation(LinearLayout.VERTICAL);
        wrapper.addView(row);
        View gap = new View(context);
        if (item.isGapLine) {
            gap.setBackgroundColor(0xFFDDDDDD);
        }
        // A divider line is 1px of fixed grey; a plain gap is 12dp with no color. isGapLine wins
        // when both flags are set.
        wrapper.addView(gap, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.isGapLine ? 1 : (int) dp(context, 12)));
        return wrapper;
    }

    private TextView cellView(Context context, ShiftSingleItemViewModel item) {
        TextView textView = new TextView(context);
        textView.setText(item.getText());
        if (item.getTextSize() > 0) {
            // showTextSize overrides only when getTextSize is positive; otherwise the default size
            // stays. Both values are in sp.
            textView.setTextSize(item.showTextSize > 0 ? item.showTextSize : item.getTextSize());
        }
        // A showTextColor of 0 means unset and falls back to getTextColor, so fully transparent
        // black cannot be used as an override.
        textView.setTextColor(item.showTextColor != 0 ? item.showTextColor : item.getTextColor());
        textView.setTypeface(item.isBold() || item.isTitle() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Any nonzero decoration value gives an underline.
        if (item.textDecoration != 0) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }
        TicketAlign align = item.getAlign();
        // Any align other than LEFT or RIGHT, including null, centers the text.
        textView.setGravity(align == TicketAlign.LEFT ? Gravity.START : align == TicketAlign.RIGHT ? Gravity.END : Gravity.CENTER);
        return textView;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class ColumnHolder extends RecyclerView.ViewHolder {
        final LinearLayout column;

        ColumnHolder(ScrollView itemView, LinearLayout column) {
            super(itemView);
            this.column = column;
        }
    }

    public interface ItemChangeListener {
        void onCheckBoxChange(boolean isCheck, int index);

        void onNoticeClick(int position, String str);
    }
}
