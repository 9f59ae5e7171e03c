package com.talvatia.pay.saas.print;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.SimpleLineBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.constants.TicketAlign;
import com.talvatia.pay.device.constants.TicketTextSize;
import com.talvatia.pay.dialog.printset.LabelModel;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.OrderBillManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.CashierProxyReceiptSummaryModel;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.PrintStateModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ShiftCommdityOverviewModel;
import com.talvatia.pay.saas.model.WithdrawSummaryModel;
import com.talvatia.pay.saas.model.vipModels.BuyGiftCardModel;
import com.talvatia.pay.saas.params.RegsiterCustomerParams;
import com.talvatia.pay.saas.print.task.GoodsLabelQueueTask;
import com.talvatia.pay.saas.print.task.InvoiceTicketQueueTask;
import com.talvatia.pay.saas.print.task.NewOrderLabelQueueTask;
import com.talvatia.pay.saas.print.task.OrderTicketQueueTask;
import com.talvatia.pay.saas.print.task.PriceLabelQueueTask;
import com.talvatia.pay.saas.print.task.PrintQueueTask;
import com.talvatia.pay.saas.print.task.ShiftChangeOrderChannelTask;
import com.talvatia.pay.saas.print.task.ShiftChangeProxyTask;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.PrintHelps;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class PrintManager {
    /**
     * 线程池
     */
    private ExecutorService service;
    private final static String TAG = "PrintManager";

    /**
     * 是否运行中
     */
    private volatile boolean running = true;
    /**
     * 打印任务队列
     */
    private final LinkedBlockingQueue<PrintQueueTask> tasks;

    public static PrintManager getInstance() {
        return instance;
    }

    private static final PrintManager instance = new PrintManager();

    private PrintManager() {
        // The queue holds at most 5000 tasks. addTask uses offer, so when the queue is full the
        // new task is dropped and false is returned instead of blocking the caller.
        tasks = new LinkedBlockingQueue<>(5000);
        // One worker thread means queued tasks print one at a time, in the order they were
        // offered.
        service = Executors.newSingleThreadExecutor();
        start();
    }

    public void start() {
        // 开启线程 不停地取出队列中的任务执行
        service.execute(new Runnable() {
            @Override
            public void run() {
                XLog.i("PrintManager打印队列任务开启执行 ");
                // The loop ends only once running is false. An interrupt while running is still
                // true is logged, and the worker goes back to waiting on take().
                while (running) {
                    try {
                        PrintQueueTask poll = tasks.take();
                        try {
                            // Any exception from a task is caught here, so one failing print does
                            // not end the single worker thread and strand the tasks queued behind
                            // it.
                            poll.work();
                        } catch (Exception e) {
                            XLog.e("PrintManager 任务处理发生错误", e);
                        }
                    } catch (InterruptedException e) {
                        XLog.e("PrintManager 服务停止，退出", e);
                    }
                }
            }
        });
    }

    /**
     * 添加打印任务
     *
     * @param task
     * @return
     */
    public boolean addTask(PrintQueueTask task) {
        // After stop(), every task is refused with false until activeService is called.
        if (!running) {
            XLog.e("PrintManager running is stop");
            return false;
        }

        boolean add = tasks.offer(task);
        if (!add) {
            XLog.e("PrintManager add failed!");
        }
        // false means the task was not queued, either because the manager is stopped or because
        // the queue is full.
        return add;
    }

    public boolean isEmpty() {
        return tasks.isEmpty();
    }

    public void stop() {
        running = false;
        // shutdownNow interrupts the worker's take(); the worker then sees running is false and
        // exits. Tasks still in the queue are kept and run once activeService starts a new worker.
        service.shutdownNow();
    }

    /**
     * running is set before the check, so addTask accepts tasks again even when the executor is
     * still alive.
     */
    public void activeService() {
        running = true;
        // A new executor and loop are created only when the old executor was shut down. Calling
        // start() on a live single-thread executor would queue a second loop behind the first, and
        // that second loop would never run.
        if (service.isShutdown()) {
            service = Executors.newSingleThreadExecutor();
            start();
            XLog.d("PrintManager 线程池关闭，重新初始化线程池及任务");
        }
    }

    public void printGoodsLabel(List<LabelModel> mLabelList, ProductModel productModel, int printCount) {
        GoodsLabelQueueTask goodsLabelQueueTask = new GoodsLabelQueueTask(mLabelList,
                productModel, printCount);
        addTask(goodsLabelQueueTask);
    }

    /**
     * 打印商品标签款式
     *
     * @param mLabelList
     * @param productModel
     * @param printCount
     */
    public void printPriceLabel(List<LabelModel> mLabelList, ProductModel productModel, int printCount) {
        PriceLabelQueueTask priceLabelQueueTask = new PriceLabelQueueTask(mLabelList,
                productModel, printCount);
        addTask(priceLabelQueueTask);
    }

    public void printPriceLabel(List<LabelModel> mLabelList, ProductModel productModel, int printCount, boolean isGoods) {
        PriceLabelQueueTask priceLabelQueueTask = new PriceLabelQueueTask(mLabelList,
                productModel, printCount);
        // isGoods is passed to the task. The overload without it leaves the task's own default in
        // place.
        priceLabelQueueTask.setGoods(isGoods);
        addTask(priceLabelQueueTask);
    }

    /**
     * 打印渠道汇总
     *
     * @param list
     * @param shiftStartTime
     * @param shiftEndTime
     * @param model
     */
    public void printOrderChannel(ArrayList<ShiftCommdityOverviewModel> list, long shiftStartTime,
                                  long shiftEndTime, CashierShiftStatisticsModel model) {
        addTask(new ShiftChangeOrderChannelTask(list, shiftStartTime, shiftEndTime, model));
    }

    /**
     * 打印电子发票小票
     */
    public void printInvoiceTicket(String qrcodeUrl, long invoiceAmt) {
        InvoiceTicketQueueTask task = new InvoiceTicketQueueTask();
        task.setInvoiceAmt(invoiceAmt);
        task.setQrCodeUrl(qrcodeUrl);
        addTask(task);
    }

    /**
     * 购卡小票
     *
     * @param params
     */
    public void printBuyCardTicket(RegsiterCustomerParams params, boolean isGiftCard) {
        // The buy-card and card-refund tickets go straight to the device ticket task rather than
        // the queue. stop() and the queue limit do not apply to them, and they are not ordered
        // with queued tasks.
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER, I18nUtils.getString(isGiftCard ? R.string.li_pin_ka_gou_mai
                : R.string.hui_yuan_ka_gou_mai)));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL,
                TicketAlign.CENTER, " "));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.dialogs_cashier) +
                LoginCtrl.getInstance().getUserModel().getCashierName()));
        // Purchase time and print time are both read from the current time while the ticket is
        // built, so they show the same moment.
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.gou_mai_shi_jian_b)
                + StringHelp.currentDateAndTime()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.da_yin_shi_jian_b)
                + StringHelp.currentDateAndTime()));

        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.ding_dan_hao_b)
                + params.mchntOrderNo));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.chong_zhi_qu_dao_b_1)
                + I18nUtils.getString(R.string.shou_yin_ji)));
        ticketPrintBean.addLineStr();

        // An empty name, phone or card number prints the empty placeholder string instead of a
        // blank.
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.fy_customer_name)
                + (TextUtils.isEmpty(params.userName) ? I18nUtils.getString(R.string.empty)
                : params.userName)));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.hui_yuan_shou_ji_b)
                + (TextUtils.isEmpty(params.phone) ? I18nUtils.getString(R.string.empty)
                : params.phone)));
        // Gift cards print giftCardNo. Other cards print offlineCardNo.
        if (isGiftCard) {
            String cardNo = TextUtils.isEmpty(params.giftCardNo) ? I18nUtils.getString(R.string.empty)
                    : params.giftCardNo;
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    TicketAlign.LEFT, I18nUtils.getString(R.string.li_pin_ka_hao_b) + cardNo));
        } else {
            String cardNo = TextUtils.isEmpty(params.offlineCardNo) ? I18nUtils.getString(R.string.empty)
                    : params.offlineCardNo;
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    TicketAlign.LEFT, I18nUtils.getString(R.string.hui_yuan_ka_hao_b_1) + cardNo));
        }
        ticketPrintBean.addLineStr();

        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.chu_shi_yu_e_b)
                + StringHelp.formatPrintMoneyFen(params.cardBalance)));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.shou_ka_yu_e_b)
                + StringHelp.formatPrintMoneyFen(params.cardAmt)));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.shi_shou_jin_e_b_1)
                + StringHelp.formatPrintMoneyFen(params.payAmt)));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.zhi_fu_fang_shi_b)
                + params.payName));
        // 打印
        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }

    /**
     * 礼品卡退款
     *
     * @param giftCardModel
     * @param refundType
     */
    public void printGiftCard(BuyGiftCardModel giftCardModel, boolean refundType) {
        //true  礼品卡  false 普通会员卡
        boolean giftCard = giftCardModel.isGiftCard();
        // 打印小票
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER, I18nUtils.getString(giftCard ? R.string.li_pin_ka_tui_kuan
                : R.string.hui_yuan_ka_tui_kuan)));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL,
                TicketAlign.CENTER, " "));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.dialogs_cashier)
                + LoginCtrl.getInstance().getUserModel().getCashierName()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.tui_kuan_shi_jian_b_2)
                + StringHelp.currentDateAndTime()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.da_yin_shi_jian_b)
                + StringHelp.currentDateAndTime()));

        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.ding_dan_hao_b)
                + giftCardModel.getMchntOrderNo()));
        ticketPrintBean.addLineStr();

        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.fy_customer_name)
                + (TextUtils.isEmpty(giftCardModel.getRealName()) ?
                I18nUtils.getString(R.string.empty) : giftCardModel.getRealName())));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.hui_yuan_shou_ji_b)
                + (TextUtils.isEmpty(giftCardModel.getPhone()) ?
                I18nUtils.getString(R.string.empty) : giftCardModel.getPhone())));

        String cardNo = I18nUtils.getString(giftCard ? R.string.li_pin_ka_hao_b
                : R.string.hui_yuan_ka_hao_b_1)
                + (TextUtils.isEmpty(giftCardModel.getCardNo()) ? I18nUtils.getString(R.string.empty)
                : giftCardModel.getCardNo());
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, cardNo));
        ticketPrintBean.addLineStr();

        // Only gift cards show a refund amount and method. Other cards print the offline-refund
        // text on both lines, and refundType is then ignored.
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.ben_ci_tui_kuan_jin_e_b)
                + (giftCard ? StringHelp.formatPrintMoneyFen(giftCardModel.getRefundAmt()) : I18nUtils.getString(R.string.xian_xia_tui_kuan))));
        // For gift cards, refundType true prints the cash-refund text and false prints the
        // return-to-original-payment text.
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.tui_kuan_fang_shi_b)
                + (giftCard ? I18nUtils.getString(refundType ? R.string.xian_jin_tui_kuan_1
                : R.string.yuan_lu_fan_hui) : I18nUtils.getString(R.string.xian_xia_tui_kuan))));

        // 打印
        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }

    /**
     * 收款单汇总打印
     *
     * @param signDate
     * @param shiftStartTime
     * @param shiftEndTime
     */
    public void printWithdrawSummary(WithdrawSummaryModel withdrawSummaryModel, String signDate,
                                     String shiftStartTime, String shiftEndTime) {
        addTask(new ShiftChangeProxyTask(withdrawSummaryModel, signDate, shiftStartTime, shiftEndTime));
    }

    /**
     * 订单手续费打印
     *
     * @param proxyModel
     */
    public void printShiftProxy(CashierProxyReceiptSummaryModel proxyModel, String date) {
        addTask(new ShiftChangeProxyTask(proxyModel, date, false));
    }

    /**
     * 打印交易类型阶段汇总
     *
     * @param proxyModel
     */
    public void printProxyReceiptTypeSummary(CashierProxyReceiptSummaryModel proxyModel, String date) {
        addTask(new ShiftChangeProxyTask(proxyModel, date, true));
    }


    public void clearLogo() {
        PrintUtils.clearLogo();
    }


    public void toEmailOrder(OrderModel orderModel, String email) {
        addTask(new OrderTicketQueueTask(orderModel, email));
    }

    public void printOrder(OrderModel model, boolean autoPrint) {
        int ticketCount = PrintHelps.getTicketCount(model);
        printOrder(model, ticketCount, autoPrint);
    }


    public void printOrder(OrderModel model, int ticketCount, boolean autoPrint) {
        XLog.d("发起订单小票打印，orderNo=" + model.getOrderNoStr() + " thirdOrderNo="
                + model.getThirdOrderNo() + " 打印张数:" + ticketCount + " autoPrint:" + autoPrint
                + " needPrint:" + model.needPrint + " newOrderVoice:" + model.newOrderVoice
                + ", isDeposit: " + model.isDeposit());

        // When needPrint is false, both the ticket and the label are skipped.
        if (!model.needPrint) {
            return;
        }

        // Ticket and label submission each have their own try, so an exception while submitting
        // the ticket still lets the label be tried.
        try {
            // 小票打印
            if (ticketCount > 0) {
                printTicket(model, ticketCount, autoPrint);
            } else if (SettingConst.isCountryPH && !model.isDeposit()) {
                addTask(new OrderTicketQueueTask(model.isRefundOrder(), model, 0, autoPrint));
            }
        } catch (Exception e) {
            e.printStackTrace();
            XLog.d("提交小票打印异常", e);
        }
        // Orders for which isCreditPayDone is true get the ticket step only, never a label.
        if (model.isCreditPayDone()) {
            XLog.d(" 销账订单 不往下进行");
            return;
        }

        try {
            // 标签打印
            if (!model.isHeavyOrder() && !model.isNotPay() && !model.isRefundOrder() && !model.isDeposit()) {
                printLabel(model, autoPrint);
            }
        } catch (Exception e) {
            e.printStackTrace();
            XLog.d("提交标签打印异常", e);
        }
    }


    /**
     * This goes through printOrder with autoPrint false, so the needPrint check and the label step
     * apply here too.
     */
    public void printTicket(OrderModel model) {
        printOrder(model, PrintHelps.getTicketCount(model), false);
    }

    public void printTicket(OrderModel model, int printCount) {
        printOrder(model, printCount, false);
    }

    public void printTicket(OrderModel model, int printCount, boolean isServerPost) {
        // Refund orders always print one copy. printCount is used only for pay tickets.
        if (model.isRefundOrder()) {
            // 原单退款小票打印
            printRefundTicket(model, 1, isServerPost, false);
        } else {
            printPayTicket(model, printCount, isServerPost, false);
        }
    }

    /**
     * @param model
     * @param printCount
     * @param isServerPost
     * @param rePrintTip
     */
    public void printTicket(OrderModel model, int printCount, boolean isServerPost, boolean rePrintTip) {
        if (model.isRefundOrder()) {
            // 原单退款小票打印
            printRefundTicket(model, 1, isServerPost, rePrintTip);
        } else {
            printPayTicket(model, printCount, isServerPost, rePrintTip);
        }
    }

    public void printPayTicket(final OrderModel model, final int printCount, boolean isServerPost) {
        addTask(new OrderTicketQueueTask(false, model, printCount, isServerPost));
    }


    public void printPayTicket(final OrderModel model, final int printCount, boolean isServerPost, boolean rePrintTip) {
        addTask(new OrderTicketQueueTask(false, model, printCount, isServerPost, rePrintTip));
    }

    /**
     * 信用买单打印
     */
    public void printCreditPayTicket(final OrderModel model, final int printCount) {
        OrderTicketQueueTask task = new OrderTicketQueueTask(false, model, printCount, false);
        task.setCreditPay(true);
        addTask(task);
    }

    public boolean printRefundTicket(final OrderModel model, boolean serverPost) {
        int printCount = PrintHelps.getTicketCount(model);
        return printRefundTicket(model, printCount, serverPost, false);
    }


    /**
     * 打印原单退款小票
     *
     * @param model
     */
    private boolean printRefundTicket(final OrderModel model, int printCount, boolean isServerPost, boolean rePrintTip) {
        // Returns true even when refund notes are switched off and nothing is queued. The result
        // never reflects whether addTask accepted the task.
        if (!SSAppConfig.getTicketConfig().isPrintRefundNote()) {
            return true;
        }

        addTask(new OrderTicketQueueTask(true, model, printCount, isServerPost, rePrintTip));
        return true;
    }

    /**
     * 汇总项目 拆分子单 打印
     *
     * @param rootModel  主订单
     * @param splitModel
     * @param autoPrint
     */
    public void printBillSplitTicket(OrderModel rootModel, OrderModel splitModel, boolean autoPrint) {
        if (splitModel == null) {
            return;
        }
        // The count is taken from the split order and reused for every child ticket below.
        int ticketCount = PrintHelps.getTicketCount(splitModel);
        if (ticketCount <= 0) {
            XLog.d("PrintManager" + splitModel.getOrderNo()
                    + " printBillSplitTicket 不发起打印，打印张数：" + ticketCount);
            return;
        }
        // 只打印当前终端的拆单
        String tmTalvatia = splitModel.getTmTalvatiaId();
        // Only child bills belonging to this terminal are printed. A null id on one side never
        // matches a non-null id on the other.
        if (!TextUtils.equals(tmTalvatia, LoginCtrl.getInstance().getUserModel().getTermId())) {
            XLog.d("PrintManager printBillSplitTicket 不发起打印，终端号不一致 "
                    + tmTalvatia + " " + LoginCtrl.getInstance().getUserModel().getTermId());
            return;
        }

        LinkedHashMap<String, OrderModel> shiftedOrderMap = OrderBillManager.split2Order(splitModel, null);
        if (shiftedOrderMap != null && !shiftedOrderMap.isEmpty()) {
            // 主订单拆分出的子账单，用于判断更新前的状态
            LinkedHashMap<String, OrderModel> rootChildMap;
            // The pre-update children are needed only for the auto-print filter. On a manual print
            // the empty map makes rootChild always null.
            if (autoPrint && rootModel != null) {
                rootChildMap = OrderBillManager.split2Order(rootModel, null);
            } else {
                rootChildMap = new LinkedHashMap<>();
            }
            List<OrderModel> needPrintList = new ArrayList<>(shiftedOrderMap.size());
            LinkedHashMap<String, String> childOrderNoList = new LinkedHashMap<>(shiftedOrderMap.size());
            for (OrderModel childOrder : shiftedOrderMap.values()) {
                OrderModel rootChild = rootChildMap.get(childOrder.secondOrderNo);
                // On auto print, a child is skipped while it can still be paid. It is also skipped
                // when the root order showed it as not payable before this update. Manual prints
                // skip neither case.
                if (autoPrint && (childOrder.isCanPay()
                        // 更新前子单非待结算
                        || (rootChild != null && !rootChild.isCanPay()))) {
                    XLog.d("PrintManager 子账单自动打印跳过：未结清或更新前已完成 billNo=" + childOrder.secondOrderNo);
                    continue;
                }
                // 拆单后的子单判断是否已打印
                PrintStateModel stateModel = SqliteProductManager.getInstance()
                        .findPrintState(childOrder.getActionId(), 0);
                // The child is recorded before the print-state check, so the log also lists
                // children that are then skipped as already printed.
                childOrderNoList.put(childOrder.secondOrderNo, childOrder.getOrderNoStr());
                // Children that the stored print state marks as not printable are left out of
                // needPrintList.
                if (!PrintStateModel.isCanPrint(stateModel)) {
                    // 订单小票已打印
                    continue;
                }
                needPrintList.add(childOrder);
            }

            XLog.d("PrintManager orderNo=" + splitModel.getOrderNo() + " 拆单后的子账单数量=" +
                    shiftedOrderMap.size() + " 可打印的子订单数量=" + needPrintList.size() +
                    " childOrderNoList=" + childOrderNoList);
            int childDiff = 1;
            for (OrderModel orderModel : needPrintList) {
                XLog.d("PrintManager 打印拆单后的子账单 " + childDiff + "/" +
                        needPrintList.size() + " orderModel=" + orderModel);
                printPayTicket(orderModel, ticketCount, autoPrint);
                childDiff++;
            }

        }
    }

    /**
     * 打印预支付小票
     *
     * @param model
     */
    public void printDepositTicket(OrderModel model, boolean isServerPost) {
        // Orders without a deposit model are dropped silently and nothing is queued.
        if (model.getDepositModel() == null) {
            return;
        }
        addTask(new OrderTicketQueueTask(model, true, isServerPost));
    }

    public void printRefundDepositProduct(OrderModel model) {
        addTask(new OrderTicketQueueTask(model, true));
    }

    public void printLevelProductPayTicket(OrderModel model, boolean isServerPost) {
        if (model == null || model.standardModel == null) {
            return;
        }
        int printCount;
        // 自动打印按配置张数，否则只打印一张
        if (isServerPost) {
            printCount = SSAppConfig.getTicketConfig().getZzTicketPrint();
        } else {
            printCount = 1;
        }
        addTask(new OrderTicketQueueTask(model, 8, printCount, isServerPost));
    }

    public void printLabel(OrderModel model, boolean autoPrint) {
        if (!model.hasLabelProduct()) {
            return;
        }
        addTask(new NewOrderLabelQueueTask(autoPrint, model, null, true));
    }

}
