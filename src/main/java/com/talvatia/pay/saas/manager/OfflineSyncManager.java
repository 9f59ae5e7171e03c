/*
 * Keeps local table and order data in step with the offline host when this device acts as the
 * offline server. Periodic passes run on a background HandlerThread. First, unsynced orders are
 * uploaded through DataManager.saveOfflineOrder. Then tables flagged for sync are sent through
 * syncTableInfo, and each pass queues the next one after a throttle interval. Per-table task
 * reports share that thread and back off while the syncOfflineOrdering flag shows a pass is
 * running. A separate AsyncTask pulls desk states and orders down for a one-off full refresh with
 * progress callbacks, and sync results reach listeners on the main thread.
 */
package com.talvatia.pay.saas.manager;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.amount.AmtHelps;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.impl.OfflineDataImpl;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.listener.OnSyncProductListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.TableReserveModel;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.task.TableTaskManager;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealOrderSpecModel;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 离线主机有效的情况下，需要将重数据同步到离线主机
 *
 * @Description: 离线点餐同步工具管理类
 */
public class OfflineSyncManager {

    private static final String TAG = "OfflineSyncManager";

    private static Logger Log = XLog.tag(TAG).build();

    /**
     * Created eagerly when the class loads, so the constructor's HandlerThread start and callback
     * registration happen on the first use of OfflineSyncManager, on whatever thread that is.
     */
    private static OfflineSyncManager instance = new OfflineSyncManager();

    /**
     * mainHandler only posts listener callbacks to the UI thread. handler runs sync passes and
     * task reports on the background thread, one message after another.
     */
    private Handler mainHandler;
    private Handler handler;
    OnKDSDeviceConnectListener listener;
    private OnOfflineSyncListener onOfflineSyncListener;//离线服务器 同步订单监听器
    private boolean enableSync;//离线主机开启同步
    /**
     * Set while syncOfflineOrders runs a pass. While it is set, a second pass returns at once and
     * handleTaskTableReport postpones its work.
     */
    private boolean syncOfflineOrdering;//离线订单同步中
    private static final long TIME_SYNC_OFFLINE_ORDER = 15 * 1000;//离线主机，同步订单的时间间隔
    /**
     * Throttle between automatic passes, in milliseconds. It starts at 3000; setEnableSync then
     * picks 3000 for desk business and 15000 otherwise.
     */
    private long syncOfflineTime = TIME_SYNC_HEAVY_DATA;
    private static final long TIME_SYNC_HEAVY_DATA = 3000;
    private static final long TIME_MAX_MILLIS = 60 * 1000;
    /**
     * Time the last pass finished. A value of 0, which sendSyncOfflineOrders(long) also sets,
     * makes the throttle check pass, because the current time minus 0 is far larger than either
     * interval.
     */
    private long lastSyncOfflineTime = 0;

    private HandleKDSDelegate kdsDelegate;
    OfflineDataImpl onOfflineDataCallback;

    private static final int MSG_SYNC_OFFLINE_ORDER = 1;
    private static final int MSG_SYNC_TASK_TABLE = 2;
    /**
     * Task reports retry every 2500 ms and count attempts from 1. With a limit of 4, a failing
     * report is tried at roughly 0, 2500, 5000 and 7500 ms before it is dropped.
     */
    private static final long TASK_REPORT_RETRY_DELAY = 2500;
    private static final int TASK_REPORT_MAX_ATTEMPT = 4;



    public interface OnKDSDeviceConnectListener {
        void onConnectListener(String mac);
    }

    /**
     * Registers the offline data callback, with the KDS delegate attached, in the offline server
     * config before any sync can run. It then starts the background thread whose handler serves
     * the two message kinds.
     */
    private OfflineSyncManager() {
        kdsDelegate = new HandleKDSDelegate();
        this.onOfflineDataCallback = new OfflineDataImpl();
        this.onOfflineDataCallback.setKdsDelegate(kdsDelegate);
        OfflineServerManager.getOfflineConfig().setOnOfflineDataCallback(this.onOfflineDataCallback);

        this.mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SYNC_OFFLINE_ORDER:
                        // Throttle: a message whose arg1 is not 1, arriving within syncOfflineTime
                        // of the last finished pass, is pushed back a full interval instead of
                        // running. With 3000 ms and a pass that ended 1000 ms ago, the next try
                        // comes 3000 ms later, not 2000.
                        if (System.currentTimeMillis() - lastSyncOfflineTime < syncOfflineTime
                                && msg.arg1 != 1) {
                            Log.d("离线订单同步时间距离上次太近，稍后自动发起同步");
                            sendSyncOfflineOrders();
                        } else {
                            syncOfflineOrders();
                        }
                        break;
                    case MSG_SYNC_TASK_TABLE:
                        // obj carries the table id and arg1 the attempt number, as set by
                        // sendTaskTableReport.
                        handleTaskTableReport((String) msg.obj, msg.arg1);
                        break;

                }
                // Returning false lets Handler also run its own handleMessage, which for a plain
                // Handler does nothing.
                return false;
            }
        });
    }

    public static OfflineSyncManager getInstance() {
        return instance;
    }

    /**
     * Drops any queued pass and queues one with no delay. arg1 stays 0, so the throttle still
     * applies: if the last pass ended less than syncOfflineTime ago, this only re-queues a delayed
     * pass.
     */
    public void nowSyncOfflineOrders() {
        // 主动刷新时优先清理旧消息，并立即触发一次离线同步
        handler.removeMessages(MSG_SYNC_OFFLINE_ORDER);
        handler.sendEmptyMessage(MSG_SYNC_OFFLINE_ORDER);
    }

    /**
     * Any pending pass is replaced, so repeated calls keep a single queued pass, always a full
     * syncOfflineTime after the latest call.
     */
    public void sendSyncOfflineOrders() {
        // 自动同步按节流间隔排队
        handler.removeMessages(MSG_SYNC_OFFLINE_ORDER);
        handler.sendEmptyMessageDelayed(MSG_SYNC_OFFLINE_ORDER, syncOfflineTime);
    }

    /**
     * 检查 离线主机,收银机 同步状态 如果服务器是空闲状态，就发起同步
     */
    public void checkSyncState() {
        // Needs a handler, a logged-in user and this device acting as offline server; otherwise
        // nothing is scheduled. When all three hold, an automatic pass is queued after
        // syncOfflineTime.
        if (handler != null && LoginCtrl.getInstance().isLogin() && OfflineUtils.isOfflineServer()) {
            if (System.currentTimeMillis() - lastSyncOfflineTime < TIME_MAX_MILLIS) {
                sendSyncOfflineOrders();
            } else {
                sendSyncOfflineOrders();
            }
        }
    }

    /**
     * Forces a pass after the given delay regardless of the throttle. Delays below 1 ms become 1
     * ms, so 0 or -500 both queue at 1 ms. Resetting lastSyncOfflineTime and setting arg1 to 1
     * both bypass the interval check in handleMessage.
     */
    public void sendSyncOfflineOrders(long time) {
        if (time < 1) {
            time = 1;
        }
        lastSyncOfflineTime = 0;
        // arg1 为 1 时跳过节流间隔检查
        handler.removeMessages(MSG_SYNC_OFFLINE_ORDER);
        Message message = new Message();
        message.what = MSG_SYNC_OFFLINE_ORDER;
        message.arg1 = 1;
        handler.sendMessageDelayed(message, time);
        Log.d("OfflineSyncManager sendSyncOfflineOrders 立即发起同步订单 time=" + time);
    }

    /**
     * 台账变化后的轻量同步。只回写当前餐位的已生成任务，不关联其他台。
     */
    public void syncTaskTableReport(String tableTalvatiaId) {
        // An empty or null table id schedules nothing.
        if (TextUtils.isEmpty(tableTalvatiaId)) {
            return;
        }
        // Android matches queued messages on what and on the obj reference. A pending report
        // queued with this same id object is dropped, and attempt counting restarts at 1.
        handler.removeMessages(MSG_SYNC_TASK_TABLE, tableTalvatiaId);
        sendTaskTableReport(tableTalvatiaId, 1, 0);
    }

    /**
     * obtainMessage puts the table id in obj. A delay of 0 or less sends the message without
     * delay.
     */
    private void sendTaskTableReport(String tableTalvatiaId, int attempt, long delayMillis) {
        Message message = handler.obtainMessage(MSG_SYNC_TASK_TABLE, tableTalvatiaId);
        message.arg1 = attempt;
        // attempt 从 1 开始计算，便于日志与上限对齐
        if (delayMillis > 0) {
            handler.sendMessageDelayed(message, delayMillis);
        } else {
            handler.sendMessage(message);
        }
    }

    /**
     * Runs on the sync thread and works only on the one table named in the message. The table is
     * sent only when TableTaskManager still has pending task ids for it.
     */
    private void handleTaskTableReport(String tableTalvatiaId, int attempt) {
        // While a periodic pass runs, the report is pushed back 2500 ms without touching the
        // table. This check re-queues attempts up to 4, so a report can reach attempt 5 before it
        // is dropped here.
        if (syncOfflineOrdering) {
            if (attempt <= TASK_REPORT_MAX_ATTEMPT) {
                Log.d("桌台任务回写同步延后，周期同步进行中 tableTalvatiaId=" + tableTalvatiaId
                        + " attempt=" + attempt);
                sendTaskTableReport(tableTalvatiaId, attempt + 1, TASK_REPORT_RETRY_DELAY);
            } else {
                Log.e("桌台任务回写同步放弃，周期同步长时间未结束 tableTalvatiaId=" + tableTalvatiaId);
            }
            return;
        }

        // The table row is read fresh from the offline DB when the message runs, so a report
        // queued earlier sends whatever state the table has now.
        MealTableInfoModel table = ServerDBManager.getInstance().findMealTableInfo(tableTalvatiaId);
        if (table == null) {
            Log.e("桌台任务回写同步失败，桌台不存在 tableTalvatiaId=" + tableTalvatiaId);
            return;
        }
        List<String> pendingTaskIds = TableTaskManager.getInstance()
                .getPendingTaskIds(table.getTableTalvatiaId());
        // Nothing is left to report when the ids were already cleared, for example by a periodic
        // pass whose syncTableInfo succeeded and called clearReported.
        if (pendingTaskIds.isEmpty()) {
            Log.d("桌台任务回写同步跳过，已无待回写任务 tableTalvatiaId=" + tableTalvatiaId);
            return;
        }

        // A full table sync carries the pending task ids, and syncTableInfo clears them on
        // success. A table busy with another HTTP operation comes back as a failure and takes the
        // retry path below.
        HttpStatus<MealOrderInfoModel> status = syncTableInfo(table, null, null);
        if (status.success) {
            Log.d("桌台任务回写同步成功 tableTalvatiaId=" + tableTalvatiaId + " attempt=" + attempt);
            return;
        }

        // This limit uses a strict comparison, unlike the busy check above, so failing syncs stop
        // after attempt 4.
        if (attempt < TASK_REPORT_MAX_ATTEMPT) {
            Log.d("桌台任务回写同步失败，稍后重试 tableTalvatiaId=" + tableTalvatiaId
                    + " attempt=" + attempt);
            sendTaskTableReport(tableTalvatiaId, attempt + 1, TASK_REPORT_RETRY_DELAY);
        } else {
            Log.e("桌台任务回写同步失败，已到重试上限 tableTalvatiaId=" + tableTalvatiaId);
        }
    }

    /**
     * Only enabling has an effect. The interval is chosen from the logged-in user's desk-business
     * flag: 3000 ms if true, 15000 ms if false, and 15000 ms if reading the user throws. A pass is
     * then queued. Disabling leaves the interval and any queued pass as they were.
     */
    public void setEnableSync(boolean enable) {
        this.enableSync = enable;
        if (this.enableSync) {
            try {
                syncOfflineTime = LoginCtrl.getInstance().getUserModel().isDeskBusi() ?
                        TIME_SYNC_HEAVY_DATA : TIME_SYNC_OFFLINE_ORDER;
            } catch (Exception e) {
                e.printStackTrace();
                syncOfflineTime = TIME_SYNC_OFFLINE_ORDER;
            }
            sendSyncOfflineOrders();
        }
    }


    /**
     * 离线主机 同步本地未同步的订单和桌台数据
     */

    public void syncOfflineOrders() {
        // Checks run in this order, and only the server-error and uninitialised-DB cases
        // reschedule. A device that is not the server, or a logged-out user, gets a failure result
        // and no further automatic pass until something schedules one again.
        if (!OfflineUtils.isOfflineServer()) {
            Log.d("离线订单无法同步，原因：当前机器不是离线主机，操作异常！");
            notifyOfflineSyncResult(false, I18nUtils.getString(R.string.dang_qian_ji_qi_bu_shi_li_xian_zhu_ji_dcao_zuo_yi_chang_i));
            return;
        }
        if (OfflineUtils.isServerError()) {
            Log.d("离线订单无法同步，原因：当前网络不畅通或未开启离线服务");
            notifyOfflineSyncResult(false, I18nUtils.getString(R.string.li_xian_ding_dan_wu_fa_tong_bu_dyuan_yin_bdang_qian_wang_luo_bu_chang_tong));
            sendSyncOfflineOrders();//网络出现问题，稍后重试
            return;
        }
        // Re-entry guard: a pass already running returns without notifying or rescheduling, and
        // the running pass reschedules when it ends.
        if (syncOfflineOrdering) {
            Log.d("离线订单正在同步中");
            return;
        }
        if (!LoginCtrl.getInstance().isLogin()) {
            syncOfflineOrdering = false;
            Log.d("离线订单无法同步，原因：当前未登录");
            notifyOfflineSyncResult(false, I18nUtils.getString(R.string.li_xian_ding_dan_wu_fa_tong_bu_dyuan_yin_bdang_qian_wei_deng_lu));
            //未登录时不再自动触发同步
            return;
        }
        // Retried on the next interval, with no result sent to the listener.
        if (!ServerDBManager.getInstance().isInit()) {
            Log.d("离线订单无法同步，原因：ServerDBManager 未初始化");
            sendSyncOfflineOrders();
            return;
        }

        //正在同步订单了
        syncOfflineOrdering = true;
        boolean needSyncSuc = true;
        boolean needOrderListSuc = false, heavyOrderSuc = false;
        try {
            // Order states 1 and 2 are uploaded together before the table pass. State 3 goes up
            // only after those succeeded, and a failure there marks the order part as failed. An
            // exception anywhere in this block fails the whole pass, and the flag is still cleared
            // below.
            needOrderListSuc = syncNeedOrderList(1, 2);
            heavyOrderSuc = syncHeavyTableList();
            if (needOrderListSuc) {
                // 3：多次支付订单
                if (!syncNeedOrderList(3)) {
                    needOrderListSuc = false;
                }
            }
        } catch (Exception e) {
            Log.e("离线同步异常", e);
            needSyncSuc = false;
        }

        // Clearing the flag and stamping the finish time happen on every path that gets this far,
        // so the throttle counts from the end of a pass, not its start.
        syncOfflineOrdering = false;
        lastSyncOfflineTime = System.currentTimeMillis();

        // Success needs both order uploads and the table pass. For example, all orders uploaded
        // but one table failing still reports failure.
        if (!needOrderListSuc || !heavyOrderSuc) {
            needSyncSuc = false;
        }
        if (needSyncSuc) {
            notifyOfflineSyncResult(true, I18nUtils.getString(R.string.tong_bu_cheng_gong));
        } else {
            notifyOfflineSyncResult(false, I18nUtils.getString(R.string.tong_bu_shi_bai_dqing_shao_hou_zai_shi));
        }
        // Every pass, successful or not, queues the next automatic pass after syncOfflineTime.
        sendSyncOfflineOrders();
    }

    /**
     * 同步本地订单表里的未同步订单
     */
    public boolean syncNeedOrderList(int... orderState) {
        // Collects unsynced orders for each requested state, uploads them one at a time, and
        // returns true only when every collected order succeeded. An empty list counts as success,
        // since 0 of 0 match. Passing 3 also turns on the extra count log.
        List<MealOrderInfoModel> orderList;
        int partCount = 0;
        int sucCount = 0;
        boolean syncOrderToLocalDataWorking = false;
        List<String> orderNoChangeList = null;
        long startTm = System.currentTimeMillis();
        try {
            orderList = new LinkedList<>();
            for (int i : orderState) {
                if (i == 3) {
                    syncOrderToLocalDataWorking = true;
                }
                List<MealOrderInfoModel> orderNeedSyncList = ServerDBManager.getInstance().findSyncMealOrderList(false, i);
                if (orderNeedSyncList != null && orderNeedSyncList.size() > 0) {
                    orderList.addAll(orderNeedSyncList);
                }
            }
            if (orderList != null && orderList.size() > 0) {
                partCount = orderList.size();
                if (syncOrderToLocalDataWorking) {
                    Log.d("发现多次支付订单数量：" + partCount);
                }
                orderNoChangeList = new ArrayList<>(partCount);
                for (MealOrderInfoModel order : orderList) {
                    //处理商品的优惠价格
                    saveOrderPriceHandler(order);
                    //把预下单数据提交到后台
                    HttpStatus<MealOrderInfoModel> httpStatus = DataManager.getInstance().saveOfflineOrder(order);
                    // saveOrderPriceHandler changes prices on the order object in place before
                    // upload. The same object is what gets saved locally on the success path and
                    // on the coded failure paths.
                    MealOrderInfoModel newSrvInfoModel = httpStatus.obj;
                    if (httpStatus.success && newSrvInfoModel != null) {
                        // Marks the order with state 21, the same value the failure branches below
                        // set to end retries. The order then takes the server's order number and
                        // order state.
                        order.setOfflineSyncState(21);//表示已同步成功
                        order.setOrderNo(newSrvInfoModel.getOrderNo());
                        order.setOrderState(newSrvInfoModel.getOrderState());
                        //从远程服务端返回的数据里把菜品deatilNo同步到本地
                        if (newSrvInfoModel.getDetailList() != null && newSrvInfoModel.getDetailList().size() > 0) {
                            for (MealOrderProductModel detailNo : newSrvInfoModel.getDetailList()) {
                                detailNo.setThirdOrderNo(order.getThirdOrderNo());
                                detailNo.setIsDishConfirm(String.valueOf(1));
                            }
                            //把订单的菜品保存到数据库里
                            ServerDBManager.getInstance().saveOrUpdateMealOrderProductList(newSrvInfoModel.getDetailList());
                        }

                        ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(order, true);
                        boolean needUpdateOrderInfo = false;
                        // The register-side order copy, looked up by third order number, changes
                        // only when it exists. needUpdateOrderInfo decides whether it is written
                        // back to both OrderManager and SqliteProductManager.
                        OrderModel orderNearbyInfoModel = SqliteProductManager.getInstance().findSimpleOrder(order.getThirdOrderNo());
                        // For server state "77", the local order takes the server state and number
                        // only when it is not payable locally. Every such order is notified on its
                        // own and also collected for one event after the loop.
                        if ("77".equals(newSrvInfoModel.getOrderState())) {
                            //后台订单状态为77，本地不是待支付状态的话，用后台的订单状态重置这个订单状态
                            if (orderNearbyInfoModel != null && !orderNearbyInfoModel.isCanPay()) {
                                orderNearbyInfoModel.setOrderState(newSrvInfoModel.getOrderState());
                                //把新的订单号保装到本地订单当中
                                orderNearbyInfoModel.setOrderNo(newSrvInfoModel.getOrderNo());
                                needUpdateOrderInfo = true;
                            }
                            OrderUtils.notifyOrderMessage(null, newSrvInfoModel, null, true);
                            orderNoChangeList.add(newSrvInfoModel.getOrderNo() + "");
                        } else {
                            //把新的订单号保装到本地订单当中
                            if (orderNearbyInfoModel != null) {
                                orderNearbyInfoModel.setOrderNo(newSrvInfoModel.getOrderNo());
                                //这里将离线服务器返回的订单信息设置到本地的json字段
                                orderNearbyInfoModel.setJson(httpStatus.rspJSONObject.optString("data"));
                                needUpdateOrderInfo = true;
                            }
                        }
                        if (needUpdateOrderInfo) {
                            OrderManager.getInstance().saveOfflineOrder(orderNearbyInfoModel);
                            SqliteProductManager.getInstance().saveOrUpdateOrder(orderNearbyInfoModel);
                        }
                        sucCount++;
                    } else {
                        // These two failure codes use the sync state as a retry counter. The order
                        // is closed with 21 once the count reaches 6 while its state is "00", or
                        // at once for OFF200001 on a non-heavy order. For example, a count of 5
                        // becoming 6 on a "00" order is set to 21.
                        if ("OFF200001".equals(httpStatus.code) || "OFF100001".equals(httpStatus.code)) {
                            int syncCount = order.getOfflineSyncState() + 1;
                            Log.d(order.getOrderNo() + "  " + order.getThirdOrderNo() + " 同步失败，失败原因：" + httpStatus.msg + " syncCount=" + syncCount);
                            order.setOfflineSyncState(syncCount);
                            if (order.getOfflineSyncState() >= 6 && order.getOrderState().equals("00")) {
                                order.setOfflineSyncState(21);
                            } else if ("OFF200001".equals(httpStatus.code) && !order.isHeavy()) {
                                order.setOfflineSyncState(21);
                            }
                            ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(order, true);
                        } else if ("400001".equals(httpStatus.code) || "300006".equals(httpStatus.code)) {
                            Log.d(order.getOrderNo() + "  " + order.getThirdOrderNo() + " 同步失败，失败原因：订单不存在，本地删除，并且以后不再同步");
                            order.setOfflineSyncState(21);
                            //并且不再重新同步这个订单
                            ServerDBManager.getInstance().saveOrUpdateMealOrderInfo(order, true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // An exception after the list was counted stops the loop with sucCount below
            // partCount, so the method returns false.
            e.printStackTrace();
            Log.e("离线订单同步异常情况", e);
        }
        // All state-77 order numbers from this pass go out in a single ModelMessage NOT_PAY_SUCCESS.
        if (orderNoChangeList != null && orderNoChangeList.size() > 0) {
            Log.e("离线订单同步发现订单状态为77 ，订单号为： " + orderNoChangeList.toString());
            EventBusHelp.post(new ModelMessage(MessageType.NOT_PAY_SUCCESS, orderNoChangeList));
        }
        if (partCount > 0) {
            Log.d("离线订单同步完成，一共：" + partCount + "个订单；成功同步：" + sucCount + "个订单；失败：" + (partCount - sucCount)
                    + "个订单；共耗时：" + (System.currentTimeMillis() - startTm));
        }
        return partCount != sucCount ? false : true;
    }

    /**
     * 离线订单上传到后台前处理商品优惠价格，清除一次性收费，清除一次性收费产生的优惠价格
     */
    public void saveOrderPriceHandler(MealOrderInfoModel order) {
        //1.先判断订单是不是有重数据，是的进行清除订单的包装费、配送费、服务费产生的优惠商品
        if (!order.isHeavy()) {
            // Only heavy orders are adjusted; other orders are uploaded unchanged.
            return;
        }
        //有重数据。清除掉商品的 包装费、配送费、服务费产生的优惠商品
        if (order.getDetailList() != null) {
            // Rows with a detail number under 100 are skipped. For each remaining row,
            // optionGoodsAmt gathers every spec extra price and, for packages, the option goods
            // extras. That total is then taken off the row's discounted and member prices.
            for (MealOrderProductModel detailModel : order.getDetailList()) {
                if (detailModel.getDetailNo() < 100) {
                    continue;
                }
                double gooddsCashierDiscount = detailModel.getGoodsCashierDiscount();
                long optionGoodsAmt = 0;
                long extraAmt = 0;
                long pkgAmt = 0;
                if (detailModel.getSpecList() != null && detailModel.getSpecList().size() > 0) {
                    for (MealOrderSpecModel specModel : detailModel.getSpecList()) {
                        optionGoodsAmt = optionGoodsAmt + specModel.getDetailExtraPrice();
                    }
                }
                if (detailModel.isPackage()) {
                    if (detailModel.getPkgOptionGoodsList() != null && detailModel.getPkgOptionGoodsList().size() > 0) {
                        for (MealOrderProductModel optionModelGoods : detailModel.getPkgOptionGoodsList()) {
                            // extraAmt and pkgAmt restart for each option item. extraAmt adds
                            // every option spec extra price plus the item's package extra price
                            // divided by packageNumber through AmtHelps.divide. pkgAmt keeps only
                            // the specs whose pkgAddPrice is true.
                            extraAmt = 0;
                            pkgAmt = 0;
                            if (optionModelGoods.getOptionSpecList() != null && optionModelGoods.getOptionSpecList().size() > 0) {
                                for (MealOrderSpecModel specInModel : optionModelGoods.getOptionSpecList()) {
                                    if (specInModel.pkgAddPrice()) {
                                        pkgAmt = pkgAmt + specInModel.getDetailExtraPrice();
                                    }
                                    extraAmt = extraAmt + specInModel.getDetailExtraPrice();
                                }
                            }
                            if (optionModelGoods.getPkgGoodsExtraPrice() > 0) {
                                extraAmt = extraAmt + (long) AmtHelps.divide(optionModelGoods.getPkgGoodsExtraPrice(), optionModelGoods.getPackageNumber());
                            }
                            // Each price is reduced only when it is at least extraAmt. For
                            // example, specs of 200 and 300 give extraAmt 500: a goods price of
                            // 1500 becomes 1000, while a member price of 400 is left as it is.
                            if (extraAmt > 0 && optionModelGoods.getGoodsPrice() >= extraAmt) {
                                optionModelGoods.setGoodsPrice(optionModelGoods.getGoodsPrice() - extraAmt);
                            }
                            if (extraAmt > 0 && optionModelGoods.getGoodsMemberPrice() >= extraAmt) {
                                optionModelGoods.setGoodsMemberPrice(optionModelGoods.getGoodsMemberPrice() - extraAmt);
                            }
                            // goodsNumber is overwritten with packageNumber. The row total then
                            // adds the item's package extra price for its copies, and pkgAmt for
                            // packageNumber times copies, both through AmtHelps.goodsTotalAmt.
                            optionModelGoods.setGoodsNumber(optionModelGoods.getPackageNumber());
                            optionGoodsAmt = optionGoodsAmt + AmtHelps.goodsTotalAmt(optionModelGoods.getPkgGoodsExtraPrice(), optionModelGoods.getPkgGoodsCopies()) + AmtHelps.goodsTotalAmt(pkgAmt, optionModelGoods.getPackageNumber() * optionModelGoods.getPkgGoodsCopies());
                        }
                    }
                }
                // Both the discounted price and the member price are reduced by optionGoodsAmt
                // when the discounted price is at least that amount and the amount is positive.
                if (optionGoodsAmt > 0 && detailModel.getGoodsDisPrice() >= optionGoodsAmt) {
                    detailModel.setGoodsDisPrice(detailModel.getGoodsDisPrice() - optionGoodsAmt);
                    detailModel.setGoodsMemberPrice(detailModel.getGoodsMemberPrice() - optionGoodsAmt);
                }
            }
        }
    }

    /**
     * 重数据同步到离线主机上
     */
    public boolean syncHeavyTableList() {
        // Walks every table id in the offline DB and syncs each table flagged needSync. Union
        // sub-tables are only counted; a main union table's sync sends the union list. Tables with
        // orders returned by findTablePayOrderList(id, true) are logged and skipped, and do not
        // count toward the result. Returns true when every attempted sync succeeded, including
        // when none was attempted.
        boolean res = false;
        int allSyncCount = 0;
        int unionTableCount = 0;
        int sucSyncCount = 0;
        long startTm = System.currentTimeMillis();
        long[] tableTalvatiaIds = ServerDBManager.getInstance().findMealTableIds();
        for (long talvatiaId : tableTalvatiaIds) {
            MealTableInfoModel tableInfoModel = ServerDBManager.getInstance().findMealTableInfo(talvatiaId);
            if (tableInfoModel != null && tableInfoModel.isNeedSync()) {
                if (tableInfoModel.isUnionTable() && !tableInfoModel.isMainUnionTable()) {
                    unionTableCount++;
                } else {
                    List<MealOrderInfoModel> tableOrderList = ServerDBManager.getInstance().findTablePayOrderList(tableInfoModel.getTableTalvatiaId(), true);
                    if (tableOrderList != null && !tableOrderList.isEmpty()) {
                        StringBuffer orderList = new StringBuffer("------- "+tableInfoModel.getTableTalvatiaId() + I18nUtils.getString(R.string.zan_bu_tong_bu_dzhuo_tai_guan_lian_you) + tableOrderList.size() + I18nUtils.getString(R.string.bi_yi_zhi_fu_ding_dan_wei_tong_bu_fffffff));
                        for (MealOrderInfoModel orderModel : tableOrderList) {
                            orderList.append(I18nUtils.getString(R.string.nding_dan_hao_b) + orderModel.getOrderNo());
                            orderList.append(I18nUtils.getString(R.string.liu_shui_hao_b_6) + orderModel.getThirdOrderNo());
                            orderList.append(I18nUtils.getString(R.string.ding_dan_zhuang_tai_b) + orderModel.getOrderState());
                        }
                        Log.d(orderList.toString());
                        continue;
                    }

                    // A busy table fails here without any request and keeps needSync. The pass
                    // then returns false, and the table is still flagged for the next pass.
                    HttpStatus<MealOrderInfoModel> httpStatus = syncTableInfo(tableInfoModel, null, null);
                    if (httpStatus.success) {
                        sucSyncCount++;
                    }
                    allSyncCount++;
                }
            }
        }
        if (allSyncCount > 0) {
            Log.d("异步桌台同步完成，一共：" + allSyncCount + "个订单；联台子桌台：" + unionTableCount + "；成功同步：" + sucSyncCount + "个订单；失败：" + (allSyncCount - sucSyncCount)
                    + "个订单；共耗时：" + (System.currentTimeMillis() - startTm));
        }
        return allSyncCount == sucSyncCount ? true : res;
    }

    /**
     * 同步桌台详细信息到离线主机
     */
    public HttpStatus<MealOrderInfoModel> syncTableInfo(final MealTableInfoModel tableModel, MealOrderInfoModel mealOrderInfoModel, OrderCreateReqData orderCreateReqData) {
        // Builds OrderParams from the table, and from its order when one applies, then sends them
        // with heavyOfflineSyncData. On success it writes the server's answer into the offline DB,
        // the register order store and the desk state. A passed mealOrderInfoModel skips the DB
        // lookup. orderCreateReqData carries UI flags and the print choice, and is null for the
        // syncs started in this class. A table with an HTTP operation in flight gets a failure
        // status and nothing is sent.
        if (OrderUtils.isTableWorkHttp(tableModel.getTableTalvatiaId())) {//检测是否有正在做HTTP操作的help
            Log.d(" Error - 桌台正在业务处理中，本轮跳过同步，等待下轮：" + tableModel + "");
            HttpStatus<MealOrderInfoModel> resHttpModel = new HttpStatus<>();
            resHttpModel.success = false;
            resHttpModel.msg = I18nUtils.getString(R.string.ding_dan_zheng_zai_cao_zuo_dqing_shao_hou_zai_shi);
            return resHttpModel;
        }
        OrderParams orderParams = new OrderParams();
        orderParams.setTableTalvatiaId(tableModel.getTableTalvatiaId());
        orderParams.setTableTermName(tableModel.getTableTalvatiaName());
        orderParams.setTableState(tableModel.getTableState());
        orderParams.setGuestsCount(tableModel.getGuestsCount());
        orderParams.setOpenCashierId(tableModel.getOpenCashierId());
        orderParams.setTableRemarks(tableModel.getTableRemarks());
        orderParams.setSeatingNo(tableModel.getSeatingNo());

        // Pending task ids are read before the request so that only these ids are cleared on
        // success; ids added during the request stay pending.
        List<String> pendingTaskIds = TableTaskManager.getInstance()
                .getPendingTaskIds(tableModel.getTableTalvatiaId());
        if (!pendingTaskIds.isEmpty()) {
            orderParams.setTableTaskIdList(pendingTaskIds);
        }

        if (tableModel.isUnionTable()) {

            orderParams.setUnionTable(tableModel.getHasUnion());
            orderParams.setUnionTableName(tableModel.getUnionTableName());
            orderParams.setUnionTableList(OrderUtils.getTableTermList(
                    ServerDBManager.getInstance().getTableUnionList(tableModel.getTableTalvatiaId())));
        }

        // An order is attached only when the table has a third order number and state "02" or
        // "04". If the local order cannot be found, or it is paid while the table is "02", the
        // table is reset and its reset state is sent instead.
        if (!TextUtils.isEmpty(tableModel.getThirdOrderNo())
                && ("02".equals(tableModel.getTableState()) ||
                "04".equals(tableModel.getTableState()))) {
            //已点餐状态的桌台同步
            MealOrderInfoModel orderModel = mealOrderInfoModel;
            if (mealOrderInfoModel == null) {
                orderModel = ServerDBManager.getInstance().findFullMealOrderInfo(tableModel.getThirdOrderNo(), true);
            }
            if (orderModel == null) {
                Log.e(" 异常情况矫正，本地订单未找到，清台处理，订单号：" + tableModel.getThirdOrderNo());
                tableModel.reset();
                orderParams.setTableState(tableModel.getTableState());
            } else if (orderModel.isPayDone() && "02".equals(tableModel.getTableState())) {
                Log.e(" 异常情况矫正，本地订单已支付，桌台是02状态，清台处理，订单号：" + tableModel.getThirdOrderNo());
                tableModel.reset();
                orderParams.setTableState(tableModel.getTableState());
            } else {
                CartHelps.mealOrderInfoToParams(orderModel, orderParams);
                // Buffet start falls back to the order's open-table time, then to the table's open
                // time. Buffet end is filled from eatEndTime only when one is set.
                if (TextUtils.isEmpty(orderParams.getBuffetStartTimeLimit())) {
                    String openTableTmStr = orderModel.getOpenTableTmStr();
                    orderParams.setBuffetStartTimeLimit(TextUtils.isEmpty(openTableTmStr) ?
                            tableModel.getOpenTm() : openTableTmStr);
                }
                if (TextUtils.isEmpty(orderParams.getBuffetEndTimeLimit()) && tableModel.getEatEndTime() > 0) {
                    orderParams.setBuffetEndTimeLimit(DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date(tableModel.getEatEndTime())));
                }
            }
            // When this branch runs, mealOrderInfoModel becomes the order actually used, which is
            // null after a reset. The detail map and post-processing below depend on it.
            mealOrderInfoModel = orderModel;
        }
        //没有订单，有可能是 开台或者 预点餐状态的桌台
        if (TextUtils.isEmpty(orderParams.getTableState())) {
            // A table left with no state after the steps above is sent as "00".
            orderParams.setTableState("00");
        }
        TableReserveModel tableReserveModel = null;
        // For states "01" and "02" the table's reservation number is sent. The reservation is
        // cleared locally only after the request succeeds.
        if ("01".equals(orderParams.getTableState()) ||
                "02".equals(orderParams.getTableState())) {
            //找到预点餐的桌位，告知后台需要同步到哪个预点餐订单
            tableReserveModel = ServerDBManager.getInstance().findTableReserve(orderParams.getTableTalvatiaId());
            if (tableReserveModel != null) {
                orderParams.setReserveNo(tableReserveModel.getReserveNo());
            }
        }
        if (tableModel.isOpenStatus() || tableModel.isOrderStatus()) {

            // Commission rows are looked up by third order number, or by seating number when the
            // table has no order number.
            List<OrderCommissionModel> localCommssionList = ServerDBManager.getInstance().findOrderCommissionList(
                    TextUtils.isEmpty(tableModel.getThirdOrderNo()) ? tableModel.getSeatingNo() : tableModel.getThirdOrderNo());
            if (localCommssionList != null && !localCommssionList.isEmpty()) {
                orderParams.setCommissionCalcList(CopyBeanUtils.copyCommionCalcListWithList(localCommssionList));
            }

        }

        HashMap<String, MealOrderProductModel> detailNoWithGooodsMap = null;

        boolean isTableUseTimeCharge = false;// 桌台使用超时计费了,递增小于等于0，设置用餐结束时间截止
        if (mealOrderInfoModel != null) {
            // Maps each local detail by third detail number so bill items can be copied onto
            // matching server details after the response. Any table-level detail marks the table
            // as time-charged.
            detailNoWithGooodsMap = new HashMap<>(mealOrderInfoModel.getDetailList().size());
            for (MealOrderProductModel detailModel : mealOrderInfoModel.getDetailList()) {
                detailNoWithGooodsMap.put(detailModel.getThirdDetailNo(), detailModel);
                if (!isTableUseTimeCharge && detailModel.isTableLevel()) {
                    isTableUseTimeCharge = true;
                }
            }

            // With no end time set, the end is the open time plus SettingConst.diningTime minutes;
            // for example, 90 minutes adds 5,400,000 ms. A parse failure leaves the end time
            // unset. The computed end time is sent with the table and stored locally.
            if (tableModel.getEatEndTime() <= 0 && isTableUseTimeCharge) {
                try {
                    tableModel.setEatEndTime(DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(tableModel.getOpenTm()).getTime() +
                            SettingConst.diningTime * 60 * 1000L);
                    if (TextUtils.isEmpty(orderParams.getBuffetEndTimeLimit())) {
                        orderParams.setBuffetEndTimeLimit(DateFormatCacher.getYYYY_MM_dd_HHmmss().format(new Date(tableModel.getEatEndTime())));
                    }
                    ServerDBManager.getInstance().saveOrUpdateTableInfo(tableModel);
                } catch (Exception e) {

                }
            }
        }
        if (detailNoWithGooodsMap == null) {
            detailNoWithGooodsMap = new HashMap<>(0);
        }

        HttpStatus<MealOrderInfoModel> httpStatus = DataManager.getInstance().heavyOfflineSyncData(orderParams);
        // Everything below runs only on success; a failed request leaves tasks, reservation and
        // needSync as they were.
        if (httpStatus.success) {
            if (!pendingTaskIds.isEmpty()) {
                TableTaskManager.getInstance().clearReported(pendingTaskIds);
            }
            if (tableReserveModel != null) {
                //需要删除这个预点餐的桌位
                ServerDBManager.getInstance().clearTableReserve(tableReserveModel);
            }
            final MealOrderInfoModel newServerOrder = httpStatus.obj;
            // The table is re-read after the request so changes made while it was in flight can be
            // detected.
            MealTableInfoModel freshTableInfoModel = ServerDBManager.getInstance().findMealTableInfo(tableModel.getTableTalvatiaId());
            if (orderCreateReqData != null) {
                //app的订单实体上设置界面操作的字段数据
                if (freshTableInfoModel != null) {
                    freshTableInfoModel.setIsOrderLocked(orderCreateReqData.getIsOrderLocked());
                    freshTableInfoModel.setIsPrintSettleList(orderCreateReqData.getIsPrintSettleList());
                }
                if (newServerOrder != null) {
                    newServerOrder.setIsOrderLocked(orderCreateReqData.getIsOrderLocked());//是否订单锁定
                    newServerOrder.setIsPrintSettleList(orderCreateReqData.getIsPrintSettleList());//打印餐前单
                }
            }
            // needSync is cleared only when offlineUpdateTm has not changed since the params were
            // built. A table edited during the request keeps needSync and is sent again by a later
            // pass.
            if (freshTableInfoModel != null && freshTableInfoModel.getOfflineUpdateTm() == tableModel.getOfflineUpdateTm()) {
                //判断同步期间有没有其他操作
                freshTableInfoModel.setNeedSync(false);//桌台是否需要同步到主机
                ServerDBManager.getInstance().saveOrUpdateTableInfo(freshTableInfoModel);
            }
            if (newServerOrder != null) {
                // When the server order has a third order number, the local offline version value
                // and third order number are copied onto it before syncServerOrder writes it
                // locally.
                if (mealOrderInfoModel != null && !TextUtils.isEmpty(newServerOrder.getThirdOrderNo())) {
                    newServerOrder.setOfflineVersion(mealOrderInfoModel.getOfflineVersion());
                    newServerOrder.setThirdOrderNo(mealOrderInfoModel.getThirdOrderNo());
                }

                for (MealOrderProductModel model : newServerOrder.getDetailList()) {
                    //绑定账单的值
                    MealOrderProductModel oldProductModel = detailNoWithGooodsMap.get(model.getThirdDetailNo());
                    if (oldProductModel == null) {
                        continue;
                    }
                    model.setBillItemList(oldProductModel.getBillItemList());
                }
                //同步到本地
                OrderUtils.syncServerOrder(mealOrderInfoModel, true, newServerOrder, freshTableInfoModel);
                //同步到本地
                MealOrderInfoModel newMealOrder = ServerDBManager.getInstance().findMealOrderInfo(newServerOrder.getThirdOrderNo());
                OrderModel localOrderModel = OrderUtils.copyOrderModel(newMealOrder);
                if (localOrderModel != null) {
                    OrderModel localDBOrderModel = SqliteProductManager.getInstance().findOrder(newServerOrder.getThirdOrderNo());
                    // Tickets are printed here only when the caller did not ask for confirm-ticket
                    // printing and isCheckPrint reports a difference. The stored register copy
                    // used for that comparison is read before it is overwritten below.
                    if (orderCreateReqData == null || orderCreateReqData.isPrintConfirmTicket() != true) {
                        //判断是否有新的商品
                        if (OrderUtils.isCheckPrint(localDBOrderModel, localOrderModel)) {
                            Log.d("sync订单后，服务器订单商品数量变化了，执行后厨/客单打印 " + newServerOrder.getThirdOrderNo()
                                    + " local=" + localDBOrderModel
                                    + " rsp.detailSize=" + localOrderModel);
                            PrintManager.getInstance().printHeavyOrder(localOrderModel, false);
                        }
                    }
                    SqliteProductManager.getInstance().saveOrUpdateOrder(localOrderModel);
                    //通知订单，更新购物车
                    OrderManager.getInstance().notifyOrder(localOrderModel);
                    //需要处理 桌台商品实际数量数据
                    DeskStateManager.getInstance().updateOrderModel(localOrderModel);
                }
                // The order message goes out whenever the server returned an order, even when the
                // register conversion gave null.
                OrderUtils.notifyOrderMessage(null, newServerOrder, null, false);
            }
        }
        // Returns the raw status of heavyOfflineSyncData, so callers see success even if local
        // post-processing found no fresh table or order.
        return httpStatus;
    }

    /**
     * 是否能进行离线主机同步操作
     */
    public boolean isCanSyncOnffline(String tag) {
        // Returns false silently on devices that are not the offline server; the other two
        // refusals are logged with the caller's tag.
        if (!OfflineUtils.isOfflineServer()) {// 当前不是离线主机
            return false;
        }
        if (!LoginCtrl.getInstance().isLogin()) {// 当前未登录
            Log.d(tag + " 终止，原因：当前未登录");
            return false;
        }
        if (!LoginCtrl.getInstance().getUserModel().isDeskBusi()) {// 非桌台模式，不需要同步桌台
            Log.d(tag + " 终止，原因：非桌台模式");
            return false;
        }
        return true;
    }

    //接收这个任务进行同步桌台数据
    public boolean heavyOrderToOfflineServer(OnSyncProductListener listener) {
        // Starts a fresh task on each call and returns true at once. The outcome arrives only
        // through the listener's onSyncProductEnd, on the main thread.
        HeavyOrderToOfflineAsyncTask asyncTask = new HeavyOrderToOfflineAsyncTask();
        asyncTask.setCallback(listener);
        asyncTask.execute();
        return true;
    }

    /**
     * 保存返回值
     */
    public String responseOrderInfoSync(String jsonStr) {
        // Delegates without removing old data.
        return responseOrderInfoSync(jsonStr, false);
    }

    /**
     * 进行离线主机订单同步
     *
     * @param removeOldData 是否删除旧数据
     */
    public String responseOrderInfoSync(String jsonStr, boolean removeOldData) {
        // The input is returned unchanged on devices that are not the server, on parse errors, and
        // for orders that are not heavy. The nested call's local sync still runs for non-heavy
        // orders, because it happens before the heavy check; only heavy orders get the
        // re-serialised JSON back.
        if (!OfflineUtils.isOfflineServer()) {
            return jsonStr;
        }
        MealOrderInfoModel mealOrderInfoModel;
        String json = "";
        try {
            mealOrderInfoModel = ObjectJsonMapper.parseJsonObject(jsonStr, MealOrderInfoModel.class);
            json = responseOrderInfoSync(mealOrderInfoModel, removeOldData);
            if (!mealOrderInfoModel.isHeavy()) {
                //不是重数据的订单，直接返回原来的订单data信息
                return jsonStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return jsonStr;
        }
        return json;
    }

    public String responseOrderInfoSync(MealOrderInfoModel mealOrderInfoModel, boolean removeOldData) {
        // Failures in the local update are logged and swallowed, and serialising runs either way;
        // an empty string is returned if it fails. With removeOldData the stored order is removed
        // before onlineOrderInfoSync runs.
        try {
            if (OfflineUtils.isOfflineServer() && mealOrderInfoModel != null) {
                XLog.d("离线主机监听到订单变化，更新本地数据库订单");
                if (removeOldData) {
                    //删除旧数据
                    ServerDBManager.getInstance().removeMealOrderInfo(mealOrderInfoModel.getThirdOrderNo());
                }
                OrderUtils.onlineOrderInfoSync(mealOrderInfoModel, null, true);
            }
        } catch (Exception e) {
            XLog.e("离线主机监听到订单变化 responseOrderInfoSync 处理异常", e);
        }

        String json = "";

        try {
            json = ObjectJsonMapper.toJson(mealOrderInfoModel);
        } catch (Exception e) {
            XLog.e("离线主机监听到订单变化 转化json 处理异常", e);
        }

        return json;
    }

    /**
     * 清除所有桌台订单
     */
    public void resetTableOrderList() {
        // Delegates to ServerDBManager; no sync is triggered here.
        ServerDBManager.getInstance().resetTableOrderList();
    }

    /**
     * Full pull-down refresh. On the offline server it first reloads desk states and orders into
     * the offline DB, with progress from 0 to below 70. Then, on any device, it fetches desk
     * states and register orders, with progress from 70 up. The first failure ends the task, and
     * its status is passed to onSyncProductEnd.
     */
    private static class HeavyOrderToOfflineAsyncTask extends AsyncTask<Object, String, HttpStatus> {

        private OnSyncProductListener callback;

        /**
         * Set by workClientSync when it stops on a failure. Each task instance starts with null,
         * and offlineClientSync returns this status instead of success.
         */
        private HttpStatus clientSyncFailStatus;

        public void setCallback(OnSyncProductListener callback) {
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (this.callback != null) {
                this.callback.onSyncProductStart();
            }
        }

        @Override
        protected HttpStatus doInBackground(Object[] params) {
            HttpStatus httpStatus;
            // A failed server phase returns at once, so the client phase runs only after it
            // succeeds or on a device that is not the server.
            if (OfflineUtils.isOfflineServer()) {//服务器端程序
                httpStatus = offlineServerSync();
                if (!httpStatus.success) {
                    return httpStatus;
                }
            }
            httpStatus = offlineClientSync();
            return httpStatus;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            if (this.callback != null) {
                // values[0] is the percent as a string and values[1] the message; every
                // publishProgress call in this task passes both.
                this.callback.onSyncProductProgress(Integer.parseInt(values[0]), null, values[1]);
            }
        }

        @Override
        protected void onPostExecute(HttpStatus httpStatus) {
            super.onPostExecute(httpStatus);
            if (this.callback != null) {
                this.callback.onSyncProductEnd(httpStatus.success, httpStatus.msg);
            }
        }

        /**
         * 收银机作为离线服务器 同步工作 支持进度回调
         */
        private HttpStatus offlineServerSync() {
            // The desk list comes from saasDeskState(false, null); a failure ends the task before
            // any desk is touched.
            publishProgress("0", I18nUtils.getString(R.string.zheng_zai_geng_xin_zhuo_tai_zhuang_tai));
            // 第一步，同步桌台状态
            HttpStatus<List<DeskInfoModel>> deskStateListStatus = DataManager.getInstance().saasDeskState(false, null);
            if (!deskStateListStatus.success) {
                return deskStateListStatus;
            }
            // 第二步，同步每个桌台当前的订单信息
            publishProgress("1", I18nUtils.getString(R.string.zheng_zai_geng_xin_zhuo_tai_ding_dan_xin_xi));
            List<DeskInfoModel> deskInfoModels = deskStateListStatus.obj;
            long startTm = System.currentTimeMillis();
            long sucSyncCount = 0;
            long sucOrderSyncCount = 0;
            long oders = 0;
            HttpStatus resultStatus = new HttpStatus();
            resultStatus.success = true;
            resultStatus.msg = I18nUtils.getString(R.string.tong_bu_zhuo_tai_shu_ju_cheng_gong_i);
            long size = deskInfoModels != null ? deskInfoModels.size() : 0;
            if (size > 0) {
                // Progress for desk i is i * 70 / size, so with 10 desks the last one reports 63
                // and this phase never reaches 70.
                for (int i = 0, len = (int) size; i < len; i++) {
                    MealOrderInfoModel mealOrderInfoModel = null;
                    boolean needSync = true;
                    DeskInfoModel deskInfoModel = deskInfoModels.get(i);
                    // For a desk with an order, the local order is kept when its recUpdTm equals
                    // the desk's, counting as success with no request; otherwise the order is
                    // fetched. A 300006 answer leaves mealOrderInfoModel null, and
                    // onlineOrderInfoSync still runs for the desk. Any other failure stops the
                    // loop and fails the task.
                    if (deskInfoModel.isOrderStatus()) {
                        oders++;
                        MealOrderInfoModel orderInfo = ServerDBManager.getInstance().findFullMealOrderInfo(deskInfoModel.getOrderNo());
                        if (orderInfo != null && !TextUtils.isEmpty(deskInfoModel.getRecUpdTm()) && deskInfoModel.getRecUpdTm().equals(orderInfo.getRecUpdTm())) {
                            sucOrderSyncCount++;
                            sucSyncCount++;
                            OrderManager.getInstance().insertOrderNo(orderInfo.getThirdOrderNo());
                            needSync = false;//时间一样，不需要再同步
                        } else {
                            // 同步订单信息到本地数据表
                            HttpStatus<MealOrderInfoModel> httpStatus = DataManager.getInstance().getOrderInfo(deskInfoModel.getOrderNo());
                            if (httpStatus.success) {
                                mealOrderInfoModel = httpStatus.obj;
                                sucOrderSyncCount++;
                                sucSyncCount++;
                            } else if (!"300006".equals(httpStatus.code)) {
                                resultStatus.success = false;
                                resultStatus.msg = httpStatus.msg;
                                // 只要有一个请求失败了，就不需要继续同步了
                                break;
                            }
                        }
                    } else {
                        // Desks without an order count as synced and still pass through
                        // onlineOrderInfoSync with a null order.
                        sucSyncCount++;
                    }
                    if (needSync) {
                        OrderUtils.onlineOrderInfoSync(mealOrderInfoModel, deskInfoModel, false);
                    }

                    // 更新同步进度
                    publishProgress("" + (int) (i * 70.0 / (size * 1.0)), "【" + (i + 1) + "/"
                            + size + I18nUtils.getString(R.string.n_zheng_zai_geng_xin_zhuo_tai_m)
                            + deskInfoModel.getTableNm() + "】");
                }
            }
            // The failed count is size minus successes, so desks not reached after a break are
            // counted as failed.
            Log.d("离线服务器 同步服务器桌台和订单一共：" + size + "个桌台；成功同步："
                    + sucSyncCount + "个桌台【一共" + oders + "个订单，成功同步订单：" + sucOrderSyncCount
                    + "个】；失败：" + (size - sucSyncCount) + "个桌台；共耗时："
                    + (System.currentTimeMillis() - startTm));
            return resultStatus;
        }

        /**
         * 收银机作为离线客户端 同步工作
         */
        private HttpStatus offlineClientSync() {
            // 71 is published first; per-desk progress in workClientSync then restarts at 70.
            publishProgress("71", I18nUtils.getString(R.string.huo_qu_zui_xin_zhuo_tai_xin_xi));
            // 同步桌台状态\订单信息
            workClientSync();
            // workClientSync stops early when the desk list or an order fetch fails; that failed
            // status is reported, otherwise success.
            if (clientSyncFailStatus != null) {
                return clientSyncFailStatus;
            }
            HttpStatus httpStatus = new HttpStatus();
            httpStatus.success = true;
            httpStatus.msg = I18nUtils.getString(R.string.tong_bu_zhuo_tai_shu_ju_cheng_gong_i);
            return httpStatus;
        }

        /**
         * 收银机 同步工作
         */
        private void workClientSync() {
            // Uses saasDeskState(true, null), then fetches the register order by third order
            // number for each desk with an order and hands it to DeskStateManager. The first
            // failure is stored and stops the loop, and desks already updated stay updated.
            // Progress is 70 + i * 30 / len, so 10 desks report 70, 73 and on up to 97.
            HttpStatus<List<DeskInfoModel>> deskStateListStatus = DataManager.getInstance().saasDeskState(true, null);
            if (!deskStateListStatus.success) {
                clientSyncFailStatus = deskStateListStatus;
                return;
            }
            // 同步每个桌台当前的订单信息
            for (int i = 0, len = deskStateListStatus.obj.size(); i < len; i++) {
                DeskInfoModel deskInfoModel = deskStateListStatus.obj.get(i);

                // 更新同步进度
                publishProgress("" + ((int) (i * 30.0 / (len * 1.0)) + 70), "【" + (i + 1) + "/" + len + I18nUtils.getString(R.string.n_huo_qu_zhuo_tai_m) + deskInfoModel.getTableNm() + I18nUtils.getString(R.string.xin_xi_n));
                if (deskInfoModel.isOrderStatus()) {
                    // 同步订单信息到本地数据表
                    HttpStatus<OrderModel> orderModelHttpStatus = DataManager.getInstance().getOfflineOrderInfo(deskInfoModel.getThirdOrderNo());
                    if (!orderModelHttpStatus.success) {
                        clientSyncFailStatus = orderModelHttpStatus;
                        return;
                    }
                    DeskStateManager.getInstance().updateOrderModel(orderModelHttpStatus.obj);
                }
            }
        }


    }

    public ArrayMap<String, Long> getKdsDeviceConTmMap() {
        // Reads the connection-time map held by the KDS delegate built in the constructor.
        return kdsDelegate.getKdsDeviceConTmMap();
    }

    //通知结果的Handler
    private void notifyOfflineSyncStart() {//开始同步
        if (onOfflineSyncListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        onOfflineSyncListener.onOfflineSyncStart();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void notifyOfflineSyncResult(final boolean suc, final String errMsg) {//同步结果
        // Listener calls are posted to the main looper, so the sync thread does not wait on the
        // listener, and any exception the listener throws is only printed. With no listener set,
        // results are dropped.
        if (onOfflineSyncListener != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        onOfflineSyncListener.onOfflineSyncEnd(suc, errMsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public interface OnOfflineSyncListener {
        void onOfflineSyncStart();

        void onOfflineSyncEnd(boolean suc, String errMsg);
    }

    public void setOnOfflineSyncListener(OnOfflineSyncListener onOfflineSyncListener) {
        // A single listener is kept: setting another replaces it, and setting null stops result
        // delivery.
        this.onOfflineSyncListener = onOfflineSyncListener;
    }

    public void setKdsListener(OnKDSDeviceConnectListener listener) {
        this.listener = listener;
    }
}
