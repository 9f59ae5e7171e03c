/*
 * Builds the shift-change channel summary ticket from template "22". It walks the template fields
 * in order: fields that isBasePrint handles are skipped, and every other field gets its own lines
 * wrapped between addBeanBefour and addBeanAfter. Cashier, start time and end time become single
 * text lines. The order-channel field becomes a column table with one row per channel plus a total
 * row. The totals come from the constructor and are not summed from the list. The finished bean is
 * printed once through the device manager's ticket task.
 */
package com.talvatia.pay.saas.print.task;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.ShiftCommdityOverviewModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

/**
 * 交接班渠道汇总：每个渠道的订单数和实收，最后一行合计
 */
public class ShiftChangeOrderChannelTask extends PrintQueueTask {
    private final List<ShiftCommdityOverviewModel> list;
    private final long totalOrderCount;
    private final long totalRealAmt;
    private final CashierShiftStatisticsModel shiftModel;

    public ShiftChangeOrderChannelTask(List<ShiftCommdityOverviewModel> list, long totalOrderCount, long totalRealAmt, CashierShiftStatisticsModel shiftModel) {
        this.list = list;
        this.totalOrderCount = totalOrderCount;
        this.totalRealAmt = totalRealAmt;
        this.shiftModel = shiftModel;
    }

    @Override
    public void work() {
        printLog("交接班打印渠道汇总");
        template = PrintTemplateManager.getTemplast().getTemplate("22");
        TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(1);
        for (PrintField printField : template.getNewTemplateFields()) {
            // Fields that isBasePrint handles skip the whole iteration, including the before and
            // after parts.
            if (isBasePrint(printField, bean)) {
                continue;
            }
            addBeanBefour(printField, bean);
            switch (printField.fieldId) {
                case cashierId:
                    bean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            printField.title + ": " + PrintUtils.getCurrentCashierName()));
                    break;
                case startTime:
                    // Without a shift model, the start and end time lines are left out, but the
                    // field's before and after parts still print.
                    if (shiftModel != null) {
                        bean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align, printField.title + ": " + shiftModel.loginTimeStr));
                    }
                    break;
                case endTime:
                    if (shiftModel != null) {
                        bean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align, printField.title + ": " + shiftModel.logoutTimeStr));
                    }
                    break;
                case orderChannel:
                    // The header bean is built once, and the same instance is passed to every row
                    // call below, including the total row.
                    ColumnLineBean title = getColumnTitle(printField);
                    addTitleColumn(title, printField, bean);
                    for (ShiftCommdityOverviewModel model : list) {
                        // Each row holds the channel title, the order count and the real amount in
                        // fen formatted for printing. An empty list still prints the header and
                        // the total row.
                        addColumnValue(printField, new String[]{model.getTitle(), String.valueOf(model.getOrderCount()), StringHelp.formatPrintMoneyFen(model.getRealAmt())}, title, bean);
                    }
                    // The total row uses the passed-in totals, so it matches the rows above only
                    // if the caller computed them from the same list.
                    addColumnValue(printField, new String[]{I18nUtils.getString(R.string.he_ji), String.valueOf(totalOrderCount), StringHelp.formatPrintMoneyFen(totalRealAmt)}, title, bean);
                    break;
            }
            addBeanAfter(printField, bean);
        }
        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }
}
