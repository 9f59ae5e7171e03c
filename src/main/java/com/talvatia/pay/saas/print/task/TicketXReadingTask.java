/*
 * Builds and prints a cashier shift reading ticket, in an X or a Z variant, from one
 * CashierShiftStatisticsModel. The constructor picks a template by its type code and stores it in
 * the inherited template field. work() first folds the model's tax, discount, return and surcharge
 * data into local totals. It then walks the template's fields in order and appends lines for each
 * field id to a TicketPrintBean. Once every field is handled, the bean gets a journal record and
 * is uploaded as a reading record tagged with the X/Z flag, and only then is it sent to the device
 * ticket task to print.
 */
package com.talvatia.pay.saas.print.task;

import android.text.TextUtils;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.constants.ProductConst;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.GoodsDisStatisModel;
import com.talvatia.pay.saas.model.OrderExtraPayModel;
import com.talvatia.pay.saas.model.SalesGoodsSpacModel;
import com.talvatia.pay.saas.model.SalesGoodsStatisModel;
import com.talvatia.pay.saas.model.ShiftItemDataModel;
import com.talvatia.pay.saas.model.ShiftTaxInfoModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.DateUtil;
import com.talvatia.pay.saas.utils.PrintHelps;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.Date;
import java.util.List;

/**
 * X Z Reading 类型打印
 */

public class TicketXReadingTask extends PrintQueueTask {
    /**
     * Source of every printed value. work() dereferences it with no null check, so it must be
     * non-null whenever a template was set.
     */
    CashierShiftStatisticsModel logoutModel;
    /**
     * Starts true and is cleared only in the Z branch of the constructor. It picks the title
     * string and is passed to the upload call, so an X ticket and a Z ticket differ in both the
     * title and the uploaded flag.
     */
    boolean isXReading = true;

    /**
     * A null or empty type, or a failed template lookup, leaves template unchanged. work() then
     * returns at its first check if template is null.
     */
    public TicketXReadingTask(CashierShiftStatisticsModel logoutModel, String type) {
        this.logoutModel = logoutModel;
        // An empty type stops here, before any template is chosen, so isXReading keeps its default
        // of true.
        if(TextUtils.isEmpty(type)){
            return;
        }
        try {
            // "203" 为 X Reading 模板，其余使用 Z Reading 模板 "204"
            if ("203".equals(type)) {
                this.template = PrintTemplateManager.getTemplast().getTemplate("203").copyTemplate();
            } else {
                this.template = PrintTemplateManager.getTemplast().getTemplate("204").copyTemplate();
                // The flag is cleared only after the "204" lookup and copy succeed. If that lookup
                // throws, the flag stays true.
                isXReading = false;
            }
        } catch (Exception e) {
            // A lookup failure is only logged. Construction still completes, and printing depends
            // on whether template was set.
            Log.d("PrintQueueTask","打印 reading: "+e);
        }
    }

    @Override
    public void work() {
        // Without a template there are no fields to walk, so nothing is built, uploaded or
        // printed.
        if (template == null) return;
        TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(1);
        // Amounts here are long values in the minor unit that formatPrintSymbolMoneyFen formats.
        // vatAmt goes into salesTotalAmt, and cardDiffAmt reduces the VAT table figures.
        long vatAmt = 0, cardDiffAmt = 0;
        //vat 相关的
        List<ShiftTaxInfoModel> vatInfo = logoutModel.taxInfoList;
        if (vatInfo != null && !vatInfo.isEmpty()) {
            for (ShiftTaxInfoModel temp : vatInfo) {
                // Only tax type "01" entries count. Positive free-tax amounts add to vatAmt, and
                // refund amounts add to cardDiffAmt whatever their sign. For example, entries
                // (free 500, refund 30) and (free -20, refund 10) give vatAmt 500 and cardDiffAmt
                // 40.
                if ("01".equals(temp.getTaxType())) {
                    if (temp.getFreeTaxAmount() > 0) {
                        vatAmt += temp.getFreeTaxAmount();//免税销售额
                    }
                    cardDiffAmt += temp.getTotalTaxRefundAmt();//退货折算金额
                }
                long taxTotalRefundCount = temp.getTotalTaxAmount();//含税总额
            }
        }
        // These accumulators split discounts into SC-list sales discounts, their NA share, and
        // refund-side amounts. Each split feeds the VAT table formulas or salesTotalAmt.
        long disCalcAmt = 0, disNoCalcAmt = 0, disNaAmt = 0;
        long refundCalcAmt = 0, refundNaAmt = 0;
        long refundDisOtherAmt = 0, refundDisNaAmt = 0;
        if (logoutModel.goodsDisStatisList != null && !logoutModel.goodsDisStatisList.isEmpty()) {
            for (GoodsDisStatisModel disModel : logoutModel.goodsDisStatisList) {
                String name = disModel.getCashierDiscountName();
                // Entries with no cashier discount name are ignored entirely and add to none of
                // the totals.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (AppConst.SC_DISCOUNT_LIST.contains(name)) {
                    // An SC-list discount whose custom type is a refund type adds its full amount
                    // to refundCalcAmt and then skips the sales-side sums. It also adds to
                    // refundDisNaAmt unless it is the NA refund type or its refund total equals
                    // its total.
                    if (DataConstants.RefundOrderCustomDiscountType.REFUND_SC_LIST_TYPE.contains(disModel.getCustomDiscountType())) {
                        if (!"REFUND_ORDER_NA_DISCOUNT".equals(disModel.getCustomDiscountType()) &&
                                disModel.getRefundTotalDisAmt() != disModel.getTotalDisAmt()) {
                            refundDisNaAmt += disModel.getTotalDisAmt();
                        }
                        refundCalcAmt += disModel.getTotalDisAmt();
                        continue;
                    }
                    // Non-refund SC discounts add their total to disCalcAmt and their refund total
                    // to disNoCalcAmt.
                    disCalcAmt += disModel.getTotalDisAmt();
                    disNoCalcAmt += disModel.getRefundTotalDisAmt();
                    // The test is whether the name is contained in the literal "NA DISCOUNT". It
                    // therefore matches that exact name and also any shorter fragment of it.
                    if ("NA DISCOUNT".contains(name)) {
                        disNaAmt += disModel.getTotalDisAmt();
                        refundNaAmt += disModel.getRefundTotalDisAmt();
                    }
                } else {
                    // Discounts outside the SC list add only their refund total, which
                    // salesTotalAmt later subtracts.
                    refundDisOtherAmt += disModel.getRefundTotalDisAmt();
                }
            }
        }
        // Removing the NA share leaves only non-NA SC amounts. For example, SC totals of 300 with
        // NA 100 give disCalcAmt 200, and SC refund totals of 80 with NA 30 give disNoCalcAmt 50.
        disCalcAmt -= disNaAmt;
        disNoCalcAmt -= refundNaAmt;
        // Only the first value of the pair is used. It is cast to double and appears solely on the
        // Less Discount line.
        double discountAmt = (double) PrintUtils.getShiftDiscountAmt(logoutModel).first;
        long backPriceTotal = 0;
        long serviceAmt = 0;
        // When spec data is absent, backPriceTotal and serviceAmt stay 0. serviceAmt sums
        // backGoodsPrice of surcharge detail types only and feeds VAT table sales.
        if (logoutModel.shiftGoodsSpecData != null) {
            backPriceTotal = logoutModel.shiftGoodsSpecData.totalBackBackGoodsPrice;
            if (logoutModel.shiftGoodsSpecData.specDataList != null) {
                for (SalesGoodsSpacModel spacModel : logoutModel.shiftGoodsSpecData.specDataList) {
                    if (ProductConst.ALL_PRODUCT_GOODS_SURCHARGE.contains(spacModel.detailType)) {
                        serviceAmt += spacModel.backGoodsPrice;
                    }
                }
            }
        }

        // Shift sales total used by the accumulated, today and gross lines. For example, 10000 +
        // 500 + 200 - 100 - 50 gives 10550.
        long salesTotalAmt = logoutModel.totalOrderDisAmt + vatAmt + backPriceTotal - refundCalcAmt - refundDisOtherAmt;

        // Field order in the template decides line order on the ticket. Each case below appends at
        // the bean's current end.
        List<PrintField> fields = template.getNewTemplateFields();
        for (PrintField field : fields) {
            // A field for which isBasePrint returns true skips the switch and both hooks. Every
            // other field gets addBeanBefour, then its case, then addBeanAfter.
            if (isBasePrint(field, bean)) continue;
            addBeanBefour(field, bean);
            switch (field.fieldId) {
                // Like the other empty cases, this one adds nothing itself. Any output for it
                // comes from the before/after calls.
                case storeNameKey:  //    "demo的店铺" + 商户名称
                    break;
                case xz_HeardKey: // x reading /  z reading 标题文本
                    String title_reading = isXReading ? getString(R.string.x_reading) : getString(R.string.z_reading);
                    bean.addLineBean(getSimpleLineBean(field, title_reading));
                    break;
                case issueDateKey: // issue date 文本
                    // Issue date and time use the device clock at print time, not the shift's
                    // login or logout times.
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, DateFormatCacher.getMM_DD_YY().format(new Date())));
                    break;
                case timeKey: // time 文本
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, DateFormatCacher.getHMA().format(new Date())));
                    break;
                case loginTimeKey: // lt_:   02/24/2022 11:10 AM  收银员上班时间
                    // The stored login string is converted from the getYYYY_MM_dd_HHmmss format to
                    // the getMM_DD_YY_HMA format for printing.
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, DateUtil.convertDate(logoutModel.loginTimeStr, DateFormatCacher.getYYYY_MM_dd_HHmmss(), DateFormatCacher.getMM_DD_YY_HMA())));
                    break;
                case logoutTimeKey:   // lt_:   02/24/2022 11:10 AM  收银员下班时间
                    // This overload receives the whole field rather than just printTextSize.
                    bean.addLineBean(PrintHelps.getDoubleColum(field, field.title, DateUtil.convertDate(logoutModel.logoutTimeStr, DateFormatCacher.getYYYY_MM_dd_HHmmss(), DateFormatCacher.getMM_DD_YY_HMA())));
                    break;
                case firstORKey: // first OR 第一个开始单号
                    // The serial lines here and in the start/end cases are omitted entirely when
                    // orderTicketInfo is null, with no placeholder line.
                    if (logoutModel.orderTicketInfo != null) {
                        bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, logoutModel.orderTicketInfo.getMinSerNo()));
                    }
                    break;
                case lastORKey: // last OR 最后一个单号
                    if (logoutModel.orderTicketInfo != null) {
                        bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, logoutModel.orderTicketInfo.getMaxSerNo()));
                    }
                    break;
                case opHeard:// operating 文本
                    break;
                case beginKey:   // Begin fund  文本
                    // The opening fund line prints only when the pretty-cash config flag is on.
                    // The transaction summary prints the same amount unconditionally.
                    if (SSAppConfig.getGeneralConfig().isPrettyCashMark()) {
                        bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, StringHelp.formatPrintSymbolMoneyFen(logoutModel.imprestAmt)));//开始 备用金
                    }
                    break;
                case logoutCountKey: {// 班次收款方式汇总
                    // The heading always prints. Per-method lines and the total print only when
                    // the list has entries, with the total summed as a double.
                    double shiftPayment = 0;
                    bean.addLineBean(getSimpleLineBean(field.printTextSize, field.align, getString(R.string.shift_payments)));
                    List<OrderExtraPayModel> shiftPayList = logoutModel.orderExtraPayList;
                    if (shiftPayList != null && !shiftPayList.isEmpty()) {
                        for (OrderExtraPayModel extraPayModel : shiftPayList) {
                            shiftPayment += extraPayModel.totalAmt;
                            bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, extraPayModel.payName, StringHelp.formatPrintSymbolMoneyFen(extraPayModel.totalAmt)));
                        }
                        bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.total_payment), StringHelp.formatPrintSymbolMoneyFen(shiftPayment)));
                    }
                }
                break;
                case addintionlKey: // Shift Ending Reading
                    // This line always prints a zero amount.
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, StringHelp.formatPrintSymbolMoneyFen(0)));
                    break;
                case refundAmtKey: // 已退款金额
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, StringHelp.formatPrintSymbolMoneyFen(logoutModel.refundAmt)));
                    break;
                case lessWithdrawalKey:  //less withdrawal Test 减掉已提现金额文本
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, StringHelp.formatPrintSymbolMoneyFen(logoutModel.totalWithdrawAmt)));
                    break;
                case shiftHeardKey: // shift ending reading 文本
                    break;
                case transactionSumKey: {//交易方式总结文本
                    bean.addLineBean(getSimpleLineBean(field.printTextSize, field.align, getString(R.string.transaction_summary)));
                    // Cash in drawer is always the first amount under this heading, before the
                    // per-method payment lines.
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, "Cash In Drawer", StringHelp.formatPrintSymbolMoneyFen(logoutModel.cashInDrawerAmt)));
                    double totalPayment = 0;
                    List<OrderExtraPayModel> orderExtraPayList = logoutModel.orderExtraPayList;
                    if (orderExtraPayList != null && !orderExtraPayList.isEmpty()) {
                        for (OrderExtraPayModel extraPayModel : orderExtraPayList) {
                            totalPayment += extraPayModel.totalAmt;
                            bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, extraPayModel.payName, StringHelp.formatPrintSymbolMoneyFen(extraPayModel.totalAmt)));
                        }
                    }

                    // Member recharge cash appears only when it is positive, so zero or negative
                    // values are hidden.
                    if (logoutModel.memberCashAmt > 0) {
                        bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, "Members Recharge Cash", StringHelp.formatPrintSymbolMoneyFen(logoutModel.memberCashAmt)));
                    }

                    // These three lines always print. Payments received is the sum of the loop
                    // above and is 0 when the list is null or empty.
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, FieldKey.openingFund.title, StringHelp.formatPrintSymbolMoneyFen(logoutModel.imprestAmt)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.less_withdrawal), StringHelp.formatPrintSymbolMoneyFen(logoutModel.totalWithdrawAmt)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.payments_received), StringHelp.formatPrintSymbolMoneyFen(totalPayment)));
                }
                break;
                case shortOOverKey://净长款金额 ： 实际的金额 - 理论上的金额
                    //cashTotalAmt 为余额 ，没有找零时 == cashAmt
                    double calcAmt = logoutModel.cashTotalAmt > 0 ? logoutModel.cashTotalAmt : logoutModel.cashAmt;
                    // calcAmt falls back to cashAmt when cashTotalAmt is not positive. The
                    // withdrawal is taken as an absolute value, so its sign does not matter. For
                    // example, drawer 4200 - (5000 + 1000 - 2000) = 200 over; a negative result
                    // means short.
                    double deffAmt = logoutModel.cashInDrawerAmt - (calcAmt + logoutModel.imprestAmt - Math.abs(logoutModel.totalWithdrawAmt));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, StringHelp.formatPrintSymbolMoneyFen(deffAmt)));
                    break;
                case reportKey://report range 文本
                    break;
                case startOrKey://start oR 开始单号
                    // This prints the same minimum serial as firstORKey; only the template decides
                    // which of the two appears.
                    if (logoutModel.orderTicketInfo != null) {
                        bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, logoutModel.orderTicketInfo.getMinSerNo()));
                    }
                    break;
                case endOrKey:// 结束单号
                    if (logoutModel.orderTicketInfo != null) {
                        bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, logoutModel.orderTicketInfo.getMaxSerNo()));
                    }
                    break;
                case stOvrKey:// start OVR 开始 单号退货 单号
                    if (logoutModel.orderTicketInfo != null) {
                        bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, logoutModel.orderTicketInfo.getMinVoidSerNo()));
                    }
                    break;
                case edOvrKey://End OVR结束 单号退货 单号
                    if (logoutModel.orderTicketInfo != null) {
                        bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, logoutModel.orderTicketInfo.getMaxVoidSerNo()));
                    }
                    break;
                case startOorKey://Start OOR  开始 单号换货 单号
                    if (logoutModel.orderTicketInfo != null) {
                        bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, logoutModel.orderTicketInfo.getMinReturnSerNo()));
                    }
                    break;
                case endOrrKey://End OOR 结束 单号换货 单号
                    if (logoutModel.orderTicketInfo != null) {
                        bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, logoutModel.orderTicketInfo.getMaxReturnSerNo()));
                    }
                    break;
                case summary_HeardKey://Z counter reset 文本
                    break;
                case z_resetNoKey: // 重置计数器 数值
                    // Counter values print as plain numbers, not as money.
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, String.valueOf(logoutModel.resetCounterNo)));
                    break;
                case z_zNoKey:// z counter
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, logoutModel.zCounterNo + ""));
                    break;
                case z_oldaccumKey:// 新累计销售额 = 本次销售额 + 之前累计销售额
                    // Example: sales 10550 plus previous accumulated 90000 prints 100550.
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, StringHelp.formatPrintSymbolMoneyFen(salesTotalAmt + logoutModel.previousAccumulatedSales)));
                    break;
                case z_preAccumKey:
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, StringHelp.formatPrintSymbolMoneyFen(logoutModel.previousAccumulatedSales)));
                    break;
                case z_todayKey:
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, field.title, StringHelp.formatPrintSymbolMoneyFen(salesTotalAmt)));
                    break;
                case vatTableSalesKey: {
                    bean.addLineBean(new SimpleLineBean(field.printTextSize, field.align, field.title));
                    //vat 表销售：totalPreTaxAmt 商品小计 - totalFreeCalcTaxAmt 免税销售额
                    // - (退货总额 - 退货折算金额) - 退款中未参与计算的优惠 - 退款 NA 折扣 + 服务费
                    long temVatTableSales = logoutModel.totalPreTaxAmt - logoutModel.totalFreeCalcTaxAmt -
                            (logoutModel.totalRefundAmt - cardDiffAmt) - disNoCalcAmt - refundDisNaAmt + serviceAmt;
                    //vat 金额：vatAmount 含税金额 - 退货折算金额
                    long temVatAmount = logoutModel.vatAmount - cardDiffAmt;
                    //vat 豁免：免税金额 - 直接折扣 + 未参与计算的优惠 + 退款 NA 折扣
                    long temVatExemption = logoutModel.totalFreeCalcTaxAmt - disCalcAmt + disNoCalcAmt + refundDisNaAmt;
                    //net sale= （vat 表销售）+ （vat 金额）+ （vat 豁免）
                    long temNetSales = temVatTableSales + temVatAmount + temVatExemption;
                    // Example: 10000 - 2000 - (300 - 100) - 50 - 0 + 20 = 7770 table sales. A
                    // vatAmount of 1200 gives 1100, and 2000 - 400 + 50 + 0 gives an exemption of
                    // 1650, so net sales is 10520. Zero-rated sales print but are not part of net
                    // sales.
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.vat_table_sales), StringHelp.formatPrintSymbolMoneyFen(temVatTableSales)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.vat_amount), StringHelp.formatPrintSymbolMoneyFen(temVatAmount)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.vat_exempt), StringHelp.formatPrintSymbolMoneyFen(temVatExemption)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.vat_zero_rate), StringHelp.formatPrintSymbolMoneyFen(logoutModel.zeroRatedSales)));
                    bean.addLineStr();
                    // Gross reuses salesTotalAmt and Less Return reuses backPriceTotal, so these
                    // lines match the Z sales and sales adjustment figures. Less Void is fixed at
                    // zero.
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.yuan_dan_jin_e), StringHelp.formatPrintSymbolMoneyFen(salesTotalAmt)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.less_discount), StringHelp.formatPrintSymbolMoneyFen(discountAmt)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.less_return), StringHelp.formatPrintSymbolMoneyFen(backPriceTotal)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.less_void), StringHelp.formatPrintSymbolMoneyFen(0)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.less_vat_adj), StringHelp.formatPrintSymbolMoneyFen(logoutModel.oldWeakFreeTaxAmt)));
                    // The service charge line appears only when the spec list has entries. It sums
                    // totalGoodsPrice of surcharge types, whereas serviceAmt above sums their
                    // backGoodsPrice.
                    if (logoutModel.shiftGoodsSpecData != null && logoutModel.shiftGoodsSpecData.specDataList != null
                            && !logoutModel.shiftGoodsSpecData.specDataList.isEmpty()) {
                        double serviceTotal = 0;
                        for (SalesGoodsSpacModel goodsSpacModel : logoutModel.shiftGoodsSpecData.specDataList) {
                            if (!ProductConst.ALL_PRODUCT_GOODS_SURCHARGE.contains(goodsSpacModel.detailType)) {
                                continue;
                            }
                            serviceTotal += goodsSpacModel.totalGoodsPrice;
                        }
                        bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, "Less Service Charge", StringHelp.formatPrintSymbolMoneyFen(serviceTotal)));
                    }
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, "Net Sales", StringHelp.formatPrintSymbolMoneyFen(temNetSales)));
                }
                break;
                case transactionSummaryKey: {//折扣汇总文本
                    // Each prepared item prints its start and end titles as a two-column line. The
                    // heading prints even when there are no items.
                    bean.addLineBean(getSimpleLineBean(field.printTextSize, field.align, getString(R.string.discount_summary)));
                    List<ShiftItemDataModel> shfitItencData = logoutModel.shiftItemDataList;
                    if (shfitItencData != null && !shfitItencData.isEmpty()) {
                        for (ShiftItemDataModel model : shfitItencData) {
                            bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, model.startTitle, model.endTitle));
                        }
                    }
                }
                break;
                case salesAdjustmentKey:// salesData文本
                    // Void amount is fixed at zero, and the return amount repeats backPriceTotal
                    // from the pre-loop totals.
                    bean.addLineBean(getSimpleLineBean(field.printTextSize, field.align, getString(R.string.sales_adjustment)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.void_amount), StringHelp.formatPrintSymbolMoneyFen(0)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.return_amount), StringHelp.formatPrintSymbolMoneyFen(backPriceTotal)));
                    break;
                case vatAdjustment:// vat调整
                    bean.addLineBean(getSimpleLineBean(field.printTextSize, field.align, getString(R.string.vat_adjustment)));
                    // Only the SC, PWD and Solo-Parent lines and zero-rated sales come from the
                    // model. The other adjustment lines always print zero.
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, "SC TRANS", StringHelp.formatPrintSymbolMoneyFen(logoutModel.oldFreeTaxTotalAmt)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, "PWD TRANS", StringHelp.formatPrintSymbolMoneyFen(logoutModel.weakFreeTaxTotalAmt)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, "Solo-Parent TRANS", StringHelp.formatPrintSymbolMoneyFen(logoutModel.spFreeTaxTotalAmt)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, "NAAC TRANS", StringHelp.formatPrintSymbolMoneyFen(0)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.reg_dis_tran), StringHelp.formatPrintSymbolMoneyFen(0)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.vat_zero_rate), StringHelp.formatPrintSymbolMoneyFen(logoutModel.zeroRatedSales)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.vat_return), StringHelp.formatPrintSymbolMoneyFen(0)));
                    bean.addLineBean(PrintHelps.getDoubleColum(field.printTextSize, getString(R.string.other_vat), StringHelp.formatPrintSymbolMoneyFen(0)));
                    break;
                case itemsSoldKey:// item sold 数量
                    // The title prints whenever spec data exists. The column table and totals row
                    // print only when specDataList has entries.
                    SalesGoodsStatisModel shiftGoodsSpecData = logoutModel.shiftGoodsSpecData;
                    if (shiftGoodsSpecData != null) {
                        bean.addLineStr(field.title);
                        List<SalesGoodsSpacModel> specDataList = shiftGoodsSpecData.specDataList;
                        if (specDataList != null && !specDataList.isEmpty()) {
                            String[] texts = new String[]{getString(R.string.text_product_name), getString(R.string.count), getString(R.string.goods_dis_amt)};
                            TicketAlign[] ticketAligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT, TicketAlign.RIGHT};
                            // Widths pair with the texts and alignments by index: name left, count
                            // and amount right.
                            int[] widths = new int[]{50, 25, 25};
                            // The header bean also serves as the column layout passed to
                            // addColumnBitmapBean for each goods row and the totals row.
                            ColumnLineBean columnLineBean = new ColumnLineBean(field.printTextSize, texts, ticketAligns, widths);
                            bean.addLineBean(columnLineBean);
                            bean.addLineStr();
                            for (SalesGoodsSpacModel spacModel : specDataList) {

                                String[] columns = new String[3];
                                columns[0] = spacModel.goodsName;
                                columns[1] = StringHelp.formatDoubleCount(spacModel.goodsNumber);
                                columns[2] = StringHelp.formatPrintSymbolMoneyFen(spacModel.totalGoodsPrice);
                                addColumnBitmapBean(field, columns, columnLineBean, bean);
                            }
                            bean.addEmptyLine();
                            // The totals row uses the model's own totalNumber and totalSaleAmt
                            // rather than sums of the rows printed above.
                            addColumnBitmapBean(field, new String[]{"Item Amt Received", StringHelp.formatDoubleCount(shiftGoodsSpecData.totalNumber), StringHelp.formatPrintSymbolMoneyFen(shiftGoodsSpecData.totalSaleAmt)}, columnLineBean, bean);
                            bean.addLineStr();
                        }
                    }

                    break;
            }
            addBeanAfter(field, bean);
        }
        // The journal record is appended before the payload is built, so the uploaded payload
        // comes from the bean after this append.
        PrintUtils.appendPHJournalRecord(bean);
        DataManager.getInstance().uploadReadingPrintRecord(isXReading, logoutModel, PrintUtils.createReadingPrintPayload(bean));

        // Printing is the last step and happens after the upload call returns.
        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }


}
