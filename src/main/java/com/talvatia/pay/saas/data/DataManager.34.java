package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpFile;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.PhilippinesTransactionNumberManager;
import com.talvatia.pay.saas.model.CashInventoryRecordListModel;
import com.talvatia.pay.saas.model.CashInventoryRecordModel;
import com.talvatia.pay.saas.model.CashierProxyReceiptListModel;
import com.talvatia.pay.saas.model.CashierProxyReceiptModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ShopCashDataModel;
import com.talvatia.pay.saas.model.ShopCashInfoModel;
import com.talvatia.pay.saas.model.ShopCashRecordModel;
import com.talvatia.pay.saas.model.WithdrawSummaryModel;
import com.talvatia.pay.saas.params.CashInventoryParams;
import com.talvatia.pay.saas.params.CashInventoryQueryParams;
import com.talvatia.pay.saas.params.CashQueryParams;
import com.talvatia.pay.saas.params.DishEfficiencyReportParams;
import com.talvatia.pay.saas.params.ProxyReceiptQueryParams;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Builds cashier-side requests. Async callbacks turn a successful body into a typed model in
 * onParseRspData before onResponse passes the status to the listener. If the status is not
 * successful or the body is null, obj is left as the HTTP layer set it.
 */
public class DataManager implements DataInterface {

    /**
     * Print devices keyed by uuid, kept in insertion order.
     */
    private LinkedHashMap<String, PrintDeviceModel> printHashMap;


    private HashMap<String, PrintDeviceModel> printNetLabelDeviceHash;


    {
        printHashMap = new LinkedHashMap<>();
        printNetLabelDeviceHash = new HashMap<>();
    }

    public PrintDeviceModel getPrintDeviceByUuid(String uuid) {
        // Returns null for an empty uuid or while no devices are registered.
        if (TextUtils.isEmpty(uuid) || printHashMap.isEmpty()) return null;
        return printHashMap.get(uuid);
    }



    public HashMap<String, PrintDeviceModel> getPrintNetLabelDeviceHash() {
        // Returns the live map, not a copy, so changes made by callers are seen here.
        return printNetLabelDeviceHash;
    }



    public void uploadImage(HttpFile httpFile, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // A single-file list. A null httpFile becomes a one-element list holding null.
        httpParams.httpFiles = Arrays.asList(httpFile);
        HttpUtils.asyncWithUri(HttpUri.UPLOAD_IMAGE, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
              if (onDataListener != null)  onDataListener.callBack(httpStatus);
            }
        });
    }

    /**
     * Returns only when the request has finished, so the calling thread waits for the upload.
     */
    public HttpStatus uploadImageSync(HttpFile httpFile) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.httpFiles = Arrays.asList(httpFile);
        return HttpUtils.syncWithUri(HttpUri.UPLOAD_IMAGE, httpParams);
    }



    public void queryCashierBalance(OnDataListener<ShopCashInfoModel> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // The terminal id comes from the current login, so these calls assume a logged-in user
        // model.
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        HttpUtils.asyncWithUri(HttpUri.QUERY_CASHIER_BALANCE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // Each dialog shown here is dismissed in onResponse before the listener runs.
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    // On success the listener receives a ShopCashInfoModel in obj, not the raw
                    // body.
                    httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), ShopCashInfoModel.class);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) onDataListener.callBack(httpStatus);

            }
        });
    }

    public void cashierWithdraw(ShopCashRecordModel shopCashRecordModel, OnDataListener<ShopCashRecordModel> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        // The amount is sent with its sign flipped, so a withdrawal of 500 goes out as -500. A
        // value that is already negative, such as -500, would go out as 500.
        httpParams.put("withdrawAmt", -shopCashRecordModel.getWithdrawAmt());
        httpParams.put("withdrawReason", shopCashRecordModel.getWithdrawReason());
        if (!TextUtils.isEmpty(shopCashRecordModel.getRemark())) {
            httpParams.put("remark", shopCashRecordModel.getRemark());
        }
        // A new key is made on every call, so calling this method twice counts as two separate
        // withdrawals.
        httpParams.put("idempotentKey", UUID.randomUUID().toString());
        HttpUtils.asyncWithUri(HttpUri.CASHIER_WITHDRAW, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    // The cash box opens as soon as the server reports success with a body. This
                    // happens during parsing, before onResponse, and even if parsing the model
                    // then yields null.
                    AppWorkManager.getInstance().openCashBox(false);
                    ShopCashRecordModel model = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), ShopCashRecordModel.class);
                    // Philippine builds get a local transaction number only when the server
                    // returned a model. If nextTransactionNo gives an empty value, no number is
                    // set, nothing is queued and no trail record is printed, but the model is
                    // still delivered.
                    if (SettingConst.isCountryPH && model != null) {
                        String transNo = PhilippinesTransactionNumberManager.nextTransactionNo();
                        if (!TextUtils.isEmpty(transNo)) {
                            // The number is set on the model before it is queued and printed, so
                            // the queue entry, the printed trail record and the listener all see
                            // the same transNo.
                            model.setTransNo(transNo);
                            // The queue entry is keyed by an order number built from the
                            // server-assigned withdrawal id, so it relies on the parsed model
                            // carrying that id.
                            PhilippinesTransactionNumberManager.enqueue(
                                    PhilippinesTransactionNumberManager.buildCashWithdrawOrderNo(model.getId()),
                                    transNo,
                                    "CASH_WITHDRAW"
                            );
                            PrintUtils.appendPHCashWithdrawTrailRecord(model);
                        }
                    }
                    // This replaces the raw body even when parsing returned null, so a listener
                    // can get a successful status with a null obj.
                    httpStatus.obj = model;
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }

    public void cancelWithdraw(ShopCashRecordModel shopCashRecordModel, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        httpParams.put("id", shopCashRecordModel.getId());
        if (!TextUtils.isEmpty(shopCashRecordModel.getRemark())) {
            httpParams.put("remark", shopCashRecordModel.getRemark());
        }
        // A fresh key per call means repeated cancel calls are not tied together by this key.
        httpParams.put("idempotentKey", UUID.randomUUID().toString());
        HttpUtils.asyncWithUri(HttpUri.CANCEL_WITHDRAW, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) onDataListener.callBack(httpStatus);

            }
        });
    }

    public void addProxyReceipt(CashierProxyReceiptModel proxyReceiptModel, OnDataListener<CashierProxyReceiptModel> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // A fresh key per call means each call adds a separate receipt.
        httpParams.put("idempotentKey", UUID.randomUUID().toString());
        httpParams.put("receiptType", proxyReceiptModel.getReceiptType());
        httpParams.put("amt", proxyReceiptModel.getAmt());
        // The type, amount and cash-drawer flag are always sent. The text fields below are sent
        // only when non-empty.
        httpParams.put("isCountCashDrawer", proxyReceiptModel.getIsCountCashDrawer());
        if (!TextUtils.isEmpty(proxyReceiptModel.getArtistId())) {
            httpParams.put("artistId", proxyReceiptModel.getArtistId());
        }
        if (!TextUtils.isEmpty(proxyReceiptModel.getCourierName())) {
            httpParams.put("courierName", proxyReceiptModel.getCourierName());
        }
        if (!TextUtils.isEmpty(proxyReceiptModel.getTrackingNo())) {
            httpParams.put("trackingNo", proxyReceiptModel.getTrackingNo());
        }
        if (!TextUtils.isEmpty(proxyReceiptModel.getRemark())) {
            httpParams.put("remark", proxyReceiptModel.getRemark());
        }
        HttpUtils.asyncWithUri(HttpUri.ADD_PROXY_RECEIPT, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), CashierProxyReceiptModel.class);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) onDataListener.callBack(httpStatus);

            }
        });
    }

    public void cancelProxyReceipt(long id, String remark, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("id", id);
        if (!TextUtils.isEmpty(remark)) {
            httpParams.put("remark", remark);
        }
        HttpUtils.asyncWithUri(HttpUri.CANCEL_PROXY_RECEIPT, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) onDataListener.callBack(httpStatus);

            }
        });
    }

    public void queryWithdrawSummary(String queryScope, String startTime, String endTime, OnDataListener<WithdrawSummaryModel> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // Only "01" maps to scope "1". Every other value, including null or empty, is sent as "0".
        httpParams.put("queryScope", "01".equals(queryScope) ? "1" : "0");
        if (!TextUtils.isEmpty(startTime)) {
            httpParams.put("startTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            httpParams.put("endTime", endTime);
        }
        HttpUtils.asyncWithUri(HttpUri.QUERY_WITHDRAW_SUMMARY, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), WithdrawSummaryModel.class);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                onDataListener.callBack(httpStatus);

            }
        });
    }

    public void queryProxyReceiptList(ProxyReceiptQueryParams params, OnDataListener<CashierProxyReceiptListModel> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("queryScope", params.queryScope);
        if (!TextUtils.isEmpty(params.startTime)) {
            httpParams.put("startTime", params.startTime);
        }
        if (!TextUtils.isEmpty(params.endTime)) {
            httpParams.put("endTime", params.endTime);
        }
        if (!TextUtils.isEmpty(params.receiptType)) {
            httpParams.put("receiptType", params.receiptType);
        }
        // This endpoint takes the page as "pageNo".
        httpParams.put("pageNo", params.pageIndex);
        httpParams.put("pageSize", params.pageSize);
        HttpUtils.asyncWithUri(HttpUri.QUERY_PROXY_RECEIPT_LIST, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), CashierProxyReceiptListModel.class);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) onDataListener.callBack(httpStatus);

            }
        });
    }

    public void queryWithdrawRecords(CashQueryParams params, OnDataListener<ShopCashDataModel> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("queryScope", params.queryScope);
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        if (!TextUtils.isEmpty(params.startTimeStr)) {
            httpParams.put("startTimeStr", params.startTimeStr);
        }
        if (!TextUtils.isEmpty(params.endTimeStr)) {
            httpParams.put("endTimeStr", params.endTimeStr);
        }
        if (!TextUtils.isEmpty(params.status)) {
            httpParams.put("status", params.status);
        }
        // This endpoint takes the page as "pageNum", not "pageNo".
        httpParams.put("pageNum", params.pageIndex);
        httpParams.put("pageSize", params.pageSize);
        HttpUtils.asyncWithUri(HttpUri.QUERY_WITHDRAW_RECORDS, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), ShopCashDataModel.class);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }

    public void cashierInventory(CashInventoryParams params, OnDataListener<CashInventoryRecordModel> onDataListener) {
        // The caller's params object is changed here, so the serialized request always carries a
        // list, possibly empty, never a missing one.
        if (params.getDetailList() == null) {
            params.setDetailList(new ArrayList<>());
        }
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams = HttpUtils.getHttpParamJSON(httpParams, params);
        HttpUtils.asyncWithUri(HttpUri.CASHIER_INVENTORY, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), CashInventoryRecordModel.class);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }

    public void queryCashInventoryRecords(CashInventoryQueryParams params, OnDataListener<CashInventoryRecordListModel> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParamJSON(params);
        HttpUtils.asyncWithUri(HttpUri.QUERY_CASH_INVENTORY_RECORDS, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), CashInventoryRecordListModel.class);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) onDataListener.callBack(httpStatus);

            }
        });
    }

    public void pushOrderToCashierPrint(OrderModel orderModel) {
        // The device acting as offline server does not push to itself.
        if (OfflineUtils.isOfflineServer()) {
            XLog.d("pushOrderToCashierPrint isHost");
            return;
        }
        // Without a configured offline host there is nowhere to push, so the order is dropped with
        // only a log line.
        if (TextUtils.isEmpty(OfflineUtils.getOfflineHost())) {
            XLog.d("pushOrderToCashierPrint offlineHost is empty");
            return;
        }
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.mustOffline();
        httpParams.put("actionType", "1");
        httpParams.put("json", orderModel.getJson());
        httpParams.put("orderNo", orderModel.getOrderNo());
        // All three print flags are sent as false. The response is ignored, so a failed push is
        // neither retried nor reported.
        httpParams.put("printTicket", false);
        httpParams.put("printLabel", false);
        httpParams.put("printBack", false);
        HttpUtils.asyncWithUri(HttpUri.OFFLINE_PUSH_ORDER_INFO, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {

            }
        });
    }

    public void syncKDSData(List<DishEfficiencyReportParams> itemList, OnSyncKDSDataCallback callback) {
        // A null or empty list fails at once through the callback, and no request is sent.
        if (itemList == null || itemList.isEmpty()) {
            if (callback != null) callback.onFail("itemList is empty");
            return;
        }
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("shopName", LoginCtrl.getInstance().getUserModel().getShopName());
        try {
            httpParams.put("itemList", new JSONArray(ObjectJsonMapper.toJson(itemList)));
        } catch (JSONException e) {
            // A serialization failure is rethrown unchecked to the caller, and the callback is not
            // invoked.
            throw new RuntimeException(e);
        }
        XLog.i("DataManager", "syncKDSData 上报划菜效率统计" + " 条数：" + itemList.size());
        HttpUtils.asyncWithUri(HttpUri.KDS_SYNC_DATA_REPORT, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    XLog.i("DataManager", "syncKDSData 上报成功");
                    if (callback != null) callback.onSuccess();
                } else {
                    XLog.e("DataManager", "syncKDSData 上报失败" + " " + "msg：" + httpStatus.msg);
                    if (callback != null) callback.onFail(httpStatus.msg);
                }
            }
        });

    }




    /**
     * The body is empty, so onDataListener is never invoked.
     */
    @Deprecated
    public void queryPrintTemplate(boolean isCloudTaskPrint, String relationKey, OnDataListener onDataListener) {
    }

    /**
     * onFail receives either "itemList is empty" or the server's message.
     */
    public interface OnSyncKDSDataCallback {
        void onSuccess();

        void onFail(String msg);
    }
}
