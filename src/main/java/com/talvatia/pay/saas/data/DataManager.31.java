package com.talvatia.pay.saas.data;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpManager;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.PayTypeNameModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.ThirdPayButtonManager;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.GetShiftRecdListRes;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.model.PaySupportModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.model.kds.KDSNoticeParams;
import com.talvatia.pay.saas.params.AddTypeParams;
import com.talvatia.pay.saas.params.CloudPrintParam;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.StringUtil;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONArray;
import org.json.JSONObject;

public class DataManager implements DataInterface {

    /**
     * Eagerly created single instance; all cached pay types and device maps live here for the life
     * of the process.
     */
    private static final DataManager instance = new DataManager();

    /**
     * 支持的支付方式列表
     */
    private List<PayTypeModel> payTypeList = new ArrayList<>(12);
    /**
     * 支持新优惠券的支付方式
     */
    private PayTypeModel newGroupPayType;

    /**
     * 支付方式ID对应名称
     */
    private HashMap<String, String> payTypeHash = new HashMap<>();
    /**
     * 所有支付方式列表
     */
    private HashMap<String, PayTypeModel> payTypeModelMap = new HashMap<>();
    /**
     * 第三方在线支付方式
     */
    private HashMap<String, PayTypeModel> thirdOnlinePayMap = new HashMap<>();
    /**
     * 库存订单号列表
     */
    private List<Long> stockOrderList = new ArrayList<>();
    /**
     * 打印设备列表
     */
    private LinkedHashMap<String, PrintDeviceModel> printHashMap = new LinkedHashMap<>();
    /**
     * 后端设备列表
     */
    private HashMap<String, PrintDeviceModel> printBackDeviceHash = new HashMap<>();
    /**
     * 云打印设备列表
     */
    private HashMap<String, PrintDeviceModel> printCloudDeviceHash = new HashMap<>();
    /**
     * 小票设备列表
     */
    private HashMap<String, PrintDeviceModel> printTicketDeviceHash = new HashMap<>();
    /**
     * 标签设备列表
     */
    private HashMap<String, PrintDeviceModel> printCellDeviceHash = new HashMap<>();
    /**
     * 收银员列表
     */
    private LinkedHashMap<String, CashierInfoModel> cashierInfoMap = new LinkedHashMap<>(8);
    /**
     * Mechanics keyed by id, in insertion order; getMechanicList copies them out in that order.
     */
    private LinkedHashMap<String, MechanicModel> mechanicMap = new LinkedHashMap<>(8);
    /**
     * 批发收银员列表
     */
    private LinkedHashMap<String, CashierInfoModel> wholesaleCashierInfoMap = new LinkedHashMap<>(8);


    /**
     * 构建支持的支付方式列表，列表为空时重新加载
     */
    private List<PayTypeModel> getAllPayTypeList() {
        if (payTypeList == null) {
            payTypeList = new ArrayList<>(12);
        }
        List<PayTypeModel> selectPayTypeList = new ArrayList<>(12);
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        // The list doubles as a cache: everything in this block runs only when it is empty, so a
        // cleared list (see reloadPayTypes) is what triggers a rebuild, and later calls reuse the
        // same model instances.
        if (payTypeList.isEmpty()) {
            // Names go into payTypeHash whether or not the merchant supports the type, so
            // getOtherPayType can still name a type that is missing from the list.
            payTypeHash.put("GC", I18nUtils.getString(R.string.qi_you_ka_zhi_fu));
            payTypeHash.put("TC", I18nUtils.getString(R.string.ci_ka_zhi_fu));
            payTypeHash.put("DC", I18nUtils.getString(R.string.chai_you_ka_zhi_fu));
            payTypeHash.put("YTYPAY", I18nUtils.getString(R.string.yi_tong_yun_zhi_fu));
            payTypeHash.put("NC", I18nUtils.getString(R.string.tian_ran_qi_ka_zhi_fu));
            if (userModel.isSupportScanPay()) {
                PayTypeModel payTypeModel = getScanPayModel();
                String scanRecharge = isSupportRecharge(userModel, "scte");
                payTypeModel.setSupportRecharge(scanRecharge);
                payTypeList.add(payTypeModel);
            }
            payTypeHash.put("scte", I18nUtils.getString(R.string.sao_ma_zhi_fu));
            //第三方POS支付方式
            List<PayTypeNameModel> selectPosPayTypeList = null;
            ThirdPayButtonManager thirdPayButtonManager = ThirdPayButtonManager.getInstance();
            if (thirdPayButtonManager.useNewPayButtons()) {
                selectPosPayTypeList = thirdPayButtonManager.getPayTypeNames("2");
            } else {
                selectPosPayTypeList = userModel.getSelectPosPayType();
            }
            if (selectPosPayTypeList != null && selectPosPayTypeList.size() > 0) {
                for (PayTypeNameModel payTypeNameModel : selectPosPayTypeList) {
                    PayTypeModel typeModel = new PayTypeModel(payTypeNameModel);
                    typeModel.setExtPosType(true);
                    payTypeList.add(typeModel);
                    thirdOnlinePayMap.put(typeModel.getPayId(), typeModel);
                }
            }
            //第三方扫码支付方式，插入列表头部
            List<PayTypeNameModel> quickPayTypeList = null;
            if (thirdPayButtonManager.useNewPayButtons()) {
                quickPayTypeList = thirdPayButtonManager.getPayTypeNames("1");
            } else {
                quickPayTypeList = userModel.getQuickPayBtnConfig();
            }

            if (thirdPayButtonManager.useNewPayButtons()) {
                XLog.i("ThirdPayButtonManager apply buttons: cloudMis=" + (selectPosPayTypeList == null ? 0 : selectPosPayTypeList.size()) + ", scan=" + (quickPayTypeList == null ? 0 : quickPayTypeList.size()));
            }
            if (quickPayTypeList != null && quickPayTypeList.size() > 0) {
                List<PayTypeModel> payTypeModelList = new ArrayList<>(quickPayTypeList.size());
                for (PayTypeNameModel payTypeNameModel : quickPayTypeList) {
                    PayTypeModel typeModel = new PayTypeModel(payTypeNameModel);
                    typeModel.setExtScanType(true);
                    payTypeModelList.add(typeModel);
                    thirdOnlinePayMap.put(typeModel.getPayId(), typeModel);
                }
                // Third-party scan buttons are inserted at the head after the POS buttons were
                // appended, so the final order is: third-party scan, scte, third-party POS, YMSS,
                // CASH, KPAY, enabled custom types, ZCYFK, account.
                payTypeList.addAll(0, payTypeModelList);
            }

            //真实支付方式名称
            List<PayTypeNameModel> payTypeNames = null;
            if (thirdPayButtonManager.useNewPayButtons()) {
                payTypeNames = thirdPayButtonManager.getRealPayTypeNames();
            } else {
                payTypeNames = userModel.getRealPosPayType();
            }
            if (payTypeNames != null && payTypeNames.size() > 0) {
                for (PayTypeNameModel payTypeNameModel : payTypeNames) {
                    payTypeHash.put(payTypeNameModel.payType, payTypeNameModel.payName);
                }
            }

            if (userModel.isSupportPosPay()) {
                PayTypeModel payTypeModel = new PayTypeModel("YMSS",
                        I18nUtils.getString(R.string.poszhi_fu));
                String rechargePos = isSupportRecharge(userModel, "pos");
                payTypeModel.setSupportRecharge(rechargePos);
                payTypeList.add(payTypeModel);
            }
            payTypeHash.put("YMSS", I18nUtils.getString(R.string.poszhi_fu));

            if (userModel.isSupportCashPay()) {
                PayTypeModel payTypeModel = new PayTypeModel("CASH",
                        I18nUtils.getString(R.string.xian_jin_zhi_fu));
                String rechargeXJ = isSupportRecharge(userModel, "cash");
                payTypeModel.setSupportRecharge(rechargeXJ);
                // Only the cash type asks for the cash drawer to open.
                payTypeModel.setOpenCashDrawer("1");
                payTypeModel.icon = R.mipmap.paytype_cash;
                payTypeList.add(payTypeModel);
            }
            payTypeHash.put("CASH", I18nUtils.getString(R.string.xian_jin_zhi_fu));

            if (userModel.isSupportKPay()) {
                payTypeList.add(getUnicomPointPayModel());
            }
            payTypeHash.put("KPAY", I18nUtils.getString(R.string.zzhi));
            //自定义支付方式
            if (userModel.getPayTypeList() != null && userModel.getPayTypeList()
                    .size() > 0) {
                // Every custom type is named, even a disabled one, but only enabled ones are
                // listed. If several are marked as new coupons, the last one wins.
                for (PayTypeModel model : userModel.getPayTypeList()) {
                    payTypeHash.put(model.getPayId(), model.getPayName());
                    if (model.isEnable()) {
                        payTypeList.add(model);
                    }
                    if (model.isNewCoupon()) {
                        newGroupPayType = model;
                    }
                }
            }
            //助餐支付
            if (LoginCtrl.getInstance().getUserModel().isOldManEat()) {
                payTypeList.add(getMealAssistPayModel());
            }
            //以账代支
            if (userModel.isSupportAccountPay()) {
                PayTypeModel payTypeModel = new PayTypeModel("account",
                        I18nUtils.getString(R.string.shift_charge_account));
                payTypeModel.setPayType("account");
                payTypeModel.setSupportRecharge("00");
                payTypeList.add(payTypeModel);
            }
            payTypeHash.put("account", I18nUtils.getString(R.string.shift_charge_account));
            payTypeHash.put("SMILEPAY", I18nUtils.getString(R.string.zhi_fu_bao_shua_lian));

            //保存支付方式名称映射
            DBConstHelps.setPayTypeHash(payTypeHash);

            //重建支付方式映射
            payTypeModelMap.clear();
            for (PayTypeModel model : payTypeList) {
                payTypeModelMap.put(model.getPayId(), model);
            }

            //支付方式加载完毕后解析币种数据
            parseCurrencyData();
        }
        // In customer mode the returned list holds only a fresh scan model; the face models are
        // added to the shared list and map, not to the returned list.
        if (userModel.isCustomerBusi()) {
            //顾客端仅返回扫码支付
            selectPayTypeList.add(getScanPayModel());

            if (SSAppConfig.getGeneralConfig().isEnableFacePay()) {
                if (LMAppConfig.supportWxFacePay) {
                    PayTypeModel faceModel = getFacePayModel();
                    addOherPayModel(-1, faceModel);
                }
                if (LMAppConfig.supportAliFacePay) {
                    PayTypeModel faceModel = getAliSmilePayModel();
                    addOherPayModel(-1, faceModel);
                }
            }
        } else {
            //重置支付方式状态，移除不支持的刷脸支付
            Iterator<PayTypeModel> iterator = payTypeList.iterator();
            boolean isInserWxface = false;
            boolean isInserAli = false;
            while (iterator.hasNext()) {
                PayTypeModel next = iterator.next();
                // A face entry is dropped when the current config no longer supports it; continue
                // skips the reset for removed entries. The flag records that the entry was already
                // present, so it is not inserted a second time below.
                if (next.isFacePay()) {
                    if (!LMAppConfig.supportWxFacePay) {
                        iterator.remove();
                        isInserWxface = true;
                        continue;
                    } else {
                        isInserWxface = true;
                    }
                }

                if (next.isAliSmilePay()) {
                    if (!LMAppConfig.supportAliFacePay) {
                        iterator.remove();
                        isInserAli = true;
                        continue;
                    } else {
                        isInserAli = true;
                    }
                }
                next.disable = false;
                next.check = false;
                next.resetDiscountSelect();
            }
            if (SSAppConfig.getGeneralConfig().isEnableFacePay()) {
                if (LMAppConfig.supportWxFacePay && !isInserWxface) {
                    PayTypeModel faceModel = getFacePayModel();
                    // Both face models go in at index 0; Alipay is inserted after WeChat, so it
                    // ends up first.
                    addOherPayModel(0, faceModel);
                }
                if (LMAppConfig.supportAliFacePay && !isInserAli) {
                    PayTypeModel faceModel = getAliSmilePayModel();
                    addOherPayModel(0, faceModel);
                }
            }
            // The caller gets a new list, so adding or removing entries does not touch the cache,
            // but the elements are the same cached models.
            selectPayTypeList.addAll(payTypeList);
        }
        return selectPayTypeList;
    }

    /**
     * Keeps payTypeList and payTypeModelMap in step. A negative index appends; any other index
     * must be within 0..size, or List.add throws.
     */
    public void addOherPayModel(int idex, PayTypeModel payTypeModel) {
        if (idex >= 0) {
            payTypeList.add(idex, payTypeModel);
        } else {
            payTypeList.add(payTypeModel);
        }
        payTypeModelMap.put(payTypeModel.getPayId(), payTypeModel);
    }


    /**
     * 是否支持充值类型
     *
     * @param userModel   商户信息
     * @param searchPayId 支付类型ID
     * @return 支持充值标识，未找到时为00
     */
    private String isSupportRecharge(UserModel userModel, String searchPayId) {
        // Falls back to "00" when the user model, its shop list or a matching entry is missing.
        // The first matching entry wins.
        String isSupportRecharge = "00";
        if (userModel != null && userModel.getShopPayTypeList() != null) {
            for (PaySupportModel paySupportModel : userModel.getShopPayTypeList()) {
                if (searchPayId.equals(paySupportModel.getPayType())) {
                    isSupportRecharge = paySupportModel.getSupportRecharge();
                    break;
                }
            }
        }
        return isSupportRecharge;
    }

    public void getRedirectURL(final boolean showProgress, final String url
            , final OnDataListener<HttpUrl> onDataListener) {
        // An empty or malformed URL is reported synchronously with code "-1", and no request is
        // made.
        if (TextUtils.isEmpty(url) || !StringUtil.isURL(url)) {
            onDataListener.callBack(new HttpStatus<HttpUrl>("-1",
                    I18nUtils.getString(R.string.urldi_zhi_bu_he_fa)));
        } else {
            HttpManager.getInstance().getRedirectURL(url, new HttpCallback() {

                @Override
                public void onHttpStart() {
                    super.onHttpStart();
                    if (showProgress) {
                        ActivityManager.getInstance().showDialog();
                    }
                }

                @Override
                public void onResponse(HttpStatus httpStatus) {
                    if (showProgress) {
                        ActivityManager.getInstance().dismissDialog();
                    }
                    HttpUrl httpUrl = null;
                    if (httpStatus.success) {
                        // The cast sits inside the try so that a non-HttpUrl result is turned into
                        // a failure message instead of a crash.
                        try {
                            httpUrl = ((HttpUrl) httpStatus.obj);
                            for (String key : httpUrl.queryParameterNames()) {
                                httpUrl.queryParameter(key);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            httpStatus.success = false;
                            httpStatus.msg = I18nUtils.getString(R.string.urllian_jie_chu_li_shi_bai_i);
                        }

                        // A success with no URL object is also reported as a failure.
                        if (httpUrl == null) {
                            httpStatus.success = false;
                            httpStatus.msg = I18nUtils.getString(R.string.chu_li_shi_bai_i);
                        }
                    }
                    XLog.d("getRedirectURL=" + url + "\nhttpUrl=" + httpUrl + " " + httpStatus.msg);
                    if (onDataListener != null) {
                        onDataListener.callBack(httpStatus);
                    }
                }
            });
        }
    }

    public PayTypeModel getScanPayModel() {
        PayTypeModel payTypeModel = new PayTypeModel("scte",
                I18nUtils.getString(R.string.sao_ma_zhi_fu));
        payTypeModel.setPayType("scte");
        payTypeModel.setSupportRecharge("01");
        payTypeModel.icon = R.mipmap.paytype_scan;
        return payTypeModel;
    }

    public PayTypeModel getCashPayModel() {
        PayTypeModel payTypeModel = new PayTypeModel("CASH",
                I18nUtils.getString(R.string.xian_jin_zhi_fu));
        payTypeModel.setPayType("scte");
        // Same recharge flag as the scan model, so cash is marked as supporting recharge.
        payTypeModel.setSupportRecharge("01");
        payTypeModel.icon = R.mipmap.paytype_cash;
        return payTypeModel;
    }

    public PayTypeModel getMemberPayModel() {
        PayTypeModel payTypeModel = new PayTypeModel("YFK",
                I18nUtils.getString(R.string.vip_member_pay));
        payTypeModel.setSupportRecharge("00");
        return payTypeModel;
    }

    /**
     * 联通积分支付
     */
    private PayTypeModel getUnicomPointPayModel() {
        PayTypeModel payTypeModel = new PayTypeModel("KPAY",
                I18nUtils.getString(R.string.zzhi));
        payTypeModel.setPayType("KPAY");
        // Marks this type as third-party source "6"; it does not support recharge.
        payTypeModel.setSrcThirdPay("6");
        payTypeModel.setSupportRecharge("00");
        return payTypeModel;
    }

    /**
     * 微信刷脸支付
     */
    private PayTypeModel getFacePayModel() {
        PayTypeModel payTypeModel = new PayTypeModel("FACE",
                I18nUtils.getString(R.string.wei_xin_shua_lian_zhi_fu));
        payTypeModel.setPayType("scte");
        payTypeModel.setSupportRecharge("00");
        return payTypeModel;
    }

    /**
     * 支付宝刷脸支付
     */
    private PayTypeModel getAliSmilePayModel() {
        PayTypeModel payTypeModel = new PayTypeModel("SMILEPAY",
                I18nUtils.getString(R.string.zhi_fu_bao_shua_lian));
        payTypeModel.setPayType("scte");
        payTypeModel.setSupportRecharge("00");
        return payTypeModel;
    }

    /**
     * 助餐支付
     */
    private PayTypeModel getMealAssistPayModel() {
        PayTypeModel payTypeModel = new PayTypeModel("ZCYFK",
                I18nUtils.getString(R.string.zhu_can_zhi_fu));
        payTypeModel.setPayType("ZCYFK");
        payTypeModel.setSupportRecharge("00");
        return payTypeModel;
    }

    /**
     * 获取其他支付方式名称
     */
    public String getOtherPayType(String id) {
        // payTypeHash is filled only while getAllPayTypeList rebuilds an empty list, so the build
        // has to happen before the lookup. An unknown id returns null.
        getPayTypeList();
        return payTypeHash.get(id);
    }

    /**
     * Clearing the list to empty is what makes the next build run again. payTypeModelMap is not
     * cleared here; the rebuild clears it.
     */
    public void reloadPayTypes() {
        clearPayTypes();
        getPayTypeList();
    }

    public void clearPayTypes() {
        try {
            if (payTypeList != null) {
                payTypeList.clear();
            }
            payTypeHash.clear();
            thirdOnlinePayMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void mqttStockOrders(JSONArray orderArray) {
        // A null or empty array leaves the previous order numbers in place. Any other array
        // replaces them completely, in array order.
        if (orderArray == null || orderArray.length() <= 0) {
            return;
        }
        stockOrderList.clear();
        for (int i = 0; i < orderArray.length(); i++) {
            JSONObject optJSONObject = orderArray.optJSONObject(i);
            // optLong yields 0 when "orderNo" is absent or not numeric, so 0 can appear in the
            // list.
            stockOrderList.add(optJSONObject.optLong("orderNo"));
        }
    }

    /**
     * Returns the live list, which the next MQTT push clears and refills.
     */
    public List<Long> getStockOrderList() {
        return stockOrderList;
    }

    public LinkedHashMap<String, PrintDeviceModel> getPrintHashMap() {
        return printHashMap;
    }

    public HashMap<String, PrintDeviceModel> getPrintBackDeviceHash() {
        return printBackDeviceHash;
    }

    public HashMap<String, PrintDeviceModel> getPrintCloudDeviceHash() {
        return printCloudDeviceHash;
    }

    public HashMap<String, PrintDeviceModel> getPrintTicketDeviceHash() {
        return printTicketDeviceHash;
    }

    public HashMap<String, PrintDeviceModel> getPrintCellDeviceHash() {
        return printCellDeviceHash;
    }

    public LinkedHashMap<String, MechanicModel> getMechanicMap() {
        return mechanicMap;
    }

    public LinkedHashMap<String, CashierInfoModel> getCashierInfoMap() {
        return cashierInfoMap;
    }

    /**
     * Returns a snapshot in insertion order, so changing the returned list does not change the
     * map.
     */
    public List<CashierInfoModel> getCashierInfoList() {
        return new ArrayList<>(cashierInfoMap.values());
    }

    public List<CashierInfoModel> getWholesaleCashierInfoList() {
        return new ArrayList<>(wholesaleCashierInfoMap.values());
    }

    public List<MechanicModel> getMechanicList() {
        return new ArrayList<>(mechanicMap.values());
    }

    /**
     * A null or empty id, or an empty map, gives null instead of a lookup.
     */
    public CashierInfoModel getCashierInfoById(String operatorNo) {
        if (TextUtils.isEmpty(operatorNo)) {
            return null;
        }
        try {
            if (cashierInfoMap.isEmpty()) {
                return null;
            }
            return cashierInfoMap.get(operatorNo);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public MechanicModel getMechanicModelById(String mechanicId) {
        if (TextUtils.isEmpty(mechanicId)) {
            return null;
        }
        try {
            if (mechanicMap.isEmpty()) {
                return null;
            }
            return mechanicMap.get(mechanicId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void addGoodsType(String code, String name, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        AddTypeParams addTypeParams = new AddTypeParams("00", name, code);
        Gson gson = new Gson();
        // The Gson round trip turns AddTypeParams into a Map so it is sent as a nested JSON object
        // under "goodsTypeData".
        params.put("goodsTypeData", (Map) gson.fromJson(gson.toJson(addTypeParams), Map.class));
        HttpUtils.asyncWithUri(HttpUri.ADD_GOODS_TYPE,
                params, new HttpCallback() {

                    @Override
                    public void onHttpStart() {
                        super.onHttpStart();
                        ActivityManager.getInstance().showDialog();
                    }

                    @Override
                    public void onParseRspData(HttpStatus httpStatus) {
                        super.onParseRspData(httpStatus);
                        if (httpStatus.success) {
                            List<ProductTypeModel> list = new ArrayList<>();
                            try {
                                // The types are saved only if every element parses. On a failure,
                                // the partial list still replaces obj and success stays true.
                                JSONArray typeArray = new JSONArray(httpStatus.obj.toString());
                                for (int k = 0; k < typeArray.length(); k++) {
                                    String json = typeArray.opt(k).toString();
                                    ProductTypeModel model = ObjectJsonMapper.parseJsonObject(json, ProductTypeModel.class);
                                    model.setJson(json);
                                    list.add(model);
                                }
                                SqliteProductManager.getInstance().saveOrUpdateProductTypes(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            httpStatus.obj = list;
                        }

                    }

                    @Override
                    public void onResponse(HttpStatus httpStatus) {
                        // The dialog opened in onHttpStart is dismissed here on every outcome.
                        ActivityManager.getInstance().dismissDialog();
                        if (onDataListener != null) {
                            onDataListener.callBack(httpStatus);
                        }
                    }
                });
    }

    /**
     * 获取交班记录列表
     *
     * @param onDataListener
     */
    public void getShiftRecdList(final OnDataListener<GetShiftRecdListRes> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("appType", "Casher");
        HttpUtils.asyncWithUri(HttpUri.GET_SHIFT_RECD_LIST, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    try {
                        // A parse failure is turned into an unsuccessful status with obj cleared,
                        // so listeners never get a raw string.
                        httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(),
                                GetShiftRecdListRes.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        httpStatus.obj = null;
                        httpStatus.msg = I18nUtils.getString(R.string.toast_excption_error);
                        httpStatus.success = false;
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }


    /**
     * 发送消息到pad端
     *
     * @param params
     */
    public void sendKDSMessageToDCB(final KDSNoticeParams params) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // The whole params object travels as JSON in "message"; noticeContent is also sent
        // separately as the push body.
        String message = ObjectJsonMapper.toJson(params);
        httpParams.put("message", message);
        httpParams.put("body", params.noticeContent);
        httpParams.put("title", I18nUtils.getString(R.string.kdstong_zhi_ti_xing));
        httpParams.put("pushType", params.isNotice ? "NOTICE" : "MESSAGE");
        // Fire-and-forget: the response is ignored.
        HttpUtils.asyncWithUri(HttpUri.KDS_SEND_MESSAGE_TO_PAD, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
            }
        });
    }

    public void orderCouldPrint(OrderModel orderModel, boolean shouldPrint, OnDataListener onDataListener) {
        orderCouldPrint(orderModel, shouldPrint, null, onDataListener);
    }

    /**
     * 订单云打印
     *
     * @param orderModel
     * @param shouldPrint
     * @param flowNoList     需要打印的明细
     * @param onDataListener
     */
    public void orderCouldPrint(OrderModel orderModel, boolean shouldPrint, List<Long> flowNoList, OnDataListener onDataListener) {
        // When the order is a cash cloud-print order and the new cloud print is on, nothing is
        // sent and no callback is made.
        if (orderModel.isCashPrintCloud()) {
            if (SettingConst.isUseNewCloudPrint()) {
                return;
            }
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("orderNo", orderModel.getOrderNoStr());
        String orderRiginPrinter;
        // printType is set by a fixed table: refund gives "2" when printing, otherwise "99"; a
        // normal order gives "0" with the detail list, "6" with a pay link, or "7".
        if (orderModel.isRefundOrder()) {
            orderRiginPrinter = shouldPrint ? "2" : "99";
        } else {
            if (shouldPrint) {
                // The short overload passes null here, so the full order is sent without a detail
                // filter.
                params.put("shouldPrintDetailList", flowNoList);
                orderRiginPrinter = "0";
            } else {
                //可支付订单附带支付二维码链接
                if (orderModel.isCanPay()) {
                    String scanPay = orderModel.getScanPay();
                    // Only payable orders carry payByCardUrl, built from the order number and its
                    // scan-pay value.
                    String payQrcode = DataManager.getInstance().getPayQrcode(orderModel.getOrderNoStr(), scanPay);
                    params.put("payByCardUrl", payQrcode);
                    orderRiginPrinter = "6";
                } else {
                    orderRiginPrinter = "7";
                }
            }
        }
        params.put("printType", orderRiginPrinter);
        params.put("printModel", "1");
        HttpUtils.asyncWithUri(HttpUri.ORDER_COULD_PRINT, params, new HttpCallback() {

            // The result is dropped; onDataListener is never called by this method.
            @Override
            public void onResponse(HttpStatus httpStatus) {
            }
        });
    }

    /**
     * 调用云打印
     *
     * @param param
     * @param onDataListener
     */
    public void cloudPrint(CloudPrintParam param, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParamJSON(param);
        HttpUtils.asyncWithUri(HttpUri.COULD_PRINT, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                // The listener may be null; the result is then dropped.
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }
}
