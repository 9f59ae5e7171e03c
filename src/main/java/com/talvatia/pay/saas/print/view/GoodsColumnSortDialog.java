/*
 * Lets the user reorder a print template's goods columns by dragging them sideways in a horizontal
 * list, and set each column's text alignment with radio buttons. The constructor combines the
 * caller's parallel field list, width array and alignment array into Column objects in one shared
 * list. The adapter binds from that list, and the drag callback reorders it in place. Confirm
 * splits the list back into three new parallel structures in the new order, with widths unchanged,
 * and passes them to the listener. Cancel dismisses without calling the listener.
 */
package com.talvatia.pay.saas.print.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.dialog.BaseDialog;
import com.talvatia.pay.saas.print.template.PrintField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoodsColumnSortDialog extends BaseDialog {

    public interface OnConfirmListener {
        void onConfirm(List<PrintField> columns, int[] widthQuanta, TicketAlign[] aligns);
    }

    private final List<Column> columns = new ArrayList<>();
    private final OnConfirmListener listener;

    public GoodsColumnSortDialog(Context context, List<PrintField> columns, int[] widthQuanta,
                                 TicketAlign[] aligns, OnConfirmListener listener) {
        super(context);
        this.listener = listener;
        // widthQuanta and aligns are read by the same index as columns, so each needs at least
        // columns.size() entries; a shorter array throws ArrayIndexOutOfBoundsException here.
        for (int i = 0; i < columns.size(); i++) {
            this.columns.add(new Column(columns.get(i), widthQuanta[i], aligns[i]));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_goods_column_sort);
        setCanceledOnTouchOutside(false);

        RecyclerView list = findViewById(R.id.columnSortList);
        list.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        list.setItemAnimator(null);
        ColumnAdapter adapter = new ColumnAdapter();
        list.setAdapter(adapter);

        // Drags are allowed only left and right, to match the horizontal layout. The swipe
        // directions are 0, so onSwiped never fires and is left empty.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source,
                                  RecyclerView.ViewHolder target) {
                int from = source.getBindingAdapterPosition();
                int to = target.getBindingAdapterPosition();
                if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
                    return false;
                }
                // Adjacent swaps move the dragged item and shift every item in between by one
                // place, instead of exchanging the two ends. For example, moving from 0 to 2 swaps
                // (0,1) then (1,2), so A,B,C becomes B,C,A.
                for (int i = from; i != to; i += from < to ? 1 : -1) {
                    Collections.swap(columns, i, i + (from < to ? 1 : -1));
                }
                adapter.notifyItemMoved(from, to);
                // Every item in the moved range now has a new position, so the whole range is
                // rebound to refresh its 1-based order numbers. notifyItemMoved alone does not
                // rebind, which would leave the old numbers showing.
                adapter.notifyItemRangeChanged(Math.min(from, to), Math.abs(to - from) + 1);
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (viewHolder instanceof ColumnHolder
                        && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    ((ColumnHolder) viewHolder).setDragging(true);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                if (viewHolder instanceof ColumnHolder) {
                    ((ColumnHolder) viewHolder).setDragging(false);
                }
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });
        touchHelper.attachToRecyclerView(list);

        findViewById(R.id.cancelBtn).setOnClickListener(v -> dismiss());
        // Reads the list in its current dragged order. Alignment changes were already written into
        // each Column by the radio listener, so nothing is read back from the views.
        findViewById(R.id.confirmBtn).setOnClickListener(v -> {
            List<PrintField> orderedColumns = new ArrayList<>();
            int[] orderedWidths = new int[columns.size()];
            TicketAlign[] orderedAligns = new TicketAlign[columns.size()];
            for (int i = 0; i < columns.size(); i++) {
                Column column = columns.get(i);
                orderedColumns.add(column.column);
                orderedWidths[i] = column.widthQuanta;
                orderedAligns[i] = column.align;
            }
            listener.onConfirm(orderedColumns, orderedWidths, orderedAligns);
            dismiss();
        });
    }

    private class ColumnAdapter extends RecyclerView.Adapter<ColumnHolder> {
        @Override
        public ColumnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_goods_column_sort, parent, false);
            // Sizes each item so that at most four columns fill the list width and any extra
            // columns scroll: an 800 px list gives 200 px items for 6 columns and 266 px for 3.
            // This only runs when items exist, so the divisor is at least 1.
            if (parent.getWidth() > 0) {
                view.getLayoutParams().width = parent.getWidth() / Math.min(4, columns.size());
            }
            return new ColumnHolder(view);
        }

        @Override
        public void onBindViewHolder(ColumnHolder holder, int position) {
            Column column = columns.get(position);
            holder.order.setText(String.valueOf(position + 1));
            holder.title.setText(column.column.title);
            // The old listener is removed before check() so that setting a recycled holder's
            // button does not write this alignment into the Column the holder was bound to before.
            holder.alignGroup.setOnCheckedChangeListener(null);
            holder.alignGroup.check(column.align == TicketAlign.LEFT ? R.id.columnAlignLeft
                    : column.align == TicketAlign.CENTER ? R.id.columnAlignCenter
                    : R.id.columnAlignRight);
            // The lambda captures the Column object rather than the position, so the choice is
            // stored on that column. Any id other than left or center is stored as RIGHT.
            holder.alignGroup.setOnCheckedChangeListener((group, checkedId) ->
                    column.align = checkedId == R.id.columnAlignLeft ? TicketAlign.LEFT
                            : checkedId == R.id.columnAlignCenter ? TicketAlign.CENTER : TicketAlign.RIGHT);
        }

        @Override
        public int getItemCount() {
            return columns.size();
        }
    }

    private static class ColumnHolder extends RecyclerView.ViewHolder {
        final TextView order;
        final TextView title;
        /**
         * Captured when the holder is created, so setDragging(false) can restore the title's
         * original colors after the drag highlight.
         */
        final ColorStateList normalTitleColors;
        final RadioGroup alignGroup;

        ColumnHolder(View itemView) {
            super(itemView);
            order = itemView.findViewById(R.id.columnOrderTv);
            title = itemView.findViewById(R.id.columnTitleTv);
            normalTitleColors = title.getTextColors();
            alignGroup = itemView.findViewById(R.id.columnAlignGroup);
        }

        void setDragging(boolean dragging) {
            title.setBackgroundResource(dragging
                    ? R.drawable.field_btn_select_bg : R.drawable.btn_round_line_style_white_bg);
            title.setTextColor(dragging
                    ? title.getContext().getResources().getColorStateList(R.color.style_btn_text_clor)
                    : normalTitleColors);
        }
    }

    private static class Column {
        final PrintField column;
        final int widthQuanta;
        TicketAlign align;

        Column(PrintField column, int widthQuanta, TicketAlign align) {
            this.column = column;
            this.widthQuanta = widthQuanta;
            this.align = align;
        }
    }
}
