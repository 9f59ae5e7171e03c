/*
 * Keeps an in-memory picture of every dining desk so that ordering and payment show up on the desk
 * screens at once, without waiting for the server. Desk lists and single desk updates go through
 * updateStateModel into deskListMap and the per-desk state in deskStateMap. Orders go through
 * updateOrderModel and copyOrderState, which work out paid and unpaid amounts and copy them to
 * joined desks grouped in unionDeskListMap. A main-looper handler runs a self-rescheduling full
 * refresh every 60 seconds and a 500 ms debounced statistics refresh, and changes are announced
 * through EventBusHelp messages.
 */
package com.talvatia.pay.saas.manager;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.dialog.CommomDialog;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.ModelMessage;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.model.DeskStateModel;
import com.talvatia.pay.saas.model.DeskStatisData;
import com.talvatia.pay.saas.model.MinCostConfig;
import com.talvatia.pay.saas.model.NotifyDeskModel;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ProductUtils;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.translate.I18nUtils;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 桌台点餐付款后的临时状态管理器
 * 用来实现，点餐后立即更新桌台信息
 */
public class DeskStateManager implements Handler.Callback {

    private static final String TAG = "DeskStateManager";

    /**
     * Codes for the main-looper handler: handleMessage runs refreshAllDesk(false) for
     * MSG_UPDATE_ALL_DESK and workStatisData for MSG_REFRESH_UI.
     */
    public static final int MSG_UPDATE_ALL_DESK = 1;
    public static final int MSG_UPDATE_CALC_DESK = 2;
    public static final int MSG_REFRESH_UI = 3;

    /**
     * Bound to the main looper in the constructor, so delayed refreshes and the debounced
     * statistics step run on the UI thread whichever thread schedules them.
     */
    private Handler handler;

    private Logger Log = XLog.tag(TAG).build();

    private List<DeskInfoModel> bookTableList;//转台解台

    private long selectAreaId;//筛选的区域

    /**
     * After a successful full refresh this desk's row is read again from SQLite and passed to
     * notifyDeskInfo, which replaces this reference only when the row differs.
     */
    private DeskInfoModel listenerDeskInfo;//点单界面，需自动更新桌台状态；

    /**
     * 60 000 ms serves two purposes: it is the delay of the self-rescheduling refresh and the
     * shortest gap allowed between refreshes that show no dialog.
     */
    private static final long AUTO_REFRESH_ALL_DESK = 60000;

    private static final long OFFLINE_DESK_TIME = 20;

    /**
     * Stamped when a full-refresh response arrives, successful or not. Zero lets the next
     * refreshAllDesk pass the gap check, and isCanRefresh reads it too.
     */
    private long lastDeskRefreshTime = 0;

    private long syncOfflineTime = 0;


    private int sceneType = 1;

    /**
     * Keyed by table id with the newest call at index 0. The LinkedHashMap keeps tables in the
     * order of their first call.
     */
    private Map<String, List<NotifyDeskModel>> notifyMap = new LinkedHashMap<>();


    /**
     * 台类型，台类型是依靠区域列表接口响应确定的
     */
    private Map<Long, DeskAreaModel> areaTypeMap = new LinkedHashMap<>();


    /**
     * Only reservation totals are added up here, by setReserveTableMap. workStatisData resets the
     * whole object.
     */
    private DeskStatisData deskStatisData = new DeskStatisData();


    /**
     * Keyed by termId. Putting an existing key again replaces the value but keeps its place, so
     * getTableList keeps the first-seen order.
     */
    private Map<String, DeskInfoModel> deskListMap = new LinkedHashMap<>();

    /**
     * Rebuilt only by refreshUnionData, grouping joined desks by main termId. A group can contain
     * the main desk itself, which getUnionTableList(false, ...) removes.
     */
    private Map<String, List<DeskInfoModel>> unionDeskListMap = new LinkedHashMap<>();

    /**
     * Filled lazily: any call to getDeskStateModel, including the read-only helpers below, creates
     * an entry for an unknown desk.
     */
    private HashMap<String, DeskStateModel> deskStateMap = new HashMap<>();//桌台记录的状态  已点单，已付款
    /**
     * Written by saveTempOrder at the end of every copyOrderState, so a later order with the same
     * number overwrites the earlier one.
     */
    private HashMap<String, OrderModel> tempOrderMap = new HashMap<>();//订单临时缓存，按第三方订单号保存


    private static DeskStateManager instance = new DeskStateManager();

    public static DeskStateManager getInstance() {
        return instance;
    }

    private DeskStateManager() {
        handler = new Handler(Looper.getMainLooper(), this);
    }

    /**
     * Changing the area filter resets the statistics at once rather than through the 500 ms
     * debounce.
     */
    public void setSelectAreaId(long selectAreaId) {
        this.selectAreaId = selectAreaId;
        workStatisData();
    }

    public void setListenerDeskInfo(DeskInfoModel listenerDeskInfo) {
        this.listenerDeskInfo = listenerDeskInfo;
        bookTableList = null;
    }

    public DeskInfoModel getListenerDeskInfo() {
        return listenerDeskInfo;
    }

    public List<DeskInfoModel> getBookTableList() {
        return bookTableList;
    }

    public void setBookTableList(List<DeskInfoModel> bookTableList) {
        this.bookTableList = bookTableList;
    }

    public int getSceneType() {
        return sceneType;
    }

    /**
     * Returning false also lets the Handler's own handleMessage run, which does nothing for a
     * Handler created with a callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_ALL_DESK:
                refreshAllDesk(false);
                break;
            case MSG_REFRESH_UI:
                workStatisData();
                break;
        }
        return false;
    }


    /**
     * Removing before sending keeps at most one pending full refresh, and each call pushes it a
     * full 60 seconds into the future.
     */
    public void waitRefreshAllDesk() {
        handler.removeMessages(MSG_UPDATE_ALL_DESK);
        handler.sendEmptyMessageDelayed(MSG_UPDATE_ALL_DESK, AUTO_REFRESH_ALL_DESK);
    }


    /**
     * Zeroing the timestamp makes the gap check pass even when showDialog is false.
     */
    public void refreshAllDeskMust(boolean showDialog) {
        lastDeskRefreshTime = 0;
        this.refreshAllDesk(showDialog, false);
    }


    public void refreshAllDesk(boolean showDialog) {
        this.refreshAllDesk(showDialog, false);
    }

    /**
     * 自动刷新全部桌台信息，未到刷新间隔时延后刷新
     */
    public void refreshAllDesk(final boolean showDialog, final boolean force) {
        // When logged out the loop is kept alive by rescheduling, so refreshing resumes by itself
        // after login.
        if (!LoginCtrl.getInstance().isLogin()) {
            waitRefreshAllDesk();
            return;
        }
        // For accounts that are not heavy-business nothing reschedules, so the periodic loop stops
        // here.
        if (!LoginCtrl.getInstance().getUserModel().isHeavyBusi()) {
            return;
        }
        // Example: last refresh at 100 000 ms and now at 130 000 ms gives 30 000, which is under
        // 60 000, so the call only reschedules. showDialog skips this check.
        if (!showDialog && System.currentTimeMillis() - lastDeskRefreshTime < AUTO_REFRESH_ALL_DESK) {
            waitRefreshAllDesk();
            return;
        }
        Log.i("自动更新全部桌台状态");

        if (showDialog)
            ActivityManager.getInstance().showDialog();
        DataManager.getInstance().saasAllDeskState(true, new OnDataListener() {

            @Override
            public void callBack(HttpStatus baseStatus) {
                // Rescheduling and stamping happen before the success check, so the 60-second
                // cycle goes on after failed requests too.
                waitRefreshAllDesk();
                lastDeskRefreshTime = System.currentTimeMillis();
                if (baseStatus.success && listenerDeskInfo != null) {
                    DeskInfoModel newDeskInfoModel = SqliteProductManager.getInstance().findDeskInfo(listenerDeskInfo.getTermId());
                    notifyDeskInfo(newDeskInfoModel);
                }
                if (showDialog) {
                    ActivityManager.getInstance().dismissDialog();
                    ActivityManager.getInstance().handleHttpError(baseStatus);
                }
            }
        });
    }

    public HashMap<String, DeskStateModel> getDeskStateMap() {
        return deskStateMap;
    }

    /**
     * Returns true in every case. The real outcome only reaches the callback or the toast and
     * dialog path.
     */
    public boolean syncDeskStateToOffline(boolean auto) {
        return syncDeskStateToOffline(auto, null);
    }

    public boolean syncDeskStateToOffline(final boolean auto, final Callback<Object> callback) {
        XLog.d("一键同步服务器桌台和桌台订单开始");
        syncOfflineTime = System.currentTimeMillis();
        // With a caller callback the result is handed on untouched. Otherwise automatic failures
        // raise the counter and open a blocking dialog, manual failures only toast, and success
        // resets the counter.
        DialogUtils.syncServerOrderToOffline(ActivityManager.getInstance().getCurrentActivity(), new Callback() {
            @Override
            public void onCallback(boolean isSuccess, String msg, Object model) {
                if (callback != null) {
                    callback.onCallback(isSuccess, msg, null);
                } else {
                    if (!isSuccess) {
                        if (auto) {
                            syncErrorCount++;
                            showSyncDeskError(msg);
                        } else {
                            AppInfoUtils.toast(msg);
                        }
                    } else {
                        syncErrorCount = 0;
                        AppInfoUtils.toast(I18nUtils.getString(R.string.geng_xin_cheng_gong_i));
                    }
                }

            }
        });
        return true;
    }

    /**
     * Counts automatic sync failures in a row. Any success without a caller callback sets it back
     * to zero.
     */
    int syncErrorCount;

    /**
     * Does nothing while the app-restart dialog is up. The dialog cannot be cancelled, so the user
     * must retry or exit.
     */
    private void showSyncDeskError(String msg) {
        if (ActivityManager.getInstance().isShowAppRestartDialog()) {
            return;
        }
        CommomDialog binding = new CommomDialog(ActivityManager.getInstance().getCurrentActivity(), I18nUtils.getString(R.string.zhuo_tai_he_ding_dan_tong_bu_shi_bai_dqing_tong_bu_cheng_gong_hou_zai_cao_zuo_zhuo_tai_dfou_ze_hui_zao_cheng_xia_dan_yi_chang_enben_ci_tong_bu_yi_chang_yuan_yin_b) + msg);
        binding.setCancelable(false);
        // The exit button appears from the third failure in a row on, when the count reaches 3.
        if (syncErrorCount > 2) {
            binding.setPositiveButton(I18nUtils.getString(R.string.tui_chu_cheng_xu), CustomApplicaiton.applicaiton.getResources().getColor(R.color.gray_60), 0);
        }
        binding.setNegativeButton(I18nUtils.getString(R.string.zhong_xin_tong_bu), CustomApplicaiton.applicaiton.getResources().getColor(R.color.red), 0).setListener(new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // A failing dismiss is caught so that the exit or retry choice is still carried
                // out.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (confirm) {
                    ActivityManager.getInstance().exitApp();
                } else {
                    // Retrying with auto set to true means another failure raises the counter and
                    // brings this dialog back.
                    syncDeskStateToOffline(true);
                }
            }
        });
        binding.show();


    }

    /**
     * 距上次刷新是否在5秒以内
     *
     * @return
     */
    public boolean isCanRefresh() {
        // Example: 3 000 ms since the last stamp is under 5 000, so true. With the stamp at 0 the
        // difference is the whole clock value, so false.
        long now = System.currentTimeMillis();
        return (now - lastDeskRefreshTime) < REFRES_DESK_TIME * 1000;
    }

    private static final long REFRES_DESK_TIME = 5;


    /**
     * A null notification or missing id throws inside the try and is only logged, so nothing is
     * posted.
     */
    public void applyDeskNotify(NotifyDeskModel notifyDesk) {
        try {
            List<NotifyDeskModel> list = notifyMap.get(notifyDesk.getTableTalvatiaId());

            if (list == null) {
                list = new LinkedList<NotifyDeskModel>();
                notifyMap.put(notifyDesk.getTableTalvatiaId(), list);
            }
            list.add(0, notifyDesk);
            // The call message is posted for every notification. Listeners read the details from
            // getNotifyMap.
            EventBusHelp.post("DeskStateManager 发送桌台通知顾客请求服务 ", new BaseMessage(MessageType.CUSTOMER_MESSAGE_CALL));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public Map<String, List<NotifyDeskModel>> getNotifyMap() {
        return notifyMap;
    }

    /**
     * Never returns null. A missing desk gets a new state model, which is stored under its tableId
     * before it is returned.
     */
    public DeskStateModel getDeskStateModel(String deskNo) {
        DeskStateModel stateModel = deskStateMap.get(deskNo);
        if (stateModel == null) {
            stateModel = new DeskStateModel(deskNo);
            deskStateMap.put(stateModel.tableId, stateModel);
        }
        return stateModel;
    }

    public DeskInfoModel getDeskInfoModel(String termId) {
        return deskListMap.get(termId);
    }

    /**
     * 设置预约
     *
     * @param reserveMap
     */
    public void setReserveTableMap(Map<String, List<DeskReserveModel>> reserveMap) {
        // Totals are cleared first, then rebuilt from scratch. Only desks already in deskStateMap
        // receive reservations. Example: desks with 2 and 1 reservations give reserveCount 3. A
        // null map throws on the first desk and leaves the count at 0.
        deskStatisData.resetReserve();
        try {
            for (DeskStateModel deskStateModel : deskStateMap.values()) {
                deskStateModel.loadReserveList(reserveMap.get(deskStateModel.tableId));
                deskStatisData.reserveCount += deskStateModel.getReserveCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<DeskReserveModel> getReserveTableList(String deskNo) {
        DeskStateModel stateModel = getDeskStateModel(deskNo);
        return stateModel.getReserveList();
    }

    public int getReserveTableCount(String deskNo) {
        DeskStateModel stateModel = getDeskStateModel(deskNo);
        return stateModel.getReserveCount();
    }

    /**
     * Merges by area id: areas missing from the list keep their old entry, and a null or empty
     * list changes nothing.
     */
    public void refreshDeskTypeList(List<DeskAreaModel> areaList) {
        if (areaList == null || areaList.size() == 0) return;
        for (DeskAreaModel deskAreaModel : areaList) {
            areaTypeMap.put(deskAreaModel.getAreaId(), deskAreaModel);
        }
    }

    public String getEatingModelByAreaId(long areaId) {
        DeskAreaModel areaModel = areaTypeMap.get(areaId);
        String eatingModel = areaModel != null ? areaModel.getEatingModel() : null;
        // Falls back to "00" when the area is unknown or its eating model is empty.
        return TextUtils.isEmpty(eatingModel) ? "00" : eatingModel;
    }

    public void updateOrderModel(OrderModel orderModel) {
        updateOrderModel(orderModel, false);
    }

    /*
    同步桌台点单信息
     */
    public void updateOrderModel(OrderModel orderModel, boolean checkTemp) {
        // Only heavy orders that can still be paid change desk state. The desk must also be in
        // deskListMap, or the call stops after creating a state entry.
        if (orderModel == null || !orderModel.isHeavyOrder() || !orderModel.isCanPay()) {
            return;
        }
        DeskStateModel deskStateModel = getDeskStateModel(orderModel.getTableTalvatiaId());
        DeskInfoModel deskInfo = deskListMap.get(deskStateModel.tableId);
        if (deskInfo == null) {
            return;
        }
        // The eating model is set from the area before copying, so it follows the current area
        // setup.
        deskStateModel.eatingModel = getEatingModelByAreaId(deskInfo.getAreaId());

        copyOrderState(orderModel, deskStateModel, checkTemp);
        deskInfo.syncOrderModel(orderModel);
        notifyDeskInfoEvent(deskInfo);

        notifyStatisData();
    }

    private void copyOrderState(OrderModel orderModel, DeskStateModel stateModel) {
        copyOrderState(orderModel, stateModel, false);
    }

    /**
     * Clearing firstLoad makes later updateStateModel calls take the state-change path instead of
     * loading the order again.
     */
    private void copyOrderState(OrderModel orderModel, DeskStateModel stateModel, boolean checkTemp) {
        if (orderModel == null || stateModel == null) return;
        stateModel.firstLoad = false;
        stateModel.updateOrderModel(orderModel);
        try {

            // The discount calculation is skipped for an order the order screen is listening to,
            // unless checkTemp forces it.
            if (checkTemp || !OrderManager.getInstance().isListenerThirdOrderNo(orderModel.getThirdOrderNo())) {
                OrderDisCalcRspData disCalcRspData = AppCalcManager.getInstance().tableOrderCalc(orderModel);
                if (disCalcRspData != null) {
                    stateModel.totalPayAmt = disCalcRspData.getRealPayedAmt();
                    // Negative or zero amounts due are clamped. Example: orderPayAmt -50 leaves
                    // waitPayAmt at 0, so isPayDone is true.
                    if (disCalcRspData.getOrderPayAmt() > 0) {
                        stateModel.waitPayAmt = disCalcRspData.getOrderPayAmt();
                    } else {
                        stateModel.waitPayAmt = 0;
                    }
                    // Amounts reach the joined desks only after a calculation succeeds.
                    if (orderModel.isUnionTable()) {
                        updateUnionList(stateModel);
                    }

                }
            }
        } catch (Exception e) {
            XLog.e("桌台计算优惠错误", e);
        }
        // Outside the try, so the order is cached even when the calculation throws.
        saveTempOrder(orderModel);

    }

    public void updateDeskList(List<DeskInfoModel> deskInfoList) {
        // An empty list still rebuilds the joined groups and schedules statistics. Groups are
        // rebuilt only after every desk is stored, so they see the whole new list.
        if (!deskInfoList.isEmpty()) {
            for (DeskInfoModel model : deskInfoList) {
                updateStateModel(model);
                deskListMap.put(model.getTermId(), model);
            }
        }
        refreshUnionData();
        notifyStatisData();
    }

    public void refreshUnionData() {
        this.unionDeskListMap.clear();
        for (DeskInfoModel deskInfo : deskListMap.values()) {
            if (!deskInfo.isUnionTable()) continue;
            List<DeskInfoModel> unionList = unionDeskListMap.get(deskInfo.getMainTermId());
            if (unionList == null) {
                unionList = new ArrayList<>(5);
                unionDeskListMap.put(deskInfo.getMainTermId(), unionList);
            }
            unionList.add(deskInfo);
        }
    }

    /**
     * The empty tableState makes the next updateStateModel see a change for any non-empty state
     * and apply the transition again. Clearing firstLoad skips the order-loading path.
     */
    public void resetAllDeskState() {
        for (DeskStateModel deskStateModel : deskStateMap.values()) {
            deskStateModel.firstLoad = false;
            deskStateModel.tableState = "";
        }
    }

    private void updateStateModel(DeskInfoModel deskInfoModel) {
        DeskStateModel deskStateModel = getDeskStateModel(deskInfoModel.getTermId());
        // On a desk's first load in order status, its order is read from SQLite. If it is missing,
        // the order number is handed to OrderManager and firstLoad stays true, so the next update
        // tries again. Either way tableState is left alone.
        if (deskInfoModel.isOrderStatus() && deskStateModel.firstLoad) {
            OrderModel orderModel = SqliteProductManager.getInstance().findOrder(deskInfoModel.getThirdOrderNo());
            if (orderModel == null) {
                OrderManager.getInstance().insertOrderNo(deskInfoModel.getThirdOrderNo());
            } else {
                copyOrderState(orderModel, deskStateModel);
            }
            return;
        }
        deskStateModel.firstLoad = false;
        // An unchanged state returns early so the clearing below runs only on a real transition.
        if (deskStateModel.tableState.equals(deskInfoModel.getTableState())) return;
        deskStateModel.tableState = deskInfoModel.getTableState();
        // Going free clears the deposit order number, the heavy cache and pending products, then
        // resets the amounts and the change-table flag.
        if (deskInfoModel.isFreeStatus()) {
            CartHelps.resetTableDepositOrderNo(deskInfoModel.getTermId());
            TableCacheManager.getInstance().clearHeavyCache(deskInfoModel.getTermId());
            CartHelps.clearPeedingHeavyProducts(deskInfoModel);
            //新的餐台状态为空闲状态
            deskStateModel.resetState();
            deskStateModel.changeTable = false;
            deskInfoModel.setEatingModel(getEatingModelByAreaId(deskInfoModel.getAreaId()));
        } else if (deskInfoModel.isOpenStatus()) {
            //新的餐台状态为开台状态
            deskStateModel.resetState();
            deskInfoModel.setEatingModel(getEatingModelByAreaId(deskInfoModel.getAreaId()));
        }
        //餐台就餐模式
        deskStateModel.eatingModel = deskInfoModel.getEatingModel();
        CartHelps.autoClearPeedingHeavyProducts(deskInfoModel);

    }


    public void updateDeskModel(DeskInfoModel deskInfoModel) {
        updateDeskModel(deskInfoModel, true, false);
    }

    /*
    仅用于点餐时，更新桌台金额
     */
    public void updateDeskModelUseAmt(DeskInfoModel deskInfoModel) {
        updateDeskModel(deskInfoModel, true, true);
    }

    /**
     * @param deskInfoModel
     * @param isStatis update时自动统计桌台总数
     */
    public void updateDeskModel(DeskInfoModel deskInfoModel, boolean isStatis) {
        updateDeskModel(deskInfoModel, isStatis, false);
    }

    /**
     * The state is updated first. Then the incoming data is copied into the stored instance when
     * one exists, so the passed object itself is never put in deskListMap here.
     */
    public void updateDeskModel(DeskInfoModel deskInfoModel, boolean isStatis, boolean sameAmt) {
        XLog.d("DeskStateManager updateDeskModel isStatis=" + isStatis + " 桌台信息=" + deskInfoModel);
        if (deskInfoModel == null) return;
        updateStateModel(deskInfoModel);
        // With sameAmt the amount due is taken straight from the desk's order amount, skipping the
        // discount calculation.
        if (sameAmt) {//仅用于点餐时，更新桌台金额
            DeskStateModel stateModel = getDeskStateModel(deskInfoModel.getTermId());
            stateModel.waitPayAmt = deskInfoModel.getOrderAmt();
            if (deskInfoModel.isUnionTable()) {
                updateUnionList(stateModel);
            }
        }

        DeskInfoModel inDeskInfoModel = deskListMap.get(deskInfoModel.getTermId());

        if (inDeskInfoModel != null) {
            String oldTableState = inDeskInfoModel.getTableState();

            inDeskInfoModel.copyDeskInfoModel(deskInfoModel, deskInfoModel.isFreeStatus());
            if (!oldTableState.equals(inDeskInfoModel.getTableState())) {
                XLog.d("DeskStateManager 桌台状态跟随子桌台 termId=" + deskInfoModel.getTermId() + " " + oldTableState + "->" + inDeskInfoModel.getTableState() + " subCount=" + inDeskInfoModel.subTableList.size());
            }
        } else {
            XLog.d("updateDeskModel 原桌台 deskInfoModel=" + inDeskInfoModel);
        }
        // The event carries the passed object, not the stored instance it was copied into.
        if (isStatis) {
            notifyStatisData();
            notifyDeskInfoEvent(deskInfoModel);
        }
    }

    /**
     * Replaces the stored desk with this object. For the listened desk an event is posted only
     * when the new object is not equal to the current one.
     */
    public void notifyDeskInfo(DeskInfoModel newDeskInfoModel) {
        if(newDeskInfoModel==null){
            return;
        }
        deskListMap.put(newDeskInfoModel.getTermId(), newDeskInfoModel);
        if (listenerDeskInfo != null && newDeskInfoModel != null) {
            if (!newDeskInfoModel.getTermId().equals(listenerDeskInfo.getTermId())) return;
            if (listenerDeskInfo.equals(newDeskInfoModel)) {
                return;
            }
            listenerDeskInfo = newDeskInfoModel;
            notifyDeskInfoEvent(newDeskInfoModel);
        }
    }

    public void notifyDeskInfoEvent(DeskInfoModel deskInfoModel) {
        EventBusHelp.post(new ModelMessage<DeskInfoModel>(MessageType.DESK_UPDATE_INFO, deskInfoModel));
    }

    /**
     * States are reset first so the full reload posted next reapplies every transition.
     */
    public void notifyListUI(String remark) {
        XLog.d("DeskStateManager notifyListUI " + remark);
        resetAllDeskState();
        EventBusHelp.post(new BaseMessage(MessageType.DESK_LOAD_ALL));
    }

    /**
     * Debounce: calls within 500 ms of each other collapse into a single workStatisData run.
     */
    private void notifyStatisData() {
        handler.removeMessages(DeskStateManager.MSG_REFRESH_UI);
        handler.sendEmptyMessageDelayed(DeskStateManager.MSG_REFRESH_UI, 500);
    }


    /**
     * 转台
     *
     * @param fromTermId 来源餐台
     * @param termId     转到目标餐台
     * @param orderModel 订单
     */
    public void changeTable(String fromTermId, String termId, OrderModel orderModel) {
        // The deposit number must be read before the source is reset, or it would be lost and not
        // moved to the target.
        long depositOrderNo = CartHelps.getTableDepositOrderNo(fromTermId);
        CartHelps.resetTableDepositOrderNo(fromTermId);
        CartHelps.saveOrUpdateTableDeposit(termId, depositOrderNo);
        //转台将缓存的购物车设置成新台号
        CartHelps.updateDBModel(fromTermId, termId, orderModel);
        //重置原餐台状态，标记新餐台为转台
        DeskStateModel oldStateModel = getDeskStateModel(fromTermId);
        oldStateModel.resetState();
        oldStateModel.changeTable = false;

        DeskStateModel curStateModel = getDeskStateModel(termId);
        curStateModel.changeTable = true;
        // A flag stored per target desk in shared preferences.
        SharedPreferencesUtil.put("print_key_desk_change_" + termId, true);
        if (orderModel != null) {
            // the new desk's state starts empty: its amounts are worked out even while the order screen listens
            updateOrderModel(orderModel, true);
        }
    }

    private void workStatisData() {
        DeskStatisData statisData = deskStatisData;
        statisData.reset();
    }

    /**
     * The three checks below read the cached amounts and create a state entry for an unknown desk.
     * isWaitPay and isPayDone are exact opposites.
     */
    public boolean isWaitPay(DeskInfoModel deskInfoModel) {
        return getDeskStateModel(deskInfoModel.getTermId()).waitPayAmt > 0;
    }

    public boolean isPayDone(DeskInfoModel deskInfoModel) {
        return getDeskStateModel(deskInfoModel.getTermId()).waitPayAmt <= 0;
    }

    public boolean isEarStatus(DeskInfoModel deskInfoModel) {
        return getDeskStateModel(deskInfoModel.getTermId()).totalPayAmt > 0;
    }

    public long getDeskWaitPayAmt(String deskNo) {
        return getDeskStateModel(deskNo).waitPayAmt;
    }


    /**
     * 获取餐台所在区域信息
     *
     * @param deskNo
     * @return
     */
    public DeskAreaModel getAreaModel(String deskNo) {
        // Null when the desk or its area is unknown.
        DeskAreaModel model = null;
        try {
            DeskInfoModel deskInfo = deskListMap.get(deskNo);
            if (deskInfo != null)
                model = areaTypeMap.get(deskInfo.getAreaId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }


    /**
     * A copy, so callers can change the list without touching the map.
     */
    public List<DeskInfoModel> getTableList() {
        return new ArrayList<>(deskListMap.values());
    }


    public long getMinPayAmt(String deskNo) {
        MinCostConfig minCostConfig = getMinCostConfig(deskNo);
        DeskInfoModel deskInfoModel = getDeskInfoModel(deskNo);
        return calculateMinCostAmt(minCostConfig, deskInfoModel);
    }

    /**
     * Type "01" charges per seat. Example: 5 000 × 4 seats = 20 000. An unknown desk counts as 0
     * seats. Other types return the flat amount.
     */
    private long calculateMinCostAmt(MinCostConfig minCostConfig, DeskInfoModel deskInfoModel) {
        if (minCostConfig == null) return 0;
        long mcAmt = minCostConfig.getMinCostAmt();
        if ("01".equals(minCostConfig.getMinCostType())) {
            return mcAmt * (deskInfoModel != null ? deskInfoModel.getCurSeatNum() : 0);
        }
        return mcAmt;
    }

    /**
     * When both the desk and its area have a config, the one with the larger amount wins, and a
     * tie goes to the desk. Example: area per-seat 3 000 × 4 = 12 000 beats a flat desk 10 000.
     */
    public MinCostConfig getMinCostConfig(String deskNo) {
        DeskInfoModel deskInfoModel = getDeskInfoModel(deskNo);
        MinCostConfig deskMinCost = deskInfoModel == null ? null : deskInfoModel.getMinCostConfig();
        DeskAreaModel deskAreaModel = getAreaModel(deskNo);
        MinCostConfig areaMinCost = deskAreaModel == null ? null : deskAreaModel.getMinCostConfig();
        if (deskMinCost == null) {
            return areaMinCost;
        }
        if (areaMinCost == null) {
            return deskMinCost;
        }
        return calculateMinCostAmt(areaMinCost, deskInfoModel) > calculateMinCostAmt(deskMinCost, deskInfoModel) ? areaMinCost : deskMinCost;

    }

    /**
     * Returns the amount still needed to reach the minimum. Deleted lines, fee products and
     * excluded goods do not count. Example: minimum 20 000 with counted lines of 15 000 leaves 5
     * 000. Going over gives 0, and an empty order needs the full minimum.
     */
    public long getMinPayDetailInfo(MealOrderInfoModel orderModel) {
        long minPayAmt = getMinPayAmt(orderModel.getTableTalvatiaId());
        if (minPayAmt <= 0) return 0;
        List<MealOrderProductModel> detailList = orderModel.getDetailList();
        if (detailList == null || detailList.isEmpty()) return minPayAmt;
        MinCostConfig minCostConfig = getMinCostConfig(orderModel.getTableTalvatiaId());
        List<Long> goodsIdList = minCostConfig == null ? null : minCostConfig.getMinCostGoodIds();
        if (goodsIdList == null) {
            goodsIdList = new ArrayList<>();
        }
        long totalPayAmt = 0;
        for (MealOrderProductModel detailModel : detailList) {
            if (detailModel.isDelete() || ProductUtils.isFeeProduct(detailModel.getDetailType())
                    || goodsIdList.contains(detailModel.getGoodsId())) {
                continue;
            }
            totalPayAmt += detailModel.getTotalCashierAmt();
        }
        long curLeftPayAmt = minPayAmt - totalPayAmt;
        return curLeftPayAmt >= 0 ? curLeftPayAmt : 0;
    }

    //同步子桌台状态
    public void updateUnionList(DeskStateModel stateModel) {
        DeskInfoModel deskInfo = deskListMap.get(stateModel.tableId);
        if (deskInfo == null) return;
        List<DeskInfoModel> unionList = unionDeskListMap.get(deskInfo.getTermId());
        if (unionList == null || unionList.isEmpty()) return;
        for (DeskInfoModel subDeskInfo : unionList) {
            DeskStateModel subStateModel = deskStateMap.get(subDeskInfo.getTermId());
            if (subStateModel == null) continue;
            subStateModel.copyData(stateModel);

        }
    }

    /**
     * 获取缓存的临时订单
     *
     * @param orderNo
     * @return
     */
    public OrderModel getTempOrder(String orderNo) {
        return tempOrderMap.get(orderNo);
    }

    //清除订单计算的临时缓存
    public void clearTempOrder(String orderNo) {
        tempOrderMap.remove(orderNo);
    }

    public void saveTempOrder(OrderModel orderModel) {
        // Orders without a third-party number are not cached.
        if (orderModel!=null&& !TextUtils.isEmpty(orderModel.getThirdOrderNo())){
            tempOrderMap.put(orderModel.getThirdOrderNo(), orderModel);
        }
    }


    /**
     * 清除全部缓存的临时订单
     */
    public void clearTempOrderList() {
        tempOrderMap.clear();
    }

    public void reloadTempOrderList() {
    }


    public List<DeskInfoModel> getUnionTableList(String masTermId) {
        return unionDeskListMap.get(masTermId);
    }


    /**
     * With includeMain true the stored list itself is returned, or null. Otherwise a copy is
     * returned without the first main desk found.
     */
    public List<DeskInfoModel> getUnionTableList(boolean includeMain, String masTermId) {
        List<DeskInfoModel> unionList = unionDeskListMap.get(masTermId);
        if (!includeMain && unionList != null && !unionList.isEmpty()) {
            unionList = new ArrayList<>(unionList);
            for (Iterator<DeskInfoModel> iterator = unionList.iterator(); iterator.hasNext(); ) {
                DeskInfoModel subModel = iterator.next();
                if (subModel.isMainUnionTable()) {
                    unionList.remove(subModel);
                    break;
                }
            }
        }
        return unionList;
    }

    public int getUnionTableListCount(String masTermId) {
        List<DeskInfoModel> unionList = getUnionTableList(masTermId);
        if (unionList == null) return 0;
        return unionList.size();
    }

    /**
     * 重置桌台信息，联台时同时重置全部联台桌台
     *
     * @param deskInfoModel
     */
    public void resetDeskInfo(DeskInfoModel deskInfoModel) {
        // Every desk in the main desk's group is reset and saved. The groups are then rebuilt from
        // deskListMap, and the passed desk is reset last.
        if (deskInfoModel.isUnionTable()) {
            List<DeskInfoModel> list = DeskStateManager.getInstance().getUnionTableList(deskInfoModel.getMainTermId());
            for (DeskInfoModel subDeskInfo : list) {
                subDeskInfo.reset();
            }
            SqliteProductManager.getInstance().saveOrUpdateDeskInfos(list);
            refreshUnionData();
        }
        deskInfoModel.reset();

    }

    public DeskInfoModel getDeskInfoModelByActionId(String actionId) {
        if (TextUtils.isEmpty(actionId)) return null;
        DeskInfoModel model = null;
        // Ids longer than 13 characters are compared as third-party order numbers. Shorter ones
        // are parsed and matched on getOrderNo, where a parsed value of 0 or below matches
        // nothing. Only desks in order status count, and the first match in map order wins.
        boolean isThirdOrderNo = actionId.length() > 13;
        long orderNo = StringHelp.stringToLong(actionId);
        for (DeskInfoModel deskInfoModel : deskListMap.values()) {
            if (!deskInfoModel.isOrderStatus()) {
                continue;
            }
            if (isThirdOrderNo && actionId.equals(deskInfoModel.getThirdOrderNo())) {
                model = deskInfoModel;
                break;
            } else if (!isThirdOrderNo && orderNo > 0 && orderNo == deskInfoModel.getOrderNo()) {
                model = deskInfoModel;
                break;
            }
        }
        return model;
    }
}
