/*
 * Uploads locally stored per-dish kitchen timing records that are still pending, one batch at a
 * time, from a dedicated worker thread. Each run of doSync reads the pending rows and fills in
 * order numbers that are missing. It sets the sync status of rows that can never be sent to 0,
 * converts the rest to report parameters and starts the network call on the main thread. The
 * upload callbacks mark the sent rows as synced and reschedule. After a success the next run
 * starts at once, so a backlog drains batch by batch; after a failure the next run waits the
 * normal interval. Every scheduling path first removes the queued sync message, so at most one run
 * is ever waiting. isSyncing makes a run that fires while an upload is still in flight only
 * reschedule.
 */
package com.talvatia.pay.saas.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.kds.KDSFinshDishModel;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.params.DishEfficiencyReportParams;
import com.talvatia.pay.server.model.MealOrderInfoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 划菜效率统计数据定时上报同步管理类（单例）。
 * 从本地读取 PENDING 数据，每30秒在子线程批量上报到服务器，
 * 上报成功后更新本地 syncStatus 为 SYNCED。
 * 上报通过 {@link DataManager#syncKDSData} 接口完成。
 */
public class DishEfficiencySyncManager {

    private static final String TAG = "DishEfficiencySyncMgr";

    /**
     * The only message code used; the callback ignores other codes, and removeMessages with this
     * code cancels whichever run is queued.
     */
    private static final int MSG_SYNC_DISH_EFFICIENCY = 1;

    /** 同步间隔（毫秒），默认30秒 */
    private static final long SYNC_INTERVAL = 30 * 1000;

    /** 每次同步最大条数，分批处理避免单次请求数据量过大 */
    private static final int BATCH_SIZE = 50;

    /**
     * Built eagerly when the class loads, so the worker thread starts the first time the class is
     * used, even before startSync.
     */
    private static DishEfficiencySyncManager instance = new DishEfficiencySyncManager();

    private Logger Log = XLog.tag(TAG).build();
    /**
     * Bound to the worker looper, so every doSync runs on that single thread and its database
     * reads stay off the main thread.
     */
    private Handler handler;
    /**
     * Used only to start the upload from the main thread; the callbacks then reschedule through
     * handler.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 是否正在同步中，防止并发 */
    private boolean isSyncing = false;

    /** 是否已停止定时同步，停止后上报回调不再调度下一次同步 */
    private volatile boolean syncStopped = false;

    public static DishEfficiencySyncManager getInstance() {
        return instance;
    }

    /**
     * Starts a looper thread at default priority and routes sync messages arriving on it to
     * doSync.
     */
    private DishEfficiencySyncManager() {
        HandlerThread handlerThread = new HandlerThread("DishEfficiencySyncMgr", Process.THREAD_PRIORITY_DEFAULT);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == MSG_SYNC_DISH_EFFICIENCY) {
                    doSync();
                }
                // Returning false lets Handler fall through to its own handleMessage, which does
                // nothing for a plain Handler.
                return false;
            }
        });
    }

    /**
     * 启动定时同步
     */
    public void startSync() {
        // Cleared first so that upload callbacks arriving after a restart resume rescheduling.
        syncStopped = false;
        // Replacing any queued run means the first sync comes a full 30000 ms after the latest
        // startSync call.
        handler.removeMessages(MSG_SYNC_DISH_EFFICIENCY);
        handler.sendEmptyMessageDelayed(MSG_SYNC_DISH_EFFICIENCY, SYNC_INTERVAL);
        Log.d("startSync 启动划菜效率定时同步，间隔：" + SYNC_INTERVAL + "ms");
    }

    /**
     * 停止同步
     */
    public void stopSync() {
        // Only queued messages are removed; a run that is already uploading still finishes, and
        // its callbacks read this flag so they do not re-arm the timer.
        syncStopped = true;
        handler.removeMessages(MSG_SYNC_DISH_EFFICIENCY);
        Log.d("stopSync 停止划菜效率定时同步");
    }

    /**
     * 通知数据已变更，重置定时器并延迟执行同步，避免频繁操作导致多次触发
     */
    public void notifyDataChanged() {
        // Skipped when logged out, so data changes before login do not start a sync.
        if(!LoginCtrl.getInstance().isLogin()){
            return;
        }
        // 移除之前的延迟任务，重新计时
        handler.removeMessages(MSG_SYNC_DISH_EFFICIENCY);
        // Debounce: each change pushes the run to 3000 ms after the latest call, so ten changes
        // within one second give a single sync. It also replaces a longer pending interval, which
        // brings the next sync forward.
        handler.sendEmptyMessageDelayed(MSG_SYNC_DISH_EFFICIENCY, 3 * 1000);
    }

    /**
     * 执行同步：从本地读取 PENDING 数据 → 解析 orderNo → 转换上报实体 → 调用接口上报 → 成功后更新 SYNCED
     */
    private void doSync() {
        // Reached when a message fires before the callbacks of the previous upload have run; the
        // run is pushed back a full interval instead of waiting.
        if (isSyncing) {
            Log.d("doSync 正在同步中，跳过");
            scheduleNext();
            return;
        }
        if (!LoginCtrl.getInstance().isLogin()) {
            Log.d("doSync 未登录，跳过");
            scheduleNext();
            return;
        }
        // Accounts without the report feature are checked again every 60000 ms, so enabling it
        // later is picked up without a restart.
        if(!LoginCtrl.getInstance().getUserModel().canUseKDSReport()){
            Log.d("doSync 未开通划菜效率统计，跳过");
            scheduleNext(60*1000);
            return;
        }
        // Every early return below resets this flag. On the upload path only onSuccess or onFail
        // reset it.
        isSyncing = true;
        try {
            // All PENDING records are read; resolveOrderNoList keeps at most BATCH_SIZE of them, so
            // records whose order is not found yet cannot fill every batch and hold back later ones.
            List<KDSFinshDishModel> pendingList = SqliteProductManager.getInstance()
                    .queryPendingSyncDishModels(Integer.MAX_VALUE);

            if (pendingList == null || pendingList.isEmpty()) {
                Log.d("doSync 无待同步记录");
                isSyncing = false;
                scheduleNext();
                return;
            }
            Log.d("doSync 待同步记录数：" + pendingList.size());

            // 解析 orderNo：当记录中 orderNo 为0或非法值时，根据 thirdOrderNo 查询真实 orderNo
            // 没有 thirdOrderNo 的记录放入 unreportableList，由下面清除 syncStatus
            List<KDSFinshDishModel> unreportableList = new ArrayList<>();
            // pendingList is replaced by at most BATCH_SIZE rows with usable order numbers. Rows
            // whose order is not found yet are neither returned nor cleared, so they stay pending.
            pendingList = resolveOrderNoList(pendingList, unreportableList);

            // 清除无法上报的记录（无 thirdOrderNo）的 syncStatus
            if (!unreportableList.isEmpty()) {
                Log.d("doSync 清除无法上报的记录数：" + unreportableList.size());
                clearUnreportableModels(unreportableList);
            }
            if (pendingList.isEmpty()) {
                Log.d("doSync 无有效待上报记录");
                isSyncing = false;
                scheduleNext();
                return;
            }

            // 转换为网络请求参数实体，同时收集有效的记录用于上报成功后更新状态
            List<KDSFinshDishModel> syncedModels = new ArrayList<>(pendingList.size());
            List<KDSFinshDishModel> invalidList = new ArrayList<>();
            List<DishEfficiencyReportParams> paramsList = convertToParams(pendingList, syncedModels, invalidList);
            // 清除报表字段异常的记录的 syncStatus，避免下次重复扫描
            if (!invalidList.isEmpty()) {
                Log.d("doSync 清除报表字段异常的记录数：" + invalidList.size());
                clearUnreportableModels(invalidList);
            }
            if (paramsList.isEmpty()) {
                Log.d("doSync 转换后无有效待上报记录");
                isSyncing = false;
                scheduleNext();
                return;
            }

            // 调用接口上报，切换到主线程执行
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    DataManager.getInstance().syncKDSData(paramsList, new DataManager.OnSyncKDSDataCallback() {
                        @Override
                        public void onSuccess() {
                            Log.d("doSync 上报成功，更新syncStatus 条数：" + syncedModels.size());
                            // Only rows sent in this batch are marked. Rows past BATCH_SIZE, or
                            // still waiting for an order number, are picked up by later runs.
                            SqliteProductManager.getInstance().updateDishModelsSynced(syncedModels);
                            isSyncing = false;
                            // 立即继续同步下一批
                            if (!syncStopped) {
                                // A zero delay drains a backlog. With 120 pending valid rows that
                                // have known order numbers, three runs send 50, 50 and 20. The
                                // fourth finds none and falls back to the 30000 ms interval.
                                scheduleNext(0);
                            }
                        }

                        @Override
                        public void onFail(String msg) {
                            Log.e("doSync 上报失败：" + msg);
                            // 失败时保持 PENDING 状态不变，下次同步自动重试
                            isSyncing = false;
                            // 等待下一个周期再试
                            if (!syncStopped) {
                                // The sent rows keep their pending status, so the same rows are
                                // read and sent again on the next run.
                                scheduleNext();
                            }
                        }
                    });
                }
            });

        } catch (Exception e) {
            // Covers exceptions raised on the worker thread before the upload is posted; upload
            // failures arrive only through onFail.
            Log.e("doSync 异常：" + e.getMessage());
            isSyncing = false;
            scheduleNext();
        }

    }

    /**
     * 调度下一次同步
     */
    private void scheduleNext() {
        scheduleNext(SYNC_INTERVAL);
    }

    /**
     * @param delayMillis 自定义延迟时间（毫秒），用于有更多数据时快速续传
     */
    private void scheduleNext(long delayMillis) {
        // Removing first keeps at most one run queued, and the latest call always wins, even when
        // its delay is longer than the one it replaces.
        handler.removeMessages(MSG_SYNC_DISH_EFFICIENCY);
        handler.sendEmptyMessageDelayed(MSG_SYNC_DISH_EFFICIENCY, delayMillis);
    }

    /**
     * 解析 orderNo：当记录中 orderNo 为0或非法值时，根据 thirdOrderNo 从本地数据库反查真实 orderNo。
     * 查询流程：本地订单表 → 离线数据库订单表
     * 只有没有 thirdOrderNo 的记录才放入 unreportableList 由调用方清除，查不到订单的记录保持 PENDING 下次重试
     *
     * @param pendingList       待处理的记录列表
     * @param unreportableList  输出参数——存入无法上报的记录，由调用方清除
     * @return 解析后可上报的记录列表（orderNo>100 的原值保留，有 thirdOrderNo 成功解析的真实值，不包含不可上报的记录），最多 BATCH_SIZE 条
     */
    private List<KDSFinshDishModel> resolveOrderNoList(List<KDSFinshDishModel> pendingList,
                                                       List<KDSFinshDishModel> unreportableList) {
        List<KDSFinshDishModel> resolvedList = new ArrayList<>(pendingList.size());

        for (KDSFinshDishModel model : pendingList) {
            // The cap is checked before each row, so rows past the 50th accepted one are left
            // untouched, neither resolved nor cleared.
            if (resolvedList.size() >= BATCH_SIZE) {
                break;
            }
            // orderNo 正常（>100），直接使用
            if (model.getOrderNo() > 100) {
                resolvedList.add(model);
                continue;
            }
            // orderNo 非法，尝试根据 thirdOrderNo 反查
            String thirdOrderNo = model.getThirdOrderNo();
            if (!TextUtils.isEmpty(thirdOrderNo)) {
                // 1. 优先从本地订单表查询
                long realOrderNo = SqliteProductManager.getInstance().findOrderNoByThirdOrderNo(thirdOrderNo);
                // 2. 本地表没查到，再从离线数据库查询
                if (realOrderNo == 0) {
                    try {
                        MealOrderInfoModel orderInfo = ServerDBManager.getInstance().findMealOrderInfo(thirdOrderNo);
                        if (orderInfo != null) {
                            realOrderNo = orderInfo.getOrderNo();
                        }
                    } catch (Exception e) {
                        // A lookup failure leaves realOrderNo at 0, so the row stays pending
                        // instead of ending the whole run.
                        Log.e("resolveOrderNo 查询离线订单异常：" + e.getMessage());
                    }
                }
                // A number found by the lookup must also exceed 100. A smaller one leaves the row
                // pending, the same as a miss.
                if (realOrderNo > 100) {
                    model.setOrderNo(realOrderNo);
                    // 回写 orderNo 到本地，避免每次上报都重复查询
                    SqliteProductManager.getInstance().saveOrUpdateKDSFinshDishModel(model);
                    Log.d("resolveOrderNo 解析成功 thirdOrderNo=" + thirdOrderNo + " → orderNo=" + realOrderNo);
                    resolvedList.add(model);
                    continue;
                }
            }
            // 没有 thirdOrderNo，无法查询，标记为不可上报
            if (TextUtils.isEmpty(thirdOrderNo)) {
                // Only rows with an empty thirdOrderNo are handed back for clearing.
                Log.d("resolveOrderNo thirdOrderNo为空，清除syncStatus orderNo=" + model.getOrderNo());
                unreportableList.add(model);
            } else {
                // 有 thirdOrderNo 但订单暂未找到，保持 PENDING 下次重试
                Log.d("resolveOrderNo 订单未找到，保持PENDING下次重试 thirdOrderNo=" + thirdOrderNo);
            }
        }
        return resolvedList;
    }

    /**
     * 清除批量记录的 syncStatus，避免重复上报
     */
    private void clearUnreportableModels(List<KDSFinshDishModel> models) {
        // Writes sync status 0 for every row in the list; both callers in doSync route their
        // rejected rows through here.
        SqliteProductManager.getInstance().updateDishModelsSyncStatus(models, 0);
    }

    /**
     * 将本地 KDSFinshDishModel 列表批量转换为上报接口参数实体
     * <p>每条记录根据各环节开始/结束时间有无值动态拼接 businessType：</p>
     * <ul>
     *   <li>有 peiStartTime 且 peiEndTime → "01" 配菜</li>
     *   <li>有 makeStartTime 且 makeEndTime → "02" 制作</li>
     *   <li>有 transferStartTime 且 transferEndTime → "03" 传菜</li>
     *   <li>多个有效环节用 "," 分隔，如 "01,02,03"</li>
     * </ul>
     *
     * @param pendingList    待转换的记录列表
     * @param validList      [输出参数] 有效的记录列表，供上报成功后更新 syncStatus
     * @param invalidList    [输出参数] 报表字段异常的记录列表
     * @return 上报参数列表
     */
    private List<DishEfficiencyReportParams> convertToParams(List<KDSFinshDishModel> pendingList,
                                                             List<KDSFinshDishModel> validList,
                                                             List<KDSFinshDishModel> invalidList) {
        // Each accepted row adds one entry to paramsList and one to validList, so the two lists
        // stay index-aligned; rejected rows add to invalidList only.
        List<DishEfficiencyReportParams> paramsList = new ArrayList<>(pendingList.size());
        // 异常的打包日志
        StringBuffer sb = new StringBuffer();
        for (KDSFinshDishModel model : pendingList) {
            DishEfficiencyReportParams params = new DishEfficiencyReportParams();
            // 基础标识字段
            params.orderNo = model.getOrderNo();
            params.goodsId = model.getGoodsId();
            params.goodsName = model.getGoodsName();
            params.goodsNumber = model.getGoodsNumber();
            params.detailNo = model.getDetailNo();
            // A null thirdDetailNo is sent as an empty string.
            if(model.getThirdDetailNo()!=null) {
                params.thirdDetailNo = model.getThirdDetailNo();
            }
            else{
                params.thirdDetailNo = "";
            }
            // 操作日志
            params.operatorLog = model.operateLog;

            params.startTime = model.startTime;

            // 菜品附加属性
            params.goodsAddonName = model.goodsAddonName != null ? model.goodsAddonName : "";
            params.goodsAttributeName = model.goodsAttributeName != null ? model.goodsAttributeName : "";
            params.goodsUnit = model.goodsUnit;
            params.goodsUnitName = model.goodsUnitName;
            params.specialGoodsType = "00";

            // 查询商品分类信息（typeId → typeIdArr, typeName → typeNameArr）
            if (params.goodsId > 0) {
                ProductModel productModel = SqliteProductManager.getInstance().findProductModelForKDS(params.goodsId);
                if (productModel != null) {
                    // typeIdArr：商品所属分类ID
                    params.typeIdArr = productModel.getTypeId();
                    // typeNameArr：分类名称（通过 typeId 查询，逗号分隔）
                    long[] typeIdArray = productModel.getTypeIdArray();
                    if (typeIdArray != null) {
                        StringBuilder typeNameSb = new StringBuilder();
                        // Names are joined in array order, and ids with no category row are
                        // skipped without an empty slot. For example, ids 3, 9 and 4 with 9
                        // missing give "name3,name4".
                        for (long tid : typeIdArray) {
                            ProductTypeModel typeModel = SqliteProductManager.getInstance().findProductType(tid);
                            if (typeModel != null) {
                                if (!TextUtils.isEmpty(typeNameSb.toString())) {
                                    typeNameSb.append(",");
                                }
                                typeNameSb.append(typeModel.getTypeName());
                            }
                        }
                        params.typeNameArr = typeNameSb.toString();
                    }
                }
            }

            // 各环节开始、结束时间都有值才计入 businessType，只有其中一个有值的记录视为异常
            StringBuilder businessTypeSb = new StringBuilder();
            // A stage counts only when both of its times are set. If exactly one is set, the whole
            // row is rejected at once and later stages are not checked. If both are empty, the
            // stage is just absent.
            if(!TextUtils.isEmpty(model.peiStartTime)&&!TextUtils.isEmpty(model.peiEndTime)){
                businessTypeSb.append("01");
            }else if(!TextUtils.isEmpty(model.peiStartTime)||!TextUtils.isEmpty(model.peiEndTime)){
                sb.append("配菜时间异常").append(model.getPrintKey());
                invalidList.add(model);
                continue;
            }
            if(!TextUtils.isEmpty(model.makeStartTime)&&!TextUtils.isEmpty(model.makeEndTime)){
                // The comma is added only after an earlier stage. No prep stage plus complete make
                // and transfer stages gives "02,03".
                if(businessTypeSb.length()>0){
                    businessTypeSb.append(",");
                }
                businessTypeSb.append("02");
            }else if(!TextUtils.isEmpty(model.makeStartTime)||!TextUtils.isEmpty(model.makeEndTime)){
                sb.append("制作时间异常").append(model.getPrintKey());
                invalidList.add(model);
                continue;
            }
            if(!TextUtils.isEmpty(model.transferStartTime)&&!TextUtils.isEmpty(model.transferEndTime)){
                if(businessTypeSb.length()>0){
                    businessTypeSb.append(",");
                }
                businessTypeSb.append("03");
            }else if(!TextUtils.isEmpty(model.transferStartTime)||!TextUtils.isEmpty(model.transferEndTime)){
                sb.append("传菜时间异常").append(model.getPrintKey());
                invalidList.add(model);
                continue;
            }
            // 无业务环节则不上报
            if (TextUtils.isEmpty(model.startTime) ||  businessTypeSb.length()==0) {
                sb.append("报表字段缺失").append(model.getPrintKey())
                        .append(" startTime=").append(model.startTime)
                        .append(" businessType=").append(businessTypeSb);
                invalidList.add(model);
                continue;
            }
            params.businessType = businessTypeSb.toString();
            // 结束时间：取最后一个有效环节的结束时间
            params.endTime = !TextUtils.isEmpty(model.transferEndTime) ? model.transferEndTime :
                    !TextUtils.isEmpty(model.makeEndTime) ? model.makeEndTime : model.peiEndTime;

            // 配菜环节
            params.prepareStartTime = model.peiStartTime;
            params.prepareEndTime = model.peiEndTime;
            params.prepareSpecifiedDurationSeconds = model.peiSpecifiedDurationSeconds;
            params.prepareActualDurationSeconds = model.peiActualDurationSeconds;
            params.prepareOperator = model.peiOperator;

            // 制作环节
            params.makeStartTime = model.makeStartTime;
            params.makeEndTime = model.makeEndTime;
            params.makeSpecifiedDurationSeconds = model.makeSpecifiedDurationSeconds;
            params.makeActualDurationSeconds = model.makeActualDurationSeconds;
            params.makeOperator = model.makeOperator;

            // 传菜环节
            params.transferStartTime = model.transferStartTime;
            params.transferEndTime = model.transferEndTime;
            params.transferSpecifiedDurationSeconds = model.transferSpecifiedDurationSeconds;
            params.transferActualDurationSeconds = model.transferActualDurationSeconds;
            params.transferOperator = model.transferOperator;

            paramsList.add(params);
            // 同步收集有效的原始记录，后续上报成功后用于更新 syncStatus
            validList.add(model);
        }
        // Flushes the notes on rejected rows under one log heading.
        DeviceLogUtils.packageLogEnd(sb, "DishEfficiencySyncManager 后厨出品时长统计");
        return paramsList;
    }
}
