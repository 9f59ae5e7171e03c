/*
 * Keeps one shared manager for a checkout device's WeChat face-pay SDK and its Alipay touch-pay
 * and smile-pay services. After init(context), WeChat setup fetches rawdata and exchanges it
 * through DataManager for an authinfo bundle. The appid, merchant ids and order number from that
 * bundle are stored in fields, and a refresh is scheduled on a private HandlerThread before the
 * authinfo expires. doGetFaceCode, getWxpayfaceUserInfo and updateWxpayfacePayResult read those
 * stored fields, so they depend on a completed exchange. Alipay touch calls send show, update and
 * pop requests for one cashier page through BPaaSApi, gated by global LMAppConfig support flags
 * and two in-progress flags kept here.
 */
package com.talvatia.pay.saas.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.alipay.iot.bpaas.api.BPaaSApi;
import com.alipay.iot.bpaas.api.log.Logger;
import com.alipay.iot.bpaas.api.service.BPaaSCallback;
import com.alipay.iot.bpaas.api.service.BPaaSResponse;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.listener.OnScannerListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.model.AppExtraKeyModel;
import com.talvatia.pay.saas.mqtt.DeviceMonitorManager;
import com.talvatia.pay.saas.params.AlipayDeviceModel;
import com.talvatia.pay.saas.presenter.AlipaySmileModel;
import com.talvatia.pay.saas.presenter.AlipaySmilePresenter;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;
import com.tencent.wxpayface.IWxPayFaceCallbackAIDL;
import com.tencent.wxpayface.IWxPayfaceCallback;
import com.tencent.wxpayface.WxPayFace;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 微信刷脸 / 支付宝碰一碰 管理
 */
public class WxFacePayManager {
    /**
     * Receives the outcome of doGetFaceCode: getFaceCode on SUCCESS, facePayCancel on USER_CANCEL,
     * doScanBarcode on SCAN_PAYMENT and facePayError on ERROR; any other return code calls none of
     * them.
     */
    public interface WxFacePayListener {
        //刷脸成功结果
        void getFaceCode(String code_id, String openid);

        //用户主动取消时的回调
        void facePayCancel();

        //异常回调
        void facePayError(String msg);

        //用户选择扫码支付
        void doScanBarcode();
    }

    /**
     * Eagerly created single instance; every caller shares its fields, handler and retry counter,
     * so init and release affect all users.
     */
    private static final WxFacePayManager instance = new WxFacePayManager();
    private final String TAG = WxFacePayManager.class.getSimpleName();
    /**
     * Set by init and reused for SDK init, SDK release and re-init from the handler thread; stays
     * null until init runs.
     */
    private Context context;
    /**
     * Filled together with appid, the merchant ids and orderNo from one authinfo response in
     * getRawDataToAuth; an empty appid or authinfo makes the next refresh message run a full init
     * instead of a plain exchange.
     */
    private String mAuthInfo = "";
    private String appid = "";
    private String subChannelId = "";
    private String mchntId = "";
    private String orderNo = "";
    private String subAppid = "";
    private String subMchntId = "";
    /**
     * Refresh delay in milliseconds, replaced after each authinfo exchange by expires_in seconds
     * times 995, or by UPDATE_TIME minus 100000 when the response has no positive value.
     */
    private long expires = 3600 * 1000;// 过期时间

    /**
     * Loaded from preferences in init and replaced by setAbcpAppId; every BPaaSApi call here
     * passes it as the app id.
     */
    private String abcpAppId = ""; // abcpAppId
    private String abcpAppVersion = "";// abcpAppVersion

    /**
     * Keys and values read from the maps that the WeChat face-pay SDK callbacks return.
     */
    private static final String SDK_RETURN_CODE = "return_code";
    private static final String SDK_RETURN_MSG = "return_msg";
    private static final String ERROR_CODE = "err_code";

    private static final String SDK_RETURN_SUCCESS = "SUCCESS";
    private static final String SDK_RETURN_FAILE = "ERROR";
    private static final String NET_RETURN_CODE_MSG = "code_msg";

    /**
     * Runs on its own HandlerThread created in initHandler; set to null by releaseWxpayfacePay so
     * the next init builds a new thread.
     */
    private Handler handler;
    /**
     * Message kinds handled in initHandler's callback; removeHandlerMsg removes only the first two
     * kinds, while sendHandlerMsg and clearHander drop every kind at once.
     */
    private static final int MSG_REFRESH_AUTHINFO = 1;
    private static final int MSG_RE_INIT = 2;
    /**
     * Last request bundles for the cashier and customer pages, kept so the stop methods can resend
     * the same parameters with operateType pop.
     */
    private Bundle abcpCashierParams = new Bundle();
    private Bundle abcpCustomerParams = new Bundle();
    private static final int MSG_ALIPAY_TOUCH_INIT = 3;
    private static final int MSG_ALIPAY_TOUCH_DEVICE = 4;
    private static final long UPDATE_TIME = 3600 * 1000L;

    /**
     * Remaining re-init attempts for service-not-ready errors in isSuccessInfo; reset to 5 on any
     * successful SDK response.
     */
    private int retryCount = 5;

    public static WxFacePayManager getInstance() {
        return instance;
    }

    /**
     * Order matters: preferences are read before any touch-pay call uses abcpAppId, and pending
     * refresh and re-init messages are dropped before the SDKs are set up again. The handler must
     * exist before the WeChat callbacks try to schedule a refresh or re-init. Calling init again
     * keeps the existing handler thread.
     */
    public void init(Context context) {
        this.context = context;
        XLog.d("WxFacePayManager init 初始化处理 context=" + context);
        abcpAppId = SharedPreferencesUtil.get("abcpAppId", ALIPAY_DEFAULT_APP_ID);
        abcpAppVersion = SharedPreferencesUtil.get("abcpAppVersion", ALIPAY_DEFAULT_APP_VERSION);
        removeHandlerMsg();
        initHandler();
        initWxFacePay();
        initAlipayFacePay();
    }

    /**
     * Creates the background looper once; later calls return at once, so the first 60 s refresh
     * below is posted only when a new handler is built.
     */
    private void initHandler() {
        if (handler != null) {
            return;
        }
        HandlerThread handlerThread = new HandlerThread("WxFacePayManager", 7);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Every case runs on the handler thread, so the init, authinfo refresh and Alipay
                // device queries triggered here do not run on the thread that posted them.
                switch (msg.what) {
                    case MSG_REFRESH_AUTHINFO:
                        XLog.i("WxFacePayManager 微信刷脸 AUTHINFO 过期重新获取 过期时间 ： " + expires);
                        // A failed exchange clears appid, so the refresh falls back to a full
                        // init; with both values present only a new rawdata-to-authinfo exchange
                        // is needed.
                        if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(mAuthInfo)) {
                            init(context);
                        } else {
                            getRawDataToAuth();
                        }
                        break;
                    case MSG_RE_INIT:
                        XLog.i("WxFacePayManager 微信刷脸 重新初始化 ： ");
                        init(context);
                        break;
                    case MSG_ALIPAY_TOUCH_INIT:
                        initAlipayTouchPay(false);
                        break;
                    case MSG_ALIPAY_TOUCH_DEVICE:
                        getAlipayTouchDeviceInfo();
                        break;
                    default:
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well, which does
                // nothing for a plain Handler.
                return false;
            }
        });
        // Initial check one minute after the thread starts; each later exchange, successful or
        // not, replaces it through sendHandlerMsg.
        handler.sendEmptyMessageDelayed(MSG_REFRESH_AUTHINFO, 60000L);
    }


    /**
     * A null model or blank values fall back to the default app id and the version "*". Both are
     * persisted so init restores them after a restart. isMust is true only when the new app id
     * differs from the one in use, for example when switching from the default to a configured id.
     */
    public void setAbcpAppId(AppExtraKeyModel extraKeyModel) {
        String abcpAppIdTmp = "";
        String abcpAppVersionTmp = "";
        if (extraKeyModel != null) {
            abcpAppIdTmp = extraKeyModel.getAbcpAppId();
            abcpAppVersionTmp = extraKeyModel.getAbcpAppVersion();
        }
        if (TextUtils.isEmpty(abcpAppIdTmp)) {
            abcpAppIdTmp = ALIPAY_DEFAULT_APP_ID;
        }
        if (TextUtils.isEmpty(abcpAppVersionTmp)) {
            abcpAppVersionTmp = ALIPAY_DEFAULT_APP_VERSION;
        }
        SharedPreferencesUtil.put("abcpAppId", abcpAppIdTmp);
        SharedPreferencesUtil.put("abcpAppVersion", abcpAppVersionTmp);
        boolean isMust = !abcpAppId.equals(abcpAppIdTmp);
        abcpAppId = abcpAppIdTmp;
        abcpAppVersion = abcpAppVersionTmp;
        XLog.i("WxFacePayManager 设置支付宝碰一碰小指令的abcpAppId=" + abcpAppId + " abcpAppVersion=" + abcpAppVersion + " isMust=" + isMust);
        initAlipayTouchPay(isMust);
    }

    /**
     * Counter for generated trade numbers; starts at 10000 and is incremented on every
     * updateTradeNo call, whether or not the supplied number is used.
     */
    private int cartIndex = 10000;
    private String tradeNo;

    /**
     * A null, empty, one-character or two-character number is replaced: with cartIndex at 10000,
     * the first such call stores A10001 and the next A10002. The stored tradeNo is what the
     * cashier and customer requests send, not their orderNo argument.
     */
    public void updateTradeNo(String tradeNo) {
        cartIndex++;
        if (TextUtils.isEmpty(tradeNo) || tradeNo.length() < 3) {
            tradeNo = "A" + cartIndex;
        }
        this.tradeNo = tradeNo;
        XLog.d("WxFacePayManager [进入购物车获取碰一碰临时订单号] updateTradeNo tradeNo=" + tradeNo);
    }

    /**
     * 延时刷新 authinfo
     */
    private void sendHandlerMsg(long delayTime) {
        // removeCallbacksAndMessages(null) drops every pending message, including queued re-init
        // and touch-pay messages, so only the new refresh remains queued.
        if (handler == null) {
            return;
        }
        try {
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(MSG_REFRESH_AUTHINFO, delayTime);
        } catch (Exception e) {
        }
    }

    /**
     * 移除刷新 authinfo 和重新初始化的消息
     */
    private void removeHandlerMsg() {
        // Only the refresh and re-init kinds are removed; pending touch-pay init and device-info
        // messages survive.
        if (handler == null) {
            return;
        }
        try {
            handler.removeMessages(MSG_RE_INIT);
            handler.removeMessages(MSG_REFRESH_AUTHINFO);
        } catch (Exception e) {
        }
    }

    /***
     *  微信 控件初始化
     */
    private void initWxFacePay() {
        // Passes an empty option map; on success the callback starts the rawdata exchange at once,
        // and on failure isSuccessInfo may schedule a re-init.
        Map<String, Object> initMap = new HashMap<String, Object>();
        WxPayFace.getInstance().initWxpayface(context, initMap,
                new IWxPayfaceCallback() {
                    @Override
                    public void response(Map info) throws RemoteException {
                        XLog.i("WxFacePayManager 微信刷脸初始化： " + info);
                        if (!isSuccessInfo(info)) {
                            return;
                        }
                        //获取初始化Rawdata
                        getRawDataToAuth();
                    }
                });
    }

    /**
     * 支付宝刷脸控件，初始化
     */
    public void initAlipayFacePay() {
        // Runs the camera check only while smile pay is usable on this device and Alipay face pay
        // is not yet marked supported, so after one positive result later calls do nothing.
        if (SSDeviceManager.getInstance().isCanUseSmilePay() && !LMAppConfig.supportAliFacePay) {
            AlipaySmilePresenter aliPayPresenter = new AlipaySmilePresenter(CustomApplicaiton.applicaiton, new AlipaySmileModel());
            aliPayPresenter.init(null, 0L);
            aliPayPresenter.checkIsHaveAliCarema(new AlipaySmilePresenter.CaremaCheckCallback() {
                @Override
                public void onCheckResult(boolean isHaveAliCarema) {
                    XLog.i("WxFacePayManager  initAlipayFacePay isHaveAliCarema=" + isHaveAliCarema);
                    // The result is stored globally and announced with WX_SUPPORT_FACE_PAY, the same
                    // message posted after each authinfo fetch.
                    LMAppConfig.supportAliFacePay = isHaveAliCarema;
                    EventBusHelp.post(new BaseMessage(MessageType.WX_SUPPORT_FACE_PAY));
                }
            });
        }
    }

    private void initAlipayTouchPay(boolean isMust) {
    }


    private boolean alipayIniting = false;
    private boolean isAlipayTouchCashiering = false; //是否进行中?
    private boolean isAlipayTouchCustomering = false; //是否进行中?
    private static final String ALIPAY_KEY_TOUCH_CASHIER = "BPaaSCashier";
    private static final String ALIPAY_DEFAULT_APP_ID = "YOUR_ALIPAY_APP_ID";
    private static final String ALIPAY_DEFAULT_APP_VERSION = "*";
    private static final String ALIPAY_KEY_TOUCH_DEVICE_INFO = "BPasSDeviceInfo";
    private static final int ALIPAY_SUCCESS = 1000;
    private static final List<String> ALIPAY_CODE_TOUCH_POP_CLOSE = Arrays.asList("Q11002", "Q11003", "Q11004");


    /**
     * Logger implementation whose methods discard the tag and message and return 0.
     */
    private class FyLogger implements Logger {

        @Override
        public int info(String tag, String msg) {
            return 0;
        }

        @Override
        public int debug(String tag, String msg) {
            return 0;
        }

        @Override
        public int error(String tag, String msg) {
            return 0;
        }

        @Override
        public int warn(String tag, String msg) {
            return 0;
        }

        @Override
        public int verbose(String tag, String msg) {
            return 0;
        }


    }

    /**
     * The flag set here gates every Alipay touch start and stop method below.
     */
    private void notifyTouchPayInit(boolean isSupportTouch) {
        LMAppConfig.supportAliTouchPay = isSupportTouch;
    }

    /**
     * Handles the result of the touch-pay init request; any response, including a null or failed
     * one, first queues a device-info query 15 s later.
     */
    private BPaaSCallback initAlipayCallback = new BPaaSCallback() {
        @Override
        public void onResponse(BPaaSResponse paramBPaaSResponse) {
            alipayIniting = false;
            XLog.d("WxFacePayManager  [支付宝小指令初始化] onResponse= " + ObjectJsonMapper.toJson(paramBPaaSResponse));
            //查询设备信息
            sendQueryAlipayDeviceInfo();
            // A null response, a code other than 1000, or a missing result or inner result bundle
            // each mark touch pay unsupported.
            if (paramBPaaSResponse == null) {
                notifyTouchPayInit(false);
                return;
            }
            int code = paramBPaaSResponse.getCode();
            String scode = paramBPaaSResponse.getSubCode();
            String msg = paramBPaaSResponse.getSubMsg();
            Bundle result = paramBPaaSResponse.getResult();
            if (code != ALIPAY_SUCCESS || result == null) {
                notifyTouchPayInit(false);
                return;
            }
            if (result.getBundle("result") == null) {
                notifyTouchPayInit(false);
                return;
            }
            // An empty device model is synced before the status is read; the full model arrives
            // later from alipayTouchDeviceInfoCallback.
            DeviceMonitorManager.getInstance().syncAlipayTouchDeviceInfo(new AlipayDeviceModel());
            Bundle initInfo = result.getBundle("result");
            int status = 0;
            if (initInfo.containsKey("NConnecterStatus")) {
                status = initInfo.getInt("NConnecterStatus");
            }
            String model = null;
            if (initInfo.containsKey("NDeviceModel")) {
                model = initInfo.getString("NDeviceModel");
            }
            // Touch pay counts as supported only when NConnecterStatus is 1; a missing key leaves
            // status 0, which means unsupported.
            notifyTouchPayInit(status == 1);
            XLog.d("WxFacePayManager [支付宝小指令初始化]  NConnecterStatus= " + status + ", NDeviceModel = " + model);
        }


        @Override
        public void onEvent(String name, String data, Bundle extInfo) {
            XLog.d("WxFacePayManager [支付宝小指令初始化] onEvent eventId=" + name + ", data=" + data + " extInfo=" + extInfo);
        }
    };

    /**
     * Receives the result of a cashier show or update; a non-1000 outer code is ignored and leaves
     * isAlipayTouchCashiering unchanged.
     */
    BPaaSCallback alipayTouchStartPayCallback = new BPaaSCallback() {
        @Override
        public void onResponse(BPaaSResponse response) {
            XLog.d("WxFacePayManager [支付宝小指令支付] alipayTouchStartPayCallback onResponse=" + ObjectJsonMapper.toJson(response));
            if (response.getCode() != ALIPAY_SUCCESS) {
                return;
            }
            String extInfo = null;
            String barCode = null;
            String codeType = null;
            Bundle extInfoBundle = response.getResult();
            Bundle resultBundle = null;
            if (extInfoBundle != null) {
                resultBundle = extInfoBundle.getBundle("result");
                if (resultBundle != null) {
                    int code = resultBundle.getInt("code");
                }
            }
            // A subCode of Q11002, Q11003 or Q11004 means the code popup closed, so the cashier is
            // marked idle and the next start sends show instead of update.
            if (isPayPopClose(resultBundle)) {
                isAlipayTouchCashiering = false;
                XLog.d("WxFacePayManager [支付宝小指令支付] alipayTouchStartPayCallback 等待支付超时了");
            } else {
                // A null result bundle or an extInfo that is not JSON throws here and is caught,
                // leaving barCode null so nothing is forwarded.
                try {
                    extInfo = resultBundle.getString("extInfo");
                    JSONObject jsonObject = new JSONObject(extInfo);
                    barCode = jsonObject.optString("barCode");
                    codeType = jsonObject.optString("codeType");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                XLog.d("WxFacePayManager [支付宝小指令支付] alipayTouchStartPayCallback codeType=" + codeType + " barCode=" + barCode);
                // A non-empty bar code is fed into the scanner input path as if it had been
                // scanned, except when its codeType is nfccashier.
                if (!TextUtils.isEmpty(barCode)) {
                    if (!"nfccashier".equals(codeType)) {
                        InputScannerManager.getInstance().notifyScanValue(barCode);
                    }
                }
            }
        }

        @Override
        public void onEvent(String name, String data, Bundle extInfo) {
            XLog.d("WxFacePayManager [支付宝小指令支付] alipayTouchStartPayCallback onEvent eventId=" + name + ", data=" + data + " extInfo=" + extInfo);
        }
    };

    BPaaSCallback alipayTouchPayStopCallback = new BPaaSCallback() {
        @Override
        public void onResponse(BPaaSResponse response) {
            XLog.d("WxFacePayManager [支付宝小指令取消支付] alipayTouchPayStopCallback onResponse=" + ObjectJsonMapper.toJson(response));
        }

        @Override
        public void onEvent(String name, String data, Bundle extInfo) {
            XLog.d("WxFacePayManager [支付宝小指令取消支付] alipayTouchPayStopCallback onEvent eventId=" + name + ", data=" + data + " extInfo=" + extInfo);
        }
    };

    BPaaSCallback alipayTouchCustomStartCallback = new BPaaSCallback() {
        @Override
        public void onResponse(BPaaSResponse response) {
            XLog.d("WxFacePayManager [支付宝小指令顾客模式] alipayTouchCustomStartCallback onResponse=" + ObjectJsonMapper.toJson(response));
        }

        @Override
        public void onEvent(String name, String data, Bundle extInfo) {
            XLog.d("WxFacePayManager [支付宝小指令顾客模式] alipayTouchCustomStartCallback onEvent eventId=" + name + ", data=" + data + " extInfo=" + extInfo);
        }
    };

    /**
     * Returns false for a null bundle or a blank subCode, so a response without these fields is
     * treated as not closed.
     */
    private boolean isPayPopClose(Bundle resultBundle) {
        if (resultBundle == null) {
            return false;
        }
        String subCode = resultBundle.getString("subCode");
        if (TextUtils.isEmpty(subCode)) {
            return false;
        }
        return ALIPAY_CODE_TOUCH_POP_CLOSE.contains(subCode);
    }

    /**
     * Removing before posting keeps at most one pending touch-pay init, so repeated calls push it
     * back to 60 s after the latest call.
     */
    private void sendAlipayTouchPayInitMsg() {
        if (handler == null) {
            return;
        }
        try {
            handler.removeMessages(MSG_ALIPAY_TOUCH_INIT); //60秒一次
            handler.sendEmptyMessageDelayed(MSG_ALIPAY_TOUCH_INIT, 60000L);
        } catch (Exception e) {
        }
    }

    /**
     * Unlike the init message, pending queries are not removed first, so each init response adds
     * one more query.
     */
    private void sendQueryAlipayDeviceInfo() {
        if (handler == null) {
            return;
        }
        try {
            handler.sendEmptyMessageDelayed(MSG_ALIPAY_TOUCH_DEVICE, 15000L);
        } catch (Exception e) {
        }
    }

    /**
     * Runs on the handler thread 15 s after an init response and asks the nfc executor for device
     * details.
     */
    private void getAlipayTouchDeviceInfo() {
        Bundle resultBundle = new Bundle();
        resultBundle.putString("bpaasExecutor", "nfc");
        BPaaSApi.getInstance().startBPaaSService(abcpAppId, ALIPAY_KEY_TOUCH_DEVICE_INFO, resultBundle, alipayTouchDeviceInfoCallback);
        XLog.d("WxFacePayManager [支付宝小指令设备信息] getAlipayTouchDeviceInfo 发起查询设备信息 ");
    }

    /**
     * Syncs the device model, serial and smile version only when both the outer response code and
     * the inner result code are 1000; a missing inner code reads as 0 and is ignored.
     */
    BPaaSCallback alipayTouchDeviceInfoCallback = new BPaaSCallback() {
        @Override
        public void onResponse(BPaaSResponse response) {
            XLog.d("WxFacePayManager [支付宝小指令设备信息] alipayTouchDeviceInfoCallback onResponse=" + ObjectJsonMapper.toJson(response));
            if (response == null) {
                return;
            }
            int code = response.getCode();
            if (code != ALIPAY_SUCCESS) {
                return;
            }
            Bundle bundle = response.getResult();
            if (bundle == null) {
                return;
            }
            Bundle adBundle = bundle.getBundle("result");
            if (adBundle == null) {
                return;
            }
            int adCode = adBundle.getInt("code", 0);
            if (adCode != ALIPAY_SUCCESS) {
                return;
            }
            String sn = adBundle.getString("sn");
            String smileVersion = adBundle.getString("smileVersion");
            String model = adBundle.getString("NDeviceModel");
            XLog.d("WxFacePayManager [支付宝小指令设备信息] alipayTouchDeviceInfoCallback onResponse model=" + model + " sn=" + sn + ", smileVersion=" + smileVersion);
            DeviceMonitorManager.getInstance().syncAlipayTouchDeviceInfo(new AlipayDeviceModel(model, sn, smileVersion));
        }

        @Override
        public void onEvent(String name, String data, Bundle extInfo) {
            XLog.d("WxFacePayManager [支付宝小指令设备信息] alipayTouchDeviceInfoCallback onEvent eventId=" + name + ", data=" + data + " extInfo=" + extInfo);
        }
    };

    /**
     * Attaching re-runs the whole WeChat SDK init and authinfo exchange; detaching only clears the
     * support flag and posts no event.
     */
    public void wxFaceConnectChange(boolean isAttached) {
        XLog.i("WxFacePayManager wxFaceConnectChange 微信刷脸设备连接状态变化   " + isAttached);
        if (isAttached) {
            initWxFacePay();
        } else {
            LMAppConfig.supportWxFacePay = false;
        }
    }

    /**
     * Ignored until a user is logged in, so device changes before login leave touch-pay support as
     * it was.
     */
    public void alipayTouchConnectChange(boolean isAttached) {
        XLog.i("WxFacePayManager alipayTouchConnectChange 支付宝碰一碰设备连接状态变化   " + isAttached + " isLogin=" + LoginCtrl.getInstance().isLogin());
        if (!LoginCtrl.getInstance().isLogin()) {
            return;
        }
        if (isAttached) {
            initAlipayTouchPay(true);
        } else {
            LMAppConfig.supportAliTouchPay = false;
        }
    }

    /**
     * 获取刷脸用户信息
     */
    public void getWxpayfaceUserInfo() {
        // Uses the stored appid, authinfo and subMchntId, so it depends on a completed exchange in
        // getRawDataToAuth; the result is only checked and logged, not passed back.
        Map<String, Object> mReq = new HashMap<String, Object>();
        mReq.put("appid", appid); //appid
        mReq.put("store_id", LMAppConfig.shopId); //门店ID
        mReq.put("mch_id", subMchntId); //特约商户号
        mReq.put("face_authtype", "FACEID-ONCE");
        mReq.put("authinfo", mAuthInfo); //从服务端获取的authinfo
        mReq.put("screen_index", 0);
        mReq.put("ask_unionid", "1");

        WxPayFace.getInstance().getWxpayfaceUserInfo(mReq,
                new IWxPayFaceCallbackAIDL.Stub() {
                    @Override
                    public void response(Map info) throws RemoteException {
                        if (info == null) {
                            new RuntimeException(I18nUtils.getString(R.string.diao_yong_fan_hui_wei_kong)).printStackTrace();
                            return;
                        }
                        String return_code = (String) info.get(SDK_RETURN_CODE);
                        Integer err_code = (Integer) info.get(ERROR_CODE);
                        String return_msg = (String) info.get(SDK_RETURN_MSG);
                        Object openidObj = info.get("openid");
                        String openId = (openidObj == null) ? null : openidObj.toString();
                        Object sub_openidObj = info.get("sub_openid");
                        String subOpenId = (sub_openidObj == null) ? null : sub_openidObj.toString();
                        Object userNameObj = info.get("nickname");
                        String userName = (userNameObj == null) ? null : userNameObj.toString();
                        Object tokenObj = info.get("token");
                        String token = (tokenObj == null) ? null : tokenObj.toString();
                        // Success needs SUCCESS together with a non-null openid and nickname;
                        // anything else falls through and prints the returned message.
                        if (return_code != null && openId != null && userName != null) {
                            if (return_code.equals(SDK_RETURN_SUCCESS)) {
                                return;
                            }
                        }

                        new RuntimeException(I18nUtils.getString(R.string.diao_yong_fan_hui_fei_cheng_gong_xin_xi_dreturn_msgb) + return_msg + "   ").printStackTrace();
                    }
                });

    }

    /***
     * 获取 rawdata 并换取 authInfo
     */
    public void getRawDataToAuth() {
        // Requests fresh rawdata from the SDK and, on success, exchanges it on the server for the
        // authinfo bundle that every later WeChat call reads.
        WxPayFace.getInstance().getWxpayfaceRawdata(new IWxPayfaceCallback() {
            @Override
            public void response(Map info) throws RemoteException {
                XLog.i("WxFacePayManager 微信刷脸  获取rawData " + info);
                if (!isSuccessInfo(info)) {
                    return;
                }
                String rawData = info.get("rawdata").toString();
                try {
                    DataManager.getInstance().getWxAuthInfo(rawData, "", new OnDataListener() {
                        @Override
                        public void callBack(HttpStatus response) {
                            if (response.success) {
                                JSONObject jsonObject = (JSONObject) response.obj;
                                mAuthInfo = jsonObject.optString("authinfo");
                                appid = jsonObject.optString("appid");
                                mchntId = jsonObject.optString("mchntId");
                                orderNo = jsonObject.optString("orderNo");
                                subAppid = jsonObject.optString("subAppid");
                                subChannelId = jsonObject.optString("subChannelId");
                                subMchntId = jsonObject.optString("subMchntId");
                                // expires_in is in seconds, and multiplying by 995 gives
                                // milliseconds at 99.5% of the lifetime, so the refresh fires
                                // shortly before expiry. For example, 7200 s becomes 7,164,000 ms.
                                // A missing or non-positive value gives 3,500,000 ms.
                                expires = jsonObject.optLong("expires_in");
                                if (expires > 0) {
                                    expires = expires * 995;
                                } else {
                                    expires = UPDATE_TIME - 100000L;
                                }
                                XLog.i("WxFacePayManager 微信刷脸 AuthInfo 有效时间: " + expires / 1000 + "秒");
                                LMAppConfig.supportWxFacePay = true;
                                sendHandlerMsg(expires);
                            } else {
                                XLog.i("WxFacePayManager 微信刷脸 获取AuthInfo失败 ");
                                // Clearing appid makes the refresh an hour later run a full init
                                // rather than another exchange.
                                appid = "";
                                sendHandlerMsg(UPDATE_TIME);
                                LMAppConfig.supportWxFacePay = false;
                            }
                            // Posted after both success and failure, so listeners re-read
                            // LMAppConfig.supportWxFacePay.
                            EventBusHelp.post(new BaseMessage(MessageType.WX_SUPPORT_FACE_PAY));
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }


    /**
     * Uses delayed deduction by default.
     */
    public void doGetFaceCode(long totalFee, WxFacePayListener payListener) {
        doGetFaceCode(totalFee, true, payListener);
    }

    /**
     * 发起刷脸条码
     */
    public void doGetFaceCode(long totalFee, boolean isDelay, WxFacePayListener payListener) {
        // A null listener returns before any SDK call, since the result would have nowhere to go.
        if (payListener == null) {
            return;
        }
        final WxFacePayListener wxFacePayListener = payListener;
        Map<String, Object> mReq = new HashMap<String, Object>();
        String faceType = "FACEPAY";
        // Delayed deduction sends the merchant id and sub-merchant id from the authinfo response;
        // normal face pay sends subChannelId as mch_id instead.
        if (isDelay) {
            mReq.put("face_authtype", "FACEPAY_DELAY"); //延迟扣款
            mReq.put("mch_id", mchntId);
            mReq.put("sub_mch_id", subMchntId);
        } else {
            mReq.put("face_authtype", faceType); //正常刷脸
            mReq.put("mch_id", subChannelId);
        }
        mReq.put("screen_index", 0);
        mReq.put("overlay_option", 0);
        mReq.put("appid", appid);
        mReq.put("store_id", LMAppConfig.shopId); //自己的门店号
        // orderNo comes from the last authinfo response, not from the caller; total_fee is the
        // amount in fen as text, so 12.50 is sent as 1250.
        mReq.put("out_trade_no", orderNo);
        mReq.put("total_fee", totalFee + "");//分
        mReq.put("ask_face_permit", "1");

        mReq.put("face_code_type", "1");// 人脸单码获取
        mReq.put("ask_ret_page", "0");
        mReq.put("ignore_update_pay_result", "1");
        mReq.put("authinfo", mAuthInfo); //从服务端获取的authinfo

        XLog.d("WxFacePayManager doGetFaceCode 发起刷脸支付 request=" + new JSONObject(mReq));
        WxPayFace.getInstance().getWxpayfaceCode(mReq,
                new IWxPayfaceCallback() {

                    @Override
                    public void response(Map info) throws RemoteException {
                        XLog.i("WxFacePayManager 发起刷脸支付 response= " + info);
                        String return_msg = (String) info.get(SDK_RETURN_MSG);
                        String return_code = (String) info.get(SDK_RETURN_CODE);
                        if (TextUtils.equals(return_code, SDK_RETURN_SUCCESS)) {
                            String code_id = info.get("face_code").toString();
                            String openid = info.get("openid").toString();
                            wxFacePayListener.getFaceCode(code_id, openid);
                        } else if (TextUtils.equals(return_code, "USER_CANCEL")) {
                            wxFacePayListener.facePayCancel();
                        } else if (TextUtils.equals(return_code, "SCAN_PAYMENT")) {
                            wxFacePayListener.doScanBarcode();
                        } else if (TextUtils.equals(return_code, SDK_RETURN_FAILE)) {
                            wxFacePayListener.facePayError(return_msg);
                        }
                        // Called after the listener only for logging and for the not-initialised
                        // retry handling; its return value is not used.
                        isSuccessInfo(info);
                    }
                });
    }

    /***
     *  上报支付结果，支付成功时不上报
     * @param payResult 支付结果: 成功=true 失败=fasle
     */
    public void updateWxpayfacePayResult(boolean payResult) {
        // Only failures are reported, so payresult below always ends up ERROR.
        if (payResult) { //支付成功了不用调这个接口
            return;
        }
        Map<String, Object> mReq = new HashMap<String, Object>();
        mReq.put("appid", appid);
        mReq.put("mch_id", mchntId);
        mReq.put("store_id", LMAppConfig.shopId);
        mReq.put("authinfo", mAuthInfo);
        mReq.put("payresult", payResult ? "SUCCESS" : "ERROR");
        WxPayFace.getInstance().updateWxpayfacePayResult(mReq,
                new IWxPayfaceCallback() {

                    @Override
                    public void response(Map info) throws RemoteException {
                        isSuccessInfo(info);
                    }
                });
    }


    /**
     * isSuccessInfo already rejects anything but SUCCESS, so the scanned text from code_msg
     * reaches the listener only on success; a null listener still starts the scanner.
     */
    public void startWxScanBarcode(OnScannerListener scannerListener) {
        WxPayFace.getInstance().startCodeScanner(new IWxPayFaceCallbackAIDL.Stub() {

            @Override
            public void response(Map info) throws RemoteException {
                XLog.i("WxFacePayManager 开始微信刷脸摄像头扫码 " + info);
                if (!isSuccessInfo(info)) {
                    return;
                }
                String return_code = (String) info.get("return_code");
                String return_msg = (String) info.get("return_msg");

                if (SDK_RETURN_SUCCESS.equals(return_code)) {
                    String code = (String) info.get("code_msg");
                    if (scannerListener != null) {
                        scannerListener.onScannerResult(code);
                    }
                }
            }
        });

    }

    public void stopWxScanBarcode() {

        XLog.i("WxFacePayManager 停止微信刷脸摄像头扫码 ");
        WxPayFace.getInstance().stopCodeScanner();
    }

    /***
     *  停止微信刷脸
     */
    public void stopWxpayface() {
        WxPayFace.getInstance().stopWxpayface(null, null);
    }

    /***
     *  释放刷脸类
     */
    public void releaseWxpayfacePay() {
        // Messages are removed and the looper is quit before handler is nulled, so initHandler
        // builds a fresh thread on the next init; quitSafely still lets messages that are already
        // due run.
        removeHandlerMsg();
        clearHander();
        if (handler != null) {
            handler.getLooper().quitSafely();
        }
        handler = null;
        WxPayFace.getInstance().releaseWxpayface(context); //释放微信刷脸
    }

    private void clearHander() {
        if (handler == null) {
            return;
        }
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
    }

    /**
     * Logs every response and returns true only when return_code is SUCCESS, which also resets
     * retryCount; a null map prints a stack trace and returns false.
     */
    private boolean isSuccessInfo(Map info) {
        if (info == null) {
            new RuntimeException(I18nUtils.getString(R.string.diao_yong_fan_hui_wei_kong)).printStackTrace();
            return false;

        }
        String return_code = (String) info.get(SDK_RETURN_CODE);
        String return_msg = (String) info.get(SDK_RETURN_MSG);
        XLog.i("WxFacePayManager 微信刷脸  SDK_RETURN_CODE ：" + return_code + " SDK_RETURN_MSG : " + return_msg);
        if (return_code != null && return_code.equals(SDK_RETURN_SUCCESS)) {
            retryCount = 5;

            return true;
        }

        //如果微信刷脸 没有初始化完成的处理
        Integer err_code = (Integer) info.get(ERROR_CODE);
        boolean isService = err_code != null && (err_code == WxPayFace.ERR_FACE_APP_CONNECT_SERVICE_NOT_INIT || err_code == WxPayFace.ERR_FACE_APP_CONNECT_SERVICE_INITING);
        if (isService) { //微信连接服务未初始化 或 初始化中
            XLog.i("WxFacePayManager 微信刷脸异常  错误码：" + err_code);
            // retryCount starts at 5, is shared by every caller and is reset on success. The fifth
            // "service not initialised / initialising" error since the last success releases the
            // SDK and stops re-init messages.
            // Earlier ones schedule a re-init 500 ms later.
            if (--retryCount <= 0) {
                // Once the count reaches zero it stays at or below zero, so every later error of
                // this kind releases the SDK again until a success resets it.
                WxPayFace.getInstance().releaseWxpayface(context);//释放微信刷脸
                removeHandlerMsg();
                return false;
            }
            if (handler != null) {
                handler.sendEmptyMessageDelayed(MSG_RE_INIT, 500);
            }
            return false;
        }

        // Any other error is logged through a printed stack trace, with no retry.
        new RuntimeException(I18nUtils.getString(R.string.diao_yong_fan_hui_fei_cheng_gong_xin_xi_b) + return_msg).printStackTrace();
        return false;
    }

    /**
     * Does nothing unless touch pay was reported supported. orderNo is only logged; the request
     * carries the tradeNo from updateTradeNo and the amount formatted from fen.
     */
    public void startAlipayTouchCashier(String orderNo, long payAmt, boolean isUpdate) {
        if (!LMAppConfig.supportAliTouchPay) {
            return;
        }
        // An update is sent only while a cashier code is showing; otherwise any running cashier
        // code is popped first.
        isUpdate = isAlipayTouchCashiering ? isUpdate : false;
        if (!isUpdate) {
            stopAlipayTouchCashier();
        }
        try {
            // The shared bundle is cleared and rebuilt, so the pop operateType written by an
            // earlier stop does not survive; stopAlipayTouchCashier resends this same bundle.
            abcpCashierParams.clear();
            abcpCashierParams.putString("bpaasExecutor", "nfc");
            abcpCashierParams.putLong("__bpaas_ipc_timeout__", 60 * 1000L);//同步调用 超时时间 ms
            abcpCashierParams.putString("page", "cashier");
            abcpCashierParams.putString("operateType", isUpdate ? "update" : "show");//码牌的显示动作，有show（显示）、update（更新）、pop（收起）可选
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("amount", StringHelp.formatMoneyFen(payAmt));
            paramsJson.put("tradeNo", tradeNo);
            paramsJson.put("enableSendHid", true);
            paramsJson.put("cashierType", "cashier");
            abcpCashierParams.putString("params", paramsJson.toString());
            BPaaSApi.getInstance().startBPaaSService(abcpAppId, ALIPAY_KEY_TOUCH_CASHIER, abcpCashierParams, alipayTouchStartPayCallback);
            XLog.d("WxFacePayManager [支付宝小指令支付] startAlipayTouchPay 发起支付 orderNo=" + orderNo + " tradeNo=" + tradeNo + " payAmt=" + StringHelp.formatMoneyFen(payAmt) + " abcpPayParams=" + abcpCashierParams);
            // Set only after the request reached BPaaSApi without an exception; a failed show
            // leaves the flag false, because the stop above or the idle state already made it so.
            isAlipayTouchCashiering = true;
        } catch (Exception e) {
            XLog.e("WxFacePayManager [支付宝小指令支付] startAlipayTouchPay 发起支付失败", e);
        }
    }

    /***
     * 顾客模式
     */
    public void startAlipayTouchCustomer(String orderNo, long cartSaleAmt) {
        // Customer mode never starts while a cashier code is showing or when cart pay is disabled
        // in the general config.
        if (!LMAppConfig.supportAliTouchPay || isAlipayTouchCashiering || !SSAppConfig.getGeneralConfig().isEnableCartPay()) {
            return;
        }
        // A zero or negative cart total pops the customer page instead of showing an amount.
        if (cartSaleAmt <= 0) {
            stopAlipayTouchCustomer();
            return;
        }
        // The first call sends show and later calls send update, until the customer page is
        // popped.
        boolean isUpdate = isAlipayTouchCustomering;
        try {
            abcpCustomerParams.clear();
            abcpCustomerParams.putString("bpaasExecutor", "nfc");
            // The cashier page uses a 60 s timeout here instead.
            abcpCustomerParams.putLong("__bpaas_ipc_timeout__", -1); //无超时设置
            abcpCustomerParams.putString("page", "cashier");
            abcpCustomerParams.putString("operateType", isUpdate ? "update" : "show");//码牌的显示动作，有show（显示）、update（更新）、pop（收起）可选
            JSONObject paramsJson = new JSONObject();
            paramsJson.put("amount", StringHelp.formatMoneyFen(cartSaleAmt)); //购物车显示的金额
            paramsJson.put("tradeNo", tradeNo); //这里填写生成的tradeNo
            paramsJson.put("enableSendHid", true);
            paramsJson.put("cashierType", "customer"); //普通收银模式：cashier ，顾客模式：customer
            abcpCustomerParams.putString("params", paramsJson.toString());
            BPaaSApi.getInstance().startBPaaSService(abcpAppId, ALIPAY_KEY_TOUCH_CASHIER, abcpCustomerParams, alipayTouchCustomStartCallback);
            XLog.d("WxFacePayManager [支付宝小指令支付] startAlipayTouchCustomer 发起支付 orderNo=" + orderNo + " tradeNo=" + tradeNo + " payAmt=" + StringHelp.formatMoneyFen(cartSaleAmt) + " abcpCustomerParams=" + abcpCustomerParams);
            isAlipayTouchCustomering = true;
        } catch (Exception e) {
            XLog.e("WxFacePayManager [支付宝小指令支付] startAlipayTouchCustomer 发起支付失败", e);
        }
    }


    /**
     * Resends the last cashier bundle with operateType pop. Both flags are cleared because cashier
     * and customer requests target the same cashier page and service key.
     */
    public void stopAlipayTouchCashier() {
        if (!LMAppConfig.supportAliTouchPay || !isAlipayTouchCashiering) {
            return;
        }
        Bundle bundle = abcpCashierParams;
        bundle.putString("operateType", "pop");
        BPaaSApi.getInstance().startBPaaSService(abcpAppId, ALIPAY_KEY_TOUCH_CASHIER, bundle, alipayTouchPayStopCallback);
        XLog.e("WxFacePayManager [支付宝小指令支付] stopAlipayTouchPay 取消支付");
        isAlipayTouchCashiering = false;
        isAlipayTouchCustomering = false;
    }

    /**
     * Pops the customer page by resending its last bundle; the cashier flag is left untouched.
     */
    public void stopAlipayTouchCustomer() {
        if (!LMAppConfig.supportAliTouchPay || !isAlipayTouchCustomering) {
            return;
        }
        Bundle bundle = abcpCustomerParams;
        bundle.putString("operateType", "pop");
        BPaaSApi.getInstance().startBPaaSService(abcpAppId, ALIPAY_KEY_TOUCH_CASHIER, bundle, alipayTouchPayStopCallback);
        XLog.e("WxFacePayManager [支付宝小指令支付] stopAlipayTouchCustomer 取消支付");
        isAlipayTouchCustomering = false;
    }

}
