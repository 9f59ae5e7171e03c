/*
 * Shows a titled total and a numbered list of labelled amounts, with a print button that runs a
 * callback supplied by the caller. Amounts are long values formatted by formatSymbolMoneyFen, and
 * the rows list is used as passed in.
 */
package com.talvatia.pay.saas.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.utils.ClickUtils;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.recyclerview.BaseAdapter;
import com.talvatia.pay.saas.views.recyclerview.BaseHolder;

import java.util.List;

final class OperationSummaryDialog extends BaseDialog {

    /**
     * String resource id passed to setText, not literal text.
     */
    private final int title;
    private final long total;
    private final List<Row> rows;
    private final Runnable printSummary;

    OperationSummaryDialog(Context context, int title, long total, List<Row> rows, Runnable printSummary) {
        super(context);
        this.title = title;
        this.total = total;
        this.rows = rows;
        this.printSummary = printSummary;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_operation_summary);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.operationSummaryTitle)).setText(title);
        ((TextView) findViewById(R.id.operationSummaryTotal)).setText(StringHelp.formatSymbolMoneyFen(total));
        RecyclerView summaryList = findViewById(R.id.operationSummaryList);
        summaryList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Reuses the statistics row layout. The personnel column is hidden, and the index shown is
        // one-based, so the first row reads 1.
        summaryList.setAdapter(new BaseAdapter<Row>(rows, R.layout.item_behalf_statistics) {
            @Override
            protected void bindItemView(int position, BaseHolder<Row> holder, Row row) {
                TextView index = (TextView) holder.getView(R.id.indexTv);
                TextView label = (TextView) holder.getView(R.id.receiptTypeTv);
                TextView amount = (TextView) holder.getView(R.id.amtTv);
                holder.getView(R.id.personnelTv).setVisibility(View.GONE);
                index.setText(String.valueOf(position + 1));
                label.setText(row.label);
                amount.setText(StringHelp.formatSymbolMoneyFen(row.amount));
            }
        });
        View printBtn = findViewById(R.id.operationSummaryPrint);
        // An empty list disables printing, so the callback runs only when at least one row exists.
        printBtn.setEnabled(!rows.isEmpty());
        printBtn.setOnClickListener(v -> {
            // Fast repeat taps are dropped, so one press prints once.
            if (!ClickUtils.isFastDoubleClick()) printSummary.run();
        });
    }

    /**
     * One immutable summary line, holding its label text and its amount.
     */
    static final class Row {
        final String label;
        final long amount;

        Row(String label, long amount) {
            this.label = label;
            this.amount = amount;
        }
    }
}
