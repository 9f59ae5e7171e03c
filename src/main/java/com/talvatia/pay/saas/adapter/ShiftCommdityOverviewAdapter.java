/*
 * Shows channel sales as rows of six cells, where clickable rows head a group and other rows
 * appear only while their group is open. The full list is kept, and the visible subset is rebuilt
 * from it each time a header toggles. Groups are matched by the boolean isSubtotal, so there are
 * at most two groups. Header rows get a ▼ or ▶ marker and bold text.
 */
package com.talvatia.pay.saas.adapter;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.model.ShiftCommdityOverviewModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 交班的渠道销售表：每行为名称、原单价格、订单数、实收、单均、优惠。可点的行是分组（堂食、外卖）小计，
 * 点它展开或收起同组（subtotal 相同）的渠道行。
 */
public class ShiftCommdityOverviewAdapter extends RecyclerView.Adapter<ShiftCommdityOverviewAdapter.RowHolder> {
    /**
     * Held as passed; toggling writes the show flag into these header models.
     */
    private final List<ShiftCommdityOverviewModel> allList;
    private final List<ShiftCommdityOverviewModel> showList = new ArrayList<>();

    public ShiftCommdityOverviewAdapter(List<ShiftCommdityOverviewModel> dataList) {
        this.allList = dataList == null ? new ArrayList<>() : dataList;
        refreshShowList();
    }

    /**
     * Headers always stay. A non-header row stays when the first header with the same subtotal
     * value is open.
     */
    private void refreshShowList() {
        showList.clear();
        for (ShiftCommdityOverviewModel model : allList) {
            if (model.isCanClick() || isGroupOpen(model.isSubtotal())) {
                showList.add(model);
            }
        }
    }

    /**
     * Only the first header with a matching subtotal is consulted. With no such header the group's
     * rows stay visible.
     */
    private boolean isGroupOpen(boolean subtotal) {
        for (ShiftCommdityOverviewModel model : allList) {
            if (model.isCanClick() && model.isSubtotal() == subtotal) {
                return model.isShow();
            }
        }
        return true;
    }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RowHolder holder, int position) {
        ShiftCommdityOverviewModel model = showList.get(position);
        // Non-header titles are indented with four spaces so they sit under the header's marker.
        String title = model.isCanClick() ? (model.isShow() ? "▼ " : "▶ ") + model.getTitle() : "    " + model.getTitle();
        // The array must not be longer than the six cells RowHolder creates, because getChildAt
        // returns null past the last child.
        String[] values = {title, StringHelp.formatSymbolMoneyFen(model.getOrderDisAmt()), String.valueOf(model.getOrderCount()),
                StringHelp.formatSymbolMoneyFen(model.getRealAmt()), StringHelp.formatSymbolMoneyFen(model.getDisAmt()),
                StringHelp.formatSymbolMoneyFen(model.getRefundAmt())};
        for (int i = 0; i < values.length; i++) {
            TextView cell = (TextView) holder.row.getChildAt(i);
            cell.setText(values[i]);
            cell.setTypeface(model.isCanClick() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        }
        // Non-header rows get a null listener, which clears any listener left by a recycled
        // header.
        holder.itemView.setOnClickListener(model.isCanClick() ? v -> {
            // Flips the header's own flag, which isGroupOpen reads next. The whole list then
            // redraws because rows are added or removed.
            model.setShow(!model.isShow());
            refreshShowList();
            notifyDataSetChanged();
        } : null);
    }

    @Override
    public int getItemCount() {
        return showList.size();
    }

    static class RowHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;

        RowHolder(LinearLayout row) {
            super(row);
            this.row = row;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = (int) (8 * row.getResources().getDisplayMetrics().density);
            row.setPadding(0, padding, 0, padding);
            // Six cells: the first is start-aligned with weight 2 and the others are centered with
            // weight 1, so the name takes 2/7 of the row.
            for (int i = 0; i < 6; i++) {
                TextView cell = new TextView(row.getContext());
                cell.setGravity(i == 0 ? Gravity.START : Gravity.CENTER);
                row.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i == 0 ? 2 : 1));
            }
        }
    }
}
