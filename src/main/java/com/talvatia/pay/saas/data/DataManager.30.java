package com.talvatia.pay.saas.data;

import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.NFCReadManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.AppVersionModel;
import com.talvatia.pay.saas.model.CurrencyModel;
import com.talvatia.pay.saas.model.ExchangeRateConfig;
import com.talvatia.pay.saas.model.PosSettingModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.thirdPay.ThirdNfcPayEnum;
import com.talvatia.pay.saas.thirdPay.ThirdOrderPayManager;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.OrderHelps;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;

public class DataManager implements DataInterface {

    private HashMap<String, String> unitHash = new HashMap<String, String>();
    private PayTypeModel newGroupPayType;
    private List<PayTypeModel> payTypeList = new ArrayList<>(12);

    /**
     * 二维码缓存。
     */
    private HashMap<String, String> barCodeMap = new HashMap<String, String>();

    private HashMap<String, PayTypeModel> payTypeModelMap = new HashMap<String, PayTypeModel>();

    private HashMap<String, PayTypeModel> thirdOnlinePayMap = new HashMap<>();

    private HashMap<String, PayTypeModel> currencyPayTypeMap = new HashMap<>();
    private HashMap<String, ExchangeRateConfig> currencyConfigMap = new HashMap<>();
    private HashMap<String, CurrencyModel> currencyMap = new HashMap<>();

    private Map<ThirdNfcPayEnum, AppVersionModel> nfcPayVersionMap = new HashMap<>(5);

    /**
     * 获取合作NFC商家附加应用版本信息
     * @param isShowDialog
     * @param nfcPayEnum
     * @param listener
     */
    public void getNfcAttachedApp(boolean isShowDialog, ThirdNfcPayEnum nfcPayEnum, final OnDataListener listener) {
        final boolean progress = isShowDialog;
        HttpParams params = HttpUtils.getMD5HttpParams();
        params.put("deviceType", nfcPayEnum.updateType);
        params.put("deviceProducer", nfcPayEnum.updateType);
        params.put("applicationId", nfcPayEnum.packageName);

        params.longRequest = false;

        HttpUtils.asyncWithUri(HttpUri.GET_ATTACHED_APP, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (progress) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (progress) {
                    // Dismissed before the listener runs, so the callback can open its own dialog.
                    ActivityManager.getInstance().dismissDialog();
                }
                if (status.success) {
                    try {
                        JSONArray datas = null;
                        AppVersionModel model = null;
                        // A null body or empty array still reports success, but with a null obj.
                        // The cached entry for this enum is then left as it was, not cleared.
                        if (status.obj != null) {
                            datas = (JSONArray) status.obj;
                            if (datas.length() > 0) {
                                model = new AppVersionModel();
                                model.parseWithJSON(datas.optJSONObject(0));
                                // Company type and application id come from the enum and overwrite
                                // whatever the response held.
                                model.companyType = nfcPayEnum.updateType;
                                model.applicationId = nfcPayEnum.packageName;
                                nfcPayVersionMap.put(nfcPayEnum, model);
                            }
                        }
                        status.obj = model;
                    } catch (Exception e) {
                        // A body that is not a JSONArray, or a parse error, turns the call into a
                        // failure. The listener is still called.
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.huo_qu_ban_ben_shi_bai_i) ;
                    }
                }

                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    public AppVersionModel getNfcAttachedAppVersion(ThirdNfcPayEnum tnpe) {
        return nfcPayVersionMap.get(tnpe);
    }

    public void clearNfcAttachedAppCache() {
        nfcPayVersionMap.clear();
    }

    public void uploadPlugDownloadCount(AppVersionModel model, final OnDataListener listener) {
        // A null model returns without calling the listener.
        if (model == null) {
            return;
        }

        HttpParams params = HttpUtils.getHttpParams();
        params.put("versionId", model.versionId);

        params.longRequest = false;

        HttpUtils.asyncWithUri(HttpUri.UPLOAD_PLUG_DOWNLOAD_COUNT, params, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);

                }
            }
        });
    }

    /**
     * 生成二维码
     * @param cpFlag 参数说明：如果传CP标识则为1，否则传0
     */
    @Override
    public String getPayQrcode(OrderModel orderModel, long amt, boolean cpFlag) {
        // The cache is cleared before any branch, so only the URL from this call stays cached. An
        // earlier order's code is gone even when this call returns null or takes the
        // xmfPayScancode branch, which puts nothing in the map.
        barCodeMap.clear();
        if (!LoginCtrl.getInstance().getUserModel().isCreatePayBarcode()) {
            String orderNo = "";
            // Use the order's own number unless it is invalid or the meal was confirmed offline;
            // otherwise use the third-party order number. The private overload then picks the
            // online or offline format from that number.
            if (orderModel.isVaildOrderNo() && !orderModel.isMealConfirmOffline()) {
                orderNo = orderModel.getOrderNoStr();
            } else {
                orderNo = orderModel.getThirdOrderNo();
            }
            return getPayQrcode(orderModel, orderNo, amt, cpFlag);
        } else {
            if (orderModel.isVaildOrderNo() && !orderModel.isMealConfirmOffline()) {
                return xmfPayScancode(orderModel, orderModel.getScanPartPayAmt());
            } else {
                return null;
            }
        }
    }

    /**
     * 生成二维码，并按订单号缓存
     */
    private String getPayQrcode(OrderModel orderModel, String orderNo, long amt, boolean cpFlag) {
        boolean isTalvatiaOrderNo = OrderHelps.isFyOrderNo(orderNo);
        String payUrl = "";
        if (isTalvatiaOrderNo) {// 富友在线二维码
            StringBuffer payUrlSb = new StringBuffer(LMAppConfig.payUrl);

            String termId = LoginCtrl.getInstance().getUserModel().getTermId();
            // t is a random value from 0 to 99, so two calls for the same order can give different
            // URLs. Example: termId "T1", orderNo "123", VERSION_NAME "1.0", t 42, cpFlag true
            // appends "T1?rmk=123&v=1.0&t=42&cp=1".
            Integer randomNum = new Random().nextInt(100);
            String cp = cpFlag ? "1" : "0";
            // * 		参数说明：termCode（终端编码短码）,rmkInfo(标签),cp（如果传CP标识则为1，否则传0）
            payUrlSb.append(String.format("%s?rmk=%s&v=%s&t=%d&cp=%s", termId, orderNo, AppInfoUtils.VERSION_NAME,
                    randomNum, cp));

            // 如果是二次收款单，还需要拼多一个二次单订单号参数
            if (!TextUtils.isEmpty(orderModel.secondOrderNo)) {
                // The amount goes into the online URL only for a second-collection order. Plain
                // online orders carry no amount.
                payUrlSb.append("&eo=").append(orderModel.secondOrderNo).append("&a=")
                        .append(amt);
            }
            if (!TextUtils.isEmpty(orderModel.memberBalanceCanDis)) {
                payUrlSb.append("&bl=").append(orderModel.memberBalanceCanDis);
            }
            payUrl = payUrlSb.toString();
        } else {
            // 离线二维码
            String offlineUrl = LMAppConfig.offlinePayUrl + "%s?a=%s&rmk=SAAS-%s&v=%s&t=%d&ol=1";
            String orderAmt = "" + amt;
            Integer randomNum = new Random().nextInt(100);
            // Example: appSn "S9", amt 1500, orderNo "88" and t 7 fill the pattern to
            // "S9?a=1500&rmk=SAAS-88&v=<version>&t=7&ol=1" after offlinePayUrl.
            payUrl = String.format(offlineUrl, LMAppConfig.appSn, orderAmt, orderNo, AppInfoUtils.VERSION_NAME, randomNum);
        }
        XLog.i("DataManager" + (isTalvatiaOrderNo ? "在线二维码" : "离线二维码") + " payUrl=" + payUrl);
        // Keyed by the order number actually used, which may be the third-party number, so
        // getOrderBarCode must be asked with that same number.
        barCodeMap.put(orderNo, payUrl);
        return payUrl;
    }

    @Override
    public String getOrderBarCode(String orderNo) {
        if (TextUtils.isEmpty(orderNo)) {
            return null;
        } else {

            return barCodeMap.get(orderNo);
        }
    }

    @Override
    public void clearOrderBarCode() {
        barCodeMap.clear();

    }

    public String getUnitName(String unitNo) {
        // Falls back to the unit number itself when it has no name or an empty name.
        String name = ((String) unitHash.get(unitNo));
        if (name == null || name.length() < 1) {
            return unitNo;
        } else {
            return name;
        }
    }

    public PayTypeModel getNewGroupPayType() {
        return newGroupPayType;
    }

    @Override
    public List<PayTypeModel> getPayTypeList() {
        return getPayTypeList(true, true, false);
    }

    @Override
    public List<PayTypeModel> getPayTypeList(boolean isWithWelfarePay, boolean isWithPos) {
        return getPayTypeList(isWithWelfarePay, isWithPos, false);
    }

    /**
     * 获取不含现金和扫码的支付方式
     */
    @Override
    public List<PayTypeModel> getCustomPayTypeList() {
        return getCustomPayTypeList(false, false);
    }

    /**
     * 获取指定支付方式
     */
    @Override
    public List<PayTypeModel> getCustomPayTypeList(boolean includeCashPay, boolean includeScanPay) {
        // Wrapped in a new list so the removals below change only this result.
        List<PayTypeModel> result = new ArrayList<PayTypeModel>(getPayTypeList(false, false));
        Iterator<PayTypeModel> iterator = result.iterator();
        while (iterator.hasNext()) {
            PayTypeModel model = iterator.next();
            if (!includeCashPay && model.isCashPay()) {
                iterator.remove();
                continue;
            }
            if (!includeScanPay && model.isScanPay()) {
                iterator.remove();
                continue;
            }
        }
        return result;
    }

    @Override
    public List<PayTypeModel> getHomePayTypeList() {
        // Cash and scan types are dropped after POS types are kept, so the home list is the
        // non-cash, non-scan types including POS.
        List<PayTypeModel> result = new ArrayList<PayTypeModel>(getPayTypeList(false, true));
        Iterator<PayTypeModel> iterator = result.iterator();
        while (iterator.hasNext()) {
            PayTypeModel model = iterator.next();
            if (model.isCashPay()) {
                iterator.remove();
            } else if (model.isScanPay()) {
                iterator.remove();
            }

        }

        return result;
    }

    @Override
    public List<PayTypeModel> getPayTypeList(boolean isWithWelfarePay, boolean isWithPos, boolean isRecharge) {


        List<PayTypeModel> copy = null;

        // If loading the full list fails, filtering starts from an empty list. Then addNfcPayType
        // finds no matching channel and adds nothing.
        try {
            copy = getAllPayTypeList();
        } catch (Exception e) {
            e.printStackTrace();
            copy = new ArrayList<PayTypeModel>();
        }
        // Each stage has its own try, so a failure in one keeps the earlier stages' results. An
        // exception partway through a loop leaves the items removed so far removed.
        if (!isWithWelfarePay) {
            Iterator<PayTypeModel> iterator;
            PayTypeModel model;
            try {
                iterator = copy.iterator();
                while (iterator.hasNext()) {
                    model = iterator.next();
                    if (model.isCreditPay() || model.hasDiscount() || model.isBalance() || model.isFreePayType()) {
                        iterator.remove();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            Iterator<PayTypeModel> iterator = copy.iterator();
            while (iterator.hasNext()) {
                PayTypeModel model = iterator.next();
                // A pay type with no channel can never match a local third-party channel, so it
                // always stays.
                if (TextUtils.isEmpty(model.getPayChannel())) {
                    continue;
                }
                for (ThirdPayEnum tpe : ThirdPayEnum.values()) {
                    if (isSupportThirdLocalPay(tpe, model)) {
                        iterator.remove();
                        break;
                    }

                }
            }
            // The NFC type is added before the POS and recharge filters, so those filters also
            // apply to it.
            addNfcPayType("lbad", ThirdNfcPayEnum.ADYEN_NFC_PAY, copy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isWithPos) {
            try {
                Iterator<PayTypeModel> iterator = copy.iterator();
                while (iterator.hasNext()) {
                    PayTypeModel model = iterator.next();
                    if (model.isPosPay()) {
                        iterator.remove();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isRecharge) {
            try {
                Iterator<PayTypeModel> iterator = copy.iterator();
                while (iterator.hasNext()) {
                    PayTypeModel model = iterator.next();
                    // Runs last, so only pay types that survived every earlier filter are checked
                    // for recharge support.
                    if (!isPayTypeSupportRecharge(model)) {
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return copy;
    }

    /**
     * 支付方式支持储值, 且对应第三方支付也支持储值（无第三方支付时默认支持），才返回充值方式
     */
    private boolean isPayTypeSupportRecharge(PayTypeModel payTypeModel) {
        boolean result = false;

        // 支付类型支持储值
        if (payTypeModel != null && payTypeModel.isSupportRecharge()) {
            ThirdPayEnum thirdPayEnum = ThirdOrderPayManager.getInstance().getThirdPayEnum(payTypeModel.getPayId());
            if (thirdPayEnum != null) {
                result = thirdPayEnum.isSupportRecharge();
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * 判断支付方式的渠道是否已在本地设置为本地支付
     */
    private boolean isSupportThirdLocalPay(ThirdPayEnum tpe, PayTypeModel payTypeModel) {
        boolean result = false;
        // Needs a configured merchant id for this payId and a local-pay switch that is exactly
        // TRUE. A missing switch counts as off. The channel must match case-sensitively, unlike
        // the case-insensitive match in addNfcPayType.
        String mchId = SettingConst.payChannelMap.get(tpe.payId);
        if (TextUtils.isEmpty(mchId)) {
            return result;
        }
        // 本地支付开关 && 渠道一致
        if (Boolean.TRUE.equals(SettingConst.payLocalPayMap.get(tpe.payId))) {
            if (mchId.equals(payTypeModel.getPayChannel())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 增加NFC支付方式
     */
    private void addNfcPayType(String mchId, ThirdNfcPayEnum nfcPayEnum, List<PayTypeModel> payTypeList) {
        // The NFC type is added only when some listed pay type already uses mchId as its channel,
        // ignoring case.
        if (mchId == null || nfcPayEnum == null || payTypeList == null) {
            return;
        }
        boolean isValidMchId = false;
        for (PayTypeModel payTypeModel : payTypeList) {
            if (mchId.equalsIgnoreCase(payTypeModel.getPayChannel())) {
                isValidMchId = true;
                break;
            }
        }
        if (!isValidMchId) {
            return;
        }
        // Adyen 需配置 otherParams 才显示NFC支付方式
        if (ThirdNfcPayEnum.ADYEN_NFC_PAY == nfcPayEnum) {
            // For ThirdNfcPayEnum.ADYEN_NFC_PAY, a stored POS setting with non-empty otherParams
            // is also required.
            PosSettingModel model = SqliteProductManager.getInstance().getPosSettingWithThird(ThirdPayEnum.THIRD_ADYEN.payId);
            boolean isValid = model != null && !TextUtils.isEmpty(model.otherParams);
            if (!isValid) {
                return;
            }
        }

        boolean hasNfcPayType = hasNfcPayType(nfcPayEnum, payTypeList);
        boolean isNfcOk = NFCReadManager.getInstance().isNFCOk();
        // Duplicates are avoided by payId, and nothing is added while NFC is not ready.
        if (!hasNfcPayType && isNfcOk) {
            PayTypeModel model = new PayTypeModel(nfcPayEnum.payId, nfcPayEnum.name);
            model.setSupportRecharge("00");
            payTypeList.add(model);
            XLog.d("DataManager add NFC pay type =" + nfcPayEnum);
        }
    }

    /**
     * 判断列表中是否已有该NFC支付方式
     */
    private boolean hasNfcPayType(ThirdNfcPayEnum nfcPayEnum, List<PayTypeModel> payTypeList) {
        boolean hasNfcPayType = false;
        // The installed-package check and NFC state only feed the log line. The return value
        // depends only on a case-insensitive payId match.
        PackageInfo packageInfo = ActivityManager.getInstance().getPackageInfo(CustomApplicaiton.applicaiton, nfcPayEnum.packageName);
        boolean isNfcAppInstalled = packageInfo != null;
        boolean isNfcOk = NFCReadManager.getInstance().isNFCOk();
        if (payTypeList != null) {
            for (PayTypeModel payTypeModel : payTypeList) {
                if (nfcPayEnum.payId.equalsIgnoreCase(payTypeModel.getPayId())) {
                    hasNfcPayType = true;
                    break;
                }
            }
        }
        XLog.d("NFC pay type check , nfcPayEnum=" + nfcPayEnum + ", isAdyenNfcAppInstalled=" + isNfcAppInstalled + ", isNfcOk=" + isNfcOk + ", hasPayType=" + hasNfcPayType);
        return hasNfcPayType;
    }

    @Override
    public boolean hasPayType(String payTypeId) {
        // Reads the payTypeList field, not the filtered lists. A null payTypeId throws once the
        // list is non-empty, and that is caught and reported as false.
        try {
            if (payTypeList != null && !payTypeList.isEmpty()) {
                for (PayTypeModel payTypeModel : payTypeList) {
                    if (payTypeId.equals(payTypeModel.getPayId())) {
                        return true;
                    }
                }
            }
        } catch (Exception exception) {
            return false;
        }

        return false;
    }

    /**
     * These getters return the live maps, so changes made by callers change this instance's state.
     */
    public HashMap<String, PayTypeModel> getPayTypeModelMap() {
        return payTypeModelMap;
    }

    /**
     * 从拉码数据解析币种设置数据
     */
    private void parseCurrencyData() {
        // Both maps are rebuilt from scratch. Among exchange-rate configs, the last one for a
        // target currency wins. Among pay types, the first foreign-currency type for a currency
        // wins.
        currencyPayTypeMap.clear();
        currencyConfigMap.clear();
        List<ExchangeRateConfig> exchangeRateConfigList = LoginCtrl.getInstance().getUserModel().getExchangeRateConfigList();
        if (exchangeRateConfigList != null) {
            for (ExchangeRateConfig exchangeRateConfig : exchangeRateConfigList) {
                currencyConfigMap.put(exchangeRateConfig.getTargetCurrency(), exchangeRateConfig);
            }
        }
        List<PayTypeModel> list = payTypeList;
        for (PayTypeModel payTypeModel : list) {
             // 支付币种类型为'2' 外币
            if("2".equals(payTypeModel.getCurrencyType())){
                // 支付方式
                if(!TextUtils.isEmpty(payTypeModel.getCurrency()) && !currencyPayTypeMap.containsKey(payTypeModel.getCurrency())){
                    currencyPayTypeMap.put(payTypeModel.getCurrency(),payTypeModel);
                }
            }

        }
    }

    public HashMap<String,PayTypeModel> getCurrencyPayTypeMap(){
        return currencyPayTypeMap;
    }

    public HashMap<String,ExchangeRateConfig> getCurrencyConfigMap(){
        return currencyConfigMap;
    }

    /**
     * 增加币种
     */
    public void addCurrencyMap(String currencyCode, CurrencyModel currencyModel){
        // Null code or model is ignored, and an existing entry for the code is replaced.
        if(currencyCode != null && currencyModel != null){
            currencyMap.put(currencyCode, currencyModel);
        }
    }

    public HashMap<String,CurrencyModel> getCurrencyMapMap(){
        return currencyMap;
    }

    /**
     * 是否为第三方线上支付方式
     */
    public boolean onlineThirdPayType(String payTypeId) {
        // A null id or empty map answers false without a lookup.
        if (payTypeId == null || thirdOnlinePayMap.isEmpty()) {
            return false;
        }

        return thirdOnlinePayMap.containsKey(payTypeId);
    }

    public Map<ThirdNfcPayEnum, AppVersionModel> getNfcPayVersionMap() {
        return nfcPayVersionMap;
    }

}
