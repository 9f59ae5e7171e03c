/*
 * Shows dine-in sales totals either per table or per table area, taken from the shift statistics
 * held in the inherited shiftStatisticsModel. Tapping the name header switches between the two
 * modes. initView wires up the list and that toggle, then renders once, and
 * onShiftStatisticsChanged renders again whenever new statistics arrive. Each render picks one of
 * the two lists, updates the header label, hands the rows to the adapter and sums the four totals
 * shown beneath the list.
 */
package com.talvatia.pay.saas.fragment;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.adapter.TableSalesAdapter;
import com.talvatia.pay.saas.model.TableModel;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.ArrayList;
import java.util.List;

/**
 * 堂食销售汇总
 */
public class TableSalesStatisticsFragment extends ShiftChangeBaseFragment {
    private RecyclerView tableGoodsListRv;
    private TableSalesAdapter adapter;
    private TextView tableOrderCountTv, tableGuestCountTv, tableOriPriceTv, tableFactAmtTv;
    /**
     * Starts false, so table rows (tableDataList) show first; when true, rows come from
     * areaOrderDataList and the header shows the area label instead.
     */
    private boolean showArea;

    private TextView statisticsNameTv;

    @Override
    protected int contentViewId() {
        return R.layout.fragment_table_sales_statistics;
    }

    @Override
    protected void initView() {
        tableGoodsListRv = (RecyclerView) findViewById(R.id.tableGoodsListRv);
        tableOrderCountTv = (TextView) findViewById(R.id.tableOrderCountTv);
        tableGuestCountTv = (TextView) findViewById(R.id.tableGuestCountTv);
        tableFactAmtTv = (TextView) findViewById(R.id.tableFactAmtTv);
        tableOriPriceTv = (TextView) findViewById(R.id.tableOriPriceTv);
        adapter = new TableSalesAdapter(new ArrayList<TableModel>(), R.layout.item_layout_table_sales);

        tableGoodsListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        tableGoodsListRv.setAdapter(adapter);
        statisticsNameTv = (TextView) findViewById(R.id.statisticsNameTv);
        // Each tap flips the mode and re-renders with the other list, then scrolls to the top so
        // the replacement list starts at its first row rather than at the old scroll offset.
        statisticsNameTv.setOnClickListener(view -> {
            showArea = !showArea;
            showStatistics();
            tableGoodsListRv.scrollToPosition(0);
        });
        // The first render uses whatever shiftStatisticsModel holds at this point; if it is still
        // null, the list is empty and every total shows 0.
        showStatistics();
    }

    @Override
    protected void onShiftStatisticsChanged() {

        showStatistics();
    }

    private void showStatistics() {
        // Stays null when no statistics are loaded yet; the adapter then receives null and the
        // totals below keep their zero start values.
        List<TableModel> dataList = null;
        if (shiftStatisticsModel != null) {
            if (showArea) {
                dataList = shiftStatisticsModel.areaOrderDataList;
            } else {
                dataList = shiftStatisticsModel.tableDataList;
            }
        }
        int nameRes = showArea ? R.string.zhuo_tai_qu_yu : R.string.zhuo_tai_ming_cheng;
        statisticsNameTv.setText("⇄ " + getString(nameRes));
        adapter.setData(dataList, showArea);
        // Totals are rebuilt from scratch on every call by summing the rows of the current mode,
        // e.g. two rows with totalOrderCount 3 and 5 show 8; the amounts go through formatMoneyFen
        // for display.
        long orderCount = 0, guestCount = 0, oriPrice = 0, factAmt = 0;
        if (dataList != null) {
            for (TableModel model : dataList) {
                orderCount += model.totalOrderCount;
                guestCount += model.tableTotalGuestsCount;
                oriPrice += model.tableTotalOrderDisAmt;
                factAmt += model.tableTotalPayAmt;
            }

        }
        tableOrderCountTv.setText(String.valueOf(orderCount));
        tableGuestCountTv.setText(String.valueOf(guestCount));
        tableOriPriceTv.setText(StringHelp.formatMoneyFen(oriPrice));
        tableFactAmtTv.setText(StringHelp.formatMoneyFen(factAmt));
    }

}
