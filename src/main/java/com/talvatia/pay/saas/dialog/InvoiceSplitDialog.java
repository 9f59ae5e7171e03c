/*
 * Lets the user split one order's invoice into several invoices by amount, preview them and queue
 * them for printing. Each split is carved off the current remaining part by InvoiceSplit.allocate,
 * and the new remaining part is then recomputed by InvoiceSplit.remaining from the full list of
 * splits. The list of splits and the remaining part are the shared state. confirmSplit and
 * removeSplit change them, updateView refreshes the summary and buttons, and the adapter renders
 * each split. printInvoices sends the splits, plus the remaining part last, to the print queue as
 * a single task.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.keyboard.KeyboardConfig;
import com.talvatia.pay.saas.keyboard.OnKeyboardListener;
import com.talvatia.pay.saas.print.InvoiceSplit;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.print.task.JPInvoiceLabelTask;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

public class InvoiceSplitDialog extends BaseDialog {
    private final OrderModel order;
    private final InvoiceSplit split;
    private final List<InvoiceSplit.Part> parts = new ArrayList<>();
    /**
     * The portion not yet split off. It is never edited in place: after every add or remove it is
     * rebuilt from parts, so it always matches the list. It is printed as the last invoice and
     * shown in the summary, numbered 1.
     */
    private InvoiceSplit.Part remaining;
    private InvoicePreviewAdapter previewAdapter;
    private RecyclerView previewList;
    private View splitButton;
    private TextView summaryView;
    private TextView summaryIndex;
    private TextView printButton;
    /**
     * Set only after the print task was accepted, so that a second tap before the dialog closes
     * cannot queue the same invoices twice.
     */
    private boolean printing;

    public InvoiceSplitDialog(Context context, OrderModel order) {
        super(context);
        this.order = order;
        this.split = new InvoiceSplit(order);
        // Computed from the still-empty list so that updateView has amount and tax values to show
        // before any split exists.
        this.remaining = split.remaining(parts);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invoice_split);
        initView();
    }

    private void initView() {
        summaryView = findViewById(R.id.invoiceSplitSummary);
        previewList = findViewById(R.id.invoiceSplitPreview);
        previewList.setLayoutManager(new LinearLayoutManager(previewList.getContext()));
        previewAdapter = new InvoicePreviewAdapter();
        previewList.setAdapter(previewAdapter);
        splitButton = findViewById(R.id.invoiceSplitAdd);
        TextView splitLabel = findViewById(R.id.invoiceSplitAddLabel);
        summaryIndex = findViewById(R.id.invoiceSplitSummaryIndex);
        summaryIndex.setText("1");
        printButton = findViewById(R.id.confirmBtn);
        ((TextView) findViewById(R.id.invoiceSplitTitle)).setText(I18nUtils.getString(R.string.invoice_split_title));
        splitLabel.setText(I18nUtils.getString(R.string.invoice_split_by_amount));
        splitButton.setOnClickListener(v -> showSplitAmountDialog());
        printButton.setOnClickListener(v -> printInvoices());
        findViewById(R.id.cancelBtn).setOnClickListener(v -> dismiss());
        updateView();
    }

    private void showSplitAmountDialog() {
        long maxYuan = maxSplitYen();
        // A non-positive maximum means no whole-unit amount can be split off while leaving
        // something behind, so the keypad is not opened at all.
        if (maxYuan <= 0) return;
        KeyboardConfig config = new KeyboardConfig()
                .setInputType(KeyboardConfig.TextInputType.LONG)
                .setMaxValue(String.valueOf(maxYuan));
        new InputNumDialog(I18nUtils.getString(R.string.invoice_split_amount), config, "",
                new OnKeyboardListener() {
                    @Override
                    public void onKeyboardConfirm(String amountYen) {
                        confirmSplit(StringHelp.yuanFormatFen(amountYen));
                    }
                }).show();
    }

    private long maxSplitYen() {
        // Largest whole-unit amount that stays strictly below the remaining minor-unit amount,
        // where F is the result of yuanFormatFen("1"). For example, a remaining amount of exactly
        // 5F gives (5F - 1) / F = 4, not 5. Any remaining amount of F or less gives 0, and
        // updateView then hides the split button.
        return (remaining.amount - 1) / StringHelp.yuanFormatFen("1");
    }

    private void confirmSplit(long amount) {
        // The keypad limits the maximum, but the converted value is checked again: zero, or an
        // amount that would consume the whole remainder, is rejected with a toast.
        if (amount <= 0 || amount >= remaining.amount) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.invoice_split_invalid));
            return;
        }
        parts.add(split.allocate(remaining, amount));
        // Recomputed from all parts instead of subtracting, so the remaining amount and tax come
        // from the same allocation logic as the parts.
        remaining = split.remaining(parts);
        updateView();
        // The list is notified after parts already holds the new element, since the adapter reads
        // parts directly for its count.
        previewAdapter.notifyItemInserted(parts.size() - 1);
        previewList.scrollToPosition(parts.size() - 1);
    }

    private void removeSplit(int position) {
        parts.remove(position);
        remaining = split.remaining(parts);
        updateView();
        previewAdapter.notifyItemRemoved(position);
        // Every row after the removed one changes its shown number (position + 2), so their
        // bindings are refreshed as well as the removal itself.
        previewAdapter.notifyItemRangeChanged(position, parts.size() - position);
    }

    private void updateView() {
        boolean hasSplit = !parts.isEmpty();
        summaryView.setText(I18nUtils.getString(R.string.invoice_split_summary, money(remaining.amount), money(remaining.tax)));
        splitButton.setVisibility(maxSplitYen() > 0 ? View.VISIBLE : View.GONE);
        // The fixed "1" label for the remaining part only matters once there are other numbered
        // invoices.
        summaryIndex.setVisibility(hasSplit ? View.VISIBLE : View.GONE);
        // Once split, the count is the splits plus the remaining part. For example, two splits
        // give 3.
        printButton.setText(hasSplit
                ? I18nUtils.getString(R.string.invoice_split_print, parts.size() + 1)
                : I18nUtils.getString(R.string.invoice_split_print_order));
    }

    private void printInvoices() {
        if (printing) return;
        List<InvoiceSplit.Part> result = new ArrayList<>(parts);
        // With no splits the task receives an empty list. With splits, the remaining part is
        // appended as the final invoice, matching the numbering in the preview.
        if (!result.isEmpty()) {
            result.add(remaining);
        }
        // If the print manager refuses the task, the dialog stays open and printing stays false,
        // so the user can try again.
        if (!PrintManager.getInstance().addTask(new JPInvoiceLabelTask(order, result))) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.invoice_split_print_failed));
            return;
        }
        printing = true;
        AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_fa_piao_da_yin));
        dismiss();
    }

    private String money(long amount) {
        return StringHelp.formatSymbolMoneyFen(amount);
    }

    private class InvoicePreviewAdapter extends RecyclerView.Adapter<InvoicePreviewHolder> {
        @NonNull
        @Override
        public InvoicePreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invoice_split, parent, false);
            InvoicePreviewHolder holder = new InvoicePreviewHolder(view);
            view.findViewById(R.id.invoiceSplitRemove).setOnClickListener(v -> {
                // The position is read at click time, because the position the row was bound at
                // goes stale after earlier rows are removed. NO_POSITION means the row is already
                // leaving the list.
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    removeSplit(position);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull InvoicePreviewHolder holder, int position) {
            InvoiceSplit.Part part = parts.get(position);
            // Offset by two because number 1 belongs to the remaining part shown in the summary,
            // and splits start at 2.
            holder.index.setText(String.valueOf(position + 2));
            holder.text.setText(I18nUtils.getString(R.string.invoice_split_summary, money(part.amount), money(part.tax)));
        }

        @Override
        public int getItemCount() {
            return parts.size();
        }
    }

    private static class InvoicePreviewHolder extends RecyclerView.ViewHolder {
        private final TextView index;
        private final TextView text;

        private InvoicePreviewHolder(@NonNull View itemView) {
            super(itemView);
            index = itemView.findViewById(R.id.invoiceSplitItemIndex);
            text = itemView.findViewById(R.id.invoiceSplitItemText);
        }
    }
}
