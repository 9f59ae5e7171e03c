/*
 * Batches ticket print jobs and sends each job to a USB printer, a central host over a socket, or
 * the cloud print API. Callers add beans to pendingBeans through printCloud. checkNeedPrint drains
 * up to processCount of them once the queue is large enough or processInterval has passed, and
 * handleBatchBeans splits them by printer type. All draining, routing and network sends run on the
 * one thread of singleExecutor, which also runs a periodic check so leftover beans are not stuck.
 * cloudPrintListener turns ticket records sent by other terminals back into beans and queues them;
 * once the cloud call finishes, the result is sent back to the sending terminal.
 */
package com.talvatia.pay.saas.print.task;

import android.text.TextUtils;

import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.bean.NetTicketBean;
import com.talvatia.pay.device.bean.TicketPrintBean;
import com.talvatia.pay.device.cloud.CloudPrintHelper;
import com.talvatia.pay.device.cloud.PrintDataInfoModel;
import com.talvatia.pay.device.command.ESCTicketHelps;
import com.talvatia.pay.device.socket.SocketClientManager;
import com.talvatia.pay.device.socket.SocketServerManager;
import com.talvatia.pay.device.socket.bean.STTicketBean;
import com.talvatia.pay.device.socket.bean.STTicketStateBean;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.device.utils.PrintUtils;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.config.OfflineConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DBTicketModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.params.CloudPrintParam;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.RandomUtils;
import com.talvatia.pay.saas.utils.TicketHelps;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CloudPrintTask {
    private static String TAG = "CloudPrintTask";
    private static CloudPrintTask cloudPrintTask;

    /**
     * Instance field initializers run before this body, including singleExecutor and
     * processInterval declared further down, so the scheduling below sees them already set.
     */
    private CloudPrintTask() {
        singleExecutor.setKeepAliveTime(60, TimeUnit.SECONDS);
        singleExecutor.allowCoreThreadTimeOut(true);

        // 定时任务，按 processInterval 周期检查待打印队列
        Runnable checkTask = this::checkNeedPrint;
        // The first check runs 5 s after construction. Each later check runs 5 s after the
        // previous one finishes, so a slow batch delays the next check instead of overlapping it.
        singleExecutor.scheduleWithFixedDelay(
                checkTask,
                processInterval,
                processInterval,
                TimeUnit.MILLISECONDS
        );

        //副机收银机，处理云打印数据
        SSDeviceManager.getInstance().setCloudPrintListener(cloudPrintListener);
    }

    /**
     * Creates the singleton on the first call. Later calls only log the listener currently
     * registered with SSDeviceManager.
     */
    public static void init() {
        if (cloudPrintTask == null) {
            cloudPrintTask = new CloudPrintTask();
            Log.d(TAG, "cloudPrintTask init");
        } else {
            Log.d(TAG, "cloudPrintTask 不需要init： " + SSDeviceManager.getInstance().getCloudPrintListener());
        }
    }

    /**
     * Creates the instance through init when it is absent, so the returned value is set after this
     * call.
     */
    public static CloudPrintTask getInstance() {
        if (cloudPrintTask == null) {
            Log.d(TAG, "cloudPrintTask == null");
            CloudPrintTask.init();
        }
        return cloudPrintTask;
    }


    /**
     * Unbounded thread-safe queue. Producers add to it from any thread, and only the executor
     * thread drains it.
     */
    private BlockingQueue<TicketPrintBean> pendingBeans = new LinkedBlockingQueue<>();

    /**
     * Read and written only inside checkNeedPrint. Every caller of checkNeedPrint runs on the
     * single executor thread: the periodic task, both printCloud overloads and the listener
     * runnable.
     */
    private long lastProcessTime = 0;

    private long processInterval = 5000; // 时间间隔阈值 5s

    /**
     * Also caps how many beans one check drains. A backlog of 25 is therefore handled as 10, 10
     * and 5 over successive checks.
     */
    private int processCount = 10;//达到10个就立即处理

    /**
     * Enqueues the bean and submits a check right away. Whether it prints now depends on the
     * thresholds in checkNeedPrint; otherwise the periodic check picks it up within about
     * processInterval.
     */
    public void printCloud(TicketPrintBean bean) {
        if (singleExecutor == null) {
            return;
        }
        if (bean == null) {
            return;
        }

        pendingBeans.add(bean);
        Log.d(TAG, "pendingBeans.size() ; " + pendingBeans.size());

        singleExecutor.execute(CloudPrintTask.this::checkNeedPrint);
    }

    public void printCloud(List<TicketPrintBean> beans) {
        if (singleExecutor == null) {
            return;
        }
        if (beans == null || beans.isEmpty()) {
            return;
        }

        pendingBeans.addAll(beans);

        Log.d(TAG, "beans.size() ; " + beans.size() + " pendingBeans.size() ; " + pendingBeans.size());

        singleExecutor.execute(CloudPrintTask.this::checkNeedPrint);
    }

    /**
     * Bypasses the queue and its thresholds. The whole list is routed in one handleBatchBeans call
     * on the executor thread, with no processCount cap, and the copy of the list is made only when
     * the task runs.
     */
    public void printCloudImmediately(List<TicketPrintBean> beans) {
        if (beans == null || beans.isEmpty()) {
            return;
        }

            singleExecutor.execute(() -> {
                // 立即处理，不经过pendingBeans队列
                boolean isUseCenter = SocketClientManager.getInstance().isClient();
                String centerIp = SocketClientManager.getInstance().getCenterIp();
                List<TicketPrintBean> printableBeans = new ArrayList<>(beans);
                handleBatchBeans(printableBeans, isUseCenter, centerIp);
            });
    }

    /**
     * A single worker thread. Under DiscardPolicy a rejected task is dropped silently; with this
     * executor's unbounded queue that happens only after shutdown.
     */
    private ScheduledThreadPoolExecutor singleExecutor = new ScheduledThreadPoolExecutor(
            1,
            new ThreadPoolExecutor.DiscardPolicy()
    );

    private void checkNeedPrint() {
        long processedTime = System.currentTimeMillis();
        long timeInterval = (processedTime - lastProcessTime);
        int printerDeviceNumber = pendingBeans.size();

        // 判断是否需要处理：
        // 1. 积压数量达到阈值
        // 2. 时间间隔足够
        if (printerDeviceNumber >= processCount || timeInterval >= processInterval) {
            // The timestamp is reset before the empty check, so a periodic tick on an empty queue
            // also restarts the interval. For example, a bean added 1 s after such a tick waits
            // for the next tick, unless 9 more beans arrive first.
            lastProcessTime = System.currentTimeMillis();

            List<TicketPrintBean> printBeans = new ArrayList<>();
            // 使用 drainTo 高效转移批量元素（线程安全）
            pendingBeans.drainTo(printBeans, processCount);
            
            if (printBeans.isEmpty()) {
                return;
            }

            Log.d(TAG, " pendingSize：" + printerDeviceNumber + " printBeans: " + printBeans.size()
                    + "  processCount: " + processCount
                    + ",timeInterval：" + timeInterval);
            // 批量处理
            boolean isUseCenter = SocketClientManager.getInstance().isClient();
            String centerIp = SocketClientManager.getInstance().getCenterIp();
            handleBatchBeans(printBeans, isUseCenter, centerIp);
        }

    }



    /**
     * 批量处理打印任务
     *
     * @param beans      待处理的打印任务列表
     * @param isUseCenter 是否使用中心服务器
     * @param centerIp   中心服务器IP
     */
    private void handleBatchBeans(List<TicketPrintBean> beans, boolean isUseCenter, String centerIp) {
        Log.d(TAG, "批量解析云打印数据：" + beans.size() + " , isUseCenter: " + isUseCenter + ", centerIp: " + centerIp);
        List<TicketPrintBean> usbList = new ArrayList<>();
        List<TicketPrintBean> cloudList = new ArrayList<>();

        // Routing uses each bean's original printId. Every bean gets a print record saved here
        // before any printing, and later steps update that record with a status. USB beans also
        // get a localized suffix on printerName.
        for (TicketPrintBean bean : beans) {
            if (SSDeviceManager.getInstance().useUSBPrint(bean.printId)) {
                bean.printerName = bean.printerName + I18nUtils.getString(R.string.zhuan_nei_zhi);
                usbList.add(bean);
            } else {
                cloudList.add(bean);
            }
            //记录封装数据
            PrintUtils.savePrintRecord(bean);
        }
        Log.d(TAG, "批量解析云打印数据 usbList：" + usbList.size() + " , cloudList: " + cloudList.size());
        // 处理 USB 打印（每个任务单独执行）
        if (!usbList.isEmpty()) {
            printUsbTicket(usbList);
        }

        // 使用中心服务器模式
        if (isUseCenter) {
            sendToHostPrint(cloudList, centerIp);
        }else{
            batchPrintToCloud(cloudList, true);
        }

    }

    private void printUsbTicket(List<TicketPrintBean> list) {
        for (TicketPrintBean bean : list) {
            // printId is overwritten only after routing and record saving have used the original
            // value. Each bean is then handed to printTicket one at a time.
            bean.printId = "_ticket";
            NetTicketBean netTicketBean = new NetTicketBean(bean);
            SSDeviceManager.getInstance().printTicket(netTicketBean);

        }
    }

    private void batchPrintToCloud(List<TicketPrintBean> printBeans, boolean isThreadStart) {
        // The whole batch becomes one payload tagged with this terminal's id, so all its beans
        // succeed or fail together in a single request.
        String esc = CloudPrintHelper.convertEscToCloud(printBeans, LoginCtrl.getInstance().getUserModel().getTermId());
        // An empty payload marks every bean with status 7. Beans forwarded from another terminal
        // also have the failure reported back to it.
        if (TextUtils.isEmpty(esc)) {
            Log.d(TAG, "批量解析云打印数据：" + " == null");
            for (TicketPrintBean printBean : printBeans) {
                PrintUtils.updatePrintRecord(
                        7,
                        I18nUtils.getString(R.string.const_cmd_print_status_print_fail),
                        printBean
                );
                if (printBean.formOtherAppSn) {
                    sendBackPrintState(printBean, false);
                }
            }
            return;
        }
        CloudPrintParam param = new CloudPrintParam();
        // The uuid is random for each batch, not taken from any bean id.
        param.uuid = RandomUtils.getRandomUUID();
        param.content = esc;

        // The callback gives every bean status 6 with the network-error text or status 0 with the
        // success text, and reports back for forwarded beans. Which thread runs it depends on
        // DataManager.
        DataManager.getInstance().cloudPrint(param, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {
                for (TicketPrintBean printBean : printBeans) {
                    if (!httpStatus.success) {
                        PrintUtils.updatePrintRecord(
                                6,
                                I18nUtils.getString(R.string.wang_luo_yi_chang_dda_yin_shi_bai),
                                printBean
                        );
                    } else {
                        PrintUtils.updatePrintRecord(
                                0,
                                I18nUtils.getString(R.string.const_cmd_print_status_print_suc),
                                printBean
                        );
                    }

                    // 如果需要回传状态给主机（当前设备是副机，云打印在主机执行）
                    if (printBean.formOtherAppSn) {
                        // 发送打印结果到主机，让主机更新打印记录
                        sendBackPrintState(printBean, httpStatus.success);
                    }
                }
            }
        });
    }

    //使用中心服务器打印
    private void sendToHostPrint(List<TicketPrintBean> list, String centerIp) {
        // Each bean is converted, stored and sent on its own, so one failure marks only that bean
        // with status 7 and the loop continues.
        Log.d(TAG, "云打印使用中心服务器打印: " + list.size());
        for (TicketPrintBean printBean : list) {
            try {
                PrintDataInfoModel dataInfoModel = CloudPrintHelper.convertEscToCloud(printBean);
                if (dataInfoModel == null) {
                    Log.d(TAG, "发送到主机打印失败，解析云打印数据失败：" + printBean.getBeanId());
                    PrintUtils.updatePrintRecord(
                            7,
                            I18nUtils.getString(R.string.const_cmd_print_status_print_fail),
                            printBean
                    );
                    continue;
                }
                // The payload is addressed by the host app SN when one is configured, then by this
                // terminal's id, then by the host terminal id when one is configured.
                OfflineConfig offlineConfig = OfflineServerManager.getOfflineConfig();
                if (!TextUtils.isEmpty(offlineConfig.getHostAppSn())) {
                    // 设置主机打印机appsn
                    dataInfoModel.addAppSn(offlineConfig.getHostAppSn());
                }
                // 设置终端号
                dataInfoModel.addTerim(LoginCtrl.getInstance().getUserModel().getTermId());
                if (!TextUtils.isEmpty(offlineConfig.getHostTermId())) {
                    dataInfoModel.addTerim(offlineConfig.getHostTermId());
                }

                String esc = ObjectJsonMapper.toJson(dataInfoModel);

                DBTicketModel dbTicketModel = getTicketModel(printBean);
                if (dbTicketModel == null) {
                    Log.d(TAG, "发送到主机打印失败，生成打印记录失败：" + printBean.getBeanId());
                    PrintUtils.updatePrintRecord(
                            7,
                            I18nUtils.getString(R.string.const_cmd_print_status_print_fail),
                            printBean
                    );
                    continue;
                }
                // The JSON is zipped into the record's cloudEsc and saved locally before sending.
                // cloudPrintListener reads the same field on the receiving terminal and unzips it
                // there.
                dbTicketModel.setCloudEsc(PrintUtils.zipStr(esc));
                SqliteProductManager.getInstance().saveOrUpdateDBTicket(dbTicketModel);
                STTicketBean stTicketBean = new STTicketBean(dbTicketModel);
                StringBuffer sb = new StringBuffer();
                sb.append("发送到主机的打印记录:")
                        .append("主机地址:").append(centerIp)
                        .append(" id:").append(printBean.getBeanId());
                SocketClientManager.getInstance().writeToClient(
                        sb,
                        centerIp,
                        SocketServerManager.PORT,
                        stTicketBean,
                        0
                );
                // The 200 ms pause between beans blocks the executor thread, so a batch of 10
                // holds back queued checks for about 2 s. An interrupt lands in the catch below
                // and marks the bean as failed.
                Thread.sleep(200);
            } catch (Exception e) {
                Log.d(TAG, "向中心服务器发送云打印命令失败,失败原因：" + e.getMessage());
                PrintUtils.updatePrintRecord(
                        7,
                        I18nUtils.getString(R.string.const_cmd_print_status_print_fail),
                        printBean
                );
            }
        }
    }

    private void handleSingleBean(TicketPrintBean bean, boolean isUseCenter, String centerIp) {
    }

    /**
     * 转发云后台打印
     *
     * @param bean   打印任务
     * @param esc    打印内容
     * @param isHost 目标是否为主机
     */
    private void startCloudPrint(TicketPrintBean bean, String esc, boolean isHost) {
        // Builds a request for a single bean that carries printer details, order numbers and the
        // bean id as uuid. ticketType is "1" for label commands and "0" otherwise.
        CloudPrintParam printParam = new CloudPrintParam();
        printParam.printAppSn = bean.getPrintId();
        printParam.printCount = bean.getPrintCount();
        printParam.tmProducer = bean.getProducer();
        printParam.tmModel = bean.getTmModel();
        printParam.uuid = "" + bean.getBeanId();
        printParam.orderNo = "" + bean.orderNo;
        printParam.thirdOrderNo = bean.getActionId();
        printParam.printTmTalvatiaId = bean.getTmTalvatiaId();
        printParam.ticketType = bean.isLabelCmd() ? "1" : "0";
        printParam.content = esc;
        printParam.orderPrintType = TicketHelps.getCloudPrintType(bean.getPrintType(), "_cellTicket".equals(bean.getTicketType()));
        printParam.tmProducerName = bean.getProducer();
        // Records status 6 or 0. When isHost is false, the result is also sent back to the
        // terminal the bean came from.
        DataManager.getInstance().cloudPrint(printParam, new OnDataListener() {
            @Override
            public void callBack(HttpStatus httpStatus) {

                if (!httpStatus.success) {
                    PrintUtils.updatePrintRecord(6, I18nUtils.getString(R.string.wang_luo_yi_chang_dda_yin_shi_bai), bean);
                } else {
                    PrintUtils.updatePrintRecord(0, I18nUtils.getString(R.string.const_cmd_print_status_print_suc), bean);
                }
                // 如果需要回传状态给主机（当前设备是副机，云打印在主机执行）
                if (!isHost) {
                    // 发送打印结果到主机，让主机更新打印记录
                    sendBackPrintState(bean, httpStatus.success);
                }
            }
        });
        // Sleeps 100 ms after the request is queued, blocking the caller's thread. An interrupt is
        // ignored.
        try {
            Thread.sleep(100);
        } catch (Exception e) {
        }
    }

    private void sendBackPrintState(TicketPrintBean bean, boolean isSuc) {
        // Reports to the terminal at fromAppSn using the id of the DB record that terminal sent,
        // with state 3 for success and 6 for failure. Any exception, including a bean with no DB
        // record, is only logged.
        try {
            // 通知副收银机打印结果，副收银机据此更新打印记录
            long fromId = bean.getDbTicketModel().getId();
            STTicketStateBean stTicketStateBean =
                    new STTicketStateBean(
                            new STTicketStateBean.TicketStateBean(
                                    fromId, isSuc ? 3 : 6
                            )
                    );
            SocketServerManager.getInstance().write(bean.fromAppSn, stTicketStateBean);
            Log.i(TAG, "通知副收银机云打印小票结果" + bean.getBeanId() + ",fromId：" + fromId);
        } catch (Exception e) {
            Log.e(TAG, "通知副收银机小票打印失败 " + bean.getBeanId(), e);
        }
    }

    /**
     * Receives ticket records written by other terminals, rebuilds a bean from each one and puts
     * it on the normal queue. The bean then follows the same batching and routing, and its result
     * is reported back after the cloud call.
     */
    SSDeviceManager.CloudPrintListener cloudPrintListener = new SSDeviceManager.CloudPrintListener() {
        @Override
        public void onOtherHostCloudPrint(DBTicketModel dbTicketModel) {
            Log.d(TAG, "处理副机云打印数据: id是： " + dbTicketModel.getId());
            if (singleExecutor == null) {
                return;
            }

            // The work moves to the executor thread so that draining the queue and checkNeedPrint
            // stay on one thread.
            singleExecutor.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            String cloudEsc = dbTicketModel.getCloudEsc();
                            if (TextUtils.isEmpty(cloudEsc)) {
                                Log.d(TAG, "处理副机云打印数据失败，云打印数据为空：" + dbTicketModel.getPrintBeanId());
                                return;
                            }

                            // 解压esc
                            String jsonEsc = PrintUtils.unZipStr(cloudEsc);

                            // 恢复PrintBean对象
                            TicketPrintBean bean = new TicketPrintBean();

                            // The bean carries the unzipped payload in cloudJson. It is flagged
                            // formOtherAppSn so batchPrintToCloud reports back, and it keeps the
                            // DB record whose id sendBackPrintState sends.
                            bean.cloudJson = jsonEsc;

                            // 标记为来自其他APP的打印任务
                            bean.formOtherAppSn = true;
                            bean.setDbTicketModel(dbTicketModel);

                            // 确保打印机信息完整
                            if (TextUtils.isEmpty(dbTicketModel.getTicketUuid())) {
                                Log.d(TAG, "处理副机云打印数据失败，打印机 id为空：" + dbTicketModel.getTicketUuid());
                                return;
                            }

                            // 从本地数据库获取打印机信息
                            PrintDeviceModel printDevice =
                                    DataManager.getInstance().getPrintDeviceByUuid(dbTicketModel.getTicketUuid());
                            // A job whose ticket uuid is empty or has no local printer is dropped
                            // with only a log, and no state is sent back for it.
                            if (printDevice == null) {
                                Log.d(TAG, "处理副机云打印数据失败，未找到对应打印机：" + dbTicketModel.getTicketUuid());
                                return;
                            }
                            bean.setPrintDevice(printDevice);
                            // 恢复订单号
                            if (bean.orderNo < 100) {
                                // An order number below 100 is replaced by one looked up through
                                // the action id, but only when the lookup returns more than 100.
                                // For example, 57 with a found 10234 becomes 10234, while a found
                                // 0 leaves 57.
                                long orderNo = SqliteProductManager.getInstance().findOrderModelNo(bean.getActionId());
                                if (orderNo > 100) {
                                    bean.orderNo = orderNo;
                                }
                            }

                            // Calling checkNeedPrint directly is correct here because this already
                            // runs on the executor thread. The bean may still wait for the
                            // thresholds.
                            pendingBeans.add(bean);
                            checkNeedPrint();
                        }
                    }
            );

        }
    };

    // 获取模拟SSDBTicket对象
    private DBTicketModel getTicketModel(TicketPrintBean bean) {
        try {
            // Builds an unsaved record for a bean sent to the host: deviceType 2, cloud flag set,
            // state 0, and the routing printId as the ticket uuid. Returns null if any step
            // throws, which sendToHostPrint treats as a failure.
            DBTicketModel ticketModel = new DBTicketModel();
            ticketModel.setDeviceType(2);
            ticketModel.setTicketType(bean.getPrintType());
            ticketModel.setActionId(bean.getActionId());
            ticketModel.setCloud(true);
            ticketModel.setInfoIds(ESCTicketHelps.ticketInfoIdToString(bean.getInfoIdList()));
            ticketModel.setTicketUuid(bean.printId);
            ticketModel.setState(0);
            ticketModel.setPrintBeanId(bean.getBeanId());
            ticketModel.orderNo = bean.orderNo;
            ticketModel.mealCode = bean.mealCode;
            ticketModel.tableName = bean.tableName;
            ticketModel.invoiceName = bean.invoiceName;
            return ticketModel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
