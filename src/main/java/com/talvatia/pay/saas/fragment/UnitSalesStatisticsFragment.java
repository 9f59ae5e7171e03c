/*
 * Shows one shift's goods sales grouped by unit as a three-column table with a totals row, and
 * prints that data on request. initView first draws the table from the still-empty list, so only
 * the totals row appears. It then queries the server with the shift's query type and login and
 * logout times, and onShiftStatisticsChanged repeats that query. A successful callback replaces
 * the model and unit list and redraws the table. showStatistics recomputes totalNumber and
 * totalAmt, which printCurrentPage passes to the printer together with the last response.
 */
package com.talvatia.pay.saas.fragment;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.model.SalesGoodsStatisModel;
import com.talvatia.pay.saas.model.UnitStaticsModel;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 单位销售统计：按本班次时间查询商品销售，按单位汇总数量与金额
 */
public class UnitSalesStatisticsFragment extends ShiftChangeBaseFragment implements ShiftPrintable {

    /**
     * Holds the last successful response and stays null until a query succeeds; while it is null,
     * printCurrentPage shows a no-data toast instead of printing.
     */
    private SalesGoodsStatisModel salesGoodsStatisModel;
    /**
     * Starts empty so showStatistics can run before any response arrives.
     */
    private List<UnitStaticsModel> unitStaticsList = new ArrayList<>();
    private double totalNumber;
    private long totalAmt;

    @Override
    protected int contentViewId() {
        return 0;
    }

    @Override
    protected void initView() {
        showStatistics();
        queryUnitStatistics();
    }

    @Override
    protected void onShiftStatisticsChanged() {
        queryUnitStatistics();
    }

    private void queryUnitStatistics() {
        // With no shift model there are no times to query by, so the table keeps its current rows.
        if (shiftStatisticsModel == null) {
            return;
        }
        DataManager.getInstance().getSalesGoodsSpacList(shiftStatisticsModel.queryType, shiftStatisticsModel.loginTimeStr,
                shiftStatisticsModel.logoutTimeStr, new OnDataListener<SalesGoodsStatisModel>() {
                    @Override
                    public void callBack(HttpStatus<SalesGoodsStatisModel> httpStatus) {
                        // On failure the previous data and table stay as they were.
                        if (!httpStatus.success) {
                            ActivityManager.getInstance().handleHttpError(httpStatus);
                            return;
                        }
                        salesGoodsStatisModel = httpStatus.obj;
                        unitStaticsList = salesGoodsStatisModel.getUnitStaticsList();
                        // The response can arrive after the view is gone; drawing is then skipped,
                        // but the data is still kept for printing.
                        if (getView() != null) {
                            showStatistics();
                        }
                    }
                });
    }

    private void showStatistics() {
        List<String[]> rows = new ArrayList<>();
        // Totals are reset before summing so repeated calls don't accumulate. For example, rows
        // with goodsNumber 2 and 1.5 and unitPrice 300 and 450 give totals of 3.5 and 750.
        totalNumber = 0;
        totalAmt = 0;
        for (UnitStaticsModel model : unitStaticsList) {
            totalNumber += model.goodsNumber;
            totalAmt += model.unitPrice;
            rows.add(new String[]{model.unitName, StringHelp.formatDoubleCount(model.goodsNumber), StringHelp.formatMoneyFen(model.unitPrice)});
        }
        rows.add(new String[]{I18nUtils.getString(R.string.he_ji), StringHelp.formatDoubleCount(totalNumber), StringHelp.formatMoneyFen(totalAmt)});
        showTableRows(new String[]{I18nUtils.getString(R.string.dan_wei), I18nUtils.getString(R.string.shu_liang_13),
                I18nUtils.getString(R.string.amount)}, rows);
    }

    @Override
    public void printCurrentPage() {
        if (salesGoodsStatisModel == null) {
            toast(I18nUtils.getString(R.string.no_data));
            return;
        }
        PrintManager.getInstance().printSalesUnitStatis(salesGoodsStatisModel, unitStaticsList, totalNumber, totalAmt);
    }
}
