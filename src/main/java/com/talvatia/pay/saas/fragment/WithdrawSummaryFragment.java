/*
 * Shows the withdrawal summary for a shift query: the total amount withdrawn plus one row per
 * withdrawal reason with its amount. It reuses a statistics layout whose count, divider and
 * personnel parts are hidden. querySummary sends an asynchronous request, and its callback applies
 * the response only if it belongs to the newest query. On success the callback stores the summary
 * together with the params that produced it and fills the total and the list. printCurrentPage
 * then prints that stored summary using those same stored params.
 */
package com.talvatia.pay.saas.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.model.ShopCashRecordModel;
import com.talvatia.pay.saas.model.WithdrawSummaryModel;
import com.talvatia.pay.saas.params.ShiftParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.views.recyclerview.BaseAdapter;
import com.talvatia.pay.saas.views.recyclerview.BaseHolder;

import java.util.ArrayList;
import java.util.Collections;

public class WithdrawSummaryFragment extends ShiftSummaryFragment {
    private TextView totalAmtTv;
    private BaseAdapter<WithdrawSummaryModel.Item> adapter;
    private WithdrawSummaryModel summary;
    /**
     * Incremented on every query; each callback captures its own value and drops its response if a
     * newer query has started since. Example: with queries 1 and 2 in flight, response 1 arrives
     * while this is 2 and is ignored.
     */
    private int requestVersion;
    /**
     * Params of the query whose result sits in summary, so a print uses the time range that
     * actually matches the printed data.
     */
    private ShiftParams loadedQuery;

    @Override
    protected int contentViewId() {
        return R.layout.fragment_bself_statistics;
    }

    @Override
    protected void initView() {
        findViewById(R.id.summaryCountLayout).setVisibility(View.GONE);
        findViewById(R.id.summaryCountDivider).setVisibility(View.GONE);
        findViewById(R.id.summaryPersonnelHeader).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.summaryTypeHeader)).setText(R.string.ti_xian_yuan_yin);
        totalAmtTv = (TextView) findViewById(R.id.totalAmtTv);
        // Rows reuse item_behalf_statistics: the personnel column is hidden and the receipt-type
        // column shows the withdrawal reason text.
        adapter = new BaseAdapter<WithdrawSummaryModel.Item>(new ArrayList<>(), R.layout.item_behalf_statistics) {
            @Override
            protected void bindItemView(int position, BaseHolder<WithdrawSummaryModel.Item> holder, WithdrawSummaryModel.Item item) {
                TextView indexTv = (TextView) holder.getView(R.id.indexTv);
                TextView receiptTypeTv = (TextView) holder.getView(R.id.receiptTypeTv);
                TextView amtTv = (TextView) holder.getView(R.id.amtTv);
                holder.getView(R.id.personnelTv).setVisibility(View.GONE);
                // The row number is 1-based.
                indexTv.setText(String.valueOf(position + 1));
                receiptTypeTv.setText(ShopCashRecordModel.getWithdrawReasonDesc(item.withdrawReason));
                amtTv.setText(StringHelp.formatSymbolMoneyFen(item.withdrawAmt));
            }
        };
        RecyclerView listRv = (RecyclerView) findViewById(R.id.behalfListRv);
        listRv.setLayoutManager(new LinearLayoutManager(requireContext()));
        listRv.setAdapter(adapter);
    }

    @Override
    protected void querySummary(ShiftParams params) {
        int version = ++requestVersion;
        // Cleared at once, so printCurrentPage prints nothing while the new request is pending or
        // after it fails; the views keep their previous values until a successful response
        // arrives.
        summary = null;
        DataManager.getInstance().queryWithdrawSummary(params.getQueryType(), params.getStartTimeStr(), params.getEndTimeStr(), status -> {
            // Skips responses that arrive after the view is gone or after a newer query has been
            // sent.
            if (getView() == null || version != requestVersion) {
                return;
            }
            if (!status.success) {
                ActivityManager.getInstance().handleHttpError(status);
                return;
            }
            // A successful response with a null body still shows a total of 0 and an empty list.
            summary = status.obj;
            loadedQuery = params;
            totalAmtTv.setText(StringHelp.formatSymbolMoneyFen(summary == null ? 0 : summary.totalWithdrawAmt));
            adapter.setData(summary == null || summary.itemList == null ? Collections.emptyList() : summary.itemList);
        });
    }

    @Override
    public void printCurrentPage() {
        // Prints nothing without a loaded, non-empty item list; summary only becomes non-null in
        // the success callback, which sets loadedQuery in the same step.
        if (summary == null || summary.itemList == null || summary.itemList.isEmpty()) {
            return;
        }
        PrintManager.getInstance().printWithdrawSummary(summary,
                loadedQuery.getQueryType(),
                loadedQuery.getStartTimeStr(),
                loadedQuery.getEndTimeStr());
    }
}
