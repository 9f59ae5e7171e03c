/*
 * Keeps the app-wide login session: the current user model, a login flag and a few shop-level
 * caches. The user is saved to shared preferences as JSON under "UserInfo", and getInstance
 * restores it when the singleton is first built. setLogin and workTimeTasks turn background order,
 * MQTT-makeup and print syncing on or off to match the login flag. logoutAccount may call the
 * remote logout before completeAccountLogout clears local state, and an AtomicBoolean lets only
 * one logout run at a time. After a shop sync, shopSyncSuccess copies country, business and
 * opening-hours settings from the user model into static SettingConst fields.
 */
package com.talvatia.pay.saas.login;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.http.statistical.FUHttpStatistical;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.config.OfflineConfig;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.data.AreaCodeConfigHelper;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.PhilippinesTransactionNumberManager;
import com.talvatia.pay.saas.manager.PrintMakeupManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.ThirdPayButtonManager;
import com.talvatia.pay.saas.model.BirDeviceModel;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.ShopTicketInfoData;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.mqtt.MQTTManager;
import com.talvatia.pay.saas.mqtt.MqttMakeupManager;
import com.talvatia.pay.saas.notify.order.NotifyOrderManager;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.template.PrintTemplateManager;
import com.talvatia.pay.saas.printHelper.SPUserModel;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.bean.ShopTimeModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginCtrl {

    /**
     * Declared volatile so the double-checked lock in getInstance sees an instance that another
     * thread assigned.
     */
    private static volatile LoginCtrl instance;

    /**
     * Set directly by loadUserInfo or through setLogin; workTimeTasks reads it to enable or
     * disable the background managers.
     */
    private boolean login;
    private UserModel userModel = new UserModel();
    private SPUserModel spUserModel = new SPUserModel();
    private String mntLogo;
    private ShopTicketInfoData ticketInfoData;
    private String productPicVersion;
    private BirDeviceModel birDeviceModel;
    /**
     * The country for which print templates and SSAppConfig were last initialized in
     * shopSyncSuccess. It is null until the first such init, so the first qualifying sync always
     * initializes.
     */
    String lastInitializedCountry;
    /**
     * 防重入标记：true 表示当前正在执行账号退出流程，用于避免重复触发登出逻辑。
     */
    private final AtomicBoolean accountLogoutRunning = new AtomicBoolean(false);

    /**
     * 获取单粒对象
     */
    public static LoginCtrl getInstance() {
        if (instance == null) {
            synchronized (LoginCtrl.class) {
                if (instance == null) {
                    instance = new LoginCtrl();
                    // Runs once, inside the lock, when the instance is created, so the stored
                    // session is restored before getInstance returns it to a caller.
                    instance.loadUserInfo();
                }
            }
        }
        return instance;

    }

    public boolean isLogin() {
        return login;
    }

    /**
     * 统一账号退出入口。
     * <p>
     * 退出流程：
     * A. 若当前已登录（login=true）且 needShiftLogout 非 1，先调用登出接口；
     * B. 接口回调后再 completeAccountLogout 走统一本地退出；
     * C. 若 needShiftLogout=1 或当前未登录，直接本地退出；
     * D. 若登出接口异常/失败，仍继续本地退出。
     *
     * @param logoutSource 当前退出触发来源，便于日志排查。
     * @param onLoggedOut  本地退出完成后的回调。
     */
    public void logoutAccount(String logoutSource, Runnable onLoggedOut) {
        // Only the caller that flips the flag from false to true goes on. A second call made while
        // a logout is still in progress is logged and dropped, and its onLoggedOut is never run.
        if (!accountLogoutRunning.compareAndSet(false, true)) {
            XLog.w("账号退出：正在处理退出，忽略重复操作，入口=" + logoutSource);
            return;
        }

        // The remote logout is attempted only for a logged-in user whose needLogoutShift returns
        // true; every other case goes straight to the local logout.
        if (isLogin() && userModel != null && userModel.needLogoutShift()) {
            XLog.d("账号退出：needShiftLogout非1，开始调用登出接口，入口=" + logoutSource);
            try {
                // The result may arrive later, from DataManager's callback. Success and failure
                // both end in completeAccountLogout, so the local logout never depends on the
                // server.
                DataManager.getInstance().logout(new OnDataListener<CashierShiftStatisticsModel>() {
                    @Override
                    public void callBack(HttpStatus<CashierShiftStatisticsModel> state) {
                        // 登出接口结果只用于日志，本地退出始终执行
                        if (state != null && state.success) {
                            XLog.d("账号退出：登出接口成功，入口=" + logoutSource);
                        } else {
                            XLog.w("账号退出：登出接口失败，继续退出本地账号，入口=" + logoutSource
                                    + "，错误信息=" + (state == null ? "响应为空" : state.msg));
                        }
                        completeAccountLogout(onLoggedOut);
                    }
                });
            } catch (Exception e) {
                XLog.e("账号退出：调用登出接口异常，继续退出本地账号，入口=" + logoutSource, e);
                // If the call throws before any callback, the logout is completed here; otherwise
                // the running flag would stay true and block every later logout.
                completeAccountLogout(onLoggedOut);
            }
        } else {
            XLog.d("账号退出：needShiftLogout=1或当前未登录，跳过登出接口，入口=" + logoutSource);
            completeAccountLogout(onLoggedOut);
        }
    }

    /**
     * 执行账号退出本地流程：重置登录态并执行回调。
     */
    private void completeAccountLogout(Runnable onLoggedOut) {
        // Resetting the flag from true to false lets only the first completion clear the login
        // state and run the callback; any later call returns without doing anything.
        if (!accountLogoutRunning.compareAndSet(true, false)) {
            return;
        }
        setLogin(false);
        if (onLoggedOut != null) {
            onLoggedOut.run();
        }
    }

    public void setLogin(boolean login) {
        this.login = login;
        // Runs for both true and false so the sync and print managers always follow the new flag.
        workTimeTasks();
        if (!login) {
            ThirdPayButtonManager.getInstance().clear();
            HttpParams.setDefaultCountry("");
            // The user object is kept, but its merchant, cashier, phone and QR fields and the
            // global merchant and shop ids are cleared, along with pay-type, NFC, print,
            // stock-order and product caches.
            if (userModel != null) {
                userModel.setMchntCd(null);
                userModel.setCashierId(null);
                userModel.setPhone("");
                userModel.setQrcodeUrl("");
                LMAppConfig.mchntCd = null;
                LMAppConfig.shopId = null;
                DataManager.getInstance().clearPayTypes();
                DataManager.getInstance().clearNfcAttachedAppCache();
                SharedPreferencesUtil.clearPrintData();
                DataManager.getInstance().getStockOrderList().clear();
                SqliteProductManager.getInstance().clearCache();
                // Storing an empty string makes loadUserInfo treat the session as absent on the
                // next start. updateShiftLoginTimestamp then has nothing to patch.
                SharedPreferencesUtil.putBigValue("UserInfo", "");
            }
            // The separate printer process only resets data; MQTT, activities and notifications
            // are handled only in the main process.
            if (!CustomApplicaiton.applicaiton.isPrinterProcess()) {
                MQTTManager.getInstance().disconnect();
                ActivityManager.getInstance().loginOutClearCache();
                CustomApplicaiton.applicaiton.stopNotification();
                NotifyOrderManager.getInstance().changeConfig();
            }
        }
    }

    public UserModel getUserModel() {
        // Repairs a logged-in state whose globals were lost. For example, if LMAppConfig.shopId is
        // null while login is true, the stored "UserInfo" is parsed again and replaces userModel.
        if (isLogin() && (userModel == null || LMAppConfig.shopId == null || LMAppConfig.mchntCd == null)){
            XLog.d("登录状态下，用户信息/shopId/mchntCd 为空，重新加载本地用户信息进行初始化");
            loadUserInfo();
        }
        return userModel;
    }

    public void setUserModel(UserModel userModel) {
        this.userModel = userModel;
        // A null user sets an empty default country instead of dereferencing.
        HttpParams.setDefaultCountry(userModel == null ? "" : userModel.getCountry());
    }


    /**
     * 更新当前用户的 sysCurrentTimestamp，并只将该字段写回本地缓存的 UserInfo。
     */
    public synchronized void updateShiftLoginTimestamp(long sysCurrentTimestamp){
        // getUserModel may reload the stored user first. A missing user or a timestamp of zero or
        // less leaves both memory and storage unchanged.
        UserModel currentUserModel = getUserModel();
        if (currentUserModel == null || sysCurrentTimestamp <= 0){
            return;
        }
        currentUserModel.setSysCurrentTimestamp(sysCurrentTimestamp);
        // Sync into persisted UserInfo so restart(loadUserInfo) won't resurrect an old timestamp.
        String userInfoJson = SharedPreferencesUtil.getBigValue("UserInfo", "");
        if (!TextUtils.isEmpty(userInfoJson)) {
            try {
                // Only the one key is patched in the stored JSON, so other stored fields keep
                // their saved values even if the in-memory model has changed since.
                JSONObject json = new JSONObject(userInfoJson);
                json.put("sysCurrentTimestamp", sysCurrentTimestamp);
                SharedPreferencesUtil.putBigValue("UserInfo", json.toString(), true);
            } catch (JSONException e) {
                XLog.e("保存班次登录时间失败", e);
            }
        } else {
            // With no stored session there is nothing to patch; the in-memory value is still
            // updated.
            XLog.w("本地 UserInfo 为空，无法保存班次登录时间");
        }
    }

    /**
     * Any exception is caught and printed, so the caller gets no signal that the save failed.
     */
    public synchronized void saveUserInfo(boolean isUserLogin){
        try {
            if (userModel != null){
                // updateConfig runs before serialization, so a busiModel replaced with "1" on
                // login is what gets persisted.
                updateConfig(isUserLogin);
                Gson gson = new Gson();
                String userInfoJson = gson.toJson(userModel);
                SharedPreferencesUtil.putBigValue("UserInfo", userInfoJson,true);
                // The logo is kept under its own key; getMntLogo reads it from there rather than
                // from a field.
                SharedPreferencesUtil.put("mntLogo", userModel.getMerLogo());
                FUHttpStatistical.getInstance().loadAppInfo(LMAppConfig.appSn, userModel.getMchntCd(),
                        userModel.getCashierId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSpUserModel(SPUserModel spUserModel) {
        this.spUserModel = spUserModel;
    }

    public SPUserModel getSpUserModel() {
        return spUserModel;
    }

    private void updateConfig(boolean isUserLogin){
        if (isUserLogin){
            // On a user login, a business model missing from MXAI_SUPPORT_LIST is replaced with
            // "1" before any derived flag is computed.
            if(!AppConst.BusiModel.MXAI_SUPPORT_LIST.contains(userModel.getBusiModel())){
                userModel.setBusiModel("1");
            }
            LMAppConfig.isDeskBusi = userModel.isDeskBusi();
        }
        LMAppConfig.isChaYinBusi = userModel.isChaYinBusi();
        // The ChaYin business type takes priority: when it is set, desk mode is forced off, even
        // if it was set just above.
        if (LMAppConfig.isChaYinBusi) {
            LMAppConfig.isDeskBusi = false;
        }
        SqliteProductManager.getInstance().setBusiModel(userModel.getBusiModel());
        SettingConst.shopId = userModel.getShopId();
        SettingConst.shopName = userModel.getShopName();
    }

    public String getMntLogo() {
        return SharedPreferencesUtil.get("mntLogo", "");
    }

    private void loadUserInfo() {
        UserModel loadUser = null;
        try {
            String userInfoJson = SharedPreferencesUtil.getBigValue("UserInfo", "");
            // A missing or unparsable stored value leaves loadUser null, which ends in the
            // logged-out branch.
            if (!TextUtils.isEmpty(userInfoJson)){
                loadUser = ObjectJsonMapper.parseJsonObject(userInfoJson, UserModel.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This uses the stored user's country, or the isCountryPH value held in SettingConst,
        // which shopSyncSuccess sets from the user's country.
        if (SettingConst.isCountryPH || (loadUser != null && "PH".equals(loadUser.getCountry()))) {
            try {
               String ticketInfoJson = SharedPreferencesUtil.get("ticketInfoData", "");
               if (!TextUtils.isEmpty(ticketInfoJson)){
                   ticketInfoData = ObjectJsonMapper.parseJsonObject(ticketInfoJson, ShopTicketInfoData.class);
               }
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateBirDeviceModel();
        }
        if (loadUser != null){
            setUserModel(loadUser);
            userModel.dataHandler();
            // The cashier id comes from the separate "lastLoginAct" preference, not from the
            // stored JSON; it becomes an empty string if that key is absent.
            userModel.setCashierId(SharedPreferencesUtil.get("lastLoginAct",""));
            LMAppConfig.mchntCd = userModel.getMchntCd();
            LMAppConfig.shopId = userModel.getShopId();
            ThirdPayButtonManager.getInstance().restoreForUser(userModel);
            updateConfig(true);
            // The field is set directly rather than through setLogin(true); workTimeTasks below
            // applies the flag once for both branches.
            login = true;
            syncShopOfflineData();
        }else{
            login = false;
        }
        workTimeTasks();
    }

    public void workTimeTasks() {
        // 独立打印的进程，不需要影响主进程的定时任务
        if (CustomApplicaiton.applicaiton.isPrinterProcess()) {
            return;
        }
        XLog.d("设置相关的定时任务状态（OrderManager，MqttMakeupManager，PrintMakeupManager）----login=" + login);
        OrderManager.getInstance().setEnableSync(login);
        MqttMakeupManager.getInstance().setEnableSync(login);
        PrintMakeupManager.getInstance().setEnablePrint(login);
        if (login) {
            // Reads userModel without a null check, so it relies on a user being present whenever
            // login is true.
            FUHttpStatistical.getInstance().loadAppInfo(LMAppConfig.appSn, userModel.getMchntCd(),
                    userModel.getCashierId());
        }
    }

    public String getProductPicVersion(){
        // The value is read from preferences once; the empty-string default makes it non-null, so
        // later calls use the cached value.
        if (productPicVersion == null) {
            productPicVersion = SharedPreferencesUtil.get("productPicVersion", "");
        }
        return productPicVersion;
    }

    public void setProductPicVersion(String productPicVersion) {
        this.productPicVersion = productPicVersion;
        // The in-memory value and preferences are updated together so that both stay in step.
        SharedPreferencesUtil.put("productPicVersion", productPicVersion);
    }

    public void syncShopOfflineData() {
        // The settings are written into the OfflineConfig object that OfflineServerManager
        // returns, and userModel must be non-null here.
        OfflineConfig config = OfflineServerManager.getOfflineConfig();
        config.setAutoClearDesk(userModel.isAutoClearDesk());
        config.setTermId(userModel.getTermId());
        config.setAppSn(LMAppConfig.appSn);
        config.setBusiModel(userModel.getBusiModel());
        config.setAppVersion(AppInfoUtils.VERSION_NAME);
        config.setShopId(userModel.getShopId());
        config.setMchntCd(userModel.getMchntCd());
        config.setCanUseKDSReport(userModel.canUseKDSReport());
    }

    public void shopSyncSuccess() {
        LMAppConfig.updatePingHost(false);
        //设置默认的国家参数
        HttpParams.setDefaultCountry(userModel == null ? "" : userModel.getCountry());
        // Both "USA" and "US" count as the United States; usesShiftReportAndEndOfDay is then true
        // only for Malaysia or the USA.
        SettingConst.isCountryUSA =
                "USA".equals(userModel.getCountry()) || "US".equals(userModel.getCountry());
        SettingConst.isCountryPH = "PH".equals(userModel.getCountry());
        SettingConst.isCountrySG = "SG".equals(userModel.getCountry());
        SettingConst.isCountryID = "ID".equals(userModel.getCountry());
        SettingConst.isCountryVN = "VN".equals(userModel.getCountry());
        SettingConst.isMalaysia = "MY".equals(userModel.getCountry());
        SettingConst.isCountryID = "ID".equals(userModel.getCountry());
        SettingConst.usesShiftReportAndEndOfDay = SettingConst.isMalaysia || SettingConst.isCountryUSA;
        if (SettingConst.isCountryPH) {
            // The old counter is read before syncing, so the audit record can show the old and new
            // values. The record is appended only when the sync reports that the counter changed.
            long previousResetCouner = PhilippinesTransactionNumberManager.getCurrentResetCount();
            long cloudResetCouner = userModel.getResetCounterNo();
            if (PhilippinesTransactionNumberManager.syncResetCounterFromLogin(cloudResetCouner)) {
                PrintUtils.appendPHAuditTrailRecord(
                        "RESET_COUNTER",
                        "SI / Transaction Number",
                        "Reset Counter: " + previousResetCouner,
                        "Reset Counter: " + cloudResetCouner + ", counters restart at 000000000001",
                        "Login synchronization");
            }
        }

        DataConstants.TicketTemplateType.refreshTemplateTypeEntityMap();

        //更新区域列表缓存
        AreaCodeConfigHelper.loadCloudAreaCodeList(true, null);

        // 是否反向折扣模式
        SettingConst.showOffDiscount = "1".equals(userModel.getDiscountCalcModel());

        // 是否启用规格属性允许多次标记配置
        SettingConst.isProductMultiPay = userModel.isProductMultiPay();
        // 是否允许支付方式允许多次标记配置
        SettingConst.isPayTypeMultiPay = userModel.isPayTypeMultiPay();
        // 商户业态
        SettingConst.busiModel = userModel.getBusiModel();
        SettingConst.diningTime = userModel.getDiningTime();
        // 节假日
        SettingConst.holidays = userModel.getHolidays();
        SettingConst.appSn = LMAppConfig.appSn;
        SettingConst.isHeavyBusi =  userModel.isHeavyBusi();
        SettingConst.isCanteenBusi = userModel.isCanteenBusi();
        // 是否显示单品的原名称
        SettingConst.isShowOriginalName = userModel.isOriginalName();
        SettingConst.isServer = OfflineUtils.isOfflineServer();
        SettingConst.offlineHost = OfflineUtils.getOfflineHost();
        SettingConst.shopTimeModel = getShopTimeModel();
        SettingConst.goodsTypeIdList = ArrayUtils.longListToArray(userModel.getGoodsTypeIdList());
        XLog.d("【折扣模式】反向折扣模式" + (SettingConst.showOffDiscount ? "开启" : "关闭"));
        XLog.d("门店营业时间=" + SettingConst.shopTimeModel
                + " 限制商品分组=" + ArrayUtils.arrayToString(SettingConst.goodsTypeIdList));

        // 首次同步或国家变化时，重新初始化打印模板和国家配置
        String newCountry = userModel.getCountry();
        // Re-initializes only when isChangeLanguage is set and the country differs from the last
        // one initialized. For example, a first "PH" sync sees null and initializes; a second "PH"
        // sync skips.
        if (SettingConst.isChangeLanguage && !TextUtils.equals(lastInitializedCountry, newCountry)) {
            XLog.d("首次同步或国家发生变化，重新初始化打印模板和国家配置，原国家="
                    + lastInitializedCountry + "，当前国家=" + newCountry);
            PrintTemplateManager.getTemplast().init();
            SSAppConfig.init(CustomApplicaiton.applicaiton);
            lastInitializedCountry = newCountry;
        }
        XLog.d("当前国家=" + newCountry);

        StringHelp.updateData();
    }

    /**
     * 合并堂食和外卖的营业时间：忽略全天时间段，开始时间取最小值，结束时间取最大值，
     * 任一时间段跨天则结果跨天；没有有效时间时返回 null。
     */
    private ShopTimeModel getShopTimeModel() {
        // Eat-in entries come first, then take-out entries, and the loop below merges them in that
        // order.
        List<ShopTimeModel> shopTimeModels = new ArrayList<>(10);
        shopTimeModels.addAll(getShopTimeList(userModel.getEatInOpenTime()));
        shopTimeModels.addAll(getShopTimeList(userModel.getTakeOutOpenTime()));
        XLog.d("门店营业时间列表=" + shopTimeModels);
        if(shopTimeModels.isEmpty()){
            return null;
        }
        // A lone entry is returned unchanged, even an all-day one, because the all-day filtering
        // below applies only when there are two or more entries.
        if(shopTimeModels.size()==1){
            return shopTimeModels.get(0);
        }

        List<String> inTimeStrs= Arrays.asList("00:00-23:59","00:00-24:00");
        ShopTimeModel shopTimeModel = null;
        // Start times are compared as strings, which orders correctly for zero-padded "HH:mm". For
        // example, "10:00-14:00" and "17:00-22:00" merge into "10:00-22:00".
        for(ShopTimeModel shopTime:shopTimeModels){
            if(inTimeStrs.contains(shopTime.timeStr)){
                continue;
            }
            if(shopTimeModel == null){
                shopTimeModel = new ShopTimeModel(shopTime.startTime,shopTime.endTime);
                continue;
            }
            if(shopTime.startTime.compareTo(shopTimeModel.startTime)<0){
                shopTimeModel.startTime = shopTime.startTime;
            }
            // Once the merged range crosses midnight, a same-day entry can no longer change its
            // end time.
            if(shopTime.crossDay ==false && shopTimeModel.crossDay ==true){
                continue;
            }
            // The first entry that crosses midnight sets the end time, even if that end is earlier
            // on the clock. For example, "10:00-22:00" then "20:00-02:00" gives an end of "02:00"
            // with crossDay set.
            if(shopTime.crossDay ==true && shopTimeModel.crossDay ==false){
                shopTimeModel.crossDay = true;
                shopTimeModel.endTime = shopTime.endTime;
                continue;
            }
            // When both have the same crossDay, the later end time wins, and a tie takes the
            // current entry's value.
            if(shopTime.endTime.compareTo(shopTimeModel.endTime)>=0){
                shopTimeModel.endTime = shopTime.endTime;
            }
        }

        // Null here means every entry was all-day.
        if(shopTimeModel == null){
            return null;
        }

        shopTimeModel.timeStr = shopTimeModel.startTime +"-"+shopTimeModel.endTime;
        // A merged range that comes out as all day, or that starts and ends at the same time,
        // gives null, meaning no limit.
        if(inTimeStrs.contains(shopTimeModel.timeStr)){
            return null;
        }
        if( shopTimeModel.startTime.equals(shopTimeModel.endTime)){
            return null;
        }
        return shopTimeModel;
    }

    private static List<ShopTimeModel> getShopTimeList(String openTime) {
        if(TextUtils.isEmpty(openTime)){
            return new ArrayList<>(0);
        }
        // An em dash is accepted as the separator between start and end time.
        openTime = openTime.replace("—", "-");
        List<String> timeStrList = new ArrayList<>(Arrays.asList( openTime.split(",")));
        List<ShopTimeModel> timeModelList = new ArrayList<>(timeStrList.size());
        for(String timeStr:timeStrList){
            String[] times = timeStr.split("-");
            // Pieces that don't split into exactly two parts are skipped; for example,
            // "10:00-14:00,bad" gives one model. Pieces are not trimmed, so spaces stay in the
            // times.
            if(times.length!=2){
                continue;
            }
            String startTime = times[0];
            String endTime = times[1];
            ShopTimeModel shopTimeModel = new ShopTimeModel(startTime,endTime);
            shopTimeModel.timeStr = timeStr;
            timeModelList.add(shopTimeModel);
        }
        return timeModelList;
    }

    public ShopTicketInfoData getTicketInfoData() {
        return ticketInfoData;
    }

    public void setTicketInfoData(ShopTicketInfoData ticketInfoData) {
        this.ticketInfoData = ticketInfoData;
        updateBirDeviceModel();
        // A null value is stored as an empty string, which loadUserInfo skips instead of parsing.
        SharedPreferencesUtil.put("ticketInfoData", ticketInfoData == null ? "" : ObjectJsonMapper.toJson(ticketInfoData));
    }

    private void updateBirDeviceModel() {
        // Without ticket data, the BIR device MIN is cleared and ServerUtils is not updated.
        if (ticketInfoData == null) {
            SettingConst.birDeviceMin = "";
            return;
        }
        SettingConst.birDeviceMin = ticketInfoData.getMin();
        ServerUtils.updateTicketId(ticketInfoData.getMin(), ticketInfoData.getVer());
    }
}
