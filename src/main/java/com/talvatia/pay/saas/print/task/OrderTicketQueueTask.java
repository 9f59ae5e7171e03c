/*
 * A print task that turns one order into a ticket. work() resets the per-run counters and sends
 * the order down one of three paths: a deposit slip, a cashier action ticket, or the
 * settlement/refund receipt. Each path reads a stored print-state record, where autoPrint blocks a
 * repeat, and then updates that record. It fills a TicketPrintBean from a print template, field by
 * field, through the base class helpers, and hands it to the default ticket task, to network
 * printers or to the email queue. The settlement receipt also gets journal, upload and cloud
 * steps. Task fields such as orderModel, isRefundTicket, dishIndex and isPreOrderPrint change
 * during a run, so the order of calls inside work() matters.
 */
package com.talvatia.pay.saas.print.task;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.AbstractLineBean;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketImageBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.GroupOrderListModel;
import com.talvatia.pay.saas.model.LevelProductModel;
import com.talvatia.pay.saas.model.MqttInfoModel;
import com.talvatia.pay.saas.model.PrintStateModel;
import com.talvatia.pay.saas.model.TypeProductListModel;
import com.talvatia.pay.saas.print.AppEmailManager;
import com.talvatia.pay.saas.print.ElectronicOrderTicketUploader;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.email.FyOrderTicketMailTask;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdpaymodel.OctopusTranModel;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.utils.TicketHelps;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * <p>描述：结账单子订单打印票据排队耗时任务类</p>
 */
public class OrderTicketQueueTask extends OrderBaseTask {
    /**
     * Refund or cancellation flag. Some constructors set it, and printDepositOrder reassigns it
     * from the deposit model or from the order's refund state, so its value can change while
     * work() runs.
     */
    private boolean isRefundTicket;

    /**
     * Fixed Philippine titles used by getCountryPHInvoiceName. The temporary title is for payable
     * heavy or child orders that are not anti-checked-out; the sales title covers every other
     * case.
     */
    private static final String PH_SALES_INVOICE_TITLE = "SALES INVOICE";
    private static final String PH_TEMPORARY_BILL_TITLE = "Temporary Bill";
    /**
     * Number of copies requested. It is passed to TicketPrintBean.setPrintCount and printed by
     * isIntercptor. On Philippine builds a value of zero or less makes work() record the journal
     * only, with no printing.
     */
    int printCount;
    private boolean isHeavyDeposit;
    private boolean isDepositRefund;
    private boolean isCreditPay;
    /**
     * Set only by the five-argument refund constructor. A reprint skips the cashier push, the
     * take-meal ticket, the Philippine journal entries, the buffet skip and the Japanese label,
     * and adds the Reprint text on Philippine builds.
     */
    private boolean isRePrint = false;
    private String toMail;
    /**
     * Cashier action code, where -1 means none. Any positive value makes work() call
     * printActionTicket and makes getInvoiceName return an empty title, but only the value 8
     * produces a ticket there.
     */
    private int ticketActionType = -1;

    @Override
    protected boolean isInvoiceReprint() {
        return isRePrint;
    }

    /**
     * Default single-copy settlement task; autoPrint is left as the base class holds it.
     */
    public OrderTicketQueueTask(OrderModel orderModel) {
        this.orderModel = orderModel;
        printCount = 1;
    }

    /**
     * Used for action tickets: a ticketActionType above 0 routes work() to printActionTicket.
     */
    public OrderTicketQueueTask(OrderModel orderModel, int ticketActionType, int printCount, boolean autoPrint) {
        this.orderModel = orderModel;
        this.printCount = printCount;
        this.ticketActionType = ticketActionType;
        this.autoPrint = autoPrint;
    }

    /**
     * Marks the credit order as paid by this action, so getInvoiceName picks the xiao_zhang_dan
     * title even before the order reports isCreditPayDone.
     */
    public void setCreditPay(boolean isCreditPay) {
        this.isCreditPay = isCreditPay;
    }

    /**
     * True only when the mail constructor was used. printOrdericket then hands the built bean to
     * the email queue and returns before the journal, the printer dispatch, the upload and the
     * cloud steps.
     */
    private boolean isSendMail = false;

    /**
     * Email mode: one copy, never automatic, with the refund flag taken from the order itself. An
     * empty toMail stops the task with an error log after the bean is built.
     */
    public OrderTicketQueueTask(OrderModel orderModel, String toMail) {
        this.orderModel = orderModel;
        this.toMail = toMail;
        printCount = 1;
        autoPrint = false;
        isRefundTicket = orderModel.isRefundOrder();
        isSendMail = true;
    }

    /**
     * Deposit refund task. work() sends it to printDepositOrder, where this flag lets a heavy
     * order pass without the full-deposit check.
     */
    public OrderTicketQueueTask(OrderModel orderModel, boolean isDepositRefund) {
        this.orderModel = orderModel;
        printCount = 1;
        this.isDepositRefund = isDepositRefund;
    }

    /**
     * Deposit in goods mode. With autoPrint false, getInvoiceName adds the bu_da_6 suffix to the
     * deposit title.
     */
    public OrderTicketQueueTask(OrderModel orderModel, boolean isHeavyDeposit, boolean autoPrint) {
        this.orderModel = orderModel;
        printCount = 1;
        this.isHeavyDeposit = isHeavyDeposit;
        this.autoPrint = autoPrint;
    }


    /**
     * Refund or settlement task with an explicit copy count. A true autoPrint turns on the
     * duplicate checks against the stored print state.
     */
    public OrderTicketQueueTask(boolean isRefundTicket, OrderModel orderModel, int printCount, boolean autoPrint) {
        this.orderModel = orderModel;
        this.printCount = printCount;
        this.autoPrint = autoPrint;
        this.isRefundTicket = isRefundTicket;
    }

    /**
     * Same as the four-argument refund constructor, plus the reprint flag.
     */
    public OrderTicketQueueTask(boolean isRefundTicket, OrderModel orderModel, int printCount, boolean autoPrint,boolean isRePrint) {
        this.orderModel = orderModel;
        this.printCount = printCount;
        this.autoPrint = autoPrint;
        this.isRefundTicket = isRefundTicket;
        this.isRePrint = isRePrint;
    }


    /**
     * Picks the title in this order: action ticket, goods-mode deposit, deposit order, refund,
     * Philippine name, Malaysia, Indonesia, then third-party, group credit cancel, credit,
     * heavy/child and plain settlement. The deposit-refund title set first survives only if no
     * later branch returns or overwrites it.
     */
    @Override
    protected String getInvoiceName() {
        if (orderModel == null) {
            return super.getInvoiceName();
        }

        if (ticketActionType > 0) {
            return "";
        }

        String invoice = "";
        if (isDepositRefund) {
            invoice = getString(R.string.ya_jin_tui_kuan_dan);
        }

        // For example, a refund with autoPrint false gives ya_jin_tui_dan followed by bu_da_6,
        // while an automatic print gets no suffix.
        if (isHeavyDeposit) {
            return (isRefundTicket ? getString(R.string.ya_jin_tui_dan)
                    : getString(R.string.ya_jin_dan)) + (autoPrint ? "" : getString(R.string.bu_da_6));
        }

        if (orderModel.isDeposit()) {
            return isRefundTicket ? getString(R.string.tui_kuan_dan_ya_jin)
                    : (getString(R.string.ya_jin_dan) + (autoPrint ? "" : getString(R.string.bu_da_6)));
        }

        // Third-party orders get the order-type string between dashes. In a Chinese locale the
        // title is channel + name + order_print_ticket, where channel 01 uses shou_yin_ji and
        // others use xiao_cheng_xu. Other locales get the name in upper case. Philippine reprints
        // append a newline and bu_da.
        if (isRefundTicket) {
            String refundName = getString(orderModel.isRefundOrder() ? R.string.tui_kuan_dan
                    : R.string.qu_xiao_dan);
            String rePrint = "";
            if (isRePrint && SettingConst.isCountryPH) {
                rePrint = "\n" + getString(R.string.bu_da);
            }
            return (orderModel.isThirdOrder()
                    ? "--" + refundName + ConstHelps.getOrderTypeStr(orderModel) + ")--"
                    : I18nUtils.isChineseLocale() ?
                    new StringBuilder(getString(
                            "01".equals(orderModel.getChannelType())
                                    ? R.string.shou_yin_ji
                                    : R.string.xiao_cheng_xu))
                            .append(" ")
                            .append(refundName).append(" ")
                            .append(getString(R.string.order_print_ticket)).toString()
                    : refundName.toUpperCase()
            ) + rePrint;
        }

        // An empty Philippine name, which comes from an anti-checked-out payable heavy or child
        // order, falls through to the rules below.
        if(SettingConst.isCountryPH) {
            String invoiceName = getCountryPHInvoiceName();
            if (!TextUtils.isEmpty(invoiceName)) {
                return invoiceName;
            }
        }
        if (SettingConst.isMalaysia) {  // 如果马来西亚之间打印 Invoice
            if (orderModel.isCanPay()) {
                return "Pre-bill";
            }else {
                return "Invoice";
            }
        }
        if (SettingConst.isCountryID) {
            return "Finance";
        }

        // 如果是外卖订单，直接返回外卖来源
        if (orderModel.isThirdOrder()) {
            invoice = ConstHelps.getOrderTypeStr(orderModel);
        }else if (orderModel.isGroupCreditCancel()) {
            invoice = getString(R.string.pi_liang_xiao_zhang_dan);
        }

        else if (orderModel.isCreditOrder()) {
            // A credit order counts as settled when the order says so or when setCreditPay(true)
            // was called.
            invoice = orderModel.isCreditPayDone() || isCreditPay ? getString(R.string.xiao_zhang_dan) : getString(R.string.gua_zhang_dan);
        }

        // Any title found so far, including the deposit-refund one, takes priority over the
        // order-type titles below.
        if (!TextUtils.isEmpty(invoice)) {
            return invoice;
        }

        String orderType = ConstHelps.getOrderTypeStr(orderModel);
        // Payable heavy or child orders get a pre-bill or anti-checkout title, and unpayable ones
        // get the settle title. All three end with the order-type string and ')--'.
        if (orderModel.isHeavyOrder() || orderModel.isChildOrder()) {
            invoice = orderModel.isCanPay()
                                ? (isAntiCheckouted()
                                            ? getString(R.string.fffan_jie_zhang) + orderType + ")--"
                                            : (getString(R.string.ffyu_jie_dan) + orderType + ")--"))
                                : getString(R.string.ffjie_zhang_dan) + orderType + ")--";
            // Side effect: isPreOrderPrint makes printProductList include products whose
            // isCanPrint is false. In this class it is set only here, so it matters only if the
            // title is resolved before the goods list is built.
            if (orderModel.isCanPay() && !isAntiCheckouted()) {
                isPreOrderPrint = true;
            }
        } else {
            // For example, an empty order-type string gives jie_zhang_dan alone; otherwise the
            // title is jie_zhang_dan_3 + type + ')'.
            invoice = TextUtils.isEmpty(orderType)
                            ? getString(R.string.jie_zhang_dan)
                            : getString(R.string.jie_zhang_dan_3) + orderType + ")";
        }

        return invoice;
    }

    /**
     * 获取 PH 打印的名字
     */
    private String getCountryPHInvoiceName() {
        String invoice = "";
        if(!SettingConst.isCountryPH) {
            return invoice;
        }
        String rePrint = "";
        if (isRePrint) {
            rePrint = "\n" + getString(R.string.bu_da);
        }
        if (orderModel.isHeavyOrder()
                || orderModel.isChildOrder()) {
            invoice = orderModel.isCanPay()
                    ? (isAntiCheckouted()
                    ? ""
                    : PH_TEMPORARY_BILL_TITLE)
                    : PH_SALES_INVOICE_TITLE;
        } else {
            invoice = PH_SALES_INVOICE_TITLE;
        }
        // The reprint suffix is added only to a non-empty title, so the anti-checkout case still
        // returns empty and the caller falls through.
        if (TextUtils.isEmpty(invoice)) {
            return invoice;
        }

        return invoice + rePrint;
    }


    @Override
    protected String getCashierName() {
        return getCashierName(orderModel, null);
    }

    /**
     * Resets dish numbering and print time, then routes the order. Deposit orders and deposit-mode
     * tasks go to printDepositOrder, positive action codes go to printActionTicket, and everything
     * else goes to the settlement or refund receipt.
     */
    @Override
    public void work() {
        dishIndex = 1;
        printTime = orderModel.printTime;
        if (orderModel.isDeposit()) {

            printLog("押金单 orderNo：" + orderModel.getOrderNo() + " thirdOrderNo=" + orderModel.getLogThirdOrderNo());
            printDepositOrder();
        } else if (isHeavyDeposit || isDepositRefund) {
            printLog("押金单(商品模式) orderNo：" + orderModel.getOrderNo()
                    + " thirdOrderNo=" + orderModel.getLogThirdOrderNo()
                    + " isDepositRefund=" + isDepositRefund);
            printDepositOrder();
        } else {
            if (ticketActionType > 0) {
                printActionTicket();
            } else {
                // Philippine zero-copy case. A first print still builds the bean, on the refund
                // dish model for refunds, so the journal records it. A reprint with zero copies
                // does nothing.
                if(SettingConst.isCountryPH) {
                    if(printCount <= 0) {
                        if(!isRePrint) {
                            if(isRefundTicket) {
                                orderModel = CartHelps.getRefundDishModel(orderModel);
                            }
                            TicketPrintBean templateBean = buildPrintBean();
                            PrintUtils.appendPHJournalRecord(templateBean);
                            printLog("打印张数为零，仅记录 journal，orderNo=" + orderModel.getOrderNoStr());
                        }
                        return;
                    }
                }
                // 如果是重餐自助餐未从餐标中点餐的结账单 不打印小票
                if(!isRePrint &&  orderModel.isHeavyOrder() && orderModel.isDoneOrder() &&
                        orderModel.standardModel != null && SSAppConfig.getTicketConfig().isLevelProductPayTicket()) {
                    printLog("重餐自助餐订单结账，不打印结账单=" + orderModel);
                    return;
                }
                // Partial refund is checked only for manual refund prints. For example, payAmt
                // 5000 and refundAmt 2000 gives true, which keeps the settlement title in the log
                // line; the flag has no other use here.
                boolean isPartRefund = false;
                if (!autoPrint && isRefundTicket) {
                    isPartRefund = orderModel.getPayAmt() > orderModel.getRefundAmt();
                }

                String title = getString(R.string.jie_zhang_dan_gyu_jie_dan);
                if (isRefundTicket && !isPartRefund) {
                    title = getString(R.string.tui_kuan_dan);
                }
                printLog((isDepositRefund ? getString(R.string.ya_jin_tui_kuan_dan) : title)
                        + " orderNo=" + orderModel.getOrderNo()
                        + " thirdOrderNo=" + orderModel.getLogThirdOrderNo()
                        + " isPartRefund=" + isPartRefund
                        + " autoPrint=" + autoPrint
                        + " printCount=" + printCount);
                // Philippine refunds replace orderModel with the refund dish model once, then
                // print two copies that differ only in invoiceNameExt. The field is still
                // 'Customer Copy' when the task ends.
                if (isRefundTicket && SettingConst.isCountryPH) {
                    orderModel = CartHelps.getRefundDishModel(orderModel);
                    invoiceNameExt = "Cashier Copy";
                    printOrdericket();
                    invoiceNameExt = "Customer Copy";
                    printOrdericket();
                }else {
                    printOrdericket();
                }
            }
        }
    }

    /**
     * Overrides two template fields. printTime becomes a current reprint timestamp, but only for
     * Philippine reprints. printCount always prints the field title with this task's copy count.
     * The case labels are FieldKey constants, while String.valueOf(printCount) reads the int
     * field. A produced line is framed by the field's before and after beans and its remark, and
     * the return value tells whether the field was written here.
     */
    @Override
    protected boolean isIntercptor(PrintField field,TicketPrintBean templateBean) {
        boolean isInterceptor = false;
        SimpleLineBean simpleLineBean = null;
        switch (field.fieldId) {
            case printTime: {
                // 收据打印日期和时间
                if(SettingConst.isCountryPH && isRePrint) {
                    simpleLineBean = getSimpleLineBean(field, "Reprint" +
                            ": Date & Time: " + StringHelp.currentDateAndTime());
                    isInterceptor = true;
                }
                break;
            }
            case printCount: {
                simpleLineBean = getSimpleLineBean(field,
                        field.title + ": " + String.valueOf(printCount));
                isInterceptor = true;
                break;
            }
        }
        if(simpleLineBean != null) {
            addBeanBefour(field,templateBean);
            templateBean.addLineBean(simpleLineBean);
            addBeanAfter(field,templateBean);
            printRemark(field,templateBean);
        }
        return isInterceptor;
    }

    /**
     * Refunds always pass. For channel 01 the all-print setting passes everything; otherwise a
     * member order is rejected under the only-non-member setting and a non-member order under the
     * only-member setting. Other channels always pass.
     */
    private boolean isCanPrint() {
        if (isRefundTicket) {
            return true;
        }

        if ("01".equals(orderModel.getChannelType())) {
            if (SSAppConfig.getTicketConfig().isAllPrint()) {
                return true;
            }
            boolean isMember = orderModel.getIsMembership();
            if (isMember && SSAppConfig.getTicketConfig().isOnlyNoMemberPrint()) {
                printLog("当前为会员订单，设置为【仅限打印非会员订单】，终止打印 orderModel=" + orderModel);
                return false;
            }
            if (!isMember && SSAppConfig.getTicketConfig().isOnlyMemberPrint()) {
                printLog("当前为非会员订单，设置为【仅限打印会员订单】，终止打印 orderModel=" + orderModel);
                return false;
            }
        }

        return true;
    }


    /**
     * 是否是反结，追加的订单里面包含已出单的菜品
     */
    private boolean isAntiCheckouted() {
        // Needs both the order's allTicketPrint flag and its anti-checkout state.
        if (orderModel.allTicketPrint && orderModel.isAntiCheckouted()){
            return true;
        }
        return false;
    }
    /**
     * Runs the gates, then builds and dispatches the receipt. Refunds and settlements use separate
     * print-state keys, 3 and 0. Both set the record to state '2' and save it before the bean is
     * built, so the later returns in this method leave the record updated.
     */
    private void printOrdericket() {
        if (isRefundTicket) {

            PrintStateModel tableState = SqliteProductManager.getInstance()
                    .findPrintState(orderModel.getActionId(), 3);
            // An automatic refund print stops if the stored state refuses another print. A manual
            // print always continues and overwrites the state.
            if (autoPrint && !PrintStateModel.isCanPrint(tableState)) {
                XLog.i("自动打印小票(退款)已拦截，防止重复打印");
                return;
            }
            tableState.setState("2");
            SqliteProductManager.getInstance().saveOrUpdatePrintState(tableState);
        }else {
            // 推送给收银机打印
            if ("1".equals(SettingConst.busiModel) && !isRePrint) {
                DataManager.getInstance().pushOrderToCashierPrint(orderModel);
            }

            // The take-meal ticket gets OrderUtils.copyOrderModel(orderModel) rather than the live
            // model. It is queued before every gate below, so it is queued even when the receipt
            // itself is skipped.
            if (SSAppConfig.getTicketConfig().isPrintTakeMealTicket() && !isRePrint) {
                TakeGoodsTicketTask takeGoodsTicket = new TakeGoodsTicketTask(OrderUtils.copyOrderModel(orderModel), 1);
                PrintManager.getInstance().addTask(takeGoodsTicket);
            }

            // Heavy orders and channel 01 orders defer to OrderManager.isPrintTicket. When that
            // refuses, Philippine first prints still write the bean to the journal before
            // returning.
            boolean isPrintTicket = orderModel.isHeavyOrder() || "01".equals(orderModel.getChannelType());
            if (isPrintTicket && !OrderManager.getInstance().isPrintTicket(orderModel.getActionId())) {
                XLog.i("收银台不打印结账单小票,orderModel=" + orderModel);
                if(SettingConst.isCountryPH && !isRePrint) {
                    PrintUtils.appendPHJournalRecord(buildPrintBean());
                }
                return;
            }

            PrintStateModel tableState = SqliteProductManager.getInstance()
                    .findPrintState(orderModel.getActionId(), 0);
            if (autoPrint && !PrintStateModel.isCanPrint(tableState)) {
                XLog.i("自动打印小票已拦截，防止重复打印 " + orderModel);
                return;
            }
            // printIndex is read before printAddIndex, so this task uses the index as it was
            // before the increment.
            printIndex = tableState.getPrintIndex();
            tableState.setState("2");
            tableState.printAddIndex();
            SqliteProductManager.getInstance().saveOrUpdatePrintState(tableState);

            boolean isCellOrder = orderModel.isUserMemoCell();
            // Order type 01 orders marked isUserMemoCell are skipped unless the takeaway ticket
            // setting is on. Their print state has already been saved at this point.
            if ("01".equals(orderModel.getOrderType()) && isCellOrder && !SSAppConfig.getTicketConfig().isPrintTakeawayTicket() && !isRePrint) {
                XLog.i("小程序外带不打印结账单小票,orderModel=" + orderModel);
                return;
            }
        }

        // The member filters run after the state record is saved, so a filtered order still has
        // its record updated.
        if (!isCanPrint()) {
            return;
        }

        TicketPrintBean templateBean = buildPrintBean();
        // The Philippine order trail is written only when the logged-in user has BIR company info.
        // It runs before the mail branch, so it also happens for emailed receipts.
        if (SettingConst.isCountryPH && LoginCtrl.getInstance().getUserModel().getBirCompanyInf() != null) {
            PrintUtils.appendPHOrderTrailRecord(orderModel);
        }

        if (isSendMail) {
            if (TextUtils.isEmpty(this.toMail)) {
                XLog.e("OrderTicketQueueTask 发送邮件模式但收件邮箱为空，取消执行 orderNo="
                        + orderModel.getOrderNoStr());
                return;
            }
            AppEmailManager.getInstance().addTask(new FyOrderTicketMailTask(orderModel, templateBean, toMail));
            return;
        }

        boolean isPrint = OrderManager.getInstance().isPrintInvoice(orderModel.getActionId());
        // Japanese builds put a label bitmap at index 0 for first prints of orders that are not
        // refunds, no longer payable and not split, and whose invoice print flag is on. A null
        // bitmap leaves the bean as built.
        if (!isRefundTicket && !orderModel.isCanPay() && isPrint && SettingConst.isJpApp && !isRePrint && !orderModel.isBillSplit()) {
            JPInvoiceLabelTask jpTask = new JPInvoiceLabelTask(orderModel);
            Bitmap bm = jpTask.manualPrint();
            if (bm != null) {
                TicketImageBean ticketImage = new TicketImageBean();
                ticketImage.image = bm;
                ticketImage.logoType = 5;
                templateBean.insertLineBean(0, ticketImage);
            }
        }

        // Desk-print orders that were confirmed on a pad also get usePadPrint set on the shared
        // order model.
        if (orderModel.useDeskPrint && orderModel.isPadConfirm()) {
            orderModel.usePadPrint  = true;
        }
        // 是否是桌位区域
        boolean isTableAreaPrint = SSAppConfig.getTicketConfig().isWlanPrintArea();
        // printIds comes from TicketHelps.getPrintId with type 3 for payable orders and 1
        // otherwise. It is used only when desk or area printing is active.
        List<String> printIds = TicketHelps.getPrintId(orderModel, orderModel.isCanPay() ? "3" : "1");

        // The journal entry is written before dispatch, and only for first prints.
        if(!isRePrint) {
            PrintUtils.appendPHJournalRecord(templateBean);
        }

        XLog.d("PrintQueueTask 提交小票打印:orderNo=" + orderModel + " printType="
                + (orderModel.isCanPay() ? "3" : "1")
                + " useDeskPrint= " + orderModel.useDeskPrint + " printIds=" + printIds
                + " isTableAreaPrint=" + isTableAreaPrint);
        // Without desk or area printing, the bean goes only to the default ticket task.
        if (!orderModel.useDeskPrint && !isTableAreaPrint) {
            SSDeviceManager.getInstance().getTicketTask().execute(templateBean);
        } else {
            boolean isPrintDefTicket = false;
            boolean isFirst = false;
            // The first printer id gets templateBean itself, and each later id gets a fresh copy,
            // because isFirst turns true after the first pass. Ids accepted by
            // TicketHelps.isMainTicket go to the default task; the rest go to
            // SSDeviceManager.printTicket as network tickets.
            for (String printId : printIds) {
                TicketPrintBean printBean = templateBean;
                if (isFirst) {
                    printBean = new TicketPrintBean();
                    printBean.copy(templateBean);
                }
                isFirst = true;
                if (TicketHelps.isMainTicket(printId)) {
                    isPrintDefTicket = true;
                    SSDeviceManager.getInstance().getTicketTask().execute(printBean);
                    continue;
                }
                SSDeviceManager.getInstance().printTicket(new NetTicketBean(printId, printBean));
            }
            // 如果不打印到默认打印机，重新提交打印
            if (orderModel.allTicketPrint && !isPrintDefTicket) {
                // Runs when allTicketPrint is set and no main id appeared, which includes an empty
                // printIds list. Without allTicketPrint, an empty list prints nothing.
                SSDeviceManager.getInstance().getTicketTask().execute(templateBean);
            }
        }

        // Upload, the old-print check and cloud print follow both dispatch branches. Cloud print
        // is skipped when the order is not flagged isCashPrintCloud.
        ElectronicOrderTicketUploader.upload(orderModel, templateBean, isRePrint, isRefundTicket);

        checkOldPrint(false);

        if (!orderModel.isCashPrintCloud()) {
            XLog.d("PrintQueueTask 订单标记不打印云打印" + orderModel.getOrderNoStr() + " thirdOrderNo="+orderModel.getThirdOrderNo());
            return;
        }

        // 发送云打印
        startPrintCloudOrderTicket(orderModel, templateBean);
    }


    /**
     * 创建打印数据bean
     */
    private TicketPrintBean buildPrintBean() {
        // The settle flags are recomputed on every build. isSettleTicket is true only with no
        // action code, no goods-mode deposit and no deposit order, and isVerityPrintPckList copies
        // it.
        isSettleTicket = (ticketActionType <= 0) && !isHeavyDeposit && !orderModel.isDeposit();
        isVerityPrintPckList = isSettleTicket;

        // Template choice: payable non-Dmf orders use 20, cell orders use 19, and all others use
        // 07. The Meituan check runs last and sets 21, so, for example, a payable Meituan order
        // with that setting on uses 21.
        String templateType;
        if (orderModel.isCanPay() && !orderModel.isDmfOrder()) {
            templateType = "20";
        } else if (orderModel.isCellOrder()) {
            templateType = "19";
        } else {
            templateType = "07";
        }

        if (SSAppConfig.getTicketConfig().isMtCellTicketTemplate()
                && DataConstants.ChannelType.mtChannelQueryList.contains(orderModel.getChannelType())) {
            // 美团渠道模板
            templateType = "21";
        }

        template = PrintTemplateManager.getTemplast().getTemplate(templateType);
        TicketPrintBean templateBean = new TicketPrintBean();
        templateBean.setPrintCount(printCount);
        templateBean.mealCode = orderModel.getMealCode();
        templateBean.tableName = orderModel.getDeskName();
        templateBean.orderNo = orderModel.getOrderNo();

        XLog.d("PrintQueueTask isCellOrder: " + orderModel.isCellOrder() + " isEnableCellTicket =" +
                SSAppConfig.getDeviceConfig().isEnableCellTicket() + " isCanTask = " +
                SSDeviceManager.getInstance().getNetworkCellTicketPrint().isCanTask());

        // Both device checks can match. The takeaway check runs second, so '_kwTicket' is the last
        // ticket type set.
        if (orderModel.isCellOrder() && SSAppConfig.getDeviceConfig().isEnableCellTicket() &&
                SSDeviceManager.getInstance().getNetworkCellTicketPrint().isCanTask()) {
            templateBean.setTicketType("_cellTicket");
            templateBean.deviceType = DeviceConnectType.NETWORK;
        }

        XLog.d("PrintQueueTask isTakeawayOrder: " + orderModel.isUserMemoCell() + " isCanTask = " +
                SSDeviceManager.getInstance().getNetworkTakeawayTicketPrint().isCanTask());

        if (orderModel.isUserMemoCell() && SSDeviceManager.getInstance().getNetworkTakeawayTicketPrint().isCanTask()) {
            templateBean.setTicketType("_kwTicket");
            templateBean.deviceType = DeviceConnectType.NETWORK;
        }
        // Group orders ignore order field keys during the main pass; printGroupGoodsName clears
        // this flag and then restores it.
        isIgonreOrderFiledKey = orderModel.isGroupOrder();
        for (PrintField field : template.getNewTemplateFields()) {
            if (FieldKey.remark == field.fieldId) {
                // 小程序外卖,构建om_pos备注信息
                addOmPosInfo(orderModel, templateBean);
            }
            printTeam(field, templateBean, orderModel, "");
            // A field is handled by the first of isPrint, isBasePrint and printBaseOrder that
            // returns true; because || short-circuits, later checks are not called once one
            // succeeds. The remaining fields go to the goods list or to addOtherField, and
            // addOmPosInfo runs before printTeam for the remark field.
            if ( field.isPrint() || isBasePrint(field, templateBean)
                    || printBaseOrder(orderModel, field, templateBean) ) {
                continue;
            }

            switch (field.fieldId) {
                case goodsName: {
                    // 商品列表
                    if (orderModel.isGroupParent()) {
                        // 拼单商品
                        printGroupGoodsName(orderModel, field, templateBean);
                    } else {
                        // 商品
                        printGoodsName(orderModel, field, templateBean);
                    }
                    break;
                }
                default: {
                    addOtherField(field, templateBean);
                    break;
                }
            }
        }

        // Philippine refunds end with a blank line and a centered notice after all the template
        // fields.
        if (SettingConst.isCountryPH && isRefundTicket) {
            // 退款单追加不可抵扣进项税说明
            templateBean.addEmptyLine();
            templateBean.addLineBean(getSimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    TicketAlign.CENTER, "This document is not valid for claiming input tax"));
        }
        return templateBean;
    }

    /**
     * 拼单商品列表
     */
    private void printGroupGoodsName(OrderModel orderModel,
                                     PrintField field, TicketPrintBean ticketBean) {
        // 打印拼单发起人订单
        isIgonreOrderFiledKey = false;
        // Each sub-order gets a header numbered from 1, then its userMemo, its goods and the
        // remaining group keys. The key list is a new ArrayList, so removing userMemo leaves
        // FieldKey.GROUP_ORDER_FIELD_KEY_LIST untouched.
        int printNumber = 1;
        GroupOrderListModel groupOrderListModel = new GroupOrderListModel(orderModel);
        for (OrderModel order : groupOrderListModel.orderList) {
            ticketBean.addEmptyLine();
            ticketBean.addLineStr(printNumber + getString(R.string.hao_pin_you));
            List<FieldKey> groupKeyList = new ArrayList<>(FieldKey.GROUP_ORDER_FIELD_KEY_LIST);
            rePrintBaseOrder(order, Arrays.asList(FieldKey.userMemo), ticketBean);
            printGoodsName(order, field, ticketBean);
            groupKeyList.remove(FieldKey.userMemo);
            rePrintBaseOrder(order, groupKeyList, ticketBean);
            printNumber++;
        }
        // Restores the flag from the order passed in, which is the value buildPrintBean set.
        isIgonreOrderFiledKey = orderModel.isGroupOrder();
    }

    private void printGoodsName(OrderModel orderModel,
                                PrintField field, TicketPrintBean ticketBean) {
        // 商品
        dishIndex = 1;
        // dishIndex is reset at the start, so each group sub-order numbers its dishes from 1.
        // Basket grouping needs both the basketName child key and a basket-grouped third-party
        // order.
        boolean isBasketsName = field.showChildKey(FieldKey.basketName) && orderModel.isThirdIsBasketsGroup();
        boolean isProductType = field.showChildKey(FieldKey.productType);
        boolean isMergeSameGoods = field.showChildKey(FieldKey.isMergeSameGoods);
        boolean isDeleteSortEnd = field.showChildKey(FieldKey.isDeleteSortEnd);
        // Merging needs the order JSON; with an empty JSON, merging is turned off.
        if (TextUtils.isEmpty(orderModel.getJson())) {
            isMergeSameGoods = false;
        }
        ColumnLineBean columnLineBean = getColumnTitle(field);
        columnLineBean.textEmphasized = true;
        addTitleColumn(columnLineBean, field, ticketBean);

        List<OrderProductModel> detailList = new LinkedList<>();
        // The parse check reads the task's own orderModel, not the parameter. When merging, a
        // copied order's detail list is used. Any exception falls back to the original list and
        // turns merging off for the grouping calls below.
        if(isMergeSameGoods && !this.orderModel.isParseJson) {
            try {
                OrderModel cloneOrder = OrderUtils.copyOrderModel(orderModel);
                List<OrderProductModel> orgiGoodList =  cloneOrder.getDetailList();
                detailList.addAll(orgiGoodList);
            } catch (Exception e) {
                detailList.addAll(orderModel.getDetailList());
                //  防止崩溃
                isMergeSameGoods = false;
            }
        } else {
             detailList.addAll(orderModel.getDetailList());
        }
        // 过滤餐标内零元商品
        filterLevelZeroProduct(detailList);

        // 过滤数据(删除数据)
        filterProductList(detailList);

        // Zero-priced set-menu items are removed first and then the delete filters run. Both act
        // on the local detailList, not on the order's list. With baskets, each basket name line
        // comes before its type groups. A type header is printed when the productType key is on or
        // the group reports isPrintDelete.
        if (isBasketsName) {
            Map<String, Map<Long, TypeProductListModel>> basketsMap = TicketHelps.productListToBasketMap(
                    orderModel, isDeleteSortEnd, isProductType, isMergeSameGoods, detailList);
            for (String basket : basketsMap.keySet()) {
                ticketBean.addLineStr(basket);
                Map<Long, TypeProductListModel> typeMap = basketsMap.get(basket);
                for (TypeProductListModel listModel : typeMap.values()) {
                    if (isProductType || listModel.isPrintDelete()) {
                        addProductType(listModel, field, ticketBean);
                    }
                    printProductList(field, columnLineBean, ticketBean, listModel.list, isMergeSameGoods);
                }
            }
        } else {
            Map<Long, TypeProductListModel> typeMap = TicketHelps.productListToTypeMap(
                    orderModel, isDeleteSortEnd, isProductType, isMergeSameGoods, detailList);
            for (TypeProductListModel listModel : typeMap.values()) {
                if (isProductType || listModel.isPrintDelete()) {
                    addProductType(listModel, field, ticketBean);
                }
                printProductList(field, columnLineBean, ticketBean, listModel.list, isMergeSameGoods);
            }
        }
        addEndLine(field, ticketBean);
    }


    /**
     * 过滤 餐标界面， 商品为零的菜品，不打印
     */
    private void filterLevelZeroProduct(List<OrderProductModel> detailList) {
        // The print-zero-products setting turns this filter off. An empty list or an empty level
        // map also leaves the list untouched.
        if (SSAppConfig.getTicketConfig().isPrintLevelZeroProduct()) {
            return;
        }
        if (detailList.isEmpty()) {
            return;
        }

        Map<Long, LevelProductModel> levelProductModelMap =
                SqliteProductManager.getInstance().getLevelProductMap();
        if (levelProductModelMap == null || levelProductModelMap.isEmpty()) {
            return;
        }
        Set<Long> levelGoodIds = new HashSet<>();
        int levelNum = 0;
        // Collects the goods ids listed under each matched set-menu product, looking up the
        // product's own goods id first and then its standardModel's. levelNum counts the matched
        // products for the log.
        for (OrderProductModel productModel : detailList) {
            if (!productModel.isTableLevel()) {
                continue;
            }
            LevelProductModel levelProductModel = levelProductModelMap.get(productModel.getGoodsId());
            if (levelProductModel == null && productModel.standardModel != null) {
                levelProductModel = levelProductModelMap.get(productModel.standardModel.getGoodsId());
            }
            if (levelProductModel == null || levelProductModel.getGoodsIdList() == null) {
                continue;
            }
            levelNum += 1;


            List<Long> temp = Arrays.asList(levelProductModel.getGoodsIdList());
            levelGoodIds.addAll(temp);
        }

        if (levelGoodIds.isEmpty()) {
            return;
        }
        List<String> removeGoods = new ArrayList<>();
        // 过滤 金额为零， 数量不随子产品变化 的商品
        Iterator<OrderProductModel> iterator = detailList.iterator();
        // Removes any product, not only set-menu ones, whose goodsTotalAmt plus extra discount
        // price comes to 0L and whose goods id is in the collected set. Each removal is logged as
        // id-name*count.
        while (iterator.hasNext()) {
            OrderProductModel productModel = iterator.next();
            // 折扣后最终金额
            long totalAmt = AmtHelps.goodsTotalAmt(productModel.getCashierDisPrice(), productModel.getGoodsNumber())
                    + productModel.getGoodsExtraDisPrice();
            if (totalAmt == 0L && levelGoodIds.contains(productModel.getGoodsId())) {
                removeGoods.add(productModel.getGoodsId() + "-"
                        + productModel.getGoodsName() + "*"
                        + StringHelp.formatDoubleCount(productModel.getGoodsNumber()));
                iterator.remove();
            }
        }
        if (!removeGoods.isEmpty()) {
            printLog("小票过滤餐标内零元商品，餐标数量=" + levelNum + "，商品=" + removeGoods);
        }
    }

    /**
     * 打印商品列表
     */
    private void printProductList(PrintField field, ColumnLineBean columnLineBean,
                                  TicketPrintBean ticketBean, List<OrderProductModel> list, boolean isMergeSameGoods) {
        // Products that fail isCanPrint are skipped unless isPreOrderPrint is set. dishIndex
        // advances only for printed products, so the printed numbers have no gaps.
        for (OrderProductModel product : list) {
            if (!product.isCanPrint() && !isPreOrderPrint) {
                continue;
            }
            addProductInfo(orderModel, product, field, columnLineBean, ticketBean, isMergeSameGoods);
            dishIndex++;
        }
    }
    /**
     * Base filtering runs first; then isVaildOrderProduct drops products by the delete rules.
     */
    private void filterProductList(List<OrderProductModel> detailList) {
        baseFilterProductList(detailList);
        Iterator<OrderProductModel> iterator = detailList.iterator();
        while (iterator.hasNext()) {
            OrderProductModel productModel = iterator.next();
            if (!isVaildOrderProduct(productModel)) {
                iterator.remove();
            }
        }
    }


    private boolean isVaildOrderProduct(OrderProductModel productModel) {
        // Pre-order means not third-party and still payable, and a package component is judged by
        // its package main product. Refund tickets with the only-refund-dish setting keep only
        // deleted items. Non-refund tickets drop deleted items when the no-delete setting for pre
        // or final tickets is on, and every other case keeps the product. For example, a deleted
        // item on a payable non-third-party order is dropped only if
        // isOrderPreTIcketNoDelDishPrint is true.
        boolean isPreOrder = !orderModel.isThirdOrder() && orderModel.isCanPay();
        if (productModel.isPckProduct()) {
            // 删除组合商品判断主商品
            productModel = productModel.packageProductModel;
        }
        if (isRefundTicket && SSAppConfig.getTicketConfig().isOrderOnlyRefundDishPrint()) {
            return productModel.isDelete(); // true 打印删除的菜品
        } else if (!isRefundTicket && productModel.isDelete()) {
            if (!isPreOrder && SSAppConfig.getTicketConfig().isOrderTicketNoDelDishPrint()) {
                return false;
            }

            if (isPreOrder && SSAppConfig.getTicketConfig().isOrderPreTIcketNoDelDishPrint()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 打印押金单
     */
    private void printDepositOrder() {
        // Heavy orders print only when the deposit is full or this is a deposit refund. A deposit
        // model, when present, sets the refund flag and totaAmt, overriding payAmt. Unpaid
        // non-heavy orders print nothing; paid ones take the refund flag from the order, and
        // non-refund deposit orders obey OrderManager.isPrintTicket.
        boolean isCanPrint = true;
        if (orderModel.isHeavyOrder()) {
            if (!isDepositRefund && !OrderUtils.isDepositAmtFull(orderModel)) {
                return;
            }

            if (orderModel.isDeposit()) {
                totaAmt = orderModel.getPayAmt();
            }

            if (orderModel.getDepositModel() != null) {
                isRefundTicket = orderModel.getDepositModel().isDelete();
                totaAmt = orderModel.getDepositModel().getTotalDisAmt();
            }
        } else if (!orderModel.isNotPay()) {
            isRefundTicket = orderModel.isRefundOrder();
            if (orderModel.getDepositModel() != null) {
                totaAmt = orderModel.getDepositModel().getTotalDisAmt();
            }

            if (!isRefundTicket && orderModel.isDeposit()) {

                isCanPrint = OrderManager.getInstance().isPrintTicket(orderModel.getActionId());
            }
        } else {
            return;
        }

        if (!isCanPrint) {
            XLog.i("收银台不打印押金小票,orderModel=" + orderModel);
            return;
        }

        // The print-state key is 7 for refunds and 6 otherwise, so a deposit and its refund are
        // tracked apart. An automatic print stops on a blocked state, and a non-refund one also
        // stops when the shop turns off deposit tickets.
        int ticketType = isRefundTicket ? 7 : 6;
        PrintStateModel depositState = SqliteProductManager.getInstance()
                .findPrintState(orderModel.getActionId(), ticketType);
        if (autoPrint && !PrintStateModel.isCanPrint(depositState)) {
            XLog.i("自动打印小票已拦截，防止重复打印");
            return;
        }

        if (autoPrint && !isRefundTicket && !SSAppConfig.getShopConfig().isPrintDepositTicket()) {
            XLog.i("自动打印小票已拦截，设置不打印押金单");
            return;
        }

        // The state is updated only after both gates pass, and printIndex is read before the
        // increment.
        printIndex = depositState.getPrintIndex();
        depositState.setState("2");
        depositState.printAddIndex();
        SqliteProductManager.getInstance().saveOrUpdatePrintState(depositState);

        // Deposit slips use template 103 and always one copy, whatever printCount holds.
        // isDepositOrder stays true on this task afterwards.
        template = PrintTemplateManager.getTemplast().getTemplate("103");
        TicketPrintBean templateBean = new TicketPrintBean();
        templateBean.setPrintCount(1);
        isDepositOrder = true;
        for (PrintField field : template.getNewTemplateFields()) {
            printTeam(field, templateBean, orderModel, "");
            // The payTypeAmt field is skipped unless the order itself is a deposit order.
            if (field.isPrint() || (!orderModel.isDeposit() && field.fieldId == FieldKey.payTypeAmt)
                    || isBasePrint(field, templateBean)
                    || printBaseOrder(orderModel, field, templateBean)) {
                continue;
            }

            addOtherField(field, templateBean);
        }

        XLog.d("PrintQueueTask 提交押金单打印:orderNo=" + orderModel.getOrderNoStr()
                + " thirdOrderNo=" + orderModel.getThirdOrderNo());
        SSDeviceManager.getInstance().getTicketTask().execute(templateBean);
    }

    /**
     * 打印收银台动作类小票
     */
    private void printActionTicket() {
        // Only action code 8 builds a ticket. It uses template 27, the jie_zhang_dan title, the
        // desk info for the order's table, and the non-deleted set-menu products taken from a copy
        // of the detail list. Any other code returns before print state is touched.
        boolean isPrint = false;
        List<OrderProductModel> productList = null;
        String ticketType = "";
        if (ticketActionType == 8) {
            ticketType = "27";
            invoiceName = getString(R.string.jie_zhang_dan);
            printDeskInfoModel = DeskStateManager.getInstance().getDeskInfoModel(orderModel.getTableTalvatiaId());

            productList = new ArrayList<>(orderModel.getDetailList().size());
            List<OrderProductModel> copyList = new ArrayList<>(orderModel.getDetailList());
            for (OrderProductModel productModel : copyList) {
                if (productModel.isDelete()) {
                    continue;
                }

                if (productModel.isTableLevel()) {
                    productList.add(productModel);
                }
            }
            isPrint = true;
        }

        if (!isPrint) {
            return;
        }

        template = PrintTemplateManager.getTemplast().getTemplate(ticketType);
        // A missing template also returns before the print state is changed.
        if (template == null) {
            return;
        }

        // The state record is keyed by the action code itself, and autoPrint blocks a repeat.
        PrintStateModel tableState = SqliteProductManager.getInstance()
                .findPrintState(orderModel.getActionId(), ticketActionType);
        if (autoPrint && !PrintStateModel.isCanPrint(tableState)) {
            XLog.i("自动打印小票已拦截，防止重复打印 ticketActionType=" + ticketActionType);
            return;
        }
        tableState.setState("2");
        tableState.printAddIndex();
        SqliteProductManager.getInstance().saveOrUpdatePrintState(tableState);
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(printCount);

        for (PrintField field : template.getNewTemplateFields()) {
            if (FieldKey.remark == field.fieldId) {
                // 小程序外卖,构建om_pos备注信息
                addOmPosInfo(orderModel, printBean);
            }
            printTeam(field, printBean, orderModel, "");
            if (field.isPrint() || isBasePrint(field, printBean)
                    || printBaseOrder(orderModel, field, printBean)) {
                continue;
            }

            switch (field.fieldId) {
                case goodsName: {
                    // 商品列表
                    boolean isBitmap = SSAppConfig.getTicketConfig().isPrintGoodsNameBitmap();
                    // Each set-menu row has two columns: 'index.name * ' plus the formatted count,
                    // and the formatted price plus the gren string. Rows are drawn as bitmaps when
                    // isPrintGoodsNameBitmap is on. For example, dishIndex 1 and name X start the
                    // first column with '1.X * '.
                    ColumnLineBean columnLineBean = getColumnTitle(field);
                    for (OrderProductModel productModel : productList) {
                        String[] values = new String[2];
                        values[0] = dishIndex + "." + productModel.getGoodsName()
                                + " * " + StringHelp.formatDoubleCount(productModel.getGoodsNumber());
                        values[1] = StringHelp.formatPrintSymbolMoneyFen(productModel.getCashierDisPrice())
                                + getString(R.string.gren);
                        if (isBitmap) {
                            addColumnBitmapBean(field, values, columnLineBean, printBean);
                        } else {
                            addColumnValue(field, values, columnLineBean, printBean);
                        }
                        dishIndex++;
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            // Unlike buildPrintBean, addOtherField is called for every field that reaches the
            // switch, including goodsName.
            addOtherField(field, printBean);
        }

        XLog.d("PrintQueueTask 提交 printActionTicket "
                + invoiceName + " templateType="
                + ticketType + " orderModel=" + orderModel);

        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }


    /**
     * 小程序 的备注信息,构建om_pos支付信息
     */
    private void addOmPosInfo(OrderModel orderModel, TicketPrintBean printBeanTemp) {
        // Adds payment details only when an MQTT record exists for the order number and its JSON
        // parses. A parse failure is swallowed and adds nothing. Missing keys print as empty text,
        // because optString returns an empty string.
        if (orderModel == null) return;

        MqttInfoModel worker = SqliteProductManager.getInstance().findMqttModel(orderModel.getOrderNoStr());
        if (worker == null) return;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(worker.getJson());
        } catch (Exception e) {
        }
        if (jsonObject == null) return;
        printBeanTemp.addEmptyLine();
        printBeanTemp.addLineBean(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.huan_ying_shi_yong_ao_men_tong_zhi_fu_ping_tai)));
        printBeanTemp.addLineBean(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.jiao_yi_shi_jian_b) + jsonObject.optString("payTime")));
        printBeanTemp.addLineBean(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.jiao_yi_lei_xing_b) + jsonObject.optString("type")));
        printBeanTemp.addLineBean(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.ying_fu_jin_e_b) + jsonObject.optString("payAmt")));
        printBeanTemp.addLineBean(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.shi_ji_xiao_fei_b) + jsonObject.optString("userPayAmount")));
        printBeanTemp.addLineBean(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.zhang_hu_lei_xing_b) + jsonObject.optString("payChannelType")));
        printBeanTemp.addLineBean(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.jiao_yi_zhang_hu_b) + jsonObject.optString("buyerLoginId")));
        printBeanTemp.addLineBean(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.shang_hu_jiao_yi_hao_b) + jsonObject.optString("outTransId")));
        printBeanTemp.addLineBean(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.jiao_yi_jie_suan_hao_b) + jsonObject.optString("transId")));
        printBeanTemp.addLineBean(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.can_kao_hao_b) + jsonObject.optString("tradeNo")));
    }


    @Override
    protected void addPosInfo(TicketPrintBean bean, LinkedList<AbstractLineBean> ticketLineList, OrderPayModel orderPayModel) {
        // Needs the order, a pay model and a non-empty busiJson. Octopus orders are handled before
        // the busiType check, so they print even with an empty busiType.
        if (orderModel == null || orderPayModel == null || TextUtils.isEmpty(orderPayModel.getBusiJson())) {
            return;
        }

        if (orderModel.isOctopus()) {
            // 八达通
            addQctopusPosInfo(bean, ticketLineList, orderPayModel);
            return;
        }

        if (TextUtils.isEmpty(orderPayModel.getBusiType())) {
            return;
        }
        // busiType 06 uses the Adyen LB layout. Any other non-empty value goes through thirdPayId
        // matching, which may add nothing.
        switch (orderPayModel.getBusiType()) {
            case "06": {
                // lianbao adyen支付的外卖订单
                addAdyenLBPosInfo(bean, ticketLineList, orderPayModel);
                break;
            }
            default: {
                // 第三方支付信息
                checkThirdPrintInfo(bean, ticketLineList, orderPayModel);
                break;
            }
        }
    }

    /**
     * 八达通：打印交易信息
     */
    private void addQctopusPosInfo(TicketPrintBean bean, LinkedList<AbstractLineBean> ticketLineList, OrderPayModel orderPayModel) {
        // Builds the Octopus block from the parsed busiJson: header, shop id, device, card,
        // transaction number and time.
        OctopusTranModel octopus = OctopusTranModel.parse(orderPayModel.getBusiJson());
        ticketLineList.add(bean.createLineStr(getString(R.string.ba_da_tong_zhi_fu_xin_xi), ""));

        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.men_dian_hao_b) + LMAppConfig.shopId));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.octopus_receipt_device) + octopus.deviceId));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.octopus_receipt_card) + octopus.cardId));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.jiao_yi_hao_ma_b) + orderPayModel.getThirdPaySsn()));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.octopus_receipt_time) + octopus.date + " " + octopus.time));
        // The scheme discount line needs a scheme id and a name at the locale index, 1 for Chinese
        // and 0 otherwise. Amounts are divided by 10.0 and shown as a negative absolute value, so
        // a discountAmount of 35 or -35 prints '-3.50'. String.format uses the default locale, so
        // the decimal separator follows that locale.
        if (!TextUtils.isEmpty(octopus.schemeId) && octopus.schemeName != null) {
            int languageIndex = I18nUtils.isChineseLocale() ? 1 : 0;
            if (octopus.schemeName.size() > languageIndex && !TextUtils.isEmpty(octopus.schemeName.get(languageIndex))) {
                ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, octopus.schemeName.get(languageIndex) + ":" + String.format("-%.2f", Math.abs(octopus.discountAmount / 10.0))));
            }
        }
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.kou_chu_jin_e_b) + String.format("-%.2f", Math.abs(octopus.transactionValue / 10.0))));
        // The balance line is left out when octopusType is 1; unlike the deduction, it keeps its
        // sign.
        if (octopus.octopusType != 1) {
            ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.yu_e_b) + String.format("%.2f", octopus.remainingValue / 10.0)));
        }
        if (!TextUtils.isEmpty(octopus.receiptNumber)) {
            ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, getString(R.string.octopus_receipt_number) + octopus.receiptNumber));
        }
        if (!TextUtils.isEmpty(octopus.lastAddValueDate)) {
            // The last add-value line fills the shang_ci_chong_zhi_ri_qi format with the type name
            // and the date.
            ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, String.format(getString(R.string.shang_ci_chong_zhi_ri_qi), getOctopusLastAddValueTypeName(octopus.lastAddValueType), octopus.lastAddValueDate)));
        }
        // The configured print data comes next, followed by a closing separator line.
        addOctopusPrintData(bean, ticketLineList, octopus.printData);
        ticketLineList.add(bean.createLineStr());
    }

    /**
     * Types 1 to 4 map to their own strings; any other value, including 0, prints other.
     */
    private String getOctopusLastAddValueTypeName(long type) {
        if (type == 1) {
            return getString(R.string.xian_jin);
        } else if (type == 2) {
            return getString(R.string.zai_xian);
        } else if (type == 3) {
            return getString(R.string.refund);
        } else if (type == 4) {
            return getString(R.string.octopus_add_value_type_aavs);
        }
        return getString(R.string.other);
    }

    /**
     * 八达通：添加配置中的打印内容
     */
    private void addOctopusPrintData(TicketPrintBean bean, LinkedList<AbstractLineBean> ticketLineList, List<OctopusTranModel.PrintData> printDataList) {
        // Each entry holds either one language or English then Chinese halves. rows is half the
        // size, or 1 for a single value, and a Chinese locale starts at the second half. For
        // example, size 4 prints indices 2-3 in Chinese and 0-1 otherwise; with size 5, index 4 is
        // never printed; size 1 prints index 0 in both locales.
        boolean isCn = I18nUtils.isChineseLocale();
        for (int i = 0; i < printDataList.size(); i++) {
            OctopusTranModel.PrintData printData = printDataList.get(i);
            int size = printData.values.size();
            if (size == 0) {
                continue;
            }
            // 多语言内容时前半为英文、后半为中文
            int rows = size == 1 ? 1 : size / 2;
            int start = isCn && size > 1 ? rows : 0;
            int end = start + rows;
            switch (printData.type) {
                // Null or empty values are skipped, whitespace-only ones become a centered blank
                // line, and the rest go through createLineStr with an empty label.
                case "sep": { // 打印分行
                    for (int j = start; j < end; j++) {
                        String txt = printData.values.get(j);
                        if (!TextUtils.isEmpty(txt)) {
                            ticketLineList.add(txt.trim().isEmpty() ? new SimpleLineBean(TicketAlign.CENTER, " ") : bean.createLineStr("", txt));
                        }
                    }
                    break;
                }
                case "line": { // 按对齐方式打印单行内容
                    // format 2 aligns right, 1 aligns center, and any other value aligns left.
                    TicketAlign align = printData.format == 2 ? TicketAlign.RIGHT : printData.format == 1 ? TicketAlign.CENTER : TicketAlign.LEFT;
                    for (int j = start; j < end; j++) {
                        ticketLineList.add(new SimpleLineBean(align, printData.values.get(j)));
                    }
                    break;
                }
                case "l.r": { // 打印左右内容
                    // Values pair up as left and right columns, and an odd last value gets an
                    // empty right side. For example, rows 3 prints (0,1) and then (2, empty).
                    // Unknown types add nothing.
                    for (int j = start; j < end; j += 2) {
                        String val1 = printData.values.get(j);
                        String val2 = j + 1 < end ? printData.values.get(j + 1) : "";
                        ticketLineList.add(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, val1, val2, false));
                    }
                    break;
                }
            }
        }

    }

    /**
     * Adyen（LB）支付信息
     */
    private void addAdyenLBPosInfo(TicketPrintBean bean, LinkedList<AbstractLineBean> ticketLineList, OrderPayModel orderPayModel) {
        // busiJson must hold a promotionDetails string that is itself JSON. A failure in either
        // parse prints the stack trace and adds nothing.
        JSONObject jsonObject = null;
        try {
            JSONObject tempObj = new JSONObject(orderPayModel.getBusiJson());
            String promotionDetails = tempObj.optString("promotionDetails");
            jsonObject = new JSONObject(promotionDetails);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) return;
        ticketLineList.add(bean.createLineStr("Adyen Pay", ""));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Date/Time:" + orderPayModel.getPayTm()));
        // Terminal and bill numbers come from the paraValue13 and paraValue11 keys; the ENT line
        // is fixed text.
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Terminal ID:" + jsonObject.optString("paraValue13")));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Bill Number:" + jsonObject.optString("paraValue11")));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "REF:" + jsonObject.optString("transactionId")));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Card Number:" + jsonObject.optString("last4")));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Exp Date:" + jsonObject.optString("expDate")));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "ENT:Paywave"));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Card Type:" + jsonObject.optString("paymentType")));
        ticketLineList.add(bean.createLineStr());
    }

    /**
     * 第三方支付信息（Adyen、Stripe、FMM）
     */
    private void checkThirdPrintInfo(TicketPrintBean bean, LinkedList<AbstractLineBean> ticketLineList, OrderPayModel orderPayModel) {
        // Parses busiJson and picks the Adyen, Stripe or FMM layout by thirdPayId. An unknown or
        // missing id adds nothing.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(orderPayModel.getBusiJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return;
        }
        String thirdPayId = jsonObject.optString("thirdPayId");
        if (ThirdPayEnum.THIRD_ADYEN.payId.equals(thirdPayId)) {
            addAdyenPayInfo(bean, ticketLineList, orderPayModel, jsonObject);
        } else if (ThirdPayEnum.THIRD_STRIPE.payId.equals(thirdPayId)) {
            addStripePayInfo(bean, ticketLineList, orderPayModel, jsonObject);
        } else if (ThirdPayEnum.THIRD_FMM.payId.equals(thirdPayId)) {
            addFmmPayInfo(bean, ticketLineList, orderPayModel, jsonObject);
        }
    }

    /**
     * Uses the same keys and layout as the Stripe block; only the header text differs.
     */
    private void addAdyenPayInfo(TicketPrintBean bean, LinkedList<AbstractLineBean> ticketLineList, OrderPayModel orderPayModel, JSONObject jsonObject) {
        ticketLineList.add(bean.createLineStr("Adyen Pay", ""));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Date/Time:" + orderPayModel.getPayTm()));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Terminal ID:" + jsonObject.optString("terminalId")));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Bill Number:" + jsonObject.optString("billNumber")));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "REF:" + jsonObject.optString("transactionId")));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Card Number:" + jsonObject.optString("cardNumber")));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Exp Date:" + jsonObject.optString("expDate")));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "ENT:Paywave"));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Card Type:" + jsonObject.optString("paymentBrand")));
        ticketLineList.add(bean.createLineStr());
    }

    private void addStripePayInfo(TicketPrintBean bean, LinkedList<AbstractLineBean> ticketLineList, OrderPayModel orderPayModel, JSONObject jsonObject) {
        ticketLineList.add(bean.createLineStr("Stripe Pay", ""));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Date/Time:" + orderPayModel.getPayTm()));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Terminal ID:" + jsonObject.optString("terminalId")));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Bill Number:" + jsonObject.optString("billNumber")));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "REF:" + jsonObject.optString("transactionId")));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Card Number:" + jsonObject.optString("cardNumber")));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Exp Date:" + jsonObject.optString("expDate")));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "ENT:Paywave"));
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Card Type:" + jsonObject.optString("paymentBrand")));
        ticketLineList.add(bean.createLineStr());
    }

    /**
     * Separator lines frame the block. The entry, account, card, approval and response lines
     * appear only when non-empty, and the card number passes through StringHelp.applyCardNo. The
     * customer-name line is always printed, and PIN VERIFIED needs pinVerified to be true.
     */
    private void addFmmPayInfo(TicketPrintBean bean, LinkedList<AbstractLineBean> ticketLineList, OrderPayModel orderPayModel, JSONObject jsonObject) {
        ticketLineList.add(bean.createLineStr());
        String entryMode = jsonObject.optString("entryMode");
        if (!TextUtils.isEmpty(entryMode)) {
            ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Entry:" + entryMode));
        }
        String account = jsonObject.optString("account");
        if (!TextUtils.isEmpty(account)) {
            ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Account:" + account));
        }
        String accountNumber = jsonObject.optString("accountNumber");
        if (!TextUtils.isEmpty(accountNumber)) {
            ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Card No.:" + StringHelp.applyCardNo(accountNumber)));
        }
        String approvalNumber = jsonObject.optString("approvalNumber");
        if (!TextUtils.isEmpty(approvalNumber)) {
            ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Approval Code:" + approvalNumber));
        }
        String responseCode = jsonObject.optString("responseCode");
        if (!TextUtils.isEmpty(responseCode)) {
            ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "Response Code:" + responseCode));
        }
        ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "CUST NAME:____________________"));
        String applicationIdentifier = jsonObject.optString("applicationIdentifier");
        if (!TextUtils.isEmpty(applicationIdentifier)) {
            ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, applicationIdentifier));
        }
        if (jsonObject.optBoolean("pinVerified")) {
            ticketLineList.add(new SimpleLineBean(TicketAlign.LEFT, "PIN VERIFIED"));
        }
        ticketLineList.add(bean.createLineStr());
    }
}
