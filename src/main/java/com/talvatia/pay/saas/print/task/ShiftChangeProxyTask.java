/*
 * Prints one of two summaries with print template "28", chosen by the constructor used. A
 * proxy-receipt summary is printed when proxySummary is set, and a cash-expense summary when
 * withdrawSummary is set. work() walks the template fields and renders the cashier, time range,
 * item rows, total and signature lines into one TicketPrintBean. It also writes a
 * statistics-dimension line, placed right after the invoice name when that field prints or at the
 * top otherwise. The bean goes only to the local ticket task.
 */
package com.talvatia.pay.saas.print.task;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.model.CashierProxyReceiptSummaryModel;
import com.talvatia.pay.saas.model.ShopCashRecordModel;
import com.talvatia.pay.saas.model.WithdrawSummaryModel;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.utils.PrintHelps;
import com.talvatia.pay.saas.utils.StringHelp;

import java.util.List;

/**
 * 代收汇总信息和现金支出汇总信息打印
 */
public class ShiftChangeProxyTask extends PrintQueueTask {
    /**
     * Exactly one of proxySummary and withdrawSummary is non-null, and every field case reads
     * whichever one the mode allows.
     */
    private final CashierProxyReceiptSummaryModel proxySummary;
    private final WithdrawSummaryModel withdrawSummary;
    private final String queryType;
    /**
     * True selects the two-column operation/amount layout; false selects the three-column layout
     * built from proxySummary only.
     */
    private final boolean famillyOrSelf;
    private final String startTime;
    private final String endTime;

    /**
     * Proxy mode takes its time range from the summary's login and logout strings.
     */
    public ShiftChangeProxyTask(CashierProxyReceiptSummaryModel proxySummary, String queryType, boolean famillyOrSelf) {
        this.proxySummary = proxySummary;
        this.withdrawSummary = null;
        this.queryType = queryType;
        this.famillyOrSelf = famillyOrSelf;
        this.startTime = proxySummary.getLoginTimeStr();
        this.endTime = proxySummary.getLogoutTimeStr();
    }

    /**
     * Expense mode always uses the two-column layout and takes its time range from the caller.
     */
    public ShiftChangeProxyTask(WithdrawSummaryModel withdrawSummaryModel, String queryType, String startTime, String endTime) {
        this.proxySummary = null;
        this.withdrawSummary = withdrawSummaryModel;
        this.queryType = queryType;
        this.famillyOrSelf = true;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Expense mode replaces the default invoice name with the cash-expense summary title.
     */
    @Override
    protected String getInvoiceName() {
        return withdrawSummary == null ? super.getInvoiceName() : getString(R.string.cash_expense_summary);
    }

    @Override
    public void work() {
        printLog(withdrawSummary == null ? "打印代收汇总" : "打印现金支出汇总");

        template = PrintTemplateManager.getTemplast().getTemplate("28");


        //3.新建打印实体
        final TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(1);//打印份数


        final String tongJiWeiDu;
        // Query type "01" selects the store label; any other value, including null, selects the
        // local-terminal label.
        if ("01".equals(queryType)) {
            tongJiWeiDu = getString(R.string.men_dian_jiao_yi);
        } else {
            tongJiWeiDu = getString(R.string.ben_ji_jiao_yi);
        }

        boolean isInvoiceName = false;
        final String title = getString(R.string.tong_ji_wei_du) + ": " + tongJiWeiDu;
        // isInvoiceName records whether the dimension line has already been placed below the
        // invoice name.
        for (PrintField f : template.getNewTemplateFields()) {
            // Cash-in and cash-out fields read proxySummary, which is null in expense mode, so
            // they are skipped there.
            if (withdrawSummary != null && (f.fieldId == FieldKey.proxyInboxAmt
                    || f.fieldId == FieldKey.proxyOutboxAmt)) {
                continue;
            }
            //4.2 过滤默认配置
            if (isBasePrint(f, bean)) {
                // When the base printing handled a visible invoice-name field, the dimension line
                // goes directly beneath it.
                if (f.fieldId == FieldKey.invoiceName && f.printTextSize != TicketTextSize.HIDE) {
                    bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, title));
                    isInvoiceName = true;
                }
                continue;
            }

            //4.5.1 标题前拼接
            addBeanBefour(f, bean);

            //重点：下面需要按照size来设置字体大小（模板中的打印预览可以看到规则，如果有定制调整，则直接调整后续大小即可）
            switch (f.fieldId) {
                case cashierId://收银员
                    bean.addLineBean(new SimpleLineBean(f.printTextSize, f.align, f.title + ": " + PrintUtils.getCurrentCashierName()));
                    break;
                case startTime://开始时间
                    bean.addLineBean(new SimpleLineBean(f.printTextSize, f.align, f.title + ": " + this.startTime));
                    break;
                case endTime://结束时间
                    bean.addLineBean(new SimpleLineBean(f.printTextSize, f.align, f.title + ": " + this.endTime));
                    break;
                case proxyAction://经手人
                    // Two-column mode lists withdrawal reasons with symbol-formatted amounts in
                    // expense mode, or receipt types with amounts in proxy mode.
                    if (famillyOrSelf) {
                        bean.addLineBean(PrintHelps.getDoubleColum(f, getString(R.string.cao_zuo_lei_xing), getString(R.string.amount)));
                        if (withdrawSummary != null) {
                            final List<WithdrawSummaryModel.Item> itemList = withdrawSummary.itemList;
                            for (WithdrawSummaryModel.Item e : itemList) {
                                bean.addLineBean(PrintHelps.getDoubleColum(f, ShopCashRecordModel.getWithdrawReasonDesc(e.withdrawReason), StringHelp.formatPrintSymbolMoneyFen(e.withdrawAmt)));
                            }
                        } else {
                            final List<CashierProxyReceiptSummaryModel.ItemModel> list = proxySummary.getItemList();
                            for (CashierProxyReceiptSummaryModel.ItemModel e : list) {
                                bean.addLineBean(PrintHelps.getDoubleColum(f, e.getReceiptTypeName(), StringHelp.formatPrintMoneyFen(e.getAmt())));
                            }
                        }
                    } else {
                        final ColumnLineBean columnTitle = getColumnTitle(f);
                        addTitleColumn(columnTitle, f, bean);
                        //多项
                        final List<CashierProxyReceiptSummaryModel.ItemModel> list = proxySummary.getItemList();
                        for (int i = 0; i < list.size(); i++) {
                            final CashierProxyReceiptSummaryModel.ItemModel e = list.get(i);
                            String[] v = new String[3];
                            // The first column joins the type name with its record count in
                            // parentheses, e.g. a count of 4 gives "Name(4)".
                            v[0] = e.getReceiptTypeName() + "(" + e.getRecordCount() + ")";
                            v[1] = e.getArtistOrRecipient();
                            v[2] = StringHelp.formatPrintMoneyFen(e.getAmt());
                            addColumnValue(f, v, columnTitle, bean);
                        }
                    }
                    break;
                case proxyTotalAmt://代收合计
                    // Proxy mode uses the field title and the plain fen format; expense mode uses
                    // the generic total label and the currency-symbol format.
                    final String totleStr = withdrawSummary == null ? f.title : getString(R.string.order_print_total_amt);
                    bean.addLineBean(getSimpleLineBean(f, totleStr + ": "
                            + (withdrawSummary == null ? StringHelp.formatPrintMoneyFen(proxySummary.getTotalAmt()) : StringHelp.formatPrintSymbolMoneyFen(withdrawSummary.totalWithdrawAmt))));
                    break;
                case proxyInboxAmt://现金进金
                    bean.addLineBean(new SimpleLineBean(f.printTextSize, f.align, f.title + ": " + StringHelp.formatPrintMoneyFen(proxySummary.getCashDrawerAmt())));
                    break;
                case proxyOutboxAmt://现金出金
                    bean.addLineBean(new SimpleLineBean(f.printTextSize, f.align, f.title + ": " + StringHelp.formatPrintMoneyFen(proxySummary.getNonCashDrawerAmt())));
                    break;
                case cashierSign://收银员签字
                case shopperSign://店长签字
                    // Signature fields print only a blank underline for handwriting.
                    bean.addLineBean(getSimpleLineBean(f, f.title + ": " + "________________"));
                    break;
            }

            //5.1 标题后拼接
            addBeanAfter(f, bean);
        }

        // If no invoice-name line carried it, the dimension line is inserted at index 0 so it
        // heads the ticket.
        if (!isInvoiceName) {
            bean.getLineList().add(0, new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, title));
        }

        //6.发送打印任务
        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }

}
