/*
 * Acts as one shared coordinator for cashier-wide work. It restarts the local socket, offline and
 * LAN services after network changes, and gates menu and sync actions behind permission checks. It
 * builds the payment-type list shown at checkout, buffers MQTT product-count messages while a lock
 * is set, opens the cash drawer, and saves, sends or queries terminal configuration over HTTP.
 * Service restarts go through a main-looper Handler: a delayed CLOSE message stops the services,
 * then queues an OPEN message one second later. The payment list is built in a fixed order: server
 * list, third-pay substitution, coupon expansion, id map, then per-channel expansion of parent
 * entries. The shop sync is a chain: shop info, then desk state, then products and today's
 * reservations.
 */
package com.talvatia.pay.saas.manager;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.baselibrary.FUNetworkUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.socket.SocketClientManager;
import com.talvatia.pay.device.socket.SocketServerManager;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.activity.BaseActivity;
import com.talvatia.pay.saas.activity.FunMenuDialog;
import com.talvatia.pay.saas.calc.AppCalcUtils;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.http.NetworkConnectManager;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.lan.FyAppLanManager;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.CashierConfigModel;
import com.talvatia.pay.saas.model.PosSettingModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.mqtt.MQTTManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.ThirdPayMethod;
import com.talvatia.pay.saas.thirdPay.model.AdyenConfigModel;
import com.talvatia.pay.saas.thirdPay.model.MisPayConfigModel;
import com.talvatia.pay.saas.thirdPay.model.PayMethodGroup;
import com.talvatia.pay.saas.thirdPay.model.SoobeyConfigModel;
import com.talvatia.pay.saas.thirdPay.model.StripeConfigModel;
import com.talvatia.pay.saas.thirdPay.work.AdyenPayWork;
import com.talvatia.pay.saas.thirdPay.work.AllinPayWork;
import com.talvatia.pay.saas.thirdPay.work.FPayWork;
import com.talvatia.pay.saas.thirdPay.work.SoobeyPayWork;
import com.talvatia.pay.saas.thirdPay.work.StripePayWork;
import com.talvatia.pay.saas.thirdPay.work.YeahPayWork;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements Handler.Callback so that its own handler routes the delayed restart messages back
 * into handleMessage on the main thread.
 */
public class AppWorkManager implements Handler.Callback {

    private static final String TAG = "AppWorkManager";

    /**
     * These are the two phases of one service restart. CLOSE always schedules OPEN, so a single
     * restart request becomes stop, wait 1000 ms, start.
     */
    private static final int MSG_NETOWKR_CLOSE = 1;
    private static final int MSG_NETOWKR_OPEN = 2;
    /**
     * Created eagerly when the class loads. With the constructor private, getInstance is the only
     * way to reach it.
     */
    private static AppWorkManager instance = new AppWorkManager();
    /**
     * Bound to the main looper with this class as the callback. The server stop and start calls
     * therefore run on the main thread, whichever thread called netWorkChange.
     */
    Handler handler = new Handler(Looper.getMainLooper(), this);


    public static AppWorkManager getInstance() {
        return instance;
    }

    private AppWorkManager() {
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Dispatches on the message code. Codes other than CLOSE and OPEN are ignored.
        switch (msg.what) {
            case MSG_NETOWKR_CLOSE: {
                // Stops the socket server, the offline server and the LAN manager before anything
                // is started again.
                SocketServerManager.getInstance().stopServer();
                OfflineServerManager.getInstance().stopServer();
                FyAppLanManager.getInstance().stop();
                // Drops any OPEN message already queued before adding a new one. Only one start
                // stays pending, and it always lands 1000 ms after this stop.
                handler.removeMessages(MSG_NETOWKR_OPEN);
                handler.sendEmptyMessageDelayed(MSG_NETOWKR_OPEN, 1000);
                break;
            }
            case MSG_NETOWKR_OPEN: {
                // Brings the three services back in the same order they were stopped. The socket
                // server uses restart, while the other two use their start calls.
                SocketServerManager.getInstance().restart();
                OfflineServerManager.getInstance().startServer();
                FyAppLanManager.getInstance().changeStart();
                break;
            }
        }
        // Returning false lets the Handler fall through to its own handleMessage, which does
        // nothing extra for a plain Handler.
        return false;
    }

    /**
     * Member data kept across screens through the setter and getter below. This class never clears
     * it.
     */
    MemberInfoModel tempMemberModel;


    public void setTempMemberModel(MemberInfoModel tempMemberModel) {
        this.tempMemberModel = tempMemberModel;
    }

    public MemberInfoModel getTempMemberModel() {
        return tempMemberModel;
    }

    /**
     * 主机外网正常时，若为离线主机且离线地址为空或本机回环地址，则重启服务
     */
    public void netWorkSuccess() {
        // Does nothing before login, so no restart can be scheduled from here while logged out.
        if (!LoginCtrl.getInstance().isLogin()) return;
        // Runs on a successful outside connection, so the error state kept by
        // NetworkConnectManager is reset first.
        NetworkConnectManager.getInstance().serverErrorClear();
        boolean hasNetwork = CustomApplicaiton.applicaiton.isNetworkConnect();

        // When the application's flag says there is no network, it is recomputed from the
        // interfaces. An interface counts as available when its IP string is non-empty. For
        // example, an ethernet IP with empty wifi and sim IPs gives setNetWork(false, true,
        // false); note the wifi, eth0, sim argument order.
        if (!hasNetwork) {
            boolean eth0Alivable = !TextUtils.isEmpty(FUNetworkUtils.getEthIP());
            boolean wifiAlivable = !TextUtils.isEmpty(FUNetworkUtils.getWifiIP());
            boolean simAlivable = !TextUtils.isEmpty(FUNetworkUtils.getSimIP());
            CustomApplicaiton.applicaiton.setNetWork(wifiAlivable, eth0Alivable, simAlivable);
        }

        if (OfflineUtils.isOfflineServer() && (TextUtils.isEmpty(OfflineUtils.getOfflineHost()) || "127.0.0.1".equals(OfflineUtils.getOfflineHost()))) {
            XLog.d(" netWorkSuccess 主机外部网络正常，需要重启服务功能 offlineHost=" + OfflineUtils.getOfflineHost());
            try {
                // Existing client sockets are closed before the restart. A failure here is only
                // printed, so the restart is still scheduled.
                SocketClientManager.getInstance().closeAllClient();
            } catch (Exception e) {
                e.printStackTrace();
            }
            netWorkChange();
        }
    }

    /**
     * 网络变化Wifi\eth\sim
     */
    public void netWorkChange() {
        XLog.d("主机网络变化，离线服务器延迟启动重启");
        // 延迟重启Socket服务、离线服务器和局域网服务
        handler.removeMessages(MSG_NETOWKR_CLOSE);
        handler.removeMessages(MSG_NETOWKR_OPEN);
        handler.sendEmptyMessageDelayed(MSG_NETOWKR_CLOSE, 1000);
    }

    /**
     * Returns a fixed false, so the early return in workShowMenuDialog is never taken.
     */
    private boolean hasCartProducts() {
        return false;
    }

    /**
     * Returns true at once for desk business. When the cart has new products and a light order
     * model, it shows a warning and returns false. In that case the callback fires with true only
     * from the dialog's confirm listener, after the light order model is cleared. A caller
     * receiving false must wait for the callback rather than continue.
     */
    public boolean isCanMenuClick(Callback callback) {
        if (LMAppConfig.isDeskBusi) return true;
        if (ShopCartManager.getInstance().hasNewProduct() && ShopCartManager.getInstance().hasLightOrderModel()) {
            DialogUtils.showWarnDialog(ActivityManager.getInstance().getCurrentActivity(), "", I18nUtils.getString(R.string.dang_qian_you_wei_zhi_fu_ding_dan_dshi_fou_qu_xiao_zhi_fu_j), null, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ShopCartManager.getInstance().clearLightOrderModel();
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onCallback(true, "", null);
                    }
                }
            });
            return false;
        }
        return true;

    }

    /**
     * Users who are not customer business open the menu directly. Others must pass the SHOP_MENU
     * verification first, and a failure only shows the returned message as a toast.
     */
    public void workShowMenuDialog(BaseActivity activity) {
        if (hasCartProducts()) {
            return;
        }
        if (!LoginCtrl.getInstance().getUserModel().isCustomerBusi()){
            showMenuDialog(activity);
            return;
        }
        ActivityManager.getInstance().verifyMenuAction(VerifyAction.SHOP_MENU, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean success, String msg, VerifyMenuModel model) {
                if (success) {
                    showMenuDialog(activity);
                } else {
                    AppInfoUtils.toast(msg);
                }
            }
        });

    }

    private void showMenuDialog(BaseActivity activity) {
        activity.startActivity(FunMenuDialog.class);
    }

    /**
     * Uses the same gate as the menu, but with the SHOP_ALL_SYAN action. Once it passes,
     * syncShopInfo starts the sync chain.
     */
    public void workSyncShopData(BaseActivity activity) {
        if (!LoginCtrl.getInstance().getUserModel().isCustomerBusi()){
            syncShopInfo(activity);
            return;
        }
        ActivityManager.getInstance().verifyMenuAction(VerifyAction.SHOP_ALL_SYAN, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean success, String msg, VerifyMenuModel model) {
                if (success) {
                    syncShopInfo(activity);
                } else {
                    AppInfoUtils.toast(msg);
                }
            }
        });
    }



    /**
     * Users who are neither customer business nor heavy cashier pass at once with a success
     * callback. Others go through SHOP_ALL_SYAN verification. On failure there is only a toast and
     * the callback is not invoked, so callers never receive a false result from here.
     */
    public void onVerityCustomAction(Callback<Object> callback) {
        if (!LoginCtrl.getInstance().getUserModel().isCustomerBusi() &&
                !LoginCtrl.getInstance().getUserModel().isHeavyCashier()){
            if (callback != null){
                callback.onCallback(true, BaseLanguage.success,null);
            }
            return;
        }
        ActivityManager.getInstance().verifyMenuAction(VerifyAction.SHOP_ALL_SYAN, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean success, String msg, VerifyMenuModel model) {
                if (success) {
                    if (callback != null){
                        callback.onCallback(true, BaseLanguage.success,null);
                    }
                } else {
                    AppInfoUtils.toast(msg);
                }
            }
        });
    }

    /**
     * Shows the progress dialog and dismisses it in the callback before branching. Success moves
     * on to syncTable; a failure goes to handleHttpError and ends the chain, so tables and
     * products are not synced.
     */
    public void syncShopInfo(BaseActivity activity) {
        XLog.i("syncShopInfo：主界面-右上角-同步");
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().syncShopInfo(true, new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    syncTable(activity);
                } else {
                    ActivityManager.getInstance().handleHttpError(status);
                }
            }
        });
    }

    /**
     * The result of the desk-state push is ignored. Product sync continues whether it succeeded or
     * not.
     */
    void syncTable(BaseActivity activity) {
        DeskStateManager.getInstance().syncDeskStateToOffline(true, new Callback<Object>() {
            @Override
            public void onCallback(boolean success, String msg, Object model) {
                syncProduct(activity);
            }
        });
    }


    /**
     * If a product sync is already running, the method shows a toast and returns, which also skips
     * the reservation refresh. Otherwise it starts the product update and fetches today's
     * reservations with no listener.
     */
    void syncProduct(BaseActivity activity) {
        if (ProductSyncManager.getInstance().isSync()) {
            AppInfoUtils.toast(I18nUtils.getString(R.string.toast_product_is_sync));
            return;
        }
        ProductSyncManager.getInstance().nowUpdateProduct();
        DataManager.getInstance().getTodayReserveList(null);
    }

    /**
     * A null enum, or an enum in POS_LIST, returns localPayId unchanged. Otherwise it returns the
     * payId of the first pay type whose payName equals the enum's name, and null if none matches.
     * The loop runs over a snapshot of the list.
     */
    public String getPayTypeWithThird(ThirdPayEnum thirdPayEnum, String localPayId) {
        if (thirdPayEnum == null) {
            return localPayId;
        }
        if (ThirdPayEnum.POS_LIST.contains(thirdPayEnum)) {
            return localPayId;
        }

        List<PayTypeModel> payTypeList = new ArrayList<>(DataManager.getInstance().getPayTypeList());
        for (PayTypeModel payTypeModel : payTypeList) {
            if (thirdPayEnum.name.equals(payTypeModel.getPayName())) {
                return payTypeModel.getPayId();
            }
        }
        return null;
    }

    /**
     * Both containers belong to the caller; they are cleared and refilled from DataManager. The
     * map is filled before the per-channel steps at the end. Those steps only change the list, so
     * the map keeps the parent entries and never holds the channel sub-entries.
     */
    public void loadPayTypeList(List<PayTypeModel> payTypeModels, Map<String, PayTypeModel> payTypeModelMap) {
        payTypeModelMap.clear();
        payTypeModels.clear();

        payTypeModels.addAll(DataManager.getInstance().getPayTypeList());

        // With THIRD_PAY on, every entry whose name is in TW_PAY_TYPE_THIRD_LIST is removed. If at
        // least one was removed, one entry per ThirdPayEnum value is appended at the end. payId
        // serves only as the "something was removed" flag.
        if (LMAppConfig.THIRD_PAY && ThirdPayEnum.values() != null) {
            String payId = null;
            Iterator<PayTypeModel> iterator = payTypeModels.iterator();
            while (iterator.hasNext()) {
                PayTypeModel p = iterator.next();
                if (DataConstants.DevicePayType.TW_PAY_TYPE_THIRD_LIST.contains(p.getPayName())) {
                    payId = p.getPayId();
                    iterator.remove();
                }
            }
            if (payId != null) {
                for (ThirdPayEnum thirdPayEum : ThirdPayEnum.values()) {
                    payTypeModels.add(new PayTypeModel(thirdPayEum.payId, thirdPayEum.name));
                }
            }
        }

        // Coupon expansion runs before the map is built, so each individual coupon entry gets its
        // own key.
        loadNewCouponList(payTypeModels);

        // Keys by payId, so if two entries share an id, the later one in the list wins.
        for (PayTypeModel payTypeModel : payTypeModels) {
            payTypeModelMap.put(payTypeModel.getPayId(), payTypeModel);
        }
        // Each channel step replaces its parent entry in place. The list order therefore follows
        // the server order, not this call order.
        loadAdyenPayTypeList(payTypeModels);
        loadStripePayTypeList(payTypeModels);
        loadSoobeyPayTypeList(payTypeModels);
        loadAllinPayPayTypeList(payTypeModels);
        loadFPayPayTypeList(payTypeModels);
        loadYeahPayPayTypeList(payTypeModels);
    }

    /**
     * Only the first entry flagged as a new custom coupon is handled. When the shop does not merge
     * coupons, that entry is removed and the filtered coupon list is inserted at its index. For
     * example, [A, Coupon, B] with two coupons becomes [A, C1, C2, B]. When coupons are merged,
     * the list is unchanged.
     */
    public void loadNewCouponList(List<PayTypeModel> payTypeModels) {
        PayTypeModel couponModel = null;
        int couponIndex = 0;
        for (int i = 0; i < payTypeModels.size(); i++) {
            PayTypeModel p = payTypeModels.get(i);
            if (p.isNewCustomCoupon()) {
                couponModel = p;
                couponIndex = i;
                break;
            }
        }
        if (couponModel != null) {
            if (!SSAppConfig.getShopConfig().isCouponMerge()) {
                payTypeModels.remove(couponIndex);
            }
            if (!SSAppConfig.getShopConfig().isCouponMerge() && couponModel.getCouponPayTypeList() != null) {
                payTypeModels.addAll(couponIndex, AppCalcUtils.filterCouponList(true, couponModel.getCouponPayTypeList()));
            }
        }
    }

    /**
     * Skips only when payLocalPayMap holds an explicit FALSE for this channel. A missing key gives
     * null and the expansion goes ahead. The same rule applies to loadStripePayTypeList below.
     */
    private void loadAdyenPayTypeList(List<PayTypeModel> payTypeModels) {
        if (Boolean.FALSE.equals(SettingConst.payLocalPayMap.get(ThirdPayEnum.THIRD_ADYEN.payId))) {
            return;
        }
        AdyenConfigModel adyenConfigModel = AdyenPayWork.getModel();
        addThirdPayTypeList(adyenConfigModel.payId, adyenConfigModel.payMethodGroups, payTypeModels);
    }

    private void loadStripePayTypeList(List<PayTypeModel> payTypeModels) {
        if (Boolean.FALSE.equals(SettingConst.payLocalPayMap.get(ThirdPayEnum.THIRD_STRIPE.payId))) {
            return;
        }
        StripeConfigModel stripeConfigModel = StripePayWork.getModel();
        addThirdPayTypeList(stripeConfigModel.payId, stripeConfigModel.payMethodGroups, payTypeModels);
    }

    private void loadSoobeyPayTypeList(List<PayTypeModel> payTypeModels) {
        // Needs a locally stored POS setting; without one nothing changes.
        PosSettingModel posSettingModel = SqliteProductManager.getInstance().getPosSettingWithThird(ThirdPayEnum.THIRD_SOOBEY.payId);
        if (posSettingModel == null) {
            return;
        }
        SoobeyConfigModel soobeyConfigModel = new SoobeyConfigModel();
        // otherParams is parsed into the config when present. A parse failure is logged and the
        // default config is used.
        if (!TextUtils.isEmpty(posSettingModel.otherParams)) {
            try {
                soobeyConfigModel.parseWithJSON(new JSONObject(posSettingModel.otherParams));
            } catch (Exception e) {
                XLog.e("Soobey支付配置解析失败", e);
            }
        }
        ThirdPayButtonManager thirdPayButtonManager = ThirdPayButtonManager.getInstance();
        List<PayMethodGroup> routeGroups = SoobeyPayWork.getConfiguredPayMethodGroups(soobeyConfigModel);
        XLog.i("ThirdPayButtonManager apply Soobey: source="
                + (thirdPayButtonManager.useNewPayButtons() ? "getThirdChannelPayButtons" : "protocolDefaults")
                + ", routeCount=" + routeGroups.size());
        // Sub-entries use the route payType as their third-pay id. Under new buttons, empty groups
        // are allowed, so an empty route list removes the parent entry entirely.
        addThirdPayTypeList(posSettingModel.payId, routeGroups, payTypeModels, true, thirdPayButtonManager.useNewPayButtons());
    }

    private void loadAllinPayPayTypeList(List<PayTypeModel> payTypeModels) {
        loadMisPayTypeList(ThirdPayEnum.THIRD_ALLINPAY, AllinPayWork.getModel(), payTypeModels);
    }

    private void loadFPayPayTypeList(List<PayTypeModel> payTypeModels) {
        loadMisPayTypeList(ThirdPayEnum.THIRD_FPAY, FPayWork.getModel(), payTypeModels);
    }

    /**
     * Shared by AllinPay and FPay. It skips when there is no POS setting or the pay method is
     * INTERNET. When the model is null, only the enum payId is passed, with empty channel types
     * and empty fallback groups.
     */
    private void loadMisPayTypeList(ThirdPayEnum payEnum, MisPayConfigModel model, List<PayTypeModel> payTypeModels) {
        PosSettingModel p = SqliteProductManager.getInstance().getPosSettingWithThird(payEnum.payId);
        if (p == null || p.payMethod == ThirdPayMethod.INTERNET.method) {
            return;
        }
        ThirdPayButtonManager mgr = ThirdPayButtonManager.getInstance();
        List<PayMethodGroup> payMethodGroups = mgr.resolvePayMethodGroups("3",
                model == null ? Collections.singletonList(payEnum.payId)
                        : Arrays.asList(payEnum.payId, model.payChannel),
                model == null ? Collections.emptyList()
                        : Collections.singletonList(model.getExpectedChannelType()),
                model == null ? Collections.emptyList() : model.payMethodGroups,
                r -> PayMethodGroup.fromPayRoute(r, MisPayConfigModel.matchChannelIcon(r.payType)));
        // Under new buttons, an empty route list removes the parent entry. In the older path
        // below, an empty list leaves the parent untouched.
        if (mgr.useNewPayButtons()) {
            XLog.i("ThirdPayButtonManager apply local MIS: pay=" + payEnum.payId + ", routeCount=" + payMethodGroups.size());
            addThirdPayTypeList(p.payId, payMethodGroups, payTypeModels, true, true);
            return;
        }
        addThirdPayTypeList(p.payId, payMethodGroups, payTypeModels, true);
    }

    private void loadYeahPayPayTypeList(List<PayTypeModel> payTypeModels) {
        PosSettingModel posSettingModel = SqliteProductManager.getInstance().getPosSettingWithThird(ThirdPayEnum.THIRD_YEAHPAY.payId);
        if (posSettingModel == null || posSettingModel.payMethod == ThirdPayMethod.INTERNET.method) {
            return;
        }
        ThirdPayButtonManager mgr = ThirdPayButtonManager.getInstance();
        // The NET pay method passes "3" as the button type to resolvePayMethodGroups, and every
        // other non-INTERNET method passes "4". A missing model gives an empty payChannel.
        String buttonType = posSettingModel.payMethod == ThirdPayMethod.NET.method ? "3" : "4";
        String payChannel = YeahPayWork.getModel() == null ? "" : YeahPayWork.getModel().payChannel;
        List<PayMethodGroup> payMethodGroups = mgr.resolvePayMethodGroups(buttonType,
                Arrays.asList(ThirdPayEnum.THIRD_YEAHPAY.payId, payChannel),
                Collections.emptyList(),
                YeahPayWork.getPayMethodGroups(),
                r -> PayMethodGroup.fromPayRoute(r, MisPayConfigModel.matchChannelIcon(r.payType)));
        if (mgr.useNewPayButtons()) {
            XLog.i("ThirdPayButtonManager apply YeahPay: method=" + posSettingModel.payMethod
                    + ", buttonType=" + buttonType + ", routeCount=" + payMethodGroups.size());
            addThirdPayTypeList(posSettingModel.payId, payMethodGroups, payTypeModels, true, true);
            return;
        }
        // The older button path ignores the resolved groups. It passes the raw YeahPayWork groups
        // with isUsedPayType false, so sub-entries use payName as their third-pay id.
        addThirdPayTypeList(posSettingModel.payId, YeahPayWork.getPayMethodGroups(), payTypeModels);
    }

    private void addThirdPayTypeList(String parentPayId, List<PayMethodGroup> payMethodGroupList, List<PayTypeModel> payTypeModels) {
        addThirdPayTypeList(parentPayId, payMethodGroupList, payTypeModels, false);
    }

    private void addThirdPayTypeList(String parentPayId, List<PayMethodGroup> payMethodGroupList, List<PayTypeModel> payTypeModels, boolean isUsedPayType) {
        addThirdPayTypeList(parentPayId, payMethodGroupList, payTypeModels, isUsedPayType, false);
    }

    /**
     * Returns with the list unchanged when parentPayId is empty, when no entry has that payId, or
     * when the groups are empty and not allowed. Otherwise it removes the first entry with that
     * id. If the groups are empty, the parent is simply gone. If not, one sub-entry per group is
     * inserted at the parent's index, so a parent at index 2 with groups G1 and G2 becomes
     * positions 2 and 3.
     */
    private void addThirdPayTypeList(String parentPayId, List<PayMethodGroup> payMethodGroupList,
                                     List<PayTypeModel> payTypeModels, boolean isUsedPayType,
                                     boolean allowEmptyPayMethodGroups) {
        if (TextUtils.isEmpty(parentPayId)) {
            return;
        }
        if (!allowEmptyPayMethodGroups && (payMethodGroupList == null || payMethodGroupList.isEmpty())) {
            return;
        }

        PayTypeModel parentPayModel = null;
        int parentIndex = 0;
        for (int i = 0; i < payTypeModels.size(); i++) {
            PayTypeModel payModel = payTypeModels.get(i);
            if (parentPayId.equals(payModel.getPayId())) {
                parentPayModel = payModel;
                parentIndex = i;
                break;
            }
        }
        if (parentPayModel == null) {
            return;
        }
        payTypeModels.remove(parentIndex);
        if (payMethodGroupList == null || payMethodGroupList.isEmpty()) {
            return;
        }

        List<PayTypeModel> payTypeList = new ArrayList<>();
        for (PayMethodGroup payMethodGroup : payMethodGroupList) {
            // Each sub-entry keeps the parent's payId and payName, so payment handling keyed on
            // payId still resolves to the parent channel.
            PayTypeModel p = new PayTypeModel(parentPayModel.getPayId(), parentPayModel.getPayName());
            // The route payType is used only when isUsedPayType is set and the payType is
            // non-empty. Otherwise the group's payName becomes the third-pay id.
            p.setThirdPayId(isUsedPayType && !TextUtils.isEmpty(payMethodGroup.payType) ? payMethodGroup.payType : payMethodGroup.payName);
            p.setThirdPayName(payMethodGroup.payName);
            p.icon = payMethodGroup.icon;
            p.desc = getLocalPayDisplayName(payMethodGroup.getDisplayName());
            payTypeList.add(p);
        }
        payTypeModels.addAll(parentIndex, payTypeList);
    }

    /**
     * Adds the "L-" prefix unless the name is empty or null, or already contains "L-" or "-L"
     * anywhere. For example, "Card" becomes "L-Card", while "Card-L" is returned as is.
     */
    private String getLocalPayDisplayName(String displayName) {
        if (TextUtils.isEmpty(displayName)) {
            return displayName;
        }
        if (displayName.contains("L-") || displayName.contains("-L")) {
            return displayName;
        }
        return "L-" + displayName;
    }

    /**
     * Setting the lock to true only changes the flag. Setting it to false replays the buffered
     * JSON strings to the MQTT default handler in arrival order, on the calling thread, and then
     * empties the buffer.
     */
    public void setLockProductCount(boolean isLockProductCount) {
        this.isLockProductCount = isLockProductCount;
        if (!isLockProductCount && !productCountMqttList.isEmpty()) {
            for (String json : productCountMqttList) {
                MQTTManager.getInstance().getDefaultHandler().handleJSON(json);
            }
            productCountMqttList.clear();
        }
    }

    /**
     * Filled only while the lock is set, and emptied only when the lock is released.
     */
    List<String> productCountMqttList = new ArrayList<>();
    private boolean isLockProductCount;

    /**
     * Returns true when the message was buffered, so the caller must not handle it now. Returns
     * false when unlocked, so the caller handles it itself.
     */
    public boolean addMqttCountJSON(String info) {
        if (!isLockProductCount) return false;
        productCountMqttList.add(info);
        return true;
    }

    /**
     * Empty ids never open the drawer. The literal "CASH" always opens it. Any other id opens it
     * only if DataManager's map holds it with the open-drawer flag set; unknown ids do not open
     * it.
     */
    private boolean isOpenCashDrawer(String payTypeId) {
        if (TextUtils.isEmpty(payTypeId)) {
            return false;
        }
        if ("CASH".equals(payTypeId)) {
            return true;
        }
        PayTypeModel payTypeModel = DataManager.getInstance().getPayTypeModelMap().get(payTypeId);
        if (payTypeModel == null) {
            return false;
        }
        return payTypeModel.isOpenCashDrawer();
    }



    /**
     * Collects the order's pay type ids and passes them to the Set overload, which opens the
     * drawer at most once per order.
     */
    public void openCashBox(OrderModel order) {
        if (order == null) {
            return;
        }
        openCashBox(OrderUtils.getOrderPayTypeList(order));
    }

    public void openCashBox(String payTypeId) {
        if (isOpenCashDrawer(payTypeId)) {
            openCashBox();
        }
    }

    /**
     * The break ensures a single open even when several pay types qualify; null or empty sets open
     * nothing.
     */
    public void openCashBox(Set<String> payTypeIdList) {
        if (payTypeIdList == null || payTypeIdList.size() == 0) {
            return;
        }
        for (String s : payTypeIdList) {
            if (isOpenCashDrawer(s)) {
                openCashBox();
                break;
            }
        }
    }

    public void openCashBox() {
        openCashBox(false);
    }

    /**
     * False opens the drawer directly with no check. True requires OPEN_BOX_AMT verification
     * first, and only on success does it open the drawer and show a toast; a failed check is
     * silent.
     */
    public void openCashBox(boolean isCountAmt) {
        if (!isCountAmt) {
            SSDeviceManager.getInstance().openCashBox();
            return;
        }
        ActivityManager.getInstance().verifyMenuAction(VerifyAction.OPEN_BOX_AMT, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean success, String msg, VerifyMenuModel model) {
                if (!success) return;
                SSDeviceManager.getInstance().openCashBox();
                AppInfoUtils.toast(I18nUtils.getString(R.string.fa_qi_da_kai_qian_xiang));
            }
        });
    }

    /**
     * Wraps the server switch in the progress dialog and dismisses it before passing the status
     * on. The listener may be null.
     */
    public void onChangeLocalServer(OnDataListener onDataListener) {
        ActivityManager.getInstance().showDialog();
        DataManager.getInstance().onChangeLocalServer(new OnDataListener() {
            @Override
            public void callBack(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * onParseRspData stores the returned configId in the model when the call succeeded and the
     * value is non-empty. onResponse then reads that id. If the save succeeded, the model asks for
     * sending, and an id is present, it calls sendConfig with no listener, so the send result is
     * not reported. The listener always gets the save status.
     */
    public void saveConfig(CashierConfigModel model, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        model.toHttpParams(params);
        HttpUtils.asyncWithUri(HttpUri.TERMINAL_SAVE_CONFIG, params, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                if (!httpStatus.success || httpStatus.obj == null) return;
                String configId = httpStatus.obj.toString();
                if (!TextUtils.isEmpty(configId)) {
                    model.setConfigId(configId);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (status.success && model.isShouldSendConfig() && !TextUtils.isEmpty(model.getConfigId())) {
                    sendConfig(model.getConfigType(), model.getConfigId(), null);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * Always sends optionType "1" and a shopIdList holding only the current shopId.
     */
    public void sendConfig(String configType, String configId, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("configType", configType);
        params.put("configId", configId);
        params.put("optionType", "1");
        JSONArray shopArray = new JSONArray();
        shopArray.put(LMAppConfig.shopId);
        params.put("shopIdList", shopArray);
        HttpUtils.asyncWithUri(HttpUri.TERMINAL_SEND_CONFIG, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * configType is always sent; configId and queryAppSn are added only when non-empty.
     */
    public void queryConfig(CashierConfigModel.ConfigQueryRequest request,
                            OnDataListener<List<CashierConfigModel>> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("configType", request.getConfigType());
        if (!TextUtils.isEmpty(request.getConfigId())) {
            params.put("configId", request.getConfigId());
        }
        if (!TextUtils.isEmpty(request.getQueryAppSn())) {
            params.put("queryAppSn", request.getQueryAppSn());
        }
        HttpUtils.asyncWithUri(HttpUri.TERMINAL_GET_CONFIG, params, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                // On success, status.obj is replaced by the parsed list, which is the type the
                // listener expects. If parsing throws, success is set to false and obj keeps the
                // raw value, so listeners must check success before casting obj.
                if (!status.success || status.obj == null) return;
                try {
                    List<CashierConfigModel> models = ObjectJsonMapper.parseJsonList(
                            status.obj.toString(),
                            new TypeToken<List<CashierConfigModel>>() {}
                    );
                    status.obj = models;
                } catch (Exception e) {
                    status.success = false;
                    XLog.e("queryConfig parse error: " + e.getMessage());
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
}
