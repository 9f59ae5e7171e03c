/*
 * Shows a cashier's proxy-receipt (代收) summary for a shift: record count, total amount and a list
 * of items. querySummary fetches the summary for the given query type and time range, and showData
 * writes the result into the views. Each query gets a version number, and only the reply to the
 * newest query is used. The last good result and its query type are kept in fields so that
 * printCurrentPage can print them. Before any query has finished, the page shows zero values.
 */
package com.talvatia.pay.saas.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.BehalfStatisticsAdapter;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.model.CashierProxyReceiptSummaryModel;
import com.talvatia.pay.saas.params.ShiftParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装代收汇总的fragment
 */
public class BehalfStatisticsFragment extends ShiftSummaryFragment {

    private TextView recordCountTv;
    private TextView totalAmtTv;
    private RecyclerView behalfListRv;
    private BehalfStatisticsAdapter adapter;

    /**
     * Raised by one on every query. A callback runs only if its saved version still matches. For
     * example, query A gets 1 and query B gets 2; if A answers late it sees 1 != 2 and is ignored.
     */
    private int requestVersion;
    /**
     * Last summary that loaded successfully. It is set back to null when a new query starts, so
     * printCurrentPage never prints data from an earlier range while a reply is pending.
     */
    private CashierProxyReceiptSummaryModel summaryModel;
    /**
     * Query type that produced summaryModel. It is passed along with it to the printer.
     */
    private String summaryQueryType;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroy, so the fragment stays on the event bus
        // for its whole life after its view is created.
        EventBusHelp.register(this);
    }

    @Override
    protected int contentViewId() {
        return R.layout.fragment_bself_statistics;
    }

    @Override
    protected void initView() {
        recordCountTv = (TextView) findViewById(R.id.recordCountTv);
        totalAmtTv = (TextView) findViewById(R.id.totalAmtTv);
        behalfListRv = (RecyclerView) findViewById(R.id.behalfListRv);

        // Starts with an empty list; showData replaces the data on every update.
        adapter = new BehalfStatisticsAdapter(new ArrayList<>(), R.layout.item_behalf_statistics);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        behalfListRv.setLayoutManager(layoutManager);
        behalfListRv.setAdapter(adapter);

        //首次打开页面，UI上显示的是初始的数据，没有查询数据库，为了统一梳理，统一做成0
        showData(null);
    }

    @Override
    protected void querySummary(ShiftParams params) {
        String beginTime = params.getStartTimeStr();
        String endTime = params.getEndTimeStr();
        String queryType = params.getQueryType();
        final int version = ++requestVersion;
        summaryModel = null;
        DataManager.getInstance().getProxyReceiptList(queryType, beginTime, endTime, new OnDataListener<CashierProxyReceiptSummaryModel>() {
            @Override
            public void callBack(HttpStatus<CashierProxyReceiptSummaryModel> t) {
                // Drops the reply if the view is gone or a newer query has started, so views are
                // never touched after the view is destroyed or overwritten with old data.
                if(getView() != null && version == requestVersion) {
                    if(t.success && t.obj != null) {
                        XLog.i(TAG+" getDataList()-代收汇总处理完毕，开始展示UI");
                        summaryModel = t.obj;
                        summaryQueryType = queryType;
                        // The queried time range is written onto the model so the printed receipt
                        // carries it.
                        summaryModel.setLoginTimeStr(beginTime);
                        summaryModel.setLogoutTimeStr(endTime);
                        showData(summaryModel);
                    } else if(t.success) {//没数据，正常显示
                        showData(null);
                    } else {//网络出错
                        // On error the views keep their previous content and summaryModel stays
                        // null, so printing is skipped.
                        ActivityManager.getInstance().handleHttpError(t);
                    }
                }
            }
        });
    }

    /**
     * A null model shows the zero state: count "0", amount 0 fen and an empty list.
     */
    private void showData(CashierProxyReceiptSummaryModel summaryModel) {
        if(summaryModel == null) {
            recordCountTv.setText("0");
            totalAmtTv.setText(StringHelp.formatSymbolMoneyFen(0L));
            adapter.setData(new ArrayList<>());
        } else {
            recordCountTv.setText(String.valueOf(summaryModel.getRecordCount()));
            totalAmtTv.setText(StringHelp.formatSymbolMoneyFen(summaryModel.getTotalAmt()));
            List<CashierProxyReceiptSummaryModel.ItemModel> itemList = summaryModel.getItemList();
            // A null or empty item list becomes an empty list, so the adapter never gets null.
            if(itemList != null && !itemList.isEmpty()) {
                adapter.setData(itemList);
            } else {
                adapter.setData(new ArrayList<>());
            }
        }
    }

    @Override
    public void printCurrentPage() {
        //代收交班没有数据的话，也不打印小票
        if(summaryModel != null && summaryModel.getItemList() != null && !summaryModel.getItemList().isEmpty()) {
            // Prints only when the last successful summary has at least one item.
            PrintManager.getInstance().printShiftProxy(summaryModel, summaryQueryType);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelp.unregister(this);
    }
}
