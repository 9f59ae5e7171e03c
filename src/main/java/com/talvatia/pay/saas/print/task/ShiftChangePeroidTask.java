/*
 * Builds the shift period statistics ticket from template "12" using the same field walk as the
 * channel summary. It prints a cashier line, a start-time line that carries the whole date-range
 * text, and a period table. Unlike the channel summary, the totals are summed here while the rows
 * are added, so the total row always matches the printed rows. One copy is sent to the ticket
 * task.
 */
package com.talvatia.pay.saas.print.task;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.PeroidModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

/**
 * 交接班时段统计：每个时段的笔数和金额，最后一行合计
 */
public class ShiftChangePeroidTask extends PrintQueueTask {
    private final List<PeroidModel.HourModel> peroidList;
    /**
     * 统计的时间范围，如 "上班时间 - 下班时间"
     */
    private final String dateInfo;

    public ShiftChangePeroidTask(List<PeroidModel.HourModel> peroidList, String dateInfo) {
        this.peroidList = peroidList;
        this.dateInfo = dateInfo;
    }

    @Override
    public void work() {
        printLog("交接班打印时段统计");
        template = PrintTemplateManager.getTemplast().getTemplate("12");
        TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(1);
        for (PrintField printField : template.getNewTemplateFields()) {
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
                    // No endTime case exists here, so the full range text goes on this single
                    // line.
                    bean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            printField.title + ": " + dateInfo));
                    break;
                case peroidTime:
                    ColumnLineBean title = getColumnTitle(printField);
                    addTitleColumn(title, printField, bean);
                    // The totals are long values accumulated row by row. For example, rows of 3
                    // orders for 1500 fen and 2 orders for 800 fen give a total row of 5 and 2300.
                    long totalCount = 0;
                    long totalAmt = 0;
                    for (PeroidModel.HourModel model : peroidList) {
                        totalCount += model.orderCount;
                        totalAmt += model.totalAmt;
                        addColumnValue(printField, new String[]{model.hour, String.valueOf(model.orderCount), StringHelp.formatPrintMoneyFen(model.totalAmt)}, title, bean);
                    }
                    addColumnValue(printField, new String[]{I18nUtils.getString(R.string.he_ji), String.valueOf(totalCount), StringHelp.formatPrintMoneyFen(totalAmt)}, title, bean);
                    break;
            }
            addBeanAfter(printField, bean);
        }
        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }
}
