package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.JSONCacheUtils;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.kds.KDSDeviceInfoModel;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.AttendanceListModel;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.model.PosCheckModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ReserveCusModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.model.WholesaleCustomerModel;
import com.talvatia.pay.saas.model.WholesaleOrderFilterModel;
import com.talvatia.pay.saas.model.WholesaleOrderModel;
import com.talvatia.pay.saas.params.AttendanceQueryParams;
import com.talvatia.pay.saas.params.ProductVaildDateLabelParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.views.datepicker.DateFormatUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Wraps server calls: each method builds request parameters, and on success replaces
 * HttpStatus.obj with the parsed model before handing the status to the optional listener. A null
 * listener is allowed and only skips the callback.
 */
public class DataManager implements DataInterface {

    /**
     * Cashiers from the last wholesale cashier list response, keyed by cashier id, in server
     * order.
     */
    private LinkedHashMap<String, CashierInfoModel> wholesaleCashierInfoMap = new LinkedHashMap<>(8);

    /**
     * 云打印机状态查询
     *
     * @param pm
     * @param onDataListener
     */
    public void cloudPrintState(final PrintDeviceModel pm, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("tmProducer", pm.getTmProducer());//打印机厂商
        httpParams.put("tmModel", pm.getTmModel());//打印机型号
        httpParams.put("tmSerialNo", pm.getUUID());//打印机编号
        httpParams.longRequest = false;
        HttpUtils.asyncWithUri(HttpUri.COULD_PRINT_STATE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 商品效期标签云打印请求
     *
     * @param pm             效期标签参数
     * @param onDataListener 回调监听器
     */
    public void productValidDateCouldLabel(ProductVaildDateLabelParams pm, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParamJSON(pm);
        HttpUtils.asyncWithUri(HttpUri.COULD_LABEL_VALID_DATE_PRINT, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                // The dialog is dismissed before the listener runs, so a listener that opens its
                // own dialog isn't closed by this one.
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 获取扫码支付二维码地址 v = 版本号， t = 随机数值，防止二维码被缓存
     *
     * @param rmk     备注
     * @param orderId 未使用
     * @return 二维码地址
     */
    public String getPayQrcode(String rmk, long orderId) {
        String termId = LoginCtrl.getInstance().getUserModel().getTermId();
        String mchntCd = LoginCtrl.getInstance().getUserModel().getMchntCd();
        if (!TextUtils.isEmpty(mchntCd)) {
            if (mchntCd.length() >= 7) {
                // Only the last 7 characters of the merchant code go into the URL. For example,
                // "ABCDEFGHIJ" becomes "DEFGHIJ", and a code of exactly 7 characters is kept
                // whole. A shorter code is also kept whole.
                mchntCd = mchntCd.substring(mchntCd.length() - 7);
            }
        }
        // Path segment is "<merchant>_<terminal>". An empty merchant code gives "_<terminal>", and
        // a null one gives "null_<terminal>".
        String ret = mchntCd + "_" + termId;
        String payUrl = LMAppConfig.payUrl + "%s?rmk=%s&v=%s&t=%d";
        // The t parameter is a random value from 0 to 99, so repeated calls usually differ, but
        // two calls can still produce the same URL.
        ret = String.format(payUrl, ret, rmk, AppInfoUtils.VERSION_NAME, new Random().nextInt(100));
        XLog.i("DataManager payUrl=" + ret);
        return ret;
    }

    /**
     * 获取绑定的kds列表
     *
     * @param listener
     */
    public void kdsGetKdsInfoList(final OnDataListener listener) {
        HttpUtils.asyncWithUri(HttpUri.KDS_GET_BIND_KDS_INFO_LIST, HttpUtils.getHttpParams(), new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    List<KDSDeviceInfoModel> infoList = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(httpStatus.obj.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // If a JSON error stops this loop, only the devices parsed so far are
                            // kept, and an empty result falls through to the branch that deletes
                            // every local KDS record.
                            String json = jsonArray.opt(i).toString();
                            KDSDeviceInfoModel kdsDeviceInfoModel = ObjectJsonMapper.parseJsonObject(json, KDSDeviceInfoModel.class);
                            kdsDeviceInfoModel.setJson(json);
                            kdsDeviceInfoModel.parseWithJSON();
                            infoList.add(kdsDeviceInfoModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The server list is the whole truth for the local cache: an empty list clears
                    // all stored KDS devices, and a non-empty one replaces them.
                    if (infoList.isEmpty()) {
                        // 更新本地缓存
                        SqliteProductManager.getInstance().removeAllKDSDevices();
                        XLog.i("KDS 删除所有");
                    } else {
                        List<KDSDeviceInfoModel> endKDSDeviceInfoModels = new ArrayList<>();
                        for (KDSDeviceInfoModel k : infoList) {
                            // Local-only settings are carried over from the stored record with the
                            // same kdsSn: bound printer IP, model, version, IP and bound dishes.
                            // The server values for these fields are discarded, so a device new to
                            // this terminal keeps whatever the server sent.
                            KDSDeviceInfoModel dbKds = SqliteProductManager.getInstance().findKDSDeviceInfo(k.getKdsSn());
                            if (dbKds != null) {
                                k.setBindPrinterIp(dbKds.getPrintIp());
                                //USB
                                if (dbKds.isUsbPrinter()) {
                                    // A USB printer is recorded with the marker "kds_usb" in place
                                    // of an IP, overriding the stored print IP set just above.
                                    k.setBindPrinterIp("kds_usb");
                                }
                                k.setTmModel(dbKds.getTmModel());
                                k.setVersion(dbKds.getVersion());
                                k.setIp(dbKds.getIp());
                                k.setBindDishs(dbKds.getBindDishs());
                                XLog.i("获取KDS设备接口   :" + k.toString());
                            }
                            endKDSDeviceInfoModels.add(k);
                        }

                        // Removing everything before saving drops devices that the server no
                        // longer returns; saving alone would leave them in the table.
                        SqliteProductManager.getInstance().removeAllKDSDevices();
                        // 更新本地缓存
                        SqliteProductManager.getInstance().saveOrUpdateKdsInfo(endKDSDeviceInfoModels);
                    }
                }
                super.onParseRspData(httpStatus);
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * 解绑kds， kdsTermId 终端号， kdsSn 设备sn码
     *
     * @param kdsSn
     * @param kdsTermId
     * @param listener
     */
    public void kdsUnbind(String kdsSn, String kdsTermId, final OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("kdsSn", kdsSn);
        httpParams.put("kdsTermId", kdsTermId);
        HttpUtils.asyncWithUri(HttpUri.KDS_UN_KDS_BINDING, httpParams,
                new HttpCallback() {
                    @Override
                    public void onResponse(HttpStatus status) {
                        if (listener != null) {
                            listener.callBack(status);
                        }
                    }

                });
    }

    /**
     * 更新kds 校验
     *
     * @param targetBindKdsAppSn kdsAppSn
     * @param newIP              新的IP
     */
    public void updateKDSInfo(String targetBindKdsAppSn, String newIP, String customizedKdsName, final OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // updateKDSInfo, updateKDSInfoBindPrinterIndo and onlySyncKDSConnectStatus all post to
        // KDS_UPDATE_KDS_INFO. Each one sends targetBindKdsAppSn plus only the fields it changes.
        httpParams.put("targetBindKdsAppSn", targetBindKdsAppSn);
        httpParams.put("ipAddrees", newIP);
        httpParams.put("kdsName", customizedKdsName);
        HttpUtils.asyncWithUri(HttpUri.KDS_UPDATE_KDS_INFO, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }


    /**
     * 打印校验>更新KDS的绑定信息
     *
     * @param kdsAppSn
     * @param curBindPrinterIp
     * @param listener
     */
    public void updateKDSInfoBindPrinterIndo(String kdsAppSn, String curBindPrinterIp, final OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("targetBindKdsAppSn", kdsAppSn);
        httpParams.put("bindPrinterIp", curBindPrinterIp);
        HttpUtils.asyncWithUri(HttpUri.KDS_UPDATE_KDS_INFO, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * 只同步kds 的连接状态
     *
     * @param state
     * @param kdsAppSn
     * @param listener
     */
    public void onlySyncKDSConnectStatus(boolean state, String kdsAppSn, final OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // The state is sent boxed as a Boolean under connectState; no name, IP or printer fields
        // are included.
        httpParams.put("connectState", Boolean.valueOf(state));
        httpParams.put("targetBindKdsAppSn", kdsAppSn);

        HttpUtils.asyncWithUri(HttpUri.KDS_UPDATE_KDS_INFO, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }


    public void updateReserveOrder(HttpParams httpParams, final OnDataListener onDataListener) {
        HttpUtils.asyncWithUri(HttpUri.DESK_EDIT_RESERVE_NEW, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        List<DeskReserveModel> reserveGoodsModels = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<DeskReserveModel>>() {
                        });
                        if (reserveGoodsModels != null && !reserveGoodsModels.isEmpty()) {
                            //解析新增/修改后桌台最新信息
                            DeskReserveModel reserveModel = reserveGoodsModels.get(0);
                            httpStatus.obj = reserveModel;
                        } else {
                            httpStatus.msg = I18nUtils.getString(R.string.yu_ding_dan_geng_xin_shi_bai_dqing_shao_hou_zai_shi);
                            httpStatus.success = false;
                        }
                    } catch (Exception e) {
                        // Any parse exception is reported with the same message as an empty
                        // result, so callers cannot tell the two apart.
                        httpStatus.msg = I18nUtils.getString(R.string.yu_ding_dan_geng_xin_shi_bai_dqing_shao_hou_zai_shi);
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void queryReservePhone(HttpParams httpParams, final OnDataListener<List<ReserveCusModel>> listener) {
        HttpUtils.asyncWithUri(HttpUri.DESK_QUERY_RESERVE_PHONE, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        List<ReserveCusModel> reserveCusModels = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<ReserveCusModel>>() {
                        });
                        // An empty list still counts as success; only a null result fails.
                        if (reserveCusModels != null) {
                            httpStatus.obj = reserveCusModels;
                        } else {
                            httpStatus.success = false;
                        }
                    } catch (Exception e) {
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) {
                    listener.callBack(httpStatus);
                }
            }
        });
    }


    public void wholesaleSelectShopCashierList(final OnDataListener<List<CashierInfoModel>> onDataListener) {
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_SHOP_CASHIER_LIST, HttpUtils.getHttpParams(), new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        List<CashierInfoModel> cashierInfoModels = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<CashierInfoModel>>() {
                        });
                        // The map is cleared before the null check, so a null parse result leaves
                        // it empty rather than holding the previous list.
                        wholesaleCashierInfoMap.clear();
                        if (cashierInfoModels != null) {
                            httpStatus.obj = cashierInfoModels;
                            for (CashierInfoModel m : cashierInfoModels) {
                                // Keyed by cashier id; a repeated id overwrites the earlier model
                                // but keeps the position of the first one, because LinkedHashMap
                                // keeps the original insertion order on re-put.
                                wholesaleCashierInfoMap.put(m.getCashierId(), m);
                            }
                        } else {
                            httpStatus.success = false;
                        }
                    } catch (Exception e) {
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void checkInShopCashierList(final OnDataListener<List<CashierInfoModel>> onDataListener) {
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_SHOP_CASHIER_LIST, HttpUtils.getHttpParams(), new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        List<CashierInfoModel> cashierInfoModels = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<CashierInfoModel>>() {
                        });
                        if (cashierInfoModels != null) {
                            httpStatus.obj = cashierInfoModels;
                            // The cache is written only after a successful parse, so a failed
                            // request never overwrites the last good list.
                            saveCheckInEmployeeCache(cashierInfoModels);
                        } else {
                            httpStatus.success = false;
                        }
                    } catch (Exception e) {
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                // Any failure, whether from the network or from parsing, falls back to the cached
                // list for the current shop. The status becomes successful only if that cache
                // holds at least one entry; otherwise the listener still gets the failure.
                if (!httpStatus.success) {
                    loadCheckInEmployeeCache(httpStatus);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    private void saveCheckInEmployeeCache(List<CashierInfoModel> list) {
        try {
            UserModel user = LoginCtrl.getInstance().getUserModel();
            if (user != null && !TextUtils.isEmpty(user.getShopId())) {
                // The key includes the shop id, so switching shops never returns another shop's
                // employees. Nothing is cached when no user or shop id is present.
                String cacheKey = "check_in_employee_list_" + user.getShopId();
                // Save errors are ignored so that caching never affects the response.
                JSONCacheUtils.put(cacheKey, ObjectJsonMapper.toJson(list));
            }
        } catch (Exception e) {
        }
    }

    private void loadCheckInEmployeeCache(HttpStatus httpStatus) {
        try {
            UserModel user = LoginCtrl.getInstance().getUserModel();
            if (user == null || TextUtils.isEmpty(user.getShopId())) {
                return;
            }
            String cacheKey = "check_in_employee_list_" + user.getShopId();
            String cacheJson = JSONCacheUtils.get(cacheKey, "");
            if (TextUtils.isEmpty(cacheJson)) {
                return;
            }
            List<CashierInfoModel> cacheList = ObjectJsonMapper.parseJsonList(cacheJson,
                    new TypeToken<List<CashierInfoModel>>() {
                    });
            // An empty cached list is treated as no cache, so the original failure stands.
            if (cacheList != null && !cacheList.isEmpty()) {
                httpStatus.obj = cacheList;
                // Marking the status successful makes cached data look like a fresh response to
                // the listener.
                httpStatus.success = true;
            }
        } catch (Exception e) {
        }
    }

    public void addMechanicInfo(CashierInfoModel cashierInfoModel, final OnDataListener<Long> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("userName", cashierInfoModel.getCashierName());
        // Phone and card number are optional and left out when empty, while userName is always
        // sent.
        if (!TextUtils.isEmpty(cashierInfoModel.getPhone())) {
            httpParams.put("phone", cashierInfoModel.getPhone());
        }
        if (!TextUtils.isEmpty(cashierInfoModel.getBindCardNo())) {
            httpParams.put("bindCardNo", cashierInfoModel.getBindCardNo());
        }
        HttpUtils.asyncWithUri(HttpUri.ADD_MECHANIC_INFO, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        // The id may arrive as a JSON number or as text, possibly quoted. For
                        // example, "\"1024\" " becomes 1024L. Anything that doesn't parse turns
                        // the call into a failure.
                        if (httpStatus.obj instanceof Number) {
                            httpStatus.obj = ((Number) httpStatus.obj).longValue();
                        } else {
                            // toString is used on a non-number, so a null obj throws here and is
                            // reported as a failure.
                            String value = httpStatus.obj.toString();
                            httpStatus.obj = Long.parseLong(value.replace("\"", "").trim());
                        }
                    } catch (Exception e) {
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) {
                    listener.callBack(httpStatus);
                }
            }
        });

    }

    public void bindUserCard(CashierInfoModel cashierInfoModel, String cardNo, final OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("bindCashierId", cashierInfoModel.getCashierId());
        httpParams.put("bindCardNo", cardNo);
        httpParams.put("cashierType", cashierInfoModel.getCashierType());

        HttpUtils.asyncWithUri(HttpUri.BIND_USER_CARD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });

    }

    public void posCheck(CashierInfoModel cashierInfoModel, String cardNo, String checkType, final OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // A mechanic is sent as person type "02"; every other cashier is sent as "01".
        httpParams.put("personType", cashierInfoModel.isMechanic() ? "02" : "01");
        httpParams.put("personId", cashierInfoModel.getCashierId());
        httpParams.put("cardNo", cardNo);
        httpParams.put("checkType", checkType);

        HttpUtils.asyncWithUri(HttpUri.POS_CHECK, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        // Unlike the other calls, a parse failure here leaves success unchanged
                        // and obj as the raw response, so listeners must check the type of obj.
                        PosCheckModel posCheckModel = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), PosCheckModel.class);
                        if (posCheckModel != null) {
                            httpStatus.obj = posCheckModel;
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });

    }

    public void queryAttendanceList(AttendanceQueryParams attendanceQueryParams, final OnDataListener<AttendanceListModel> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // Empty filters are omitted so the server applies no bound for them. Paging values and
        // checkSource "01" are always sent.
        if (!TextUtils.isEmpty(attendanceQueryParams.startTime)) {
            httpParams.put("startTime", attendanceQueryParams.startTime);
        }
        if (!TextUtils.isEmpty(attendanceQueryParams.endTime)) {
            httpParams.put("endTime", attendanceQueryParams.endTime);
        }
        if (!TextUtils.isEmpty(attendanceQueryParams.employeeId)) {
            httpParams.put("employeeId", attendanceQueryParams.employeeId);
        }
        httpParams.put("pageNo", attendanceQueryParams.pageIndex);
        httpParams.put("checkSource", "01");
        httpParams.put("pageSize", attendanceQueryParams.pageSize);
        HttpUtils.asyncWithUri(HttpUri.QUERY_ATTENDANCE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        AttendanceListModel list = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), AttendanceListModel.class);
                        if (list != null) {
                            httpStatus.obj = list;
                        } else {
                            httpStatus.success = false;
                        }
                    } catch (Exception e) {
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) {
                    listener.callBack(httpStatus);
                }
            }
        });
    }

    public void wholesaleCustomerList(String keyword, long custId, final OnDataListener<List<WholesaleCustomerModel>> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        if (!TextUtils.isEmpty(keyword)) {
            httpParams.put("keyword", keyword);
        }
        // custId is sent only when positive, so 0 or a negative value means no customer filter.
        if (custId > 0) {
            httpParams.put("custId", Long.valueOf(custId));
        }
        // The page size is large enough to fetch all customers in one request, so no paging is
        // done here.
        httpParams.put("pageSize", 99999);
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_CUSTOMER_LIST, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        List<WholesaleCustomerModel> list = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<WholesaleCustomerModel>>() {
                        });
                        if (list != null) {
                            httpStatus.obj = list;
                        } else {
                            httpStatus.success = false;
                        }
                    } catch (Exception e) {
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) {
                    listener.callBack(httpStatus);
                }
            }
        });
    }

    public void wholesaleCustomerPriceMap(long custId, List<Long> skuIds, final OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // custId is always sent here, even when it is 0, unlike wholesaleCustomerList.
        httpParams.put("custId", Long.valueOf(custId));
        httpParams.put("goodsIdList", skuIds);
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_CUSTOMER_PRICE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        // The result is an untyped HashMap. Entry types are whatever the JSON
                        // mapper produces and are not checked against the declared <String,
                        // Double>.
                        HashMap<String, Double> priceMap = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), HashMap.class);
                        if (priceMap != null) {
                            httpStatus.obj = priceMap;
                        } else {
                            httpStatus.success = false;
                        }
                    } catch (Exception e) {
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (listener != null) {
                    listener.callBack(httpStatus);
                }
            }
        });
    }

    public void wholesalePurchaseOrderList(final WholesaleOrderFilterModel filterModel, final int pageNum, final OnDataListener<List<WholesaleOrderModel>> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("pageNum", pageNum);
        // The start date is widened to the beginning of its day and the stop date to the last
        // second of its day, so both end days are fully included.
        httpParams.put("qryBeginTimeStr", DateFormatUtils.long2Str(filterModel.getSelectStartDate().getTime(), false) + " 00:00:00");
        httpParams.put("qryEndTimeStr", DateFormatUtils.long2Str(filterModel.getSelectStopDate().getTime(), false) + " 23:59:59");
        if (filterModel.getSelectCustomer() != null) {
            httpParams.put("custId", Long.valueOf(filterModel.getSelectCustomer().getCustId()));
        }
        // Only orders with audit state "01" are requested; the filter model cannot change this.
        httpParams.put("auditState", "01");
        if (!TextUtils.isEmpty(filterModel.getKeyword())) {
            httpParams.put("keyword", filterModel.getKeyword());
        }
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_PURCHASE_ORDER_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // The loading dialog is shown only for the first page so that loading more pages
                // doesn't block the list. It is still dismissed on every response.
                if (pageNum == 1) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        List<WholesaleOrderModel> list = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<WholesaleOrderModel>>() {
                        });
                        if (list != null) {
                            httpStatus.obj = list;
                        } else {
                            httpStatus.success = false;
                        }
                    } catch (Exception e) {
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (listener != null) {
                    listener.callBack(httpStatus);
                }
            }
        });
    }
}
