/*
 * Builds the Japanese shift-change report from print template "09" and sends it to the printers.
 * work() walks the template fields in order. It skips hidden fields and fields whose data is
 * absent, and appends each remaining field's lines to one TicketPrintBean. Figures come from
 * shiftModel. When printCashInventory is set, the cash figures and inventory sections come from
 * shiftModel.lastCashInventory instead. dispatch() then sends one copy per cloud shift device when
 * isCloud is set, and always prints the original locally.
 */
package com.talvatia.pay.saas.print.task;

import android.text.TextUtils;

import com.talvatia.pay.baselibrary.util.AmtUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CashInventoryDetailModel;
import com.talvatia.pay.saas.model.CashInventoryRecordModel;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.OrderExtraPayModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ShiftItemDataModel;
import com.talvatia.pay.saas.model.ShiftTaxInfoModel;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 日本交接班
 */
public class ShiftChangeJpTask extends PrintQueueTask {

    /**
     * Source of every printed figure; when null, work() returns before loading the template and
     * nothing is printed.
     */
    private final CashierShiftStatisticsModel shiftModel;
    /**
     * Only selects the label of the statistics-dimension line: the local-terminal text when true,
     * the store text when false.
     */
    private final boolean isLocalInfo;
    /**
     * When true, dispatch() first sends copies to the cloud shift devices, then prints locally as
     * usual.
     */
    private final boolean isCloud;

    /**
     * Passing printCashInventory as true switches imprest, cash-in and withdrawal figures to the
     * last cash inventory and enables the two inventory sections.
     */
    public ShiftChangeJpTask(CashierShiftStatisticsModel shiftModel,boolean isLocalInfo,  boolean isCloud, boolean printCashInventory) {
        this.shiftModel = shiftModel;
        this.isLocalInfo = isLocalInfo;
        this.isCloud = isCloud;
        this.printCashInventory = printCashInventory;
    }

    @Override
    public void work() {
        printLog("日本交接班报表：仅打印已接入字段");

        // No report can be built without the statistics model, so the task ends silently.
        if (shiftModel == null) {
            return;
        }

        try {
            // Any exception while looading or copying the template is logged and ends the task
            // without printing; a null template also ends it below.
            this.template = PrintTemplateManager.getTemplast().getTemplate("09").copyTemplate();
        } catch (Exception e) {
            printLog("日本交接班模板加载失败：" + e);
            return;
        }
        if (template == null) {
            return;
        }

        //3.新建打印实体
        final TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(1);//打印份数
        bean.setPrintType("09");//日本交接班报表

        // Stays null when inventory printing is off. This null both hides the inventory fields and
        // makes cash figures fall back to 0 in inventory mode.
        CashInventoryRecordModel lastCashInventory = printCashInventory ? shiftModel.lastCashInventory : null;

        // Only entries with tax type "01" count, each as tax minus refunded tax. For example, a
        // "01" entry with 800 tax and 100 refunded plus an entry of another type with 500 gives
        // taxFee 700.
        long taxFee = 0L;
        final List<ShiftTaxInfoModel> taxInfoList = shiftModel.taxInfoList;
        if (taxInfoList!=null&&!taxInfoList.isEmpty()){
            for (ShiftTaxInfoModel e : shiftModel.taxInfoList) {
                final long reTaxAmount = e.getTotalTaxRefundAmt();
                if ("01".equals(e.getTaxType())) {
                    taxFee += (e.getTotalTaxAmount() - reTaxAmount);
                }
            }
        }
        final double discountAmt = PrintUtils.getShiftDiscountAmt(shiftModel).first;
        final List<ShiftItemDataModel> shiftItemDataList = shiftModel.shiftItemDataList;
        // Lines are appended in template field order. Each field first passes the skip checks,
        // then gets its before-text, its own lines from the switch, and its after-text.
        for (PrintField f : template.getNewTemplateFields()) {
            //4.1 非打印不处理
            if (!f.show || f.printTextSize == TicketTextSize.HIDE) continue;
            // Skipping both inventory fields when no inventory exists guarantees lastCashInventory
            // is non-null inside their cases below.
            if ((f.fieldId == FieldKey.printCashInventory || f.fieldId == FieldKey.printCashInventoryDetail)
                    && lastCashInventory == null) {
                continue;
            }
            //商品特殊参数为空时，隐藏内容
            if (f.fieldId == FieldKey.salesTotalNumber && shiftModel.shiftGoodsSpecData == null) continue;
            //没有支付详情时，隐藏 支付详情
            if (f.fieldId == FieldKey.salePayType && !hasPaymentDetails()) continue;
            //促销信息为空时，隐藏 促销信息
            if (f.fieldId == FieldKey.discountName && (shiftItemDataList == null || shiftItemDataList.isEmpty())) continue;
            //4.3 设置发票名称
            if (f.fieldId == FieldKey.invoiceName) {
                // A non-empty template title overrides the default invoice name held by the base
                // task.
                invoiceName = TextUtils.isEmpty(f.title) ? getInvoiceName() : f.title;
            }
            // The print-time field bypasses isBasePrint so the switch always renders it, using the
            // current time when no printTime was set.
            if (f.fieldId != FieldKey.printTime) {
                //4.4 过滤默认配置（打印时间除外）
                if (isBasePrint(f, bean)) continue;
            }

            //4.5.1 标题前拼接
            addBeanBefour(f, bean);
            //重点：下面需要按照size来设置字体大小（模板中的打印预览可以看到规则，如果有定制调整，则直接调整后续大小即可）
            switch (f.fieldId) {
                case printTime: {//打印时间
                    final String value = TextUtils.isEmpty(printTime) ? StringHelp.currentDateAndTime() : printTime;
                    addValue(bean, f, value);
                    break;
                }
                case cashierId://收银员
                    addValue(bean, f, LoginCtrl.getInstance().getUserModel().getCashierName());
                    break;
                case loginTime:
                    addValue(bean, f, shiftModel.loginTimeStr);
                    break;
                case logoutTime:
                    addValue(bean, f, shiftModel.logoutTimeStr);
                    break;
                // Only one statistics dimension is printed, chosen by isLocalInfo.
                case staticWeidu: {//统计维度：仅有单维度统计
                    final String wd;
                    if (isLocalInfo) {
                        wd = getString(R.string.ben_ji_jiao_yi);
                    } else {
                        wd = getString(R.string.men_dian_jiao_yi);
                    }
                    addValue(bean, f, wd);
                    break;
                }
                case salesTotalNumber: {//销售总数量
                    // shiftGoodsSpecData is non-null here because this field is skipped above when
                    // it is null.
                    addValue(bean, f, StringHelp.formatDoubleCount(shiftModel.shiftGoodsSpecData.totalNumber));
                    break;
                }
                case goodsBeforeSSAmt://商品优惠前合计,
                    addAmount(bean, f, shiftModel.totalAmt);
                    break;
                case wholeOrderCount://整单笔数
                    addValue(bean, f, String.valueOf(shiftModel.totalCount));
                    break;
                case guestsCount: //客流量
                    addValue(bean, f, String.valueOf(shiftModel.totalGuestsCount));
                    break;
                case guestsAvgAmt: {//客单价
                    addAmount(bean, f, shiftModel.avgGuestsAmt);
                    break;
                }
                case salePayType://支付详情
                    // hasPaymentDetails() already required a non-null entry, so the heading is
                    // followed by rows from the system payment list, then the extended payment
                    // list.
                    if (shiftModel.orderTalvatiaPayList != null || shiftModel.orderExtraPayList != null) {
                        addSectionTitle(bean, f, I18nUtils.getString(R.string.zhi_fan_zhuang_kuang));
                        //1.收银系统支付
                        printPaymentDetails(bean, f, shiftModel.orderTalvatiaPayList);
                        //2.扩展支付
                        printPaymentDetails(bean, f, shiftModel.orderExtraPayList);
                    }
                    break;
                case taxFee://税费
                    addAmount(bean, f, taxFee);
                    break;
                case finalTotalAmt: {//实收合计
                    // Net of the computed tax. For example, totalAmt 10800 with taxFee 700 prints
                    // 10100.
                    addAmount(bean, f, shiftModel.totalAmt - taxFee);
                    break;
                }
                case refundTotalAmt: {//退款合计
                    addSectionTitle(bean, f, I18nUtils.getString(R.string.zhu_wen_qu_xiao_zhuang_kuang));

                    // Three columns at widths 40/20/40: field title, the refund count after a
                    // label, and the refund amount with currency symbol.
                    final ColumnLineBean bean4 = new ColumnLineBean(f.printTextSize, new String[]{
                            f.title,
                            getString(R.string.bi_shu) + ": " + shiftModel.refundCount,
                            StringHelp.formatPrintSymbolMoneyFen(shiftModel.refundAmt)//
                    }, new TicketAlign[]{
                            TicketAlign.LEFT, TicketAlign.RIGHT, TicketAlign.RIGHT}, new int[]{40, 20, 40});
                    bean.addLineBean(bean4);
                    break;
                }
                case discountName: {//折扣名称：活动信息(商品信息)
                    //固定名称
                    addSectionTitle(bean, f, I18nUtils.getString(R.string.const_product_promotion_info_buy_n_discount_m));
                    // The list is non-empty here because the field is skipped otherwise; null
                    // entries are skipped and each item prints its start title against its end
                    // title.
                    for (ShiftItemDataModel e : shiftItemDataList) {
                        if (e == null) continue;
                        addValue(bean, f, PrintUtils.handleSpecialName(e.startTitle), e.endTitle);
                    }
                    break;
                }
                case imprestAmt://备用金额:配置项打开才展示
                    addSectionTitle(bean, f, I18nUtils.getString(R.string.xian_jin_shou_zhi_zhuang_kuang));
                    // The section heading prints even when the petty-cash setting is off; only the
                    // amount row depends on it.
                    if (SSAppConfig.getGeneralConfig().isPrettyCashMark()) {
                        long value = shiftModel.imprestAmt;
                        if (printCashInventory) {
                            value = lastCashInventory == null ? 0 : amountOrZero(lastCashInventory.getInitImprestAmt());
                        }
                        addAmount(bean, f, value);
                    }
                    break;
                case cashAmt: {//现金金额：

                    // Cash combines ordinary and member cash. The cash-in row follows only for a
                    // positive proxy-receipt amount, taken from the inventory in inventory mode
                    // and from the shift otherwise.
                    addAmount(bean, f, shiftModel.cashAmt + shiftModel.memberCashAmt);
                    long proxyReceiptAmt = printCashInventory ? (lastCashInventory == null ? 0 : amountOrZero(lastCashInventory.getProxyReceiptAmt())) : shiftModel.proxyReceiptAmt;

                    if (proxyReceiptAmt > 0) {
                        addValue(bean, f, I18nUtils.getString(R.string.ru_jin), StringHelp.formatPrintSymbolMoneyFen(proxyReceiptAmt));
                    }
                    break;
                }
                case withdrawalAmt: {//出金金额
                    // The sign is dropped before printing, so a stored -3000 prints as 3000.
                    long abs = printCashInventory ? (lastCashInventory == null ? 0 : amountOrZero(lastCashInventory.getCashExpenseAmt())) : amountOrZero(shiftModel.totalWithdrawAmt);
                    addAmount(bean, f, Math.abs(abs));
                    break;
                }
                case payableCashAmt://应付现金
                    addAmount(bean, f, shiftModel.payCashAmt);
                    break;
                case printCashInventory: {
                    addSectionTitle(bean, f, getString(R.string.jp_cash_inventory));
                    // The inventory is non-null here because this field is skipped when it is
                    // absent.
                    final long actualTotal = amountOrZero(lastCashInventory.getActualTotalAmt());
                    addValue(bean, f, getString(R.string.cash_inventory_print_actual_total), StringHelp.formatPrintSymbolMoneyFen(actualTotal));
                    //有权限时打印差额
                    if (AppPermissionHelps.actionCheckPermission("501142")) {
                        addValue(bean, f, getString(R.string.cash_inventory_print_difference), StringHelp.formatPrintSymbolMoneyFen(actualTotal - amountOrZero(lastCashInventory.getTheoryTotalAmt())));
                    }
                    break;
                }
                case printCashInventoryDetail: {
                    appendCashInventoryDetails(bean, f, lastCashInventory);
                    break;
                }
                default:
                    break;

            }

            //5.1 标题后拼接
            addBeanAfter(f, bean);
        }

        //6.发送打印任务
        dispatch(bean);
    }

    /**
     * Column widths shared by the inventory-detail header and its rows, so both align.
     */
    private static final int[] COLS = new int[]{40, 20, 40};

    /**
     * Selects inventory-based cash figures and permits the inventory sections; set only by the
     * constructor.
     */
    private final boolean printCashInventory;

    /**
     * The section heading and column header are written lazily before the first entry with a
     * positive quantity. A list with none, or a null list, adds no lines.
     */
    private void appendCashInventoryDetails(TicketPrintBean bean, PrintField f, CashInventoryRecordModel lastCashInventory) {
        if (lastCashInventory.getDetailList() == null) {
            return;
        }
        boolean hasDetail = false;
        for (CashInventoryDetailModel detail : lastCashInventory.getDetailList()) {
            if (detail == null || detail.getQuantity() == null || detail.getQuantity() <= 0) {
                continue;
            }
            if (!hasDetail) {
                addSectionTitle(bean, f, getString(R.string.pan_dian_ming_xi));
                bean.addLineBean(new ColumnLineBean(f.printTextSize, new String[]{
                        getString(R.string.cash_inventory_print_denomination),
                        getString(R.string.cash_inventory_print_quantity),
                        getString(R.string.cash_inventory_print_subtotal)
                }, new TicketAlign[]{
                        TicketAlign.LEFT, TicketAlign.RIGHT, TicketAlign.RIGHT
                }, COLS));
                hasDetail = true;
            }
            // A null denomination counts as zero, so its subtotal prints as zero.
            final BigDecimal value = detail.getDenominationValue() == null ? BigDecimal.ZERO : detail.getDenominationValue();
            final String typeText;
            // Type 2 prints as coin; any other type, including null, prints as banknote.
            if (detail.getDenominationType() != null && detail.getDenominationType() == 2) {
                typeText = getString(R.string.cash_denomination_coin);
            } else {
                typeText = getString(R.string.cash_denomination_banknote);
            }
            final String unit = TextUtils.isEmpty(detail.getDenominationUnit()) ? "" : detail.getDenominationUnit();
            // stripTrailingZeros with toPlainString drops the decimal tail, so 1000.00 becomes
            // "1000". The subtotal is denomination times quantity, e.g. 1000 × 3 = 3000.
            final String denomination = value.stripTrailingZeros().toPlainString() + unit + " " + typeText;
            bean.addLineBean(new ColumnLineBean(f.printTextSize, new String[]{
                    denomination,
                    String.valueOf(detail.getQuantity()),
                    AmtUtils.formatSymbolMoneyValue(value.multiply(BigDecimal.valueOf(detail.getQuantity())))
            }, new TicketAlign[]{
                    TicketAlign.LEFT, TicketAlign.RIGHT, TicketAlign.RIGHT
            }, COLS));
        }
    }

    /**
     * Uses the field's own template title as the left column.
     */
    private void addValue(TicketPrintBean bean, PrintField f, String value) {
        addValue(bean, f, f.title, value);

    }

    /**
     * Null title or value print as empty text. Each call adds one row with the title left at width
     * 40 and the value right at width 60.
     */
    private void addValue(TicketPrintBean bean, PrintField f, String title, String value) {

        if (title == null) {
            title = "";
        }
        if (value == null) {
            value = "";
        }

        final ColumnLineBean columnLineBean = new ColumnLineBean(f.printTextSize, new String[]{
                title,
                value//
        }, new TicketAlign[]{
                TicketAlign.LEFT, TicketAlign.RIGHT}, new int[]{40, 60});
        bean.addLineBean(columnLineBean);
    }

    /**
     * Headings use the field's text size, so hiding or resizing the field in the template affects
     * its heading too.
     */
    private void addSectionTitle(TicketPrintBean bean, PrintField f, String title) {
        bean.addLineBean(new SimpleLineBean(f.printTextSize, TicketAlign.LEFT, title));
    }

    /**
     * Amounts are formatted with the currency symbol by the fen formatter and shown against the
     * field title.
     */
    private void addAmount(TicketPrintBean bean, PrintField f, long amount) {
        addValue(bean, f, StringHelp.formatPrintSymbolMoneyFen(amount));
    }

    /**
     * Treats a missing inventory amount as 0 so arithmetic and formatting never see null.
     */
    private long amountOrZero(Long amount) {
        return amount == null ? 0 : amount;
    }

    /**
     * True only when at least one payment list holds a non-null entry; null, empty or all-null
     * lists hide the payment section.
     */
    private boolean hasPaymentDetails() {
        return hasPaymentDetails(shiftModel.orderTalvatiaPayList)
                || hasPaymentDetails(shiftModel.orderExtraPayList);
    }

    private boolean hasPaymentDetails(List<OrderExtraPayModel> models) {
        if (models == null) return false;
        for (OrderExtraPayModel m : models) {
            if (m != null) return true;
        }
        return false;
    }

    /**
     * Each non-null entry becomes a row of pay name, count and amount, laid out under the field's
     * column title. A null payName prints as empty text.
     */
    private void printPaymentDetails(TicketPrintBean bean, PrintField f, List<OrderExtraPayModel> models) {
        if (models == null) return;
        for (OrderExtraPayModel m : models) {
            if (m == null) continue;
            addColumnValue(f, new String[]{
                            m.payName == null ? "" : m.payName,
                            String.valueOf(m.totalCount),
                            StringHelp.formatPrintMoneyFen(m.totalAmt)
                    }, getColumnTitle(f),
                    bean);
        }
    }

    /**
     * Cloud printing never replaces local printing; the local ticket task executes the same bean
     * in both modes.
     */
    private void dispatch(TicketPrintBean bean) {
        if (isCloud) {

            final HashMap<String, PrintDeviceModel> hash = DataManager.getInstance().getPrintCloudShiftDeviceHash();
            if (hash != null && !hash.isEmpty()) {
                final List<TicketPrintBean> printBeans = new ArrayList<>();

                for (PrintDeviceModel e : hash.values()) {
                    if (e == null) continue;
                    //复制
                    final TicketPrintBean copy = new TicketPrintBean();
                    // Each device gets its own copy so that setting the device on one copy does
                    // not change the bean used for local printing.
                    copy.copy(bean);
                    copy.setPrintDevice(e);
                    printBeans.add(copy);
                }

                if (!printBeans.isEmpty()) {
                    //自动云打印
                    CloudPrintTask.getInstance().printCloudImmediately(printBeans);
                }
            }
        }
        //云打印后本地打印
        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }
}
