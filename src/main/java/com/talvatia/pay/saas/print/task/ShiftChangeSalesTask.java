/*
 * Builds a shift-handover goods sales ticket from a SalesGoodsStatisModel and hands it to the
 * device ticket task. printSalesTicket loads the template, then makes one pass over specDataList
 * to separate surcharge rows from goods rows and to sum free and refund figures. It then walks the
 * template fields in order, emitting lines for each fieldId, and appends the free-goods and
 * pending-goods sections before queuing the ticket. printGoodsDetail writes the column tables and
 * increments six instance counters, which the currentPrint and refundCurrentPrint lines read, so
 * what those lines show depends on field order. The title and value builders filter columns
 * identically so that each row matches its header.
 */
package com.talvatia.pay.saas.print.task;

import android.text.TextUtils;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.model.SalesGoodsSpacModel;
import com.talvatia.pay.saas.model.SalesGoodsStatisModel;
import com.talvatia.pay.saas.model.SurchargeConfigModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：交班时，打印交班销售明细单
 */
public class ShiftChangeSalesTask extends PrintQueueTask {
    /**
     * Input set by the constructor: the statistics model, the precomputed totals printed under
     * salesTotalNumber and salesTotalAmt, and flags that pick the amount column and the optional
     * refund and free sections.
     */
    SalesGoodsStatisModel salesGoodsStatisModel;
    double totalNumber;
    double totalSaleAmt;
    boolean isRepeat;
    boolean isOrigan;
    boolean printRefund;
    boolean printFree;

    /**
     * Counters filled only inside printGoodsDetail. The *Count fields count group (isStatis) rows
     * and the *Total fields count item rows, with free, refund and ordinary detail kept apart.
     * printSalesTicket resets them at the start of each call.
     */
    int freeTypeCount = 0;
    int freeTypeTotal = 0;
    int typeCount = 0;
    int typeTotal = 0;
    int refundTypeCount = 0;
    int refundTypeTotal = 0;

    /**
     * Stores the arguments only. All reading of the model and all printing happen later in work.
     */
    public ShiftChangeSalesTask(SalesGoodsStatisModel salesGoodsStatisModel, double totalNumber, double totalSaleAmt, boolean isRepeat, boolean isOrigan,
                                boolean printRefund,boolean printFree) {
        this.salesGoodsStatisModel = salesGoodsStatisModel;
        this.totalNumber = totalNumber;
        this.totalSaleAmt = totalSaleAmt;
        this.isRepeat = isRepeat;
        this.isOrigan = isOrigan;
        this.printRefund = printRefund;
        this.printFree = printFree;
    }

    @Override
    public void work() {
        printLog("交接班打印商品销售单");
        printSalesTicket();
    }

    public void printSalesTicket() {
        // Loads template "13". If it is absent, the method logs and returns before anything is
        // queued, so no ticket is printed.
        template = PrintTemplateManager.getTemplast().getTemplate("13");
        if (template == null) {
            printLog("打印商品销售单 模板为空");
            return;
        }
        // The counters are instance fields that printGoodsDetail only ever increments. Resetting
        // them here keeps a second call from adding onto the first call's counts.
        typeCount = 0;
        typeTotal = 0;
        refundTypeCount = 0;
        refundTypeTotal = 0;
        freeTypeCount = 0;
        freeTypeTotal = 0;
        // Passed to printGoodsDetail as showTax. The tax column appears only when
        // SettingConst.isChangeLanguage is set and the template's isNotExistsOrShow check for
        // salesTaxAmt is true.
        boolean isNotExistsChange = SettingConst.isChangeLanguage && template.isNotExistsOrShow(FieldKey.salesTaxAmt);
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setPrintCount(1);
        double totalRefundNumber = 0.0;
        double currentFreePrintNumber = 0.0;
        long currentFreePrintAmt = 0;
        long totalRefundPrintAmt = 0;
        List<SalesGoodsSpacModel> surchargeGoodsList = new ArrayList<>();
        double surchargeTotal = 0.0;
        // Rows whose detailType is in ProductConst.ALL_PRODUCT_GOODS_SURCHARGE only feed the
        // surcharge list and surchargeTotal. All other rows feed the free and refund sums.
        // Example: a goods row with freeGoodsNumber 1 and backGoodsNumber 2, plus a surcharge row
        // with totalGoodsPrice 300, gives currentFreePrintNumber 1, totalRefundNumber 2 and
        // surchargeTotal 300.
        if (salesGoodsStatisModel.specDataList != null && !salesGoodsStatisModel.specDataList.isEmpty()) {
            for (SalesGoodsSpacModel salesGoodsSpacModel : salesGoodsStatisModel.specDataList) {
                if (!ProductConst.ALL_PRODUCT_GOODS_SURCHARGE.contains(salesGoodsSpacModel.detailType)) {
                    currentFreePrintNumber += salesGoodsSpacModel.freeGoodsNumber;
                    currentFreePrintAmt += salesGoodsSpacModel.freeGoodsPrice;
                    totalRefundNumber += salesGoodsSpacModel.backGoodsNumber;
                    totalRefundPrintAmt += salesGoodsSpacModel.backGoodsPrice;
                } else {
                    surchargeTotal += salesGoodsSpacModel.totalGoodsPrice;
                    double num = salesGoodsSpacModel.goodsNumber;
                    surchargeGoodsList.add(salesGoodsSpacModel);
                }
            }
        }
        // The three refund fields are dropped from the loop unless refunds were requested and at
        // least one goods row has backGoodsNumber above zero. Any field for which isBasePrint
        // returns true gets no output from this switch.
        boolean hasPringRefund = printRefund && totalRefundNumber > 0.0;
        for (PrintField printField : template.getNewTemplateFields()) {
            if ((hasPringRefund || (printField.fieldId != FieldKey.refundSalesDetail
                    && printField.fieldId != FieldKey.refundSalesName
                    && printField.fieldId != FieldKey.refundCurrentPrint)) && !isBasePrint(printField, ticketPrintBean)) {
                // addBeanBefour and addBeanAfter bracket every field handled here, so each field's
                // output sits between them.
                addBeanBefour(printField, ticketPrintBean);
                switch (printField.fieldId) {
                    case staticChannel:
                        ticketPrintBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align, printField.title + ": " + I18nUtils.getString(R.string.qu_dao_quan_bu)));
                        // The second line shows one of two resource strings, chosen by the model's
                        // isFinanceGroup flag.
                        ticketPrintBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align, I18nUtils.getString(R.string.fen_zu_lei_xing) + ": " + I18nUtils.getString(this.salesGoodsStatisModel.isFinanceGroup ? R.string.cai_wu_fen_zu : R.string.shang_pin_fen_zu)));
                        break;
                    case currentPrint:
                        // Reads typeCount and typeTotal as they stand at this point. These are
                        // filled while salesName prints its table, so the full figures appear only
                        // if the template places this field after salesName.
                        ticketPrintBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align, printField.title + ": " + typeCount + I18nUtils.getString(R.string.zu_shang_pin_dgong) + typeTotal + I18nUtils.getString(R.string.xiang_1)));
                        break;
                    case cashierId:
                        ticketPrintBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align, printField.title + ": " + PrintUtils.getCurrentCashierName()));
                        break;
                    case salesTotalAmt:
                        // The label depends on isOrigan and, when isOrigan is set, also on
                        // SettingConst.isChangeLanguage. The amount is always the constructor's
                        // totalSaleAmt and is not recomputed from the rows.
                        ticketPrintBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align, (isOrigan ? I18nUtils.getString(SettingConst.isChangeLanguage ? R.string.han_shui_jin_e : R.string.yuan_dan_jin_e) : I18nUtils.getString(R.string.shi_shou_jin_e_han_mo_ling)) + ": " + StringHelp.formatPrintSymbolMoneyFen(this.totalSaleAmt)));
                        if (this.isRepeat) {
                            // When isRepeat is set, an extra notice line follows at normal size
                            // and left alignment, whatever the field's own size and alignment.
                            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.wen_xin_ti_shi) + ": " + I18nUtils.getString(R.string.duo_fen_zu_shang_pin_zhong_fu_da_yin)));
                            break;
                        } else {
                            break;
                        }
                    case salesTotalNumber:
                        ticketPrintBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align, printField.title + ": " + StringHelp.formatDoubleCount(Double.valueOf(this.totalNumber))));
                        break;
                    case startTime:
                        ticketPrintBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align, printField.title + ": " + this.salesGoodsStatisModel.loginTimeStr));
                        break;
                    case endTime:
                        ticketPrintBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align, printField.title + ": " + this.salesGoodsStatisModel.logoutTimeStr));
                        break;
                    case salesName:
                        printGoodsDetail(ticketPrintBean, printField, false, false, isNotExistsChange);
                        break;
                    case refundSalesName:
                        if (this.printRefund) {
                            // The refund table borrows the salesName field's child columns, text
                            // size and alignment, so it lays out like the main sales table. The
                            // refund flag makes getGroupDetailDataList supply refund rows and
                            // routes the counts to the refund counters.
                            PrintField salesNameField = template.getField(FieldKey.salesName);
                            ticketPrintBean.addEmptyLine();
                            ticketPrintBean.addLineStr(I18nUtils.getString(R.string.tui_cai_xiang_qing));
                            printGoodsDetail(ticketPrintBean, salesNameField, true, false, isNotExistsChange);
                            break;
                        }
                        break;
                    case refundSalesDetail:
                        if (this.printRefund) {
                            // Uses totalRefundNumber and totalRefundPrintAmt from the first pass,
                            // which summed backGoodsNumber and backGoodsPrice over non-surcharge
                            // rows only.
                            ticketPrintBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align, I18nUtils.getString(R.string.tui_cai_zong_shu) + ": " + StringHelp.formatDoubleCount(Double.valueOf(totalRefundNumber))));
                            ticketPrintBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align, I18nUtils.getString(R.string.shift_change_sales_back_amt) + ": " + StringHelp.formatPrintSymbolMoneyFen(totalRefundPrintAmt)));
                            break;
                        }
                        break;
                    case refundCurrentPrint:
                        if (this.printRefund) {
                            // Like currentPrint, this depends on refundSalesName having already
                            // printed, because the refund counters are filled only by that table.
                            ticketPrintBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align, printField.title + ": " + refundTypeCount + I18nUtils.getString(R.string.zu_shang_pin_dgong) + refundTypeTotal + I18nUtils.getString(R.string.xiang_1)));
                            break;
                        }
                        break;
                    case taxFee:
                        // Unlike the first pass, this sums totalTaxAmount over every row in
                        // specDataList, surcharge rows included. The line is printed only when the
                        // sum is positive.
                        double tax = 0.0d;
                        if (salesGoodsStatisModel.specDataList != null) {
                            for (SalesGoodsSpacModel data : salesGoodsStatisModel.specDataList) {
                                tax += data.totalTaxAmount;
                            }
                        }
                        if (tax > 0) {
                            ticketPrintBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                    I18nUtils.getString(R.string.zong_shui_e_b) + StringHelp.formatPrintMoneyFen(tax)));
                        }
                        break;

                    case extraFee:
                        //服务费明细
                        if (!surchargeGoodsList.isEmpty()) {
                            //附加费明细名称
                            ticketPrintBean.addLineBean(ticketPrintBean.getLineBean(getString(R.string.fu_jian_fei_xiang_qing)));
                            // Each surcharge row is sorted into one of two sub-lists by the
                            // isIncludeIncome flag of its config in AppCalcManager's shop
                            // surcharge map. Rows with no config go to the minus list.
                            double addIncome = 0;
                            List<SimpleLineBean> addIncomeList = new ArrayList<>(10);
                            double minusIncome = 0;
                            List<SimpleLineBean> minusIncomeList = new ArrayList<>(10);
                            for (SalesGoodsSpacModel spacModel : surchargeGoodsList) {
                                // If serviceChargeId fails Long.parseLong, the stack trace is
                                // printed and the row is left out of both sub-lists, but it is
                                // still included in surchargeTotal from the first pass.
                                try {
                                    SurchargeConfigModel surchargeConfigModel = AppCalcManager.getInstance().
                                            getShopSurchargeMap().get(Long.parseLong((spacModel.serviceChargeId)));
                                    boolean isIncludeIncome = surchargeConfigModel != null ? surchargeConfigModel.isIncludeIncome() : false;
                                    SimpleLineBean lineBean = new SimpleLineBean(printField.printTextSize, printField.align, spacModel.goodsName + ": " + StringHelp.formatPrintSymbolMoneyFen(spacModel.totalGoodsPrice));
                                    if (isIncludeIncome) {
                                        addIncome += spacModel.totalGoodsPrice;
                                        addIncomeList.add(lineBean);
                                    } else {
                                        minusIncome += spacModel.totalGoodsPrice;
                                        minusIncomeList.add(lineBean);
                                    }
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                            }
                            // Each sub-list gets its subtotal line inserted at index 0, so the
                            // subtotal prints above its rows. Example: surcharges of 500
                            // (included) and 300 (not included) give subtotals of 500 and 300 and
                            // an overall total of 800.
                            addIncomeList.add(0, new SimpleLineBean(printField.printTextSize, printField.align, getString(R.string.extra_fee) + getString(R.string.ji_shi_shou) + ": " + StringHelp.formatPrintSymbolMoneyFen(addIncome)));
                            minusIncomeList.add(0, new SimpleLineBean(printField.printTextSize, printField.align, getString(R.string.extra_fee) + getString(R.string.bu_ji_shi_shou) + ": " + StringHelp.formatPrintSymbolMoneyFen(minusIncome)));
                            ticketPrintBean.addLineBeanList(addIncomeList);
                            ticketPrintBean.addEmptyLine();
                            ticketPrintBean.addLineBeanList(minusIncomeList);
                            ticketPrintBean.addEmptyLine();
                            ticketPrintBean.addLineBean(
                                    new SimpleLineBean(printField.printTextSize, printField.align,
                                            getString(R.string.fu_jian_fei_zong_ji) + StringHelp.formatPrintSymbolMoneyFen(surchargeTotal)));
                        }
                        break;

                }
                addBeanAfter(printField, ticketPrintBean);
            }
        }
        // Printed after all template fields, and only when free goods were requested and counted.
        // It reuses the salesName field's layout, and the section is skipped entirely when the
        // template has no salesName field.
        if (this.printFree && currentFreePrintNumber > 0.0d) {
            PrintField salesNameField2 = template.getField(FieldKey.salesName);
            if (salesNameField2 != null) {
                ticketPrintBean.addEmptyLine();
                ticketPrintBean.addLineBean(new SimpleLineBean(salesNameField2.printTextSize, salesNameField2.align, getString(R.string.shift_change_print_free_num) + StringHelp.formatDoubleCount(Double.valueOf(currentFreePrintNumber))));
                ticketPrintBean.addLineBean(new SimpleLineBean(salesNameField2.printTextSize, salesNameField2.align, getString(R.string.shift_change_print_free_amt) + StringHelp.formatPrintSymbolMoneyFen(currentFreePrintAmt)));
                ticketPrintBean.addLineStr(getString(R.string.free_dish_details));
                // Passing isFree sends the group and item counts to freeTypeCount and
                // freeTypeTotal, which the next line prints if the template's currentPrint field
                // is shown.
                printGoodsDetail(ticketPrintBean, salesNameField2, false, true, isNotExistsChange);
                PrintField freeCurrentField = template.getField(FieldKey.currentPrint);
                if (freeCurrentField != null && freeCurrentField.show) {
                    ticketPrintBean.addLineBean(new SimpleLineBean(freeCurrentField.printTextSize, freeCurrentField.align, freeCurrentField.title + ": " + freeTypeCount + getString(R.string.zu_shang_pin_dgong) + freeTypeTotal + getString(R.string.xiang_1)));
                }
            }
        }
        // Pending goods are printed last, again laid out with the salesName field. Their rows
        // still increment typeCount and typeTotal, but only after the currentPrint line has
        // already been emitted.
        if (salesGoodsStatisModel.pendingGoodsDataList != null && !salesGoodsStatisModel.pendingGoodsDataList.isEmpty()) {
            //挂单
            PrintField pendingNameField = template.getField(FieldKey.salesName);
            if (pendingNameField != null) {
                double totalPendingCount = 0.0;
                long pendingOriginalTotalAmt = 0;
                for (SalesGoodsSpacModel pendingGoods : salesGoodsStatisModel.pendingGoodsDataList) {
                    // The count is accumulated through StringHelp.getDoubleNum rather than plain
                    // addition. The amount always sums totalOriginalPrice, whatever isOrigan is.
                    totalPendingCount = StringHelp.getDoubleNum(totalPendingCount, pendingGoods.goodsNumber);
                    pendingOriginalTotalAmt += pendingGoods.totalOriginalPrice;
                }
                ticketPrintBean.addEmptyLine();
                ticketPrintBean.addLineStr(getString(R.string.pending_goods_details));
                ticketPrintBean.addLineBean(new SimpleLineBean(pendingNameField.printTextSize, pendingNameField.align, getString(R.string.pending_goods_total_count) + StringHelp.formatDoubleCount(Double.valueOf(totalPendingCount))));
                ticketPrintBean.addLineBean(new SimpleLineBean(pendingNameField.printTextSize, pendingNameField.align, getString(R.string.pending_goods_total_amount) + ": " + StringHelp.formatPrintSymbolMoneyFen(pendingOriginalTotalAmt)));
                printGoodsDetail(ticketPrintBean, pendingNameField, false, false, isNotExistsChange, salesGoodsStatisModel.pendingGoodsDataList);
            }
        }
        // Nothing reaches the printer until this point. The whole ticket is built in memory first
        // and then executed once.
        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }

    private void printGoodsDetail(TicketPrintBean printBean, PrintField field, boolean isRefund, boolean isFree, boolean showTax) {
        // Fetches the rows from the model's getGroupDetailDataList using the same refund and free
        // flags that decide which counters the rows increment.
        printGoodsDetail(printBean, field, isRefund, isFree, showTax, salesGoodsStatisModel.getGroupDetailDataList(isRefund, isFree));

    }

    private void printGoodsDetail(TicketPrintBean printBean, PrintField field, boolean isRefund, boolean isFree, boolean showTax, List<SalesGoodsSpacModel> data) {
        // The header always prints, even when data is null or empty, in which case the table has a
        // title row and no body.
        ColumnLineBean lineBean = getSalesColumnTitle(field, showTax);

        addTitleColumn(lineBean, field, printBean);
        if (null != data && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                SalesGoodsSpacModel detailModel = data.get(i);
                String specDesc = detailModel.getSpecDescList();
                // Specs are appended to the name in parentheses for item rows only. Example: specs
                // "L" on an item give the name suffix "(L)". Group rows and rows with empty specs
                // get no suffix.
                if (TextUtils.isEmpty(specDesc) || detailModel.isStatis) {
                    specDesc = "";
                } else {
                    specDesc = "(" + specDesc + ")";
                }
                // Group rows are set off by a blank line from the rows before them, except when
                // the group is the first row. Their name is wrapped in 【】 and their other values
                // in [], and they always print through addColumnBitmapBean.
                if (detailModel.isStatis) {
                    if (i > 0) {
                        printBean.addLineStr();
                    }
                    if (isFree) {
                        freeTypeCount = freeTypeCount + 1;
                    } else if (isRefund) {
                        refundTypeCount = refundTypeCount + 1;
                    } else {
                        typeCount = typeCount + 1;
                    }
                    // The amount shown is totalOriginalPrice when isOrigan is set and
                    // totalGoodsPrice otherwise, matching the header chosen in
                    // getSalesColumnTitle.
                    String[] values = getSalesColumnValues(field,
                            "【" + detailModel.goodsName + "】",
                            "[" + StringHelp.formatDoubleCount(Double.valueOf(detailModel.goodsNumber)) + "]",
                            "[" + StringHelp.formatPrintMoneyFen(detailModel.totalTaxAmount) + "]",
                            "[" + StringHelp.formatPrintMoneyFen(isOrigan ? detailModel.totalOriginalPrice : detailModel.totalGoodsPrice) + "]",
                            showTax);
                    addColumnBitmapBean(field, values, lineBean, printBean);
                } else {
                    // Item rows are counted before the skip check below, so a suppressed row still
                    // adds to the *Total counter.
                    if (isFree) {
                        freeTypeTotal = freeTypeTotal + 1;
                    } else if (isRefund) {
                        refundTypeTotal = refundTypeTotal + 1;
                    } else {
                        typeTotal = typeTotal + 1;
                    }
                    String goodsName = PrintUtils.handleSpecialName(detailModel.goodsName + specDesc);
                    // 有退菜金额且数量为 0 的商品不打印
                    if (detailModel.backGoodsPrice <= 0 || detailModel.goodsNumber != 0.0) {
                        String[] values = getSalesColumnValues(field,
                                goodsName,
                                StringHelp.formatDoubleCount(Double.valueOf(detailModel.goodsNumber)),
                                StringHelp.formatPrintMoneyFen(detailModel.totalTaxAmount),
                                StringHelp.formatPrintMoneyFen(isOrigan ? detailModel.totalOriginalPrice : detailModel.totalGoodsPrice),
                                showTax);
                        // The ticket config decides whether item rows print as bitmaps or as plain
                        // column text.
                        if (SSAppConfig.getTicketConfig().isPrintGoodsNameBitmap()) {
                            addColumnBitmapBean(field, values, lineBean, printBean);
                        } else {
                            addColumnValue(field, values, lineBean, printBean);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the header from the field's shown children in order. A hidden salesTaxAmt child is
     * skipped when showTax is false. The unitAmt slot can widen to two columns, a tax title and
     * then an amount title, when showTax is true and the template has no salesTaxAmt field.
     * Example: shown children salesName, salesNum and unitAmt, with showTax true and no tax field,
     * give four columns.
     */
    private ColumnLineBean getSalesColumnTitle(PrintField printField, boolean showTax) {
        List<String> tableCulum = new ArrayList<>();
        PrintField taxPrintField = template.getField(FieldKey.salesTaxAmt);
        boolean isExistsTaxField = taxPrintField != null;
        for (PrintField subPrintField : printField.childList) {
            if (subPrintField.show) {
                if (subPrintField.fieldId == FieldKey.salesTaxAmt && !showTax) {
                } else if (subPrintField.fieldId == FieldKey.unitAmt) {
                    if (showTax && !isExistsTaxField) {
                        tableCulum.add(I18nUtils.getString(R.string.shui_e));
                    }
                    // There are four possible amount titles, picked by isOrigan and
                    // SettingConst.isChangeLanguage. This choice must stay consistent with the
                    // amount that printGoodsDetail passes in.
                    String title = isOrigan ? I18nUtils.getString(SettingConst.isChangeLanguage ? R.string.han_shui_jin_e : R.string.yuan_dan_jin_e)
                            : I18nUtils.getString(SettingConst.isChangeLanguage ? R.string.shi_shou_jin_e_han_mo_ling : R.string.shi_shou_jin_e);
                    tableCulum.add(title);
                } else {
                    tableCulum.add(subPrintField.title);
                }
            }
        }
        String[] columns = tableCulum.toArray(new String[0]);
        // Column widths and alignments come from the template by column count, falling back to
        // getDefaultColumnAligns. Adding or removing a column therefore changes every width.
        int[] columnPers = template.getColumnPerByCount(columns.length);
        TicketAlign[] aligns = template.getColumnAlignByCount(columns.length, getDefaultColumnAligns(columns.length));
        ColumnLineBean lineBean = new ColumnLineBean(columns, aligns, columnPers);
        lineBean.textEmphasized = printField.isBold;
        return lineBean;
    }

    /**
     * Mirrors the filtering in getSalesColumnTitle, including the extra tax value before the
     * amount in the unitAmt slot, so that each row lines up with its header. Only the salesName,
     * salesNum, salesTaxAmt and unitAmt ids produce a value here. Any change to one method's
     * column rules must be made in the other as well.
     */
    private String[] getSalesColumnValues(PrintField printField, String goodsName, String goodsNum, String taxAmout, String totalAmount, boolean showTax) {
        List<String> tableValues = new ArrayList<>();
        PrintField taxPrintField = template.getField(FieldKey.salesTaxAmt);
        boolean isExistsTaxField = taxPrintField != null;
        for (PrintField subPrintField : printField.childList) {
            if (subPrintField.show) {
                if (subPrintField.fieldId == FieldKey.salesTaxAmt && !showTax) {
                } else {
                    switch (subPrintField.fieldId) {
                        case salesName:
                            tableValues.add(goodsName);
                            break;
                        case salesNum:
                            tableValues.add(goodsNum);
                            break;
                        case salesTaxAmt:
                            tableValues.add(taxAmout);
                            break;
                        case unitAmt:
                            if (showTax && !isExistsTaxField) {
                                tableValues.add(taxAmout);
                            }
                            tableValues.add(totalAmount);
                            break;
                    }
                }
            }
        }
        return tableValues.toArray(new String[0]);
    }
}
