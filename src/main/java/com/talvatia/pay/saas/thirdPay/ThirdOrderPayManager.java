/*
 * Routes order payments, refunds and device operations to one BaseThirdPayWork handler per
 * ThirdPayEnum, built on demand and cached in payMap. The handler most recently picked by a pay,
 * refund or Stripe call is kept in payWork, and onActivityResult and release act on that one, so
 * those calls only reach a handler after one of these has run. An Adyen handler is rebuilt
 * whenever the stored pay method switches between NFC and other methods. A payType equal to the
 * Adyen NFC pay id first passes an installed-app and forced-update check. The class also maps
 * stored order pay records back to a provider by pay type and pay channel, and rebuilds the shared
 * SettingConst channel maps from stored POS settings.
 */
package com.talvatia.pay.saas.thirdPay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.hardware.usb.UsbDevice;
import android.text.TextUtils;

import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.AppVersionModel;
import com.talvatia.pay.saas.model.PosSettingModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.thirdPay.comm.YedPayGateway;
import com.talvatia.pay.saas.thirdPay.model.StripeDeviceModel;
import com.talvatia.pay.saas.thirdPay.model.YeahPayConfigModel;
import com.talvatia.pay.saas.thirdPay.work.AdyenNFCPayWork;
import com.talvatia.pay.saas.thirdPay.work.AdyenPayWork;
import com.talvatia.pay.saas.thirdPay.work.AllinPayWork;
import com.talvatia.pay.saas.thirdPay.work.BBMSLPayWork;
import com.talvatia.pay.saas.thirdPay.work.BaseThirdPayWork;
import com.talvatia.pay.saas.thirdPay.work.ChaseOrderPayWork;
import com.talvatia.pay.saas.thirdPay.work.FPayWork;
import com.talvatia.pay.saas.thirdPay.work.OctopusPayWork;
import com.talvatia.pay.saas.thirdPay.work.PaxPayWork;
import com.talvatia.pay.saas.thirdPay.work.QFPayWork;
import com.talvatia.pay.saas.thirdPay.work.SoobeyPayWork;
import com.talvatia.pay.saas.thirdPay.work.StripePayWork;
import com.talvatia.pay.saas.thirdPay.work.YeahPayWork;
import com.talvatia.pay.saas.thirdPay.work.YedPayWork;
import com.talvatia.pay.saas.thirdPay.work.YqshHttpWork;
import com.talvatia.pay.saas.thirdPay.work.YqshPayWork;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The private constructor and the eager static instance mean payMap, payWork and context are
 * shared by every caller of getInstance.
 */
public class ThirdOrderPayManager {
    /**
     * Stays null until init runs; the Adyen NFC helpers then fall back to the application context,
     * but YqshPayWork is built with whatever this holds.
     */
    private Context context;
    /**
     * Providers whose handlers can claim an order record by its pay channel;
     * getThirdPayEnum(OrderPayModel) tries them in this list order.
     */
    private static final Collection<ThirdPayEnum> ORDER_CHANNEL_PAY_ENUMS = Arrays.asList(
            ThirdPayEnum.THIRD_ALLINPAY, ThirdPayEnum.THIRD_FPAY, ThirdPayEnum.THIRD_SOOBEY
    );
    /**
     * 海外版的支付方式
     */
    public static final Collection<ThirdPayEnum> THIRD_PAY_ENUM_OVERSEAS_LIST = Arrays.asList(
            ThirdPayEnum.THIRD_NONE, ThirdPayEnum.THIRD_ADYEN, ThirdPayEnum.THIRD_STRIPE,
            ThirdPayEnum.THIRD_PAX, ThirdPayEnum.THIRD_OCTOPUS, ThirdPayEnum.THIRD_YEDPAY,
            ThirdPayEnum.THIRD_BBMSL, ThirdPayEnum.THIRD_QFPAY, ThirdPayEnum.THIRD_SOOBEY,
            ThirdPayEnum.THIRD_ALLINPAY, ThirdPayEnum.THIRD_FPAY, ThirdPayEnum.THIRD_YEAHPAY
    );
    /**
     * 内地版的支付方式
     */
    public static final Collection<ThirdPayEnum> THIRD_PAY_ENUM_MAINLAND_LIST = Arrays.asList(
            ThirdPayEnum.THIRD_NONE, ThirdPayEnum.THIRD_OCTOPUS, ThirdPayEnum.THIRD_YEDPAY,
            ThirdPayEnum.THIRD_BBMSL, ThirdPayEnum.THIRD_YQSH, ThirdPayEnum.THIRD_YQSH_HTTP,
            ThirdPayEnum.THIRD_QFPAY
    );
    private static final ThirdOrderPayManager instance = new ThirdOrderPayManager();
    public static ThirdOrderPayManager getInstance(){
        return instance;
    }

    private ThirdOrderPayManager(){}

    public void init(Context context) {
        this.context = context;
    }

    /**
     * One shared NFC handler, so the object prepared by warm-up is the same one a later NFC
     * payment uses; getPayWork puts it into payMap only while NFC mode is selected.
     */
    private AdyenNFCPayWork adyenNfcPayWork;

    public boolean isAdyenNfcAppInstalled() {
        Context c = context != null ? context : CustomApplicaiton.applicaiton;
        return AdyenNFCPayWork.isAdyenNfcAppInstalled(c);
    }

    /**
     * Does nothing when the NFC app is absent; otherwise it creates the shared handler on first
     * use and warms it up ahead of any payment.
     */
    public void warmUpAdyenNfcIfAvailable() {
        Context c = context != null ? context : CustomApplicaiton.applicaiton;
        if (!AdyenNFCPayWork.isAdyenNfcAppInstalled(c)) {
            return;
        }
        if (adyenNfcPayWork == null) {
            adyenNfcPayWork = new AdyenNFCPayWork();
        }
        adyenNfcPayWork.warmUp(c);
    }

    /**
     * Entries are stored under each handler's getType(), so a cached handler is found again only
     * when getType() equals the enum it was requested for; payWork is written by the listener
     * variants of getPayWork and by the Stripe methods, not by the one- and two-argument forms.
     */
    HashMap<ThirdPayEnum, BaseThirdPayWork> payMap = new HashMap<>(6);
    BaseThirdPayWork payWork = null;
    private BaseThirdPayWork getPayWork(ThirdPayEnum tpe){
        return getPayWork(tpe, false);
    }

    /**
     * Cached handlers are returned at once for every provider except Adyen, which is checked again
     * on each call because the stored pay method can change between calls; an enum with no case
     * returns null and caches nothing.
     */
    private BaseThirdPayWork getPayWork(ThirdPayEnum tpe, boolean forceAdyenNfc){
        if(tpe == null){
            return null;
        }
        BaseThirdPayWork baseThirdPayWork = payMap.get(tpe);
        if(baseThirdPayWork != null && tpe != ThirdPayEnum.THIRD_ADYEN) {
            return baseThirdPayWork;
        }
        switch (tpe){
            case THIRD_ADYEN:
                PosSettingModel localAdyenSetting = SqliteProductManager.getInstance().getPosSettingWithThird(ThirdPayEnum.THIRD_ADYEN.payId);
                // NFC mode is used either when the caller forces it (the NFC payType path) or when
                // the stored Adyen setting's payMethod equals the NFC method code.
                boolean useNfcPay = forceAdyenNfc || (localAdyenSetting != null && localAdyenSetting.payMethod == ThirdPayMethod.NFC.method);
                // Reuse only when the cached handler is of the wanted kind, e.g. an
                // AdyenNFCPayWork when useNfcPay is true; an AdyenPayWork in that case falls
                // through and is replaced.
                if (baseThirdPayWork != null && (baseThirdPayWork instanceof AdyenNFCPayWork) == useNfcPay) {
                    return baseThirdPayWork;
                }
                // The old handler is released and removed before the new one is chosen, so the map
                // never keeps both Adyen kinds at once.
                if (baseThirdPayWork != null) {
                    baseThirdPayWork.release();
                    payMap.remove(tpe);
                }
                if (useNfcPay) {
                    if (adyenNfcPayWork == null) {
                        adyenNfcPayWork = new AdyenNFCPayWork();
                    }
                    baseThirdPayWork = adyenNfcPayWork;
                } else {
                    baseThirdPayWork = new AdyenPayWork();
                }
                break;
            case THIRD_CHASE:
                baseThirdPayWork = new ChaseOrderPayWork();
                break;
            // Both Chase enums build the same handler class.
            case THIRD_CHASE_FACE:
                baseThirdPayWork = new ChaseOrderPayWork();
                break;
            case THIRD_BBMSL:
                baseThirdPayWork = new BBMSLPayWork();
                break;
            case THIRD_YEDPAY:
                baseThirdPayWork = new YedPayWork();
                break;
            case THIRD_OCTOPUS:
                baseThirdPayWork = new OctopusPayWork();
                break;
            case THIRD_YQSH:
                baseThirdPayWork = new YqshPayWork(context);
                break;
            case THIRD_YQSH_HTTP:
                baseThirdPayWork = new YqshHttpWork();
                break;
            case THIRD_STRIPE:
                baseThirdPayWork = new StripePayWork();
                break;
            case THIRD_PAX:
                baseThirdPayWork = new PaxPayWork();
                break;
            case THIRD_QFPAY:
                baseThirdPayWork = new QFPayWork();
                break;
            case THIRD_SOOBEY:
                baseThirdPayWork = new SoobeyPayWork();
                break;
            case THIRD_ALLINPAY:
                baseThirdPayWork = new AllinPayWork();
                break;
            case THIRD_FPAY:
                baseThirdPayWork = new FPayWork();
                break;
            case THIRD_YEAHPAY:
                baseThirdPayWork = new YeahPayWork();
                break;
            default:
                break;
        }
        if(baseThirdPayWork != null){
            payMap.put(baseThirdPayWork.getType(), baseThirdPayWork);
        }

        return baseThirdPayWork;
    }

    private BaseThirdPayWork getPayWork(ThirdPayEnum tpe, OnThirdPayListener listener){
        return getPayWork(tpe, false, listener);
    }

    /**
     * Sets payWork even when the result is null; an unsupported type is reported to the listener
     * with code "-100", so listener must not be null here. loadSettingModel runs on every call so
     * the handler sees the latest stored setting.
     */
    private BaseThirdPayWork getPayWork(ThirdPayEnum tpe, boolean forceAdyenNfc, OnThirdPayListener listener){
        payWork = getPayWork(tpe, forceAdyenNfc);
        if(payWork == null){
            listener.onPayResult(ThirdPayAction.ORDER_PAY, null, new HttpStatus<>("-100", I18nUtils.getString(R.string.zhi_fu_fang_shi_zan_bu_zhi_chi)));
            return null;
        }

        payWork.loadSettingModel();

        return payWork;
    }

    /**
     * Copies payMethod and envType from the handler's loaded setting into params; with no setting,
     * params keep whatever the caller put in them.
     */
    private void packageParams(BaseThirdPayWork baseThirdPayWork, ThirdPayParams params){
        if (baseThirdPayWork != null && baseThirdPayWork.getPosSettingModel() != null && params != null) {
            PosSettingModel currentSettingModel = baseThirdPayWork.getPosSettingModel();
            params.payMethod = ThirdPayMethod.getMethod(currentSettingModel.getPayMethod());
            params.envType = currentSettingModel.getEnvType();
        }
    }

    /**
     * The test amount is 100 when no setting is stored for this provider, otherwise the stored
     * test amount; the order number gets the current time in milliseconds so each test run has a
     * distinct number.
     */
    public void testPay(Activity activity, ThirdPayEnum thirdPayEnum, OnThirdPayListener listener) {
        ThirdPayParams params = new ThirdPayParams();
        PosSettingModel setting = SqliteProductManager.getInstance().getPosSettingWithThird(thirdPayEnum.payId);
        params.payAmt = 100L;
        if(setting != null){
            params.payAmt = setting.getTestAmt();
        }
        params.payEnum = thirdPayEnum;
        params.orderNo = "TestPay" + System.currentTimeMillis();
        // Only YEDPAY needs a gateway type for a test, and the Alipay gateway code is used; other
        // providers leave thirdPayType unset.
        switch (thirdPayEnum) {
            case THIRD_YEDPAY:
                params.thirdPayType = YedPayGateway.Alipay.code;
                break;
        }
        goPay(activity, params, listener);
    }

    public void goPay(Activity activity, ThirdPayParams params, OnThirdPayListener listener){
        // A payType equal to the Adyen NFC pay id takes the app check path instead of the plain
        // pay path.
        if (params != null && ThirdNfcPayEnum.ADYEN_NFC_PAY.payId.equals(params.payType)) {
            checkAdyenNfcAppBeforePay(activity, params, listener);
            return;
        }
        goPayInternal(activity, params, listener, false);
    }

    /**
     * Order matters: resolve the handler, copy stored method and environment into params, then
     * apply the NFC override, and only then start the payment.
     */
    private void goPayInternal(Activity activity, ThirdPayParams params, OnThirdPayListener listener, boolean forceAdyenNfc) {
        payWork = getPayWork(params.payEnum, forceAdyenNfc, listener);

        if(payWork == null){
            return ;
        }
        packageParams(payWork, params);
        // Applied after packageParams, which would otherwise put the stored pay method back over
        // the forced NFC method.
        if (forceAdyenNfc) {
            params.payMethod = ThirdPayMethod.NFC;
        }
        payWork.goPay(activity, params, listener);
    }

    /**
     * A missing NFC app or a forced update opens the app market for its package and reports an
     * error without starting a payment; only when both checks pass does the payment go ahead with
     * NFC forced.
     */
    private void checkAdyenNfcAppBeforePay(Activity activity, ThirdPayParams params, OnThirdPayListener listener) {
        AppVersionModel appVersionModel = DataManager.getInstance().getNfcAttachedAppVersion(ThirdNfcPayEnum.ADYEN_NFC_PAY);
        PackageInfo packageInfo = getAdyenNfcPackageInfo();
        if (packageInfo == null) {
            AppInfoUtils.openAppMarket(activity != null ? activity : CustomApplicaiton.applicaiton, ThirdNfcPayEnum.ADYEN_NFC_PAY.packageName, true);
            notifyPayError(listener, I18nUtils.getString(R.string.qing_xian_an_zhuang_adyen_nfc_gong_neng_bao));
            return;
        }
        if (isAdyenNfcMustUpdate(packageInfo, appVersionModel)) {
            AppInfoUtils.openAppMarket(activity != null ? activity : CustomApplicaiton.applicaiton, ThirdNfcPayEnum.ADYEN_NFC_PAY.packageName, true);
            notifyPayError(listener, I18nUtils.getString(R.string.cha_jian_xu_yao_geng_xin_hou_cai_ke_shi_yong_dshi_fou_an_zhuang_j));
            return;
        }
        goPayInternal(activity, params, listener, true);
    }

    /**
     * Any lookup failure, such as the package not being installed, yields null, which the caller
     * treats as not installed.
     */
    private PackageInfo getAdyenNfcPackageInfo() {
        try {
            return CustomApplicaiton.applicaiton.getPackageManager().getPackageInfo(ThirdNfcPayEnum.ADYEN_NFC_PAY.packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * An update is required only when updateType is "02", a version is given, and hasNewVersion
     * reports it newer than the installed versionName; e.g. updateType "01" never forces one. A
     * null model means no forced update.
     */
    private boolean isAdyenNfcMustUpdate(PackageInfo packageInfo, AppVersionModel appVersionModel) {
        if (appVersionModel == null) {
            return false;
        }
        return "02".equals(appVersionModel.updateType)
                && !TextUtils.isEmpty(appVersionModel.version)
                && AppInfoUtils.hasNewVersion(packageInfo.versionName, appVersionModel.version);
    }

    /**
     * A null listener is ignored; errors use the same "-100" code as the unsupported-type path.
     */
    private void notifyPayError(OnThirdPayListener listener, String message) {
        if (listener == null) {
            return;
        }
        listener.onPayResult(ThirdPayAction.ORDER_PAY, null, new HttpStatus<>("-100", message));
    }

    /**
     * Unlike goPay, no setting values are copied into params and no NFC path exists, so the Adyen
     * handler kind follows the stored setting.
     */
    public void goRefund(Activity activity, ThirdPayParams params, OnThirdPayListener listener){
        payWork = getPayWork(params.payEnum, listener);
        if(payWork == null){
            return ;
        }
        payWork.goRefund(activity, params, listener);
    }

    /**
     * Forwards to whichever handler payWork last held; ignored before any pay, refund or Stripe
     * call.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(payWork == null){
            return ;
        }
        payWork.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resolution order: the Adyen NFC id maps to THIRD_ADYEN, then a direct enum lookup, then the
     * stored POS setting for this payType and its thirdPayId; null when all three fail.
     */
    public ThirdPayEnum getThirdPayEnum(String payType) {
        if (ThirdNfcPayEnum.ADYEN_NFC_PAY.payId.equals(payType)) {
            return ThirdPayEnum.THIRD_ADYEN;
        }
        ThirdPayEnum thirdPayEnum = ThirdPayEnum.getThirdPayEnum(payType);
        if(thirdPayEnum == null){
            PosSettingModel settingModel = SqliteProductManager.getInstance().getPosSetting(payType);
            if(settingModel != null){
                thirdPayEnum = ThirdPayEnum.getThirdPayEnum(settingModel.thirdPayId);
            }
        }
        return thirdPayEnum;
    }

    /**
     * A YeahPay channel match wins first; without a pay channel the payType result stands.
     * Otherwise the payType provider keeps the record if its handler accepts the channel, else the
     * other channel providers are tried in list order, e.g. a payType resolving to THIRD_FPAY
     * whose channel AllinPayWork accepts returns THIRD_ALLINPAY. Handlers checked here are created
     * and cached as a side effect.
     */
    public ThirdPayEnum getThirdPayEnum(OrderPayModel orderPayModel) {
        if (isYeahPay(orderPayModel)) {
            return ThirdPayEnum.THIRD_YEAHPAY;
        }
        ThirdPayEnum tpe = orderPayModel == null ? null : getThirdPayEnum(orderPayModel.getPayType());
        if (orderPayModel == null || TextUtils.isEmpty(orderPayModel.getPayChannel())) {
            return tpe;
        }
        if (ORDER_CHANNEL_PAY_ENUMS.contains(tpe)) {
            BaseThirdPayWork payWork = getPayWork(tpe);
            if (payWork != null && payWork.matchesOrderPayChannel(orderPayModel.getPayChannel())) {
                return tpe;
            }
        }
        for (ThirdPayEnum channelTpe : ORDER_CHANNEL_PAY_ENUMS) {
            if (channelTpe == tpe) {
                continue;
            }
            BaseThirdPayWork payWork = getPayWork(channelTpe);
            if (payWork != null && payWork.matchesOrderPayChannel(orderPayModel.getPayChannel())) {
                return channelTpe;
            }
        }
        return tpe;
    }

    /**
     * The record's own flag is checked first; otherwise the resolved provider must be in
     * ThirdPayEnum.POS_LIST.
     */
    public boolean isThirdPos(OrderPayModel orderPayModel){
        if(orderPayModel == null){
            return false;
        }
        if(orderPayModel.isThirdPos()){
            return true;
        }
        ThirdPayEnum tpe = getThirdPayEnum(orderPayModel);
        if(tpe != null && ThirdPayEnum.POS_LIST.contains(tpe)){
            return true;
        }
        return false;
    }

    /**
     * True as soon as any one pay record counts as third-party POS; a null order or record list
     * gives false.
     */
    public boolean isThirdPos(OrderModel model) {
        if (model == null || model.getPayRecordList() == null) {
            return false;
        }
        for (OrderPayModel orderPayModel : model.getPayRecordList()) {
            if (isThirdPos(orderPayModel)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when at most one pay record is third-party POS, including a null order or list; the
     * loop stops with false once a second one is found, e.g. two POS records give false.
     */
    public boolean isThirdPosRefund(OrderModel model) {
        if (model == null || model.getPayRecordList() == null) {
            return true;
        }
        int posCount = 0;
        for (OrderPayModel orderPayModel : model.getPayRecordList()) {
            if (isThirdPos(orderPayModel)) {
                posCount++;
                if (posCount > 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Needs a non-empty order channel and a valid YeahPay config; the trimmed order channel must
     * equal the trimmed channelType or payChannel, and empty config values are skipped, e.g. order
     * channel " ABC " matches payChannel "ABC".
     */
    private boolean isYeahPay(OrderPayModel orderPayModel) {
        if (orderPayModel == null || TextUtils.isEmpty(orderPayModel.getPayChannel())) {
            return false;
        }
        YeahPayConfigModel configModel = YeahPayWork.getModel();
        if (!configModel.isValid()) {
            return false;
        }
        String orderChannel = orderPayModel.getPayChannel().trim();
        String inputPayChannel = configModel.channelType == null ? "" : configModel.channelType.trim();
        String resultPayChannel = configModel.payChannel == null ? "" : configModel.payChannel.trim();
        return (!TextUtils.isEmpty(inputPayChannel) && TextUtils.equals(orderChannel, inputPayChannel))
                || (!TextUtils.isEmpty(resultPayChannel) && TextUtils.equals(orderChannel, resultPayChannel));
    }

    //////////////////////////八达通/////////////////////////////
    public void goCardQuery(Activity activity, OnThirdPayListener listener){
        // Each Octopus operation builds a fresh handler outside payMap and payWork, so
        // onActivityResult and release do not reach it.
        OctopusPayWork octopusPayWork = new OctopusPayWork();
        octopusPayWork.loadSettingModel();
        octopusPayWork.cardQuery(activity, listener);
    }

    public void goDisQuery(Activity activity, OnThirdPayListener listener){
        OctopusPayWork octopusPayWork = new OctopusPayWork();
        octopusPayWork.loadSettingModel();
        octopusPayWork.disQuery(activity, listener);
    }

    public void goWifiConfig(Activity activity, String ssid, String pwd, OnThirdPayListener listener){
        OctopusPayWork octopusPayWork = new OctopusPayWork();
        octopusPayWork.loadSettingModel();
        octopusPayWork.wifiConfig(activity, ssid, pwd, listener);
    }

    public void goSettle(Activity activity, OnThirdPayListener listener){
        OctopusPayWork octopusPayWork = new OctopusPayWork();
        octopusPayWork.loadSettingModel();
        octopusPayWork.settle(activity, listener);
    }

    /**
     * True when the payType resolves by enum id or through a stored POS setting.
     */
    public boolean isThirdPayWork(String payType){
        return getThirdPayEnum(payType) != null;
    }

    public boolean isSettingPayList(){
        return SqliteProductManager.getInstance().getPosSettingListSize() > 0;
    }

    /**
     * Gives callers the cached handler without loading its setting model or changing payWork.
     */
    public BaseThirdPayWork getPayWorkInstance(ThirdPayEnum thirdPayEnum){
        return getPayWork(thirdPayEnum);
    }

    ////////////////////stripe扫描设备监听/////////////////
    public void onStripeScanDevice(Activity activity, ThirdPayMethod thirdPayMethod,
                                   StripePayWork.OnScanDeviceListener onScanDeviceListener) {
        // The cast holds because THIRD_STRIPE builds a StripePayWork; payWork is set so later
        // activity results and release reach the Stripe handler.
        StripePayWork stripePayWork = (StripePayWork) getPayWork(ThirdPayEnum.THIRD_STRIPE);
        if (stripePayWork == null) {
            return;
        }
        stripePayWork.loadSettingModel();
        payWork = stripePayWork;
        stripePayWork.onScanDevice(activity, thirdPayMethod, onScanDeviceListener);
    }

    /**
     * Scanning is cancelled first, then any payment in progress is stopped.
     */
    public void onStripeCancelScan() {
        StripePayWork stripePayWork = (StripePayWork) getPayWork(ThirdPayEnum.THIRD_STRIPE);
        if (stripePayWork == null) {
            return;
        }
        payWork = stripePayWork;
        stripePayWork.cancelScanDevice();
        //终止支付
        stripePayWork.onStopPay();
    }

    public StripeDeviceModel onStripeGetConnectedReader(){
        StripePayWork stripePayWork = (StripePayWork) getPayWork(ThirdPayEnum.THIRD_STRIPE);
        if(stripePayWork == null){
            return null;
        }
        payWork = stripePayWork;
        return stripePayWork.getConnectedReaderModel();
    }

    /**
     * Every cached handler receives attach and detach events; providers never requested have no
     * handler and receive nothing.
     */
    public void checkUSB(boolean isAttached, UsbDevice usbDevice) {
        if(payMap.isEmpty()){
            return;
        }
        for(BaseThirdPayWork baseThirdPayWork : payMap.values()){
            baseThirdPayWork.checkUSB(isAttached, usbDevice);
        }
    }

    /**
     * Only the current handler is released; it stays in payMap and in payWork, and other cached
     * handlers are untouched.
     */
    public void release(){
        if(payWork == null){
            return ;
        }
        payWork.release();
    }

    /**
     * Adyen counts unless its stored method is NFC, and counts also when no setting is stored;
     * QFPAY and PAX always count; every other provider returns false.
     */
    public boolean hasThirdPayType(ThirdPayEnum tpe) {
        if (tpe == ThirdPayEnum.THIRD_ADYEN) {
            PosSettingModel localAdyenSetting = SqliteProductManager.getInstance().getPosSettingWithThird(ThirdPayEnum.THIRD_ADYEN.payId);
            return localAdyenSetting == null || localAdyenSetting.payMethod != ThirdPayMethod.NFC.method;
        }
        if (tpe == ThirdPayEnum.THIRD_QFPAY) {
            return true;
        }
        return tpe == ThirdPayEnum.THIRD_PAX;
    }

    /**
     * Both maps are cleared first, so a provider whose setting was removed or switched to INTERNET
     * loses its entries; each listed provider with a stored non-INTERNET setting then adds them
     * back.
     */
    public void updatePayConfig() {
        SettingConst.payChannelMap.clear();
        SettingConst.payLocalPayMap.clear();
        ThirdPayEnum[] channelEnums = new ThirdPayEnum[]{
                ThirdPayEnum.THIRD_ADYEN,
                ThirdPayEnum.THIRD_STRIPE,
                ThirdPayEnum.THIRD_QFPAY,
                ThirdPayEnum.THIRD_SOOBEY,
                ThirdPayEnum.THIRD_ALLINPAY,
                ThirdPayEnum.THIRD_FPAY,
                ThirdPayEnum.THIRD_YEAHPAY,
                ThirdPayEnum.THIRD_PAX
        };
        for(ThirdPayEnum tpe : channelEnums){
            PosSettingModel model = SqliteProductManager.getInstance().getPosSettingWithThird(tpe.payId);
            if(model != null && model.payMethod != ThirdPayMethod.INTERNET.method){
                updatePayChannel(tpe,model);
            }
        }
    }

    private void updatePayChannel(ThirdPayEnum thirdPayEnum,PosSettingModel posSettingModel){
        try {
            // A failed parse of otherParams throws before either put, so the two maps stay in step
            // for this provider; a missing payChannel key stores an empty string through
            // optString.
            JSONObject jsonObject = new JSONObject(posSettingModel.otherParams);
            SettingConst.payChannelMap.put(thirdPayEnum.payId, jsonObject.optString("payChannel"));
            SettingConst.payLocalPayMap.put(thirdPayEnum.payId, true);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Creates the handler if needed and lets it refresh its own setting; an unknown provider is
     * ignored.
     */
    public void updateSetting(ThirdPayEnum payEnum) {
        BaseThirdPayWork baseThirdPayWork = getPayWork(payEnum);
        if(baseThirdPayWork == null){
            return;
        }
        baseThirdPayWork.updateSetting();
    }
}
