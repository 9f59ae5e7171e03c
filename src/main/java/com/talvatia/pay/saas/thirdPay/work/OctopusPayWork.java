/*
 * Drives an Octopus card reader through OcrlLib by formatting JSON command strings, exchanging
 * them with cmdExchange in sendRecv and turning each reply into an HttpStatus in parseJson.
 * Payments and settlement use two steps: requestAction sends trans.request and keeps the returned
 * transactionId, then performAction repeats trans.perform until a terminal result, handling
 * cancellation and cashier retry inside that loop. The inherited status counter is shared across
 * threads: 0 means idle, 1 running and 2 cancellation requested. Each public entry point claims
 * 0→1, does reader I/O on executor and UI work through handler, and in finally always disconnects
 * and resets to 0. The one-slot retryDecision queue carries the cashier's retry or stop choice
 * from UI callbacks to the worker waiting in performAction.
 */
package com.talvatia.pay.saas.thirdPay.work;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.device.usb.USBSupper;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.model.OctopusCardInfo;
import com.talvatia.pay.saas.model.OctopusRecordModel;
import com.talvatia.pay.saas.printHelper.SPUtils;
import com.talvatia.pay.saas.thirdPay.OnThirdPayListener;
import com.talvatia.pay.saas.thirdPay.ThirdPayAction;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.ThirdPayParams;
import com.talvatia.pay.translate.I18nUtils;
import com.octopuscards.tech.ocrl.OcrlLib;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OctopusPayWork extends AbstractSdkPayWork {

    /**
     * Placeholders are the transaction type, the integer transactionValue and the receipt number;
     * callers format with Locale.ENGLISH so the digits stay ASCII whatever the device language.
     */
    private static final String jsonTransRequest = "{\"command\":\"trans.request\",\"transactionData\": {\"type\":\"%s\",\"transactionValue\":%d,\"receiptNumber\":\"%s\"}}";
    private static final String jsonTransPerform = "{\"command\":\"trans.perform\",\"transactionId\":\"%s\"}";
    private static final String jsonTransCancel = "{\"command\":\"trans.cancel\",\"transactionId\":\"%s\"}";
    /**
     * A card enquiry carries no value, only the receipt number.
     */
    private static final String jsonCardEnquiryRequest = "{\"command\":\"trans.request\",\"transactionData\": {\"type\":\"card.enquiry\",\"receiptNumber\":\"%s\"}}";
    private static final String jsonDisQuery = "{\"command\":\"scheme.enquiry\"}";
    private static final String jsonWifiConfig = "{\"command\":\"config.set\",\"wifi\":\"on\",\"ssid\":\"%s\",\"ssidPin\":\"%s\"}";
    private static final String jsonSettleRequest = "{\"command\":\"trans.request\",\"transactionData\": {\"type\":\"settle\"}}";
    /**
     * resId is written as a quoted string, so 6 is sent as "resId":"6".
     */
    private static final String jsonDisplayCustomMessage = "{\"command\":\"display.img\",\"resId\":\"%d\"}";
    public static final String SP_KEY_WIFI_SSID = "octopus_wifi_ssid";
    public static final String SP_KEY_WIFI_PIN = "octopus_wifi_pin";
    public static final String SP_KEY_CUSTOM_MESSAGE_RES_ID = "octopus_custom_message_res_id";
    /**
     * Only 1 and 6 are ever sent to the reader; 0 and any other value mean no display.img is sent.
     */
    public static final int CUSTOM_MESSAGE_DISABLED = 0;
    public static final int CUSTOM_MESSAGE_IMAGE = 1;
    public static final int CUSTOM_MESSAGE_VIDEO = 6;

    /**
     * The same action string is used for the IntentFilter and the PendingIntent, so the permission
     * result comes back to usbReceiver.
     */
    private static final String ACTION_USB_PERMISSION = "com.talvatia.pay.saas.USB_PERMISSION";

    /**
     * Set only when requestAction gets an ok reply with a transactionId; isTransactionSuccess
     * copies it into payParams and busiJson.
     */
    private String currTransactionID = "";

    /**
     * Lets disconnectSdk unregister only after initSdk registered the receiver; volatile so the
     * flag written on one thread is seen on another.
     */
    private volatile boolean usbReceiverRegistered;

    /**
     * Only logs the grant or denial; nothing waits on it, and sendRecv asks again whenever the
     * library reports result -2.
     */
    private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!ACTION_USB_PERMISSION.equals(action)) return;
            synchronized (this) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    if (device != null) {
                        XLog.d(TAG + " permission granted for device " + device);
                    }
                } else {
                    XLog.d(TAG + " permission denied for device " + device);
                }
            }
        }
    };

    @Override
    public ThirdPayEnum getType() {
        return ThirdPayEnum.THIRD_OCTOPUS;
    }

    /**
     * Exceptions are logged and swallowed, so a failed log directory, registration or permission
     * request does not stop the payment flow.
     */
    @Override
    protected void initSdk(Context context) {
        XLog.i(TAG + " OCRL API Request>> init");
        OcrlLib.init(context);
        XLog.i(TAG + " OCRL API Response<< init completed");
        try {
            File logDir = new File(OCRL_LOG_PATH);
            // A failed mkdirs is only logged; setLogDirectory is still called with the same path.
            if (!logDir.exists() && !logDir.mkdirs()) {
                XLog.w(TAG + " create OCRL log directory failed: " + OCRL_LOG_PATH);
            }
            XLog.i(TAG + " OCRL API Request>> setLogDirectory " + logDir.getAbsolutePath());
            OcrlLib.setLogDirectory(logDir.getAbsolutePath());
            XLog.i(TAG + " OCRL API Response<< setLogDirectory completed");
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            // Registered before requestUsbPermission so the grant broadcast cannot arrive before
            // the receiver exists.
            context.registerReceiver(usbReceiver, filter);
            usbReceiverRegistered = true;
            requestUsbPermission(context);
        } catch (Exception e) {
            XLog.e(TAG, e);
        }
    }

    /**
     * Scans attached devices for the first one USBSupper.isOctopus accepts and asks for permission
     * only if it is missing; the loop stops at that first match either way.
     */
    private static void requestUsbPermission(Context context) {
        if (context == null) return;
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) return;
        HashMap<String, UsbDevice> deviceList = manager.getDeviceList();
        for (UsbDevice device : deviceList.values()) {
            if (USBSupper.isOctopus(device)) {
                if (!manager.hasPermission(device)) {
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                            new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_IMMUTABLE);
                    manager.requestPermission(device, pendingIntent);
                }
                break;
            }
        }
    }

    @Override
    protected int connectSdk() {
        XLog.i(TAG + " OCRL API Request>> connect /usb/ocrl");
        // Callers treat a negative result as a connection failure and stop before sending any
        // command.
        int result = OcrlLib.connect("/usb/ocrl");
        XLog.i(TAG + " OCRL API Response<< connect result=" + result);
        return result;
    }

    @Override
    protected HttpStatus doTransaction() throws Exception {
        // Checked before any command is sent, so an amount of 1,000,000 or more never reaches the
        // reader.
        if (payParams.payAmt >= 1_000_000) {
            throw new IllegalArgumentException(I18nUtils.getString(R.string.zhi_fu_jin_e_bu_neng_chao_guo_yilinglinglingling));
        }
        // Receipt numbers have one-second resolution, so two requests in the same second get the
        // same number.
        String billNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date());
        // Integer division drops the last digit, e.g. payAmt 12345 gives transactionValue 1234.
        long transactionValue = payParams.payAmt / 10;
        HttpStatus httpStatus = transaction(String.format(Locale.ENGLISH, jsonTransRequest,
                "deduct", transactionValue, billNo));
        // The custom message is shown only after a successful deduct, and its failure never
        // changes the returned status.
        if (httpStatus != null && httpStatus.success) {
            displayCustomMessageAfterPayment();
        }
        return httpStatus;
    }

    /**
     * Reads the stored setting: 0 skips silently, any value other than 1 or 6 is logged and
     * skipped, and send or parse failures are only logged.
     */
    private void displayCustomMessageAfterPayment() {
        int resId = getCustomMessageResId();
        if (resId == CUSTOM_MESSAGE_DISABLED) {
            XLog.i(TAG + " Custom Message disabled, display.img was not sent");
            return;
        }
        if (resId != CUSTOM_MESSAGE_IMAGE && resId != CUSTOM_MESSAGE_VIDEO) {
            XLog.e(TAG + " Invalid Custom Message resId: " + resId);
            return;
        }
        try {
            HttpStatus<JSONObject> status = parseJson(sendRecv(String.format(Locale.ENGLISH, jsonDisplayCustomMessage, resId)));
            if (status == null || !status.success) {
                XLog.e(TAG + " Custom Message display failed: "
                        + (status == null ? "empty response" : status.msg));
            }
        } catch (Exception e) {
            XLog.e(TAG + " Custom Message display exception", e);
        }
    }

    public static int getCustomMessageResId() {
        // Read with a long default and narrowed to int; with nothing stored the result is 0
        // (disabled).
        return (int) SPUtils.get(SP_KEY_CUSTOM_MESSAGE_RES_ID, (long) CUSTOM_MESSAGE_DISABLED);
    }

    public static void setCustomMessageResId(int resId) {
        // Any value other than 1 or 6 is stored as 0, e.g. 3 becomes disabled.
        if (resId != CUSTOM_MESSAGE_IMAGE && resId != CUSTOM_MESSAGE_VIDEO) {
            resId = CUSTOM_MESSAGE_DISABLED;
        }
        SPUtils.put(SP_KEY_CUSTOM_MESSAGE_RES_ID, resId);
    }

    @Override
    protected boolean isTransactionSuccess(HttpStatus status) {
        if (status != null && status.success) {
            JSONObject transactionData = status.rspJSONObject.optJSONObject("transactionData");
            if (transactionData != null) {
                try {
                    transactionData.put("transactionId", currTransactionID);
                    // Keep printData in busiJson.
                    JSONArray printData = status.rspJSONObject.optJSONArray("printData");
                    if (printData != null) {
                        transactionData.put("printData", printData);
                    }
                } catch (JSONException e) {
                    // Rethrown unchecked because this override cannot declare JSONException.
                    throw new RuntimeException(e);
                }
            }
            payParams.transactionId = currTransactionID;
            payParams.busiJson = transactionData == null ? "" : transactionData.toString();
        }
        return status != null && status.success;
    }

    @Override
    protected String getErrorMessage(HttpStatus status) {
        if (status != null && !TextUtils.isEmpty(status.msg)) {
            return status.msg;
        }
        return I18nUtils.getString(R.string.dialog_pay_fail);
    }

    @Override
    protected void disconnectSdk() {
        XLog.i(TAG + " OCRL API Request>> disconnect");
        OcrlLib.disconnect();
        XLog.i(TAG + " OCRL API Response<< disconnect completed");
        if (usbReceiverRegistered) {
            try {
                Context ctx = getContext();
                if (ctx != null) ctx.unregisterReceiver(usbReceiver);
            } catch (IllegalArgumentException ignored) {
            } finally {
                usbReceiverRegistered = false;
            }
        }
    }

    @Override
    public void onStopPay() {
        status.set(2);
        // Unblock a pause inside performAction() waiting for a retry decision.
        retryDecision.offer(Boolean.FALSE);
        handler.post(() -> {
            if (payPosWaitDialog != null) payPosWaitDialog.showCancellationPending();
        });
    }

    @Override
    protected void showPosWaitDialog(String status) {
        super.showPosWaitDialog(status);
        // Each retry tap offers TRUE; a second tap before the worker takes the first is dropped by
        // the one-slot queue.
        payPosWaitDialog.setOnRetryListener(() -> retryDecision.offer(Boolean.TRUE));
    }

    @Override
    protected void postError(String errMsg) {
        handler.post(() -> {
            String msg = errMsg;
            if (TextUtils.isEmpty(msg)) {
                msg = I18nUtils.getString(R.string.dialog_pay_fail);
            }
            String finalMsg = msg;
            if (payPosWaitDialog != null && payPosWaitDialog.isAdded()) {
                payPosWaitDialog.showFinalError(finalMsg, () -> notifyError(null, finalMsg));
            } else {
                notifyError(null, finalMsg);
            }
        });
    }

    /** Shows an OCRL message in the wait dialog unless the payment is being cancelled. */
    private void showOcrlMessage(String message) {
        if (TextUtils.isEmpty(message)) return;
        handler.post(() -> {
            // Status is checked when the runnable runs, so a message arriving after a stop does
            // not replace the cancellation-pending view.
            if (status.get() != 2 && payPosWaitDialog != null) {
                payPosWaitDialog.showOcrlMessage(message);
            }
        });
    }

    /**
     * A failed request is returned without any perform, so no trans.perform is sent for a
     * transaction the reader did not open.
     */
    private HttpStatus transaction(String jsonTransactionRequest) {
        HttpStatus<String> httpStatus = requestAction(jsonTransactionRequest);
        if (!httpStatus.success) {
            return httpStatus;
        }
        return performAction(httpStatus.obj);
    }

    /** True for Chinese with the Hans script, or without a script outside TW, HK and MO. */
    private static boolean isSimplifiedChineseLocale() {
        Locale locale = I18nUtils.getSettingLocale();
        if (locale == null) {
            locale = Locale.getDefault();
        }
        if (!"zh".equals(locale.getLanguage())) {
            return false;
        }
        String script = locale.getScript();
        if (!script.isEmpty()) {
            return "Hans".equals(script);
        }
        String country = locale.getCountry();
        return !"TW".equals(country) && !"HK".equals(country) && !"MO".equals(country);
    }

    private HttpStatus<String> requestAction(String jsonTransactionRequest) {
        String cmd = jsonTransactionRequest;
        // Adds "zh":"cn" by reparsing the command; if that parse fails, a failure status is
        // returned and nothing is sent.
        if (isSimplifiedChineseLocale()) {
            try {
                JSONObject jsonObject = new JSONObject(jsonTransactionRequest);
                jsonObject.put("zh", "cn");
                cmd = jsonObject.toString();
            } catch (JSONException e) {
                XLog.e(TAG, e);
                HttpStatus<String> sttStatus = new HttpStatus<>();
                sttStatus.success = false;
                sttStatus.msg = I18nUtils.getString(R.string.jiao_yi_shen_qing_shi_bai_b);
                return sttStatus;
            }
        }
        // parseJson never returns null; with no reply it returns a failed status without a parsed
        // object.
        HttpStatus httpStatus = parseJson(sendRecv(cmd));
        if (httpStatus.success) {
            String transactionID = httpStatus.rspJSONObject.optString("transactionId");
            // An ok reply lacking transactionId is turned into a failure, so performAction never
            // runs with an empty id.
            if (TextUtils.isEmpty(transactionID)) {
                httpStatus.success = false;
                httpStatus.msg = I18nUtils.getString(R.string.chu_li_shu_ju_shi_bai);
                return (HttpStatus<String>) httpStatus;
            }
            httpStatus.obj = transactionID;
            currTransactionID = transactionID;
        }
        return (HttpStatus<String>) httpStatus;
    }

    /** Repeats transPerform until OCRL returns a terminal result or the cashier cancels. */
    private HttpStatus performAction(String transactionId) {
        String jsonTransPerform1 = String.format(Locale.ENGLISH, jsonTransPerform, transactionId);
        while (true) {
            if (this.status.get() == 2) {
                HttpStatus cancelStatus = cancelAction(transactionId);
                // A successful cancel is still reported as a failure, with code "cancelled", so
                // callers show an error rather than a payment result.
                if (cancelStatus.success) {
                    HttpStatus<String> cancelled = new HttpStatus<>("cancelled", I18nUtils.getString(R.string.jiao_yi_yi_qu_xiao));
                    cancelled.success = false;
                    return cancelled;
                }
                // A cancel without a reply ends the loop: over a dead link, performing again
                // would never end either.
                if (cancelStatus.rspJSONObject == null) {
                    return cancelStatus;
                }
                // The reader refused the cancel with a reply, so status returns to 1 and the loop
                // keeps performing, showing the reader's reason.
                this.status.compareAndSet(2, 1);
                showOcrlMessage(cancelStatus.msg);
            }
            String rsp = sendRecv(jsonTransPerform1);
            // No reply (exchange error or missing USB permission) waits 100 ms and tries again
            // with no attempt limit. The loop leaves this path only when a reply arrives or a stop
            // makes cancelAction return.
            if (rsp == null) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    XLog.e(TAG, e);
                }
                continue;
            }
            HttpStatus<JSONObject> httpStatus = parseJson(rsp);
            JSONObject rspObj = httpStatus.rspJSONObject;
            if (rspObj == null) {
                return httpStatus;
            }
            if (httpStatus.success) {
                // Kept only on success; settle reads it right after transaction returns.
                lastPerformUpgrade = rspObj.optString("upgrade", "");
                return httpStatus;
            }
            showOcrlMessage(httpStatus.msg);
            String result = httpStatus.code;
            // processing loops straight back to trans.perform with no delay, the reader's message
            // having been shown above.
            if (STATUS_PROCESSING.equals(result)) {
                continue;
            }
            if (STATUS_FAIL.equals(result) && rspObj.optBoolean("retry", false)) {
                // Status is checked before and after clear because onStopPay sets 2 and then
                // offers FALSE: a stop landing between the two checks has its FALSE cleared, and
                // the second check catches it.
                if (this.status.get() == 2) continue;
                // Drop any stale retry decision before asking again.
                retryDecision.clear();
                if (this.status.get() == 2) continue;
                String displayMessage = TextUtils.isEmpty(httpStatus.msg) ? getErrorMessage(httpStatus) : httpStatus.msg;
                handler.post(() -> {
                    // The choice is shown only while still running, so a stop posted in the
                    // meantime is not overwritten.
                    if (this.status.get() == 1 && payPosWaitDialog != null) {
                        payPosWaitDialog.showRetryChoice(displayMessage);
                    }
                });
                try {
                    // Wait up to three minutes for the cashier's choice.
                    Boolean retry = retryDecision.poll(180, TimeUnit.SECONDS);
                    if (Boolean.TRUE.equals(retry) && this.status.get() != 2) continue;
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that poll cleared, then continues into the
                    // cancel path.
                    Thread.currentThread().interrupt();
                }
                this.status.set(2);
                handler.post(() -> {
                    if (payPosWaitDialog != null) payPosWaitDialog.showCancellationPending();
                });
                continue;
            }
            // Reaches here for fail without retry and for any result code other than ok,
            // processing or fail.
            return httpStatus;
        }
    }

    private HttpStatus cancelAction(String transactionId) {
        String jsonTransCancel1 = String.format(Locale.ENGLISH, jsonTransCancel, transactionId);
        // Returns the parsed trans.cancel reply; with no reply rspJSONObject is null, which
        // performAction uses to stop looping.
        return parseJson(sendRecv(jsonTransCancel1));
    }

    /**
     * Values of the reply's result field; only ok makes parseJson report success.
     */
    private static final String STATUS_PROCESSING = "processing";
    private static final String STATUS_FAIL = "fail";
    private static final String STATUS_OK = "ok";
    private static final String OCRL_LOG_PATH = "/sdcard/talvatia/octopus_log/";

    /**
     * A capacity of one holds at most one pending decision; offers beyond that fail silently
     * instead of blocking.
     */
    private final LinkedBlockingQueue<Boolean> retryDecision = new LinkedBlockingQueue<>(1);

    private String sendRecv(String jsonStr) {
        // Never write the Wi-Fi password to the log.
        String logStr = jsonStr.replaceAll("(\"ssidPin\":\")(?:[^\"\\\\]|\\\\.)*", "$1***");
        XLog.i(TAG + " OCRL API Request>> " + logStr);
        StringBuilder tBuf = new StringBuilder();
        int result = OcrlLib.cmdExchange(jsonStr, tBuf);
        // -2 asks for USB permission again and reports no reply, which performAction treats as a
        // reason to resend after a short wait.
        if (result == -2) {
            XLog.e(TAG + " OCRL API Response<< cmdExchange result=" + result + " (USB permission required)");
            requestUsbPermission(getContext());
            return null;
        }
        if (result < 0) {
            XLog.e(TAG + " OCRL API Response<< cmdExchange result=" + result);
            return null;
        }
        XLog.i(TAG + " OCRL API Response<< result=" + result + " body=" + tBuf);
        return tBuf.toString();
    }

    /**
     * Holds the upgrade field of the most recent successful perform; it is not reset between
     * operations.
     */
    private String lastPerformUpgrade = "";

    /**
     * success is true only when result equals "ok". With an errorMessage array and a Chinese
     * locale, index 1 is used when there are at least two entries, otherwise index 0: ["A","B"]
     * gives "B" in Chinese and "A" otherwise, and ["A"] always gives "A". A non-array errorMessage
     * is read as a string.
     */
    private HttpStatus<JSONObject> parseJson(String rsp) {
        HttpStatus<JSONObject> status = new HttpStatus<>();
        if (TextUtils.isEmpty(rsp)) {
            status.msg = I18nUtils.getString(R.string.lian_jie_shi_bai);
            return status;
        }
        try {
            JSONObject jsonObject = new JSONObject(rsp);
            status.rspJSONObject = jsonObject;
            status.code = jsonObject.optString("result");
            status.success = STATUS_OK.equals(status.code);
            JSONArray array = jsonObject.optJSONArray("errorMessage");
            if (array != null && array.length() > 0) {
                int pos = I18nUtils.isChineseLocale() && array.length() > 1 ? 1 : 0;
                status.msg = array.optString(pos, array.optString(0, ""));
            } else {
                status.msg = jsonObject.optString("errorMessage", "");
            }
        } catch (Exception e) {
            XLog.e("处理数据失败", e);
            // A reply that is not valid JSON leaves rspJSONObject null, so performAction returns
            // it at once instead of looping.
            status.msg = I18nUtils.getString(R.string.chu_li_shu_ju_shi_bai);
        }
        return status;
    }

    /**
     * Reads the card balance and recent transactions.
     */
    public void cardQuery(Activity context, OnThirdPayListener onThirdPayListener) {
        this.activity = context;
        this.onThirdPayListener = onThirdPayListener;
        this.payAction = ThirdPayAction.ORDER_DETAIL;
        // Supplies default params when none exist, because isTransactionSuccess and other
        // inherited code read payParams.
        if (this.payParams == null) {
            ThirdPayParams thirdPayParams = new ThirdPayParams();
            thirdPayParams.payEnum = ThirdPayEnum.THIRD_OCTOPUS;
            this.payParams = thirdPayParams;
        }
        // A call while another operation is running (status not 0) returns silently, with no
        // callback and no dialog.
        if (!status.compareAndSet(0, 1)) return;

        initWork();
        handler.post(() -> showPosWaitDialog(I18nUtils.getString(R.string.qing_zai_du_ka_qi_shang_pai_ka)));

        executor.execute(() -> {
            try {
                int result = connectSdk();
                if (result < 0) {
                    postError(I18nUtils.getString(R.string.lian_jie_shi_bai) + " " + result);
                    return;
                }
                String billNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date());
                HttpStatus transaction = requestAction(String.format(Locale.ENGLISH, jsonCardEnquiryRequest, billNo));
                if (!transaction.success) {
                    postError(getErrorMessage(transaction));
                    return;
                }
                HttpStatus performResult = performAction((String) transaction.obj);
                if (performResult.success) {
                    handler.post(() -> {
                        dismissPosWaitDialog();
                        // Thread the 3rd-party card balance and recent logs back to the UI.
                        performResult.obj = parseCardInfo(performResult.rspJSONObject);
                        if (this.onThirdPayListener != null) {
                            this.onThirdPayListener.onPayResult(payAction, getType(), performResult);
                        }
                    });
                } else {
                    postError(getErrorMessage(performResult));
                }
            } catch (Exception e) {
                XLog.e(TAG, e);
                postError(e.getMessage());
            } finally {
                // finally also runs after an early return on connect failure, so disconnect
                // follows even a failed connect.
                disconnectSdk();
                status.set(0);
            }
        });
    }

    /**
     * Sends the Wi-Fi settings to the Octopus reader.
     *
     * @param ssid the Wi-Fi SSID;
     * @param ssidPin the Wi-Fi password;
     */
    public void wifiConfig(Activity context, String ssid, String ssidPin, OnThirdPayListener onThirdPayListener) {
        this.activity = context;
        this.onThirdPayListener = onThirdPayListener;
        this.payAction = ThirdPayAction.ORDER_DETAIL;
        if (!status.compareAndSet(0, 1)) return;

        initWork();

        executor.execute(() -> {
            try {
                int result = connectSdk();
                if (result < 0) {
                    postError(I18nUtils.getString(R.string.lian_jie_shi_bai) + " " + result);
                    return;
                }
                // This local status shadows the shared counter, which is why finally uses
                // this.status. The values are escaped because the template inserts them raw.
                HttpStatus status = parseJson(sendRecv(String.format(Locale.ENGLISH, jsonWifiConfig,
                        escapeJson(ssid), escapeJson(ssidPin))));
                if (status.success) {
                    handler.post(() -> notifySuccess(BaseLanguage.success));
                } else {
                    postError(I18nUtils.getString(R.string.wifipei_zhi_shi_bai_b) + status.msg);
                }
            } catch (Exception e) {
                XLog.e(TAG, e);
                postError(e.getMessage());
            } finally {
                disconnectSdk();
                this.status.set(0);
            }
        });
    }

    /** Escapes a value for use inside a JSON string literal. */
    private static String escapeJson(String value) {
        // JSONObject.quote escapes and wraps in quotes, and the wrapper is stripped: a"b becomes
        // a\"b. A null passes through and String.format writes it as the text null.
        if (value == null) return null;
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Starts an Octopus settlement.
     */
    public void settle(Activity context, OnThirdPayListener onThirdPayListener) {
        this.activity = context;
        this.onThirdPayListener = onThirdPayListener;
        this.payAction = ThirdPayAction.ORDER_DETAIL;
        if (this.payParams == null) {
            ThirdPayParams thirdPayParams = new ThirdPayParams();
            thirdPayParams.payEnum = ThirdPayEnum.THIRD_OCTOPUS;
            this.payParams = thirdPayParams;
        }
        if (!status.compareAndSet(0, 1)) return;

        initWork();
        handler.post(() -> showPosWaitDialog(I18nUtils.getString(R.string.jie_suan_jin_xing_zhong)));

        executor.execute(() -> {
            try {
                int result = connectSdk();
                if (result < 0) {
                    postError(I18nUtils.getString(R.string.lian_jie_shi_bai) + " " + result);
                    return;
                }
                HttpStatus transaction = transaction(jsonSettleRequest);
                // Captured on the worker before posting, so the UI runnable sees this run's value
                // even if another operation later changes the field.
                String upgrade = lastPerformUpgrade;
                if (transaction.success) {
                    handler.post(() -> {
                        dismissPosWaitDialog();
                        transaction.obj = upgrade;
                        if (this.onThirdPayListener != null) {
                            this.onThirdPayListener.onPayResult(payAction, getType(), transaction);
                        }
                    });
                } else {
                    postError(I18nUtils.getString(R.string.jie_suan_shi_bai_b) + transaction.msg);
                }
            } catch (Exception e) {
                XLog.e(TAG, e);
                postError(e.getMessage());
            } finally {
                disconnectSdk();
                status.set(0);
            }
        });
    }

    /**
     * Sends a single scheme.enquiry and always reports success, with an empty list when the reader
     * gave no reply or no schemes.
     */
    public void disQuery(Activity context, OnThirdPayListener onThirdPayListener) {
        activity = context;
        this.onThirdPayListener = onThirdPayListener;
        payAction = ThirdPayAction.ORDER_DETAIL;
        if (!status.compareAndSet(0, 1)) return;

        initWork();

        executor.execute(() -> {
            try {
                int result = connectSdk();
                if (result < 0) {
                    postError(I18nUtils.getString(R.string.lian_jie_shi_bai) + " " + result);
                    return;
                }
                List<String> discountList = parseDiscountList(sendRecv(jsonDisQuery));
                handler.post(() -> {
                    HttpStatus<List<String>> result1 = new HttpStatus<>("000000", BaseLanguage.success);
                    result1.success = true;
                    result1.obj = discountList;
                    if (this.onThirdPayListener != null) {
                        this.onThirdPayListener.onPayResult(payAction, getType(), result1);
                    }
                });
            } catch (Exception e) {
                XLog.e(TAG, e);
                postError(e.getMessage());
            } finally {
                disconnectSdk();
                status.set(0);
            }
        });
    }

    /** Collects one description per discount scheme, in the UI language when available. */
    private List<String> parseDiscountList(String rsp) {
        List<String> descList = new ArrayList<>();
        try {
            JSONObject rspObj = parseJson(rsp).rspJSONObject;
            if (rspObj == null) return descList;
            JSONArray schemes = rspObj.optJSONArray("schemes");
            if (schemes == null) return descList;

            for (int i = 0; i < schemes.length(); i++) {
                JSONObject scheme = schemes.optJSONObject(i);
                if (scheme == null) continue;
                JSONArray schemeDesc = scheme.optJSONArray("schemeDesc");
                if (schemeDesc == null || schemeDesc.length() == 0) continue;
                String desc = schemeDesc.optString(I18nUtils.isChineseLocale() ? 1 : 0, "");
                if (TextUtils.isEmpty(desc)) {
                    desc = schemeDesc.optString(0, "");
                }
                if (!TextUtils.isEmpty(desc)) {
                    descList.add(desc);
                }
            }
        } catch (Exception e) {
            XLog.e(TAG, e);
        }
        return descList;
    }

    /** Converts the OCRL card-enquiry response into the cashier UI model. */
    private OctopusCardInfo parseCardInfo(JSONObject rspObj) {
        OctopusCardInfo cardInfo = new OctopusCardInfo();
        if (rspObj == null) return cardInfo;
        try {
            JSONObject transactionData = rspObj.optJSONObject("transactionData");
            if (transactionData != null) {
                cardInfo.setCardId(transactionData.optLong("cardId", 0));
                cardInfo.setOctopusType(transactionData.optInt("octopusType", 0));
                cardInfo.setRemainingValue(transactionData.optInt("remainingValue", 0));
                cardInfo.setDeviceId(transactionData.optString("deviceId", ""));
                cardInfo.setDate(transactionData.optString("date", ""));
                cardInfo.setTime(transactionData.optString("time", ""));
            }

            List<OctopusRecordModel> records = new ArrayList<>();
            JSONArray transactionLogs = rspObj.optJSONArray("transactionLogs");
            if (transactionLogs != null) {
                for (int i = 0; i < transactionLogs.length(); i++) {
                    JSONObject item = transactionLogs.optJSONObject(i);
                    if (item == null) continue;
                    int amount = item.optInt("amount", 0);
                    String date = item.optString("date", "");
                    String machineId = item.optString("machineId", "");
                    int spType = item.optInt("spType", 0);
                    String time = item.optString("time", "");
                    // Name arrays are copied entry by entry, with a non-string entry becoming its
                    // string form and a missing one "", so the list keeps the array's length and
                    // order.
                    List<String> spName = new ArrayList<>();
                    JSONArray spNameArray = item.optJSONArray("spName");
                    if (spNameArray != null) {
                        for (int j = 0; j < spNameArray.length(); j++) {
                            spName.add(spNameArray.optString(j, ""));
                        }
                    }
                    List<String> spNameLong = new ArrayList<>();
                    JSONArray spNameLongArray = item.optJSONArray("spNameLong");
                    if (spNameLongArray != null) {
                        for (int j = 0; j < spNameLongArray.length(); j++) {
                            spNameLong.add(spNameLongArray.optString(j, ""));
                        }
                    }
                    records.add(new OctopusRecordModel(amount, date, machineId, spName, spNameLong, spType, time));
                }
            }
            cardInfo.setTransactionLogs(records);
        } catch (Exception e) {
            XLog.e(TAG, e);
        }
        return cardInfo;
    }
}
