/*
 * Turns cashier, member, stock, logistics, kitchen-display and test requests into printer jobs by
 * one of two routes. Most methods lay out a TicketPrintBean line by line and hand it straight to
 * an SSDeviceManager ticket task, a network printer or CloudPrintTask; order, label, shift and
 * desk requests are instead wrapped in a PrintQueueTask subclass and passed to addTask. Queued
 * tasks wait in a bounded LinkedBlockingQueue that one background worker drains in FIFO order with
 * take(); the private constructor of the eagerly created singleton starts that worker. stop()
 * clears the volatile running flag and shuts the executor down, and addTask then refuses work
 * until activeService() sets the flag again and, if the executor is gone, builds a new one and
 * restarts the worker. Directly built tickets never pass through the queue, so stop() does not
 * hold them back and they are submitted from the caller's thread; printCashInventory is the
 * exception, building its ticket inside a queued task.
 */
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
import com.talvatia.pay.saas.constants.AppConst;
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
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Size;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.baselibrary.util.AmtUtils;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.device.bean.BarCodeBean;
import com.talvatia.pay.device.bean.ColumnLineBean;
import com.talvatia.pay.device.bean.LabelPrintBean;
import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.TicketImageBean;
import com.talvatia.pay.device.command.LabelCmd;
import com.talvatia.pay.device.constants.DeviceConnectType;
import com.talvatia.pay.device.ticket.company.KDSNetTicketPrint;
import com.talvatia.pay.device.ticket.company.NetworkTicketPrint;
import com.talvatia.pay.device.utils.QRCodeUtil;
import com.talvatia.pay.kds.KDSDeviceInfoModel;
import com.talvatia.pay.kds.KDSPrintModel;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.data.ConstHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.member.MemberCouponInfo;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.BaseModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CashInventoryDetailModel;
import com.talvatia.pay.saas.model.CashInventoryRecordModel;
import com.talvatia.pay.saas.model.CashierProxyReceiptModel;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.LogisticsManageOrderModel;
import com.talvatia.pay.saas.model.LogistiscManageGoodsModel;
import com.talvatia.pay.saas.model.PeroidModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.PrintTakeWineModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.RechargeModel;
import com.talvatia.pay.saas.model.RechargePrintModel;
import com.talvatia.pay.saas.model.SalesGoodsSpacModel;
import com.talvatia.pay.saas.model.SalesGoodsStatisModel;
import com.talvatia.pay.saas.model.ShopCashRecordModel;
import com.talvatia.pay.saas.model.ShopQueuePrintModel;
import com.talvatia.pay.saas.model.SingleRechargeModel;
import com.talvatia.pay.saas.model.SplitFormulaModel;
import com.talvatia.pay.saas.model.StrapInfoModel;
import com.talvatia.pay.saas.model.StrapListModel;
import com.talvatia.pay.saas.model.TimesCardRechargeModel;
import com.talvatia.pay.saas.model.UnitStaticsModel;
import com.talvatia.pay.saas.model.UserConsumeModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.model.WineInfoModel;
import com.talvatia.pay.saas.model.WineStoreRecordModel;
import com.talvatia.pay.saas.model.vipModels.BuyGiftPckModel;
import com.talvatia.pay.saas.model.vipModels.BuyLevelInfoModel;
import com.talvatia.pay.saas.model.vipModels.BuyTimesCardModel;
import com.talvatia.pay.saas.model.vipModels.VipOrderProductModel;
import com.talvatia.pay.saas.params.MakeProductParams;
import com.talvatia.pay.saas.params.StockProductParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.task.CloudPrintTask;
import com.talvatia.pay.saas.print.task.GetWineQueueTask;
import com.talvatia.pay.saas.print.task.KdsLabelQueueTask;
import com.talvatia.pay.saas.print.task.KdsMakedDishQueueTask;
import com.talvatia.pay.saas.print.task.NetLabelQueueTask;
import com.talvatia.pay.saas.print.task.OrderCustomerBackQueueTask;
import com.talvatia.pay.saas.print.task.OrderCustomerQueueTask;
import com.talvatia.pay.saas.print.task.OrderLabelQueueTask;
import com.talvatia.pay.saas.print.task.PrePackageLabelQueueTask;
import com.talvatia.pay.saas.print.task.ShiftChangeGLTask;
import com.talvatia.pay.saas.print.task.ShiftChangeJbTask;
import com.talvatia.pay.saas.print.task.ShiftChangeJpTask;
import com.talvatia.pay.saas.print.task.ShiftChangeMyTask;
import com.talvatia.pay.saas.print.task.ShiftChangePeroidTask;
import com.talvatia.pay.saas.print.task.ShiftChangeSalesTask;
import com.talvatia.pay.saas.print.task.ShiftChangeUnitTask;
import com.talvatia.pay.saas.print.task.TestQueueTask;
import com.talvatia.pay.saas.print.task.TicketXReadingTask;
import com.talvatia.pay.saas.print.task.ValidLabelQueueTask;
import com.talvatia.pay.saas.print.template.BaseTemplate;
import com.talvatia.pay.saas.print.template.PrintField;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.print.view.EditTemplateView;
import com.talvatia.pay.saas.print.view.PrintCanvas;
import com.talvatia.pay.saas.setting.model.LabelPrintConfig;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.DateUtil;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Builds print jobs and hands them to the print queue or to a print task. Ticket and label layouts
 * for cash inventory, logistics orders and wine storage records are assembled here; for the other
 * jobs it builds the ticket content or picks the ticket code and flags, and delegates to task
 * classes. Order and desk methods only queue a task through addTask and do not print directly.
 *
 * @description 打印管理
 *
 * 打印类
 */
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

    /**
     * Returns the single instance built when the class is initialised. By the time any caller
     * receives it, the constructor has already submitted the worker loop, so tasks added
     * immediately are picked up without a separate start call.
     */
    public static PrintManager getInstance() {
        return instance;
    }

    /**
     * Created eagerly in the static initialiser, so the task queue and its worker thread exist as
     * soon as PrintManager is first touched. All callers share this one queue, one executor field
     * and one running flag.
     */
    private static final PrintManager instance = new PrintManager();

    /**
     * Private so that every queued print job in the app flows through this one instance. The final
     * tasks field is assigned before start() is called, so the worker loop never sees a null
     * queue.
     */
    private PrintManager() {
        // Capacity is capped at 5000 waiting tasks. Once that many are queued, the offer in
        // addTask returns false at once and the new job is dropped with only a log line, rather
        // than blocking the caller until space frees up.
        tasks = new LinkedBlockingQueue<>(5000);
        // A single-thread executor runs queued jobs strictly one after another in the order they
        // were added, so two queued tasks never execute at the same time.
        service = Executors.newSingleThreadExecutor();
        start();
    }

    /**
     * Submits the drain loop to whatever executor the service field currently holds. Because that
     * executor has only one thread, calling start() again on a live executor adds no parallelism:
     * the second loop just waits behind the first and only runs once the first has exited.
     */
    public void start() {
        // 开启线程 不停地取出队列中的任务执行
        final ExecutorService owner = service;
        owner.execute(new Runnable() {
            @Override
            public void run() {
                XLog.i("PrintManager打印队列任务开启执行 ");
                // The loop ends once running is false or this worker's own executor has been shut
                // down. Any other interrupt is logged, and the worker goes back to waiting on take().
                while (running && !owner.isShutdown()) {
                    try {
                        // take() parks the worker until a task arrives, so an idle queue uses no
                        // CPU. The interrupt sent by shutdownNow in stop() surfaces here as an
                        // InterruptedException, which the outer catch handles.
                        PrintQueueTask poll = tasks.take();
                        try {
                            // work() runs on this worker thread, not on the thread that queued the
                            // task. Any Exception it throws is caught by the inner try and logged,
                            // so one failing job is skipped and the loop carries on with the next
                            // task instead of ending the worker.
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
        // Checked before offering so that after stop() new jobs are refused with false rather than
        // piling up in a queue with no worker. Every caller in this class ignores the returned
        // boolean, so a refused or dropped job shows up only in the log.
        if (!running) {
            XLog.e("PrintManager running is stop");
            return false;
        }

        // offer() never waits: it returns false straight away when all 5000 slots are taken. A
        // caller on the UI thread is therefore never blocked by a full queue, at the cost of
        // losing that job.
        boolean add = tasks.offer(task);
        if (!add) {
            XLog.e("PrintManager add failed!");
        }
        return add;
    }

    /**
     * Reports only tasks still waiting in the queue. The task the worker has already taken is no
     * longer counted, so true does not mean the last job has finished printing.
     */
    public boolean isEmpty() {
        return tasks.isEmpty();
    }

    /**
     * running goes false first so addTask starts refusing work, then shutdownNow interrupts the
     * worker blocked in take(). Jobs still waiting are not cleared: the queue belongs to this
     * object, not to the executor, so they remain and are run by the next worker that
     * activeService starts.
     */
    public void stop() {
        running = false;
        service.shutdownNow();
    }

    /**
     * Sets the flag back first, then rebuilds the executor only if it was shut down; when stop()
     * was never called this is just a flag write. A new worker drains whatever was left in the
     * queue since stop(), in the original order.
     */
    public void activeService() {
        running = true;
        if (service.isShutdown()) {
            service = Executors.newSingleThreadExecutor();
            start();
            XLog.d("PrintManager 线程池关闭，重新初始化线程池及任务");
        }
    }

    /**
     * Nothing is laid out here; the label list, product and copy count are handed to
     * GoodsLabelQueueTask, which does its work when the worker reaches it.
     */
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
        // Leaves the task's goods flag at whatever PriceLabelQueueTask starts with; the
        // four-argument overload below is the one that sets it explicitly.
        PriceLabelQueueTask priceLabelQueueTask = new PriceLabelQueueTask(mLabelList,
                productModel, printCount);
        addTask(priceLabelQueueTask);
    }

    public void printPriceLabel(List<LabelModel> mLabelList, ProductModel productModel, int printCount, boolean isGoods) {
        PriceLabelQueueTask priceLabelQueueTask = new PriceLabelQueueTask(mLabelList,
                productModel, printCount);
        // The flag is set before addTask because once the task is queued the worker may start it
        // at any moment.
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
        // No layout happens here; the overview list, shift start and end values and the statistics
        // model are passed to ShiftChangeOrderChannelTask as they are.
        addTask(new ShiftChangeOrderChannelTask(list, shiftStartTime, shiftEndTime, model));
    }

    /**
     * 打印电子发票小票
     */
    public void printInvoiceTicket(String qrcodeUrl, long invoiceAmt) {
        // Unlike printOrderInvoice, this variant sets an amount and a QR URL but no order model,
        // and it queues the task even when the URL is empty.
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
        // Built on the caller's thread and sent straight to the device ticket task, bypassing the
        // queue, so it prints even while the queue is stopped. Shop and cashier come from the
        // logged-in user rather than from params.
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()));
        // The title switches between R.string.li_pin_ka_gou_mai and R.string.hui_yuan_ka_gou_mai
        // on isGiftCard; the same flag later decides which card number field is printed.
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER, I18nUtils.getString(isGiftCard ? R.string.li_pin_ka_gou_mai
                : R.string.hui_yuan_ka_gou_mai)));
        // A small-font single space gives a short vertical gap under the title; the same pattern
        // recurs across the tickets in this class.
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL,
                TicketAlign.CENTER, " "));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.dialogs_cashier) +
                LoginCtrl.getInstance().getUserModel().getCashierName()));
        // Purchase time and print time both read the clock while the ticket is being built, so the
        // two lines normally show the same moment.
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.gou_mai_shi_jian_b)
                + StringHelp.currentDateAndTime()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.da_yin_shi_jian_b)
                + StringHelp.currentDateAndTime()));

        // The order number is appended as it is, without the R.string.empty fallback that the name
        // and phone lines below use.
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.ding_dan_hao_b)
                + params.mchntOrderNo));
        // The channel is fixed to R.string.shou_yin_ji here instead of being read from params.
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.chong_zhi_qu_dao_b_1)
                + I18nUtils.getString(R.string.shou_yin_ji)));
        ticketPrintBean.addLineStr();

        // An empty or null name or phone falls back to R.string.empty so each label still has a
        // value after it.
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.fy_customer_name)
                + (TextUtils.isEmpty(params.userName) ? I18nUtils.getString(R.string.empty)
                : params.userName)));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.hui_yuan_shou_ji_b)
                + (TextUtils.isEmpty(params.phone) ? I18nUtils.getString(R.string.empty)
                : params.phone)));
        // Gift cards print params.giftCardNo and member cards params.offlineCardNo; either one
        // falls back to R.string.empty when blank.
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

        // These amounts go through formatPrintMoneyFen, so params.cardBalance, cardAmt and payAmt
        // are read as fen values.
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
        // Same direct-to-device pattern as the purchase ticket: nothing is queued. The card kind
        // comes from giftCardModel.isGiftCard() rather than from a parameter, and it drives the
        // title, card label and both amount lines.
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

        // Label and number are joined first so one line carries both; the label follows the card
        // kind and a blank card number falls back to R.string.empty.
        String cardNo = I18nUtils.getString(giftCard ? R.string.li_pin_ka_hao_b
                : R.string.hui_yuan_ka_hao_b_1)
                + (TextUtils.isEmpty(giftCardModel.getCardNo()) ? I18nUtils.getString(R.string.empty)
                : giftCardModel.getCardNo());
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, cardNo));
        ticketPrintBean.addLineStr();

        // Only gift cards show a refund amount; for member cards the amount slot prints
        // R.string.xian_xia_tui_kuan instead, so getRefundAmt is not read for them.
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.ben_ci_tui_kuan_jin_e_b)
                + (giftCard ? StringHelp.formatPrintMoneyFen(giftCardModel.getRefundAmt()) : I18nUtils.getString(R.string.xian_xia_tui_kuan))));
        // refundType matters only for gift cards: true picks R.string.xian_jin_tui_kuan_1 and
        // false R.string.yuan_lu_fan_hui. Member cards print R.string.xian_xia_tui_kuan whatever
        // refundType says.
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
        // Uses the four-argument ShiftChangeProxyTask constructor, which takes a withdraw summary
        // and three date strings instead of a proxy summary model.
        addTask(new ShiftChangeProxyTask(withdrawSummaryModel, signDate, shiftStartTime, shiftEndTime));
    }

    /**
     * 订单手续费打印
     *
     * @param proxyModel
     */
    public void printShiftProxy(CashierProxyReceiptSummaryModel proxyModel, String date) {
        // Same task class and arguments as printProxyReceiptTypeSummary; the only difference is
        // the boolean, false here and true there.
        addTask(new ShiftChangeProxyTask(proxyModel, date, false));
    }

    /**
     * 打印交易类型阶段汇总
     *
     * @param proxyModel
     */
    public void printProxyReceiptTypeSummary(CashierProxyReceiptSummaryModel proxyModel, String date) {
        // Passes true where printShiftProxy passes false; otherwise the two calls are identical.
        addTask(new ShiftChangeProxyTask(proxyModel, date, true));
    }


    /**
     * Delegates straight to PrintUtils.clearLogo; no queue task is involved.
     */
    public void clearLogo() {
        PrintUtils.clearLogo();
    }


    /**
     * Reuses OrderTicketQueueTask with an email address instead of print flags, so the mail job
     * waits in the same queue behind any pending prints.
     */
    public void toEmailOrder(OrderModel orderModel, String email) {
        addTask(new OrderTicketQueueTask(orderModel, email));
    }

    /**
     * The copy count comes from PrintHelps.getTicketCount and the full flow below then runs, which
     * can queue both a ticket and labels.
     */
    public void printOrder(OrderModel model, boolean autoPrint) {
        int ticketCount = PrintHelps.getTicketCount(model);
        printOrder(model, ticketCount, autoPrint);
    }


    /**
     * Central order entry point: checks needPrint, queues the ticket, then, unless the order is a
     * settled credit-pay order, queues labels. A ticketCount of 0 queues no ticket except on the
     * isCountryPH path, yet the label step still runs.
     */
    public void printOrder(OrderModel model, int ticketCount, boolean autoPrint) {
        XLog.d("发起订单小票打印，orderNo=" + model.getOrderNoStr() + " thirdOrderNo="
                + model.getThirdOrderNo() + " 打印张数:" + ticketCount + " autoPrint:" + autoPrint
                + " needPrint:" + model.needPrint + " newOrderVoice:" + model.newOrderVoice
                + ", isDeposit: " + model.isDeposit());

        // needPrint false suppresses both the ticket and the labels; it is tested after the log
        // line so skipped calls are still traced.
        if (!model.needPrint) {
            return;
        }

        // The ticket and label steps sit in separate try blocks, so an exception while building or
        // queuing the ticket task is logged and the label step still gets its turn.
        try {
            // 小票打印
            if (ticketCount > 0) {
                // A positive count goes through printTicket, which sends refund orders to
                // printRefundTicket with one copy and all other orders to printPayTicket with this
                // count.
                printTicket(model, ticketCount, autoPrint);
            } else if (SettingConst.isCountryPH && !model.isDeposit()) {
                // With no copies configured, a non-deposit order under the isCountryPH setting is
                // still handed to OrderTicketQueueTask with a count of 0 and the refund flag taken
                // from the order; elsewhere nothing is queued.
                addTask(new OrderTicketQueueTask(model.isRefundOrder(), model, 0, autoPrint));
            }
        } catch (Exception e) {
            e.printStackTrace();
            XLog.d("提交小票打印异常", e);
        }
        // Orders reporting isCreditPayDone stop after the ticket step, so they never reach label
        // printing even if they contain label products.
        if (model.isCreditPayDone()) {
            XLog.d(" 销账订单 不往下进行");
            return;
        }

        try {
            // 标签打印
            if (!model.isHeavyOrder() && !model.isNotPay() && !model.isRefundOrder() && !model.isDeposit()) {
                // Reached only for orders that are not heavy, not unpaid, not refunds and not
                // deposits; printLabel then checks again that at least one product needs a label.
                printLabel(model, autoPrint);
            }
        } catch (Exception e) {
            e.printStackTrace();
            XLog.d("提交标签打印异常", e);
        }
    }


    /**
     * Despite its name this runs the whole printOrder flow with autoPrint false, so needPrint is
     * honoured and labels can be queued as well as the ticket.
     */
    public void printTicket(OrderModel model) {
        printOrder(model, PrintHelps.getTicketCount(model), false);
    }

    /**
     * Same as above with a caller-chosen copy count; labels may still be queued through
     * printOrder.
     */
    public void printTicket(OrderModel model, int printCount) {
        printOrder(model, printCount, false);
    }

    /**
     * Refund orders print exactly one copy whatever printCount says; only pay tickets use
     * printCount. Unlike printOrder, there is no needPrint check and no label step here.
     */
    public void printTicket(OrderModel model, int printCount, boolean isServerPost) {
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
        // Identical routing to the three-argument version, with rePrintTip passed through to
        // whichever task is created.
        if (model.isRefundOrder()) {
            // 原单退款小票打印
            printRefundTicket(model, 1, isServerPost, rePrintTip);
        } else {
            printPayTicket(model, printCount, isServerPost, rePrintTip);
        }
    }

    public void printPayTicket(final OrderModel model, final int printCount, boolean isServerPost) {
        // The leading false marks the task as a pay ticket; printRefundTicket passes true in the
        // same position.
        addTask(new OrderTicketQueueTask(false, model, printCount, isServerPost));
    }


    public void printPayTicket(final OrderModel model, final int printCount, boolean isServerPost, boolean rePrintTip) {
        // Adds rePrintTip to the same task class used by the three-argument overload.
        addTask(new OrderTicketQueueTask(false, model, printCount, isServerPost, rePrintTip));
    }

    /**
     * 信用买单打印
     */
    public void printCreditPayTicket(final OrderModel model, final int printCount) {
        // setCreditPay is called before addTask because once queued the worker may pick the task
        // up immediately and read the flag.
        OrderTicketQueueTask task = new OrderTicketQueueTask(false, model, printCount, false);
        task.setCreditPay(true);
        addTask(task);
    }

    public boolean printRefundTicket(final OrderModel model, boolean serverPost) {
        // The refund copy count comes from PrintHelps.getTicketCount here, unlike printTicket,
        // which forces one copy for refunds.
        int printCount = PrintHelps.getTicketCount(model);
        return printRefundTicket(model, printCount, serverPost, false);
    }


    /**
     * 打印原单退款小票
     *
     * @param model
     */
    private boolean printRefundTicket(final OrderModel model, int printCount, boolean isServerPost, boolean rePrintTip) {
        // With refund notes turned off in ticket configuration nothing is queued, yet true is
        // still returned. The result is also true when addTask refuses the task, so it never
        // signals a failed print.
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
        // Prints the child bills of a split order. A null split, a non-positive copy count or a
        // split from another terminal ends the call first. In auto mode only children that have
        // just become settled print; in manual mode every child whose stored print state allows it
        // prints.
        if (splitModel == null) {
            return;
        }
        // The copy count is read from the split model once and reused for every child bill printed
        // below.
        int ticketCount = PrintHelps.getTicketCount(splitModel);
        if (ticketCount <= 0) {
            XLog.d("PrintManager" + splitModel.getOrderNo()
                    + " printBillSplitTicket 不发起打印，打印张数：" + ticketCount);
            return;
        }
        // 只打印当前终端的拆单
        String tmTalvatia = splitModel.getTmTalvatiaId();
        // Compares the split's terminal id with the logged-in terminal id; TextUtils.equals treats
        // two nulls as equal, so both being null lets printing go on.
        if (!TextUtils.equals(tmTalvatia, LoginCtrl.getInstance().getUserModel().getTermId())) {
            XLog.d("PrintManager printBillSplitTicket 不发起打印，终端号不一致 "
                    + tmTalvatia + " " + LoginCtrl.getInstance().getUserModel().getTermId());
            return;
        }

        // split2Order returns the children in insertion order; a null or empty result ends the
        // method with nothing queued.
        LinkedHashMap<String, OrderModel> shiftedOrderMap = OrderBillManager.split2Order(splitModel, null);
        if (shiftedOrderMap != null && !shiftedOrderMap.isEmpty()) {
            // 主订单拆分出的子账单，用于判断更新前的状态
            LinkedHashMap<String, OrderModel> rootChildMap;
            // The root's children are computed only for automatic prints with a known root;
            // otherwise an empty map makes every rootChild lookup below return null.
            if (autoPrint && rootModel != null) {
                rootChildMap = OrderBillManager.split2Order(rootModel, null);
            } else {
                rootChildMap = new LinkedHashMap<>();
            }
            List<OrderModel> needPrintList = new ArrayList<>(shiftedOrderMap.size());
            LinkedHashMap<String, String> childOrderNoList = new LinkedHashMap<>(shiftedOrderMap.size());
            for (OrderModel childOrder : shiftedOrderMap.values()) {
                // Children of the two splits are matched by secondOrderNo.
                OrderModel rootChild = rootChildMap.get(childOrder.secondOrderNo);
                // In auto mode a child is skipped if it can still be paid, or if its pre-update
                // copy already could not be paid. Example: payable in the root but settled in the
                // split prints; settled in both is skipped as handled before; missing from the
                // root prints once settled. Manual mode skips neither case.
                if (autoPrint && (childOrder.isCanPay()
                        // 更新前子单非待结算
                        || (rootChild != null && !rootChild.isCanPay()))) {
                    XLog.d("PrintManager 子账单自动打印跳过：未结清或更新前已完成 billNo=" + childOrder.secondOrderNo);
                    continue;
                }
                // 拆单后的子单判断是否已打印
                PrintStateModel stateModel = SqliteProductManager.getInstance()
                        .findPrintState(childOrder.getActionId(), 0);
                // The child is recorded for the log before the print-state test, so the logged map
                // lists every candidate, including ones skipped as already printed.
                childOrderNoList.put(childOrder.secondOrderNo, childOrder.getOrderNoStr());
                // The state looked up by the child's action id, with 0 as the second key, decides
                // whether it was printed before; isCanPrint false means skip it.
                if (!PrintStateModel.isCanPrint(stateModel)) {
                    // 订单小票已打印
                    continue;
                }
                needPrintList.add(childOrder);
            }

            XLog.d("PrintManager orderNo=" + splitModel.getOrderNo() + " 拆单后的子账单数量=" +
                    shiftedOrderMap.size() + " 可打印的子订单数量=" + needPrintList.size() +
                    " childOrderNoList=" + childOrderNoList);
            // childDiff is only a 1-based position for the log line, giving 1/3, 2/3, 3/3 for
            // three children.
            int childDiff = 1;
            for (OrderModel orderModel : needPrintList) {
                XLog.d("PrintManager 打印拆单后的子账单 " + childDiff + "/" +
                        needPrintList.size() + " orderModel=" + orderModel);
                // autoPrint is passed in the isServerPost position, so automatic split prints
                // reach the task flagged as server-posted.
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
        // Without a deposit model there is nothing to print, so the call ends before queuing.
        if (model.getDepositModel() == null) {
            return;
        }
        // The (model, true, isServerPost) constructor is used here; printRefundDepositProduct uses
        // the two-argument (model, true) form.
        addTask(new OrderTicketQueueTask(model, true, isServerPost));
    }

    public void printRefundDepositProduct(OrderModel model) {
        addTask(new OrderTicketQueueTask(model, true));
    }

    /**
     * A null model, or one without a standardModel, queues nothing.
     */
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
        // The constant 8 goes to the task together with the computed count. Example: a
        // server-posted order with getZzTicketPrint() returning 2 queues two copies, while a
        // manual print always queues one.
        addTask(new OrderTicketQueueTask(model, 8, printCount, isServerPost));
    }

    /**
     * Orders without any label product return before a task is created; the task gets a null
     * product list and the trailing true.
     */
    public void printLabel(OrderModel model, boolean autoPrint) {
        if (!model.hasLabelProduct()) {
            return;
        }
        addTask(new NewOrderLabelQueueTask(autoPrint, model, null, true));
    }

    /**
     * Queues two tasks: a NewOrderLabelQueueTask over every detail line and, through
     * printNetLabel, a NetLabelQueueTask for the same order.
     */
    public void prePrintLabel(OrderModel model) {
        if (!model.hasLabelProduct()) {
            return;
        }
        addTask(new NewOrderLabelQueueTask(model, model.getDetailList(), true));
        printNetLabel(model);
    }

    @Deprecated
    public void printLabel(OrderModel model, List<OrderProductModel> list) {
        // Deprecated path still using OrderLabelQueueTask; the other order label methods use
        // NewOrderLabelQueueTask.
        addTask(new OrderLabelQueueTask(false, model, list, false));
    }

    /**
     * Overload for a DB order with cart products, queued without the hasLabelProduct check the
     * OrderModel overloads make.
     */
    public void printLabel(DBOrderModel model, List<CartProductModel> list) {
        addTask(new NewOrderLabelQueueTask(model, list));
    }

    public void printLabelWithSceneType(List<CartProductModel> list) {
        addTask(new ValidLabelQueueTask(list));
    }

    public void printPrePackageLabel(ProductModel productModel, String shopName, String packageDate, int days) {
        addTask(new PrePackageLabelQueueTask(productModel, shopName, packageDate, days));
    }

    /**
     * Renders a 40 by 30 test bitmap, 320 by 240 pixels at the 8 pixels per unit used by
     * createTestLabelBitmap, and sends it to the TSPL label task directly. The toast appears as
     * soon as the job is handed over, not when printing ends.
     */
    public void printTestPriceLabel(Context context) {
        LabelCmd labelCmd = new LabelCmd(1, true);
        labelCmd.applyBitmap(40, 30, createTestLabelBitmap(context, 40, 30));
        SSDeviceManager.getInstance().getTsplLabelTask().execute(new LabelPrintBean(labelCmd));
        AppInfoUtils.toast(I18nUtils.getString(R.string.toast_print_test_finish));
    }

    /**
     * Defaults updateShiftView to true; printAll is passed in the userPickerOpen position of the
     * next overload.
     */
    public void printNewCashierShiftInfo(Context context, CashierShiftStatisticsModel m, boolean isCurrentShift, boolean isReprint, boolean printAll) {
        printNewCashierShiftInfo(context, m, isCurrentShift, isReprint, printAll, true);
    }

    public void printNewCashierShiftInfo(Context mContext,
                                         CashierShiftStatisticsModel m,
                                         boolean isCurrentShift,
                                         boolean isReprint,
                                         boolean userPickerOpen,
                                         boolean updateShiftView) {
        // Adds ReportType.DEFAULT; only the ShiftChangeMyTask branch below uses the report type.
        printNewCashierShiftInfo(mContext, m, isCurrentShift, isReprint, userPickerOpen, updateShiftView,
                ShiftChangeMyTask.ReportType.DEFAULT);
    }

    public void printNewCashierShiftInfo(Context mContext,
                                         CashierShiftStatisticsModel m,
                                         boolean isCurrentShift,
                                         boolean isReprint,
                                         boolean userPickerOpen,
                                         boolean updateShiftView,
                                         ShiftChangeMyTask.ReportType reportType) {
        // excludeServiceTips changes the caller's model before task selection, and the same object
        // is then handed to whichever task is queued.
        if (m != null && m.shiftGoodsSpecData != null) {
            m.shiftGoodsSpecData.excludeServiceTips();
        }
        // isJpApp wins first, then usesShiftReportAndEndOfDay; everything else falls back to
        // ShiftChangeJbTask, the only task given the Context and isReprint.
        if (SettingConst.isJpApp) {
            addTask(new ShiftChangeJpTask(m, isCurrentShift, userPickerOpen, updateShiftView));
        } else if (SettingConst.usesShiftReportAndEndOfDay) {
            addTask(new ShiftChangeMyTask(m, isCurrentShift, userPickerOpen, updateShiftView, reportType));
        } else {
            addTask(new ShiftChangeJbTask(mContext, m, isCurrentShift, isReprint, userPickerOpen, updateShiftView));
        }
    }

    /**
     * Defaults to a non-blind inventory, which prints the system section and the difference lines.
     */
    public void printCashInventory(CashInventoryRecordModel recordModel) {
        printCashInventory(recordModel, false);
    }

    public void printCashInventory(CashInventoryRecordModel recordModel, boolean blindInventory) {
        // A null record is dropped before queuing so the worker never receives it.
        if (recordModel == null) {
            return;
        }
        // Unlike the other directly built tickets, this layout runs inside a queued task, so it
        // waits behind earlier jobs and is refused while the queue is stopped; both parameters are
        // captured by the anonymous task.
        addTask(new PrintQueueTask() {
            @Override
            public void work() {
                printCashInventoryNow(recordModel, blindInventory);
            }
        });
    }

    /**
     * Lays out header, optional system figures, counted denominations, actual total, optional
     * difference, allocation and signature lines. blindInventory hides the system section and the
     * difference, so the counted section shows no expected figure.
     */
    private void printCashInventoryNow(CashInventoryRecordModel r, boolean blindInventory) {
        // Every label on this ticket is fetched in the main locale of print template "09" rather
        // than in the device locale.
        Locale locale = PrintTemplateManager.getTemplast().getTemplate("09").getMainLocale();
        TicketPrintBean bean = new TicketPrintBean();
        // Exactly one copy, independent of any ticket configuration.
        bean.setPrintCount(1);
        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                I18nUtils.getString(R.string.cash_inventory_print_title, locale), true));
        bean.addLineStr();
        // The POS column prefers the terminal id and falls back to the app serial when it is
        // empty; safePrintText prints -- if both are empty.
        String posText = LoginCtrl.getInstance().getUserModel().getTermId();
        if (TextUtils.isEmpty(posText)) {
            posText = LoginCtrl.getInstance().getUserModel().getAppSn();
        }
        // The operator column prefers the logged-in cashier name and falls back to the cashier id
        // stored on the record.
        String operatorText = LoginCtrl.getInstance().getUserModel().getCashierName();
        if (TextUtils.isEmpty(operatorText)) {
            operatorText = r.getCashierId();
        }
        // Two 50/50 columns, left and right aligned, put POS and operator on one line.
        bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                new String[]{
                        I18nUtils.getString(R.string.cash_inventory_print_pos, locale) + safePrintText(posText),
                        I18nUtils.getString(R.string.cash_inventory_print_operator, locale) + safePrintText(operatorText)
                },
                new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT},
                new int[]{50, 50}));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.cash_inventory_print_shift_time, locale) + safePrintText(r.getInventoryTimeStr())));
        // System figures print only for a normal inventory; a blind one moves straight on to the
        // counted section.
        if (!blindInventory) {
            bean.addLineStr();
            bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.cash_inventory_print_system_section, locale), true));
            addCashInventoryMoneyLine(bean, locale, R.string.cash_inventory_print_init_imprest, r.getInitImprestAmt());
            addCashInventoryMoneyLine(bean, locale, R.string.cash_inventory_print_cash_income, r.getCashIncomeAmt());
            addCashInventoryMoneyLine(bean, locale, R.string.cash_inventory_print_proxy_receipt, r.getProxyReceiptAmt());
            // Expense is forced negative whatever sign was stored: 1500 and -1500 both print as
            // -1500, so the block reads as three additions and one deduction.
            addCashInventoryMoneyLine(bean, locale, R.string.cash_inventory_print_cash_expense, negateAmount(r.getCashExpenseAmt()));
            bean.addLineStr();
            // The theory total is printed emphasized, the last line of the system block.
            addCashInventoryMoneyLine(bean, locale, R.string.cash_inventory_print_theory_total, r.getTheoryTotalAmt(), true);
        }

        // Only details with a non-null quantity above zero are kept; null entries, null quantities
        // and zero counts stay off the ticket.
        List<CashInventoryDetailModel> details = new ArrayList<>();
        if (r.getDetailList() != null) {
            for (CashInventoryDetailModel detail : r.getDetailList()) {
                if (detail != null && detail.getQuantity() != null && detail.getQuantity() > 0) {
                    details.add(detail);
                }
            }
        }
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER, " "));
        // The whole denomination table, title included, is omitted when no denomination was
        // counted.
        if (!details.isEmpty()) {
            bean.addLineStr();
            bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(blindInventory ? R.string.cash_inventory_print_blind_count_section
                            : R.string.cash_inventory_print_count_section, locale), true));
            // Header columns are 46/22/32 with the trailing true; the rows below reuse the same
            // widths and alignments without it, so the columns line up.
            bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    new String[]{
                            I18nUtils.getString(R.string.cash_inventory_print_denomination, locale),
                            I18nUtils.getString(R.string.cash_inventory_print_quantity, locale),
                            I18nUtils.getString(R.string.cash_inventory_print_subtotal, locale)
                    },
                    new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT, TicketAlign.RIGHT},
                    new int[]{46, 22, 32},
                    true));
            bean.addLineStr();
            for (CashInventoryDetailModel detail : details) {
                // A denomination type of exactly 2 prints R.string.cash_denomination_coin; null
                // and any other value print R.string.cash_denomination_banknote.
                String typeName = detail.getDenominationType() != null
                        && detail.getDenominationType() == 2
                        ? I18nUtils.getString(R.string.cash_denomination_coin, locale)
                        : I18nUtils.getString(R.string.cash_denomination_banknote, locale);
                // stripTrailingZeros with toPlainString drops padding without scientific notation:
                // 50.00 becomes 50 and 0.50 becomes 0.5; a null value prints 0.
                String denomination = detail.getDenominationValue() == null
                        ? "0"
                        : detail.getDenominationValue().stripTrailingZeros().toPlainString();
                denomination = denomination + safePrintText(detail.getDenominationUnit()) + " " + typeName;
                int quantity = detail.getQuantity() == null ? 0 : detail.getQuantity();
                // Subtotal is value times quantity in BigDecimal, e.g. 20 x 3 = 60. It goes
                // through AmtUtils.formatSymbolMoneyValue, not the fen formatter used for the
                // other amounts on this ticket.
                BigDecimal subtotal = (detail.getDenominationValue() == null ? BigDecimal.ZERO : detail.getDenominationValue())
                        .multiply(BigDecimal.valueOf(quantity));
                bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                        new String[]{
                                denomination,
                                String.valueOf(quantity),
                                AmtUtils.formatSymbolMoneyValue(subtotal)
                        },
                        new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT, TicketAlign.RIGHT},
                        new int[]{46, 22, 32}));
            }
        }
        bean.addLineStr();
        // The actual total prints for blind and normal inventories alike.
        addCashInventoryMoneyLine(bean, locale, R.string.cash_inventory_print_actual_total, r.getActualTotalAmt(), true);
        if (!blindInventory) {
            // Null totals count as 0. Example: actual 98000 and theory 100000 give -2000, which
            // picks R.string.jp_cash_shortage; +2000 picks R.string.jp_cash_excess and 0
            // R.string.jp_cash_balanced.
            long actual = amountOrZero(r.getActualTotalAmt());
            long theory = amountOrZero(r.getTheoryTotalAmt());
            long diff = actual - theory;
            String diffLabel;
            if (diff < 0) {
                diffLabel = I18nUtils.getString(R.string.jp_cash_shortage, locale);
            } else if (diff > 0) {
                diffLabel = I18nUtils.getString(R.string.jp_cash_excess, locale);
            } else {
                diffLabel = I18nUtils.getString(R.string.jp_cash_balanced, locale);
            }
            bean.addLineBean(PrintHelps.getDoubleColum(TicketTextSize.FONT_SIZE_NORMAL,
                    I18nUtils.getString(R.string.cash_inventory_print_difference, locale),
                    StringHelp.formatPrintSymbolMoneyFen(diff) + " [" + diffLabel + "]"));
            // An empty difference remark prints -- so the label never stands bare.
            bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.cash_inventory_print_diff_remark, locale)
                            + (TextUtils.isEmpty(r.getDiffRemark()) ? "--" : r.getDiffRemark())));
        }
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER, " "));
        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(blindInventory ? R.string.cash_inventory_print_blind_allocation_section
                        : R.string.cash_inventory_print_allocation_section, locale), true));
        // Handover is actual minus the imprest left: actual 98000 with 20000 left gives 78000. A
        // null leave amount counts as 0, making handover equal the actual total.
        long leaveImprest = amountOrZero(r.getLeaveImprestAmt());
        long handover = amountOrZero(r.getActualTotalAmt()) - leaveImprest;
        addCashInventoryMoneyLine(bean, locale, R.string.cash_inventory_print_leave_imprest, leaveImprest);
        addCashInventoryMoneyLine(bean, locale, R.string.cash_inventory_print_handover, handover);
        bean.addLineStr();
        // leaveImprest + handover equals the actual total by construction, which is why the
        // R.string.cash_inventory_print_balanced tag is appended without any comparison.
        bean.addLineBean(PrintHelps.getDoubleColum(TicketTextSize.FONT_SIZE_NORMAL,
                I18nUtils.getString(R.string.cash_inventory_print_allocation_total, locale),
                StringHelp.formatPrintSymbolMoneyFen(leaveImprest + handover) + " ["
                        + I18nUtils.getString(R.string.cash_inventory_print_balanced, locale) + "]"));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER, " "));
        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.cash_inventory_print_archive_note, locale)));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER, " "));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.cash_inventory_print_handover_signature, locale)));
        // The blank line leaves room to sign between the two signature labels.
        bean.addEmptyLine();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.cash_inventory_print_supervisor_signature, locale)));
        bean.addLineStr();
        // Runs on the queue worker, since printCashInventoryNow is only reached from the task
        // queued in printCashInventory.
        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }

    private void addCashInventoryMoneyLine(TicketPrintBean bean, Locale locale, int labelRes, Long amount) {
        // Plain variant: the same row without emphasis.
        addCashInventoryMoneyLine(bean, locale, labelRes, amount, false);
    }

    /**
     * Builds a two-column label and amount row; the amount is treated as fen and null prints as 0.
     */
    private void addCashInventoryMoneyLine(TicketPrintBean bean, Locale locale, int labelRes, Long amount, boolean emphasized) {
        ColumnLineBean line = PrintHelps.getDoubleColum(TicketTextSize.FONT_SIZE_NORMAL,
                I18nUtils.getString(labelRes, locale),
                StringHelp.formatPrintSymbolMoneyFen(amountOrZero(amount)));
        // Emphasis is set on the returned bean afterwards because the getDoubleColum call used
        // here takes no emphasis argument.
        line.textEmphasized = emphasized;
        bean.addLineBean(line);
    }

    private long amountOrZero(Long amount) {
        // Maps a null Long to 0 so the arithmetic in the inventory ticket never unboxes a null.
        return amount == null ? 0L : amount;
    }

    private long negateAmount(Long amount) {
        // Returns the negative absolute value: 1500 and -1500 both give -1500, null gives 0.
        return -Math.abs(amountOrZero(amount));
    }

    private String safePrintText(String value) {
        // Null or empty text prints as -- so a label is always followed by something.
        return TextUtils.isEmpty(value) ? "--" : value;
    }
    /**
     * Shift ticket for accounts without report-view permission: header, times and cash figures
     * plus a notice line. When withCloudPrint is set and a shift cloud device exists, each device
     * gets its own copy; the local ticket is sent in every case.
     */
    public void printCashierShiftInfoNoPermission(final Context context,
                                                  final CashierShiftStatisticsModel statisticsModel, final long handedOverAmt,
                                                  final boolean withCloudPrint) {
        // A null model prints nothing, locally or in the cloud.
        if (statisticsModel == null) {
            return;
        }

        TicketPrintBean dataBean = new TicketPrintBean();
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER,
                I18nUtils.getString(R.string.jiao_ban_bao_biao)));

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.dian_ming_b)
                        + LoginCtrl.getInstance().getUserModel().getShopName()));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_cashier)
                        + PrintUtils.getCurrentCashierName()));

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_print_login_time)
                        + statisticsModel.loginTimeStr));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_print_logout_time)
                        + statisticsModel.logoutTimeStr));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_print_tm) + StringHelp.formatDateSDF10(System.currentTimeMillis())));
        dataBean.addLineStr();
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.shou_yin_yuan_shi_jiao_jin_e_b)
                        + StringHelp.formatPrintMoneyFen(handedOverAmt)));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.hxian_jin_shou_kuan_b)
                        + StringHelp.formatPrintMoneyFen(statisticsModel.cashAmt)));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.hbei_yong_jin_b)
                        + StringHelp.formatPrintMoneyFen(statisticsModel.imprestAmt)));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.ying_jiao_xian_jin_b_1)
                        + StringHelp.formatPrintMoneyFen(statisticsModel.payCashAmt)));


        String cashDiff = "0.00";
        // Difference is expected cash minus what was handed over. Example: payCashAmt 10000 and
        // handedOverAmt 9500 give 500, printed after R.string.shao; 9500 and 10000 give -500,
        // printed as 500 after R.string.duo; equal amounts print the literal 0.00.
        long diff = statisticsModel.payCashAmt - handedOverAmt;
        if (diff > 0) {
            cashDiff = I18nUtils.getString(R.string.shao) + StringHelp.formatPrintMoneyFen(diff);
        } else if (diff < 0) {
            cashDiff = I18nUtils.getString(R.string.duo) + StringHelp.formatPrintMoneyFen(Math.abs(diff));
        }
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.xian_jin_wu_cha_b)
                        + cashDiff));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.zong_xiao_shou_e_b)
                        + StringHelp.formatPrintMoneyFen(statisticsModel.totalAmt)));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL,
                TicketAlign.CENTER,
                " "));

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.CENTER,
                I18nUtils.getString(R.string.dang_qian_zhang_hao_wu_bao_biao_cha_kan_quan_xian)));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL,
                TicketAlign.CENTER,
                " "));

        // Cloud copies are built only when requested and at least one shift cloud device is
        // registered; the device map is fetched once for this test and again for the loop.
        if (withCloudPrint && !DataManager.getInstance().getPrintCloudShiftDeviceHash().isEmpty()) {
            List<TicketPrintBean> dataBeanList = new ArrayList<>();
            HashMap<String, PrintDeviceModel> deviceModelHashMap = DataManager.getInstance().getPrintCloudShiftDeviceHash();
            // The key set is copied to an array before the loop, so each device key yields exactly
            // one bean.
            Object[] keys = deviceModelHashMap.keySet().toArray();
            for (int i = 0; i < keys.length; i++) {
                String device = (String) keys[i];
                PrintDeviceModel deviceModel = deviceModelHashMap.get(device);
                TicketPrintBean printBean = new TicketPrintBean();
                // Each device gets its own bean copied from dataBean and then bound to that
                // device, so dataBean itself stays unbound for the local print below.
                printBean.copy(dataBean);
                printBean.setPrintDevice(deviceModel);
                dataBeanList.add(printBean);
            }
            // All cloud copies go to CloudPrintTask in one list; the local print still follows.
            CloudPrintTask.getInstance().printCloud(dataBeanList);
        }

        SSDeviceManager.getInstance().getTicketTask().execute(dataBean);
    }

    /**
     * 打印核销券
     *
     * @param couponInfo
     */
    public void printHandelCoupon(MemberInfoModel memberInfo, MemberCouponInfo couponInfo) {
        // Member and coupon are both required; either being null prints nothing.
        if (memberInfo == null || couponInfo == null) {
            return;
        }
        TicketPrintBean dataBean = new TicketPrintBean();
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER, I18nUtils.getString(R.string.vip_print_write_off_coupons)));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL,
                TicketAlign.CENTER,
                " "));

        dataBean.addLineStr();

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.he_xiao_men_dian_b) +
                LoginCtrl.getInstance().getUserModel().getShopName()));

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,  I18nUtils.getString(R.string.shou_yin_yuan_b_1) +
                PrintUtils.getCurrentCashierName()));

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.he_xiao_shi_jian_b) +
                StringHelp.currentDateAndTime()));
        dataBean.addLineStr();
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.hui_yuan_ming_cheng_b) +
                memberInfo.getShowName()));
        // A member with a phone gets the masked phone; without one the offline card number is
        // printed instead, so one identifying line always appears.
        if (!TextUtils.isEmpty(memberInfo.getPhone())) {
            dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    TicketAlign.LEFT, I18nUtils.getString(R.string.shou_ji_hao_b_2) +
                    StringHelp.keepPhoneScreat(memberInfo.getPhone())));
        }else{
            dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    TicketAlign.LEFT, I18nUtils.getString(R.string.shi_ti_ka_hao_b) +
                    memberInfo.getOfflineCardNo()));
        }

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.you_hui_quan_lei_xing_b) +
                ConstHelps.getMemberCouponTypeStr(couponInfo.getFavbType(),
                        couponInfo.getDiscount())));

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT, I18nUtils.getString(R.string.you_hui_quan_ming_cheng_b) +
                couponInfo.getCouponName()));

        // The deduction amount line is added for every coupon type except "02".
        if (!"02".equals(couponInfo.getFavbType())) {
            dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    TicketAlign.LEFT, I18nUtils.getString(R.string.di_kou_jin_e_b) +
                    StringHelp.formatPrintSymbolMoneyFen(couponInfo.getCouponFee())));
        }

        SSDeviceManager.getInstance().getTicketTask().execute(dataBean);
    }

    /**
     * 打印会员充值退款单
     * @param rechargeModel
     */
    public void printRechargeRufundInfo(RechargeModel rechargeModel, MemberInfoModel memberInfoModel,
                                        boolean cashRefund, boolean isReprint) {
        // Only rechargeModel is null-checked; memberInfoModel is dereferenced for the phone and
        // name lines, so callers must pass a non-null one.
        if (rechargeModel == null) {
            return;
        }
        TicketPrintBean dataBean = new TicketPrintBean();
        dataBean.setPrintCount(1);
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER,
                LoginCtrl.getInstance().getUserModel().getShopName()));
        if(isReprint){
            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.vip_print_once_more)));
        }
        // A record with getMealAssistUserInfo set gets an empty title; others get
        // R.string.hui_yuan_fchong_zhi_tui_kuan_dan.
        String title = I18nUtils.getString(R.string.hui_yuan_fchong_zhi_tui_kuan_dan);
        if(rechargeModel.getMealAssistUserInfo()!=null){
            title = "";
        }

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER, title));
        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL,
                TicketAlign.CENTER, " "));
        dataBean.addLineStr();

        dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,I18nUtils.getString(R.string.history_order_item_order_no) +
                rechargeModel.getMchntOrderNo()));
        if (!TextUtils.isEmpty(memberInfoModel.getPhone())) {
            dataBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    TicketAlign.LEFT, I18nUtils.getString(R.string.shou_ji_hao_b_3) +
                    StringHelp.keepPhoneScreat(memberInfoModel.getPhone())));
        }

        // The name label switches too: records with getMealAssistUserInfo use
        // R.string.xing_ming_b_1, others R.string.hui_yuan_ming_cheng_b.
        int idTId= R.string.hui_yuan_ming_cheng_b;
        if(rechargeModel.getMealAssistUserInfo()!=null){
            idTId = R.string.xing_ming_b_1;
        }

        dataBean.addLineBean(new SimpleLineBean(
                TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(idTId)
                        + memberInfoModel.getShowName()));


        // For records with getMealAssistUserInfo the offline card number is printed after
        // R.string.shen_fen_zheng_hao_b_2.
        if (rechargeModel.getMealAssistUserInfo() != null) {
            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shen_fen_zheng_hao_b_2)
                            + memberInfoModel.getOfflineCardNo()));
        }

        dataBean.addLineStr();

        dataBean.addLineBean(new SimpleLineBean(
                TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_cashier)
                        + LoginCtrl.getInstance().getUserModel().getCashierName()));
        dataBean.addLineBean(new SimpleLineBean(
                TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.tui_kuan_men_dian_b) +
                        LoginCtrl.getInstance().getUserModel().getShopName()));

        // Reprints show the stored refund amount and the member's current balance. A fresh print
        // shows getRefundAmt when getMealAssistUserInfo is set and getOrderAmt otherwise, plus the
        // deducted gift amount and the balance stored on the recharge record.
        if(isReprint) {
            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.ben_ci_tui_kuan_jin_e_b)
                    + StringHelp.formatPrintSymbolMoneyFen(rechargeModel.getRefundAmt())));

            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.ke_yong_yu_e_b)
                    + StringHelp.formatPrintSymbolMoneyFen(memberInfoModel.getBalance())));
        }else{

            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.ben_ci_tui_kuan_jin_e_b)
                    + StringHelp.formatPrintSymbolMoneyFen( rechargeModel.getMealAssistUserInfo() != null ? rechargeModel.getRefundAmt() :
                    rechargeModel.getOrderAmt())));

            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.jian_kou_zeng_song_jin_e_b)
                    + StringHelp.formatPrintSymbolMoneyFen( rechargeModel.getRefundFreeAmt())));

            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.ke_yong_yu_e_b)
                    + StringHelp.formatPrintSymbolMoneyFen( rechargeModel.getBalance())));
        }

        // 非助餐用户才打印支付方式
        if (rechargeModel.getMealAssistUserInfo() == null) {
            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.zhi_fu_fang_shi_b_3)
                    + rechargeModel.getPayName()));
        }

        // 现金退款或原路退回
        if (cashRefund || "YMSS".equalsIgnoreCase(rechargeModel.getPayType())) {
            // Pay type "YMSS", compared ignoring case, takes this branch even when cashRefund is
            // false; the else branch prints the recharge time and
            // R.string.tui_kuan_fang_shi_byuan_lu_tui_hui instead.
            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.tui_kuan_fang_shi_bxian_jin_tui_kuan)));
        } else {
            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.chong_zhi_shi_jian_b)
                    + rechargeModel.getPayTimeStr()));
            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.tui_kuan_fang_shi_byuan_lu_tui_hui)));
        }

        // Reprints take the refund time from getUpdTime; fresh prints stamp the current time,
        // which then matches the print time line below.
        if(isReprint){
            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.tui_kuan_shi_jian_b)
                    + rechargeModel.getUpdTime()));
        }else{

            dataBean.addLineBean(new SimpleLineBean(
                    TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.tui_kuan_shi_jian_b)
                    + StringHelp.currentDateAndTime()));
        }

        dataBean.addLineBean(new SimpleLineBean(
                TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_print_tm) + StringHelp.currentDateAndTime()));

        SSDeviceManager.getInstance().getTicketTask()
                .execute(dataBean);
    }

    // 充值小票
    public void printRechargeInfo(RechargePrintModel model) {
        // A null model prints nothing.
        if(model == null) {
            return;
        }

        // Cashier-app recharges use getRechangePrintCount and all others
        // getOtherRechangePrintCount. A count below 1 ends the method, so setting the count to 0
        // turns the ticket off.
        int printCount = model.isCashierAppChannel() ? SSAppConfig.getTicketConfig().getRechangePrintCount() : SSAppConfig.getTicketConfig().getOtherRechangePrintCount();
        XLog.d("发起充值小票打印，打印张数：printCount=" + printCount);
        if(printCount < 1) {
            return;
        }
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(printCount);
        // 门店名称
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.shopName), TicketAlign.CENTER,
                LoginCtrl.getInstance()
                        .getUserModel().getShopName()));
        // 单据类型
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.invoiceName), TicketAlign.CENTER,
                I18nUtils.getString(model.isMealAssistRecharge ? R.string.chong_zhi_dan : R.string.vip_print_recharge_ticket)));
        // 订单号
        if(!TextUtils.isEmpty(model.orderNo)) {
            // The order number line is skipped for an empty orderNo; the phone and name lines
            // below have no such check.
            printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.orderNo), TicketAlign.LEFT,
                    I18nUtils.getString(R.string.ding_dan_hao) + ":" + model.orderNo));
        }
        // 充值渠道
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_qu_dao_b_1) + I18nUtils.getString(R.string.zhong_duan_chong_zhi)));
        printBean.addLineStr();
        // 手机号
        printBean.addLineBean(new SimpleLineBean(
                getTextSize(null,FieldKey.phone),
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.shou_ji_hao_b_3)
                        + StringHelp.keepPhoneScreat(model.phone)));
        // 会员名称
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.memberName),
                TicketAlign.LEFT,
                (model.isMealAssistRecharge ? I18nUtils.getString(R.string.xing_ming_b_1)
                        : I18nUtils.getString(R.string.hui_yuan_ming_cheng_b))
                        + model.name));
        // 会员实体卡号
        if (!TextUtils.isEmpty(model.cardNo)) {
            printBean.addLineBean(new SimpleLineBean(
                    getTextSize(null,FieldKey.memberCard),
                    TicketAlign.LEFT,
                    (model.isMealAssistRecharge ? I18nUtils
                            .getString(R.string.shen_fen_zheng_hao_b_2)
                            : I18nUtils.getString(R.string.hui_yuan_shi_ti_ka_hao_b))
                            + model.cardNo));
        }

        printBean.addLineStr();

        //门店名称
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.shopName),
                TicketAlign.LEFT, I18nUtils.getString(R.string.chong_zhi_men_dian_b) + model.shop));
        // 充值金额
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.rechargeAmt),
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_jin_e_b_1)
                        + StringHelp.formatPrintSymbolMoneyFenFixed(model.charge)));

        // 赠送金额
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.donationAmt), TicketAlign.LEFT,
                I18nUtils.getString(R.string.zeng_song_jin_e_b_1)
                        + StringHelp.formatPrintSymbolMoneyFenFixed(model.free)));

        // 赠送积分
        if(!model.isMealAssistRecharge) {
            printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.donationPoint),
                    TicketAlign.LEFT,
                    I18nUtils.getString(R.string.zeng_song_ji_fen_b_1)
                            + model.freePoint));
        }
        // 充值前余额
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.currBalance),
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_qian_yu_e_b)
                        + StringHelp.formatPrintSymbolMoneyFenFixed(model.preBlance)));
        // 充值后余额
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.currBalance),
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_hou_yu_e)
                        + ":"
                        + StringHelp.formatPrintSymbolMoneyFenFixed(model.curMoney)));

        printBean.addLineStr();

        //充值时间
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.rechargeTime),
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_shi_jian_b) + model.time));
        //支付方式
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.payType),
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.zhi_fu_fang_shi_b_3)
                        + ConstHelps.getPayTypeStr(model.payType)));

        // 推广人
        if(!model.isMealAssistRecharge) {
            printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.promoter),
                    TicketAlign.LEFT,
                    I18nUtils.getString(R.string.tui_guang_yuan_b) + model.getPromoter()));
        }
        // 备注
        String remark = model.remark;
        // A null remark becomes empty so the remark line never ends in the text null.
        if (TextUtils.isEmpty(remark)) {
            remark = "";
        }

        StringBuilder remarkBuff = new StringBuilder();

        // The remark is assembled in a fixed order: the charge-and-gift sentence when free is
        // positive, then the points sentence, then couponStr and timeCardStr each followed by 。
        // when set, and finally the free-text remark. Example: charge 10000 and free 2000 with no
        // points start the line with both amounts.
        if (model.free > 0) {
            //充值下赠送描述
            remarkBuff.append(I18nUtils.getString(R.string.chong_zhi)
                    + StringHelp.formatPrintMoneyFen(model.charge) + I18nUtils
                    .getString(R.string.yuan_zeng_song)
                    + StringHelp.formatPrintMoneyFen(model.free) + I18nUtils
                    .getString(R.string.yuan_e));
        }
        // The points sentence appears only for a positive freePoint.
        if (model.freePoint > 0) {
            remarkBuff.append(I18nUtils.getString(R.string.dialogs_give) + model.freePoint
                    + I18nUtils.getString(R.string.ji_fen_e));
        }
        if(!TextUtils.isEmpty(model.couponStr)){
            remarkBuff.append(model.couponStr+"。");
        }
        if(!TextUtils.isEmpty(model.timeCardStr)) {
            remarkBuff.append(model.timeCardStr+"。");
        }

        //备注
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.promoter),
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.bei_zhu_b) + remarkBuff + remark));

        // 收银员
        String cashierName = TextUtils.isEmpty(model.cashierName) ? PrintUtils.getCurrentCashierName() : model.cashierName;
        // The cashier prefers the name stored on the model and falls back to the current cashier
        // from PrintUtils.
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.shou_yin_yuan) + ":"
                        + cashierName));

        // Tags the bean with print type "10", the same value printRechargeList,
        // printRechargeFeeList and printGiftPck set.
        printBean.setPrintType("10");
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }

    /**
     * Recharge ticket from a RechargeModel with an optional QR code. It always prints one copy and
     * ignores the recharge copy counts that the other overload reads.
     */
    public void printRechargeInfo(RechargeModel model,String qrCode) {
        if(model == null) {
            return;
        }
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(1);

        // An unsuccessful pay state adds R.string.vip_print_once_more at the very top.
        if(!model.isPaySuccess()) {
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL,TicketAlign.LEFT,
                    I18nUtils.getString(R.string.vip_print_once_more)));
        }
        // 门店名称
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                LoginCtrl.getInstance()
                        .getUserModel().getShopName()));
        // 单据类型
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.invoiceName),TicketAlign.CENTER,I18nUtils.getString(R.string.vip_print_recharge_ticket)));

        //收银员
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,TicketAlign.LEFT,I18nUtils.getString(R.string.dialogs_cashier)+
                LoginCtrl.getInstance().getUserModel().getCashierId()));

        //充值时间
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.rechargeTime),TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_shi_jian_b)+model.getPayTimeStr()));

        //支付订单号
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,TicketAlign.LEFT,
                I18nUtils.getString(R.string.zhi_fu_ding_dan_hao_b)+model.getMchntOrderNo()));

        //充值渠道
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_qu_dao_b_1) +
                        ConstHelps.getChargeChannelStr(model.getOrderSource())));
        printBean.addLineStr();

        //会员名称
        if(!TextUtils.isEmpty(model.getMemberName())) {
            printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.memberName),
                    TicketAlign.LEFT,
                    I18nUtils.getString(R.string.hui_yuan_ming_cheng_b) + model.getMemberName()));
        }

        //会员手机号
        if(!TextUtils.isEmpty(model.getPhone())) {
            printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.phone),
                    TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shou_ji_hao_b_3) + StringHelp.keepPhoneScreat(model.getPhone())));
        }

        //会员卡号
        if(!TextUtils.isEmpty(model.getMemberCardNo())) {
            printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.memberName),
                                TicketAlign.LEFT,
                                I18nUtils.getString(R.string.hui_yuan_ka_hao_b)+model.getMemberCardNo()));
        }
        printBean.addLineStr();

        //充值金额
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.rechargeAmt),TicketAlign.LEFT,
                I18nUtils.getString(R.string.ben_ci_chong_zhi_jin_e_b) +
                        StringHelp.formatPrintSymbolMoneyFenFixed(model.getPayAmt())));
        //赠送金额
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.donationAmt),TicketAlign.LEFT,
                I18nUtils.getString(R.string.ben_ci_zeng_song_jin_e_b) +
                        StringHelp.formatPrintSymbolMoneyFenFixed(model.getDiscountAmt())));

        //支付方式
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.donationAmt),TicketAlign.LEFT,
                I18nUtils.getString(R.string.zhi_fu_fang_shi_b_3) + ConstHelps.getPayTypeStr(model.getPayType())));
        if(model.getFreePoint()>0){
            printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.donationPoint),TicketAlign.LEFT,
                    I18nUtils.getString(R.string.ben_ci_zeng_song_ji_fen_b)+model.getFreePoint()));
        }
        printBean.addLineStr();

        // The balance before recharge is derived, not stored: getBalance minus getPayAmt minus
        // getDiscountAmt. Example: balance 15000 after paying 10000 with 2000 gift prints 3000.
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.currBalance),TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_qian_jin_e_b) +
                        StringHelp.formatPrintSymbolMoneyFenFixed(model.getBalance()-model.getPayAmt()-model.getDiscountAmt())));
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.currBalance),TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_hou_jin_e_b) +
                        StringHelp.formatPrintSymbolMoneyFenFixed(model.getBalance())));

        // Both R.string.bei_sao and R.string.zhu_sao are replaced with R.string.pay inside the pay
        // type text; an empty text is left untouched.
        String payTypeStr = model.getPayTypeStr();
        if(!TextUtils.isEmpty(payTypeStr)) {
            payTypeStr = payTypeStr.replace(I18nUtils.getString(R.string.bei_sao), I18nUtils.getString(R.string.pay));
            payTypeStr = payTypeStr.replace(I18nUtils.getString(R.string.zhu_sao), I18nUtils.getString(R.string.pay));
        }
        // This second pay method line prints the cleaned getPayTypeStr text; the earlier one
        // prints ConstHelps.getPayTypeStr of the pay type code, so both lines appear.
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.payType),TicketAlign.LEFT,
                I18nUtils.getString(R.string.zhi_fu_fang_shi_b_3)+payTypeStr));
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.promoter),
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.tui_guang_yuan_b) + model.getPromoterNameTxt()));
        printBean.addLineBean(new SimpleLineBean(getTextSize(null,FieldKey.promoter),TicketAlign.LEFT,
                I18nUtils.getString(R.string.bei_zhu_b) + model.getRechargeRemark()));
        // The 320 by 320 QR image and its caption are added only for a non-empty qrCode.
        if(!TextUtils.isEmpty(qrCode)){
            TicketImageBean imageBean = new TicketImageBean();
            imageBean.image = FyQRCodeUtil.createQRCodeBitmap(qrCode, 320, 320, false);
            printBean.addLineBean(imageBean);
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,TicketAlign.CENTER
                    ,I18nUtils.getString(R.string.order_print_end_scan_invoice)));
        }
        printBean.setPrintType("10");
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);


    }

    /**
     * Returns the template's size for the field only when both are given. Every call in this class
     * passes a null template, so all those lines print at FONT_SIZE_NORMAL.
     */
    private TicketTextSize getTextSize(BaseTemplate template,FieldKey fieldKey) {
        if(template != null && fieldKey != null) {
            return template.getTextSize(fieldKey);
        }
        return TicketTextSize.FONT_SIZE_NORMAL;
    }


    /**
     * Header data comes from the first element, so the list must be non-empty and every element a
     * RechargeModel, or get(0) or the cast throws.
     */
    public void printRechargeList(List<BaseModel> list) {
        RechargeModel model = (RechargeModel) list.get(0);

        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(1);

        //店铺名称
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER,
                LoginCtrl.getInstance().getUserModel().getShopName()));
        //充值记录
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.CENTER,
                I18nUtils.getString(R.string.ffchong_zhi_ji_lu_ff)));

        printBean.addLineStr();
        //卡号，手机号，操作人，打印时间
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.hui_yuan_ka_hao_b_1)
                        + StringHelp.keepCardScreat(model.getMemberCardNo())));

        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.shou_ji_hao_b)
                        + StringHelp.keepPhoneScreat(model.getPhone())));

        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.cao_zuo_ren_b)
                        + LoginCtrl.getInstance().getUserModel().getCashierName()));

        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.da_yin_shi_jian_b) + StringHelp.formatDateSDF10(System
                        .currentTimeMillis())));

        printBean.addLineStr();

        //充值/赠送/支付方式
        printBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                new String[]{I18nUtils.getString(R.string.chong_zhi_jin_e), I18nUtils.getString
                    (R.string.zeng_song_jin_e), I18nUtils.getString(R.string.zhi_fu_fang_shi)},
                new TicketAlign[]{TicketAlign.LEFT, TicketAlign.LEFT, TicketAlign.RIGHT},
                new int[]{40, 30, 30}));
        printBean.addLineStr();

        for (BaseModel baseModel : list) {
            RechargeModel info = (RechargeModel) baseModel;
            // Each record adds a 40/30/30 amount row, a time row and a separator, so the ticket
            // grows by three lines per record.
            printBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    new String[]{StringHelp.formatPrintMoneyFen(info.getOrderAmt()), StringHelp
                            .formatPrintMoneyFen(info.getFreeAmt()),
                            ConstHelps.getPayTypeStr(info.getPayType())},
                    new TicketAlign[]{TicketAlign.LEFT, TicketAlign.LEFT, TicketAlign.RIGHT},
                    new int[]{40, 30, 30}));

            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shi_jian_b) + info.getPayTime()));
            printBean.addLineStr();
        }

        printBean.setPrintType("10");
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }

    /**
     * 打印会员消费记录小票
     */
    public void printRechargeFeeList(MemberInfoModel model, List<BaseModel> list) {
        // Same layout as printRechargeList but for consumption; model supplies card and phone, and
        // every list element must be a UserConsumeModel for the cast below.
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setPrintCount(1);
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER
                , "" + LoginCtrl.getInstance().getUserModel().getShopName()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER
                , I18nUtils.getString(R.string.ffxiao_fei_ji_lu_ff)));
        ticketPrintBean.addLineStr();
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                , I18nUtils.getString(R.string.hui_yuan_ka_hao_b_1) + StringHelp.keepCardScreat(model.getCardNum())));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                , I18nUtils.getString(R.string.shou_ji_hao_b) + StringHelp.keepPhoneScreat(model.getPhone())));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                , I18nUtils.getString(R.string.cao_zuo_ren_b) + LoginCtrl.getInstance().getUserModel().getCashierName()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                , I18nUtils.getString(R.string.da_yin_shi_jian_b) + StringHelp.formatDateSDF10(System.currentTimeMillis())));
        ticketPrintBean.addLineStr();
        ticketPrintBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                new String[]{I18nUtils.getString(R.string.xiao_fei_jin_e), I18nUtils.getString(R.string.you_hui_jin_e), I18nUtils.getString(R.string.zhi_fu_fang_shi)},
                new TicketAlign[]{TicketAlign.LEFT, TicketAlign.LEFT, TicketAlign.RIGHT},
                new int[]{40, 30, 30}));
        ticketPrintBean.addLineStr();
        for (BaseModel baseModel : list) {
            UserConsumeModel model1 = (UserConsumeModel) baseModel;
            ticketPrintBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    new String[]{StringHelp.formatPrintMoneyFen(model1.getOrderAmt()), StringHelp.formatPrintMoneyFen(model1.getDecutAmt()),
                            ConstHelps.getPayTypeStr(model1.getPayType())},
                    new TicketAlign[]{TicketAlign.LEFT, TicketAlign.LEFT, TicketAlign.RIGHT},
                    new int[]{40, 30, 30}));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.shi_jian_b) + model1.getPayTimeStr()));
            ticketPrintBean.addLineStr();
        }
        ticketPrintBean.setPrintType("10");
        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }

    /**
     * 礼包支付成功+退款 小票
     */
    public void printGiftPck(BuyGiftPckModel mBuyPckModel) {
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setPrintCount(1);
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER
                , "" + LoginCtrl.getInstance().getUserModel().getShopName()));
        // The refund layout is chosen only when getPayState equals PayState.REFUND's value; any
        // other state prints the purchase layout.
        if (BuyGiftPckModel.PayState.REFUND.getValue().equals(mBuyPckModel.getPayState())) {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER
                    , I18nUtils.getString(R.string.hui_yuan_li_bao_gou_mai_ftui_kuan_dan)));
            ticketPrintBean.addLineStr();
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.dialogs_cashier) + LoginCtrl.getInstance().getUserModel().getCashierName()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_shi_jian_b_2) + mBuyPckModel.getRefundTimeStr()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_men_dian_b_1) + mBuyPckModel.getShopName()));
            ticketPrintBean.addLineStr();
            // Name, phone and card lines are each dropped when empty; phone and card are masked
            // before printing.
            if (!TextUtils.isEmpty(mBuyPckModel.getUserName()))
                ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                        , I18nUtils.getString(R.string.fy_customer_name) + mBuyPckModel.getUserName()));
            if (!TextUtils.isEmpty(mBuyPckModel.getPhone()))
                ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                        , I18nUtils.getString(R.string.hui_yuan_shou_ji_hao_b) + StringHelp.keepPhoneScreat(mBuyPckModel.getPhone())));
            if (!TextUtils.isEmpty(mBuyPckModel.getOfflineCardNo()))
                ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                        , I18nUtils.getString(R.string.hui_yuan_ka_hao_b) + StringHelp.keepCardScreat(mBuyPckModel.getOfflineCardNo())));
            ticketPrintBean.addLineStr();
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.history_order_refund_goods_amt) + StringHelp.formatPrintMoneyFen(mBuyPckModel.getPayPrice())));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_fang_shi_b) + mBuyPckModel.getPayName()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_li_bao_ming_cheng_b) + mBuyPckModel.getPackagesName()));
        } else {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER
                    , I18nUtils.getString(R.string.hui_yuan_li_bao_gou_mai)));
            ticketPrintBean.addLineStr();
            // The purchase branch prints the cashier id after the same label where the refund
            // branch prints the cashier name.
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.dialogs_cashier) + LoginCtrl.getInstance().getUserModel().getCashierId()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.gou_mai_shi_jian_b) + mBuyPckModel.getPayTimeStr()));
            ticketPrintBean.addLineStr();
            if (!TextUtils.isEmpty(mBuyPckModel.getUserName()))
                ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                        , I18nUtils.getString(R.string.fy_customer_name) + mBuyPckModel.getUserName()));
            if (!TextUtils.isEmpty(mBuyPckModel.getPhone()))
                ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                        , I18nUtils.getString(R.string.hui_yuan_shou_ji_hao_b) + StringHelp.keepPhoneScreat(mBuyPckModel.getPhone())));
            if (!TextUtils.isEmpty(mBuyPckModel.getOfflineCardNo()))
                ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                        , I18nUtils.getString(R.string.hui_yuan_ka_hao_b) + StringHelp.keepCardScreat(mBuyPckModel.getOfflineCardNo())));
            ticketPrintBean.addLineStr();
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.li_bao_ming_cheng_b) + mBuyPckModel.getPackagesName()));
            // The quantity line appears only for a positive buy count.
            if (mBuyPckModel.getBuyNum() > 0)
                ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                        , I18nUtils.getString(R.string.gou_mai_fen_shu) + ": " + mBuyPckModel.getBuyNum() + I18nUtils.getString(R.string.fen)));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.fy_pay_amount) + StringHelp.formatPrintMoneyFen(mBuyPckModel.getPayPrice())));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.zhi_fu_fang_shi_b) + mBuyPckModel.getPayName()));
        }
        ticketPrintBean.setPrintType("10");
        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }

    /**
     * 打印购买详情纸小票
     */
    public void printVipBuyLevelInfo(BuyLevelInfoModel mModel) {
        // Calls the full overload with isReprint false, so the R.string.vip_print_once_more line
        // is printed.
        printVipBuyLevelInfo(mModel, false);
    }

    /**
     * 打印购买详情纸小票
     *
     * @param isReprint 为 false 时额外打印 vip_print_once_more 提示行
     */
    public void printVipBuyLevelInfo(BuyLevelInfoModel mModel, boolean isReprint) {
        if (mModel == null) {
            return;
        }
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setPrintCount(1);
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER
                , "" + LoginCtrl.getInstance().getUserModel().getShopName()));
        if (!isReprint) {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.vip_print_once_more)));
        }
        // isPaySuccess false picks the refund title and, further down, the refund fields; true
        // picks the purchase fields.
        if (!mModel.isPaySuccess()) {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER
                    , I18nUtils.getString(R.string.hui_yuan_gou_mai_deng_ji_ftui_kuan_dan)));
        } else {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER
                    , I18nUtils.getString(R.string.hui_yuan_fgou_mai_deng_ji)));
        }
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER
                , " "));
        ticketPrintBean.addLineStr();
        if (!mModel.isPaySuccess()) {
            // The changeOrderNo line is printed only when isPaySuccess is false.
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.liu_shui_hao_b_4) + mModel.changeOrderNo));
        }
        if (!TextUtils.isEmpty(mModel.getPhone()))
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.hui_yuan_shou_ji_hao_b) + mModel.getPhone()));//会员手机号
        if (!TextUtils.isEmpty(mModel.getOfflineCardNo()))
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.hui_yuan_shi_ti_ka_hao_b) + mModel.getOfflineCardNo()));//实体卡卡号
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                , I18nUtils.getString(R.string.hui_yuan_ming_cheng_b) + mModel.getUserName()));//会员名称
        ticketPrintBean.addLineStr();
        if (!mModel.isPaySuccess()) {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_men_dian_b) + LoginCtrl.getInstance().getUserModel().getShopName()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_jin_e_b_2) + StringHelp.formatPrintSymbolMoneyFen(mModel.getPayAmt())));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_fang_shi) + ":" + mModel.getPayTypeSContent()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.gou_mai_shi_jian) + ":" + mModel.getPayTime()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_shi_jian) + ":" + StringHelp.formatDateSDF10(System.currentTimeMillis())));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_deng_ji_zhi) + ":" + mModel.getAfterLevelValue()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.tui_kuan_deng_ji_ming_cheng) + ":" + mModel.getAfterLevelName()));
        } else {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.gou_mai_deng_ji_ming_cheng) + ":" + mModel.getAfterLevelName()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.gou_mai_deng_ji_zhi) + ":" + mModel.getAfterLevelValue()));
            // A before-level value of 0 or less prints nothing after its label.
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.gou_mai_qian_deng_ji_zhi) + ":" + (mModel.getBeforeLevelValue() > 0 ? mModel.getBeforeLevelValue() : "")));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.zhi_fu_jin_e_b) + StringHelp.formatPrintSymbolMoneyFen(mModel.getPayAmt())));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.zhi_fu_shi_jian) + ":" + mModel.getPayTime()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                    , I18nUtils.getString(R.string.gou_mai_men_dian_b) + LoginCtrl.getInstance().getUserModel().getShopName()));
        }

        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }

    /**
     * VIP礼包购买记录打印
     *
     * @param isReprint 为 false 时额外打印 vip_print_once_more 提示行
     */
    public void printVipGiftPack(VipOrderProductModel.VipCouponPkgModel model, boolean isReprint) {
        // Null model prints nothing; isReprint false puts the once-more line first.
        if (model == null) {
            return;
        }
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setPrintCount(1);
        if (!isReprint) {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.vip_print_once_more)));
        }
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER
                , I18nUtils.getString(R.string.hui_yuan_fgou_mai_li_bao)));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER
                , " "));
        ticketPrintBean.addLineStr();

        if (!TextUtils.isEmpty(model.getPhone()))
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.hui_yuan_shou_ji_hao_b) + StringHelp.keepPhoneScreat(model.getPhone())));//会员手机号
        if (!TextUtils.isEmpty(model.getVipNo()))
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                    , I18nUtils.getString(R.string.hui_yuan_shi_ti_ka_hao_b) + model.getVipNo()));//实体卡卡号
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT
                , I18nUtils.getString(R.string.hui_yuan_ming_cheng_b) + model.getVipName()));//会员名称
        ticketPrintBean.addLineStr();
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                , I18nUtils.getString(R.string.li_bao_ming_cheng) + ":" + model.getPackagesName()));//礼包名称
        // The quantity text is the fixed R.string.byifen, not read from the model.
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                , I18nUtils.getString(R.string.gou_mai_fen_shu) + I18nUtils.getString(R.string.byifen)));//购买份数
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                , I18nUtils.getString(R.string.zhi_fu_jin_e_b) + StringHelp.formatPrintSymbolMoneyFen(model.getPayPrice())));//支付金额
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                , I18nUtils.getString(R.string.zhi_fu_shi_jian) + ":" + model.getPaytime()));//支付时间
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                , I18nUtils.getString(R.string.gou_mai_men_dian_b) + LoginCtrl.getInstance().getUserModel().getShopName()));//购买门店
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT
                , I18nUtils.getString(R.string.gou_mai_qu_dao) + ":" + I18nUtils.getString(R.string.shou_yin_ji)));//购买渠道

        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }


	/**
	 * Callback for printAllProducts; startPrint fires just before that ticket is handed to the
	 * device task.
	 */
	public interface PrinterListener {

		/**
		 * 开始打印时回调
		 */
		public void startPrint();

	}


	/**
	 * 购买次卡 / 次卡退款
	 * @param buyTimesCardModel
	 */
	public void printVipTimeCard(BuyTimesCardModel buyTimesCardModel){
		// Null model prints nothing; isPayRefund chooses both the title and the amount block at
		// the end.
		if(buyTimesCardModel == null) return;
		TicketPrintBean bean = new TicketPrintBean();
		bean.setPrintCount(1);
		//商户名
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()+""));
		if (buyTimesCardModel.isPayRefund()) {
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils.getString(R.string.ci_ka_ftui_kuan_dan)));
		}else{
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils.getString(R.string.gou_mai_ci_ka_dan)));
		}
		bean.addLineStr();
		//收银员
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shift_change_cashier)+LoginCtrl.getInstance().getUserModel().getCashierName()));
		//订单号
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.zhi_fu_ding_dan_hao_b_1)+buyTimesCardModel.getSsn()));
		//会员名称
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.hui_yuan_ming_cheng_b)+buyTimesCardModel.getRealName()));
		//手机号
		if(!TextUtils.isEmpty(buyTimesCardModel.getPhone())){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shou_ji_hao_b_3)+StringHelp.keepPhoneScreat(buyTimesCardModel.getPhone())));
		}
		//实体卡号
		if(!TextUtils.isEmpty(buyTimesCardModel.getOfflineCardNo())){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shi_ti_ka_hao_b)+buyTimesCardModel.getOfflineCardNo()));
		}
		bean.addLineStr();
		//次卡名称
		bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT, I18nUtils.getString(R.string.ci_ka_ming_cheng_b)+buyTimesCardModel.getTimesCardName()));
		//购买门店
		bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT, I18nUtils.getString(R.string.gou_mai_men_dian_b)+buyTimesCardModel.getShopName()));
		//购买时间
		bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT, I18nUtils.getString(R.string.gou_mai_shi_jian_b_1)+buyTimesCardModel.getPayTimeStr()));

		bean.addLineStr();
		//金额
		if(buyTimesCardModel.isPayRefund()){
			// The refund time is the moment of printing, while the purchase time above comes from
			// the model.
			bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT, I18nUtils.getString(R.string.tui_kuan_jin_e_b_2)+StringHelp.formatPrintSymbolMoneyFen(buyTimesCardModel.getPrice())));
			bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT, I18nUtils.getString(R.string.tui_kuan_shi_jian_b)+ StringHelp.currentDateAndTime()));
			bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT, I18nUtils.getString(R.string.tui_kuan_fang_shi_b_1)+ConstHelps.getPayTypeStr(buyTimesCardModel.getPayType())));
		}else{
			bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT, I18nUtils.getString(R.string.jin_e_b_1)+StringHelp.formatPrintSymbolMoneyFen(buyTimesCardModel.getPrice())));
			bean.addLineBean(new SimpleLineBean(TicketAlign.LEFT, I18nUtils.getString(R.string.zhi_fu_fang_shi_b_3)+ConstHelps.getPayTypeStr(buyTimesCardModel.getPayType())));
		}
		SSDeviceManager.getInstance().getTicketTask().execute(bean);
	}

	/**
	 * 购买次卡 / 储值卡，或其退款
	 * @param rechargeModel
	 */
	public void printTimesCardRechargeInfo(TimesCardRechargeModel rechargeModel,boolean isPrintOnceMore){
		// isPrintOnceMore adds the once-more line and, for successful purchases, leaves out the
		// gift amount and card name lines.
		if(rechargeModel == null) return;
		TicketPrintBean bean = new TicketPrintBean();
		bean.setPrintCount(1);
		if (isPrintOnceMore){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.LEFT, I18nUtils.getString(R.string.vip_print_once_more)));
		}
		//标题
		if(rechargeModel.isSuccess()){
			// isSuccess picks purchase or refund and isTimesCard the card kind, giving four
			// possible titles.
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, rechargeModel.isTimesCard?I18nUtils.getString(R.string.gou_mai_ci_ka):I18nUtils.getString(R.string.gou_mai_you_ka)));
		}else{
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, rechargeModel.isTimesCard?I18nUtils.getString(R.string.ci_ka_tui_kuan):I18nUtils.getString(R.string.you_ka_tui_kuan)));
		}
		bean.addLineStr();
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.men_dian_b)+LoginCtrl.getInstance().getUserModel().getShopName()));
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shift_change_cashier)+LoginCtrl.getInstance().getUserModel().getCashierName()));
		if (!TextUtils.isEmpty(rechargeModel.promoterNo)){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.tui_guang_yuan_b)+rechargeModel.promoterNo));
		}
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.gou_mai_shi_jian_b_1)+rechargeModel.payTime));
		bean.addLineStr();
		if (!TextUtils.isEmpty(rechargeModel.vipName)){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.hui_yuan_ming_cheng_b)+rechargeModel.vipName));
		}
		if (!TextUtils.isEmpty(rechargeModel.phone)){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shou_ji_hao_b_3)+StringHelp.keepPhoneScreat(rechargeModel.phone)));
		}
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.history_order_item_order_no)+rechargeModel.mchntOrderNo));
		if(rechargeModel.isSuccess()){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.jin_e_b_1)+StringHelp.formatPrintSymbolMoneyFen(rechargeModel.orderAmt)));
			if(!isPrintOnceMore){
				// freeAmt is a String and is printed as is, without money formatting, only when
				// non-empty.
				if(!TextUtils.isEmpty(rechargeModel.freeAmt)){
					bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.zeng_song_jin_e_b_1)+rechargeModel.freeAmt));
				}
				bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.ka_ming_b)+rechargeModel.cardName));
			}
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.zhi_fu_fang_shi_b_3)+rechargeModel.getPayTypeTxt()));
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.qu_dao_b)+rechargeModel.getOrderSourceTxt()));
		}else{
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.tui_kuan_jin_e_b_2)+StringHelp.formatPrintSymbolMoneyFen(rechargeModel.orderAmt)));
		}
		bean.addEmptyLine();
		SSDeviceManager.getInstance().getTicketTask().execute(bean);
	}
	
	/**
	 * 打印所有商品
	 * @param allTypes
	 * @param allProduct
	 */
	public void printAllProducts(List<ProductTypeModel> allTypes,List<ProductModel> allProduct,boolean showZeroCount,final PrinterListener listener){
		// Holding permission 501125 blanks the count column on every product row.
		boolean noCountPermission = AppPermissionHelps.actionCheckPermission("501125");
		TicketPrintBean bean = new TicketPrintBean();
		// Column widths 200/50/100 are shared by the header and every product row.
		int[] spaces = new int[]{200,50,100};
		//商户名
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()));
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils.getString(R.string.print_check_ticket)));
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER, " "));
		bean.addLineStr();
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shift_change_cashier)+PrintUtils.getCurrentCashierName()));
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shi_jian_b_4)+ StringHelp.currentDateAndTime()));
		bean.addLineStr();
		bean.addLineBean(new ColumnLineBean(new String[]{I18nUtils.getString(R.string.ming_cheng),I18nUtils.getString(R.string.dan_wei),I18nUtils.getString(R.string.count)},
				new TicketAlign[]{TicketAlign.LEFT,TicketAlign.CENTER,TicketAlign.RIGHT},spaces));
		bean.addLineStr();
		boolean hasNoGroupProduct = false;
		// Type id 0 and unchecked types are skipped. A checked type whose product count and id are
		// both -1 adds no section of its own; it only enables the ungrouped section at the end.
		OUT:for(ProductTypeModel mxType : allTypes){
			if(mxType.getTypeId() == 0) continue OUT;
			if(!mxType.check){
				continue OUT;
			}
			if(mxType.getProductCount() == -1 && mxType.getTypeId() == -1){
				hasNoGroupProduct = true;
				continue OUT;
			}
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, mxType.getTypeNameMainLanguage()));
			for(int j = 0;j<allProduct.size();j++){
				ProductModel mxProduct = allProduct.get(j);
				// Each product is parsed again for every type visited, before its type ids are
				// read.
				mxProduct.parseWithJSON();
				long[] idArray = mxProduct.getTypeIdArray();
				if (idArray == null||idArray.length == 0) continue;
				List<Long> idList = ArrayUtils.arrayToList(idArray);
				if(idList == null||!idList.contains(mxType.getTypeId())) continue;
				// Products leave allProduct both when skipped for a zero count and when printed,
				// and j steps back so the next item is not missed. A product in several checked
				// types therefore prints only under the first in allTypes order, and the caller's
				// list ends up holding only unprinted products.
				if(mxProduct.getGoodsCount() <= 0&&!showZeroCount) {
					allProduct.remove(j);
					j--;
					continue;
				}
				//商品名称
				bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
						new String[]{mxProduct.getGoodsNameMainLanguage(),mxProduct.getStockUnitMainLanguage(),noCountPermission||mxProduct.isNoMainSpcProduct()?"":StringHelp.formatDoubleCount(mxProduct.getGoodsCount())},
						new TicketAlign[]{TicketAlign.LEFT,TicketAlign.CENTER,TicketAlign.RIGHT},spaces));
				allProduct.remove(j);
				j--;
			}
			bean.addEmptyLine();
		}
		//未分组商品
		if(allProduct.size() > 0&&hasNoGroupProduct){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.print_no_group_product)));
			OUT:for(ProductModel mxProduct : allProduct){
				if(!showZeroCount&& mxProduct.getGoodsCount() <= 0) continue OUT;
				long[] idArray = mxProduct.getTypeIdArray();
				if (idArray != null&&idArray.length > 0) continue OUT;
				bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
						new String[]{mxProduct.getGoodsNameMainLanguage(),mxProduct.getStockUnitMainLanguage(),noCountPermission||mxProduct.isNoMainSpcProduct()?"":StringHelp.formatDoubleCount(mxProduct.getGoodsCount())},
						new TicketAlign[]{TicketAlign.LEFT,TicketAlign.CENTER,TicketAlign.RIGHT},spaces));
			}
		}
		bean.addLineStr();
		// The listener is told before the ticket is handed to the device task.
		if (listener!=null) {
			listener.startPrint();
		}
		SSDeviceManager.getInstance().getTicketTask().execute(bean);
	}


	/**
	 * 打印报损小票
	 * @param cardProducts
	 * @param demageReason
	 */
	public void printsStrapGoodsInfo(List<CartProductModel> cardProducts,String orderNo,String demageReason, boolean auditImg){
		// Null or empty cart list prints nothing.
		if (cardProducts==null||cardProducts.size()<1) {
			return;
		}
		TicketPrintBean bean = new TicketPrintBean();
		int[] spaces = new int[]{200,100,100};
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()));
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils.getString(R.string.print_strap_ticket)));
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER, " "));
		if(auditImg){
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.LEFT, I18nUtils.getString(R.string.dai_shen_he)));
		}
		bean.addLineStr();
		// The order number prints only when longer than two characters.
		if (!TextUtils.isEmpty(orderNo)&&orderNo.length()>2) {
			bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.dan_hao_b)+ orderNo));
		}
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shift_change_cashier)+PrintUtils.getCurrentCashierName()));
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.shi_jian_b_4)+ StringHelp.currentDateAndTime()));
		bean.addLineStr();
		bean.addLineBean(new ColumnLineBean(new String[]{I18nUtils.getString(R.string.shang_pin_ming),I18nUtils.getString(R.string.yuan_ku_cun),I18nUtils.getString(R.string.function_scrap)},
				new TicketAlign[]{TicketAlign.LEFT,TicketAlign.CENTER,TicketAlign.RIGHT},spaces));
		bean.addLineStr();
		//商品
		for (CartProductModel mxProduct : cardProducts) {
			double oldCount = mxProduct.getOldProductCount();
			double strapCount = mxProduct.getCount();
			XLog.w("报损小票 商品 :"+mxProduct.getProductModel().getGoodsName()+"  报损数量 : "+mxProduct.getCount());
			// When isNoMainSpcProduct is true the original stock column is blank; the scrapped
			// count always prints.
			bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, new String[]{mxProduct.getProductModel().getGoodsNameMainLanguage(),
							mxProduct.getProductModel().isNoMainSpcProduct()?"":StringHelp.formatDoubleCount(oldCount),StringHelp.formatDoubleCount(strapCount)},
					new TicketAlign[]{TicketAlign.LEFT,TicketAlign.CENTER,TicketAlign.RIGHT},spaces));
		}
		bean.addLineStr();
		//汇总
		int rows = cardProducts.size();
		// The summary counts rows, one per cart product, not summed quantities; the StrapListModel
		// overload below sums quantities instead.
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.bao_sun_b)+rows+I18nUtils.getString(R.string.kuan)));
		bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.bao_sun_yuan_yin_b)+ demageReason));
		SSDeviceManager.getInstance().getTicketTask().execute(bean);
	}

    /**
     * 打印报损单
     *
     * @param strapListModel
     * @param strapInfoModels
     */
    public void printsStrapGoodsInfo(StrapListModel strapListModel, List<StrapInfoModel> strapInfoModels) {
        // Requires a list model and a non-empty detail list.
        if (strapListModel == null || strapInfoModels == null || strapInfoModels.size() < 1) return;
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        int[] widths = new int[]{180, 120, 100};

        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                LoginCtrl.getInstance().getUserModel().getShopName()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                I18nUtils.getString(R.string.print_strap_ticket)));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER,
                " "));
        ticketPrintBean.addLineStr();

        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.dan_hao_b)+ strapListModel.getCheckId()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_cashier)+ strapListModel.getOperationIdStr()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shi_jian_b_4)+ strapListModel.getCreateTimeStr()));
        if(!TextUtils.isEmpty(strapListModel.getRemark())){
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.bei_zhu_b_18)+ strapListModel.getRemark()));
        }
        ticketPrintBean.addLineStr();

        // 标题栏
        String[] titles = new String[]{I18nUtils.getString(R.string.shang_pin_ming),
                I18nUtils.getString(R.string.yuan_ku_cun),
                I18nUtils.getString(R.string.function_scrap)};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
        ColumnLineBean titleBean = new ColumnLineBean(titles, aligns, widths);
        ticketPrintBean.addLineBean(titleBean);
        ticketPrintBean.addLineStr();

        // sunNumber totals getStockDif over every row, e.g. 2 and 1.5 give 3.5, and that total is
        // printed in the summary.
        double sunNumber = 0d;
        for (int i = 0; i < strapInfoModels.size(); i++) {
            StrapInfoModel strapInfoModel = strapInfoModels.get(i);
            sunNumber += strapInfoModel.getStockDif();
            ColumnLineBean columnTitle = new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    new String[]{strapInfoModel.getGoodsNameStr(),strapInfoModel.getBeforeCountStr(),
                            strapInfoModel.getStockDifStr()},
                    new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER,TicketAlign.RIGHT},
                    widths);
            ticketPrintBean.addLineBean(columnTitle);
        }
        ticketPrintBean.addLineStr();
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.bao_sun_b)+ StringHelp.formatDoubleCount(Double.valueOf(sunNumber))+I18nUtils.getString(R.string.kuan)));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.bao_sun_yuan_yin_b)+strapListModel.getRemarkStr()));
        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }

    /**
     * 打印盘点单
     *
     * @param goodsList
     * @param deskNo
     * @param deskName
     * @param hasCheckStock
     */
    public void printCheckGoodsInfo(List<CartProductModel> goodsList, String deskNo, String deskName, boolean hasCheckStock) {
        // Null or empty goods list prints nothing.
        if (goodsList == null || goodsList.size() < 1) return;
        // with this permission the original stock column stays empty
        boolean canOTDORecheck = AppPermissionHelps.actionCheckPermission("501125");
        int[] widths = new int[]{200, 100, 100};
        TicketPrintBean ticketPrintBean = new TicketPrintBean();

        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                LoginCtrl.getInstance().getUserModel().getShopName()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                I18nUtils.getString(R.string.print_check_ticket)));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER,
                " "));
        if (hasCheckStock) {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.dai_shen_he)));
        }
        ticketPrintBean.addLineStr();

        // deskNo prints after R.string.dan_hao_b only when longer than two characters; deskName
        // prints after R.string.bei_zhu_b_18 when non-empty.
        if (!TextUtils.isEmpty(deskNo)&&deskNo.length()>2) {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.dan_hao_b)+ deskNo));
        }
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_cashier)+PrintUtils.getCurrentCashierName()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shi_jian_b_4)+ StringHelp.currentDateAndTime()));
        if(!TextUtils.isEmpty(deskName)){
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.bei_zhu_b_18)+ deskName));
        }
        ticketPrintBean.addLineStr();

        // 标题栏
        String[] titles = new String[]{I18nUtils.getString(R.string.shang_pin_ming),
                !canOTDORecheck ? I18nUtils.getString(R.string.yuan_ku_cun) : "",
                I18nUtils.getString(R.string.print_after_checking)};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
        ColumnLineBean titleBean = new ColumnLineBean(titles, aligns, widths);
        ticketPrintBean.addLineBean(titleBean);
        ticketPrintBean.addLineStr();

        int modify = 0;
        for (int i = 0; i < goodsList.size(); i++) {
            CartProductModel productModel = goodsList.get(i);
            double oldCount = productModel.getOldProductCount();
            double newCount = productModel.getCount();
            // A row counts as changed when the counts differ by exact double comparison: 5 and 5
            // is unchanged, 5 and 4.5 is changed.
            boolean canModify = oldCount != newCount;
            if (canModify) {
                modify++;
            }
            ColumnLineBean columnTitle = new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                    new String[]{productModel.getProductModel().getGoodsNameMainLanguage(),
                            !canOTDORecheck && !productModel.getProductModel().isNoMainSpcProduct() ?
                                    StringHelp.formatDoubleCount(Double.valueOf(oldCount)) : "",
                            StringHelp.formatDoubleCount(Double.valueOf(newCount))},
                    new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT},
                    widths);
            ticketPrintBean.addLineBean(columnTitle);
        }
        ticketPrintBean.addLineStr();

        // The footer shows the row count and the changed count in columns 100/150.
        String[] footTitles = new String[]{I18nUtils.getString(R.string.pan_dian_b)+goodsList.size()+I18nUtils.getString(R.string.kuan),
                I18nUtils.getString(R.string.bian_geng_b)+modify+I18nUtils.getString(R.string.kuan),
        };
        TicketAlign[] footAligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
        ColumnLineBean footTitleBean = new ColumnLineBean(footTitles, footAligns, new int[]{100, 150});
        ticketPrintBean.addLineBean(footTitleBean);
        ticketPrintBean.addEmptyLine();

        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }

    /**
     * 销售统计
     */
    public void printSalesGoodsSpacStatis(SalesGoodsStatisModel statisModel,
                                          boolean isCurrent,
                                          boolean isDetail, double numbermix, long amountmix) {
        // Built directly, one copy. isCurrent adds cashier and app serial; isDetail chooses the
        // title and adds column headers; the caller supplies the total count and amount.
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setPrintCount(1);
        int[] widths2 = new int[]{200, 100, 100};
        TicketAlign[] aligns2 = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
        // The four-column 40/14/23/23 layout is used when group statistics are on; otherwise three
        // columns at 200/100/100.
        int[] mWidths = new int[]{40, 14, 23, 23};
        TicketAlign[] mAligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT, TicketAlign.RIGHT};
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                LoginCtrl.getInstance().getUserModel().getShopName()));

        String bigtitle = isDetail
                ? I18nUtils.getString(R.string.ffshang_pin_xiao_shou_bao_biao_ming_xi_ff)
                : I18nUtils.getString(R.string.ffshang_pin_xiao_shou_bao_biao_hui_zong_ff);

        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                bigtitle));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER,
                " "));
        ticketPrintBean.addLineStr();

        if (isCurrent) {
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shift_change_cashier)+PrintUtils.getCurrentCashierName()));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shift_change_print_app_sn)+LMAppConfig.appSn));

        }

        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_print_sales_start_time)+statisModel.loginTimeStr));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_print_end_time)+statisModel.logoutTimeStr));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_print_sales_total_num)+numbermix));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shift_change_print_sales_total_amt)+StringHelp.formatPrintSymbolMoneyFen(amountmix)));
        ticketPrintBean.addLineStr();

        String[] titles;
        boolean isStatisGoods = false;
        // Group statistics are on only when template "09" has the groupStatistics field with
        // remark exactly "1"; that adds the original-price column.
        PrintField printField = PrintTemplateManager.getTemplast().getTemplate("09").getField(FieldKey.groupStatistics);
        if(printField!=null&&"1".equals(printField.remark)){
            isStatisGoods = true;
        }
        if (isDetail) {
            //明细打印标题
            if (isStatisGoods) {
                titles = new String[]{I18nUtils.getString(R.string.ming_cheng), I18nUtils.getString(R.string.count), I18nUtils.getString(R.string.yuan_jia), I18nUtils.getString(R.string.amount)};
                ColumnLineBean detailTitle = new ColumnLineBean(titles, mAligns, mWidths);
                ticketPrintBean.addLineBean(detailTitle);
            } else {
                titles = new String[]{I18nUtils.getString(R.string.ming_cheng), I18nUtils.getString(R.string.count), I18nUtils.getString(R.string.amount)};
                ColumnLineBean detailTitle = new ColumnLineBean(titles, aligns2, widths2);
                ticketPrintBean.addLineBean(detailTitle);
            }
            ticketPrintBean.addLineStr();
        }
        for (int i = 0; i < statisModel.specDataList.size(); i++) {
            SalesGoodsSpacModel spacModel = statisModel.specDataList.get(i);
            String spac = spacModel.getSpecDescList();
            // Spec text goes in parentheses after the name, unless it is empty or the row is a
            // statistics row, where it is dropped.
            if (TextUtils.isEmpty(spac) || spacModel.isStatis) {
                spac = "";
            } else {
                spac = "(" + spac + ")";
            }
            // In detail mode each statistics row is preceded by two small blank lines and, unless
            // it is the last row, followed by a separator.
            if (spacModel.isStatis) {
                if (isDetail) {
                    ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER,
                            " "));
                    ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER,
                            " "));
                }
            }
            if (isStatisGoods) {
                ColumnLineBean columnLineBean = new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                        new String[]{spacModel.goodsName + spac,
                                "" + spacModel.goodsNumber,
                                StringHelp.formatPrintSymbolMoneyFen(spacModel.totalOriginalPrice),
                                StringHelp.formatPrintSymbolMoneyFen(spacModel.totalGoodsPrice)},
                        mAligns,
                        mWidths);
                ticketPrintBean.addLineBean(columnLineBean);
            } else {
                ticketPrintBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                        new String[]{spacModel.goodsName + spac,
                                "" + spacModel.goodsNumber,
                                StringHelp.formatPrintSymbolMoneyFen(spacModel.totalGoodsPrice)},
                        aligns2,
                        widths2));
            }
            if (spacModel.isStatis) {
                if (isDetail) {
                    if (i != statisModel.specDataList.size() - 1) {
                        ticketPrintBean.addLineStr();
                    }
                }
            }
        }
        // Free and returned totals print only for non-retail businesses.
        if (!LoginCtrl.getInstance().getUserModel().isRetailBusi()) {
            ticketPrintBean.addLineStr();
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shift_change_print_free_num)+statisModel.totalFreeNum));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shift_change_print_free_amt)+StringHelp.formatPrintSymbolMoneyFen(statisModel.totalFreeAmt)));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shift_change_print_back_num)+statisModel.totalBackNum));
            ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.shift_change_print_back_amt) +StringHelp.formatPrintSymbolMoneyFen(statisModel.totalBackAmt)));
        }

        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }


    public void printNewSalesGoodsSpacStatis(SalesGoodsStatisModel statisModel,
                                                    boolean isCurrent,
                                                    boolean isDetail, double numbermix, double amountmix , boolean printFreeStatic , boolean printBackStatic) {
        // Unlike printSalesGoodsSpacStatis, this one is queued, takes the amount as a double and
        // has flags for the free and returned blocks.
        addTask(new ShiftChangeSalesTask( statisModel, numbermix, amountmix,isCurrent,isDetail,printFreeStatic,printBackStatic));
    }

    public void printSalesUnitStatis(SalesGoodsStatisModel statisModel, List<UnitStaticsModel> unitStatics, double numbermix, long amountmix) {
        addTask(new ShiftChangeUnitTask( statisModel,unitStatics, numbermix, amountmix));
    }
    public void printShouGl(Context context,CashierShiftStatisticsModel shiftStatisticsModel){
        addTask(new ShiftChangeGLTask(context,shiftStatisticsModel));
    }

    public void printShouGl(Context context,CashierShiftStatisticsModel shiftStatisticsModel,boolean isAllShift){
        addTask(new ShiftChangeGLTask(context,shiftStatisticsModel,isAllShift));
    }
    public void printSalesPeroidStatis(List<PeroidModel.HourModel> peroidList,String dateInfo){
        addTask(new ShiftChangePeroidTask( peroidList, dateInfo));
    }

    public void printSplitProducts(List<CartProductModel> cartProductModels){
        // Rows are collected first so the grand total can print above the table.
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setPrintCount(1);
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
                TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                I18nUtils.getString(R.string.print_split_ticket)));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_opera_people) + PrintUtils.getCurrentCashierName()));
        int[] widths = new int[]{300, 100};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
        List<ColumnLineBean> columnLineBeans = new ArrayList<>();
        double total = 0;
        for (CartProductModel cartProductModel : cartProductModels){
            // Products without split formulas add neither rows nor totals.
            if(cartProductModel.getSplitFormulaModelList() == null || cartProductModel.getSplitFormulaModelList().isEmpty()){
                continue;
            }
            double count = cartProductModel.getCount();
            ColumnLineBean parentBe = new ColumnLineBean(new String[]{
                    cartProductModel.getProductModel().getGoodsNameMainLanguage() + "(" + StringHelp.getUnitName(cartProductModel.getProductModel().getPgUnit()) + ")",
                    StringHelp.formatDoubleCount(Double.valueOf(cartProductModel.getCount()))
            }, aligns, widths);
            columnLineBeans.add(parentBe);
            for (SplitFormulaModel item : cartProductModel.getSplitFormulaModelList()){
                // Output is formula output times parent count: count 2 with outputs 3 and 0.5
                // gives 6 and 1, adding 7 to the total.
                double splitCount = item.getProductGoodsOutput()*count;
                total += splitCount;
                ColumnLineBean be = new ColumnLineBean(new String[]{
                        " --" + item.getProductGoodsName() + "(" + StringHelp.getUnitName(item.getPgUnit()) + ")",
                        StringHelp.formatDoubleCount(Double.valueOf(splitCount))
                }, aligns, widths);
                columnLineBeans.add(be);
            }
        }
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.jia_gong_zong_shu_b)+StringHelp.formatDoubleCount(Double.valueOf(total))));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.jia_gong_shi_jian_b)+StringHelp.currentDateAndTime()));
        ticketPrintBean.addLineStr();
        ticketPrintBean.addLineBean(new ColumnLineBean(new String[]{I18nUtils.getString(R.string.shang_pin_ming), I18nUtils.getString(R.string.count)}, aligns, widths));
        for (ColumnLineBean item : columnLineBeans){
            ticketPrintBean.addLineBean(item);
        }
        ticketPrintBean.addEmptyLine();

        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
    }

    public void printMakeProducts(MakeProductParams makeProductParams) {
        // Production ticket; totals are summed before rows are added so the total line sits above
        // the table.
        TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(1);
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl
                .getInstance().getUserModel().getShopName()));

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils
                .getString(R.string.print_make_ticket)));


        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.order_print_opera_people) + PrintUtils.getCurrentCashierName()));

        int[] colWidths = new int[]{60, 40};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
        List<ColumnLineBean> productDetail = new ArrayList<>();
        double totalCount = 0;
        for (MakeProductParams.MakeProduct bean1 : makeProductParams.detailList) {
            // Every detail adds to the total before the product lookup, so a product missing from
            // the local database still counts but gets no row.
            totalCount += bean1.incomeCount;
            ProductModel productModel = SqliteProductManager.getInstance().findProduct(bean1.goodsId);
            if (productModel == null) {
                continue;
            }
            String items[] = new String[]{
                    productModel.getGoodsNameMainLanguage() + "("
                            + StringHelp.getUnitName(bean1.stockUnit) + ")",
                    "" + StringHelp.formatDoubleCount(bean1.incomeCount)};
            productDetail.add(new ColumnLineBean(items, aligns, colWidths));
        }

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.sheng_chan_zong_shu_b) + StringHelp.formatDoubleCount(totalCount)));

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.sheng_chan_shi_jian_b) + StringHelp.currentDateAndTime()));

        bean.addLineStr();
        String items[] = new String[]{I18nUtils.getString(R.string.shang_pin_ming),
                I18nUtils.getString(R.string.sheng_chan_shu_liang)};
        bean.addLineBean(new ColumnLineBean(items, aligns, colWidths));

        for (ColumnLineBean b : productDetail) {
            bean.addLineBean(b);
        }
        bean.addEmptyLine();

        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }

    private void printLogisticsGoodsInfoShipment(LogisticsManageOrderModel orderModel) {
        // Permission 501138 decides whether the total and price column appear; without it the
        // table uses two columns at 300/300.
        boolean showOrderPrice = AppPermissionHelps.actionCheckPermission("501138");

        TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(1);
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl
                .getInstance().getUserModel().getShopName()));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils
                .getString(R.string.ffchu_huo_dan_xin_xi_ff)));
        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.dan_hao_b) + orderModel.orderNo));
        // The operator is resolved from the order's applyId, not from the logged-in cashier.
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.order_print_opera_people)
                + PrintUtils.getCashierName(orderModel.applyId)));

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.jie_shou_fang_b_1) + orderModel.transShopName));

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.chu_huo_fang_b_1) + orderModel.shopName));

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.ding_dan_zong_shu_b)
                        + StringHelp.formatDoubleCount(orderModel.orderCount)));

        if (showOrderPrice) {
            bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.zong_jia_b_1) + StringHelp.formatPrintSymbolMoneyFen(orderModel.orderAmt)));
        }

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_crt_time) + orderModel.finshTm));


        int[] colWidths = new int[]{360, 120, 240};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
        bean.addLineStr();

        if (showOrderPrice) {
            String items[] = new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.count), I18nUtils.getString(R.string.price)
            };
            bean.addLineBean(new ColumnLineBean(items, aligns, colWidths));
        } else {
            colWidths = new int[]{300, 300};
            aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
            String items[] = new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.count)
            };
            bean.addLineBean(new ColumnLineBean(items, aligns, colWidths));
        }
        bean.addLineStr();


        // Count and unit are joined without a separator; an empty stock unit adds nothing.
        for (LogistiscManageGoodsModel detailBean : orderModel.detailList) {
            String str[];
            if (showOrderPrice) {
                str = new String[]{detailBean.goodsName,
                        StringHelp.formatDoubleCount(detailBean.incomeCount)
                                + (StringHelp.isEmpty(detailBean.stockUnit) ? "" : StringHelp.getUnitName(detailBean.stockUnit)),
                        StringHelp.formatPrintMoneyFen(detailBean.incomePrice)};

            } else {
                str = new String[]{detailBean.goodsName,
                        StringHelp.formatDoubleCount(detailBean.incomeCount)
                                + (StringHelp.isEmpty(detailBean.stockUnit) ? "" : StringHelp.getUnitName(detailBean.stockUnit))};
            }
            bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, str, aligns, colWidths));
        }

        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_sale_memo) + orderModel.remarks));
        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }


    private void printLogisticsGoodsInfoReturn(LogisticsManageOrderModel orderModel) {
        boolean showOrderPrice = AppPermissionHelps.actionCheckPermission("501138");
        TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(1);
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl
                .getInstance().getUserModel().getShopName()));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils
                .getString(R.string.print_return_ticket)));
        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.dan_hao_b) + orderModel.orderNo));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_opera_people)
                        + PrintUtils.getCashierName(orderModel.applyId)));

        // The supplier falls back to the transfer shop name when mftName is empty.
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.gong_huo_shang_b)
                + ((TextUtils.isEmpty(orderModel.mftName)) ? orderModel.transShopName : orderModel.mftName)));

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.ding_dan_zong_shu_b)
                + StringHelp.formatDoubleCount(orderModel.orderCount)));
        // Return tickets print both the ordered total and the confirmed total.
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.shi_tui_zong_shu_b)
                + StringHelp.formatDoubleCount(orderModel.cfmOrderCount)));

        if (showOrderPrice) {
            bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                    .getString(R.string.zong_jia_b_1) + StringHelp.formatPrintSymbolMoneyFen(orderModel.orderAmt)));
        }
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.order_print_crt_time) + orderModel.finshTm));


        int[] colWidths = new int[]{360, 120, 240};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
        bean.addLineStr();
        if (showOrderPrice) {
            String items[] = new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.shi_tui), I18nUtils.getString(R.string.logistics_return_price)
            };
            bean.addLineBean(new ColumnLineBean(items, aligns, colWidths));
        } else {
            colWidths = new int[]{300, 300};
            aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
            String items[] = new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.shi_tui)
            };
            bean.addLineBean(new ColumnLineBean(items, aligns, colWidths));
        }
        bean.addLineStr();


        for (LogistiscManageGoodsModel detailBean : orderModel.detailList) {
            String str[];
            if (showOrderPrice) {
                str = new String[]{detailBean.goodsName,
                        StringHelp.formatDoubleCount(detailBean.incomeCount)
                                + (StringHelp.isEmpty(detailBean.stockUnit) ? "" : StringHelp.getUnitName(detailBean.stockUnit)),
                        StringHelp.formatPrintMoneyFen(detailBean.incomePrice)};
            } else {
                str = new String[]{detailBean.goodsName,
                        StringHelp.formatDoubleCount(detailBean.incomeCount)
                                + (StringHelp.isEmpty(detailBean.stockUnit) ? "" : StringHelp.getUnitName(detailBean.stockUnit))};
            }
            bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, str, aligns, colWidths));
        }

        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_sale_memo) + orderModel.remarks));

        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }

    public void printLogisticsInfo(StockProductParams stockProductParams, String supplierName,
                                   boolean isWarehouse) {
        // A null params object prints nothing; the title reuses R.string.print_return_ticket.
        if (stockProductParams == null) {
            return;
        }


        boolean showOrderPrice = AppPermissionHelps.actionCheckPermission("501138");
        TicketPrintBean bean = new TicketPrintBean();
        bean.setPrintCount(1);
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl
                .getInstance().getUserModel().getShopName()));
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils
                .getString(R.string.print_return_ticket)));
        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_opera_people) + PrintUtils.getCurrentCashierName()));
        // isWarehouse prints the warehouse line; otherwise supplierName follows the supplier
        // label.
        if (isWarehouse) {
            bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.cang_ku_b_1)));
        } else {
            bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.gong_huo_shang_b)
                            + supplierName));
        }

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.order_print_goods_total_num)
                + StringHelp.formatDoubleCount(stockProductParams.orderCount)));

        if (showOrderPrice) {
            bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                    .getString(R.string.zong_jia_b_1) + StringHelp.formatPrintSymbolMoneyFen(stockProductParams.orderAmt)));
        }

        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils
                .getString(R.string.order_print_crt_time) + StringHelp.currentDateAndTime()));


        int[] colWidths = new int[]{360, 120, 240};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
        bean.addLineStr();
        if (showOrderPrice) {
            String items[] = new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.count),
                    I18nUtils.getString(R.string.logistics_return_price)
            };
            bean.addLineBean(new ColumnLineBean(items, aligns, colWidths));
        } else {
            colWidths = new int[]{300, 300};
            aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
            String items[] = new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.count)
            };
            bean.addLineBean(new ColumnLineBean(items, aligns, colWidths));
        }
        bean.addLineStr();

        List<StockProductParams.StockProduct> stockProducts = stockProductParams.detailList;

        for (StockProductParams.StockProduct detailBean : stockProducts) {
            double count;
            double price;
            String unit;
            // "02": purchased in purchase units, convert count and price from stock units
            if ("02".equals(detailBean.goodPurchaseType)) {
                // For type "02" the price is multiplied by goodsConvertScale and the count divided
                // by it. Example: scale 12, price 100 and count 24 print as price 1200 for a count
                // of 2 in goodsPurchaseUnit.
                price = AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(detailBean.incomePrice),
                        detailBean.goodsConvertScale).doubleValue();
                unit = detailBean.goodsPurchaseUnit;
                count = AmtHelps.getConverAmtByDevide(BigDecimal.valueOf(detailBean.incomeCount),
                        BigDecimal.valueOf(detailBean.goodsConvertScale)).doubleValue();
            } else {
                count = detailBean.incomeCount;
                price = detailBean.incomePrice;
                unit = detailBean.stockUnit;
            }
            String str[];
            if (showOrderPrice) {
                // Here the unit goes in parentheses, unlike the logistics order tickets, which
                // append it bare.
                str = new String[]{
                        detailBean.goodsName,
                        StringHelp.formatDoubleCount(count)
                                + (StringHelp.isEmpty(unit) ? "" : "(" + StringHelp.getUnitName(unit) + ")"),
                        StringHelp.formatPrintMoneyFen(price)};
            } else {
                str = new String[]{
                        detailBean.goodsName,
                        StringHelp.formatDoubleCount(count)
                                + (StringHelp.isEmpty(unit) ? "" : "(" + StringHelp.getUnitName(unit) + ")"),
                };
            }
            bean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, str, aligns, colWidths));
        }

        bean.addLineStr();
        bean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_sale_memo) + stockProductParams.remarks));

        SSDeviceManager.getInstance().getTicketTask().execute(bean);
    }

    /**
     * 按单据类型打印物流单据
     */
    public void printLogisticsInfo(LogisticsManageOrderModel orderModel) {
        // A null model, null list or empty list prints nothing.
        if (orderModel == null) {
            return;
        }
        if (orderModel.detailList == null) {
            return;
        }
        if (orderModel.detailList.size() < 1) {
            return;
        }
        String type = orderModel.orderType;
        // Switching on a String throws NullPointerException for a null orderType, so callers must
        // set it. "03" and "05" share one layout; any type not listed prints nothing.
        switch (type) {
            case "01":
                printLogisticsInfoStock(orderModel);
                break;
            case "02":
                printLogisticsGoodsInfoReturn(orderModel);
                break;
            case "03":
                printLogisticsInfoShift(orderModel);
                break;
            case "05":
                printLogisticsInfoShift(orderModel);
                break;
            case "07":
                printLogisticsGoodsInfoShipment(orderModel);
                break;
        }
    }


    /**
     * 打印物流单据（orderType 为 "03" 时按 shift 单据打印，否则按 book 单据打印）
     * @param order
     */
    private void printLogisticsInfoShift(LogisticsManageOrderModel order){
        String printName = null,name02 = null;
        // "03" picks the shift title and price header; any other type reaching here, which from
        // printLogisticsInfo means "05", gets the book title.
        if ("03".equals(order.orderType)) {
            printName = I18nUtils.getString(R.string.print_shift_ticket);
            name02 = I18nUtils.getString(R.string.logistics_refect_shift_price);
        } else {
            printName = I18nUtils.getString(R.string.print_book_ticket);
            name02 = I18nUtils.getString(R.string.logistics_book_price);
        }
        // Permission 501138 decides whether the total and price column appear.
        boolean isLook = AppPermissionHelps.actionCheckPermission("501138");
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(1);
        int[] sizes = new int[]{250,100,200};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT,TicketAlign.CENTER,TicketAlign.RIGHT};
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,printName));
        printBean.addLineStr();
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.dan_hao_b)+order.orderNo));
        // The applicant is the raw applyId, unlike shipment and return tickets, which resolve it
        // to a cashier name.
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.shen_qing_ren_b)+order.applyId));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.shen_qing_men_dian_b)+order.shopName));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.chu_huo_fang_b_1)+order.transShopName));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.ding_dan_zong_shu_b)+StringHelp.formatDoubleCount(order.orderCount)));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.shi_shou_zong_shu_b)+StringHelp.formatDoubleCount(order.cfmOrderCount)));
        if(isLook) {
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.zong_jia_b_4) + StringHelp.formatPrintSymbolMoneyFen(order.orderAmt)));
        }
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.shen_qing_shi_jian_b)+order.crtTm));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.wan_cheng_shi_jian_b)+order.finshTm));
        printBean.addLineStr();
        if(isLook) {
            printBean.addLineBean(new ColumnLineBean(new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.shi_shou_1),
                    name02}, aligns, sizes));
        }else{
            sizes = new int[]{250,250};
            aligns = new TicketAlign[]{TicketAlign.LEFT,TicketAlign.RIGHT};
            printBean.addLineBean(new ColumnLineBean(new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.shi_shou_1)},
                        aligns, sizes));
        }
        printBean.addLineStr();
        for (LogistiscManageGoodsModel goods:order.detailList) {
            // 采购类型 "02" 的单价需按换算比例折算
            double incomePrice = "02".equals(goods.goodPurchaseType)
                    ? AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(goods.incomePrice), goods.goodsConvertScale).longValue()
                    : goods.incomePrice;
            // The converted price above is taken with longValue, so any fraction is dropped before
            // printing; the stock and in-stock tickets keep it with doubleValue.
            if(isLook) {
                printBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, new String[]{
                        goods.goodsName, StringHelp.formatDoubleCount(goods.cfmOrderGoodsCount) +
                        (StringHelp.isEmpty(goods.stockUnit) ? "" : StringHelp.getUnitName(goods.stockUnit)),
                        StringHelp.formatPrintMoneyFen(incomePrice)
                }, aligns, sizes));
            } else {
                printBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, new String[]{
                        goods.goodsName, StringHelp.formatDoubleCount(goods.cfmOrderGoodsCount) +
                        (StringHelp.isEmpty(goods.stockUnit) ? "" : StringHelp.getUnitName(goods.stockUnit))}, aligns, sizes));
            }
        }
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }

    /**
     * Null record prints nothing. The record is copied into a PrintTakeWineModel and queued with
     * the wine copy count from ticket configuration.
     */
    public void printWineOrder(WineStoreRecordModel order){
        if(order == null)return;
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        PrintTakeWineModel printBean  = new PrintTakeWineModel();
        printBean.shopName = userModel.getShopName();
        // Desk businesses get R.string.print_wine_ticket, others R.string.ffcun_fang_dan_ff.
        printBean.ticketName = I18nUtils.getString(userModel.isDeskBusi()?R.string.print_wine_ticket:R.string.ffcun_fang_dan_ff);
        printBean.phone = order.getPhone();
        printBean.customerName = order.getCustomerName();
        printBean.opertarName = userModel.getCashierName();
        printBean.keepPosition = order.getKeepPlace();
        printBean.keepTime = order.getKeepTime();
        printBean.overTime = order.getExpireTimeO();
        printBean.remark = order.getRemrak();
        for (WineInfoModel wine:order.getDetailList()) {
            PrintTakeWineModel.Wine wineInfo = new PrintTakeWineModel.Wine();
            wineInfo.goodsId = wine.getGoodsId();
            wineInfo.productName = wine.getGoodsName();
            wineInfo.unint = wine.getGoodsUnit();
            // The keep number is formatted with formatDoubleCount into the residue text.
            wineInfo.residueCount = StringHelp.formatDoubleCount(wine.getKeepNumber());
            printBean.list.add(wineInfo);
        }
        addTask(new GetWineQueueTask(printBean,SSAppConfig.getTicketConfig().getWinePrintCount()));
    }

    public void printWineOrder(PrintTakeWineModel printBean){
        // Prebuilt model overload, queued with the single-argument GetWineQueueTask constructor
        // and no copy count.
        if(printBean == null)return;
        addTask(new GetWineQueueTask(printBean));
    }

    /**
     * 打印进货单
     * @param stock
     */
    private void printLogisticsInfoStock(LogisticsManageOrderModel stock){
        // Stock order ticket grouped by product type, with an ungrouped section at the end.
        boolean isLook = AppPermissionHelps.actionCheckPermission("501138");
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(1);
        // detailList is copied so rows can be removed as they are grouped without touching the
        // order model.
        List<LogistiscManageGoodsModel> list = new ArrayList<>();
        list.addAll(stock.detailList);
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,I18nUtils.getString(R.string.print_stock_ticket)));
        printBean.addLineStr();
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.shen_qing_ren_b)+stock.applyId));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.gong_huo_shang_b)+stock.mftName));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.order_print_goods_total_num)+StringHelp.formatDoubleCount(stock.cfmOrderCount)));
        if(isLook) {
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.zong_jia_b_1) + StringHelp.formatPrintSymbolMoneyFen(stock.orderAmt)));
        }
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.yu_fu_jin_e_b)+StringHelp.formatPrintSymbolMoneyFen(stock.advancePayment)));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.shen_qing_shi_jian_b)+stock.crtTm));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,I18nUtils.getString(R.string.wan_cheng_shi_jian_b)+stock.finshTm));
        printBean.addLineStr();
        int[] sizes = new int[]{300,100,200};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT,TicketAlign.CENTER,TicketAlign.RIGHT};
        if(isLook) {
            printBean.addLineBean(new ColumnLineBean(new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.shi_shou_1),
                    I18nUtils.getString(R.string.jin_huo_dan_jia)}, aligns, sizes));
        }else{
            sizes = new int[]{300,300};
            aligns = new TicketAlign[]{TicketAlign.LEFT,TicketAlign.RIGHT};
            printBean.addLineBean(new ColumnLineBean(new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming),
                    I18nUtils.getString(R.string.shi_shou_1)},
                    aligns, sizes));
        }
        printBean.addLineStr();
        LinkedHashMap<String,List<ColumnLineBean>> mapList = new LinkedHashMap<>();

        // 按类别分组
        List<ProductTypeModel> typeList = SqliteProductManager.getInstance().findProductTypesWithSceneType(AppConst.ShopCartScenes.NONE, 0L, null, false);
        for(int j = 0;j < typeList.size();j++){
            if(typeList.get(j).getTypeId()==0)continue;
            List<ColumnLineBean> tast = null;
            if(mapList.containsKey(typeList.get(j).getTypeName())){
                tast = mapList.get(typeList.get(j).getTypeName());
            }else {
                tast = new ArrayList<>();
            }
            // A goods row is removed once placed and section steps back, so each goods line
            // appears under only the first matching type; goods unknown locally or without a
            // matching type stay for the ungrouped section.
            for (int section = 0; section < list.size(); section++) {
                LogistiscManageGoodsModel goods = list.get(section);
                ProductModel product = SqliteProductManager.getInstance().findProduct(goods.goodsId);
                if (product != null) {
                    long[] typeIds = product.getTypeIdArray();
                    if (typeIds != null) {
                        List<Long> typeIdList = ArrayUtils.arrayToList(typeIds);
                        if (typeIdList != null && typeIdList.contains(typeList.get(j).getTypeId())) {
                            // 采购类型 "02" 的单价需按换算比例折算
                            double incomePrice = "02".equals(goods.goodPurchaseType)
                                    ? AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(goods.incomePrice), goods.goodsConvertScale).doubleValue()
                                    : goods.incomePrice;
                            ColumnLineBean lineBean = null;
                            if(isLook) {
                                lineBean = new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, new String[]{
                                        goods.goodsName, StringHelp.formatDoubleCount(goods.cfmOrderGoodsCount) +
                                        (StringHelp.isEmpty(goods.stockUnit) ? "" : StringHelp.getUnitName(goods.stockUnit)),
                                        StringHelp.formatPrintMoneyFen(incomePrice)
                                }, aligns, sizes);
                            }else{
                                lineBean = new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, new String[]{
                                        goods.goodsName, StringHelp.formatDoubleCount(goods.cfmOrderGoodsCount) +
                                        (StringHelp.isEmpty(goods.stockUnit) ? "" : StringHelp.getUnitName(goods.stockUnit))
                                }, aligns, sizes);
                            }
                            tast.add(lineBean);
                            list.remove(section);
                            section--;
                        }
                    }
                }
            }
            if(tast.size()>0){
                mapList.put(typeList.get(j).getTypeName(),tast);
            }
        }
        // Groups drain in insertion order: the first key prints with its rows and is removed; an
        // empty line follows unless it was the last group and no ungrouped goods remain.
        while (mapList.keySet().size() > 0){
            String name = null;
            name = mapList.keySet().toArray()[0].toString();
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, name));
            printBean.addLineBeanList(mapList.get(name));
            mapList.remove(name);
            if(mapList.size()>0||list.size()>0){
                printBean.addEmptyLine();
            }
        }
        // Leftover goods print under R.string.print_no_group_product with the same price
        // conversion.
        if(list.size()>0){
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.print_no_group_product)));
            for (LogistiscManageGoodsModel goods:list) {
                double incomePrice = "02".equals(goods.goodPurchaseType)
                        ? AmtHelps.getConverNumByMultiply(BigDecimal.valueOf(goods.incomePrice), goods.goodsConvertScale).doubleValue()
                        : goods.incomePrice;
                ColumnLineBean lineBean = null;
                if(isLook) {
                    lineBean = new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, new String[]{
                            goods.goodsName, StringHelp.formatDoubleCount(goods.cfmOrderGoodsCount) +
                            (StringHelp.isEmpty(goods.stockUnit) ? "" : StringHelp.getUnitName(goods.stockUnit)),
                            StringHelp.formatPrintMoneyFen(incomePrice)
                    }, aligns, sizes);
                }else{
                    lineBean = new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, new String[]{
                            goods.goodsName, StringHelp.formatDoubleCount(goods.cfmOrderGoodsCount) +
                            (StringHelp.isEmpty(goods.stockUnit) ? "" : StringHelp.getUnitName(goods.stockUnit))
                    }, aligns, sizes);
                }
                printBean.addLineBean(lineBean);
            }
        }
        printBean.addLineStr();
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.order_print_sale_memo)+stock.remarks));
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }

    /**
     * 打印入库单
     */
    public void printInStockOrder(StockProductParams paramModel) {
        //参数验证
        if (paramModel == null) return;
        //是否有查看价格的权限
        boolean isHavePrice = AppPermissionHelps.actionCheckPermission("501138");
        //打印对象实体
        TicketPrintBean printBean = new TicketPrintBean();
        // The copy count comes from getStockInPrintCount rather than being fixed at one.
        printBean.setPrintCount(SSAppConfig.getTicketConfig().getStockInPrintCount());
        //入库商品列表
        List<StockProductParams.StockProduct> orderList = new ArrayList<>(paramModel.detailList);
        //门店名称
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, LoginCtrl.getInstance().getUserModel().getShopName()));
        //打印标题
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils.getString(R.string.print_stock_ticket)));
        printBean.addLineStr();
        //申请人
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shen_qing_ren_b) + LoginCtrl.getInstance().getUserModel().getCashierId()));
        //供货商
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.gong_huo_shang_b) + paramModel.tmName));
        //进货总数
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_goods_total_num)
                        + StringHelp.formatDoubleCount(Double.valueOf(paramModel.orderCount))));
        //总金额
        if (isHavePrice) {
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                    I18nUtils.getString(R.string.zong_jia_b_1) + StringHelp.formatPrintSymbolMoneyFen(paramModel.orderAmt)));
        }
        //预付金额
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.yu_fu_jin_e_b) + StringHelp.formatPrintSymbolMoneyFen(paramModel.advancePayment)));
        //打印时间
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_print_tm)
                        + StringHelp.formatDateSDF10(System.currentTimeMillis())));
        printBean.addLineStr();
        //商品列表
        int[] widths = new int[]{300, 100, 200};
        TicketAlign[] aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.CENTER, TicketAlign.RIGHT};
        if (isHavePrice) {
            //商品名+数量+单价
            printBean.addLineBean(new ColumnLineBean(new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming), I18nUtils.getString(R.string.shi_shou_1),
                    I18nUtils.getString(R.string.jin_huo_dan_jia)}, aligns, widths));
        } else {
            //商品名+数量
            widths = new int[]{300, 300};
            aligns = new TicketAlign[]{TicketAlign.LEFT, TicketAlign.RIGHT};
            printBean.addLineBean(new ColumnLineBean(new String[]{
                    I18nUtils.getString(R.string.shang_pin_ming), I18nUtils.getString(R.string.shi_shou_1)}, aligns, widths));
        }
        printBean.addLineStr();
        Map<String, List<ColumnLineBean>> typeMap = new LinkedHashMap<>();
        List<ProductTypeModel> typeList = SqliteProductManager.getInstance().findProductTypesWithSceneType(AppConst.ShopCartScenes.NONE, 0L, null, false);
        for (ProductTypeModel typeModel : typeList) {
            if (0 == typeModel.getTypeId()) continue;

            final List<ColumnLineBean> columnList;
            if (typeMap.containsKey(typeModel.getTypeName())) {
                columnList = typeMap.get(typeModel.getTypeName());
            } else {
                columnList = new ArrayList<>();
            }
            for (int i = 0; i < orderList.size(); i++) {
                StockProductParams.StockProduct orderModel = orderList.get(i);
                ProductModel productModel = SqliteProductManager.getInstance().findProduct(orderModel.goodsId);
                if (productModel == null) continue;
                long[] typeIds = productModel.getTypeIdArray();
                if (typeIds == null) continue;
                List<Long> ids = ArrayUtils.arrayToList(typeIds);
                if (ids == null || !ids.contains(typeModel.getTypeId())) continue;
                double orderPrice;
                String orderUnit;
                double orderCount;
                // Same conversion as the logistics ticket: scale 12, price 100 and count 24 become
                // price 1200 and count 2 in the purchase unit.
                if ("02".equals(orderModel.goodPurchaseType)) {
                    //进货类型为02时，按进货单位换算价格和数量
                    orderPrice = AmtHelps.getConverNumByMultiply(
                            BigDecimal.valueOf(orderModel.incomePrice), orderModel.goodsConvertScale).doubleValue();
                    orderUnit = orderModel.goodsPurchaseUnit;
                    orderCount = AmtHelps.getConverAmtByDevide(
                            BigDecimal.valueOf(orderModel.incomeCount),
                            BigDecimal.valueOf(orderModel.goodsConvertScale)).doubleValue();
                } else {
                    orderPrice = orderModel.incomePrice;
                    orderUnit = orderModel.stockUnit;
                    orderCount = orderModel.incomeCount;
                }
                String[] column;
                if (isHavePrice) {
                    //商品名+数量+单价
                    column = new String[]{orderModel.goodsName, StringHelp.formatDoubleCount(orderCount) + StringHelp.getUnitName(orderUnit), StringHelp.formatPrintMoneyFen(orderPrice)};
                } else {
                    //商品名+数量
                    column = new String[]{orderModel.goodsName, StringHelp.formatDoubleCount(orderCount) + StringHelp.getUnitName(orderUnit)};
                }
                ColumnLineBean lineBean = new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, column, aligns, widths);
                //添加到打印列表
                columnList.add(lineBean);
                //从订单产品集合中删除已经添加到打印队列的产品
                orderList.remove(i);
                // Stepping i back after removal keeps the loop from skipping the goods that slid
                // into this index.
                i--;
            }
            if (columnList.size() > 0) {
                typeMap.put(typeModel.getTypeName(), columnList);
            }
        }
        //按分类，组装打印列表
        while (typeMap.keySet().size() > 0) {
            // Takes the first remaining key each pass, so types print in the order their groups
            // were created.
            String typeName = (String) typeMap.keySet().toArray()[0];
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, typeName));
            printBean.addLineBeanList(typeMap.get(typeName));
            typeMap.remove(typeName);
            if (typeMap.size() > 0 || orderList.size() > 0) {
                printBean.addEmptyLine();
            }
        }
        //打印未分类商品
        if (orderList.size() > 0) {
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.print_no_group_product)));
            for (StockProductParams.StockProduct orderModel : orderList) {
                double orderPrice;
                String orderUnit;
                double orderCount;
                if ("02".equals(orderModel.goodPurchaseType)) {
                    //进货类型为02时，按进货单位换算价格和数量
                    orderPrice = AmtHelps.getConverNumByMultiply(
                            BigDecimal.valueOf(orderModel.incomePrice), orderModel.goodsConvertScale).doubleValue();
                    orderUnit = orderModel.goodsPurchaseUnit;
                    orderCount = AmtHelps.getConverAmtByDevide(
                            BigDecimal.valueOf(orderModel.incomeCount),
                            BigDecimal.valueOf(orderModel.goodsConvertScale)).doubleValue();
                } else {
                    orderPrice = orderModel.incomePrice;
                    orderUnit = orderModel.stockUnit;
                    orderCount = orderModel.incomeCount;
                }

                //商品名+数量+单价
                //商品名+数量
                String[] column;
                if (isHavePrice) {
                    column = new String[]{orderModel.goodsName,
                            StringHelp.formatDoubleCount(orderCount) + StringHelp.getUnitName(orderUnit),
                            StringHelp.formatPrintMoneyFen(orderPrice)};
                } else {
                    column = new String[]{orderModel.goodsName,
                            StringHelp.formatDoubleCount(orderCount) + StringHelp.getUnitName(orderUnit)};
                }
                printBean.addLineBean(new ColumnLineBean(TicketTextSize.FONT_SIZE_NORMAL, column, aligns, widths));
            }
        }
        printBean.addLineStr();
        //添加备注
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_sale_memo) + paramModel.remarks));
        //提交打印task
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }

    /**
     * 打印轻餐饮厨房联与客户联
     */
    public void printLightOrder(OrderModel orderModel, boolean isLocalPrint, boolean isNetPrint) {
        //后厨打印任务
        addTask(new OrderCustomerBackQueueTask("ca_28", orderModel, isLocalPrint, isNetPrint));
    }

    /**
     * 打印重餐饮客户联,只打印本地打印机
     */
    public void printHeavyOrder(OrderModel orderModel){
        //打印客户联
        printHeavyOrder(orderModel, false);
    }

    /**
     * 打印重餐饮客户联
     */
    public void printHeavyOrder(OrderModel orderModel, boolean isNetPrint) {
        //后厨打印任务
        printHeavyOrder("ca_9", orderModel, isNetPrint);
    }

    /**
     * 打印重餐饮客户联
     */
    public void printHeavyOrder(OrderModel orderModel, boolean isLocalPrint, boolean isNetPrint) {
        //后厨打印任务
        addTask(new OrderCustomerBackQueueTask("ca_9", orderModel, isLocalPrint, isNetPrint));
    }

    /**
     * 打印订单
     */
    public void printHeavyOrder(String code, OrderModel orderModel) {
        //普通打印客户联
        printHeavyOrder(code, orderModel, false);
    }

    /**
     * Adds a null printer list; the four-argument overload holds the null order check.
     */
    public void printHeavyOrder(String code, OrderModel orderModel, boolean isNetPrint) {
        //普通打印客户联
        printHeavyOrder(code, orderModel, isNetPrint, null);
    }

    /**
     * @param printerList 要打印的外接打印机集合
     */
    public void printHeavyOrder(String code, OrderModel orderModel, boolean isNetPrint, List<String> printerList) {
        // A null order queues nothing.
        if (orderModel == null) return;
        //后厨打印任务
        addTask(new OrderCustomerBackQueueTask(code, orderModel, isNetPrint, printerList));
    }

    /**
     * 打印订单
     */
    public void printHeavyOrder(String code, OrderModel orderModel, List<String> printerList, boolean isLocalPrint, boolean isNetPrint) {
        //后厨打印任务
        addTask(new OrderCustomerBackQueueTask(code, orderModel, printerList, isLocalPrint, isNetPrint));
    }

    /**
     * 打印轻餐饮客户联
     */
    public void printCustomerOrder(OrderModel orderModel) {
        // Default code "ca_3".
        printCustomerOrder("ca_3", orderModel);
    }

    /**
     * 打印轻餐饮客户联
     */
    public void printCustomerOrder(String code, OrderModel orderModel) {
        // A null order passes a null list, which the next overload rejects.
        printCustomerOrder(code, orderModel, orderModel != null ? orderModel.getDetailList() : null);
    }

    /**
     * 打印客户联，商品列表为空时不打印
     */
    public void printCustomerOrder(String code, OrderModel orderModel, List<OrderProductModel> orderList) {
        //参数验证
        if (orderModel == null) return;
        // Nothing is queued for a null or empty product list.
        if (orderList == null || orderList.isEmpty()) return;
        //任务
        addTask(new OrderCustomerQueueTask(code, orderModel, orderList));
    }

    /**
     * 打印桌台客户联
     */
    public void printCustomerOrder(DeskInfoModel deskInfoModel) {
        // A null desk queues nothing.
        if (deskInfoModel == null) return;
        //打印任务
        addTask(new OrderCustomerQueueTask(deskInfoModel));
    }

    /**
     * 打印堂吃二维码
     */
    public void printTableQrCode(DeskInfoModel deskInfoModel) {
        //打印任务
        addTask(new OrderCustomerQueueTask(deskInfoModel, true));
    }

    /**
     * KDS测试打印
     */
    public void printKDSDishTicket(KDSDeviceInfoModel kDSDeviceInfoModel, boolean isUsbPrint) {
        // Builds a KDS test ticket, then sends it by USB to the local ticket task or over the
        // network by matching printer. A null device, or an empty printer id, ends the call
        // without printing or toast.
        if (kDSDeviceInfoModel == null) return;
        String printId = kDSDeviceInfoModel.getKdsSn();
        // Non-USB prints are addressed by the KDS printer IP instead of the KDS serial.
        if (!isUsbPrint) {
            printId = kDSDeviceInfoModel.getPrintIp();
        }
        PrintDeviceModel printer = new PrintDeviceModel();
        printer.setPrintIp(kDSDeviceInfoModel.getPrintIp());
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(1);
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                I18nUtils.getString(R.string.kdsce_shi_da_yin)));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                "KDS " + kDSDeviceInfoModel.getName()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                "KDS IP：" + kDSDeviceInfoModel.getIp()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.kdsxu_lie_hao_b) + kDSDeviceInfoModel.getShowKDSSn()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.da_yin_ji_ipb) + kDSDeviceInfoModel.getPrintIp()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.da_yin_shi_jian_b) + StringHelp.currentDateAndTime()));
        // The emptiness test comes after the bean is built, so an empty id simply discards it.
        if (TextUtils.isEmpty(printId)) return;
        if (!isUsbPrint) {
            String id = null;
            // Printer actions are copied into a new list before iterating.
            List<NetworkTicketPrint> networkTicketPrints = new ArrayList<>(SSDeviceManager.getInstance().
                    getNetTicketTask().getActions());
            XLog.d("PrintManager KDS 收银机本地打印机数量：  " + networkTicketPrints.size());
            for (NetworkTicketPrint networkTicketPrint : networkTicketPrints) {
                if (networkTicketPrint == null || networkTicketPrint.getPrintDeviceModel() == null) continue;
                XLog.i("PrintManager  打印机 ： " + networkTicketPrint.getId() + "  " + networkTicketPrint.getHost() + " kdsPrintId : " + printId);
                // A printer matches when its id or its host equals printId.
                if (networkTicketPrint.getId().equals(printId) || networkTicketPrint.getHost().equals(printId)) {
                    id = networkTicketPrint.getId();
                    break;
                }
            }
            // A matching network printer is used through printNetTicket; otherwise a standalone
            // KDSNetTicketPrint for printId and the KDS serial sends the bean directly.
            if (!TextUtils.isEmpty(id)) {
                XLog.d("PrintManager KDS使用后厨模式打印 printId=" + id);
                SSDeviceManager.getInstance().printNetTicket(new NetTicketBean(id, printBean));
            } else {
                KDSNetTicketPrint ticketPrint = new KDSNetTicketPrint(printId, kDSDeviceInfoModel.getKdsSn());
                ticketPrint.startTask(Arrays.asList(printBean));
            }
        } else {
            SSDeviceManager.getInstance().getTicketTask().execute(printBean);
        }
        // The toast confirms dispatch, not a finished print.
        AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_kdsda_yin));
    }

    /**
     * 打印KDS划菜单
     */
    public void printKDSDishTickets(List<KDSPrintModel> kdsPrintModelList) {
        // Models whose operateSceneType is a configured KDS label scene get labels; the rest may
        // get dish tickets. Log text collects in one buffer opened here and closed after the loop.
        StringBuffer stringBuffer = new StringBuffer();
        DeviceLogUtils.packageLogStart(stringBuffer, "打印kds划菜单");
        //划菜后打印标签的配置
        LabelPrintConfig labelPrintConfig = SSAppConfig.getLabelPrintConfig();
        //需要打印的标签
        List<KDSPrintModel> lablePrindList = new ArrayList<>();
        List<KDSPrintModel> otherList = new ArrayList<>();
        for (KDSPrintModel kdsPrintModel : kdsPrintModelList) {
            if (labelPrintConfig.isKdsPrintScene(kdsPrintModel.operateSceneType)) {
                lablePrindList.add(kdsPrintModel);
            } else {
                otherList.add(kdsPrintModel);
            }
        }
        if (!lablePrindList.isEmpty()) {
            // Only the first label model's scene is logged, even when several labels print.
            DeviceLogUtils.packageLog(stringBuffer, "KDS划菜打印标签 配置场景："+labelPrintConfig.getKdsPrintLabelScene() + " 操作场景："+ lablePrindList.get(0).operateSceneType+" 出标签数量："+ lablePrindList.size());
            //把能打印的标签进行打印
            printKDSDishLabel(lablePrindList);
        }else {
            //都没有标签需要打印
            DeviceLogUtils.packageLog(stringBuffer, "KDS划菜不打印标签 配置场景："+labelPrintConfig.getKdsPrintLabelScene());
        }

        List<KDSPrintModel> printModels = new ArrayList<>();
        KDSDeviceInfoModel kDSDeviceInfoModel;
        for (KDSPrintModel kdsPrintModel : otherList) {
            kDSDeviceInfoModel = SqliteProductManager.getInstance().findKDSDeviceInfo(kdsPrintModel.kdsSSn);
            if (kDSDeviceInfoModel == null) {
                DeviceLogUtils.packageLog(stringBuffer, "infoModel == null  没打印  ： "+kdsPrintModel.toString());
                continue;
            }
            // A model is skipped only when all three fail: the KDS print flag is false, no print
            // IP is set and the device is not USB.
            if (!kdsPrintModel.canKDSPrint
                    && TextUtils.isEmpty(kDSDeviceInfoModel.getPrintIp())
                    && !kDSDeviceInfoModel.isUsbPrinter()) {
                DeviceLogUtils.packageLog(stringBuffer, " 划菜 KDS设备 没有配置打印  ： "+kDSDeviceInfoModel.toString());
                continue;
            }
            // USB printers are addressed by UUID, others by print IP; printerId is written into
            // the caller's model.
            if (kDSDeviceInfoModel.isUsbPrinter()) {
                kdsPrintModel.printerId = kDSDeviceInfoModel.getUUID();
            } else {
                kdsPrintModel.printerId = kDSDeviceInfoModel.getPrintIp();
            }
            printModels.add(kdsPrintModel);
        }

        DeviceLogUtils.packageLogEnd(stringBuffer);
        // Queued only if at least one model remains.
        if (!printModels.isEmpty()) {
            //能打印的KDS打印
            addTask(new KdsMakedDishQueueTask(printModels));
        }
    }

    /**
     * 打印kds  后的不干胶纸
     */
    public void printKDSDishLabel(List<KDSPrintModel> kdsPrintModelList) {
        //能打印的KDS打印
        addTask(new KdsLabelQueueTask(kdsPrintModelList));
    }

    /**
     * 打印新点的菜
     **/
    public void printOrderProduct(String code, OrderModel orderModel, List<OrderProductModel> orderList) {
        // Null list or order queues nothing; an empty list is still queued.
        if (orderList == null) return;
        if (orderModel == null) return;
        //任务
        addTask(new OrderCustomerBackQueueTask(code, orderModel, orderList));
    }

    /**
     * 打印换桌小票
     **/
    public void printChangeDeskTicket(String code, OrderModel orderModel) {
        // Local and network flags come from the change-table ticket configuration.
        printChangeDeskTicket(code, orderModel,
                SSAppConfig.getTicketConfig().isPrintChangeTableCustomerTicket(), SSAppConfig.getTicketConfig().isPrintChangeTableBackTicket());
    }

    /**
     * 打印换桌小票
     **/
    public void printChangeDeskTicket(String code, OrderModel orderModel, boolean isLocalPrint, boolean isNetPrint) {
        // The task gets "501149" with code; in that constructor isNetPrint comes before
        // isLocalPrint, the reverse of this method's parameters.
        if (orderModel == null) return;
        //任务
        addTask(new OrderCustomerBackQueueTask("501149", code, orderModel, null, isNetPrint, isLocalPrint));
    }

    /**
     * 打印换菜小票
     **/
    public void printChangeDishDeskTicket(String code, OrderModel orderModel, List<OrderProductModel> orderList) {
        printChangeDishDeskTicket(code, orderModel, orderList,
                SSAppConfig.getTicketConfig().isPrintChangeDishCustomerTicket(), SSAppConfig.getTicketConfig().isPrintChangeDishBackTicket());
    }

    /**
     * 打印换菜小票
     **/
    public void printChangeDishDeskTicket(String code, OrderModel orderModel, List<OrderProductModel> orderList, boolean isLocalPrint, boolean isNetPrint) {
        // "501143" is passed with the code; isNetPrint again precedes isLocalPrint in the call.
        if (orderList == null) return;
        if (orderModel == null) return;
        //任务
        addTask(new OrderCustomerBackQueueTask("501143", code, orderModel, orderList, isNetPrint, isLocalPrint));
    }

    /**
     * 打印换菜小票
     **/
    public void printChangeDishDeskTicket(String code, OrderModel orderModel, List<OrderProductModel> orderList, boolean isLocalPrint) {
        // Overload with only isLocalPrint, queued with the shorter constructor.
        if (orderList == null) return;
        if (orderModel == null) return;
        //任务
        addTask(new OrderCustomerBackQueueTask("501143", code, orderModel, orderList, isLocalPrint));
    }

    /**
     * 发起云打印测试
     *
     * @param isUsbPrint  是否usb打印
     */
    public void testCloudPrint(PrintDeviceModel printDevice, boolean isUsbPrint) {
        // Label devices get a rendered template bitmap plus, except for isJbCloudLabel models,
        // TSPL bytes; ticket devices get text, an image and a barcode.
        XLog.d("PrintManager testPrint 发起云打印测试 isUsbPrint=" + isUsbPrint);
        boolean isLabelTestPrint = printDevice.isCloudLabel();//是测试标签打印
        TicketPrintBean printBean = new TicketPrintBean(printDevice);//云打印
        printBean.setPrintCount(1);
        if (isLabelTestPrint) {

            LabelCmd cmd = new LabelCmd();
            //测试标签模板
            BaseTemplate testTemplate = PrintTemplateManager.getTemplast().getTemplate("011");
            // Without template "011" nothing is sent.
            if (testTemplate == null) {
                XLog.d("标签模板不存在");
                return;
            }
            try {
                // Drawing works on a copy so sizing and drawing do not change the stored template.
                BaseTemplate template = testTemplate.copyTemplate();
                EditTemplateView editTemplateView = new EditTemplateView(CustomApplicaiton.applicaiton);
                Size size = new Size(printDevice.getLabelWidth(), printDevice.getLabelHeight());
                //1.构建模板
                editTemplateView.setTemplate(template);
                //2.设置尺寸
                editTemplateView.setTemplateLabelSize(size);
                PrintCanvas testCanvas1 = editTemplateView.getCanvas();
                testCanvas1.setIsPrint(true);
                testCanvas1.handleLabelCanvasSize();
                //3.画布绘制模板
                testCanvas1.onDraw();
                //4.画布转bitmap
                Canvas canvas = new Canvas();
                // The bitmap is 8 pixels per label unit and s scales the view to fit. Example: a
                // 40 by 30 label gives 320 by 240; with a 640-wide canvas, s is 0.5.
                float s = (float) (size.getWidth() * 8) / editTemplateView.getCanvas().getWidth();
                Bitmap bitmap = Bitmap.createBitmap(size.getWidth() * 8, size.getHeight() * 8, Bitmap.Config.ARGB_8888);
                canvas.setBitmap(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.scale(s, s);
                editTemplateView.draw(canvas);

                cmd.setCloud(true);
                cmd.applyBitmap(size.getWidth(), size.getHeight(), bitmap, printDevice);

                if (!com.talvatia.pay.device.utils.PrintUtils.isJbCloudLabel(printDevice.getTmModel())) {//非金贝云标签时附加tspl指令
                    //5.模板转tsc字节
                    TsplCommandBuilder.TsplOptions labelOptions = new TsplCommandBuilder.TsplOptions();
                    labelOptions.direction = printDevice.getLabelDirection();
                    String labelTmscStr = TsplCommandBuilder.buildLabelTspl(testCanvas1, labelOptions);
                    // The TSPL text is encoded in GBK before being attached.
                    byte[] labelTsclBytes = labelTmscStr.getBytes(Charset.forName("GBK"));
                    cmd.setCloudCmdBytes(labelTsclBytes);
                }
                printBean.setLabelCmd(cmd);
            } catch (Exception e) {
                e.printStackTrace();
                // Any drawing error is logged and the method returns, sending nothing.
                XLog.e("PrintManager testCloudPrint 标签模板绘制异常", e);
                return;
            }
        } else {
            printBean.addLineBean(new SimpleLineBean(TicketAlign.CENTER,
                    I18nUtils.getString(R.string.ce_shi_yun_da_yin_biao_ti)));// 打印标题
            printBean.addEmptyLine();
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,
                    I18nUtils.getString(R.string.ce_shi_yun_da_yin_nei_rong_xiao_di_yi_xing_xiao)));// 打印内容
            printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                    I18nUtils.getString(R.string.ce_shi_yun_da_yin_nei_rong_xiao_di_yi_xing_da)));// 打印内容
            printBean.addLineBean(PrintUtils.getTicketImageBean());//添加图片
            printBean.addLineBean(new BarCodeBean("12345Abcde"));
        }

        // Both kinds of test go through CloudPrintTask.
        CloudPrintTask.getInstance().printCloud(printBean);
    }

    /**
     * 测试打印
     */
    public void testPrint(String hostIp) {
        // Points the network test printer at hostIp first, then prints through it as a non-USB
        // test.
        SSDeviceManager.getInstance().networkTestTicketPrintHost(hostIp);
        NetworkTicketPrint ticketPrint = SSDeviceManager.getInstance().getNetworkTestTicketPrint();
        testPrint(ticketPrint,false);
    }

    /**
     * 发起打印测试
     */
    public void testPrint(NetworkTicketPrint ticketPrint,boolean isUsbPrint) {
        XLog.d("PrintManager testPrint 发起测试 ticketPrint=" + ticketPrint + " isUsbPrint=" + isUsbPrint);
        // A null printer returns silently, without the completion toast.
        if (ticketPrint == null) {
            return;
        }
        //小票
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setPrintCount(1);
        ticketPrintBean.addLineBean(PrintUtils.getTicketImageBean());//添加图片
        ticketPrintBean.addLineBean(PrintUtils.getTicketQrBean());
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shou_yin_ji_xu_lie_hao_b_2) + LMAppConfig.appSn));
        ticketPrintBean.setActionId("testPrint");
        //添加内容
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.ce_shi_da_yin_b) + (isUsbPrint ? I18nUtils.getString(R.string.wang_kou_zhuan_usbda_yin) : ticketPrint.getHost())));
        //添加内容
        ticketPrintBean.addLineBean(new BarCodeBean("700096291627975203001"));
        //添加内容
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.da_yin_wan_cheng_b) + ticketPrint.getHost()));
        //添加内容
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,
                I18nUtils.getString(R.string.da_yin_shi_jian_b) + StringHelp.currentDateAndTime()));

        //添加空白行
        ticketPrintBean.addEmptyLine();
        ticketPrintBean.addEmptyLine();
        ticketPrintBean.addEmptyLine();
        //打印测试
        NetTicketBean netTicketBean;
        // Printers without an id use the NetTicketBean constructor without one.
        if (ticketPrint.getId() != null) {
            netTicketBean = new NetTicketBean(ticketPrint.getId(), ticketPrintBean);
        } else {
            netTicketBean = new NetTicketBean(ticketPrintBean);
        }
        // Exceptions from printNetTicket are logged, and the toast below still appears.
        try {
            XLog.d("PrintManager testPrint 发起测试打印：printId=" + netTicketBean.printId);
            SSDeviceManager.getInstance().printNetTicket(netTicketBean);
        } catch (Exception e) {
            XLog.e("testPrint 异常", e);
        }
        AppInfoUtils.toast(I18nUtils.getString(R.string.toast_print_test_finish));//打印测试已完成
    }

    /**
     * 测试打印
     */
    public void testTicketPrint(DeviceConnectType connectType) {
        // The connection type travels on the bean as deviceType.
        TicketPrintBean ticketPrintBean = new TicketPrintBean();
        ticketPrintBean.setPrintCount(1);
        ticketPrintBean.setActionId("testTicketPrint");
        ticketPrintBean.deviceType = connectType;
        //添加内容
        ticketPrintBean.addLineBean(PrintUtils.getTicketImageBean());//添加图片
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shou_yin_ji_xu_lie_hao_b_2) + LMAppConfig.appSn));
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                I18nUtils.getString(R.string.order_print_test_ticket)));
        //添加内容
        ticketPrintBean.addLineBean(new BarCodeBean("91627975203001"));
        //添加内容
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,
                I18nUtils.getString(R.string.order_print_test_finish)));
        //添加内容
        ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,
                I18nUtils.getString(R.string.da_yin_shi_jian_b) + StringHelp.currentDateAndTime()));
        //打印测试
        SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
        AppInfoUtils.toast(I18nUtils.getString(R.string.toast_print_test_finish));
        // Writes 123.45 to the LCD as part of the same test.
        SSDeviceManager.getInstance().showLCDText("123.45");
        XLog.d("PrintManager testTicketPrint 发起测试打印：connectType=" + connectType);
    }

    /**
     * 测试标签打印
     */
    public void testLabelPrint(Context context, PrintDeviceModel printDevice) {
        LabelCmd cmd = new LabelCmd();
        // Each dimension uses the device's own positive value, else label print config; width and
        // height fall back independently.
        int width = (printDevice != null && printDevice.getLabelWidth() > 0) ? printDevice.getLabelWidth() : SSAppConfig.getLabelPrintConfig().getWidth();
        int height = (printDevice != null && printDevice.getLabelHeight() > 0) ? printDevice.getLabelHeight() : SSAppConfig.getLabelPrintConfig().getHeight();
        Bitmap bitmap = createTestLabelBitmap(context, width, height);
        cmd.applyBitmap(width, height, bitmap, printDevice);
        LabelPrintBean labelPrintBean = new LabelPrintBean(cmd);
        labelPrintBean.setPrintType("");
        // No device means the local label task; with a device, the bean is bound and sent as a
        // network ticket, by id when available.
        if (printDevice == null) {
            SSDeviceManager.getInstance().getLabelTask().execute(labelPrintBean);
        } else {
            labelPrintBean.setPrintDevice(printDevice);
            NetTicketBean netTicketBean;
            if (labelPrintBean.getPrintId() != null) {
                netTicketBean = new NetTicketBean(labelPrintBean.getPrintId(), labelPrintBean);
            } else {
                netTicketBean = new NetTicketBean(labelPrintBean);
            }
            try {
                XLog.d("PrintManager testPrint 发起测试打印：printId=" + netTicketBean.printId);
                SSDeviceManager.getInstance().printNetTicket(netTicketBean);
            } catch (Exception e) {
                XLog.e("testPrint 异常", e);
            }
        }
        AppInfoUtils.toast(I18nUtils.getString(R.string.toast_print_test_finish));
    }

    private Bitmap createTestLabelBitmap(Context context, int widthMm, int heightMm) {
        // 8 pixels per unit: a 40 by 30 request gives 320 by 240.
        int dpi = 8;
        int w = widthMm * dpi;
        int h = heightMm * dpi;

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);

        // 1. 标题
        String title = context.getString(R.string.order_print_test_label);
        // Positions are fractions of height: title baseline 0.19, barcode top 0.31 spanning 0.3 of
        // height and 0.7 of width, barcode text 0.7, app name 0.9.
        drawTestLabelText(canvas, paint, title, w, h * .19f, h * .11f);

        // 2. 条码图片（无文字）
        String barcodeContent = "123456789012";
        int barcodeWidth = Math.round(w * 0.7f);
        int barcodeHeight = Math.round(h * 0.3f);
        Bitmap barcodeBitmap = QRCodeUtil.createBarcode(barcodeContent, barcodeWidth, barcodeHeight);
        // A null barcode leaves the gap; the bitmap is recycled after drawing.
        if (barcodeBitmap != null) {
            canvas.drawBitmap(barcodeBitmap, (w - barcodeWidth) / 2f, h * .31f, null);
            barcodeBitmap.recycle();
        }

        // 3. 条码下的文字内容
        drawTestLabelText(canvas, paint, barcodeContent, w, h * .7f, h * 0.09f);

        // 4. 应用名称（加粗）
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        // 设置加粗 Typeface
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Bold is set just before the last text, so only the app name is bold.
        drawTestLabelText(canvas, paint, appName.toString(), w, h * .9f, h * 0.12f);
        return bitmap;
    }

    /**
     * 画布绘制文字(宽度适配)
     */
    private void drawTestLabelText(Canvas canvas, Paint paint, String text, int width, float textY, float defaultTextSize) {
        // Text is shrunk to 90% of the width. Example: width 320 allows 288; text measuring 360 at
        // size 26 is redrawn at 26 x 0.8 = 20.8.
        paint.setTextSize(defaultTextSize);
        float textWidth = paint.measureText(text);
        float maxTextWidth = width * .9f;
        if (textWidth > maxTextWidth) {
            float ratio = maxTextWidth / textWidth;
            paint.setTextSize(defaultTextSize * ratio);
        }
        // The caller's center alignment on the shared Paint makes x the text center.
        canvas.drawText(text, width / 2f, textY, paint);
    }

    /**
     * 打印订单开票凭证
     */
    public void printOrderInvoice(OrderModel orderModel, String invoiceUrl) {
        // An empty URL queues nothing; this variant gives the order model rather than an amount.
        if (TextUtils.isEmpty(invoiceUrl)) {
            return;
        }
        InvoiceTicketQueueTask printTask = new InvoiceTicketQueueTask();
        printTask.setOrderModel(orderModel);
        printTask.setQrCodeUrl(invoiceUrl);
        PrintManager.getInstance().addTask(printTask);
    }

    /**
     * 打印充值凭证
     */
    public void printRechargeInvoice(SingleRechargeModel rechargeModel, CustomerModel customerModel, String invoiceUrl) {
        // An empty URL prints nothing; customerModel and rechargeModel are read without checks, so
        // both must be non-null.
        if (TextUtils.isEmpty(invoiceUrl)) {
            return;
        }
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(1);
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                I18nUtils.getString(R.string.ff_hui_yuan_chong_zhi_fkai_piao_dan_ff)));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,
                LoginCtrl.getInstance().getUserModel().getShopName()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.hui_yuan_ming_cheng_b) + customerModel.getShowName()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.shou_ji_hao_b_3) + StringHelp.keepPhoneScreat(customerModel.getPhone())));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.history_order_item_order_no) + rechargeModel.mchntOrderNo));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.chong_zhi_shi_jian_b) + rechargeModel.payTime));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,
                I18nUtils.getString(R.string.order_print_print_tm) + StringHelp.formatDateSDF10(System.currentTimeMillis())));
        TicketImageBean qrCode = new TicketImageBean();
        qrCode.image = FyQRCodeUtil.createQRCodeBitmap(invoiceUrl, 320, 320, false);
        printBean.addLineBean(qrCode);
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,
                I18nUtils.getString(R.string.scan_and_invoice)));
        printBean.setActionId("printRechargeInvoice");
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }

    /**
     * 打印积分扫码
     */
    public void printMemberPoint(OrderModel orderModel) {
        if (orderModel == null) {
            return;
        }
        // A missing URL shows a toast instead of printing.
        String url = LMAppConfig.getMemberPointsURL(orderModel);
        if (TextUtils.isEmpty(url)) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.zan_bu_zhi_chi_da_yin_ji_fen_i));
            return;
        }
        TicketPrintBean printBean = new TicketPrintBean();
        printBean.setPrintCount(1);
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                LoginCtrl.getInstance().getUserModel().getShopName()));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
                I18nUtils.getString(R.string.vip_print_piont_code)));
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL,
                TicketAlign.LEFT,
                I18nUtils.getString(R.string.ding_dan_hao_b) + orderModel.getActionParentOrderNo()));
        printBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT,
                I18nUtils.getString(R.string.xia_dan_shi_jian_b_2) + orderModel.getCrtTmStr()));
        printBean.addLineBean(new SimpleLineBean(TicketAlign.LEFT,
                I18nUtils.getString(R.string.jie_zhang_shi_jian_b) + orderModel.getPayTm()));
        TicketImageBean qrCode = new TicketImageBean();
        // The QR code here is 300 by 300.
        qrCode.image = FyQRCodeUtil.createQRCodeBitmap(url, 300, 300, false);
        printBean.addLineBean(qrCode);
        printBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,
                I18nUtils.getString(R.string.scan_and_point)));
        SSDeviceManager.getInstance().getTicketTask().execute(printBean);
    }

    /**
     * The toast confirms queuing even if addTask refuses.
     */
    public void printTest(List<PrintField> printFields, BaseTemplate template) {
        TestQueueTask task = new TestQueueTask(printFields, template);
        addTask(task);
        AppInfoUtils.toast(I18nUtils.getString(R.string.yi_fa_qi_ce_shi_da_yin_i));
    }

    /**
     * 商品标签
     */
    public void printProductLabel(OrderModel orderModel, List<OrderProductModel> products) {
        addTask(new NewOrderLabelQueueTask(orderModel, products));
    }

    /**
     * 商品标签（同时提交网络标签任务）
     */
    public void printProductLabel(OrderModel orderModel, List<OrderProductModel> products, boolean wx) {
        // Queues a local label task and a network label task for the same products.
        addTask(new NewOrderLabelQueueTask(orderModel, products, wx));
        addTask(new NetLabelQueueTask(orderModel, products));
    }

    /**
     * 整单网络标签
     */
    public void printNetLabel(OrderModel orderModel) {
        addTask(new NetLabelQueueTask(orderModel));
    }

    /**
     * 商品网络标签
     */
    public void printNetLabel(OrderModel orderModel, List<OrderProductModel> products, long tmplateId) {
        addTask(new NetLabelQueueTask(orderModel, products, tmplateId));
    }

	/**
	 * The whole build sits in one try, so any exception is printed and dropped with nothing sent.
	 */
	public void printShopSortTicket(ShopQueuePrintModel queuePrintModel) {
		if(queuePrintModel == null){
			return;
		}
		try {

			TicketPrintBean ticketPrintBean = new TicketPrintBean();
			/** 1.商户名称 **/
			String shopName = LoginCtrl.getInstance().getUserModel().getShopName();
			SimpleLineBean tempLineBean = new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG,
					TicketAlign.CENTER, shopName);
			ticketPrintBean.addLineBean(tempLineBean);
			/** 2.排队类别 + 排队号 **/
			tempLineBean = new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER,
					queuePrintModel.getQueueSetName() + " " + queuePrintModel.getQueueCd());
			ticketPrintBean.addLineBean(tempLineBean);
			ticketPrintBean.addEmptyLine();
			/** 3.人数 + 前面有 + 桌 **/
			String desc = I18nUtils.getString(R.string.ren_shu_b_3)  + queuePrintModel.getGuestsNum() + I18nUtils.getString(R.string.dnin_qian_mian_hai_you)  + queuePrintModel.getQueueNum() + I18nUtils.getString(R.string.zhuo_zai_deng_hou);
			tempLineBean = new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,desc);
			ticketPrintBean.addLineBean(tempLineBean);
			/** 4.打印时间 **/
			tempLineBean = new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,StringHelp.currentDateAndTime());
			ticketPrintBean.addLineBean(tempLineBean);
			desc = I18nUtils.getString(R.string.ting_dao_jiao_hao_qing_dao_ying_bin_tai);
			tempLineBean = new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,desc);
			ticketPrintBean.addLineBean(tempLineBean);
			ticketPrintBean.addEmptyLine();
			int width = 320;
			int height = 320;
			// Each QR is added only for a non-empty URL and a created bitmap; the caption still
			// prints when creation returns null.
			if(!TextUtils.isEmpty(queuePrintModel.getQrCode())){
				Bitmap qrBitmap = FyQRCodeUtil.createQRCodeBitmap(queuePrintModel.getQrCode(),
						width, height,false);
				if (qrBitmap != null) {
					TicketImageBean imageBean = new TicketImageBean(TicketAlign.CENTER,qrBitmap);
					ticketPrintBean.addLineBean(imageBean);
				}
				desc = I18nUtils.getString(R.string.sao_ma_cha_kan_pai_dui_jin_du);
				tempLineBean = new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,desc);
				ticketPrintBean.addLineBean(tempLineBean);
			}
			ticketPrintBean.addEmptyLine();
			if(!TextUtils.isEmpty(queuePrintModel.getYdCodeUrl())){
				Bitmap qrBitmap = FyQRCodeUtil.createQRCodeBitmap(queuePrintModel.getYdCodeUrl(),
						width, height,false);
				if (qrBitmap != null) {
					TicketImageBean imageBean = new TicketImageBean(TicketAlign.CENTER,qrBitmap);
					ticketPrintBean.addLineBean(imageBean);
				}
				desc = I18nUtils.getString(R.string.sao_ma_myu_dian_cai_ndzhu_nin_yong_can_yu_kuai);
				tempLineBean = new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER,desc);
				ticketPrintBean.addLineBean(tempLineBean);
			}
			//空行 
			ticketPrintBean.addEmptyLine();
			ticketPrintBean.addEmptyLine();
			// USB devices print on the local ticket task; any other setting sends a network ticket
			// with id "_sortTicket".
			if(SSAppConfig.getDeviceConfig().getTicketQueueDevice() == DeviceConnectType.USB.getValue()){
				SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
			}else{
				NetTicketBean netTicketBean = new NetTicketBean("_sortTicket", ticketPrintBean);
				SSDeviceManager.getInstance().printTicket(netTicketBean);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 根据订单中的餐标商品打印餐标小票
	 * @param deskModel
	 * @param orderModel
	 */
	public void printLevelProductTicket(DeskInfoModel deskModel,OrderModel orderModel){
		// Requires desk, order and standardModel. Collects table-level detail models, works out
		// start, end and valid duration, then calls the overload.
		if(orderModel == null || deskModel == null){
			return;
		}
		if(orderModel.standardModel == null){
			return;
		}
		final String productLabel = orderModel.standardModel.getGoodsName();
		List<DetailStandardModel> detailStandardModels = new ArrayList<DetailStandardModel>();
		List<OrderProductModel> orderProductList = orderModel.getDetailList();
		for (OrderProductModel orderProductModel : orderProductList) {
			if(orderProductModel.isTableLevel() && orderProductModel.standardModel != null){
				DetailStandardModel detailModel = orderProductModel.standardModel;
				// setSelectCount writes into the order's own detail model, cast to int so 2.7
				// becomes 2.
				detailModel.setSelectCount((int)orderProductModel.getGoodsNumber());
				detailStandardModels.add(detailModel);
			}	
		}
		// The end time falls back to the desk's eatEndTime, formatted, when the order has none.
		String eatTimeDesc = orderModel.getBuffetEndTimeLimit();
		if(TextUtils.isEmpty(eatTimeDesc) && deskModel.getEatEndTime() > 0){
			eatTimeDesc = DateFormatCacher.getYYYY_MM_dd_HHmmss().format(deskModel.getEatEndTime());
		}
		// The start time tries buffet start, then table open time, then creation time.
		String statDate = orderModel.getBuffetStartTimeLimit();
		if(TextUtils.isEmpty(statDate)){
			statDate = orderModel.getOpenTableTmStr();
		}
		if(TextUtils.isEmpty(statDate)){
			statDate = orderModel.getCrtTmStr();
		}
		String valideTimeDesc = "";
		// Duration is rounded up to whole minutes. Example: 90500 ms gives 90 s, 1 minute,
		// remainder 30500, so 2 minutes; a non-positive duration leaves it empty.
		long vaildMillis = DateUtil.getDistanceTime(statDate, eatTimeDesc);
		if(vaildMillis > 0){
			//按分钟向上取整
			long min = (vaildMillis / 1000)/ 60;
			if((vaildMillis % (60 * 1000 )) != 0){
				//不能整除
				min ++;
			}
			valideTimeDesc = min + I18nUtils.getString(R.string.fen_zhong_5);
		}
		
		// The raw buffet end limit is passed, not the fallback; the overload applies its own desk
		// fallback.
		printLevelProductTicket(deskModel, productLabel, valideTimeDesc, detailStandardModels, orderModel.getBuffetEndTimeLimit());
	}

	/**
	 * 打印分量制销售商品信息
	 */
	public void printLevelProductTicket(DeskInfoModel deskModel,String productLabel,String validTime,List<DetailStandardModel> detailStandardModels,String eatEndTime){
		// An empty label prints nothing.
		if(TextUtils.isEmpty(productLabel)){
			return;
		}
		// The printer must be set in product configuration and match a network printer with a
		// device model; otherwise a warning is logged and nothing prints.
		final String tmSerialNo = SSAppConfig.getProductConfig().getLevelProductPrinter();
		if(TextUtils.isEmpty(tmSerialNo)){
			//未设置餐标打印机
			XLog.w("PrintManager 未设置餐标打印机");
			return;
		}
		NetworkTicketPrint netTicket = SSDeviceManager.getInstance().getNetworkTicketById(tmSerialNo);
		if(netTicket == null || netTicket.getPrintDeviceModel() == null){
			XLog.w("PrintManager 餐标打印机未找到，tmSerialNo="+tmSerialNo);
			return;
		}
		PrintDeviceModel printDeviceModel = netTicket.getPrintDeviceModel();
		TicketPrintBean ticketPrintBean = new TicketPrintBean();
		ticketPrintBean.setPrintDevice(printDeviceModel);
		ticketPrintBean.setPrintCount(1);
		if(deskModel != null){
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.LEFT, I18nUtils.getString(R.string.zhuo_tai_b) + deskModel.getTableNm()));
		}
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.LEFT, I18nUtils.getString(R.string.can_biao) + ": " + productLabel));
		ticketPrintBean.addLineStr();
		if(deskModel != null && !TextUtils.isEmpty(deskModel.getOpenTm())){
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.kai_shi_shi_jian_b_1) + deskModel.getOpenTm()));	
		}
		if(!TextUtils.isEmpty(eatEndTime)){
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.jie_shu_shi_jian_b_2) + eatEndTime));
		}else{
			if(deskModel != null && deskModel.getEatEndTime() > 0){
				ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.jie_shu_shi_jian_b_2) + DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date(deskModel.getEatEndTime()))));
			}	
		}
		if(!TextUtils.isEmpty(validTime)){
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.you_xiao_shi_zhang_b) + validTime));
		}	
		if(detailStandardModels != null && !detailStandardModels.isEmpty()){
			ticketPrintBean.addLineStr();
			for (DetailStandardModel detailStandardModel : detailStandardModels) {
				ticketPrintBean.addLineBean(PrintHelps.getDoubleColum(TicketTextSize.FONT_SIZE_NORMAL, detailStandardModel.getMealStdName(), "x" + detailStandardModel.getSelectCount()));	
			}
		}	
		ticketPrintBean.addLineStr();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.da_yin_shi_jian_b) + DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date())));
		// Sent to that printer by its serial through printTicket.
		NetTicketBean netTicketBean = new NetTicketBean(tmSerialNo, ticketPrintBean);
		SSDeviceManager.getInstance().printTicket(netTicketBean);
	}
	
	
	/**
	 * A null record prints nothing; a reprint adds R.string.bu_da under the title.
	 */
	public void printManualWithdraw(ShopCashRecordModel recordModel,boolean isReprint){
		if(recordModel == null){
			return;
		}
		LoginCtrl loginCtrl = LoginCtrl.getInstance();
		TicketPrintBean ticketPrintBean = new TicketPrintBean();
		ticketPrintBean.setPrintCount(1);
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils.getString(R.string.shou_dong_ti_xian)));
		if(isReprint){
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.CENTER, I18nUtils.getString(R.string.bu_da)));
		}
		ticketPrintBean.addLineStr();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.men_dian) + ": " + loginCtrl.getUserModel().getShopName()));
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.qian_xiang) + ": " + loginCtrl.getUserModel().getTermId()));
		// An empty withdraw time falls back to now.
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.operation_time) + ": " + (TextUtils.isEmpty(recordModel.getWithdrawTime())? StringHelp.currentDateAndTime() : recordModel.getWithdrawTime())));
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.cao_zuo_ren_yuan) + ": " + PrintUtils.getCurrentCashierName()));
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.serial_number) + ": " + recordModel.getId()));
		if(!TextUtils.isEmpty(recordModel.getTransNo())){
			// The Trans No label is a literal, not a string resource, printed only when transNo is
			// set.
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT,"Trans No" + ": " + recordModel.getTransNo()));
		}
		ticketPrintBean.addLineStr();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.ti_xian_yuan_yin) + ": " + recordModel.getWithdrawReasonDesc()));
		if(!TextUtils.isEmpty(recordModel.getRemark())){
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.remake) + ": " + recordModel.getRemark()));
		}
		ticketPrintBean.addLineStr();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils.getString(R.string.ti_xian_jin_e_2) + StringHelp.formatPrintSymbolMoneyFen(recordModel.getWithdrawAmt())));
		ticketPrintBean.addLineStr();
		ticketPrintBean.addEmptyLine();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.jing_shou_ren_qian_ming)));
		ticketPrintBean.addEmptyLine();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.zhu_guan_qian_ming)));
		ticketPrintBean.addLineStr();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER,
				I18nUtils.getString(R.string.qing_bao_liu_ci_ping_zheng_bei_cha_dqian_xiang_nei_yi_bian_ri_zhong_he_dui)));
		ticketPrintBean.addEmptyLine();
		ticketPrintBean.addEmptyLine();
		SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
		// The toast follows the hand-off, not the print.
		AppInfoUtils.toast(I18nUtils.getString(R.string.fa_qi_da_yin_cheng_gong));
	}
	
	/**
	 * 打印统计单（X Reading）
	 * @param businessStatModel
	 */
	public void printXReading(CashierShiftStatisticsModel businessStatModel){
		// X and Z reading share TicketXReadingTask and differ only in the code, "203" here and
		// "204" for Z.
		TicketXReadingTask ticketTask = new TicketXReadingTask(businessStatModel,"203");
		addTask(ticketTask);
	}
	
	/**
	 * 打印统计单（Z Reading）
	 * @param businessStatModel
	 */
	public void printZReading(CashierShiftStatisticsModel businessStatModel){
		TicketXReadingTask ticketTask = new TicketXReadingTask(businessStatModel,"204");
		addTask(ticketTask);
	}

	/**
	 * 打印代收凭证
	 * @param receiptModel
	 */
	public void printProxyReceipt(CashierProxyReceiptModel receiptModel){
		// A null receipt prints nothing; a cancelled one uses the other title resource.
		if(receiptModel == null){
			return;
		}
		LoginCtrl loginCtrl = LoginCtrl.getInstance();
		boolean isCancelled = receiptModel.isCancelled();
		TicketPrintBean ticketPrintBean = new TicketPrintBean();
		ticketPrintBean.setPrintCount(1);
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, loginCtrl.getUserModel().getShopName()));
		String  desc = I18nUtils.getString(isCancelled? R.string.dai_shou_ping_zheng_qyi_che_xiao_r : R.string.dai_shou_ping_zheng);
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, desc));
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER, " "));
		ticketPrintBean.addLineStr();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.lei_xing) + ": " + receiptModel.getReceiptTypeDesc()));
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.operation_time) + ": " + (TextUtils.isEmpty(receiptModel.getCrtTime())? StringHelp.currentDateAndTime() : receiptModel.getCrtTime())));
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.cao_zuo_ren_yuan) + ": " + PrintUtils.getCurrentCashierName()));
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.serial_number) + ": " + receiptModel.getId()));
		// Type "01" adds the artist id when set; "02" adds courier name and tracking number, each
		// when set.
		if("01".equals(receiptModel.getReceiptType()) && !TextUtils.isEmpty(receiptModel.getArtistId())){
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.yi_ren_id_1) + ": " + receiptModel.getArtistId()));
		}
		if("02".equals(receiptModel.getReceiptType())){
			if(!TextUtils.isEmpty(receiptModel.getCourierName())){
				ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.kuai_di_yuan_1) + ": " + receiptModel.getCourierName()));	
			}
			if(!TextUtils.isEmpty(receiptModel.getTrackingNo())){
				ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.kuai_di_dan_hao_1) + ": " + receiptModel.getTrackingNo()));	
			}	
		}
		ticketPrintBean.addLineStr();
		// The amount prints big and centered between separators.
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_BIG, TicketAlign.CENTER, I18nUtils.getString(R.string.jin_e_b) + StringHelp.formatPrintSymbolMoneyFen(receiptModel.getAmt())));
		if(!TextUtils.isEmpty(receiptModel.getRemark())){
			ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.remake) + ": " + receiptModel.getRemark()));
		}
		ticketPrintBean.addLineStr();
		ticketPrintBean.addEmptyLine();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.jing_shou_ren_qian_ming)));
		ticketPrintBean.addEmptyLine();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_NORMAL, TicketAlign.LEFT, I18nUtils.getString(R.string.ling_kuan_ren_qian_ming)));
		ticketPrintBean.addLineStr();
		ticketPrintBean.addLineBean(new SimpleLineBean(TicketTextSize.FONT_SIZE_SAMLL, TicketAlign.CENTER,
				I18nUtils.getString(R.string.qing_bao_liu_ci_ping_zheng_bei_cha_dqian_xiang_nei_yi_bian_ri_zhong_he_dui)));
		ticketPrintBean.addEmptyLine();
		ticketPrintBean.addEmptyLine();
		SSDeviceManager.getInstance().getTicketTask().execute(ticketPrintBean);
		AppInfoUtils.toast(I18nUtils.getString(R.string.fa_qi_da_yin_cheng_gong));
	}

}
