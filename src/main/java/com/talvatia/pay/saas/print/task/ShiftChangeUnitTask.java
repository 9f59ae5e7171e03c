/*
 * Builds one shift-handover ticket that lists sales per unit and sends it to the ticket printer.
 * The constructor stores the shift model, the unit rows and the totals, and work() logs and then
 * calls printUnitTicket. That method walks the fields of template "11" in order. Fields that
 * isBasePrint does not take are framed by addBeanBefour and addBeanAfter: cashier and the shift
 * start and end times become one text line each, the unit field becomes a title row plus one row
 * per unit, and the total field becomes a title row plus one summary row. The finished bean is
 * queued once, after the last field.
 */
package com.talvatia.pay.saas.print.task;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.SalesGoodsStatisModel;
import com.talvatia.pay.saas.model.UnitStaticsModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.List;

public class ShiftChangeUnitTask extends PrintQueueTask {
    /**
     * Supplies loginTimeStr and logoutTimeStr for the start and end time lines; the other three
     * fields feed the unit table and its total row.
     */
    SalesGoodsStatisModel salesGoodsStatisModel;
    List<UnitStaticsModel> list;
    double totalNumber;
    long totalSaleAmt;

    public ShiftChangeUnitTask(SalesGoodsStatisModel salesGoodsStatisModel, List<UnitStaticsModel> list, double totalNumber, long totalSaleAmt) {
        this.salesGoodsStatisModel = salesGoodsStatisModel;
        this.list = list;
        this.totalNumber = totalNumber;
        this.totalSaleAmt = totalSaleAmt;
    }

    @Override
    public void work() {
        printLog("交接班打印单位统计");
        printUnitTicket();

    }

    /**
     * 打印单位统计
     */
    public void printUnitTicket() {
        // Assigns the inherited template field, so the helpers called below (getColumnTitle,
        // addTitleColumn, addColumnValue, addBeanBefour) can read the same template.
        template = PrintTemplateManager.getTemplast().getTemplate("11");
        TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(1);
        for (PrintField printField : template.getNewTemplateFields()) {
            // When isBasePrint returns true the field is left to it, and the switch and the before
            // and after additions are skipped for that field.
            if(!isBasePrint(printField, bean)){
                addBeanBefour(printField, bean);
                switch (printField.fieldId) {
                    case cashierId:
                        SimpleLineBean simpleLineBean = new SimpleLineBean(
                                printField.printTextSize,
                                printField.align,
                                printField.title + ": " + PrintUtils.getCurrentCashierName());
                        bean.addLineBean(simpleLineBean);
                        break;
                    case startTime:
                        bean.addLineBean(
                                new SimpleLineBean(
                                        printField.printTextSize,
                                        printField.align,
                                        printField.title + ": " + salesGoodsStatisModel.loginTimeStr)
                        );
                        break;
                    case endTime:
                        bean.addLineBean(
                                new SimpleLineBean(
                                        printField.printTextSize,
                                        printField.align,
                                        printField.title + ": " + salesGoodsStatisModel.logoutTimeStr)
                        );
                        break;
                    case shiftUnit:
                        ColumnLineBean unitTitle = getColumnTitle(printField);
                        addTitleColumn(unitTitle, printField, bean);
                        // An empty list prints the column title with no rows under it; the list
                        // must not be null.
                        for (int i = 0; i < list.size(); i++) {
                            UnitStaticsModel unit = list.get(i);
                            // The three values follow the title columns in order: unit name, goods
                            // count as plain text, and unit price formatted by
                            // formatPrintMoneyFen.
                            addColumnValue(printField, new String[]{unit.unitName, unit.goodsNumber + "", StringHelp.formatPrintMoneyFen(unit.unitPrice)}, unitTitle, bean);
                        }
                        break;
                    case totalCal:
                        //合计
                        ColumnLineBean column = getColumnTitle(printField);
                        addTitleColumn(column, printField, bean);
                        // totalNumber is a double, so string concatenation prints a whole count
                        // such as 5 as "5.0".
                        addColumnValue(printField, new String[]{I18nUtils.getString(R.string.stock_total_c), totalNumber + "", StringHelp.formatPrintMoneyFen(totalSaleAmt)}, column, bean);
                        break;
                }
                addBeanAfter(printField, bean);
            }
        }
        // Sent only after every template field has added its lines, so the whole ticket goes to
        // the printer as one bean.
        SSDeviceManager.getInstance().getTicketTask().execute(bean);

    }


}
