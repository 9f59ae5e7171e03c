// Stand-in for the scan-payment part of the shop's cloud back end, which can't be had: a customer's
// payment code (typed or scanned) pays the order's amount due, or the part the request names, under the
// scan pay type, and a face code that the till's face-pay device read under the face pay type; the code
// must be a payment or face code and is good once. The face-pay device gets its auth info here, and the
// Alipay face-pay device its face-verify session for the description it gives of itself. The
// pay-state query answers a payment that is not made yet as still waiting, as the app's polling reads.
package com.talvatia.pay.stub.saas;

import static com.talvatia.pay.stub.saas.SaasServer.param;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class ScanPayEndpoints {

    /** The customer has not paid yet (OrderPayManager: the app keeps waiting). */
    static final String CODE_WAITING = "030010";

    /** The key the terminal signs its face-verify requests with (SmileInitParams). */
    private static final String SMILE_SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    private final Set<String> usedCodes = new HashSet<>();

    ScanPayEndpoints(SaasData data, Map<String, SaasServer.Endpoint> endpoints) {
        SaasServer.Endpoint pay = endpoints.get("goPay.action"), state = endpoints.get("queryPayState.action");
        endpoints.put("goPay.action", request -> param(request, "barCode").isEmpty() ? pay.answer(request) : payWithCode(request, pay));
        endpoints.put("queryPayState.action", request -> paid(data.existingOrder(param(request, "orderNo")), param(request, "secondOrderNo"))
                ? state.answer(request) : SaasServer.envelope(CODE_WAITING, "Waiting for the customer to pay", null));
        endpoints.put("getWxAuthinfo.action", request -> faceAuthInfo(data, request));
        endpoints.put("smileinit", request -> smileInit(data, request));
        for (String path : new String[]{"createAndConfirmOrder.action", "createOrder.action"}) {
            SaasServer.Endpoint save = endpoints.get(path);
            endpoints.put(path, request -> withScanPay(save.answer(request), SaasData.longOf(request, "partPayAmt")));
        }
    }

    /** The amount the customer's code is to pay (OrderModel.scanPay): the part asked for, or all that is due. */
    private static JsonObject withScanPay(JsonObject answer, long partPayAmt) {
        if (answer.get("data") instanceof JsonObject) {
            JsonObject order = answer.getAsJsonObject("data");
            long due = SaasData.longOf(order, "waitPayAmt");
            order.addProperty("scanPay", partPayAmt > 0 ? Math.min(partPayAmt, due) : due);
        }
        return answer;
    }

    /** Pays with the customer's code: a wallet's payment code, digits as the wallets give them. */
    private JsonObject payWithCode(JsonObject request, SaasServer.Endpoint pay) throws Exception {
        String code = param(request, "barCode");
        boolean face = code.matches("[0-9a-f]{32}");
        if (!face && !code.matches("(1[0-5]\\d{16})|((2[5-9]|30)\\d{14,22})|(62\\d{17})")) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Not a payment code: " + code);
        }
        synchronized (usedCodes) {
            if (!usedCodes.add(code)) {
                throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "This payment code has been used");
            }
        }
        if (param(request, "payType").isEmpty()) {
            request.addProperty("payType", face ? "FACE" : "scte");
        }
        return pay.answer(request);
    }

    /** The face-pay device's auth info for its raw data, good for two hours (WxFacePayManager.getRawDataToAuth). */
    private static JsonObject faceAuthInfo(SaasData data, JsonObject request) throws SaasServer.Refusal {
        String rawData = param(request, "rawdata");
        if (rawData.isEmpty()) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "No raw data from the face-pay device");
        }
        JsonObject auth = new JsonObject();
        auth.addProperty("authinfo", "AUTH" + Integer.toHexString(rawData.hashCode()) + Long.toHexString(System.nanoTime()));
        auth.addProperty("appid", "wx" + data.shopId());
        auth.addProperty("mchntId", data.mchntCd());
        auth.addProperty("subMchntId", data.mchntCd());
        auth.addProperty("subChannelId", data.shopId());
        auth.addProperty("orderNo", "F" + System.currentTimeMillis());
        auth.addProperty("expires_in", 7200);
        return SaasServer.ok(auth);
    }

    /**
     * Opens a face-verify session (zimId) for the Alipay face-pay device's description (AlipaySmileModel.smileInit);
     * the request is signed by MD5 with the terminal's face-pay key (SmileInitParams.calMd5Sign).
     */
    private static JsonObject smileInit(SaasData data, JsonObject request) throws Exception {
        String source = "mchnt_cd=" + param(request, "mchnt_cd") + "&fy_term_id=" + param(request, "fy_term_id")
                + "&random_str=" + param(request, "random_str") + "&timestamp=" + param(request, "timestamp") + "&key" + SMILE_SIGN_KEY;
        if (!Signing.md5(source).equalsIgnoreCase(param(request, "sign"))) {
            throw new SaasServer.Refusal(SaasServer.CODE_SIGN_ERROR, "Signature check failed");
        }
        if (!data.mchntCd().equals(param(request, "mchnt_cd"))) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Unknown merchant");
        }
        String metaInfo = request.get("bizContent") instanceof JsonObject ? param(request.getAsJsonObject("bizContent"), "zimmetainfo") : "";
        if (metaInfo.isEmpty()) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "No description of the face-pay device");
        }
        JsonObject session = new JsonObject();
        session.addProperty("zimId", "ZIM" + Integer.toHexString(metaInfo.hashCode()) + Long.toHexString(System.nanoTime()));
        return SaasServer.ok(session);
    }

    /** Whether the order is paid, or the part of it that the second order number names. */
    private static boolean paid(JsonObject order, String secondOrderNo) {
        if (!order.get("canPay").getAsBoolean()) {
            return true;
        }
        for (JsonElement pay : order.getAsJsonArray("payRecordList")) {
            if (!secondOrderNo.isEmpty() && secondOrderNo.equals(param(pay.getAsJsonObject(), "secondOrderNo"))) {
                return true;
            }
        }
        return false;
    }
}
