package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.db.params.OrderQueryParams;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.PhilippinesTransactionNumberManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.ErrorOrderModel;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataManager implements DataInterface {

    /**
     * 菲律宾：订单详情未返回交易编号且订单由当前设备生成时，用当前设备本次编号补齐。
     */
    private void mergeCurrentDevicePHTicketNo(OrderModel remoteOrder, OrderModel localOrder,
                                              OrderTicketModel currentTicket, StringBuffer info) {
        // Only Philippine orders are filled in, and only when a pending ticket number exists for
        // this device.
        if (!SettingConst.isCountryPH || remoteOrder == null || localOrder == null
                || currentTicket == null || TextUtils.isEmpty(currentTicket.getTicketNo())) {
            return;
        }
        String currentTermId = LoginCtrl.getInstance().getUserModel().getTermId();
        String currentMin = PhilippinesTransactionNumberManager.getCurrentDeviceMin();
        // The gap is filled only for an order whose terminal id matches this login and whose
        // pending min matches the current device min. Otherwise the remote order is left untouched
        // and the refusal is logged.
        if (!TextUtils.equals(currentTermId, localOrder.getTmTalvatiaId())
                || TextUtils.isEmpty(currentMin) || !TextUtils.equals(currentMin, currentTicket.getMin())) {
            DeviceLogUtils.packageLog(info, "菲律宾 Transaction Number 不允许补齐，订单非当前设备生成"
                    + " orderNo=" + remoteOrder.getOrderNo()
                    + " localTermId=" + localOrder.getTmTalvatiaId()
                    + " currentTermId=" + currentTermId
                    + " pendingMin=" + currentTicket.getMin()
                    + " currentMin=" + currentMin);
            return;
        }
        OrderTicketModel remoteTicket = remoteOrder.getTicketInfo();
        // A ticket number returned by the server always wins, so the local one never overwrites
        // it.
        if (remoteTicket != null && !TextUtils.isEmpty(remoteTicket.getTicketNo())) {
            return;
        }
        if (remoteTicket == null) {
            remoteTicket = new OrderTicketModel();
            remoteOrder.setTicketInfo(remoteTicket);
        }
        remoteTicket.setTicketNo(currentTicket.getTicketNo());
        // A min already present on the remote ticket is kept. Only a blank one takes the local
        // value.
        if (TextUtils.isEmpty(remoteTicket.getMin())) {
            remoteTicket.setMin(currentTicket.getMin());
        }
        // The raw JSON is rewritten so the stored text also carries ticketInfo. If this throws,
        // the model fields are already set but the JSON keeps its old ticketInfo.
        try {
            JSONObject jsonObject = new JSONObject(remoteOrder.getJson());
            jsonObject.put("ticketInfo", remoteTicket.toJSONObject());
            remoteOrder.setJsonNoParse(jsonObject.toString());
        } catch (Exception e) {
            XLog.e("菲律宾订单合并本次 Transaction Number 失败 orderNo=" + remoteOrder.getOrderNo(), e);
        }
        DeviceLogUtils.packageLog(info, "菲律宾订单详情未返回 Transaction Number，使用当前设备本次编号补齐 orderNo="
                + remoteOrder.getOrderNo() + " ticketNo=" + remoteTicket.getTicketNo());
    }

    /**
     * 按订单渠道读取对应的自动接单配置。
     */
    private boolean isOrderAutoGetOrder(StringBuffer info, String type, OrderModel model) {
        // Every branch overwrites this default. Any type not listed, including new channels, falls
        // back to the Deliverect setting.
        boolean isAutoOrder = true;
        // A null type throws NullPointerException here, because Java switches on a String by
        // calling its hashCode.
        switch (type) {
            case "03":
            case "04":
            case "21":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdMtuanAutoOrder();
                DeviceLogUtils.packageLog(info, "美团渠道订单 自动接单=" + isAutoOrder);
                break;
            case "02":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdEleAutoOrder();
                DeviceLogUtils.packageLog(info, "饿了么渠道订单 自动接单=" + isAutoOrder);
                break;

            case "19":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdEleRetailAutoOrder();
                DeviceLogUtils.packageLog(info, "饿了么零售渠道订单 自动接单=" + isAutoOrder);
                break;

            case "09":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdDouyinAutoOrder();
                DeviceLogUtils.packageLog(info, "抖音渠道订单 自动接单=" + isAutoOrder);
                break;

            case "15":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdDouyinHourAutoOrder();
                DeviceLogUtils.packageLog(info, "抖音小时达渠道订单 自动接单=" + isAutoOrder);
                break;
            case "17":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdMtsgAutoOrder();
                DeviceLogUtils.packageLog(info, "美团闪购渠道订单 自动接单=" + isAutoOrder);
                break;
            case "20":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdGrabAutoOrder();
                DeviceLogUtils.packageLog(info, "grab渠道订单 自动接单=" + isAutoOrder);
                break;
            case "18":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdKtAutoOrder();
                DeviceLogUtils.packageLog(info, "keeta渠道订单 自动接单=" + isAutoOrder);
                break;

            case "14":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdAomiAutoOrder();
                DeviceLogUtils.packageLog(info, "澳觅渠道订单 自动接单=" + isAutoOrder);
                break;

            case "16":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdJingdongAutoOrder();
                DeviceLogUtils.packageLog(info, "京东渠道订单 自动接单=" + isAutoOrder);
                break;

            default:
                isAutoOrder = SSAppConfig.getShopConfig().isThirdDeliverectAutoOrder();
                DeviceLogUtils.packageLog(info, "聚合渠道订单 自动接单=" + isAutoOrder);
                break;
        }
        if (model.isMtMinPayOrder()) {
            info.append(" 低收入订单，不自动接单");
        }
        return isAutoOrder;
    }

    /**
     * Unlike the other detail lookups, this returns a MealOrderInfoModel and does not keep the raw
     * JSON on it.
     */
    public HttpStatus<MealOrderInfoModel> getOrderInfo(long orderNo) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderNo + "");
        params.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());
        params.showDialog = false;
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.SAAS_ORDER_INFO, params);
        // On a parse failure, success turns false and the parser message is added to the localized
        // error text. The caller only sees obj replaced on success.
        if (httpStatus.success) {
            try {
                MealOrderInfoModel orderInfo = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), MealOrderInfoModel.class);
                httpStatus.obj = orderInfo;
            } catch (Exception e) {
                XLog.e(" 读取订单详情失败：" + e.getMessage());
                httpStatus.success = false;
                httpStatus.msg = I18nUtils.getString(R.string.du_qu_ding_dan_xiang_qing_shi_bai_b) + e.getMessage();
            }
        }
        return httpStatus;
    }

    public HttpStatus<OrderModel> getOrderInfoWithNo(MqttOrderModel mqttOrderModel) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", mqttOrderModel.orderNo + "");
        params.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());
        if (mqttOrderModel.queryOrderDis) {
            params.put("queryOrderDis", true);
        }
        if (mqttOrderModel.queryOrderPayData) {
            params.put("queryOrderPayData", "1");
        }
        params.showDialog = false;
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.SAAS_ORDER_INFO, params);
        if (httpStatus.success) {
            try {
                String json = httpStatus.obj.toString();
                OrderModel orderInfo = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                // The raw response text is kept on the model alongside the parsed fields.
                orderInfo.setJson(json);
                httpStatus.obj = orderInfo;
            } catch (Exception e) {
                XLog.e(" 读取订单详情失败：" + e.getMessage());
                httpStatus.success = false;
                httpStatus.msg = I18nUtils.getString(R.string.du_qu_ding_dan_xiang_qing_shi_bai_b) + e.getMessage();
            }
        }
        return httpStatus;
    }

    public void getOrderInfo(long orderNo, OnDataListener listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderNo + "");
        params.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());
        params.showDialog = false;
        HttpUtils.asyncWithUri(HttpUri.SAAS_ORDER_INFO, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    try {
                        String json = status.obj.toString();
                        OrderModel orderInfo = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                        orderInfo.setJson(json);
                        status.obj = orderInfo;
                    } catch (Exception e) {
                        XLog.e(" 读取订单详情失败：" + e.getMessage());
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.du_qu_ding_dan_xiang_qing_shi_bai_b) + e.getMessage();
                    }
                }
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Looks the order up by third-party order number and forces the offline channel.
     */
    public HttpStatus<OrderModel> getOfflineOrderInfo(String thirdOrderNo) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("thirdOrderNo", thirdOrderNo);
        params.showDialog = false;
        params.mustOffline();
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.SAAS_ORDER_INFO, params);
        if (httpStatus.success) {
            try {
                String json = httpStatus.obj.toString();
                OrderModel orderInfo = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                orderInfo.setJson(json);
                // The order is saved locally before it is returned. A save error marks the whole
                // call failed even though the response parsed.
                SqliteProductManager.getInstance().saveOrUpdateOrder(orderInfo);
                httpStatus.obj = orderInfo;
            } catch (Exception e) {
                XLog.e(" 读取订单详情失败：" + e.getMessage());
                httpStatus.success = false;
                httpStatus.msg = I18nUtils.getString(R.string.du_qu_ding_dan_xiang_qing_shi_bai_b) + e.getMessage();
            }
        }
        return httpStatus;
    }

    public void refreshErrorOrder(OrderModel orderModel, OnDataListener listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderModel.getOrderNo() + "");
        HttpUtils.asyncWithUri(HttpUri.REFRESH_ERROR_ORDER, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
            }
        });
    }

    public HttpStatus<OrderModel> changeOrderState(String orderNo, String state, String orderType) {
        // Only a request for state "05" is accepted. The server and the local cache are then
        // always given "03".
        if (TextUtils.isEmpty(state) || !("05".equals(state))) {
            HttpStatus httpStatus = new HttpStatus();
            httpStatus.success = false;
            httpStatus.msg = I18nUtils.getString(R.string.ding_dan_zhuang_tai_4) + state + I18nUtils.getString(R.string.dbu_zhi_chi_xiu_gai_zhuang_tai_i);
            return httpStatus;
        }

        HttpParams params = HttpUtils.getHttpParams();
        params.put("orderType", orderType);
        params.put("orderState", "03");
        params.putSignParam("orderNo", orderNo);
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.SAAS_CHANGE_ORDER_STATE, params);
        if (httpStatus.success) {
            OrderModel cacheOrder = null;
            try {
                cacheOrder = SqliteProductManager.getInstance().findSimpleOrder(orderNo);
                // The cached copy is updated before the success result is built. A missing cache
                // entry throws here and turns the result into a failure.
                cacheOrder.setOrderState("03");
                SqliteProductManager.getInstance().saveOrUpdateOrder(cacheOrder, false, true);
                cacheOrder.simpeParseWithJSONForKDS();
                // The state is set again after the KDS parse, so the returned object reports "03"
                // whatever the parse restored.
                cacheOrder.setOrderState("03");
                httpStatus.obj = cacheOrder;
            } catch (Exception e) {
                httpStatus.success = false;
                e.printStackTrace();
            }

            try {
                // The offline copy is rebuilt from the cached JSON, with the fields that may have
                // changed copied over.
                MealOrderInfoModel meal = ObjectJsonMapper.parseJsonObject(cacheOrder.getJson(), MealOrderInfoModel.class);
                meal.setRecUpdTm(cacheOrder.getRecUpdTm());
                meal.setExpressState(cacheOrder.getExpressState());
                meal.setOrderCancelReason(cacheOrder.getOrderCancelReason());
                meal.setRecUpdTm(cacheOrder.getRecUpdTm());
                meal.setOrderState(cacheOrder.getOrderState());
                offlineOrderChange(cacheOrder.getOrderNo(), cacheOrder.getOrderState(), null, meal);
            } catch (Exception e) {
                httpStatus.success = false;
                e.printStackTrace();
            }

        }

        // Any failure, including a local cache error after the server accepted the change,
        // triggers getOrderInfo with no listener.
        if (!httpStatus.success) {
            getOrderInfo(orderNo, null);
        }
        return httpStatus;
    }

    public void loadErrorOrderList(OnDataListener listener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.GET_ERROR_ORDER_LIST, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    List<ErrorOrderModel> errorList = new ArrayList<>();
                    try {
                        JSONArray array = new JSONArray(status.obj.toString());
                        for (int i = 0; i < array.length(); i++) {
                            // Each entry is parsed twice: once as a model, and once for its raw
                            // orderInfo string, which is stored as the order JSON.
                            ErrorOrderModel model = ObjectJsonMapper.parseJsonObject(array.opt(i).toString(), ErrorOrderModel.class);
                            JSONObject jsonObject = array.getJSONObject(i);
                            String orderJson = jsonObject.optString("orderInfo");
                            OrderModel order = model.getOrderInfo();
                            // Entries without orderInfo are dropped from the list.
                            if (order != null) {
                                order.setHasPckList(true);
                                order.setJson(orderJson);
                                SqliteProductManager.getInstance().saveOrUpdateOrder(order);
                                errorList.add(model);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    status.obj = errorList;
                }
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Returns the desk to show for this order, or null when the order should not change the desk.
     */
    private DeskInfoModel orderInfoUpdateDeskInfo(OrderModel cacheOrder, OrderModel updateOrder) {
        try {
            DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(updateOrder.getTableTalvatiaId());
            if (null != deskInfoModel) {
                boolean isSameOrder = OrderUtils.isSame(deskInfoModel, updateOrder);
                if (updateOrder.isCanPay()) {
                    // A payable order takes over the desk only if the desk is empty, waiting to be
                    // cleared, or already holds this order. This keeps another order's desk from
                    // being overwritten.
                    if (deskInfoModel.isEmptyOrder() || deskInfoModel.isWaitClear() || deskInfoModel.isWaitClear() || isSameOrder) {
                        deskInfoModel.setTotalGoodsNum((long) updateOrder.getProductCount());
                        deskInfoModel.setIsOrderLocked(updateOrder.getIsOrderLocked());
                        deskInfoModel.syncOrderModel(updateOrder);
                    } else {
                        return null;
                    }
                } else {
                    if (!isSameOrder) {
                        // A finished order on an empty desk may still return the desk for a short
                        // time after payment. This applies when nothing is cached, or when the
                        // cached copy was payable and the order is done and not anti-checked-out.
                        if (deskInfoModel.isEmptyOrder() && (cacheOrder == null || (!updateOrder.isAntiCheckouted() && cacheOrder.isCanPay() && updateOrder.isDoneOrder()))) {
                            // payTm must match the yyyy-MM-dd HH:mm:ss pattern. A parse error is
                            // caught below and yields null.
                            Date date = DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(updateOrder.getPayTm());
                            Date curDate = new Date(System.currentTimeMillis());
                            long diff = curDate.getTime() - date.getTime();
                            // 支付后 5 分钟内仍返回桌台信息，不做重置和保存
                            if (diff <= 5 * 60 * 1000) {
                                return deskInfoModel;
                            }
                        }
                        return null;
                    }

                    // A desk waiting to be cleared keeps its state. Any other desk holding this
                    // now-unpayable order is reset.
                    if (deskInfoModel.isWaitClear()) {
                        return null;
                    } else {
                        DeskStateManager.getInstance().resetDeskInfo(deskInfoModel);
                    }
                }

                // The desk is written to the database before the in-memory desk state is updated.
                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                DeskStateManager.getInstance().updateDeskModel(deskInfoModel);
                return deskInfoModel;
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void getOrderList(OrderQueryParams queryParams, OnDataListener<List<OrderModel>> onDataListener) {
        // Uses the logged-in cashier id as the default filter.
        getOrderList(queryParams, LoginCtrl.getInstance().getUserModel().getCashierId(), onDataListener);
    }

}
