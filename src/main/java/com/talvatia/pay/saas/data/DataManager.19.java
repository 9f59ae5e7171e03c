package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.request.OrderPatchParams;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.OfflineSyncManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.params.DeskCloneParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Heavy-order desk operations. Each async call shows a dialog on start, closes it on response,
 * then passes the status to the listener if one is given. On success, status.obj is replaced by
 * the parsed model, and callers read that model.
 */
public class DataManager implements DataInterface {

    /**
     * Clones fromDesk's order onto each desk in toDesks; with toDesks null or empty, no table list
     * is set. On success every returned order is saved and its desk updated, then one ticket is
     * printed for all of them.
     */
    public void deskClone(final DeskInfoModel fromDesk, final OrderModel order, final List<DeskInfoModel> toDesks, final OnDataListener listener) {
        HttpUri requestUri = HttpUri.SAAS_HEAVY_ORDER_DESK_CLONE;
        DeskCloneParams deskCloneParams = new DeskCloneParams();
        deskCloneParams.setTableTalvatiaId(fromDesk.getTermId());
        deskCloneParams.setTableTermName(fromDesk.getTableNm());
        deskCloneParams.setOrderNo(fromDesk.getOrderNo());
        deskCloneParams.setThirdOrderNo(fromDesk.getThirdOrderNo());

        if (toDesks != null && !toDesks.isEmpty()) {
            deskCloneParams.setTableInfoList(new ArrayList<DeskCloneParams.DeskInfoParam>(toDesks.size()));
            for (DeskInfoModel toDesk : toDesks) {
                DeskCloneParams.DeskInfoParam deskInfoParam = new DeskCloneParams.DeskInfoParam();
                deskInfoParam.setTableTalvatiaId(toDesk.getTermId());
                deskInfoParam.setTableTermName(toDesk.getTableNm());
                deskCloneParams.getTableInfoList().add(deskInfoParam);
            }
        }

        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.addOfflineOrderParams(httpParams, order);
        HttpUtils.getHttpParamJSON(httpParams, deskCloneParams);
        httpParams.mustOffline();
        HttpUtils.asyncWithUri(requestUri, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    try {
                        JSONArray array = (JSONArray) status.obj;
                        StringBuffer buffer = new StringBuffer();
                        int size = array.length();

                        //保存所有的订单数据
                        OrderModel printModel = null;
                        for (int i = 0; i < size; i++) {
                            String jsonStr = array.optJSONObject(i).toString();
                            OrderModel o = ObjectJsonMapper.parseJsonObject(jsonStr, OrderModel.class);
                            o.setHasPckList(false);
                            o.setJson(jsonStr);
                            SqliteProductManager.getInstance().saveOrUpdateOrder(o, true);
                            // Only the first order is printed, and it carries the names of all
                            // cloned desks.
                            if (printModel == null) {
                                printModel = o;
                            }

                            buffer.append(o.getDeskName());
                            if (i < size - 1) {
                                buffer.append(" ");
                            }
                            //保存订单数据到桌台

                            DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(o.getTableTalvatiaId());
                            // An order whose desk is not stored locally is saved but updates no
                            // desk record.
                            if (deskInfoModel != null) {
                                deskInfoModel.setOrderNo(o.getOrderNo());
                                deskInfoModel.setThirdOrderNo(o.getThirdOrderNo());
                                deskInfoModel.setCurSeatNum(o.getGuestsCount());
                                deskInfoModel.setOrderAmt(o.getCashierDisAmt());
                                deskInfoModel.setTotalGoodsNum(o.getProductCount());
                                deskInfoModel.setTableState("02");
                                deskInfoModel.setIsOrderLocked(o.getIsOrderLocked());
                                deskInfoModel.setIsPrintSettleList(o.getIsPrintSettleList());
                                deskInfoModel.setOpenTm(o.getRecUpdTm());

                                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                            }
                        }

                        if (printModel != null) {
                            // Example: orders for desks A1, A2 and A3 give "A1 A2 A3" as the
                            // printed table name.
                            printModel.setTableTermName(buffer.toString());
                            PrintManager.getInstance().printHeavyOrder("ca_20", printModel);
                        }

                        DeskStateManager.getInstance().notifyListUI("deskClone");
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                        }
                    }
                }
                // The listener is called for both outcomes, after the dialog closes.
                ActivityManager.getInstance().dismissDialog();
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Sends a batch of products for the order and stores the returned order. status.obj becomes
     * the parsed OrderModel before the listener runs.
     */
    public void orderBatchProductList(OrderModel order, final OrderPatchParams patchParams, final OnDataListener listener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.addOfflineOrderParams(params, order);

        HttpUtils.getHttpParamJSON(params, patchParams);

        //批量添加菜品
        params.mustOffline();
        HttpUri requestUri = HttpUri.SAAS_HEAVY_ORDER_BATCH_PRODUCT;
        HttpUtils.asyncWithUri(requestUri, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    String responseJson = status.obj.toString();
                    OrderModel orderModel = ObjectJsonMapper.parseJsonObject(responseJson, OrderModel.class);
                    orderModel.setJson(responseJson);
                    SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                    DeskStateManager.getInstance().updateOrderModel(orderModel);
                    OrderManager.getInstance().notifyOrder(orderModel);

                    status.obj = orderModel;

                    // Detail numbers come from the request, so the print covers only the products
                    // sent in this batch.
                    List<String> thirdDetailNoList = new ArrayList<>(patchParams.detailList.size());
                    for (OrderCreateReqData.ProductParam productParam : patchParams.detailList) {
                        thirdDetailNoList.add(productParam.getThirdDetailNo());
                    }

                    // Only "ca_1" and "501113" print; the other listed types, and any unlisted
                    // value, do nothing here.
                    switch (patchParams.getCartActionType()) {
                        case "ca_1":
                            PrintManager.getInstance().printHeavyOrder(patchParams.getCartActionType(), orderModel, false, thirdDetailNoList);
                            break;
                        case "ca_13":
                            break;
                        case "501113":
                            PrintManager.getInstance().printHeavyOrder(orderModel, patchParams.isPrintBackTicket, patchParams.isPrintCustomerTicket);
                            break;
                        case "501114":
                            break;
                        case "501115":
                            break;
                        case "501143":
                            break;
                    }
                }
                ActivityManager.getInstance().dismissDialog();
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }


    /**
     * Every detail gets the same dish cashier id and commission from patchParams. A JSON error
     * leaves detailList missing or partly filled, and the request is still sent.
     */
    public void orderBatchteUpdateDishCashierId(final OrderPatchParams patchParams, final OnDataListener listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("orderNo", "" + patchParams.getOrderNo());
        params.put("thirdOrderNo", patchParams.getThirdOrderNo());

        try {
            JSONArray detailList = new JSONArray();
            int size = patchParams.detailList.size();
            for (int i = 0; i < size; i++) {
                OrderCreateReqData.ProductParam productParam = patchParams.detailList.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("detailNo", productParam.getDetailNo());
                jsonObject.put("thirdDetailNo", productParam.getThirdDetailNo());
                jsonObject.put("dishCashierId", patchParams.getDishCashierId());
                jsonObject.put("salesCommission", patchParams.getGoodsEmployeeCommission());
                detailList.put(jsonObject);
            }
            params.put("detailList", detailList);
        } catch (Exception e) {

        }

        //批量修改菜品的点菜员
        HttpUri requestUri = HttpUri.SAAS_HEAVY_ORDER_UPDATE_DISH;
        HttpUtils.asyncWithUri(requestUri, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    String responseJson = status.obj.toString();
                    // The response passes through responseOrderInfoSync first, and the converted
                    // JSON is what gets stored on the order.
                    String offlineJson = OfflineSyncManager.getInstance().responseOrderInfoSync(responseJson);

                    OrderModel orderModel = ObjectJsonMapper.parseJsonObject(offlineJson, OrderModel.class);
                    orderModel.setJson(offlineJson);
                    SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                    DeskStateManager.getInstance().updateOrderModel(orderModel, false);

                    status.obj = orderModel;
                    // On an offline server, the local order details are also updated from the
                    // request.
                    if (OfflineUtils.isOfflineServer()) {
                        OrderUtils.updateDishCashierId(patchParams);
                    }
                }
                ActivityManager.getInstance().dismissDialog();
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    public void deskLock(DeskInfoModel deskInfoModel, boolean isOnLock, OnDataListener listener) {
        // Passes 0 guests so the local seat count stays as it is.
        updateDeskInfo(deskInfoModel, 0, isOnLock ? "1" : "0", null, listener);
    }

    public void deskPrintSettle(DeskInfoModel deskInfoModel, boolean isPrintSettle, OnDataListener listener) {
        updateDeskInfo(deskInfoModel, 0, null, isPrintSettle ? "1" : "0", listener);
    }

    public void modifyOrderGuestsCount(DeskInfoModel deskInfoModel, long guestsCount, OnDataListener listener) {
        updateDeskInfo(deskInfoModel, guestsCount, null, null, listener);
    }

    public void updateDeskInfo(final DeskInfoModel deskInfoModel, final long guestsCount, String isOnLock, String isPrintSettle, final OnDataListener listener) {
        // A null desk returns without calling the listener.
        if (deskInfoModel == null) {
            return;
        }
        HttpUri requestUri = HttpUri.SAAS_HEAVY_ORDER_MODIFY_ORDER_BASE_INFO;
        HttpParams params = HttpUtils.getHttpParams();
        params.put("tableTalvatiaId", deskInfoModel.getTermId());
        params.put("orderNo", deskInfoModel.getOrderNo());
        params.put("guestsCount", guestsCount);
        params.put("openCashierId", deskInfoModel.getOpenCashierId());
        params.put("tableRemarks", deskInfoModel.getTableRemarks());
        if (!TextUtils.isEmpty(deskInfoModel.hasNormalStandard)) {
            params.put("hasNormalStandard", deskInfoModel.hasNormalStandard);
        }
        // A null flag is left out of the request. deskLock and deskPrintSettle each pass null for
        // the flag they do not change.
        if (isOnLock != null) {
            params.put("isOrderLocked", isOnLock);
        }
        if (isPrintSettle != null) {
            params.put("isPrintSettleList", isPrintSettle);
        }

        params.mustOffline();
        HttpUtils.asyncWithUri(requestUri, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        String responseJson = status.obj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(responseJson, OrderModel.class);
                        status.obj = orderModel;

                        orderModel.setJson(responseJson);
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        // The lock and print-settle flags come from the server's order, not from
                        // the requested values.
                        deskInfoModel.setIsOrderLocked(orderModel.getIsOrderLocked());
                        deskInfoModel.setIsPrintSettleList(orderModel.getIsPrintSettleList());
                    } catch (Exception e) {

                    }
                    // Zero means the seat count is unchanged. The lock and print-settle calls pass
                    // 0, which is still sent to the server but does not overwrite the local seat
                    // count.
                    if (guestsCount > 0) {
                        deskInfoModel.setCurSeatNum(guestsCount);
                    }
                    SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                    DeskStateManager.getInstance().updateDeskModel(deskInfoModel);
                }

                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });

    }

    public void changeTable(DeskInfoModel fromTable, DeskInfoModel targetTable, boolean printTicket, boolean isPrintBackTicket, OnDataListener listener) {

        HttpParams httpParams = buildChangeTableParams(fromTable, targetTable, printTicket);

        // The cache entry is looked up before the request because a successful response resets
        // fromTable, and this lookup uses its order numbers.
        TableCacheModel cacheModel = fromTable != null && fromTable.isOrderStatus()
                ? SqliteProductManager.getInstance().findTableCacheModel(null, fromTable.getOrderNo(), fromTable.getThirdOrderNo())
                : null;

        HttpUtils.asyncWithUri(HttpUri.SAAA_HEAVY_ORDER_CHANGE_TABLE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                applyChangeTableRsp(status, fromTable, targetTable, cacheModel, printTicket, isPrintBackTicket);
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    public HttpStatus<OrderModel> changeTableSync(DeskInfoModel fromTable, DeskInfoModel targetTable) {
        //同步离线步操作
        HttpParams httpParams = buildChangeTableParams(fromTable, targetTable, false);
        // This blocking call gets a longer read timeout and runs without the progress dialog.
        httpParams.readTimeOut = 30;//换台超时时间
        httpParams.showDialog = false;

        TableCacheModel cacheModel = null;
        if (fromTable != null && fromTable.isOrderStatus()) {
            cacheModel = SqliteProductManager.getInstance().findTableCacheModel(null, fromTable.getOrderNo(), fromTable.getThirdOrderNo());
        }
        HttpStatus status = HttpUtils.syncWithUri(HttpUri.SAAA_HEAVY_ORDER_CHANGE_TABLE, httpParams);
        // Null from syncWithUri means there is no status at all, so the caller gets null rather
        // than a failed status.
        if (status == null) {
            return null;
        }
        // The sync path takes its print choices from the ticket config, while the server is sent
        // printTicket=false through buildChangeTableParams.
        boolean changeTableNeedPrint = SSAppConfig.getTicketConfig().isPrintChangeTableCustomerTicket();
        boolean changeTableIsPrintBackTicket = SSAppConfig.getTicketConfig().isPrintChangeTableBackTicket();
        OrderModel orderModel = applyChangeTableRsp(status, fromTable, targetTable, cacheModel, changeTableNeedPrint, changeTableIsPrintBackTicket);
        // Replaces the targetTable that applyChangeTableRsp put in status.obj with the order
        // model, which is null if parsing failed.
        status.obj = orderModel;
        return status;
    }

    private HttpParams buildChangeTableParams(DeskInfoModel fromTable, DeskInfoModel targetTable, boolean printTicket) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // If either desk is null, only the offline flag is set, and applyChangeTableRsp reports
        // the failure.
        if (targetTable != null && fromTable != null) {
            httpParams.put("newTableTalvatiaId", targetTable.getTermId());
            httpParams.put("newTableTermName", targetTable.getTableNm());

            httpParams.put("tableTalvatiaId", fromTable.getTermId());
            httpParams.put("tableTermName", fromTable.getTableNm());

            httpParams.put("orderNo", fromTable.getOrderNo());
            httpParams.put("printTicket", printTicket);
            httpParams.put("thirdOrderNo", fromTable.getThirdOrderNo());

            // Offline order params are added only when the desk has a third order number, and the
            // order is found by that number.
            if (!TextUtils.isEmpty(fromTable.getThirdOrderNo())) {
                OrderModel orderModel = SqliteProductManager.getInstance().findOrder(fromTable.getThirdOrderNo());
                HttpUtils.addOfflineOrderParams(httpParams, orderModel);
            }

        }
        httpParams.mustOffline();
        return httpParams;
    }

    private OrderModel applyChangeTableRsp(HttpStatus status, DeskInfoModel fromTable, DeskInfoModel targetTable, TableCacheModel cacheModel, boolean printTicket, boolean isPrintBackTicket) {

        // Recorded for both outcomes, before success is checked.
        AppActionManager.getInstance().actionTableChange(fromTable, targetTable, status);
        OrderModel returnOrderModel = null;
        if (status.success == false) {
            // With a desk missing, no table fields were sent, so the server's message is replaced
            // by zhuo_tai_zhuang_tai_yi_bian.
            if (fromTable == null || targetTable == null) {//没有换台
                status.msg = I18nUtils.getString(R.string.zhuo_tai_zhuang_tai_yi_bian);
                status.success = false;
            }
            // Returns before the UI refresh at the end, so desks are not redrawn after a failed
            // change.
            return null;
        } else {
            // A parse failure is swallowed. The desk move still happens and returnOrderModel stays
            // null, so targetTable keeps the order numbers copied from fromTable.
            try {
                String responseJson = status.obj.toString();
                OrderModel orderModel = returnOrderModel = ObjectJsonMapper.parseJsonObject(responseJson, OrderModel.class);
                orderModel.setJson(responseJson);
                SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
            } catch (Exception e) {
            }

            // This call and the DeskStateManager call below run while fromTable still holds its
            // order data, before the reset.
            DeskActionWorkManager.getInstance().changeDeskOpenCashierId(fromTable, targetTable);
            if (cacheModel != null) {
                cacheModel.setTableTalvatiaId(targetTable.getTermId());
                SqliteProductManager.getInstance().saveOrUpdateTableCacheModel(cacheModel);
            }

            DeskStateManager.getInstance().changeTable(fromTable.getTermId(), targetTable.getTermId(), returnOrderModel);

            //打印
            try {
                // Copy into targetTable before fromTable.reset(); in the other order the copy
                // would read an already cleared desk.
                targetTable.copyDeskInfoModel(fromTable);
                if (returnOrderModel != null) {
                    targetTable.setOrderNo(returnOrderModel.getOrderNo());
                    targetTable.setThirdOrderNo(returnOrderModel.getThirdOrderNo());
                }
                fromTable.reset();

                //保存数据
                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(fromTable);
                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(targetTable);

                // The async listener receives the updated target desk in status.obj, not the
                // order.
                status.obj = targetTable;

                XLog.d("DataManager changeTable manual print check, isPrintCustomerTicket=" + printTicket + " isPrintBackTicket=" + isPrintBackTicket);
                if (printTicket || isPrintBackTicket) {
                    PrintManager.getInstance().printChangeDeskTicket(fromTable.getTableNm(), returnOrderModel, printTicket, isPrintBackTicket);
                }
            } catch (Exception e) {
                // Any failure while moving or printing marks the whole change as failed, although
                // the server reported success and DeskStateManager was already switched.
                XLog.e("DataManager 换桌 异常错误", e);
                status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                status.success = false;
            }
        }


        //通知UI刷新桌台
        DeskStateManager.getInstance().updateDeskModel(fromTable, true);
        DeskStateManager.getInstance().updateDeskModel(targetTable);
        return returnOrderModel;
    }


    /**
     * Runs the merge only after OrderDeskMerge is granted. A refusal reports code "-2" with the
     * reason and sends no request.
     */
    public void mergeOrder(final OrderModel targetOrder, final DeskInfoModel targetTable, final List<DeskInfoModel> mergedTableList, final OnDataListener onDataListener) {

        ActivityManager.getInstance().verifyMenuAction(VerifyAction.OrderDeskMerge, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean granted, String reason, VerifyMenuModel verifyMenuModel) {
                if (granted) {
                    mergeOrderNoVerify(targetOrder, targetTable, mergedTableList, onDataListener);
                } else {
                    onDataListener.callBack(new HttpStatus("-2", reason));
                }
            }
        });
    }

    /**
     * Skips verification. buildMergeOrderParams changes the mergedTableList passed in here.
     */
    public void mergeOrderNoVerify(OrderModel targetOrder, final DeskInfoModel targetTable, final List<DeskInfoModel> mergedTableList, final OnDataListener onDataListener) {
        HttpParams httpParams = buildMergeOrderParams(targetOrder, targetTable, mergedTableList);
        HttpUtils.asyncWithUri(HttpUri.SAAA_HEAVY_ORDER_MERGE_ORDER, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                applyMergeOrderRsp(status, targetTable, mergedTableList);
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    public HttpStatus<OrderModel> mergeOrderSync(OrderModel targetOrder, final DeskInfoModel targetTable, final List<DeskInfoModel> mergedTableList) {

        // Works on a copy because buildMergeOrderParams removes targetTable from the list it is
        // given. A null list becomes an empty one, which sends empty merged lists.
        List<DeskInfoModel> tmpMergedTableList = (mergedTableList == null) ? new ArrayList<DeskInfoModel>() : new ArrayList<>(mergedTableList);
        HttpParams httpParams = buildMergeOrderParams(targetOrder, targetTable, tmpMergedTableList);
        httpParams.readTimeOut = 30;//合台超时时间
        httpParams.showDialog = false;
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.SAAA_HEAVY_ORDER_MERGE_ORDER, httpParams);
        if (httpStatus == null) {
            return null;
        }
        applyMergeOrderRsp(httpStatus, targetTable, tmpMergedTableList);
        return httpStatus;
    }

    private HttpParams buildMergeOrderParams(OrderModel targetOrder, DeskInfoModel targetTable, List<DeskInfoModel> mergedTableList) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        if (targetTable != null) {
            httpParams.put("tableTalvatiaId", targetTable.getTermId());
            httpParams.put("tableTermName", targetTable.getTableNm());
            httpParams.put("orderNo", targetTable.getOrderNo());
            httpParams.put("thirdOrderNo", targetTable.getThirdOrderNo());
            HttpUtils.addOfflineOrderParams(httpParams, targetOrder);

            List<Long> orderList = new ArrayList<>();
            List<String> tableList = new ArrayList<>();
            List<String> orderNoList = new ArrayList<>();

            if (mergedTableList != null) {
                // This removes targetTable from the given list in place (by equals), so the async
                // merge leaves the caller's list without the target desk. The three lists built
                // below stay parallel by index.
                mergedTableList.remove(targetTable);
                for (DeskInfoModel mergedTable : mergedTableList) {
                    orderList.add(mergedTable.getOrderNo());
                    orderNoList.add(mergedTable.getThirdOrderNo());
                    tableList.add(mergedTable.getTermId());
                }
            }
            httpParams.put("mergedOrderList", orderList);
            httpParams.put("mergedTableList", tableList);
            httpParams.put("mergedThirdOrderList", orderNoList);
        }
        httpParams.mustOffline();
        return httpParams;
    }

    /**
     * 合单后处理
     */
    private OrderModel applyMergeOrderRsp(HttpStatus httpStatus, DeskInfoModel targetTable, List<DeskInfoModel> mergedTableList) {
        // Only a successful response with a desk list is processed. Otherwise status.obj is left
        // as returned and null comes back.
        if (httpStatus.success && mergedTableList != null) {
            OrderModel newOrderModel = null;

            try {
                List<OrderModel> orderModelList = new ArrayList<>(mergedTableList.size());
                // Desks with targetTable's term id are skipped here even if remove() above kept
                // another instance of them, so the target desk is never reset.
                for (DeskInfoModel mergedTable : mergedTableList) {
                    //除去自己
                    if (!mergedTable.getTermId().equals(targetTable.getTermId())) {
                        //订单存在则更新订单状态
                        OrderModel orderModel = SqliteProductManager.getInstance().findOrder(mergedTable.getActionId());
                        if (orderModel != null) {
                            orderModel.setOrderState("00");
                            orderModelList.add(orderModel);
                        }
                        // Reset only after the order lookup above, which reads this desk's action
                        // id.
                        mergedTable.reset();

                        //清除桌台待处理的菜品
                        CartHelps.clearPeedingHeavyProducts(mergedTable);

                        DeskStateManager.getInstance().updateDeskModel(mergedTable, true);
                    }
                }
                // Failures in this block are swallowed, so a partly updated set of merged desks
                // does not fail the merge. Only the parse below can turn the status into a
                // failure.
                SqliteProductManager.getInstance().saveOrUpdateOrder(orderModelList);
                SqliteProductManager.getInstance().saveOrUpdateDeskInfos(mergedTableList);
            } catch (Exception e) {
            }

            // If parsing fails, the status becomes a failure with the he_dan_yi_chang message and
            // null is returned, even though the server accepted the merge.
            try {
                String responseJson = httpStatus.obj.toString();
                newOrderModel = ObjectJsonMapper.parseJsonObject(responseJson, OrderModel.class);
                newOrderModel.setJson(responseJson);
                SqliteProductManager.getInstance().saveOrUpdateOrder(newOrderModel, true);
                httpStatus.obj = newOrderModel;

                targetTable.setOrderAmt(newOrderModel.getCashierDisAmt());
                targetTable.setCurSeatNum(newOrderModel.getGuestsCount());

                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(targetTable);
                DeskStateManager.getInstance().updateOrderModel(newOrderModel);
            } catch (Exception e) {
                httpStatus.msg = I18nUtils.getString(R.string.he_dan_yi_chang);
                httpStatus.success = false;
                return null;
            }
            return newOrderModel;
        }
        return null;
    }
}
