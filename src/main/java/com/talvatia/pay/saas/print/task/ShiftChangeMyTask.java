/*
 * Builds a shift-change or end-of-day ticket from one cashier shift statistics model and sends it
 * to the printers. work walks the visible fields of the report's template in order and appends
 * each field's lines to one TicketPrintBean. Amounts are printed through StringHelp's fen
 * formatters, and tax and discount totals are computed once before the walk and reused by several
 * fields. A field that yields no content has its decoration lines removed again. dispatch then
 * sends copies to any configured cloud shift printers and, in every case, the original to the
 * local ticket task.
 */
package com.talvatia.pay.saas.print.task;

import android.text.TextUtils;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CashInventoryDetailModel;
import com.talvatia.pay.saas.model.CashInventoryRecordModel;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.OrderExtraPayModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.SalesGoodsSpacModel;
import com.talvatia.pay.saas.model.ShiftItemDataModel;
import com.talvatia.pay.saas.model.ShiftTaxInfoModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.PrintHelps;
import com.talvatia.pay.saas.utils.StringHelp;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Print task for one shift report; each instance is built for a single model and report type, and
 * work reads the fields set in the constructor.
 */
public class ShiftChangeMyTask extends PrintQueueTask {

    /**
     * Source of every printed figure; work returns without printing when it is null.
     */
    private final CashierShiftStatisticsModel shiftModel;
    /**
     * When true, dispatch also sends the ticket to the cloud shift printers held by DataManager.
     */
    private final boolean isCloud;
    /**
     * Chooses the label for the staticWeidu field: the local-device transaction string when true,
     * the store transaction string otherwise.
     */
    private final boolean isLocalInfo;
    /**
     * When true, the imprest, proxy receipt and withdrawal figures come from the shift's last cash
     * inventory record instead of the shift totals, with 0 used when that record is absent.
     */
    private final boolean printCashInventory;
    /**
     * Chooses the template type and, unless DEFAULT, the ticket title.
     */
    private final ReportType reportType;
    /**
     * Two-column width split for label/value lines; work replaces this default with the template's
     * own split before any line is added.
     */
    private int[] doubleWeight = {60, 40};

    /**
     * Uses ReportType.DEFAULT, so the template is type "09" and the ticket title is left as the
     * base task sets it.
     */
    public ShiftChangeMyTask(CashierShiftStatisticsModel shiftModel, boolean isLocalInfo, boolean isCloud, boolean printCashInventory) {
        this(shiftModel, isLocalInfo, isCloud, printCashInventory, ReportType.DEFAULT);
    }

    public ShiftChangeMyTask(CashierShiftStatisticsModel shiftModel, boolean isLocalInfo, boolean isCloud, boolean printCashInventory, ReportType reportType) {
        this.shiftModel = shiftModel;
        this.isLocalInfo = isLocalInfo;
        this.isCloud = isCloud;
        this.printCashInventory = printCashInventory;
        this.reportType = reportType;
    }

    /**
     * Pairs each report kind with the template type it loads and a title string resource;
     * SHIFT_REPORT and DEFAULT share a template and differ only in the title.
     */
    public enum ReportType {
        /**
         * A title resource of 0 means work does not overwrite invoiceName.
         */
        DEFAULT("09", 0),
        SHIFT_REPORT("09", R.string.my_print_shift_report),
        END_OF_DAY("213", R.string.my_print_end_of_day);

        private final String templateType;
        private final int titleResId;

        ReportType(String templateType, int titleResId) {
            this.templateType = templateType;
            this.titleResId = titleResId;
        }

        public String getTemplateType() {
            return templateType;
        }
    }

    @Override
    public void work() {
        // A null model ends the task before any template is loaded, so nothing is printed.
        if (shiftModel == null) {
            return;
        }
        // Any exception while fetching or copying the template is logged and ends the task without
        // printing.
        try {
            template = PrintTemplateManager.getTemplast().getTemplate(reportType.getTemplateType()).copyTemplate();
        } catch (Exception e) {
            printLog("交接班模板加载失败：" + e);
            return;
        }
        if (template == null) {
            return;
        }
        // Only SHIFT_REPORT and END_OF_DAY carry a title resource here.
        if (reportType.titleResId != 0) {
            invoiceName = getString(reportType.titleResId);
        }
        TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(1);
        bean.setPrintType(reportType.getTemplateType());
        // Must run before the field loop, because addDoubleColum and addAmount pass doubleWeight
        // to every label/value line.
        doubleWeight = template.getColumnPerByCount(2);

        // Only the first element of the pair from getShiftDiscountAmt is used; it feeds the
        // goodsBeforeDiscountAmt and discountTotalAmt fields.
        double totalShortFeeAmt = PrintUtils.getShiftDiscountAmt(shiftModel).first;//打印的折扣合计
        // Tax totals are in fen: type "01" entries go to primaryTaxTotal and every other type to
        // otherTaxTotal, while positive free-tax amounts are summed only for type "01". Example:
        // entries ("01", 120, free 30) and ("02", 50) give primary 120, other 50, free 30.
        long primaryTaxTotal = 0;
        long otherTaxTotal = 0;
        long freeTaxTotal = 0;
        if (shiftModel.taxInfoList != null) {
            for (ShiftTaxInfoModel taxInfo : shiftModel.taxInfoList) {
                if (taxInfo == null) {
                    continue;
                }
                if ("01".equals(taxInfo.getTaxType())) {
                    primaryTaxTotal += taxInfo.getTotalTaxAmount();
                    if (taxInfo.getFreeTaxAmount() > 0) {
                        freeTaxTotal += taxInfo.getFreeTaxAmount();
                    }
                } else {
                    otherTaxTotal += taxInfo.getTotalTaxAmount();
                }
            }
        }
        //外语模式下叠加退款金额与免税金额
        double totalSSAmt;
        // With the language switch on, the unit-amount figure also adds refunds and the type "01"
        // free-tax total; for example 10000 + 500 + 30 prints 10530 fen.
        if (SettingConst.isChangeLanguage) {
            totalSSAmt = shiftModel.totalOrderDisAmt + shiftModel.refundAmt + freeTaxTotal;
        } else {
            totalSSAmt = shiftModel.totalOrderDisAmt;
        }
        if (shiftModel.shiftGoodsSpecData != null && shiftModel.shiftGoodsSpecData.specDataList != null) {
            for (SalesGoodsSpacModel d : shiftModel.shiftGoodsSpecData.specDataList) {
                if (d == null) {
                    continue;
                }
                double goodsNumber = d.backGoodsNumber;
                long goodsPrice = d.backGoodsPrice;
            }
        }
        // Null when inventory printing is off, which also makes the shortOver field fall back to
        // the shift-model formula.
        CashInventoryRecordModel inventoryRecord = printCashInventory ? shiftModel.lastCashInventory : null;

        //添加模板中的内容（解析）
        for (PrintField pf : template.getNewTemplateFields()) {
            // Skips fields without an id, hidden fields, fields whose text size is HIDE, cash
            // reconciliation fields on an end-of-day report, and fields isBasePrint reports as
            // handled; && binds tighter here, so the END_OF_DAY test applies only together with
            // isCashReconciliationField.
            if (pf.fieldId == null || !pf.show || pf.printTextSize == TicketTextSize.HIDE
                    || reportType == ReportType.END_OF_DAY && isCashReconciliationField(pf.fieldId)
                    || isBasePrint(pf, bean)) {
                continue;
            }
            // Remembers where this field's block starts so the lines addBeanBefour adds can be
            // removed again if the field adds no content.
            int blockStartIndex = bean.getLineList().size();
            addBeanBefour(pf, bean);
            // Drops empty column lines that addBeanBefour may have added, before contentStartIndex
            // is taken.
            removeEmptyColumns(bean, blockStartIndex);
            // Lines from here on are this field's content; comparing the list size with this index
            // after the switch tells whether the field printed anything.
            int contentStartIndex = bean.getLineList().size();
            switch (pf.fieldId) {
                case staticWeidu:
                    addDoubleColum(bean, pf, pf.title, getString(isLocalInfo ? R.string.ben_ji_jiao_yi : R.string.men_dian_jiao_yi));
                    break;
                case cashierId:
                    addDoubleColum(bean, pf, pf.title, LoginCtrl.getInstance().getUserModel().getCashierName());
                    break;
                case loginTime:
                    addDoubleColum(bean, pf, pf.title, shiftModel.loginTimeStr);
                    break;
                case logoutTime:
                    addDoubleColum(bean, pf, pf.title, shiftModel.logoutTimeStr);
                    break;
                case goodsBeforeSSAmt:
                    addAmount(bean, pf, shiftModel.totalAmt);
                    break;
                case goodsBeforeDiscountAmt:
                    // Prints the discount total without the wipe-zero part, then the wipe-zero
                    // amount on its own rounding line; for example 800 total with 30 rounding
                    // prints 770 and 30.
                    addAmount(bean, pf, totalShortFeeAmt - shiftModel.totalWipeZeroDiscountAmt);
                    addDoubleColum(bean, pf, getString(R.string.my_shift_rounding), StringHelp.formatPrintSymbolMoneyFen(shiftModel.totalWipeZeroDiscountAmt));
                    break;
                case goodsBeforeUnitAmt:
                    addAmount(bean, pf, totalSSAmt);
                    //交接班单退货信息
                    addDoubleColum(bean, pf, getString(R.string.tui_kuan_jin_e), StringHelp.formatPrintSymbolMoneyFen(shiftModel.refundAmt));
                    break;
                case finalTotalAmt:
                    // The excluded surcharge line appears only when that amount is positive; the
                    // net line that follows is totalAmt minus all tax. For example 10000 total
                    // with 120 and 50 tax prints 9830.
                    if (shiftModel.totalExcludeSalesAmt > 0) {
                        addDoubleColum(bean, pf, getString(R.string.fu_jia_fei_bu_ji_ru), StringHelp.formatPrintSymbolMoneyFen(shiftModel.totalExcludeSalesAmt));
                    }
                    addAmount(bean, pf, shiftModel.totalAmt - primaryTaxTotal - otherTaxTotal);
                    break;
                case taxFee:
                    addAmount(bean, pf, primaryTaxTotal + otherTaxTotal);
                    break;
                case discountName:
                    // Prints an optional column header and one row per non-null discount item; an
                    // empty or null list prints nothing, so the block is removed after the switch.
                    if (shiftModel.shiftItemDataList != null && !shiftModel.shiftItemDataList.isEmpty()) {
                        ColumnLineBean titleBean = getColumnTitle(pf);
                        if (pf.showColumnTitle && titleBean.texts != null && titleBean.texts.length > 0) {
                            bean.addLineBean(titleBean);
                        }
                        if (shiftModel.shiftItemDataList != null) {
                            for (ShiftItemDataModel d : shiftModel.shiftItemDataList) {
                                if (d == null) continue;
                                bean.addLineBean(getDiscountRow(pf, pf, PrintUtils.handleSpecialName(d.startTitle), d.endTitle));
                            }
                        }
                    }
                    break;
                case discountTotalAmt:
                    // When the discountName field is visible and has column titles, the total is
                    // laid out with that field's columns so it lines up under the discount rows;
                    // otherwise it prints as a plain label/value line.
                    PrintField childField = template.getField(FieldKey.discountName);
                    if (childField != null && childField.show && !childField.columTitleList().isEmpty()) {
                        ColumnLineBean totalBean = getDiscountRow(childField, pf, pf.title, StringHelp.formatPrintMoneyFen(totalShortFeeAmt));
                        totalBean.textEmphasized = true;
                        bean.addLineBean(totalBean);
                    } else {
                        addAmount(bean, pf, totalShortFeeAmt);
                    }
                    break;
                case memberPayInfo:
                    addAmount(bean, pf, shiftModel.yfkAmt);
                    //充值金额
                    addDoubleColum(bean, pf, getString(R.string.my_shift_member_recharge), StringHelp.formatPrintSymbolMoneyFen(shiftModel.rechargeTotalAmt));
                    break;
                case orderStatistics:
                    String[] orderTexts = new String[]{
                            getString(R.string.my_shift_order_statistics),
                            getString(R.string.my_shift_qty),
                            getString(R.string.my_shift_amount)};
                    // Fixed three-column layout, 50/25/25, with the header row passed to
                    // addColumnValue as the layout for each statistic row.
                    int[] hc = new int[]{50, 25, 25};
                    TicketAlign[] vc = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
                    ColumnLineBean columnLineBean = new ColumnLineBean(pf.printTextSize, orderTexts, vc, hc);
                    bean.addLineBean(columnLineBean);
                    addColumnValue(pf, new String[]{
                            getString(R.string.my_shift_total_receipts),
                            String.valueOf(shiftModel.totalCount),
                            StringHelp.formatPrintSymbolMoneyFen(shiftModel.totalAmt)}, columnLineBean, bean);
                    // Integer division in fen truncates: 1000 over 3 receipts gives 333; zero
                    // receipts give 0 instead of dividing by zero.
                    long avgC = shiftModel.totalCount > 0 ? shiftModel.totalAmt / shiftModel.totalCount : 0;
                    addColumnValue(pf, new String[]{getString(R.string.my_shift_average_order_value), String.valueOf(shiftModel.totalCount), StringHelp.formatPrintSymbolMoneyFen(avgC)}, columnLineBean, bean);
                    addColumnValue(pf, new String[]{getString(R.string.my_shift_average_per_customer), String.valueOf(shiftModel.totalGuestsCount), StringHelp.formatPrintSymbolMoneyFen(shiftModel.avgGuestsAmt)}, columnLineBean, bean);
                    addColumnValue(pf, new String[]{getString(R.string.refund), String.valueOf(shiftModel.refundCount), StringHelp.formatPrintSymbolMoneyFen(shiftModel.refundAmt)}, columnLineBean, bean);
                    addColumnValue(pf, new String[]{getString(R.string.my_shift_reservation), String.valueOf(shiftModel.reserveCount), StringHelp.formatPrintSymbolMoneyFen(shiftModel.reservePayAmt)}, columnLineBean, bean);
                    break;
                case salePayType:
                    appendPaymentSummary(bean, pf);
                    break;
                case typeName:
                    appendGroupSales(bean, pf);
                    break;
                case taxStatistics:
                    // Header, one row per non-null tax entry, then a total row whose count and
                    // amount are summed over the same entries; the final true argument is the same
                    // constructor slot getDiscountRow fills from isBold.
                    if (shiftModel.taxInfoList != null && !shiftModel.taxInfoList.isEmpty()) {
                        //税类、数量、金额
                        String[] texts = new String[]{
                                getString(R.string.my_shift_tax_details),
                                getString(R.string.my_shift_qty),
                                getString(R.string.my_shift_amount)};
                        int[] weights = new int[]{50, 25, 25};
                        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
                        bean.addLineBean(new ColumnLineBean(pf.printTextSize, texts, aligns, weights));
                        long totalCount = 0;
                        long totalAmount = 0;
                        for (ShiftTaxInfoModel taxInfo : shiftModel.taxInfoList) {
                            if (taxInfo == null) {
                                continue;
                            }
                            bean.addLineBean(new ColumnLineBean(pf.printTextSize, new String[]{
                                    TextUtils.isEmpty(taxInfo.getTaxTypeName()) ? "" : taxInfo.getTaxTypeName(),
                                    String.valueOf(taxInfo.getTaxCount()),
                                    StringHelp.formatPrintSymbolMoneyFen(taxInfo.getTotalTaxAmount())
                            }, aligns, weights));
                            totalCount += taxInfo.getTaxCount();
                            totalAmount += taxInfo.getTotalTaxAmount();
                        }
                        bean.addLineBean(new ColumnLineBean(pf.printTextSize, new String[]{
                                getString(R.string.stock_total_c),
                                String.valueOf(totalCount),
                                StringHelp.formatPrintSymbolMoneyFen(totalAmount)
                        }, aligns, weights, true));
                    }
                    break;
                case tipsAmt:
                    addAmount(bean, pf, shiftModel.totalServiceTipAmt);
                    break;
                case imprestAmt:
                    // The imprest line is printed only when the general config's petty cash mark
                    // is on; otherwise the block is removed as empty.
                    if (!SSAppConfig.getGeneralConfig().isPrettyCashMark()) break;
                    long shiftImprestAmount = shiftModel.imprestAmt;
                    if (printCashInventory) {
                        shiftImprestAmount = inventoryRecord == null ? 0 : amountOrZero(inventoryRecord.getInitImprestAmt());
                    }
                    addAmount(bean, pf, shiftImprestAmount);
                    break;
                // Cash line is cash plus member cash; the proxy receipt line follows only when its
                // amount is positive.
                case cashAmt:
                    //现金+会员卡扣款
                    addAmount(bean, pf, shiftModel.cashAmt + shiftModel.memberCashAmt);
                    //代收记账
                    long proxyReceiptAmount = printCashInventory
                            ? inventoryRecord == null ? 0 : amountOrZero(inventoryRecord.getProxyReceiptAmt())
                            : shiftModel.proxyReceiptAmt;
                    if (proxyReceiptAmount > 0) {
                        addDoubleColum(bean, pf, getString(R.string.dai_shou_ji_zhang), StringHelp.formatPrintSymbolMoneyFen(proxyReceiptAmount));
                    }
                    break;
                case withdrawalAmt:
                    // Printed as an absolute value, so a stored -300 prints as 300.
                    long withdrawAmount = printCashInventory
                            ? inventoryRecord == null ? 0 : amountOrZero(inventoryRecord.getCashExpenseAmt())
                            : amountOrZero(shiftModel.totalWithdrawAmt);
                    addAmount(bean, pf, Math.abs(withdrawAmount));
                    break;
                case payableCashAmt:
                    addAmount(bean, pf, shiftModel.payCashAmt);
                    break;
                case shortOver:
                    // Printed only for a user holding this permission code; without it the field
                    // is empty and its block is removed.
                    if (AppPermissionHelps.actionCheckPermission("501142")) {
                        // With an inventory record the result is actual minus theory total.
                        // Without one it is cash in drawer minus expected cash, where expected =
                        // cash total (or cashAmt when the total is not positive) + imprest −
                        // |withdrawals|; for example 5000 − (4000 + 1000 − 300) = 300.
                        double shortOverAmount = inventoryRecord != null
                                ? amountOrZero(inventoryRecord.getActualTotalAmt()) - amountOrZero(inventoryRecord.getTheoryTotalAmt())
                                : shiftModel.cashInDrawerAmt - (
                                        (shiftModel.cashTotalAmt > 0 ? shiftModel.cashTotalAmt : shiftModel.cashAmt)
                                                + shiftModel.imprestAmt
                                                - Math.abs(amountOrZero(shiftModel.totalWithdrawAmt)));
                        addAmount(bean, pf, shortOverAmount);
                    }
                    break;
                case cashierSign:
                    // A signature line with the field title followed by a blank underline to write
                    // on.
                    bean.addLineBean(getSimpleLineBean(pf, TicketAlign.LEFT, pf.title + ": ____________________________"));
                    break;
                case printCashInventory:
                    // Only the counted total is printed here; the per-denomination rows belong to
                    // printCashInventoryDetail.
                    if (inventoryRecord != null) {
                        addDoubleColum(bean, pf, getString(R.string.cash_inventory_print_actual_total),
                                StringHelp.formatPrintSymbolMoneyFen(amountOrZero(inventoryRecord.getActualTotalAmt())));
                    }
                    break;
                case printCashInventoryDetail:
                    appendCashInventoryDetails(bean, pf, inventoryRecord);
                    break;
                default:
                    break;
            }
            // If the field added nothing, or only empty column lines, its leading decoration lines
            // are cleared and addBeanAfter is skipped, so hidden-by-data fields leave no gaps.
            removeEmptyColumns(bean, contentStartIndex);
            if (bean.getLineList().size() == contentStartIndex) {
                bean.getLineList().subList(blockStartIndex, contentStartIndex).clear();
                continue;
            }
            addBeanAfter(pf, bean);
        }
        // Runs once, after all fields, so cloud copies and the local ticket carry the same lines.
        dispatch(bean);
    }

    /**
     * Walks backwards from the end so removing a line does not shift the indices still to be
     * checked; non-column lines are left in place.
     */
    private void removeEmptyColumns(TicketPrintBean bean, int startIndex) {
        for (int i = bean.getLineList().size() - 1; i >= startIndex; i--) {
            if (!(bean.getLineList().get(i) instanceof ColumnLineBean)) {
                continue;
            }
            ColumnLineBean columnLineBean = (ColumnLineBean) bean.getLineList().get(i);
            if (columnLineBean.texts == null || columnLineBean.texts.length == 0) {
                bean.getLineList().remove(i);
            }
        }
    }

    /**
     * Fields that work leaves out of END_OF_DAY reports: imprest, cash, withdrawal, payable cash,
     * short/over, cashier signature and both cash inventory fields.
     */
    private boolean isCashReconciliationField(FieldKey fieldId) {
        switch (fieldId) {
            case imprestAmt:
            case cashAmt:
            case withdrawalAmt:
            case payableCashAmt:
            case shortOver:
            case cashierSign:
            case printCashInventory:
            case printCashInventoryDetail:
                return true;
            default:
                return false;
        }
    }

    /**
     * Prints nothing when the record or its detail list is null; the header row is added lazily
     * before the first counted denomination, so a list with no positive quantities prints no
     * header.
     */
    private void appendCashInventoryDetails(TicketPrintBean bean, PrintField pf, CashInventoryRecordModel inventoryRecord) {
        if (inventoryRecord == null || inventoryRecord.getDetailList() == null) {
            return;
        }
        // Denomination, quantity and subtotal columns in a 40/20/40 split.
        int[] weights = new int[]{40, 20, 40};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT, TicketAlign.RIGHT};
        boolean hasDetail = false;
        for (CashInventoryDetailModel detail : inventoryRecord.getDetailList()) {
            // Entries with a null or non-positive quantity are skipped.
            if (detail == null || detail.getQuantity() == null || detail.getQuantity() <= 0) {
                continue;
            }
            if (!hasDetail) {
                bean.addLineBean(new ColumnLineBean(pf.printTextSize, new String[]{
                        getString(R.string.cash_inventory_print_denomination),
                        getString(R.string.cash_inventory_print_quantity),
                        getString(R.string.cash_inventory_print_subtotal)
                }, aligns, weights));
                hasDetail = true;
            }
            // A missing face value counts as zero, giving a zero subtotal rather than an
            // exception.
            BigDecimal denomination = detail.getDenominationValue() == null
                    ? BigDecimal.ZERO : detail.getDenominationValue();
            // Denomination type 2 is labelled as a coin; null or any other type is labelled as a
            // banknote.
            String denominationType = getString(detail.getDenominationType() != null
                    && detail.getDenominationType() == 2
                    ? R.string.cash_denomination_coin : R.string.cash_denomination_banknote);
            String unit = TextUtils.isEmpty(detail.getDenominationUnit()) ? "" : detail.getDenominationUnit();
            // The subtotal is face value times quantity moved two places right into fen; for
            // example 0.50 × 4 = 2.00 becomes 200.
            bean.addLineBean(new ColumnLineBean(pf.printTextSize, new String[]{
                    formatDenomination(denomination, unit) + " " + denominationType,
                    String.valueOf(detail.getQuantity()),
                    StringHelp.formatPrintSymbolMoneyFen(denomination.multiply(BigDecimal.valueOf(detail.getQuantity()))
                            .movePointRight(2).doubleValue())
            }, aligns, weights));
        }
    }

    /**
     * Drops trailing zeros and prints without exponent, so 0.50 becomes "0.5" and 100.00 becomes
     * "100" rather than "1E+2"; the unit follows the value when the user's currency position is
     * "1" and precedes it otherwise.
     */
    private String formatDenomination(BigDecimal denominationValue, String unit) {
        String value = denominationValue.stripTrailingZeros().toPlainString();
        if (TextUtils.isEmpty(unit)) {
            return value;
        }
        String currencyPosition = LoginCtrl.getInstance().getUserModel().getCurrencyPosition();
        if ("1".equals(currencyPosition)) {
            return value + " " + unit;
        }
        return unit + " " + value;
    }

    /**
     * Groups sold items by one chosen product type, prints a header, a subtotal row per group with
     * its items indented below, then a grand total.
     */
    private void appendGroupSales(TicketPrintBean bean, PrintField pf) {
        if (shiftModel.shiftGoodsSpecData == null || shiftModel.shiftGoodsSpecData.specDataList == null) {
            return;
        }
        // LinkedHashMap keeps groups in the order their first item appears in the spec list.
        Map<Long, List<SalesGoodsSpacModel>> groups = new LinkedHashMap<>();
        Map<Long, String> groupNames = new HashMap<>();
        for (SalesGoodsSpacModel d : shiftModel.shiftGoodsSpecData.specDataList) {
            // Statistic rows and the surcharge detail types in ProductConst are not counted as
            // group sales.
            if (d == null || d.isStatis || ProductConst.ALL_PRODUCT_GOODS_SURCHARGE.contains(d.detailType)) {
                continue;
            }
            List<ProductTypeModel> productTypeList = d.productTypeModels;
            if ((productTypeList == null || productTypeList.isEmpty())) {
                // When the item carries no product types they are looked up by goods id; a
                // non-numeric id is logged and the item falls into the ungrouped bucket.
                try {
                    productTypeList = SqliteProductManager.getInstance().findProductTypesWithGoods(Long.parseLong(d.goodsId));
                } catch (NumberFormatException e) {
                    printLog("商品分组查询跳过非数字商品ID：" + d.goodsId);
                }
            }
            ProductTypeModel groupType = null;
            if (productTypeList != null) {
                for (ProductTypeModel type : productTypeList) {
                    if (type == null) {
                        continue;
                    }
                    // The chosen type prefers one with a positive pid, then the lower sort, then
                    // the lower type id. Example: a top-level type (pid 0, sort 1) loses to a
                    // child type (pid 5, sort 9); two child types with sorts 3 and 2 keep the sort
                    // 2 one.
                    if (groupType == null
                            || (type.getPid() > 0 && groupType.getPid() <= 0)
                            || (type.getPid() > 0) == (groupType.getPid() > 0)
                            && (type.getSort() < groupType.getSort()
                            || (type.getSort() == groupType.getSort() && type.getTypeId() < groupType.getTypeId()))) {
                        groupType = type;
                    }
                }
            }
            // Items with no usable type share the Long.MIN_VALUE key and are printed under the
            // ungrouped label.
            long groupKey = groupType == null ? Long.MIN_VALUE : groupType.getTypeId();
            if (!groups.containsKey(groupKey)) {
                groups.put(groupKey, new ArrayList<>());
            }
            groups.get(groupKey).add(d);
            groupNames.put(groupKey, groupType == null ? getString(R.string.print_ungrouped_product) : groupType.getTypeName());
        }
        if (groups.isEmpty()) {
            return;
        }
        int[] weights = new int[]{40, 15, 20, 25};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT, TicketAlign.RIGHT, TicketAlign.RIGHT};
        // The column header is optional; group, item and total rows are printed either way.
        if (pf.showColumnTitle) {
            bean.addLineBean(new ColumnLineBean(pf.printTextSize, new String[]{
                    getString(R.string.fen_zu_ming_cheng),
                    getString(R.string.count),
                    getString(R.string.my_shift_unit_price),
                    getString(R.string.my_shift_total_amount)
            }, aligns, weights));
        }
        double totalCount = 0;
        double totalAmount = 0;
        for (Map.Entry<Long, List<SalesGoodsSpacModel>> entry : groups.entrySet()) {
            double groupCount = 0;
            double groupAmount = 0;
            for (SalesGoodsSpacModel d : entry.getValue()) {
                // Group count and amount are accumulated over the group's items; the group row
                // leaves the unit price cell blank.
                groupCount = StringHelp.getDoubleNum(groupCount, d.goodsNumber);
                groupAmount += d.totalGoodsPrice;
            }
            bean.addLineBean(new ColumnLineBean(pf.printTextSize, new String[]{
                    groupNames.get(entry.getKey()),
                    StringHelp.formatDoubleCount(groupCount),
                    "",
                    StringHelp.formatPrintSymbolMoneyFen(groupAmount)
            }, aligns, weights, true));
            for (SalesGoodsSpacModel d : entry.getValue()) {
                String spec = d.getSpecDescList();
                String goodsName = (d.goodsName == null ? "" : d.goodsName)
                        + (TextUtils.isEmpty(spec) ? "" : " (" + spec + ")");
                // Item names carry their spec list in parentheses; the unit price is total over
                // quantity and is left blank when the quantity is 0 so no division by zero is
                // printed.
                bean.addLineBean(new ColumnLineBean(pf.printTextSize, new String[]{
                        "  " + PrintUtils.handleSpecialName(goodsName),
                        StringHelp.formatDoubleCount(d.goodsNumber),
                        d.goodsNumber == 0 ? "" : StringHelp.formatPrintSymbolMoneyFen(d.totalGoodsPrice / d.goodsNumber),
                        StringHelp.formatPrintSymbolMoneyFen(d.totalGoodsPrice)
                }, aligns, weights));
                totalCount = StringHelp.getDoubleNum(totalCount, d.goodsNumber);
                totalAmount += d.totalGoodsPrice;
            }
        }
        // The grand total reuses the counts gathered in the item loop, so it covers every grouped
        // item.
        bean.addLineBean(new ColumnLineBean(pf.printTextSize, new String[]{
                getString(R.string.stock_total_c),
                StringHelp.formatDoubleCount(totalCount),
                "",
                StringHelp.formatPrintSymbolMoneyFen(totalAmount)
        }, aligns, weights, true));
    }

    /**
     * Builds one row with titlePf's column layout and valuePf's size, bold and red settings; cells
     * are filled in titlePf's child order, and only visible, titled discountName and discountAmt
     * children produce cells.
     */
    private ColumnLineBean getDiscountRow(PrintField titlePf, PrintField valuePf, String name, String amount) {
        ColumnLineBean titleBean = getColumnTitle(titlePf);
        List<String> texts = new ArrayList<>();
        for (PrintField pf : titlePf.childList) {
            if (!pf.show || TextUtils.isEmpty(pf.title)) {
                continue;
            }
            if (pf.fieldId == FieldKey.discountName) {
                texts.add(name == null ? "" : name);
            } else if (pf.fieldId == FieldKey.discountAmt) {
                texts.add(amount == null ? "" : amount);
            }
        }
        // Alignments, widths and the by-widths flag come from the column title so the row lines up
        // under that header.
        ColumnLineBean bean = new ColumnLineBean(valuePf.printTextSize, texts.toArray(new String[0]),
                titleBean.aligns, titleBean.widths, valuePf.isBold);
        bean.isRedPrint = valuePf.isRedPrint;
        bean.isByWidthsPrintLine = titleBean.isByWidthsPrintLine;
        return bean;
    }

    /**
     * Needs a non-empty column title from the field; without one the whole summary is skipped and
     * the block is removed as empty.
     */
    private void appendPaymentSummary(TicketPrintBean bean, PrintField pf) {
        ColumnLineBean titleBean = getColumnTitle(pf);
        if (titleBean.texts == null || titleBean.texts.length == 0) {
            return;
        }
        if (pf.showColumnTitle) {
            bean.addLineBean(titleBean);
        }
        // Talvatia payments are listed before extra payments, and the total covers both lists.
        List<OrderExtraPayModel> payList = new ArrayList<>();
        // Either list may be null; both are merged into one list so the total row covers every
        // payment.
        if (shiftModel.orderTalvatiaPayList != null) {
            payList.addAll(shiftModel.orderTalvatiaPayList);
        }
        if (shiftModel.orderExtraPayList != null) {
            payList.addAll(shiftModel.orderExtraPayList);
        }
        long totalCount = 0;
        long totalAmount = 0;
        for (OrderExtraPayModel pay : payList) {
            if (pay == null) {
                continue;
            }
            String payName = TextUtils.isEmpty(pay.payName) ? "" : pay.payName.trim();
            // Appends a half-width colon to non-empty names that do not already end in a half- or
            // full-width colon: "Cash" becomes "Cash:", while "Card：" is kept.
            if (!TextUtils.isEmpty(payName) && !payName.endsWith(":") && !payName.endsWith("：")) {
                payName += ":";
            }
            bean.addLineBean(getPaymentRow(pf, titleBean, payName, pay.totalCount, pay.totalAmt));
            totalCount += pay.totalCount;
            totalAmount += pay.totalAmt;
        }
        // The total row is added even when both payment lists are empty, showing zero count and
        // zero amount.
        ColumnLineBean totalBean = getPaymentRow(pf, titleBean, getString(R.string.stock_total_c), totalCount, totalAmount);
        totalBean.textEmphasized = true;
        bean.addLineBean(totalBean);
    }

    /**
     * Cells follow the visible, titled children of the field in order: payment name for
     * salePayType, count for biCount and formatted fen amount for skAmount.
     */
    private ColumnLineBean getPaymentRow(PrintField pf, ColumnLineBean titleBean, String payName, long totalCount, long totalAmount) {
        List<String> texts = new ArrayList<>();
        for (PrintField child : pf.childList) {
            if (!child.show || TextUtils.isEmpty(child.title)) {
                continue;
            }
            switch (child.fieldId) {
                case salePayType:
                    texts.add(payName);
                    break;
                case biCount:
                    texts.add(String.valueOf(totalCount));
                    break;
                case skAmount:
                    texts.add(StringHelp.formatPrintSymbolMoneyFen(totalAmount));
                    break;
                default:
                    break;
            }
        }
        ColumnLineBean bean = new ColumnLineBean(pf.printTextSize, texts.toArray(new String[0]),
                titleBean.aligns, titleBean.widths, pf.isBold);
        bean.isRedPrint = pf.isRedPrint;
        bean.isByWidthsPrintLine = titleBean.isByWidthsPrintLine;
        return bean;
    }


    private void dispatch(TicketPrintBean bean) {
        // Each non-null cloud shift device gets its own copy of the ticket with that device set;
        // the cloud batch is sent only when at least one copy was made.
        if (isCloud) {
            HashMap<String, PrintDeviceModel> shiftDevices = DataManager.getInstance().getPrintCloudShiftDeviceHash();
            if (shiftDevices != null && !shiftDevices.isEmpty()) {
                List<TicketPrintBean> beanList = new ArrayList<>();
                for (PrintDeviceModel device : shiftDevices.values()) {
                    if (device == null) {
                        continue;
                    }
                    TicketPrintBean cloneBean = new TicketPrintBean();
                    cloneBean.copy(bean);
                    cloneBean.setPrintDevice(device);
                    beanList.add(cloneBean);
                }
                if (!beanList.isEmpty()) {
                    CloudPrintTask.getInstance().printCloudImmediately(beanList);
                }
            }
        }
        //本地打印始终执行
        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }

    /**
     * Handles two fields here and returns true for both; every other field goes to the base class.
     */
    @Override
    protected boolean isIntercptor(PrintField pf, TicketPrintBean ticketPrintBean) {
        // Uses the task's printTime when it is set and the current date and time otherwise.
        if (pf.fieldId == FieldKey.printTime) {
            //打印时间
            addBeanBefour(pf, ticketPrintBean);
            addDoubleColum(ticketPrintBean, pf, pf.title, TextUtils.isEmpty(printTime) ? StringHelp.currentDateAndTime() : printTime);
            addBeanAfter(pf, ticketPrintBean);
            return true;
        }
        // Prints the registered tax number only when the user model has one, yet returns true in
        // both cases, so an empty number prints nothing for this field.
        if (pf.fieldId == FieldKey.regTaxNo) {
            String text = LoginCtrl.getInstance().getUserModel().getTaxNumber();
            if (!TextUtils.isEmpty(text)) {
                addBeanBefour(pf, ticketPrintBean);
                ticketPrintBean.addLineBean(getSimpleLineBean(pf, pf.title + ": " + LoginCtrl.getInstance().getUserModel().getTaxNumber()));
                addBeanAfter(pf, ticketPrintBean);
            }
            return true;
        }
        return super.isIntercptor(pf, ticketPrintBean);
    }

    /**
     * Null texts become empty strings before the line is built with the current doubleWeight
     * split.
     */
    private void addDoubleColum(TicketPrintBean bean, PrintField field, String left, String right) {
        bean.addLineBean(PrintHelps.getDoubleColum(field, left == null ? "" : left, right == null ? "" : right, doubleWeight));
    }

    /**
     * Prints the field's own title against the amount formatted from fen with the currency symbol.
     */
    private void addAmount(TicketPrintBean bean, PrintField field, double money) {
        addDoubleColum(bean, field, field.title, StringHelp.formatPrintSymbolMoneyFen(money));
    }

    /**
     * Maps a null boxed amount to 0 so the sums and subtractions above never unbox null.
     */
    private long amountOrZero(Long value) {
        return value == null ? 0L : value;
    }

    /**
     * Adds a centered line in normal text size.
     */
    private void addTitle(TicketPrintBean bean, String title) {
        bean.addLineBean(getSimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER, title));
    }
}
