/*
 * Shows a collection table from the parent's shift statistics. showStatistics builds name, count
 * and amount rows per pay method and passes them to showTableRows with a three-column header. It
 * runs from initView and again whenever the base class reports new statistics. With no statistics,
 * only the header row appears.
 */
package com.talvatia.pay.saas.fragment;

import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.OtherPayModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收款概览：按收款方式列出笔数和金额，最后一行合计。打印由 ShiftChangeFragment 完成。
 */
public class CollectionOverviewFragment extends ShiftChangeBaseFragment {

    @Override
    protected int contentViewId() {
        // Returning 0 selects the code-built table from ShiftChangeBaseFragment.
        return 0;
    }

    @Override
    protected void initView() {
        showStatistics();
    }

    @Override
    protected void onShiftStatisticsChanged() {
        showStatistics();
    }

    private void showStatistics() {
        List<String[]> rows = new ArrayList<>();
        if (shiftStatisticsModel != null) {
            addRow(rows, I18nUtils.getString(R.string.xian_jin), shiftStatisticsModel.cashCount, shiftStatisticsModel.cashAmt);
            addRow(rows, I18nUtils.getString(R.string.pay_type_vip), shiftStatisticsModel.yfkCount, shiftStatisticsModel.yfkAmt);
            addRow(rows, I18nUtils.getString(R.string.pay_type_bank_card), shiftStatisticsModel.yhkCount, shiftStatisticsModel.yhkAmt);
            addRow(rows, I18nUtils.getString(R.string.wei_xin), shiftStatisticsModel.wechatCount, shiftStatisticsModel.wechatAmt);
            addRow(rows, I18nUtils.getString(R.string.pay_type_alipay), shiftStatisticsModel.alipayCount, shiftStatisticsModel.alipayAmt);
            // 有其他收款明细时按明细列出，否则只列一行其他收款
            if (shiftStatisticsModel.otherPayList != null && !shiftStatisticsModel.otherPayList.isEmpty()) {
                // Each detail entry becomes its own row, using its payName, totalCount and
                // totalAmt.
                for (OtherPayModel model : shiftStatisticsModel.otherPayList) {
                    addRow(rows, model.payName, model.totalCount, model.totalAmt);
                }
            } else {
                addRow(rows, I18nUtils.getString(R.string.other_pay), shiftStatisticsModel.otherPayCount, shiftStatisticsModel.otherPayAmt);
            }
            // The total row uses the model's totalCount and totalAmt as given, not a sum of the
            // rows above.
            addRow(rows, I18nUtils.getString(R.string.he_ji), shiftStatisticsModel.totalCount, shiftStatisticsModel.totalAmt);
        }
        showTableRows(new String[]{I18nUtils.getString(R.string.zhi_fu_fang_shi), I18nUtils.getString(R.string.bi_shu),
                I18nUtils.getString(R.string.amount)}, rows);
    }

    private void addRow(List<String[]> rows, String name, long count, long amt) {
        // count is written as a plain number and amt goes through formatMoneyFen. For example,
        // count 3 shows as "3".
        rows.add(new String[]{name, String.valueOf(count), StringHelp.formatMoneyFen(amt)});
    }
}
