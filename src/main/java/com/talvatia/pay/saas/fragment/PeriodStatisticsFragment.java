/*
 * Shows an hourly table for the current shift. queryPeriodStatistics asks DataManager for period
 * sales between the shift's login and logout times. It merges the hourList of every returned model
 * into one list and redraws the table, which ends with a total row summed from the hours.
 * printCurrentPage, from ShiftPrintable, prints that list with the shift time range.
 */
package com.talvatia.pay.saas.fragment;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.model.PeroidModel;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 时段统计：按本班次时间查询每小时的单数与金额
 */
public class PeriodStatisticsFragment extends ShiftChangeBaseFragment implements ShiftPrintable {

    /**
     * Merged hours of all returned periods. The list is cleared before each successful reload and
     * read by both the table and printing.
     */
    private final List<PeroidModel.HourModel> hourList = new ArrayList<>();

    @Override
    protected int contentViewId() {
        return 0;
    }

    @Override
    protected void initView() {
        // The table is drawn at once from whatever hourList holds, possibly just a zero total row,
        // then redrawn when the query returns.
        showStatistics();
        queryPeriodStatistics();
    }

    @Override
    protected void onShiftStatisticsChanged() {
        queryPeriodStatistics();
    }

    private void queryPeriodStatistics() {
        if (shiftStatisticsModel == null) {
            return;
        }
        DataManager.getInstance().getPeriodSalesList(shiftStatisticsModel.queryType, shiftStatisticsModel.loginTimeStr,
                shiftStatisticsModel.logoutTimeStr, false, shiftStatisticsModel.timeQueryType, new OnDataListener<List<PeroidModel>>() {
                    @Override
                    public void callBack(HttpStatus<List<PeroidModel>> httpStatus) {
                        if (!httpStatus.success) {
                            ActivityManager.getInstance().handleHttpError(httpStatus);
                            return;
                        }
                        hourList.clear();
                        for (PeroidModel model : httpStatus.obj) {
                            // Periods with no hourList are skipped.
                            if (model.hourList != null) {
                                hourList.addAll(model.hourList);
                            }
                        }
                        // The reply may arrive after the view is destroyed. The data is kept
                        // either way, but the table is redrawn only while a view exists.
                        if (getView() != null) {
                            showStatistics();
                        }
                    }
                });
    }

    private void showStatistics() {
        List<String[]> rows = new ArrayList<>();
        long totalCount = 0;
        long totalAmt = 0;
        for (PeroidModel.HourModel model : hourList) {
            // Totals are summed from the hours. For example, hours with 2 and 3 orders give a
            // total count of 5.
            totalCount += model.orderCount;
            totalAmt += model.totalAmt;
            rows.add(new String[]{model.hour, String.valueOf(model.orderCount), StringHelp.formatMoneyFen(model.totalAmt)});
        }
        rows.add(new String[]{I18nUtils.getString(R.string.he_ji), String.valueOf(totalCount), StringHelp.formatMoneyFen(totalAmt)});
        showTableRows(new String[]{I18nUtils.getString(R.string.shi_duan), I18nUtils.getString(R.string.bi_shu),
                I18nUtils.getString(R.string.amount)}, rows);
    }

    @Override
    public void printCurrentPage() {
        // With nothing to print, a no-data toast is shown instead of printing.
        if (hourList.isEmpty()) {
            toast(I18nUtils.getString(R.string.no_data));
            return;
        }
        PrintManager.getInstance().printSalesPeroidStatis(hourList,
                shiftStatisticsModel.loginTimeStr + " - " + shiftStatisticsModel.logoutTimeStr);
    }
}
