/*
 * Drives a payment terminal over HTTP or HTTPS at the configured IP and port, for pay, refund,
 * transaction query and cancel. Each action builds a parameter JSON. buildRequestBody turns that
 * JSON into sorted key=value text, signs it with an upper-case MD5 of the text plus the POS key,
 * and AES-CBC encrypts the result with that same key into Base64. sendQFRequest posts the body
 * asynchronously and moves the reply onto the handler thread. There handleQFResponse decrypts the
 * data field and reports success or error. loadSettingModel must run first, because the gateway
 * list, qfPayConfigModel and the URL port all come from the settings it loads.
 */
package com.talvatia.pay.saas.thirdPay.work;

import android.text.TextUtils;
import android.util.Base64;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpManager;
import com.talvatia.pay.http.HttpMethod;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.dialog.ThirdPayGatewayDialog;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.model.PosSettingModel;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.ThirdPayMethod;
import com.talvatia.pay.saas.thirdPay.model.QFPayConfigModel;
import com.talvatia.pay.saas.thirdPay.model.QFPayTypeModel;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class QFPayWork extends AbstractHttpPayWork {

    /**
     * Used by buildUrl when otherParams has no positive "port" value.
     */
    private static final int DEFAULT_PORT = 9001;
    private static final String AES_IV = "qfpay202306_hjsh";
    private static final int WAIT_CARD_TIMEOUT = 120;
    /**
     * func_type codes carried inside the encrypted body; handleQFResponse compares against
     * FUNC_CANCEL to skip reply handling.
     */
    private static final int FUNC_PAYMENT = 1001;
    private static final int FUNC_REFUND = 1002;
    private static final int FUNC_CANCEL = 5001;
    private static final int FUNC_INQUIRY = 4001;
    /**
     * Paths that buildUrl appends after protocol, IP and port; a refund goes to the cancel path,
     * while stopping an in-progress request uses the cancel_request path.
     */
    private static final String PATH_TRADE = "/api/pos/trade";
    private static final String PATH_QUERY = "/api/pos/query_transaction";
    private static final String PATH_CANCEL_ORDER = "/api/pos/cancel";
    private static final String PATH_CANCEL_REQUEST = "/api/pos/cancel_request";

    /**
     * Keys written unquoted in buildRequestBody's signing text; every other value is wrapped in
     * single quotes, e.g. amt=12.50 but channel='wx'.
     */
    private static final Set<String> NUMBER_FIELDS = new HashSet<>(Arrays.asList(
            "amt", "func_type", "camera_id", "moveToBack",
            "allow_modify_flag", "wait_card_timeout"
    ));

    /**
     * Refilled from CHANNEL_CONFIG on each loadSettingModel; addAll puts in the same model
     * objects, not copies.
     */
    private List<QFPayTypeModel> gatewayList = new ArrayList<>();

    /**
     * Parsed from posSettingModel.otherParams; here only its enableHttps flag is read, to pick the
     * URL scheme.
     */
    QFPayConfigModel qfPayConfigModel;

    // ---- 渠道配置 ----
    public static final List<QFPayTypeModel> CHANNEL_CONFIG = new ArrayList<QFPayTypeModel>() {{
        // Channels offered by the selection dialog, in display order; the first argument is the
        // key sent as "channel" in the pay request.
        add(new QFPayTypeModel("card_payment", R.mipmap.paytype_pos, "Card Payment", false, false));
        add(new QFPayTypeModel("wx", R.mipmap.icon_wx_pay, "WeChat Pay", true, true));
        add(new QFPayTypeModel("alipay", R.mipmap.pos_icon_alipay, "Alipay", true, true));
        add(new QFPayTypeModel("payme", R.mipmap.paytype_pos, "PayMe", true, true));
        add(new QFPayTypeModel("union", R.mipmap.pos_icon_unionpay, "UnionPay", true, true));
        add(new QFPayTypeModel("fps", R.mipmap.paytype_pos, "FPS", true, true));
        add(new QFPayTypeModel("octopus", R.mipmap.octopus_logo, "Octopus", false, false));
        add(new QFPayTypeModel("unionpay_card", R.mipmap.pos_icon_unionpay, "UnionPay Card", false, false));
        add(new QFPayTypeModel("amex_card", R.mipmap.paytype_pos, "Amex Card", false, false));
    }};

    @Override
    public ThirdPayEnum getType() {
        return ThirdPayEnum.THIRD_QFPAY;
    }

    @Override
    public void loadSettingModel() {
        super.loadSettingModel();

        buildGatewayList();

        // A fresh default model is kept even when otherParams is missing or fails to parse, so
        // qfPayConfigModel is not null after this call; a parse failure is only printed.
        qfPayConfigModel = new QFPayConfigModel();
        if (posSettingModel != null && !TextUtils.isEmpty(posSettingModel.otherParams)) {
            try {
                JSONObject jsonObject = new JSONObject(posSettingModel.otherParams);
                qfPayConfigModel.parseWithJSON(jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        XLog.d(TAG + " 读取的配置信息: " + qfPayConfigModel);
    }

    private void buildGatewayList() {
        gatewayList.clear();
        gatewayList.addAll(CHANNEL_CONFIG);
    }

    @Override
    protected void onWorkQueryPos() {
        // Nothing is checked with the terminal here; success is posted to the handler right away.
        handler.post(() -> notifySuccess(null));
    }

    @Override
    protected void onWorkQuery() {
        //目前不支持
    }

    @Override
    protected void onWorkPay() {
        // Each work entry point validates settings first; checkQFPayInit reports the error itself,
        // so callers just return.
        if (!checkQFPayInit()) return;
        // With no preset channel the user picks one in the dialog; otherwise the pay request goes
        // out at once with a null typeModel, so no scan_type or camera_id is added.
        if (TextUtils.isEmpty(payParams.thirdPayType)) {
            onSelectChannel();
        } else {
            goPay(payParams.thirdPayType, null);
        }
    }

    @Override
    protected void onWorkRefund() {
        if (!checkQFPayInit()) return;
        goRefundRequest();
    }

    @Override
    protected void onWorkDetail() {
        if (!checkQFPayInit()) return;
        goQuery();
    }

    @Override
    public void onStopPay() {
        super.onStopPay();
        // After the base stop handling, a cancel request is posted to the terminal;
        // handleQFResponse ignores its reply.
        goCancel();
    }

    // ========== 渠道选择 ==========

    private void onSelectChannel() {
        // Any dialog already on screen is dismissed before the channel dialog opens.
        ActivityManager.getInstance().dismissDialog();
        ThirdPayGatewayDialog dialog = new ThirdPayGatewayDialog(gatewayList, true, new Callback<QFPayTypeModel>() {
            @Override
            public void onCallback(boolean success, String message, QFPayTypeModel data) {
                if (!success) {
                    notifyError(null, message);
                    return;
                }
                // The chosen key is stored on payParams so the rest of this payment sees the
                // selected channel.
                payParams.thirdPayType = data.key;
                goPay(data.key, data);
            }
        });
        dialog.show();
    }

    // ========== 消费请求 ==========

    private void goPay(String channelKey, QFPayTypeModel typeModel) {
        showPosWaitDialog();
        try {
            // payAmt is in fen; e.g. 1250 becomes 12.50.
            BigDecimal amt = fentToYuan(payParams.payAmt);
            // Whole seconds since the epoch, e.g. 12345 ms gives 12.
            long outTradeNo = System.currentTimeMillis() / 1000;

            JSONObject params = new JSONObject();
            params.put("func_type", FUNC_PAYMENT);
            params.put("amt", amt);
            params.put("channel", channelKey);
            params.put("out_trade_no", outTradeNo);
            params.put("wait_card_timeout", WAIT_CARD_TIMEOUT);
            params.put("moveToBack", 1);

            // scan_type is added only for a channel picked in the dialog with isSelectQr set;
            // camera_id is added only when scan_type is SCAN_PAY and isSelectCamera is set.
            if (typeModel != null && typeModel.isSelectQr) {
                params.put("scan_type", typeModel.scanType);
                if ("SCAN_PAY".equals(typeModel.scanType) && typeModel.isSelectCamera) {
                    params.put("camera_id", typeModel.cameraId);
                }
            }

            String bodyJson = buildRequestBody(params);
            String url = buildUrl(PATH_TRADE);
            String outTradeNoStr = String.valueOf(outTradeNo);

            XLog.i(TAG + " goPay orderNo=" + payParams.orderNo + " outTradeNo=" + outTradeNoStr + " url=" + url + " channel=" + channelKey);

            sendQFRequest(url, bodyJson, FUNC_PAYMENT);

        } catch (Exception e) {
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    // ========== 退款请求 ==========

    private void goRefundRequest() {
        showPosWaitDialog();
        try {
            String orderId = payParams.transactionId;
            // The transaction id comes from an earlier successful reply, which handleQFResponse
            // stores on payParams.
            if (TextUtils.isEmpty(orderId)) {
                notifyError(null, I18nUtils.getString(R.string.zhi_fu_liu_shui_hao_bu_neng_wei_kong_i));
                return;
            }

            JSONObject params = new JSONObject();
            params.put("func_type", FUNC_REFUND);
            params.put("orderId", orderId);
            params.put("moveToBack", 1);
            params.put("allow_modify_flag", 1);
            // refund_amount is sent only for a positive amount; with 0 or less the field is
            // omitted.
            if (payParams.payAmt > 0) {
                params.put("refund_amount", fentToYuan(payParams.payAmt));
            }

            String bodyJson = buildRequestBody(params);
            String url = buildUrl(PATH_CANCEL_ORDER);
            XLog.i(TAG + " goRefund url=" + url);

            sendQFRequest(url, bodyJson, FUNC_REFUND);

        } catch (Exception e) {
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    // ========== 取消订单 ==========

    private void goCancel() {
        // Unlike the other requests, no wait dialog is shown and failures are only logged, since a
        // cancel reports no result.
        try {
            JSONObject params = new JSONObject();
            params.put("func_type", FUNC_CANCEL);

            String bodyJson = buildRequestBody(params);
            String url = buildUrl(PATH_CANCEL_REQUEST);
            XLog.i(TAG + " goCancel url=" + url);

            sendQFRequest(url, bodyJson, FUNC_CANCEL);

        } catch (Exception e) {
            XLog.e(TAG, e);
        }
    }

    // ========== 交易查询 ==========

    private void goQuery() {
        showPosWaitDialog();
        try {
            String orderId = payParams.transactionId;
            // Same precondition as a refund: the query needs a stored transaction id.
            if (TextUtils.isEmpty(orderId)) {
                notifyError(null, I18nUtils.getString(R.string.zhi_fu_liu_shui_hao_bu_neng_wei_kong_i));
                return;
            }

            JSONObject params = new JSONObject();
            params.put("func_type", FUNC_INQUIRY);
            params.put("orderId", orderId);

            String bodyJson = buildRequestBody(params);
            String url = buildUrl(PATH_QUERY);
            XLog.i(TAG + " goQuery url=" + url);

            sendQFRequest(url, bodyJson, FUNC_INQUIRY);

        } catch (Exception e) {
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    // ========== HTTP 请求 ==========

    private void sendQFRequest(String url, String bodyJson, int funcType) {
        HttpParams httpParams = new HttpParams();
        httpParams.offlineRequest = true;  //消费等需要较长的支付超时
        httpParams.readTimeOut = 130L;
        httpParams.showLog = true;
        httpParams.setJson(bodyJson);

        HttpManager.getInstance().reqAsync(url, HttpMethod.POST_JSON, null, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {

            }
            @Override
            public void onResponse(HttpStatus httpStatus) {
                // Posting to handler runs reply handling, and so every notify call, on the
                // handler's thread.
                handler.post(() -> handleQFResponse(httpStatus, funcType));
            }
        });
    }

    private void handleQFResponse(HttpStatus httpStatus, int funcType) {
        //cancel请求特殊处理：不处理响应结果
        if (funcType == FUNC_CANCEL) {
            XLog.i(TAG + " cancel request accepted by terminal");
            return;
        }

        // A transport failure reports the HTTP layer's message with no code.
        if (!httpStatus.success) {
            notifyError(null, httpStatus.msg);
            return;
        }

        String rawBody = httpStatus.obj != null ? httpStatus.obj.toString() : "";
        XLog.i(TAG + " response raw=" + rawBody);

        try {
            JSONObject rsp = new JSONObject(rawBody);
            String respcd = rsp.optString("respcd");
            String respmsg = rsp.optString("respmsg");
            String resperr = rsp.optString("resperr");
            String dataStr = rsp.optString("data");

            // Success needs both the outer respcd 6000 and respcd 0000 inside the decrypted data.
            // Every other case falls through to the error below with the outer code, including an
            // empty data field or one that cannot be decrypted.
            if ("6000".equals(respcd)) {
                JSONObject decryptedData = null;
                if (!TextUtils.isEmpty(dataStr)) {
                    try {
                        String decrypted = aesDecrypt(dataStr, getPosKey());
                        XLog.i(TAG + " data decrypted=" + decrypted);
                        decryptedData = new JSONObject(decrypted);
                    } catch (Exception e) {
                        XLog.w(TAG + " data decrypt failed");
                    }
                }

                if (decryptedData != null) {
                    String dataRespcd = decryptedData.optString("respcd");
                    if ("0000".equals(dataRespcd)) {
                        String orderId = decryptedData.optString("orderId", "");
                        // The id comes from orderId, else from syssn; when both are empty the
                        // earlier transactionId is kept.
                        if (TextUtils.isEmpty(orderId)) orderId = decryptedData.optString("syssn", "");
                        if (!TextUtils.isEmpty(orderId)) payParams.transactionId = orderId;
                        notifySuccess(respmsg);
                        return;
                    }
                }
            }

            // resperr wins over respmsg when it is not empty, e.g. respcd 1100 with resperr "x"
            // gives "[1100] x".
            String errMsg = "[" + respcd + "] " + (!TextUtils.isEmpty(resperr) ? resperr : respmsg);
            notifyError(respcd, errMsg);

        } catch (Exception e) {
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    // ========== 加解密 ==========

    private String buildRequestBody(JSONObject params) throws Exception {
        String posKey = getPosKey();
        byte[] keyBytes = posKey.getBytes("UTF-8");

        // TreeMap orders keys alphabetically, so the signing text does not depend on JSONObject's
        // iteration order.
        TreeMap<String, Object> sortedMap = new TreeMap<>();
        Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            sortedMap.put(key, params.get(key));
        }

        // Builds text such as {amt=12.50,channel='wx',func_type=1001}, with no spaces between
        // entries.
        StringBuilder content = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, Object> entry : sortedMap.entrySet()) {
            if (!first) content.append(",");
            String k = entry.getKey();
            Object v = entry.getValue();
            if (NUMBER_FIELDS.contains(k)) {
                content.append(k).append("=").append(v);
            } else {
                content.append(k).append("='").append(v).append("'");
            }
            first = false;
        }
        content.append("}");

        String contentStr = content.toString();
        // MD5 of the content followed by the POS key, as upper-case hex.
        String digest = md5(contentStr + posKey).toUpperCase();

        String plainText = "{content:" + contentStr + ", digest:'" + digest + "'}";
        XLog.d(TAG + " plainText=" + plainText);

        // The key string's UTF-8 bytes are used directly as the AES key, so their length must be
        // 16, 24 or 32. Otherwise Cipher.init throws, and the callers turn that into notifyError.
        return aesEncrypt(plainText, keyBytes);
    }

    private String buildUrl(String path) {
        // The port comes from a positive "port" in otherParams, else 9001; otherParams that cannot
        // be parsed keeps the default.
        String ip = getIpAddress();
        int port = DEFAULT_PORT;
        if (posSettingModel != null && !TextUtils.isEmpty(posSettingModel.otherParams)) {
            try {
                JSONObject jo = new JSONObject(posSettingModel.otherParams);
                int p = jo.optInt("port", 0);
                if (p > 0) port = p;
            } catch (Exception ignored) {
            }
        }
        String protocol = "http://";
        if (qfPayConfigModel != null && qfPayConfigModel.enableHttps) {
            protocol = "https://";
        }
        return protocol + ip + ":" + port + path;
    }

    private String getPosKey() {
        if (posSettingModel != null && !TextUtils.isEmpty(posSettingModel.apiKey)) {
            return posSettingModel.apiKey;
        }
        return "";
    }

    /**
     * Cloud mode means payMethod equals INTERNET; its only effect here is to waive the IP check in
     * checkQFPayInit.
     */
    private boolean isCloudMode() {
        return posSettingModel != null && posSettingModel.payMethod == ThirdPayMethod.INTERNET.method;
    }

    /**
     * Checks run in order: settings present, IP set unless in cloud mode, then a non-empty POS
     * key. The first failure is reported, prefixed with the type's name.
     */
    private boolean checkQFPayInit() {
        if (posSettingModel == null) {
            notifyError(null, getType().name + I18nUtils.getString(R.string.wei_pei_zhi_zhi_fu_can_shu));
            return false;
        }
        if (!isCloudMode() && TextUtils.isEmpty(posSettingModel.ip)) {
            notifyError(null, getType().name + I18nUtils.getString(R.string.pei_zhi_bu_zheng_que));
            return false;
        }
        if (TextUtils.isEmpty(getPosKey())) {
            notifyError(null, getType().name + I18nUtils.getString(R.string.pei_zhi_bu_zheng_que));
            return false;
        }
        return true;
    }

    private BigDecimal fentToYuan(long fen) {
        // Two decimals, rounded half-up; a whole number of fen divides exactly, e.g. 5 becomes
        // 0.05.
        return new BigDecimal(fen).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
    }

    // ========== 加解密 ==========

    private String aesEncrypt(String plainText, byte[] keyBytes) throws Exception {
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        // aesDecrypt uses the same constant IV, so both directions must share it.
        IvParameterSpec ivSpec = new IvParameterSpec(AES_IV.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
        // NO_WRAP keeps the Base64 on a single line with no line breaks.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    private String aesDecrypt(String cipherText, String posKey) throws Exception {
        byte[] keyBytes = posKey.getBytes("UTF-8");
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(AES_IV.getBytes("UTF-8"));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
        // Expects Base64 of PKCS5-padded AES-CBC output; a wrong key or bad padding throws, and
        // handleQFResponse logs that and treats it as failure.
        byte[] encrypted = Base64.decode(cipherText, Base64.NO_WRAP);
        return new String(cipher.doFinal(encrypted), "UTF-8");
    }

    private String md5(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // %02x writes each byte as two lower-case hex digits and keeps leading zeros;
            // buildRequestBody upper-cases the result.
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException("MD5 failed", e);
        }
    }
}
