package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.VoiceUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.http.utils.Convert;
import com.talvatia.pay.kds.KDSDeviceInfoModel;
import com.talvatia.pay.offline.request.SubTableInfoReqData;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.NetPrintStatusManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.UserLoginManager;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.GasTermModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.StallModel;
import com.talvatia.pay.saas.model.UnitModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.params.NetTicketUpdateParams;
import com.talvatia.pay.saas.print.task.CloudPrintTask;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataManager implements DataInterface {
    private List<UnitModel> unitList;
    private HashMap<String, String> unitHash = new HashMap<>();
    private LinkedHashMap<String, PrintDeviceModel> printHashMap = new LinkedHashMap<>();
    private HashMap<String, PrintDeviceModel> printBackDeviceHash = new HashMap<>();
    private HashMap<String, PrintDeviceModel> printCloudDeviceHash = new HashMap<>();

    private HashMap<String, PrintDeviceModel> printCloudTicketDeviceHash = new HashMap<>();
    private HashMap<String, PrintDeviceModel> printCloudShiftDeviceHash = new HashMap<>();
    private HashMap<String, PrintDeviceModel> printCloudCellDeviceHash = new HashMap<>();


    private HashMap<String, PrintDeviceModel> printTicketDeviceHash = new HashMap<>();
    private HashMap<String, PrintDeviceModel> printCellDeviceHash = new HashMap<>();

    private HashMap<String, PrintDeviceModel> printNotifyDeviceHash = new HashMap<>();
    private HashMap<String, PrintDeviceModel>printNetLabelDeviceHash=new HashMap<>();
    private List<PrintDeviceModel> productPrintList = new ArrayList();
    private List<StallModel> stallModelList = new ArrayList<>();
    private HashMap<String, StallModel> stallModelMap = new HashMap<>();

    public void verifyOtherCashierPwd(String cashierId, String cashierPwd, OnDataListener<UserModel> onDataListener) {
        cashierPwd = Convert.MD5EncodeToHex(cashierPwd).toLowerCase();
        HttpStatus<UserModel> status = UserLoginManager.getInstance().offlineLogin(cashierId, cashierPwd);
        if (status != null) {
            if (onDataListener != null) {
                onDataListener.callBack(status);
            }
            return;
        }
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("dishCashierId", cashierId);
        httpParams.put("dishCashierPwd", cashierPwd);
        HttpUtils.asyncWithUri(HttpUri.VERIFY_OTHER_CASHIER_PWD, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                UserModel userModel;
                try {
                    if (status.success) {
                        userModel = ObjectJsonMapper.parseJsonObject(status.obj.toString(), UserModel.class);
                        if (userModel != null) {
                            status.obj = userModel;
                        } else {
                            status.success = false;
                            status.msg = I18nUtils.getString(R.string.toast_data_error);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    public void loadProductUnitList(final boolean reLoadArea, final OnDataListener onDataListener) {
        HttpUtils.asyncWithUri(SettingConst.isRetailApp ? HttpUri.RETAIL_GET_GOODS_UNIT_LIST
                : HttpUri.GET_GOODS_UNIT_LIST, HttpUtils.getHttpParams(), new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus status) {
                String jsonString = "";
                if (status.success) {
                    jsonString = status.obj.toString();
                    SharedPreferencesUtil.putBigValue("unitList", jsonString, true);
                } else {
                    jsonString = SharedPreferencesUtil.getBigValue("unitList", "");

                }
                if (jsonString != null && jsonString.length() > 0) {
                    unitList = ObjectJsonMapper.parseJsonList(jsonString, new TypeToken<List<UnitModel>>() {
                    });
                    if (unitList != null) {
                        unitHash.clear();
                        for (UnitModel model : unitList) {
                            unitHash.put(model.getUnitEngId(), model.getUnitName());
                        }
                    }
                }
                // 本地没有桌台或要求重新加载时，重新下载桌台区域
                if (SqliteProductManager.getInstance().findDeskCount(0, 0) < 1 || reLoadArea) {
                    loadDeskArea(onDataListener);
                } else {
                    if (LoginCtrl.getInstance().getUserModel().isDeskBusi()) {
                        saasAllDeskState(true, onDataListener);
                    } else {
                        if (onDataListener != null) {
                            onDataListener.callBack(status);
                        }
                    }
                }
            }
        });
    }

    public void loadDeskArea(final OnDataListener onDataListener) {
        HttpUtils.asyncWithUri(HttpUri.DESK_AREA_LIST, HttpUtils.getHttpParams(), new HttpCallback() {

            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    JSONArray jsonArray;
                    List<DeskAreaModel> dataList;
                    try {
                        SqliteProductManager.getInstance().clearDeskData();
                        jsonArray = (JSONArray) status.obj;
                        if (jsonArray != null && jsonArray.length() > 0) {
                            dataList = new ArrayList<>(jsonArray.length());
                            JSONObject jsonObject;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.optJSONObject(i);
                                DeskAreaModel info = new DeskAreaModel();
                                info.parseResponse(jsonObject);
                                dataList.add(info);
                            }
                        } else {
                            dataList = null;
                        }
                        SqliteProductManager.getInstance().saveOrUpdateDeskAreas(dataList);
                        status.obj = dataList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadDeskInfoList(onDataListener);
                } else {
                    if (onDataListener != null) {
                        onDataListener.callBack(status);
                    }
                }
            }
        });
    }

    public void loadDeskInfoList(final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("qrJumpType", LoginCtrl.getInstance().getUserModel().getQrJumpType());
        HttpUtils.asyncWithUri(HttpUri.DESK_INFO_LIST, httpParams, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    JSONArray jsonArray;
                    List<DeskInfoModel> dataList;
                    try {
                        jsonArray = (JSONArray) status.obj;
                        dataList = new ArrayList<>(jsonArray.length());
                        if (jsonArray != null && jsonArray.length() > 0) {
                            JSONObject jsonObject;
                            DeskInfoModel info;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.optJSONObject(i);
                                info = new DeskInfoModel();
                                info.parseWithJSON(jsonObject);
                                VoiceUtils.downTableNameVoice(info.getTableNm(), LMAppConfig.getUrlDataType(), VOICE_DOWNLOADER);
                                dataList.add(info);
                            }
                        }
                        SqliteProductManager.getInstance().saveOrUpdateDeskInfos(dataList);
                        if(OfflineUtils.isOfflineServer()){
                            OrderUtils.refreshRspDeskList(dataList);
                        }
                        status.obj = dataList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (LoginCtrl.getInstance().getUserModel().isDeskBusi()) {
                        saasAllDeskState(true, onDataListener);
                    } else {
                        if (onDataListener != null) {
                            onDataListener.callBack(status);
                        }
                    }
                } else {
                    if (onDataListener != null) {
                        onDataListener.callBack(status);
                    }
                }
            }
        });
    }

    public void loadGasTermList(final OnDataListener onDataListener) {
        HttpUtils.asyncWithUri(HttpUri.GET_GAS_TERM_LIST, HttpUtils.getHttpParams(), new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    List<GasTermModel> resultList;
                    try {
                        resultList = ObjectJsonMapper.parseJsonList(status.obj.toString(), new TypeToken<List<GasTermModel>>() {
                        });
                        SqliteProductManager.getInstance().saveOrUpdateGasTermList(resultList);
                        status.obj = resultList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    public void getSubTableListOrAdd(final DeskInfoModel info, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        String parentTableTalvatiaId = info.getTermId();
        if (info.isChildDeskModel()) {
            parentTableTalvatiaId = info.getParentTermId();
        }
        httpParams.put("parentTableTalvatiaId", parentTableTalvatiaId);
        httpParams.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.DESK_SUB_ADD_OR_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    DeskInfoModel info;
                    try {
                        info = ObjectJsonMapper.parseJsonObject(status.obj.toString(), DeskInfoModel.class);
                        info.reset();
                        SqliteProductManager.getInstance().saveOrUpdateDeskInfo(info);
                        status.obj = info;
                    } catch (Exception e) {
                        XLog.e("添加子桌台异常！", e);
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.tian_jia_zi_zhuo_tai_yi_chang_i);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }

            }
        });
    }

    public HttpStatus<DeskInfoModel> getSubTableListOrAdd(SubTableInfoReqData info) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("parentTableTalvatiaId", info.getParentTableTalvatiaId());
        httpParams.put("subTableTalvatiaIdList", info.getSubTableTalvatiaIdList());
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.DESK_SUB_ADD_OR_LIST, httpParams);
        if (httpStatus.success) {
            DeskInfoModel deskInfoModel;
            try {
                deskInfoModel = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), DeskInfoModel.class);
                deskInfoModel.reset();
                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                httpStatus.obj = deskInfoModel;
            } catch (Exception e) {
                XLog.e("添加子桌台异常！", e);
                httpStatus.success = false;
                httpStatus.msg = I18nUtils.getString(R.string.tian_jia_zi_zhuo_tai_yi_chang_i);
            }
        }
        return httpStatus;
    }

    public void loadNetPrintAndPdTypes(final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("type", "1");
        loadAddProductStallList(null);
        HttpUtils.asyncWithUri(HttpUri.GET_PRINT_DEVICE_PD_TYPES, httpParams, new HttpCallback() {

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                String jsonString = "";
                if (status.success) {
                    jsonString = status.obj.toString();
                    SharedPreferencesUtil.putBigValue("networkDeviceList", jsonString, true);
                }
                // 赋值前 清除数据
                try {
                    loadPrintDevices(jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onResponse(HttpStatus status) {
                NetPrintStatusManager.getInstance().startAutoPingCheck();
                ActivityManager.getInstance().handleHttpError(status, false);
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }

            }
        });
    }

    public void loadPrintDevices(String jsonString) throws Exception {
        boolean isLoadFromNet = true;
        if (TextUtils.isEmpty(jsonString)) { // 网络请求打印机为空走本地
            isLoadFromNet = false;
            jsonString = SharedPreferencesUtil.getBigValue("networkDeviceList", "");
        }
        List<PrintDeviceModel> printDeviceModelList = new ArrayList<>();
        PrintDeviceModel info;
        Set<String> hasSetIpSet = new HashSet<>();
        List<String> usbPrintList = new ArrayList<>();
        SettingConst.setUseNewCloudPrint("2");
        if (!TextUtils.isEmpty(jsonString)) {
            printBackDeviceHash.clear();
            printTicketDeviceHash.clear();
            printCellDeviceHash.clear();
            printHashMap.clear();
            printCloudDeviceHash.clear();
            printNotifyDeviceHash.clear();
            printCloudTicketDeviceHash.clear();
            printCloudCellDeviceHash.clear();
            printCloudShiftDeviceHash.clear();
            printNetLabelDeviceHash.clear();
            JSONArray jsonArray = new JSONArray(jsonString);
            // 1.解析数据并放入hashmap
            boolean isConfigCloudPrint = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                info = ObjectJsonMapper.parseJsonObject(jsonArray.get(i).toString(), PrintDeviceModel.class);
                if (info != null) {
                    info.initInfo();
                    printHashMap.put(info.getUUID(), info);
                    if (info.isNotifyPrint()) {
                        printNotifyDeviceHash.put(info.getUUID(), info);
                    }
                    if (info.isCloud()) { // 云打印
                        if (info.isOldPrint() ) {
                            XLog.i("有爱印互联云打印 ： " + info);
                            SettingConst.setUseNewCloudPrint("0");
                        }
                        isConfigCloudPrint = true;
                        if(info.isLabelDevice()){
                            printNetLabelDeviceHash.put(info.getUUID(),info);
                            printDeviceModelList.add(info);
                        }else {
                            if (info.isBindDesk()&&(!info.isVirtualTerm())&&(!info.isLabelDevice())) {
                                printCloudTicketDeviceHash.put(info.getUUID(), info);
                            }
                            if (info.isShopBack()) {
                                printCloudDeviceHash.put(info.getUUID(), info);
                            }
                            if (info.isCellPrint()) {
                                printCloudCellDeviceHash.put(info.getUUID(), info);
                            }
                            if (info.isShiftPrint()&&!info.isVirtualTerm()) {
                                printCloudShiftDeviceHash.put(info.getUUID(), info);
                            }
                            printDeviceModelList.add(info);
                        }

                    } else {
                        if (SSDeviceManager.getInstance().useUSBPrint(info.getPrintIp())) {
                            // 标识USB 打印
                            usbPrintList.add(info.getUUID());
                        } else {
                            if (!TextUtils.isEmpty(info.getPrintIp())) {
                                hasSetIpSet.add(info.getPrintIp());
                            }
                        }
                        if(info.isLabelDevice()){
                            printNetLabelDeviceHash.put(info.getUUID(),info);
                            printDeviceModelList.add(info);
                        }else {
                            if (info.isBindDesk()) {
                                printTicketDeviceHash.put(info.getUUID(), info);
                            }
                            if (info.isShopBack()) {
                                printBackDeviceHash.put(info.getUUID(), info);
                            }
                            if (info.isCellPrint()) {
                                printCellDeviceHash.put(info.getUUID(), info);
                            }
                            printDeviceModelList.add(info);
                        }
                    }
                }
            }

            XLog.i("是否配置的有云打印：" + isConfigCloudPrint);
            if (isConfigCloudPrint) {
                CloudPrintTask.init();

            }
            if (!SettingConst.isUseNewCloudPrint()) {
                XLog.i("有爱印互联云打印 删除其他数据");
                printNotifyDeviceHash.clear(); // 通知打印无效
                printCloudShiftDeviceHash.clear(); // 新版班结 无效
                printCloudTicketDeviceHash.clear(); // 新版点餐单无效
            }

        }
        List<KDSDeviceInfoModel> kdsDeviceInfoModelList =
                SqliteProductManager.getInstance().findKDSDevices();
        PrintDeviceModel deviceModel;
        for (KDSDeviceInfoModel kdsInfo : kdsDeviceInfoModelList) {
            // 非USB打印机且未设置IP或IP已被其他打印机使用时，不作为打印机
            if (!kdsInfo.isUsbPrinter() && (TextUtils.isEmpty(kdsInfo.getPrintIp()) || hasSetIpSet.contains(kdsInfo.getPrintIp()))) {
                SSDeviceManager.getInstance().settingUsePrint(kdsInfo.getUUID(), false);
                continue;
            }
            deviceModel = PrintDeviceModel.initKDSPrinter(kdsInfo);
            if (kdsInfo.isUsbPrinter()) {
                SSDeviceManager.getInstance().settingUsePrint(kdsInfo.getUUID(), true);
            } else {
                SSDeviceManager.getInstance().settingUsePrint(kdsInfo.getUUID(), false);
            }
            if (deviceModel != null) {
                XLog.i("添加KDS 打印机 ： " + deviceModel);
                printDeviceModelList.add(deviceModel);
            }
        }
        SSDeviceManager.getInstance().loadNetTickets(printDeviceModelList, isLoadFromNet);
    }

    public void loadAddProductPrintDevices(final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("tpye", "1");
        HttpUtils.asyncWithUri(HttpUri.GET_ADD_PRINT_DEVICE_LIST, httpParams, new HttpCallback() {

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                String jsonString = "";
                if (status.success) {
                    jsonString = status.obj.toString();
                    SharedPreferencesUtil.putBigValue("networkDeviceList2", jsonString, true);
                } else {
                    jsonString = SharedPreferencesUtil.getBigValue("networkDeviceList2", "");
                }
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        productPrintList = ObjectJsonMapper.parseJsonList(jsonString, new TypeToken<List<PrintDeviceModel>>() {
                        });
                        status.success = true;
                        status.obj = productPrintList;
                    } catch (Exception e) {
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.da_yin_ji_lie_biao_huo_qu_shi_bai);
                    }

                }


            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }

            }
        });
    }

    public List<PrintDeviceModel> getProductPrintList() {
        return productPrintList;
    }

    public void loadAddProductStallList(final OnDataListener<List<StallModel>> onDataListener2) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.showLog = false;
        httpParams.longRequest = false;
        HttpUtils.asyncWithUri(HttpUri.QUERY_STALL_LIST, httpParams, new HttpCallback() {

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                String jsonString;
                if (status.success) {
                    jsonString = status.obj.toString();
                    SharedPreferencesUtil.putBigValue(HttpUri.QUERY_STALL_LIST.toString(), jsonString, true);
                } else {
                    jsonString = SharedPreferencesUtil.getBigValue(HttpUri.QUERY_STALL_LIST.toString(), "");
                }
                stallModelList.clear();
                stallModelMap.clear();
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        List<StallModel> stallList = ObjectJsonMapper.parseJsonList(jsonString, new TypeToken<List<StallModel>>() {
                        });
                        if (stallList != null) {
                            stallModelList.addAll(stallList);
                        }
                        for (StallModel stallModel : stallModelList) {
                            stallModelMap.put(stallModel.getId(), stallModel);
                        }
                        status.success = true;
                        status.obj = stallList;
                    } catch (Exception e) {
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.dang_kou_lie_biao_huo_qu_shi_bai);
                    }

                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener2 != null) {
                    onDataListener2.callBack(status);
                }

            }
        });
    }

    public List<StallModel> getStallModelList() {
        return stallModelList;
    }

    public HashMap<String, StallModel> getStallModelMap() {
        return stallModelMap;
    }

    public StallModel getStallModel(String stallId) {
        return stallModelMap.get(stallId);
    }

    public void netTicketUpdateAll(final List<PrintDeviceModel> deviceModelList, final OnDataListener onDataListener) {
        NetTicketUpdateParams updateParams = new NetTicketUpdateParams();
        updateParams.setPrintTermList(new ArrayList<NetTicketUpdateParams.PrintTermInfoReq>(deviceModelList.size()));
        for (PrintDeviceModel deviceModel : deviceModelList) {
            NetTicketUpdateParams.PrintTermInfoReq infoReq =
                    new NetTicketUpdateParams.PrintTermInfoReq(deviceModel.getTmTalvatiaId(), deviceModel.getPrintIp());
            updateParams.getPrintTermList().add(infoReq);
        }
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams = HttpUtils.getHttpParamJSON(httpParams, updateParams);
        HttpUtils.asyncWithUri(HttpUri.UPDATE_PRINT_DEVICE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }

            }
        });

    }
}
