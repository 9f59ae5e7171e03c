/*
 * Builds a shift-handover report from a CashierShiftStatisticsModel with print template "09" and
 * sends it to the ticket printer, plus any cloud shift printers when asked. work() calls
 * printJBTicket(), which first sums gift, return, tax and surcharge figures and maps pay ids to
 * third-pay codes. It then walks the template fields in order and adds lines for each field to one
 * TicketPrintBean, calling the inherited addBeanBefour and addBeanAfter hooks around each field. A
 * `continue` inside a case skips the after hook for that field. When printCashInventory is set,
 * the last cash-inventory record supplies the withdrawal, imprest and proxy-receipt amounts and
 * its own detail lines.
 */
package com.talvatia.pay.saas.print.task;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.talvatia.pay.baselibrary.util.AmtUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.SalesGoodsSpecialGroupHelper;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CashInventoryDetailModel;
import com.talvatia.pay.saas.model.CashInventoryRecordModel;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.OrderExtraPayModel;
import com.talvatia.pay.saas.model.OrderOperlnfoRsp;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.RechargeStatisRspModel;
import com.talvatia.pay.saas.model.SalesGoodsSpacModel;
import com.talvatia.pay.saas.model.SalesGoodsStatisModel;
import com.talvatia.pay.saas.model.ShiftItemDataModel;
import com.talvatia.pay.saas.model.ShiftTaxInfoModel;
import com.talvatia.pay.saas.model.SurchargeConfigModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.NullCheck;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 打印交接班报表
 */
public class ShiftChangeJbTask extends PrintQueueTask {

    /**
     * Set by every constructor. The methods in this class look up strings through getString and
     * I18nUtils rather than through this field.
     */
    Context context;

    /**
     * Source of every figure on the report; printJBTicket returns without printing when it is
     * null. Printing also changes it: taxInfoList is re-sorted,
     * shiftGoodsSpecData.productTypeModels is replaced, and spec rows get category, unit and
     * financial-group values written into them.
     */
    CashierShiftStatisticsModel logoutModel;
    /**
     * Only the statistics-dimension line reads this flag, to choose between the ben_ji_jiao_yi and
     * men_dian_jiao_yi strings.
     */
    boolean isLocalInfo;// true=本机交易汇总；false=门店交易汇总
    /**
     * Read only by the typeName goods listing. When true, a row prints only if it is flagged
     * isfinancialGroup or its name equals the print_ungrouped_product string; when false, every
     * grouped row prints.
     */
    boolean isFinance; // true=财务视角；false=员工视角
    /**
     * Asks for extra copies on the cloud shift printers held by DataManager; the four-argument
     * constructor leaves it false. If no cloud device is configured, the only effect is a log
     * line, and the local print still happens.
     */
    boolean isCloud;
    /**
     * Defaults to true. When false, the inventory record is treated as null, so its detail and
     * totals do not print, and the withdrawal, imprest and proxy-receipt lines use the shift
     * model's own amounts.
     */
    private boolean printCashInventory = true;

    /**
     * Leaves isCloud false and printCashInventory at its default of true. No argument is checked;
     * a null logoutModel only shows up when printing, which then does nothing.
     */
    public ShiftChangeJbTask(Context context, CashierShiftStatisticsModel logoutModel, boolean isLocalInfo, boolean isFinance) {
        this.context = context;
        this.logoutModel = logoutModel;
        this.isLocalInfo = isLocalInfo;
        this.isFinance = isFinance;
    }

    /**
     * Delegates to the full constructor with printCashInventory true, so inventory data is used
     * whenever the model carries a record.
     */
    public ShiftChangeJbTask(Context context, CashierShiftStatisticsModel logoutModel, boolean isLocalInfo, boolean isFinance, boolean isCloud) {
        this(context, logoutModel, isLocalInfo, isFinance, isCloud, true);
    }

    /**
     * Stores every flag exactly as given. Each of the other constructors ends up with the same set
     * of fields as this one.
     */
    public ShiftChangeJbTask(Context context, CashierShiftStatisticsModel logoutModel, boolean isLocalInfo, boolean isFinance, boolean isCloud, boolean printCashInventory) {
        this.context = context;
        this.logoutModel = logoutModel;
        this.isLocalInfo = isLocalInfo;
        this.isFinance = isFinance;
        this.isCloud = isCloud;
        this.printCashInventory = printCashInventory;
    }

    /**
     * Queue entry point: logs whether inventory details will be printed, then builds and
     * dispatches the ticket in one pass.
     */
    @Override
    public void work() {
        printLog("交接班报表打印，打印盘点信息=" + printCashInventory);
        printJBTicket();
    }


    /**
     * 打印交接班小票
     */
    public void printJBTicket() {
        // Without statistics there is nothing to lay out, so the method returns before any
        // template lookup or printer call.
        if (this.logoutModel == null) {
            return;
        }
        // Read once so that every inventory case below sees the same record. It is null when
        // inventory printing is off; it is also null when printing is on but the shift has no
        // lastCashInventory, and then the withdrawal, imprest and proxy-receipt amounts print as
        // zero.
        final CashInventoryRecordModel cashInventoryRecord = printCashInventory ? this.logoutModel.lastCashInventory : null;

        // The template is fetched by its id "09". Any exception from the manager or from
        // copyTemplate is only logged, and the null check below decides whether printing goes on.
        try {
            template = PrintTemplateManager.getTemplast().getTemplate("09").copyTemplate();
        } catch (Exception e) {
            Log.d("PrintQueueTask", "打印交接班报表: " + e);
        }
        // With no template there is no field list to walk, so nothing is printed and no printer is
        // called.
        if (template == null) {
            return;
        }
        // One bean collects every line. The cloud copies are made from it only after the field
        // loop, so each line has to be added before that point.
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(1);

        //云打印机
        HashMap<String, PrintDeviceModel> printCloudShiftDeviceHash = DataManager.getInstance().getPrintCloudShiftDeviceHash();
        // Worked out once and used again after the field loop to decide whether cloud copies are
        // sent.
        boolean hasCloudDevices = printCloudShiftDeviceHash != null && !printCloudShiftDeviceHash.isEmpty();
        // Missing cloud devices do not stop the job: the message is logged and the local print at
        // the end still runs.
        if (isCloud && !hasCloudDevices) {
            Log.d("PrintQueueTask", "没有可用的云打印机");
        }

        // 优惠金额
        double discountAmt = PrintUtils.getShiftDiscountAmt(logoutModel, LoginCtrl.getInstance().getUserModel().isZhCountry()).first;

        // Rows that the discountName field prints as two-column pairs, each a cleaned start title
        // and an end title.
        List<ShiftItemDataModel> shiftItemDataList = this.logoutModel.shiftItemDataList;

        // May be null at this point; the summing loop below checks for that before reading
        // specDataList.
        SalesGoodsStatisModel goodsSpecData = this.logoutModel.shiftGoodsSpecData;

        // 赠送金额
        long inflatedAmt = 0;
        // 赠送数量
        double inflatedCount = 0;
        // 退货金额
        long refundTotalPrice = 0;
        // 退货数量
        double refundCount = 0;
        // Sums gift and return figures over every spec row, surcharge rows included. Example:
        // freeGoodsNumber values 1 and 2.5 give inflatedCount 3.5, which the feeCount field later
        // prints as 3.
        if (goodsSpecData != null && goodsSpecData.specDataList != null) {
            for (SalesGoodsSpacModel m : goodsSpecData.specDataList) {
                inflatedCount += m.freeGoodsNumber;
                inflatedAmt += m.freeGoodsPrice;
                refundCount += m.backGoodsNumber;
                refundTotalPrice += m.backGoodsPrice;
            }
        }

        // Extra payment groups, read by salePayType and by the three coupon-detail cases near the
        // end of the switch.
        List<OrderExtraPayModel> orderExtraPayList = this.logoutModel.orderExtraPayList;
        // Maps each configured pay id to its source third-pay code so that getCouponDetailField
        // can sort extra payments. If two models share a pay id, the later one wins.
        HashMap<String, String> payThirdPayHash = new HashMap<>();
        List<PayTypeModel> payTypeList = LoginCtrl.getInstance().getUserModel().
                getPayTypeList();
        // With no pay-type list the map stays empty. Every lookup then returns null, which
        // getCouponDetailField treats as having no source and settles by payType alone.
        if (payTypeList != null) {
            for (PayTypeModel payTypeModel : payTypeList) {
                payThirdPayHash.put(payTypeModel.getPayId(), payTypeModel.getSrcThirdPay());
            }
        }

        // 内含税
        long innerTaxAmt = 0;
        // 外加税
        long outerTaxAmt = 0;
        // 免征税额 即免税商品
        double freeTaxAmt = 0;
        // 总退税金额
        long totalTaxRefundAmt = 0;
        // Example: rows (type "01", tax 300, free 50, refund 0) and (type "02", tax 200, refund
        // 20) give innerTaxAmt 300, outerTaxAmt 200, freeTaxAmt 50 and totalTaxRefundAmt 20. Any
        // type other than "01", null included, counts as outer tax.
        List<ShiftTaxInfoModel> shiftTaxInfoList = this.logoutModel.taxInfoList;
        if (shiftTaxInfoList != null && !shiftTaxInfoList.isEmpty()) {
            for (ShiftTaxInfoModel taxInfo : shiftTaxInfoList) {
                // 内含税
                if ("01".equals(taxInfo.getTaxType())) {
                    innerTaxAmt += taxInfo.getTotalTaxAmount();
                    // Free-tax amounts are only gathered from inner-tax rows, and only when
                    // positive; a zero or negative value adds nothing.
                    if (taxInfo.getFreeTaxAmount() > 0) {
                        freeTaxAmt += taxInfo.getFreeTaxAmount();
                    }
                } else {
                    outerTaxAmt += taxInfo.getTotalTaxAmount();
                }
                // 总退税
                if (taxInfo.getTotalTaxRefundAmt() > 0) {
                    totalTaxRefundAmt += taxInfo.getTotalTaxRefundAmt();
                }
            }
        }

        double orderDisFinalAmount = this.logoutModel.totalOrderDisAmt;
        // Example: with isChangeLanguage, a totalOrderDisAmt of 500, a refundAmt of 100 and a
        // freeTaxAmt of 50 give 650; without it the value stays 500. goodsBeforeUnitAmt prints
        // this value, and goodsDisAmt prints it minus outerTaxAmt.
        if (SettingConst.isChangeLanguage) {
            orderDisFinalAmount = this.logoutModel.totalOrderDisAmt + this.logoutModel.refundAmt + freeTaxAmt;
        }

        // Surcharge rows are set apart here: goodsTj subtracts their totals, typeName skips them,
        // and extraFee lists them one by one.
        List<SalesGoodsSpacModel> listModel = new ArrayList<>();
        double extraTotalPric = 0;
        double extraCount = 0;

        if (this.logoutModel.shiftGoodsSpecData.specDataList != null && this.logoutModel.shiftGoodsSpecData.specDataList.size() > 0) {
            for (int i = 0; i < this.logoutModel.shiftGoodsSpecData.specDataList.size(); i++) {
                SalesGoodsSpacModel mSalesGoodsSpacModel = this.logoutModel.shiftGoodsSpecData.specDataList.get(i);
                // Example: two surcharge rows priced 300 and 200 with one unit each give
                // extraTotalPric 500 and extraCount 2.
                if (ProductConst.ALL_PRODUCT_GOODS_SURCHARGE.contains(mSalesGoodsSpacModel.detailType)) {
                    extraTotalPric = extraTotalPric + mSalesGoodsSpacModel.totalGoodsPrice;
                    extraCount = extraCount + mSalesGoodsSpacModel.goodsNumber;
                    listModel.add(mSalesGoodsSpacModel);
                }
            }
        }

        // Fields print in template order. Each field that reaches the switch gets addBeanBefour
        // before its lines and addBeanAfter after them, unless a case ends with `continue`, which
        // skips addBeanAfter for that field.
        for (PrintField printField : template.getNewTemplateFields()) {
            // Fields that the base class handles are skipped entirely, both hooks included.
            if (isBasePrint(printField, printBean)) {
                continue;
            }
            // The three statistics-title fields are not opened here because the coupon-detail
            // cases print them, with both hooks, just above their own tables. They still reach the
            // default case and get addBeanAfter at the end of this iteration.
            if (!FieldKey.payTypeStatisticsTitle.key.equals(printField.key) && !FieldKey.mTpayTypeStatisticsTitle.key.equals(printField.key) && !FieldKey.dYpayTypeStatisticsTitle.key.equals(printField.key)) {
                addBeanBefour(printField, printBean);
            }
            // Each case adds the lines for one field. A case ends with break when the after hook
            // should run, and with continue when the field had nothing to show.
            switch (printField.fieldId) {
                case staticWeidu: { // 统计维度
                    // The dimension label is chosen from isLocalInfo; no figures are involved.
                    printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            printField.title + ": " + ((isLocalInfo ? getString(R.string.ben_ji_jiao_yi) : getString(R.string.men_dian_jiao_yi)))));
                    break;
                }
                case cashierId: { // 收银员
                    // The name comes from the current login, not from the shift statistics, so a
                    // reprint by another user shows that user.
                    printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            printField.title + ": " + LoginCtrl.getInstance().getUserModel().getCashierName()));
                    break;
                }
                case loginTime: { // 上班时间
                    // Login and logout times are printed as the ready-made strings on the model,
                    // with no formatting here.
                    printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            printField.title + ": " + this.logoutModel.loginTimeStr));
                    break;
                }
                case logoutTime: { // 下班时间
                    printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            printField.title + ": " + this.logoutModel.logoutTimeStr));
                    break;
                }
                // 营业报告
                case timeBuyAmt: { // 办卡总额
                    printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            printField.title + ": " + StringHelp.formatPrintMoneyFen(this.logoutModel.timesCardTotalAmt)));
                    break;
                }
                case vipLevelBuyAmt: { // vip升级总额
                    // Prints the amount followed by the count and the bi_1 string in parentheses.
                    printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            printField.title + ": " + StringHelp.formatPrintMoneyFen(this.logoutModel.memberLevelTotalAmt)
                                    + "(" + this.logoutModel.memberLevelTotalCount + getString(R.string.bi_1)));
                    break;
                }
                case rechargeGiftAmt: { //充值赠送总额
                    // Two columns split 45/55, with the title on the left and the formatted amount
                    // on the right.
                    printBean.addLineBean(new ColumnLineBean(printField.printTextSize,
                            new String[]{printField.title, StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.giftTotalAmt)},
                            new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT}, new int[]{45, 55}));
                    break;
                }
                case rechargeFs: { // 充值方式
                    List<RechargeStatisRspModel> rechargeStatisRspList = this.logoutModel.rechargeStatisList;
                    // With no recharge records neither the title row nor any value row is printed,
                    // but the break still lets the after hook run.
                    if (rechargeStatisRspList != null && !rechargeStatisRspList.isEmpty()) {
                        ColumnLineBean title = getColumnTitle(printField);
                        addTitleColumn(title, printField, printBean);
                        for (RechargeStatisRspModel rechargeStatisRspMode : rechargeStatisRspList) {
                            addColumnValue(printField,
                                    new String[]{
                                            rechargeStatisRspMode.getPayName() + "",
                                            rechargeStatisRspMode.getTotalCount() + "",
                                            StringHelp.formatPrintMoneyFen(rechargeStatisRspMode.getTotalAmt())
                                    }, title, printBean);
                        }
                    }
                    break;
                }
                case rechargeType: {
                    // Printed even when both totals are zero, as a title row and one value row
                    // that carries both labels.
                    ColumnLineBean title = getColumnTitle(printField);
                    addTitleColumn(title, printField, printBean);
                    addColumnValue(printField,
                            new String[]{
                                    getString(R.string.hui_yuan_chong_zhi) + ": " + StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.rechargeTotalAmt),
                                    getString(R.string.bi_shu) + ": " + this.logoutModel.rechargeTotalCount
                            }, title, printBean);
                    break;
                }
                case withdrawalAmt: { // 提币金额
                    // Example: a stored amount of either -300 or 300 prints as a minus sign
                    // followed by 300, because Math.abs drops the stored sign and the prefix adds
                    // one back.
                    long totalWithdrawAmtFen;
                    // With inventory printing off, the shift's withdrawal total is used. Otherwise
                    // the record's cash-expense amount is used, or zero with no record. Null
                    // amounts become zero through amountOrZero.
                    if (!printCashInventory) {
                        totalWithdrawAmtFen = amountOrZero(this.logoutModel.totalWithdrawAmt);
                    } else {
                        totalWithdrawAmtFen = cashInventoryRecord == null ? 0 : amountOrZero(cashInventoryRecord.getCashExpenseAmt());
                    }
                    printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            "-" + printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(Math.abs(totalWithdrawAmtFen))));
                    break;
                }
                case taxStatistics: {// 税额统计
                    // When SettingConst.isMalaysia is set, a single combined tax line prints, even
                    // when the sum is zero.
                    if (SettingConst.isMalaysia) {
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(innerTaxAmt + outerTaxAmt)));

                    } else {

                        // In the other branch, inner and outer tax lines print only when their sum
                        // is positive. Otherwise continue skips the after hook, so no empty block
                        // is left behind.
                        boolean hasTaxInfo = innerTaxAmt + outerTaxAmt > 0;
                        if (hasTaxInfo) {
                            printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                    getString(R.string.jia_nei_shui) + ": " + StringHelp.formatPrintSymbolMoneyFen(innerTaxAmt)));
                            printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                    getString(R.string.jia_wai_shui) + ": " + StringHelp.formatPrintSymbolMoneyFen(outerTaxAmt)));
                        } else {
                            continue;
                        }
                    }

                    break;
                }
                case printCashInventoryDetail: { // 盘点明细
                    // appendCashInventory also returns on a null record, so this prints nothing
                    // when the shift has no inventory.
                    if (printCashInventory) {
                        appendCashInventory(printBean, cashInventoryRecord);
                    }
                    break;
                }
                case printCashInventory: {
                    // Null whenever printCashInventory is false (see where the record is read) or
                    // the shift carries no inventory record; in both cases the section is skipped
                    // entirely.
                    if (cashInventoryRecord == null) {
                        break;
                    }
                    // The section opens with a separator line and a fixed-size heading instead of
                    // the field's own size and title.
                    printBean.addLineStr();
                    printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, getString(R.string.jp_cash_inventory)));
                    long actualTotal = amountOrZero(cashInventoryRecord.getActualTotalAmt());
                    // Example: actual 12000 and theory 12500 give a difference of -500; a null
                    // amount on either side counts as zero.
                    long difference = actualTotal - amountOrZero(cashInventoryRecord.getTheoryTotalAmt());
                    printBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                            new String[]{getString(R.string.cash_inventory_print_actual_total), StringHelp.formatPrintSymbolMoneyFen(actualTotal)},
                            new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT},
                            new int[]{55, 45}));
                    // The difference line depends on the permission check with code "501142"; the
                    // actual-total line above it prints whatever the result.
                    if (AppPermissionHelps.actionCheckPermission("501142")) {
                        printBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                                new String[]{getString(R.string.cash_inventory_print_difference), StringHelp.formatPrintSymbolMoneyFen(difference)},
                                new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT},
                                new int[]{55, 45}));
                    }
                    break;
                }
                case imprestAmt: { // 备用金
                    // Both the imprest line and the payable-cash line depend on the general
                    // config's isPrettyCashMark. When it is off, each field prints nothing but
                    // still gets its after hook.
                    if (SSAppConfig.getGeneralConfig().isPrettyCashMark()) {
                        long imprestAmt;
                        // Same rule as the withdrawal amount: the shift model's value when
                        // inventory is off, otherwise the record's initial imprest, or zero when
                        // there is no record.
                        if (!printCashInventory) {
                            imprestAmt = this.logoutModel.imprestAmt;
                        } else {
                            imprestAmt = cashInventoryRecord == null ? 0 : amountOrZero(cashInventoryRecord.getInitImprestAmt());
                        }
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                "+" + printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(imprestAmt)));
                    }
                    break;
                }
                case cashAmt: { // 现金
                    // Plain cash and member cash are added together. Example: 5000 and 1200 print
                    // as a single line of 6200 with a plus prefix.
                    printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            "+" + printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.cashAmt + this.logoutModel.memberCashAmt)));
                    long proxyReceiptAmt;
                    // Uses the same three-way choice as withdrawal and imprest: the shift value,
                    // zero for a missing record, or the record's own amount.
                    if (!printCashInventory) {
                        proxyReceiptAmt = this.logoutModel.proxyReceiptAmt;
                    } else if (cashInventoryRecord == null) {
                        proxyReceiptAmt = 0;
                    } else {
                        proxyReceiptAmt = amountOrZero(cashInventoryRecord.getProxyReceiptAmt());
                    }
                    // A proxy-receipt line appears only for a positive amount, so zero and
                    // negative amounts leave just the cash line.
                    if (proxyReceiptAmt > 0) {
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                "+" + I18nUtils.getString(R.string.dai_shou_ji_zhang) + ": " + StringHelp.formatPrintSymbolMoneyFen(proxyReceiptAmt)));
                    }
                    break;
                }
                case discountName: {
                    ColumnLineBean title = getColumnTitle(printField);
                    addTitleColumn(title, printField, printBean);
                    // The title row is printed even when the list is empty; only the value rows
                    // depend on its contents.
                    if (!shiftItemDataList.isEmpty()) {
                        for (ShiftItemDataModel shiftItemDataModel : shiftItemDataList) {
                            addColumnValue(printField,
                                    new String[]{
                                            PrintUtils.handleSpecialName(shiftItemDataModel.startTitle),
                                            shiftItemDataModel.endTitle
                                    }, title, printBean);
                        }
                    }
                    break;
                }
                case payableCashAmt: { // 应缴现金
                    if (SSAppConfig.getGeneralConfig().isPrettyCashMark()) {
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                "=" + printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.payCashAmt)));
                    }
                    break;
                }
                case salePayType: {// 销售收款明细
                    // Order of rows: the settlement total, then each settlement payment indented
                    // by two spaces, then the total of the other extra payments and their rows.
                    ColumnLineBean title = getColumnTitle(printField);
                    addTitleColumn(title, printField, printBean);
                    addColumnValue(printField,
                            new String[]{
                                    getString(R.string.jie_suan_jin_e),
                                    " ",
                                    StringHelp.formatPrintMoneyFen(this.logoutModel.totalOrderTalvatiaPayAmt)
                            }, title, printBean);
                    //非现金收款
                    List<OrderExtraPayModel> orderTalvatiaPayList = this.logoutModel.orderTalvatiaPayList;
                    // Settlement payments are listed with their name, count and amount, with no
                    // special handling by pay type.
                    if (orderTalvatiaPayList != null && orderTalvatiaPayList.size() > 0) {
                        for (OrderExtraPayModel payModel : orderTalvatiaPayList) {
                            addColumnValue(printField, new String[]{
                                    "  " + payModel.payName,
                                    payModel.totalCount + "",
                                    StringHelp.formatPrintMoneyFen(payModel.totalAmt)
                            }, title, printBean);
                        }
                    }
                    // Without extra payments the section ends after the settlement rows; the break
                    // still lets the after hook run.
                    if (orderExtraPayList == null || orderExtraPayList.isEmpty()) {
                        break;
                    }
                    addColumnValue(printField,
                            new String[]{
                                    getString(R.string.other),
                                    " ",
                                    StringHelp.formatPrintMoneyFen(this.logoutModel.totalOrderExtraPayAmt)
                            }, title, printBean);
                    // Holds the payment named by the di_yong_quan string when the couponDetail
                    // field is shown, so that it can print last, together with its sub rows.
                    OrderExtraPayModel diYongQuanPayMode = null;
                    //判断是否显示抵用券
                    PrintField couponDetail = template.getField(FieldKey.couponDetail);
                    boolean showDiYong = couponDetail != null && couponDetail.show;
                    for (OrderExtraPayModel orderExtraPayModel : orderExtraPayList) {
                        if (showDiYong && getString(R.string.di_yong_quan).equals(orderExtraPayModel.payName)) {
                            diYongQuanPayMode = orderExtraPayModel;
                            continue;
                        }
                        addColumnValue(printField, new String[]{
                                "  " + orderExtraPayModel.payName,
                                orderExtraPayModel.totalCount + "",
                                StringHelp.formatPrintMoneyFen(orderExtraPayModel.totalAmt)
                        }, title, printBean);
                        // YFK payments get extra indented lines for their main-account and
                        // gift-account amounts, each only when positive.
                        if ("YFK".equals(orderExtraPayModel.payType)) {
                            if (orderExtraPayModel.totalYfkAmt > 0) {
                                printBean.addLineBean(new SimpleLineBean(printField.printTextSize, TicketAlign.LEFT,
                                        "  " + getString(R.string.hui_yuan_ka_zhu_zhang_hu) + ": "
                                                + StringHelp.formatPrintSymbolMoneyFen(orderExtraPayModel.totalYfkAmt)));
                            }
                            if (orderExtraPayModel.totalGiftAmt > 0) {
                                printBean.addLineBean(new SimpleLineBean(printField.printTextSize, TicketAlign.LEFT,
                                        "  " + getString(R.string.hui_yuan_ka_zeng_song_zhang_hu) + ": "
                                                + StringHelp.formatPrintSymbolMoneyFen(orderExtraPayModel.totalGiftAmt)));
                            }
                        }
                    }
                    // The held-back payment prints only when it has sub rows, each with a minus
                    // prefix. Without sub rows it does not appear anywhere in this section.
                    if (diYongQuanPayMode != null && diYongQuanPayMode.otherPaySubRspDataList != null && !diYongQuanPayMode.otherPaySubRspDataList.isEmpty()) {
                        addColumnValue(printField, new String[]{
                                diYongQuanPayMode.payName,
                                diYongQuanPayMode.totalCount + "",
                                StringHelp.formatPrintMoneyFen(diYongQuanPayMode.totalAmt)
                        }, title, printBean);
                        for (OrderExtraPayModel subPayMode : diYongQuanPayMode.otherPaySubRspDataList) {
                            addColumnValue(printField, new String[]{
                                    "-" + subPayMode.payName,
                                    subPayMode.totalCount + "",
                                    StringHelp.formatPrintMoneyFen(subPayMode.totalAmt)
                            }, title, printBean);
                        }
                    }
                    break;
                }
                case noOrderYjAmt: { // 非整单押金
                    // Deposit lines print only for positive amounts and are marked with an
                    // asterisk; at zero the field is empty but the after hook still runs.
                    if (this.logoutModel.totalCashPledgeAmt > 0) {
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align, "*" +
                                printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.totalCashPledgeAmt)));
                    }
                    break;
                }
                case totalYjAmt: {//整张订单押金
                    if (this.logoutModel.allCashPledgeAmt > 0) {
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align, "*" +
                                printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.allCashPledgeAmt)));
                    }
                    break;
                }

                case amountAmt: {// 金额-金额
                    printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.accountAmt)));
                    break;
                }
                case amountCount: { // 金额-笔数
                    printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            printField.title + ": " + this.logoutModel.accountCount));
                    break;
                }
                case goodsTj: { // 商品统计
                    ColumnLineBean title = getColumnTitle(printField);
                    addTitleColumn(title, printField, printBean);
                    // Surcharges are taken out of the goods totals. Example: a totalSaleAmt of
                    // 10000 with 500 of surcharges prints 9500, and a totalNumber of 12 with 2
                    // surcharge units prints 10.
                    addColumnValue(printField,
                            new String[]{
                                    getString(R.string.shang_pin_tong_ji) + ": "
                                            + StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.shiftGoodsSpecData.totalSaleAmt - extraTotalPric),
                                    getString(R.string.dialogs_total_count) + StringHelp.formatDoubleCount(this.logoutModel.shiftGoodsSpecData.totalNumber - extraCount)
                            }, title, printBean);
                    break;
                }
                case typeName: { // 商品统计内容
                    ColumnLineBean title = getColumnTitle(printField);
                    int curDayTypeCount = 0;
                    // Replaces the category list on the spec data with a fresh query before any
                    // rows are grouped; the query arguments are fixed values.
                    this.logoutModel.shiftGoodsSpecData.productTypeModels = SqliteProductManager.getInstance().findProductTypesTwo(curDayTypeCount, "", false, false);
                    List<SalesGoodsSpacModel> specDataList = new ArrayList<>();
                    // The title row is added only when there are spec rows to list.
                    if (this.logoutModel.shiftGoodsSpecData.specDataList != null && this.logoutModel.shiftGoodsSpecData.specDataList.size() > 0) {
                        addTitleColumn(title, printField, printBean);
                        // 输出全部商品+品类
                        for (SalesGoodsSpacModel mSalesGoodsSpacModel : this.logoutModel.shiftGoodsSpecData.specDataList) {
                            // Surcharge rows are left to the extraFee field and never appear in
                            // the goods listing.
                            if (ProductConst.ALL_PRODUCT_GOODS_SURCHARGE.contains(mSalesGoodsSpacModel.detailType)) {
                                continue;
                            }
                            // Rows that SalesGoodsSpecialGroupHelper accepts go straight into the
                            // list, with no category or unit lookup.
                            if (SalesGoodsSpecialGroupHelper.apply(this.logoutModel.shiftGoodsSpecData, mSalesGoodsSpacModel)) {
                                specDataList.add(mSalesGoodsSpacModel);
                                continue;
                            }
                            // Reads every category linked to this goods id; the id must parse as a
                            // long.
                            List<ProductTypeModel> mProductTypeModels = SqliteProductManager.getInstance().findProductTypesWithGoods(Long.parseLong(mSalesGoodsSpacModel.goodsId));
                            String salesDescStr = "";
                            if (NullCheck.listNotEmpty(mProductTypeModels)) {
                                int sizes = mProductTypeModels.size();
                                List<ProductTypeModel> pidList = new ArrayList<>();
                                List<ProductTypeModel> idList = new ArrayList<>();
                                // Categories with a positive pid go to idList and the rest to
                                // pidList.
                                for (int x = 0; x < sizes; x++) {
                                    ProductTypeModel mProductTypeModel = mProductTypeModels.get(x);
                                    if (mProductTypeModel.getPid() > 0) {
                                        idList.add(mProductTypeModel);
                                    } else {
                                        pidList.add(mProductTypeModel);
                                    }
                                }
                                // The list is emptied and refilled with exactly one category: the
                                // first one with a positive pid if any exists, otherwise the root
                                // category with the lowest sort value. Example: roots with sort 3
                                // and 1 and no child categories give the one with sort 1.
                                mProductTypeModels.clear();
                                if (idList.size() > 0) {
                                    mProductTypeModels.add(idList.get(0));
                                } else {
                                    // List.sort needs API level N. On older devices, or when there
                                    // is only one root, the first root in query order is used.
                                    if (pidList.size() > 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        pidList.sort(new Comparator<ProductTypeModel>() {
                                            @Override
                                            public int compare(ProductTypeModel o1, ProductTypeModel o2) {
                                                if (o1.getSort() < o2.getSort()) //正序
                                                {
                                                    return -1;
                                                }
                                                return 0;
                                            }
                                        });
                                    }
                                    mProductTypeModels.add(pidList.get(0));
                                }
                                // Only one entry is left, so the result is that category's name
                                // with no separator.
                                for (int i = 0; i < mProductTypeModels.size(); i++) {
                                    if (i < mProductTypeModels.size() - 1) {
                                        salesDescStr = salesDescStr + mProductTypeModels.get(i).getTypeName() + "/";
                                    } else {
                                        salesDescStr = salesDescStr + mProductTypeModels.get(i).getTypeName();
                                    }
                                }
                            }
                            mSalesGoodsSpacModel.groupDescList = salesDescStr;
                            mSalesGoodsSpacModel.productTypeModels = mProductTypeModels;
                            // Default unit. It is replaced below only when the product has a
                            // non-empty main-language stock unit, and isfinancialGroup is copied
                            // only in that same branch.
                            mSalesGoodsSpacModel.stockZhUnit = getString(R.string.wu_dan_wei);
                            // If the product lookup fails, the defaults are kept and the row is
                            // still added to the list.
                            try {

                                ProductModel pm = SqliteProductManager.getInstance().findProduct(Long.parseLong(mSalesGoodsSpacModel.goodsId));
                                if (pm != null && !TextUtils.isEmpty(pm.getStockUnitMainLanguage())) {
                                    mSalesGoodsSpacModel.stockZhUnit = pm.getStockUnitMainLanguage();
                                    mSalesGoodsSpacModel.isfinancialGroup = pm.isIsfinancialGroup();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            specDataList.add(mSalesGoodsSpacModel);
                        }
                    }

                    // Grouping is left to the spec data. Rows from logoutModel.specDataList are
                    // appended after the grouped rows, but only when grouping returned something.
                    List<SalesGoodsSpacModel> printGroupDataList = this.logoutModel.shiftGoodsSpecData
                            .getPrintGroupDataList(specDataList);
                    // When grouping yields nothing, continue skips the after hook, even if the
                    // title row was already printed above.
                    if (printGroupDataList != null && printGroupDataList.size() > 0) {
                        if (this.logoutModel.specDataList != null && !this.logoutModel.specDataList.isEmpty()) {
                            printGroupDataList.addAll(this.logoutModel.specDataList);
                        }
                        for (int i = 0; i < printGroupDataList.size(); i++) {
                            SalesGoodsSpacModel mSalesGoodsSpacModel = printGroupDataList.get(i);
                            // With isFinance on, only financial-group rows and the ungrouped row
                            // are printed; otherwise every row is.
                            if (this.isFinance) {
                                if (mSalesGoodsSpacModel.isfinancialGroup || getString(R.string.print_ungrouped_product).equals(mSalesGoodsSpacModel.goodsName)) {
                                    // Columns are name, count, original total plus outside tax,
                                    // and sold total plus outside tax. Example: original 1000,
                                    // sold 900 and tax 60 print 1060 and 960.
                                    addColumnBitmapBean(printField,
                                            new String[]{
                                                    mSalesGoodsSpacModel.goodsName,
                                                    " " + StringHelp.formatDoubleCount(mSalesGoodsSpacModel.goodsNumber),
                                                    StringHelp.formatPrintMoneyFen(mSalesGoodsSpacModel.totalOriginalPrice + mSalesGoodsSpacModel.outTaxAmount),
                                                    StringHelp.formatPrintMoneyFen(mSalesGoodsSpacModel.totalGoodsPrice + mSalesGoodsSpacModel.outTaxAmount)
                                            }, title, printBean);
                                }

                            } else {
                                addColumnBitmapBean(printField,
                                        new String[]{
                                                mSalesGoodsSpacModel.goodsName,
                                                " " + StringHelp.formatDoubleCount(mSalesGoodsSpacModel.goodsNumber),
                                                StringHelp.formatPrintMoneyFen(mSalesGoodsSpacModel.totalOriginalPrice + mSalesGoodsSpacModel.outTaxAmount),
                                                StringHelp.formatPrintMoneyFen(mSalesGoodsSpacModel.totalGoodsPrice + mSalesGoodsSpacModel.outTaxAmount)
                                        }, title, printBean);
                            }
                        }
                    } else {
                        continue;
                    }
                    break;
                }
                case goodsBeforeSSAmt: { // 商品总额
                    // Goods total, then, only when tax exists, the tax breakdown. With the figures
                    // from the tax-loop example this prints a total tax of 550, minus 50 exempt,
                    // minus 20 refunded, and 480 actually paid.
                    printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.totalAmt)));
                    if ((innerTaxAmt + outerTaxAmt) > 0) {
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                getString(R.string.zong_shui_e_c) + ": " + StringHelp.formatPrintSymbolMoneyFen(innerTaxAmt + outerTaxAmt + freeTaxAmt)));
                        // The exempt line appears only for a positive free-tax amount; the refund
                        // and paid-tax lines print whenever any tax exists, even when the refund
                        // is zero.
                        if (freeTaxAmt > 0) {
                            printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                    "-" + getString(R.string.jian_mian_shui_e) + ": " + StringHelp.formatPrintSymbolMoneyFen(freeTaxAmt)));
                        }
                        //退税
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                "-" + getString(R.string.tui_shui_e) + ": " + StringHelp.formatPrintSymbolMoneyFen(totalTaxRefundAmt)));
                        //实付税费
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                "=" + getString(R.string.real_tax_fee_amt) + ": " + StringHelp.formatPrintSymbolMoneyFen(innerTaxAmt + outerTaxAmt - totalTaxRefundAmt)));
                    }
                    break;
                }

                case goodsBeforeJMAmt: { // 减免金额
                    // A reduction line prints only for a positive chargeOffDisAmt; the after hook
                    // runs either way.
                    if (this.logoutModel.chargeOffDisAmt > 0) {
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.chargeOffDisAmt)));
                    }
                    break;
                }

                case finalTotalAmt: { // 总额[营业总额]
                    // Surcharges kept out of sales get their own line when positive. The main
                    // total prints only when tax exists, and shows totalAmt net of both taxes, for
                    // example 10000 - 300 - 200 = 9500.
                    if (this.logoutModel.totalExcludeSalesAmt > 0) {
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                getString(R.string.fu_jia_fei_bu_ji_ru) + ": " + StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.totalExcludeSalesAmt)));
                    }
                    // 有税额时
                    if (innerTaxAmt + outerTaxAmt > 0) {
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.totalAmt - innerTaxAmt - outerTaxAmt)));
                    }
                    break;
                }

                case goodsBeforeDiscountAmt: { // 优惠
                    // Same discount value as discountTotalAmt, printed here with a minus prefix.
                    printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            "-" + printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(discountAmt)));
                    break;
                }

                case goodsDisAmt: { // 商品优惠金额
                    printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(orderDisFinalAmount - outerTaxAmt)));
                    break;
                }

                case discountTotalAmt: { // 优惠总额
                    printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(discountAmt)));
                    break;
                }
                case goodsBeforeUnitAmt: { // 整单优惠金额
                    // Prints the whole-order discount, then the total refund, then the exempt tax
                    // amount, which appears only when positive.
                    printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(orderDisFinalAmount)));
                    printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            getString(R.string.ftui_kuan_jin_e) + ": " + StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.totalRefundAmt)));
                    if (freeTaxAmt > 0) {
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                getString(R.string.fjian_mian_shui_e) + ": " + StringHelp.formatPrintSymbolMoneyFen(freeTaxAmt)));
                    }
                    break;
                }

                case salesTotalAmt: { // 销售总额
                    // Amount and count share one line split 50/50, with no explicit text size.
                    String subTitle = printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.totalAmt);
                    String countTitle = getString(R.string.bi_shu) + ": " + this.logoutModel.totalCount;
                    printBean.addLineBean(new ColumnLineBean(new String[]{subTitle, countTitle}, new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT}, new int[]{50, 50}));
                    break;
                }
                case orderAvgAmt: { // 单均
                    // Zero orders print zero instead of dividing by zero. Example: a total of
                    // 10000 over 4 orders prints 2500.
                    String finalOrder = this.logoutModel.totalCount != 0 ? StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.totalAmt / this.logoutModel.totalCount) : StringHelp.formatPrintSymbolMoneyFen(0L);
                    String subTitle = printField.title + ": " + finalOrder;
                    // The count column also shows the total goods number from the spec data,
                    // followed by the jian_14 string.
                    String countTitle = getString(R.string.dan_shu) + this.logoutModel.totalCount + "(" + this.logoutModel.shiftGoodsSpecData.totalNumber + getString(R.string.jian_14);
                    printBean.addLineBean(new ColumnLineBean(new String[]{subTitle, countTitle}, new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT}, new int[]{50, 50}));
                    break;
                }

                case leftGuestsAvgAmt: { //合台客均
                    String subTitle = printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.avgGuestsAmt);
                    String countTitle = getString(R.string.ren_shu) + ": " + this.logoutModel.totalGuestsCount;
                    printBean.addLineBean(new ColumnLineBean(new String[]{subTitle, countTitle}, new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT}, new int[]{50, 50}));
                    break;
                }

                // Both signature fields print only their title and a colon, leaving room to sign
                // by hand.
                case cashierSign: // 收银员签字
                case shopperSign: { // 店长签字
                    printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                            printField.title + ": "));
                    break;
                }

                case refundTotalAmt: { // 退款总额
                    String subTitle = getString(R.string.tui_kuan_jin_e) + ": " + StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.refundAmt);
                    String countTitle = getString(R.string.bi_shu) + ": " + this.logoutModel.refundCount;
                    printBean.addLineBean(new ColumnLineBean(printField.printTextSize, new String[]{subTitle, countTitle}, new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT}, new int[]{55, 45}));
                    break;
                }
                case feeCount: {// 赠送数
                    // The (int) cast drops the fraction, so 2.5 gifted units print as 2. A zero
                    // count uses continue and skips the after hook.
                    if (inflatedCount > 0) {
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                printField.title + ": " + (int) inflatedCount));
                    } else {
                        continue;
                    }
                    break;
                }
                case feeAmt: {
                    // A gift amount prints only when positive; otherwise the field is skipped,
                    // after hook included.
                    if (inflatedAmt > 0) {
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(inflatedAmt)));
                    } else {
                        continue;
                    }
                    break;
                }

                case reFundCount: {// 退货数
                    // Returned quantities are cut to whole numbers in the same way as the gift
                    // count.
                    if (refundCount > 0) {
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                printField.title + ": " + (int) refundCount));
                    } else {
                        continue;
                    }
                    break;
                }
                case reFundAmt: {// 退款金额
                    if (refundTotalPrice > 0) {
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(refundTotalPrice)));
                    } else {
                        continue;
                    }
                    break;
                }
                case taxFee: {
                    // With no tax rows there is no table and no after hook.
                    if (shiftTaxInfoList == null || shiftTaxInfoList.isEmpty()) {
                        continue;
                    }
                    printBean.addLineBean(printBean.getLineBean(getString(R.string.tax_fee_list)));
                    ColumnLineBean title = new ColumnLineBean(printField.printTextSize, new String[]{
                            getString(R.string.tax_fee_name), getString(R.string.bi_shu), getString(R.string.shui_fei)},
                            new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT, TicketAlign.RIGHT}, new int[]{60, 20, 20});
                    printBean.addLineBean(title);
                    printBean.addLineStr();
                    // Collections.sort is stable: inner-tax ("01") rows move ahead of the rest,
                    // and each group keeps its original order. It reorders logoutModel.taxInfoList
                    // itself.
                    Collections.sort(shiftTaxInfoList, new Comparator<ShiftTaxInfoModel>() {
                        @Override
                        public int compare(ShiftTaxInfoModel o1, ShiftTaxInfoModel o2) {
                            boolean inner1 = "01".equals(o1.getTaxType());
                            boolean inner2 = "01".equals(o2.getTaxType());
                            if (inner1 == inner2) {
                                return 0;
                            }
                            return inner1 ? -1 : 1;
                        }
                    });
                    // Each tax row prints its type name, count and total tax; the earlier sums are
                    // not printed in this table.
                    for (ShiftTaxInfoModel taxInfo : shiftTaxInfoList) {
                        addColumnValue(printField, new String[]{
                                taxInfo.getTaxTypeName(),
                                taxInfo.getTaxCount() + "",
                                StringHelp.formatPrintSymbolMoneyFen(taxInfo.getTotalTaxAmount())
                        }, title, printBean);
                    }
                    break;
                }
                case extraFee: {
                    // Nothing is printed when no surcharge rows were collected, but the after hook
                    // still runs.
                    if (!listModel.isEmpty()) {

                        printBean.addLineBean(printBean.getLineBean(getString(R.string.fu_jian_fei_xiang_qing)));

                        List ji = new ArrayList<>(10);
                        List bu_ji = new ArrayList<>(10);
                        // 计算 取费用配置
                        double ji_shou = 0;
                        double bu_ji_shou = 0;

                        // Each surcharge is sorted by its shop surcharge config, and a missing
                        // config counts as not included in income. A row that throws, for example
                        // because serviceChargeId does not parse, is left out of both lists and
                        // both subtotals.
                        for (SalesGoodsSpacModel feeModel : listModel) {
                            try {
                                SurchargeConfigModel scm = AppCalcManager.getInstance().getShopSurchargeMap().get(Long.parseLong(feeModel.serviceChargeId));
                                boolean isIncome = scm != null ? scm.isIncludeIncome() : false;
                                SimpleLineBean bean = new SimpleLineBean(printField.printTextSize, printField.align, feeModel.goodsName + ": " + StringHelp.formatPrintSymbolMoneyFen(feeModel.totalGoodsPrice));
                                if (isIncome) {
                                    ji_shou += feeModel.totalGoodsPrice;
                                    ji.add(bean);
                                } else {
                                    bu_ji_shou += feeModel.totalGoodsPrice;
                                    bu_ji.add(bean);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // The header lines are inserted at index 0 so that each subtotal comes
                        // before its own rows. Example: surcharges of 300 (income) and 200 (not)
                        // print the income header 300 and its row, a blank line, the other header
                        // 200 and its row, a blank line, then the grand total 500.
                        SimpleLineBean bean = new SimpleLineBean(printField.printTextSize, printField.align, getString(R.string.extra_fee) + getString(R.string.ji_shi_shou) + ": " + StringHelp.formatPrintSymbolMoneyFen(ji_shou));
                        ji.add(0, bean);

                        bean = new SimpleLineBean(printField.printTextSize, printField.align, getString(R.string.extra_fee) + getString(R.string.bu_ji_shi_shou) + ": " + StringHelp.formatPrintSymbolMoneyFen(bu_ji_shou));
                        bu_ji.add(0, bean);

                        printBean.addLineBeanList(ji);
                        printBean.addEmptyLine();
                        printBean.addLineBeanList(bu_ji);
                        printBean.addEmptyLine();

                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                getString(R.string.fu_jian_fei_zong_ji) + StringHelp.formatPrintSymbolMoneyFen(extraTotalPric)));
                    }
                    break;
                }
                case rechargeTotalCashPledge: {
                    // All three pledge fields depend on rechargeTotalCashPledge being positive;
                    // when it is not, each uses continue and skips the after hook.
                    if (this.logoutModel.rechargeTotalCashPledge > 0) {
                        printBean.addLineBean(new SimpleLineBean(printField.printTextSize, printField.align,
                                printField.title + ": " + StringHelp.formatPrintSymbolMoneyFen(this.logoutModel.rechargeTotalCashPledge)));
                    } else {
                        continue;
                    }
                    break;
                }
                case rechargeTotalCashPledgeDetail: {
                    if (this.logoutModel.rechargeTotalCashPledge > 0) {
                        // Prints the field's demoText as a separator-style line rather than any
                        // computed value.
                        printBean.addLineStr(printField.demoText);
                    } else {
                        continue;
                    }
                    break;
                }

                case rechargePledgeType: {
                    if (this.logoutModel.rechargeTotalCashPledge > 0) {
                        ColumnLineBean title = getColumnTitle(printField);
                        addTitleColumn(title, printField, printBean);
                        // Each pledge payment prints its name, count and amount in the field's
                        // column layout.
                        for (OrderExtraPayModel rechargeStatisRspModel : this.logoutModel.cashPledgeList) {
                            addColumnValue(printField,
                                    new String[]{
                                            rechargeStatisRspModel.payName,
                                            rechargeStatisRspModel.totalCount + "",
                                            StringHelp.formatPrintMoneyFen(rechargeStatisRspModel.totalAmt)
                                    }, title, printBean);
                        }
                    } else {
                        continue;
                    }
                    break;
                }
                //敏感操作开关
                case sensitiveOpt: {
                    // The header prints only when there are order operation records; otherwise the
                    // after hook is skipped.
                    if (this.logoutModel.orderOperInfoList != null && !this.logoutModel.orderOperInfoList.isEmpty()) {
                        printBean.addLineStr(printField.demoText);
                    } else {
                        continue;
                    }
                    break;
                }
                //操作类型
                case operationType: {
                    if (this.logoutModel.orderOperInfoList != null && !this.logoutModel.orderOperInfoList.isEmpty()) {
                        ColumnLineBean title = getColumnTitle(printField);
                        addTitleColumn(title, printField, printBean);
                        // Each operation prints its name, count and total amount under the field's
                        // column title.
                        for (OrderOperlnfoRsp data : this.logoutModel.orderOperInfoList) {
                            addColumnValue(printField,
                                    new String[]{
                                            data.getOperName(),
                                            data.getCount() + "",
                                            StringHelp.formatPrintMoneyFen(data.getTotalAmt())
                                    }, title, printBean);
                        }
                    } else {
                        continue;
                    }

                    break;
                }

                // ------------------------------- 交接收银报表 ---------------------------------------------------------------
                case payTypeName: // 交接班支付方式明细
                case mTpayTypeName:
                case dYpayTypeName: {
                    if (orderExtraPayList == null || orderExtraPayList.isEmpty()) {
                        break;
                    }
                    for (OrderExtraPayModel orderExtraPayModel : orderExtraPayList) {
                        // 优惠券支付方式特殊处理
                        FieldKey couponTypeKey = getCouponDetailField(orderExtraPayModel.payType, payThirdPayHash.get(orderExtraPayModel.payType));
                        if (couponTypeKey == FieldKey.payTypeName && FieldKey.payTypeName.key.equals(printField.key)) {
                            // 优惠券支付方式
                            if (orderExtraPayModel.otherPaySubRspDataList != null && !orderExtraPayModel.otherPaySubRspDataList.isEmpty()) {
                                //是否显示标题
                                PrintField eleme = template.getField(FieldKey.payTypeStatisticsTitle);
                                // The statistics title field prints here, with its own hooks, only
                                // when it is shown; this is why the outer loop skipped its before
                                // hook.
                                if (eleme != null && eleme.show) {
                                    addBeanBefour(eleme, printBean);
                                    printBean.addLineBean(new SimpleLineBean(eleme.printTextSize, eleme.align, eleme.demoText));
                                    addBeanAfter(eleme, printBean);
                                }
                                //支付方式
                                ColumnLineBean titleSubElem = getColumnTitle(printField);//支付方式
                                // addBeanBefour runs once for each payment group printed, on top
                                // of the call the outer loop already made for this field.
                                addBeanBefour(printField, printBean);
                                addTitleColumn(titleSubElem, printField, printBean);
                                for (OrderExtraPayModel subPayMode : orderExtraPayModel.otherPaySubRspDataList) {
                                    List<String> model = new ArrayList<>();
                                    model.add(PrintUtils.handleSpecialName(subPayMode.payName));//支付方式名称
                                    // The count column is followed by the zhang string.
                                    model.add(subPayMode.totalCount + getString(R.string.zhang));//张数
                                    model.add(StringHelp.formatPrintMoneyFen(subPayMode.totalAmt));//支付方式金额
                                    addColumnValue(printField, model, titleSubElem, printBean);
                                }
                            }
                        } else if (couponTypeKey == FieldKey.mTpayTypeName && FieldKey.mTpayTypeName.key.equals(printField.key)) {
                            // 优惠券美团支付方式
                            if (orderExtraPayModel.otherPaySubRspDataList == null || orderExtraPayModel.otherPaySubRspDataList.isEmpty()) {

                                continue;
                            }

                            //是否显示标题
                            PrintField eleme = template.getField(FieldKey.mTpayTypeStatisticsTitle);
                            if (eleme != null && eleme.show) {
                                addBeanBefour(eleme, printBean);
                                printBean.addLineBean(new SimpleLineBean(eleme.printTextSize, eleme.align, eleme.demoText));
                                addBeanAfter(eleme, printBean);
                            }
                            //美团支付方式
                            ColumnLineBean title = getColumnTitle(printField);
                            addBeanBefour(printField, printBean);
                            addTitleColumn(title, printField, printBean);
                            for (OrderExtraPayModel subPayMode : orderExtraPayModel.otherPaySubRspDataList) {
                                List<String> model = new ArrayList<>();
                                model.add(PrintUtils.handleSpecialName(subPayMode.payName));//支付方式名称
                                model.add(subPayMode.totalCount + getString(R.string.zhang));//张数
                                model.add(StringHelp.formatPrintMoneyFen(subPayMode.totalAmt));//支付方式金额
                                addColumnValue(printField, model, title, printBean);
                            }
                        } else if (couponTypeKey == FieldKey.dYpayTypeName && FieldKey.dYpayTypeName.key.equals(printField.key)) {
                            // 优惠券抖音支付方式
                            if (orderExtraPayModel.otherPaySubRspDataList == null || orderExtraPayModel.otherPaySubRspDataList.isEmpty()) {

                                continue;
                            }

                            //是否显示标题
                            PrintField eleme = template.getField(FieldKey.dYpayTypeStatisticsTitle);
                            if (eleme != null && eleme.show) {
                                addBeanBefour(eleme, printBean);
                                printBean.addLineBean(new SimpleLineBean(eleme.printTextSize, eleme.align, eleme.demoText));
                                addBeanAfter(eleme, printBean);
                            }
                            //抖音支付方式
                            ColumnLineBean title = getColumnTitle(printField);
                            addBeanBefour(printField, printBean);
                            addTitleColumn(title, printField, printBean);
                            for (OrderExtraPayModel subPayMode : orderExtraPayModel.otherPaySubRspDataList) {
                                List<String> model = new ArrayList<>();
                                model.add(PrintUtils.handleSpecialName(subPayMode.payName));//支付方式名称
                                model.add(subPayMode.totalCount + getString(R.string.zhang));//张数
                                model.add(StringHelp.formatPrintMoneyFen(subPayMode.totalAmt));//支付方式金额
                                addColumnValue(printField, model, title, printBean);
                            }
                        }

                    }
                    break;
                }

                // Fields with no case print nothing themselves but still get both hooks.
                default:
                    break;
            }
            addBeanAfter(printField, printBean);
        }
        // Each cloud device gets its own copy of the finished bean carrying that device, and all
        // copies go to the cloud task in one call before the local print.
        if (isCloud && hasCloudDevices) {
            List<TicketPrintBean> ticketPrintBeanList = new ArrayList<>();
            for (String devicesSn : printCloudShiftDeviceHash.keySet()) {
                PrintDeviceModel printDeviceModel = printCloudShiftDeviceHash.get(devicesSn);
                TicketPrintBean printBean1 = new TicketPrintBean();
                printBean1.copy(printBean);
                printBean1.setPrintDevice(printDeviceModel);
                ticketPrintBeanList.add(printBean1);
            }
            CloudPrintTask.getInstance().printCloudImmediately(ticketPrintBeanList);
        }
        // The local ticket is queued whether or not cloud copies were sent.
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }

    /**
     * Prints a denomination table for the inventory record. It does nothing for a null record, a
     * null detail list, or when no detail has a positive quantity.
     */
    private void appendCashInventory(TicketPrintBean printBean, CashInventoryRecordModel cashInventoryRecord) {
        if (cashInventoryRecord == null) {
            return;
        }
        if (cashInventoryRecord.getDetailList() != null) {
            List<CashInventoryDetailModel> details = new ArrayList<>();
            for (CashInventoryDetailModel detail : cashInventoryRecord.getDetailList()) {
                // Null details and null, zero or negative quantities are dropped before deciding
                // whether the heading is printed.
                if (detail == null || detail.getQuantity() == null || detail.getQuantity() <= 0) {
                    continue;
                }
                details.add(detail);
            }
            if (!details.isEmpty()) {
                printBean.addLineBean(printBean.getLineBean(I18nUtils.getString(R.string.pan_dian_ming_xi)));
                printBean.addLineStr();
                // Columns split 40/20/40; the header row passes an extra true flag to
                // ColumnLineBean, which the value rows do not.
                int[] column = new int[]{40, 20, 40};
                printBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                        new String[]{
                                I18nUtils.getString(R.string.cash_inventory_print_denomination),
                                I18nUtils.getString(R.string.cash_inventory_print_quantity),
                                I18nUtils.getString(R.string.cash_inventory_print_subtotal)
                        },
                        new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT, TicketAlign.RIGHT},
                        column, true));
                printBean.addLineStr();
                for (CashInventoryDetailModel detail : details) {
                    // Denomination type 2 selects the coin label; any other value, null included,
                    // selects the banknote label.
                    String typeName = detail.getDenominationType() != null && detail.getDenominationType() == 2
                            ? I18nUtils.getString(R.string.cash_denomination_coin)
                            : I18nUtils.getString(R.string.cash_denomination_banknote);
                    java.math.BigDecimal value = detail.getDenominationValue() == null ? java.math.BigDecimal.ZERO : detail.getDenominationValue();
                    String unit = TextUtils.isEmpty(detail.getDenominationUnit()) ? "" : detail.getDenominationUnit();
                    // Example: value 5.00, an empty unit and quantity 4. stripTrailingZeros gives
                    // "5", so the label is "5 " plus the type label, and the subtotal is 20.00. A
                    // null value counts as zero.
                    String denomination = value.stripTrailingZeros().toPlainString() + unit + " " + typeName;
                    java.math.BigDecimal subtotal = value.multiply(java.math.BigDecimal.valueOf(detail.getQuantity()));
                    printBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                            new String[]{denomination, String.valueOf(detail.getQuantity()), AmtUtils.formatSymbolMoneyValue(subtotal)},
                            new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT, TicketAlign.RIGHT},
                            column));
                }
            }
        }
    }

    /**
     * Sorts a payment into one of the three coupon-detail fields, or returns null for none. The
     * third-pay source decides first; only when it is empty, null or "0" do three fixed payType
     * ids decide. Example: source "3" gives mTpayTypeName whatever the payType.
     */
    private FieldKey getCouponDetailField(String payType, String srcThirdPay) {
        if ("Z".equals(srcThirdPay)) {
            return FieldKey.payTypeName;
        } else if ("3".equals(srcThirdPay)) {
            return FieldKey.mTpayTypeName;
        } else if ("7".equals(srcThirdPay)) {
            return FieldKey.dYpayTypeName;
        } else if (TextUtils.isEmpty(srcThirdPay) || "0".equals(srcThirdPay)) {
            // 无第三方来源时按支付方式ID判断
            if ("55230".equals(payType)) {
                return FieldKey.payTypeName;
            } else if ("54741".equals(payType)) {
                return FieldKey.mTpayTypeName;
            } else if ("100252726".equals(payType)) {
                return FieldKey.dYpayTypeName;
            }
        }
        // Any other source code, or an unlisted payType, keeps the payment out of all three coupon
        // tables.
        return null;
    }

    /**
     * Unboxing a null Long would throw a NullPointerException. This returns 0 instead, for the
     * inventory getters and for totalWithdrawAmt.
     */
    private long amountOrZero(Long amount) {
        return amount == null ? 0 : amount;
    }
}
