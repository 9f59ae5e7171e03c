/*
 * Signs a cashier in against the server: it fetches the signing key, pulls the cloud URL config,
 * logs in online or falls back to a locally stored login, checks for unpaid shop fees, and polls a
 * QR-code login. Each request goes through HttpUtils and reports back through an OnDataListener.
 * Steps chain together by calling login again with judgeCloudParams false once config or key has
 * arrived. State is shared through LMAppConfig statics (signKey, mchntCd, shopId), LoginCtrl,
 * SharedPreferences and the local login table, while QR login runs on a main-looper Handler that
 * alternates status polls with a one-second countdown.
 */
package com.talvatia.pay.saas.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.http.utils.Convert;
import com.talvatia.pay.offline.db.BackupRestoreManager;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.model.LoginUserModel;
import com.talvatia.pay.saas.model.ShopFeeModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.model.UserQrStateModel;
import com.talvatia.pay.saas.mqtt.MQTTManager;
import com.talvatia.pay.saas.params.UserLoginParams;
import com.talvatia.pay.saas.params.WebParams;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.reflect.TypeToken;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

import org.json.JSONObject;

public class UserLoginManager {
    /**
     * Eagerly created single instance, so every caller shares the key-request guard and the QR
     * polling state below.
     */
    private static UserLoginManager manager = new UserLoginManager();
    /**
     * Guards the key request: while true, a second request with needKey returns at once without
     * invoking its listener, and only the response handler or login() resets it.
     */
    private boolean isKeyRequesting;

    private UserLoginManager() {

    }

    public static UserLoginManager getInstance() {
        return manager;
    }
/******************扫码登录****************************/

    public interface OnQrLoginListener {
        /**
         * 二维码查询结果回调
         *
         * @param isLoading true 代表加载中 否则代表结束
         * @param msg
         * @param userQrStateModel
         */
        void onQrLoginResult(boolean isLoading, CharSequence msg, UserQrStateModel userQrStateModel);

        /**
         * 二维码过期时间变化
         *
         * @param over
         * @param tip
         */
        void onQrTimeChange(boolean over, CharSequence tip);
    }

    /**
     * Countdown start in seconds; qrTimeChange decrements it once per 1000 ms tick.
     */
    static final int QR_MAX_TIME = 60;
    /**
     * Budget of failed QR status polls; qrQueryState stops polling once it reaches zero.
     */
    static final int QR_MAX_COUNT = 20;
    private int qrTime = QR_MAX_TIME;
    private int qrCount = QR_MAX_COUNT;

    private boolean isQrQuery;//是否正在查单
    private OnQrLoginListener onQrLoginListener;
    /**
     * Last parsed QR status; null means no code has been answered yet, which is how the first
     * response is recognised as the moment the code was created.
     */
    private UserQrStateModel qrStateModel;

    static final int MSG_QUERY_STATE = 0;
    static final int MSG_QUERY_TIME = 1;

    /**
     * Runs on the main looper, so the QR fields are read and written only from main-thread
     * callbacks; each message type just re-enters the matching step.
     */
    Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_QUERY_STATE:
                    qrQueryState();
                    break;
                case MSG_QUERY_TIME:
                    qrTimeChange();
                    break;
            }
            return false;
        }
    });

    public void setOnQrLoginListener(OnQrLoginListener onQrLoginListener) {
        this.onQrLoginListener = onQrLoginListener;
    }

    /***********************************接口请求************************************/


    /**************************应用启动相关********************************/

    /**
     * 获取key 并显示加载弹窗
     *
     * @param needKey         是否请求 key，否则直接回调成功
     * @param autoSaveTerm    是否自动保存平台
     * @param appStartGetKey  是否是应用启动时获取
     * @param onDataListener
     */
    public void getKeyWithBestNetwork(boolean needKey, boolean autoSaveTerm, boolean appStartGetKey, OnDataListener onDataListener) {
        // Always requests a key with the progress dialog shown, but only if needKey is true.
        getKeyNoCheck(true, needKey, autoSaveTerm, appStartGetKey, onDataListener);
    }

    /**
     * 不请求 key，直接回调成功
     *
     * @param showProgress
     * @param onDataListener
     */
    public void getKeyNoCheck(boolean showProgress, boolean autoSaveTerm, boolean appStartGetKey, OnDataListener onDataListener) {
        // Passes needKey false, so this overload never hits the network and just reports success
        // to the listener at once.
        getKeyNoCheck(showProgress, false, autoSaveTerm, appStartGetKey, onDataListener);
    }

    /**
     * @param showProgress
     * @param needKey        是否请求 key，否则直接回调成功
     * @param onDataListener
     */
    public void getKeyNoCheck(boolean showProgress, boolean needKey, boolean autoSaveTerm, boolean appStartGetKey, OnDataListener onDataListener) {
        // When needKey is false, a fresh HttpStatus with success true is handed back and no
        // request is made.
        if (!needKey) {
            if (null != onDataListener) {
                HttpStatus status = new HttpStatus<>();
                status.success = true;
                onDataListener.callBack(status);
            }
            return;
        }
        if (isKeyRequesting) {
            return;
        }
        // Set before the request goes out and cleared first thing in onResponse, so exactly one
        // key request is in flight at a time.
        isKeyRequesting = true;
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.clear();
        httpParams.longRequest = false;
        httpParams.enableSign = false;
        httpParams.putSignParam("appSn", LMAppConfig.appSn);
        // The current time in milliseconds makes randomStr differ on each request.
        httpParams.putSignParam("randomStr", "" + System.currentTimeMillis());
        httpParams.put("autoSaveTerm", autoSaveTerm);
        httpParams.calcMd5Sign("YOUR_SIGN_SALT");
        httpParams.put("systemType", "Android");
        httpParams.put("version", "7.1.7");
        HttpUtils.addDefaultParams(httpParams);
        // The URI text doubles as the SharedPreferences key for caching the last successful
        // response body.
        String url = HttpUri.GET_KEY.toString();
        HttpUtils.asyncWithUri(HttpUri.GET_KEY, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress)
                    ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                isKeyRequesting = false;
                if (showProgress)
                    ActivityManager.getInstance().dismissDialog();
                String data = null;
                // On success the body is cached. On code "-1" the cached body from an earlier
                // success is used instead, so a previously fetched key can still be restored. Any
                // other failure leaves data null and skips parsing.
                if (httpStatus.success) {
                    data = httpStatus.obj.toString();
                    SharedPreferencesUtil.put(url, data);
                } else if ("-1".equals(httpStatus.code)) {
                    data = SharedPreferencesUtil.get(url, null);
                }
                if (null != data) {
                    try {
                        JSONObject rsp = new JSONObject(data);
                        // macKey becomes the app-wide signing key and is persisted. An empty or
                        // absent macKey turns the status into a code "-1" failure even when the
                        // HTTP call itself succeeded.
                        LMAppConfig.signKey = rsp.optString("macKey", "");
                        SharedPreferencesUtil.put("_fy_mac_str", LMAppConfig.signKey);
                        // Only the call made at app start passes lastSoftVer on to the offline
                        // config loader.
                        if (appStartGetKey) {
                            String softVer = rsp.optString("lastSoftVer");
                            OfflineUtils.loadOfflineConfig(softVer);
                        }
                        if (!TextUtils.isEmpty(LMAppConfig.signKey)) {
                            httpStatus.success = true;
                            httpStatus.code = "000000";
                            httpStatus.msg = I18nUtils.getString(R.string.success);
                        } else {
                            httpStatus.code = "-1";
                            httpStatus.success = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        httpStatus.success = false;
                    }
                }
                // Builds the failure text from the final code. For example, code "-1" gives "[-1]"
                // plus the init-failure text plus the network hint. Any other failure gets the
                // contact-provider text followed by the server message in 【】. A success keeps its
                // own message.
                String failMsg = "[" + httpStatus.code + "]" + I18nUtils.getString(R.string.qi_dong_cheng_xu_chu_shi_hua_shi_bai);
                if (!httpStatus.success && "-1".equals(httpStatus.code)) {
                    httpStatus.msg = failMsg +
                            I18nUtils.getString(R.string.dqing_jian_cha_wang_luo_huo_kai_qi_shou_ji_re_dian_zai_shi_enkai_qi_shou_ji_re_dian_bu_zhou_bnyiada_kai_wifikai_guan_cnerayong_shou_yin_ji_lian_jie_shou_ji_re_dian_zai_shi_e);
                } else if (!httpStatus.success) {
                    httpStatus.msg = failMsg +
                            I18nUtils.getString(R.string.dqing_lian_xi_ni_de_zhuang_ji_fu_wu_shang_e) + "【" + httpStatus.msg + "】";
                }
                if (null != onDataListener) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }


    /***************************************获取云平台参数****************************************/


    /**
     * 走网络请求获取
     *
     * @param userLoginParams 登录接口参数
     * @param onDataListener
     */
    public void cloudConfig(UserLoginParams userLoginParams, OnDataListener onDataListener) {
        // Clears the merchant and shop ids and the login flag before asking for cloud config, so
        // nothing from a previous session survives a failed attempt.
        LMAppConfig.mchntCd = null;
        LMAppConfig.shopId = null;
        LoginCtrl.getInstance().setLogin(false);
        HttpParams params = HttpUtils.getHttpParams();
        //App 获取云平台参数接口
        params.enableSign = false;
        packageLoginParams(params, userLoginParams);
        params.calcMd5Sign("YOUR_SIGN_SALT");
        HttpUtils.addEnvParams(params);
        // Uses the cloud config base URL rather than the default one.
        HttpUtils.asyncWithUri(LMAppConfig.getCloudConfigUrl(), HttpUri.SAAS_CONFIG, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog("");
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                // Only when the HTTP layer reports a network error is the local login table tried.
                // If checkOfflineLogin handled the attempt, either by logging in or by rejecting
                // the password, it has already called the listener.
                if (httpStatus.isNetworkError()) {//断网情况下
                    if (checkOfflineLogin(params, httpStatus, onDataListener)) {//走脱机流程
                        return;
                    }
                }
                if (httpStatus.success) {
                    // Stores the returned URL info and clears signKey, so the following login()
                    // pass must fetch a new key for the new servers. The dialog is left up on
                    // success because the caller carries on with more requests.
                    LMAppConfig.configUrlInfo((JSONObject) httpStatus.obj, true);
                    LMAppConfig.signKey = null;
                } else {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * Returns true when it has answered the listener itself, and false to let the caller report
     * the original network failure. No stored user for the cashierId means false.
     */
    private boolean checkOfflineLogin(HttpParams params, HttpStatus httpStatus, OnDataListener onDataListener) {
        LoginUserModel model = SqliteProductManager.getInstance().findLoginUserModel(params.get("cashierId"));
        if (model == null) {
            //没有数据不允许离线登录
            return false;
        }
        // pwdDigest reuses the salt stored in getUw(), so the recomputed "salt:hash" string equals
        // the stored one only when the typed password matches.
        if (pwdDigest(params.get("pwd"), model.getUw()).equals(model.getUw())) {
            // The original status fields are saved so they can be put back if the stored JSON
            // cannot be parsed, leaving the network failure to be reported as if no offline
            // attempt had been made.
            Object oldObj = httpStatus.obj;
            String oldCode = httpStatus.code;
            String oldMsg = httpStatus.msg;
            try {
                httpStatus.obj = new JSONObject(model.getJson());
                httpStatus.code = "000000";
                httpStatus.success = true;
                httpStatus.msg = BaseLanguage.success;
                // offlineRequest tells loginSuccess and login()'s cloud-config callback that this
                // result came from the local table.
                httpStatus.offlineRequest = true;
                LMAppConfig.configUrlInfo(new JSONObject(model.getUrlJSON()), true);
                LMAppConfig.signKey = model.getUKey();
                SharedPreferencesUtil.put("_fy_mac_str", LMAppConfig.signKey);
                ActivityManager.getInstance().dismissDialog();
                // Runs the same post-login setup as an online login. Because offlineRequest is
                // set, the stored credentials are not rewritten.
                loginSuccess(params, httpStatus);
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
                return true;
            } catch (Exception e) {
                httpStatus.obj = oldObj;
                httpStatus.code = oldCode;
                httpStatus.msg = oldMsg;
                httpStatus.success = false;
                httpStatus.offlineRequest = false;
                return false;
            }
        } else {
            //密码错误不允许登录
            ActivityManager.getInstance().dismissDialog();
            // A wrong password ends the attempt with code "-100" and no server retry, which is why
            // true is returned.
            httpStatus.success = false;
            httpStatus.msg = I18nUtils.getString(R.string.deng_lu_mi_ma_cuo_wu);
            httpStatus.code = "-100";
            if (onDataListener != null) {
                onDataListener.callBack(httpStatus);
            }
            return true;
        }
    }

    /**
     * On success the returned JSON replaces the MQTT settings. On failure it reconnects with the
     * settings already held. The dialog shown here is not dismissed in this method.
     */
    public void mqttConfig(final boolean showProgress, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.MQTT_CONFIG, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress) {
                    ActivityManager.getInstance().showDialog("");
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    String json = httpStatus.obj.toString();
                    MQTTManager.getInstance().changeMqttInfo(json,true);
                } else {
                    MQTTManager.getInstance().requestConnect();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /*********************************************************登录***********************************************/

    /**
     * @param judgeCloudParams 是否需要通过登录接口获取云参 本地无参数时
     * @param userLoginParams  登录接口参数
     * @param onDataListener
     */
    public void login(boolean judgeCloudParams, final UserLoginParams userLoginParams, OnDataListener onDataListener) {
        // The first pass may detour twice before the real request. With no cloud config,
        // cloudConfig runs and then login(false) is called again. Since cloudConfig clears
        // signKey, that second pass fetches a key and then calls login(false) a third time, which
        // finally reaches doLogin. Passing false on re-entry stops the config check from looping.
        LMAppConfig.mchntCd = null;
        LMAppConfig.shopId = null;
        LoginCtrl.getInstance().setLogin(false);
        if (judgeCloudParams && !LMAppConfig.isInitCloudConfig()) {
            ActivityManager.getInstance().showDialog(I18nUtils.getString(R.string.zheng_zai_qing_qiu_zhong));
            cloudConfig(userLoginParams, new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    if (httpStatus.success) {//拉取云平台参数成功
                        // An offline login has already done its setup in checkOfflineLogin, so the
                        // result is passed straight through with no online login.
                        if (httpStatus.offlineRequest) {//走了离线登录
                            onDataListener.callBack(httpStatus);
                        } else {
                            login(false, userLoginParams, onDataListener);
                        }
                    } else {
                        //拉取云平台参数失败
                        onDataListener.callBack(httpStatus);
                    }
                }
            });
            return;
        }
        if (TextUtils.isEmpty(LMAppConfig.signKey)) {
            //去获取下key
            isKeyRequesting = false;
            ActivityManager.getInstance().showDialog(I18nUtils.getString(R.string.zheng_zai_qing_qiu_zhong));
            getKeyNoCheck(false, true, false, true, new OnDataListener() {
                @Override
                public void callBack(HttpStatus httpStatus) {
                    if (httpStatus.success) {
                        login(false, userLoginParams, onDataListener);
                    } else {
                        ActivityManager.getInstance().dismissDialog();
                        onDataListener.callBack(httpStatus);
                    }
                }
            });
            return;
        }
        HttpParams params = HttpUtils.getHttpParams();
        packageLoginParams(params, userLoginParams);
        params.put("bindToShop", userLoginParams.bindToShop);
        params.put("bindToMer", userLoginParams.bindToMer);
        params.put("activationToShop", userLoginParams.activationToShop);
        params.put("onlyLoginWithOutActivation", userLoginParams.onlyLoginWithOutActivation);
        doLogin(false, params, HttpUri.LOGIN, onDataListener);
    }

    /**
     * cashierId and pwd are added as sign params. checkOfflineLogin and loginSuccess later read
     * them back from params by those names. verifyCode and certificateCode are sent only when a
     * verify code was entered.
     */
    private void packageLoginParams(HttpParams params, UserLoginParams userLoginParams) {
        if (!TextUtils.isEmpty(userLoginParams.verifyCode)) {
            params.put("verifyCode", userLoginParams.verifyCode);
            params.put("certificateCode", userLoginParams.certificateCode);
        }
        params.putSignParam("cashierId", userLoginParams.loginAccount);
        params.putSignParam("pwd", userLoginParams.loginPwd);
        params.put("systemType", "Android");
        params.put("getOemType", LMAppConfig.oemType);
    }

    /**
     * Logs in against LOGIN_PARAM with only the default params and no account or password.
     */
    public void loginWithMchntCd(OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        doLogin(false, params, HttpUri.LOGIN_PARAM, onDataListener);
    }

    /**
     * getKeyed records whether a key refresh has already been tried for this login, so code
     * "100001" triggers at most one refresh and retry.
     */
    private void doLogin(boolean getKeyed, final HttpParams params, final HttpUri httpUri, final OnDataListener onDataListener) {
        // Cached data is cleared before every login attempt, including the retry after a key
        // refresh.
        DataManager.getInstance().clearCache();
        HttpUtils.addEnvParams(params);
        HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog(I18nUtils.getString(R.string.zheng_zai_deng_lu_zhong));
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
            }

            @Override
            public void onResponse(HttpStatus loginStatus) {
                if (loginStatus.success) {
                    // The merchant, shop and user model are set and the login flag raised before
                    // the fee query runs. loginSuccess then does the full setup only if no unpaid
                    // fee comes back.
                    loginShopFee(loginStatus);
                    shopQueryFee(false, new OnDataListener() {
                        @Override
                        public void callBack(HttpStatus httpStatus) {
                            if (httpStatus.success) {
                                loginSuccess(params, loginStatus);
                                // The listener gets the login status on success. If fees are
                                // unpaid it gets the fee status instead: code "-99" with the list
                                // of unpaid ShopFeeModel items as obj.
                                onDataListener.callBack(loginStatus);
                            } else {
                                ActivityManager.getInstance().dismissDialog();
                                onDataListener.callBack(httpStatus);
                            }
                        }
                    });
                    return;
                } else {
                    //100001 时重新获取 key 后再登录一次
                    if (!getKeyed && "100001".equals(loginStatus.code)) {
                        getKeyNoCheck(false, true, false, false, new OnDataListener() {
                            @Override
                            public void callBack(HttpStatus httpStatus) {
                                if (httpStatus.success) {
                                    // The params' json is reset to null before resending, and the
                                    // retry passes getKeyed true.
                                    params.setJson(null);
                                    doLogin(true, params, httpUri, onDataListener);
                                } else {
                                    ActivityManager.getInstance().dismissDialog();
                                    onDataListener.callBack(httpStatus);
                                }
                            }
                        });
                        return;
                    } else if ("900002".equals(loginStatus.code)) {
                        //重置云平台地址信息
                        LMAppConfig.resetUrlInfo();
                    }
                }
                ActivityManager.getInstance().dismissDialog();
                onDataListener.callBack(loginStatus);
            }
        });
    }

    /**
     * Uses the stored "lastShopId" to decide whether local data belongs to another shop. An empty
     * or different value wipes the product database, backups and table canvas and reloads backup
     * settings. An empty value also requests a data restore. The new shop id is saved afterwards,
     * so the next login compares against it.
     */
    private void loginSuccess(HttpParams params, HttpStatus httpStatus) {
        PrintManager.getInstance().clearLogo();
        String loginJson = httpStatus.obj.toString();
        UserModel userModel = ObjectJsonMapper.parseJsonObject(loginJson, UserModel.class);
        userModel.dataHandler();
        // success follows whether the login JSON parsed into a UserModel, and that value becomes
        // the LoginCtrl login flag below.
        httpStatus.success = userModel != null;
        LMAppConfig.mchntCd = userModel.getMchntCd();
        LMAppConfig.shopId = userModel.getShopId();
        //用于判断是否需要清除本地数据库
        String lastMachntCd = SharedPreferencesUtil.get("lastShopId", "");
        if (TextUtils.isEmpty(lastMachntCd) || !lastMachntCd.equals(LMAppConfig.shopId)) {
            try {
                SqliteProductManager.getInstance().clearAll();
            } catch (Exception e) {
            }
            BackupRestoreManager.getInstance().clearAll();
            TableCanvasManager.getInstance().clearCanvas();
            AppSettingManager.getInstance().loadBackupLocalSetting();
            XLog.d("登录成功后，上次的门店和本次不一致，清除本地数据库 lastShopId=" + lastMachntCd + " newShopId=" + LMAppConfig.shopId);
        }
        //上次没有门店时发送恢复数据请求
        if (TextUtils.isEmpty(lastMachntCd)) {
            BackupRestoreManager.getInstance().sendRestoreData(true);
        }
        SharedPreferencesUtil.put("lastShopId", LMAppConfig.shopId);
        LoginCtrl.getInstance().setLogin(httpStatus.success);
        LoginCtrl.getInstance().setUserModel(userModel);
        LoginCtrl.getInstance().saveUserInfo(true);
        ThirdPayButtonManager.getInstance().requestAfterLogin(userModel, httpStatus.offlineRequest);
        SSDeviceManager.getInstance().checkBefourUsbDevice();
        SSDeviceManager.getInstance().checkBalanceConnect(false);
        // Only online logins refresh the offline record. It holds a new random-salt digest of the
        // password, the current signKey and the URL JSON, which is exactly what checkOfflineLogin
        // restores later.
        if (!httpStatus.offlineRequest) {//离线登录不记录数据
            LoginUserModel model1 = new LoginUserModel(userModel.getCashierId(), pwdDigest(params.get("pwd"), null), loginJson);
            model1.setUKey(LMAppConfig.signKey);
            model1.setUrlJSON(LMAppConfig.getAppUrlJson());
            SqliteProductManager.getInstance().saveOrUpdateLoginUserModel(model1);
        }
    }

    /**
     * Sets up a provisional session from the login response: ids, user model and login flag,
     * without the database or device work that loginSuccess does.
     */
    private void loginShopFee(HttpStatus loginStatus) {
        UserModel userModel = ObjectJsonMapper.parseJsonObject(loginStatus.obj.toString(), UserModel.class);
        LMAppConfig.mchntCd = userModel.getMchntCd();
        LMAppConfig.shopId = userModel.getShopId();
        LoginCtrl.getInstance().setUserModel(userModel);
        LoginCtrl.getInstance().setLogin(true);
    }

    /**
     * 密码开锁
     *
     * @param pwd
     * @param onDataListener
     */
    public void lockOpen(String pwd, OnDataListener onDataListener) {
        // Checks the password through the login endpoint without merchant or shop sign keys and
        // without binding. The status goes straight to the listener and no session state changes.
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("pwd", pwd);
        params.removeSignKey("mchntCd");
        params.removeSignKey("shopId");
        params.put("bindToShop", false);
        params.put("bindToMer", false);
        params.put("systemType", "Android");
        HttpUtils.addEnvParams(params);
        ActivityManager.getInstance().showDialog();
        HttpUtils.asyncWithUri(HttpUri.LOGIN, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * Always returns a WebParams in obj. On success the URL carries the cashier id, merchant, data
     * limit, token, cloud flag, system type, appSn and timestamp as query parameters. On failure
     * it is just the base URL plus SP_LOGIN with no query, and the original failure code is kept.
     */
    public void loadToken(OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.GET_TOKEN, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                StringBuilder fLoginUrl = new StringBuilder(LMAppConfig.getSPBaseURL() + HttpUri.SP_LOGIN);
                if (httpStatus.success) {
                    JSONObject json = (JSONObject) httpStatus.obj;
                    String token = json.optString("token");
                    String isCloud = json.optString("isCloud");
                    fLoginUrl.append("?loginId=").append(LoginCtrl.getInstance().getUserModel().getCashierId());
                    fLoginUrl.append("&mchntCd=").append(LoginCtrl.getInstance().getUserModel().getMchntCd());
                    fLoginUrl.append("&dataLimit=").append(LoginCtrl.getInstance().getUserModel().getDataLimit());
                    fLoginUrl.append("&token=").append(token);
                    fLoginUrl.append("&isCloud=").append(isCloud);
                    fLoginUrl.append("&systemType=Android").append("&appSn=").append(LMAppConfig.appSn).append("&timestamp=").append(json.optString("timestamp"));
                }
                httpStatus.obj = new WebParams(fLoginUrl.toString(), I18nUtils.getString(R.string.shift_sp));
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * An empty fee list stays a success. A non-empty one means unpaid fees and becomes code "-99"
     * with success false, so callers such as doLogin treat it as blocking. In both cases obj is
     * the parsed list.
     */
    public void shopQueryFee(boolean showProgress, OnDataListener<List<ShopFeeModel>> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.SHOP_FEE_QUERY, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress) {
                    ActivityManager.getInstance().showDialog("");
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (httpStatus.success) {
                    List<ShopFeeModel> models = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<ShopFeeModel>>() {
                    });
                    httpStatus.obj = models;
                    //未缴费告知
                    if (models != null && models.size() > 0) {
                        httpStatus.code = "-99";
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
     * On success obj becomes the payment URL string, and the model's orderNo is replaced with the
     * one returned. shopFeePayState must use that same model so it queries the new order.
     */
    public void shopFeePayQr(final boolean showProgress, ShopFeeModel model, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("chargeMonth", model.getChargeMonth());
        httpParams.put("orderNo", model.getOrderNo());
        HttpUtils.asyncWithUri(HttpUri.SHOP_FEE_PAY_URL, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress) {
                    ActivityManager.getInstance().showDialog("");
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (httpStatus.success) {
                    JSONObject json = (JSONObject) httpStatus.obj;
                    httpStatus.obj = json.optString("url");
                    model.setOrderNo(json.optString("orderNo"));
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * On success obj is replaced by the parsed ShopFeeModel. On failure the raw status is passed
     * through.
     */
    public void shopFeePayState(final boolean showProgress, ShopFeeModel model, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("chargeMonth", model.getChargeMonth());
        httpParams.put("orderNo", model.getOrderNo());
        HttpUtils.asyncWithUri(HttpUri.SHOP_FEE_PAY_STATE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress) {
                    ActivityManager.getInstance().showDialog("");
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (httpStatus.success) {
                    httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), ShopFeeModel.class);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 离线登录存的密码摘要：加盐的 PBKDF2，格式 "盐:摘要"；stored 为已存的摘要时沿用其盐，否则取新盐
     */
    private static String pwdDigest(String pwd, String stored) {
        // With a stored "saltHex:hashHex" value the salt is taken from the part before the first
        // colon. Otherwise a new 16-byte random salt is drawn, so the result can never match a
        // stored value. String.valueOf makes a null password hash as the text "null".
        byte[] salt = new byte[16];
        if (stored != null && stored.indexOf(':') > 0) {
            salt = Convert.hexStringToByte(stored.substring(0, stored.indexOf(':')));
        } else {
            new SecureRandom().nextBytes(salt);
        }
        try {
            // PBKDF2 with HMAC-SHA1, 10000 iterations and a 256-bit output. Changing any of these
            // makes every stored offline digest stop matching.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(String.valueOf(pwd).toCharArray(), salt, 10000, 256)).getEncoded();
            return Convert.bytesToHexString(salt) + ":" + Convert.bytesToHexString(hash);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns null when offline mode is off, when no stored user exists, or when the stored JSON
     * does not parse, and a "-100" status on a wrong password. Unlike checkOfflineLogin, it
     * touches no app state.
     */
    public HttpStatus<UserModel> offlineLogin(String cashierId, String pwd) {
        //未开启脱机时不允许离线登录
        if(!OfflineUtils.isEnableOffline()){
            return null;
        }
        LoginUserModel model = SqliteProductManager.getInstance().findLoginUserModel(cashierId);
        if (model == null) {
            return null;
        }
        if (pwdDigest(pwd, model.getUw()).equals(model.getUw())) {
            UserModel rst = null;
            try {
                rst =  ObjectJsonMapper.parseJsonObject(model.getJson(), UserModel.class);
            }catch (Exception e){

            }
            if(rst == null)
                return null;

            HttpStatus<UserModel> status = new HttpStatus<>("000000", BaseLanguage.success);
            status.obj = rst;
            status.success = true;
            return status;
        } else {
            return new HttpStatus<>("-100", I18nUtils.getString(R.string.mi_ma_cuo_wu));
        }
    }

    /**
     * 停止查单
     */
    public void stopQrQuery() {
        // Also drops qrStateModel, so the next successful poll is treated as a newly created code
        // and restarts the countdown.
        isQrQuery = false;
        qrStateModel = null;
        handler.removeMessages(MSG_QUERY_STATE);
        handler.removeMessages(MSG_QUERY_TIME);
    }

    /**
     * 开始扫码查单
     */
    public void startQrQuery() {
        // Stops any earlier run first, so pending messages from it cannot double the polling, then
        // refills both budgets. The " " message is not empty, so the listener first gets a
        // red-highlighted blank line.
        stopQrQuery();
        isQrQuery = true;
        qrCount = QR_MAX_COUNT;
        qrTime = QR_MAX_TIME;
        notifyQueryState(false, " ");
        qrQueryState();
    }

    /**
     * 通知查单状态
     *
     * @param isLoading
     * @param msg
     */
    public void notifyQueryState(boolean isLoading, String msg) {
        // Message precedence: a non-loading, non-empty msg is highlighted in red. While the last
        // status is isZzbScan, that is replaced by a waiting text with the scanning cashier id in
        // green. Otherwise the plain msg is used. An empty msg with no scan yields null.
        if (onQrLoginListener == null) {
            return;
        }
        SpannableStringBuilder ssb = null;
        if (!isLoading && !TextUtils.isEmpty(msg)) {
            ssb = new SpannableStringBuilder();
            StringHelp.hignStr(ssb, msg, LanguageUtils.getColor(R.color.red));
        }
        if (null != qrStateModel && qrStateModel.isZzbScan()) {
            ssb = new SpannableStringBuilder();
            ssb.append(I18nUtils.getString(R.string.deng_dai_zhang_hao_t));
            StringHelp.hignStr(ssb, qrStateModel.getScanCashierId(), LanguageUtils.getColor(R.color.green));
            ssb.append(I18nUtils.getString(R.string.tque_ren_deng_lu));
        }
        if (ssb == null) {
            if (!TextUtils.isEmpty(msg)) {
                ssb = new SpannableStringBuilder(msg);
            }
        }
        onQrLoginListener.onQrLoginResult(isLoading, ssb, qrStateModel);
    }

    /**
     * 二维码时间变化
     */
    public void qrTimeChange() {
        // Shows the current value and then decrements it, clamping at 0. Starting from 60, the
        // listener sees 60, 59 … 1 and finally 0 with over true, 61 calls in all, after which no
        // further tick is scheduled.
        if (onQrLoginListener == null) {
            return;
        }
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        StringHelp.hignStr(ssb, qrTime + "", 0xffff0000);
        ssb.append(I18nUtils.getString(R.string.miao_hou_er_wei_ma_shi_xiao));
        boolean isOver = qrTime <= 0;
        onQrLoginListener.onQrTimeChange(isOver, ssb);
        qrTime--;
        if (qrTime < 0) {
            qrTime = 0;
        }
        if (!isOver) {
            handler.sendEmptyMessageDelayed(MSG_QUERY_TIME, 1000);
        }

    }

    private void qrQueryState() {
        // Polling ends when stopped, when the countdown has reached 0, or after the failure budget
        // is used up (20 failed polls from a fresh start). The listener then gets the stopped
        // message.
        if (!isQrQuery || qrTime <= 0 || qrCount <= 0) {
            notifyQueryState(false, I18nUtils.getString(R.string.er_wei_ma_deng_lu_yi_ting_zhi));
            return;
        }
        // Drops any queued poll so only the one scheduled by this response can follow.
        handler.removeMessages(MSG_QUERY_STATE);
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.clear();
        httpParams.longRequest = false;
        httpParams.enableSign = false;
        httpParams.putSignParam("appSn", LMAppConfig.appSn);
        httpParams.putSignParam("randomStr", "" + System.currentTimeMillis());
        // Signed with the QR query key from LMAppConfig rather than the one used for the key
        // request.
        httpParams.calcMd5Sign(LMAppConfig.getQrQueryKey());
        httpParams.put("systemType", "Android");
        httpParams.put("version", "7.1.7");
        // After the first answer, each poll sends back the verifyCode the server issued, so later
        // polls ask about the same code.
        if (null != qrStateModel) {
            httpParams.put("verifyCode", qrStateModel.getVerifyCode());
        }
        HttpUtils.addDefaultParams(httpParams);
        //查询二维码登录信息
        HttpUtils.asyncWithUri(LMAppConfig.getCloudConfigUrl(), HttpUri.QR_LOGIN_QUERY, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                //触发这里的话，停止查单
                if ("400009".equals(httpStatus.code)) {
                    stopTimeMsg();
                    notifyQueryState(false, httpStatus.msg);
                    return;
                }
                UserQrStateModel model = null;
                if (httpStatus.success) {
                    model = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), UserQrStateModel.class);
                }
                if (model != null && httpStatus.success) {
                    if (model.isCancel()) {
                        //取消登录
                        stopTimeMsg();
                        notifyQueryState(false, I18nUtils.getString(R.string.er_wei_ma_qu_xiao_deng_lu));
                        return;
                    }
                    // The first successful answer, with no model before it, starts the one-second
                    // countdown.
                    model.isQrCreate = qrStateModel == null;
                    if (model.isQrCreate) {
                        qrTimeChange();
                    }
                    qrStateModel = model;
                    if (model.isLoginWait() || model.isZzbScan()) {
                        waitSendQrMsg();
                        notifyQueryState(true, LanguageUtils.getString(R.string.qr_zzb_prompt));
                        return;
                    }
                    // On login success polling stops, with a null message unless a scan is
                    // pending; the caller picks up the result from the model.
                    if (model.isLoginSuc()) {
                        notifyQueryState(false, null);
                        return;
                    }
                    waitSendQrMsg();
                    return;
                }
                // Any failed or unparsable poll uses up one unit of the failure budget but keeps
                // polling, so short failures are retried until the budget or countdown runs out.
                qrCount--;
                waitSendQrMsg();
                notifyQueryState(false, httpStatus.msg);
            }
        });
    }

    /**
     * Setting qrTime to 0 makes any later qrQueryState call stop at its guard.
     */
    private void stopTimeMsg() {
        qrStateModel = null;
        qrTime = 0;
        handler.removeMessages(MSG_QUERY_TIME);
    }

    /**
     * 间隔查询二维码状态
     */
    private void waitSendQrMsg() {
        // Polls every 2000 ms, or every 1500 ms when qrCount is at least 40.
        long time = 2000;
        if (qrCount >= 40) {
            time = 1500;
        }
        handler.sendEmptyMessageDelayed(MSG_QUERY_STATE, time);
    }

    /**
     * The listener is cleared before stopping, so no callback reaches a released screen.
     */
    public void release() {
        onQrLoginListener = null;
        stopQrQuery();
    }

}
