/*
 * Drives a YedPay terminal on the local network with JSON POST requests that each carry the API
 * key. A sale first makes sure a gateway code is set, asking the cashier through
 * ThirdPayGatewayDialog when none is, then sends with a long read timeout. A timeout or a PENDING
 * answer turns on polling: onWorkQuery asks by order number, and handlePayResponse then finishes,
 * retries while fewer than twelve queries have been made, or fails. Each response is posted to the
 * main handler before parseAnswer turns it into data or an error.
 */
package com.talvatia.pay.saas.thirdPay.work;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpManager;
import com.talvatia.pay.http.HttpMethod;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.dialog.ThirdPayGatewayDialog;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.comm.YedPayGateway;
import com.talvatia.pay.saas.thirdPay.model.ThirdGatewayModel;
import com.talvatia.pay.translate.I18nUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * YedPay 局域网收款终端：JSON over HTTP，请求体带 API key；
 * 消费超时或终端回 PENDING 时按订单号轮询查询，查询次数用尽按超时失败
 */
public class YedPayWork extends AbstractHttpPayWork {

    /**
     * Used only when the IP setting has no port of its own; see the URL building in
     * sendYedPayRequest.
     */
    private static final int DEFAULT_PORT = 8086;
    private static final String PATH_PAY = "/api/pay";
    private static final String PATH_QUERY = "/api/query";
    private static final String PATH_REFUND = "/api/refund";
    /**
     * Top-level code for an accepted request. The status inside data is checked separately by each
     * action.
     */
    private static final String CODE_SUCCESS = "0000";
    private static final String STATUS_SUCCESS = "SUCCESS";
    private static final String STATUS_PENDING = "PENDING";
    private static final String STATUS_REFUNDED = "REFUNDED";
    /**
     * Maximum number of queries in one polling round.
     */
    private static final int QUERY_MAX_TIMES = 12;

    /**
     * Queries sent in the current polling round. startQuery zeroes it and onWorkQuery increments
     * it.
     */
    private int queryCount;

    @Override
    public ThirdPayEnum getType() {
        return ThirdPayEnum.THIRD_YEDPAY;
    }

    @Override
    protected void onWorkQueryPos() {
        // Makes no round trip to the terminal. The check always succeeds, and it is posted so the
        // callback comes after this call returns.
        handler.post(() -> notifySuccess(null));
    }

    /**
     * 轮询：按订单号查询消费结果
     */
    @Override
    protected void onWorkQuery() {
        // A query that was scheduled before polling stopped does nothing once isStartQuery is
        // false.
        if (!isStartQuery) {
            return;
        }
        // Incremented before sending, so retryQuery compares against queries already made. The
        // twelfth query that fails or stays PENDING ends the wait.
        queryCount++;
        JSONObject params = new JSONObject();
        try {
            // A failed put is only logged, and the request is still sent without that field.
            params.put("orderNo", payParams.orderNo);
        } catch (Exception e) {
            XLog.e(TAG, e);
        }
        sendYedPayRequest(PATH_QUERY, params, 30, httpStatus -> {
            // 轮询已停止，迟到的查询结果直接丢弃
            if (isStartQuery) {
                handlePayResponse(httpStatus);
            }
        });
    }

    /**
     * 收银员取消等待：停止轮询，订单按已撤销失败返回
     */
    @Override
    public void onStopPay() {
        // After the base handling, only a payment that is still polling is reported as cancelled.
        // A stop before polling starts gets no error from here.
        super.onStopPay();
        if (isStartQuery) {
            notifyError(null, I18nUtils.getString(R.string.yi_che_xiao));
        }
    }

    @Override
    protected void onWorkDetail() {
        if (!checkYedPayInit()) return;
        showPosWaitDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("transactionId", payParams.transactionId);
        } catch (Exception e) {
            XLog.e(TAG, e);
        }
        sendYedPayRequest(PATH_QUERY, params, 30, httpStatus -> {
            // When parseAnswer returns null it has already reported the error, so nothing more is
            // sent.
            JSONObject data = parseAnswer(httpStatus);
            // Success needs status SUCCESS. Any other status fails, with that status used as the
            // error code.
            if (data != null && STATUS_SUCCESS.equals(data.optString("status"))) {
                notifySuccess(data.optString("status"));
            } else if (data != null) {
                notifyError(data.optString("status"), I18nUtils.getString(R.string.zhi_fu_jie_guo_b) + data.optString("status"));
            }
        });
    }

    @Override
    protected void onWorkPay() {
        if (!checkYedPayInit()) return;
        // If payParams already holds a gateway code, the picker is skipped.
        if (TextUtils.isEmpty(payParams.thirdPayType)) {
            onSelectGateway();
        } else {
            goPay();
        }
    }

    @Override
    protected void onWorkRefund() {
        if (!checkYedPayInit()) return;
        showPosWaitDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("transactionId", payParams.transactionId);
            params.put("orderNo", payParams.orderNo);
            // The amount goes through formatMoneyFen, as in the sale request.
            params.put("amount", formatMoneyFen(payParams.payAmt));
            params.put("reason", payParams.refundReason);
        } catch (Exception e) {
            XLog.e(TAG, e);
        }
        // Refunds get a 60-second read timeout, and only status REFUNDED counts as success.
        sendYedPayRequest(PATH_REFUND, params, 60, httpStatus -> {
            JSONObject data = parseAnswer(httpStatus);
            if (data != null && STATUS_REFUNDED.equals(data.optString("status"))) {
                notifySuccess(I18nUtils.getString(R.string.tui_kuan_cheng_gong));
            } else if (data != null) {
                notifyError(data.optString("status"), I18nUtils.getString(R.string.tui_kuan_shi_bai));
            }
        });
    }

    /**
     * 按钮未指定收款通道时由收银员选择
     */
    private void onSelectGateway() {
        List<ThirdGatewayModel<String>> gatewayList = new ArrayList<>();
        for (YedPayGateway gateway : YedPayGateway.values()) {
            // Each gateway code serves as key, display name and returned value; the icon comes
            // from the enum.
            gatewayList.add(new ThirdGatewayModel<>(gateway.code, gateway.icon, gateway.code, gateway.code));
        }
        new ThirdPayGatewayDialog(gatewayList, new Callback<ThirdGatewayModel<String>>() {
            @Override
            public void onCallback(boolean success, String message, ThirdGatewayModel<String> data) {
                // A failed or cancelled pick fails the payment with the dialog's message.
                if (!success) {
                    notifyError(null, message);
                    return;
                }
                // The chosen code is stored in payParams, so goPay sends it as the gateway.
                payParams.thirdPayType = data.value;
                goPay();
            }
        }).show();
    }

    private void goPay() {
        showPosWaitDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("orderNo", payParams.orderNo);
            params.put("amount", formatMoneyFen(payParams.payAmt));
            params.put("gateway", payParams.thirdPayType);
        } catch (Exception e) {
            XLog.e(TAG, e);
        }
        XLog.i(TAG + " goPay orderNo=" + payParams.orderNo + " gateway=" + payParams.thirdPayType);
        // 终端等顾客付款，读超时放长；超时后结果未知，转为查询
        sendYedPayRequest(PATH_PAY, params, 130, httpStatus -> {
            // Only a timeout switches to polling. Other HTTP failures reach handlePayResponse
            // while polling is off, and parseAnswer reports them as errors.
            if (httpStatus.isTimeOut()) {
                startQuery();
                return;
            }
            handlePayResponse(httpStatus);
        });
    }

    private void startQuery() {
        isStartQuery = true;
        // Zeroed so that every polling round gets the full twelve queries.
        queryCount = 0;
        startQueryPay();
    }

    /**
     * 消费与轮询查询的应答：SUCCESS 成功，PENDING 继续查询，其它失败；查询请求失败时重试
     */
    private void handlePayResponse(HttpStatus httpStatus) {
        // Read once, so the whole method treats the response as either a sale answer or a query
        // answer, according to the mode when it arrived.
        boolean isQuery = isStartQuery;
        // A query that fails at the HTTP level is retried rather than failing the payment, and it
        // still counts toward the limit.
        if (isQuery && !httpStatus.success) {
            retryQuery();
            return;
        }
        JSONObject data = parseAnswer(httpStatus);
        // parseAnswer has already reported the error.
        if (data == null) {
            return;
        }
        String status = data.optString("status");
        if (STATUS_SUCCESS.equals(status)) {
            // Kept so that later refunds and detail lookups can send the transaction id.
            payParams.transactionId = data.optString("transactionId");
            notifySuccess(status);
        } else if (!STATUS_PENDING.equals(status)) {
            notifyError(status, I18nUtils.getString(R.string.zhi_fu_jie_guo_b) + status);
        } else if (isQuery) {
            retryQuery();
        } else {
            // PENDING in the sale answer itself starts polling with a fresh count.
            startQuery();
        }
    }

    private void retryQuery() {
        // After the twelfth query, queryCount is 12 and the wait fails as timed out; below that,
        // another query is requested.
        if (queryCount >= QUERY_MAX_TIMES) {
            notifyError(null, I18nUtils.getString(R.string.zhi_fu_jie_guo_b) + I18nUtils.getString(R.string.chao_shi));
        } else {
            startQueryPay();
        }
    }

    /**
     * 应答的 data；请求失败或终端拒绝时先报错并返回 null
     */
    private JSONObject parseAnswer(HttpStatus httpStatus) {
        if (!httpStatus.success) {
            notifyError(httpStatus.code, httpStatus.msg);
            return null;
        }
        try {
            JSONObject rsp = new JSONObject(String.valueOf(httpStatus.obj));
            // Code "0000" returns the data object. A missing data object throws, and the catch
            // reports the generic order failure.
            if (CODE_SUCCESS.equals(rsp.optString("code"))) {
                return rsp.getJSONObject("data");
            }
            // The error message shows the terminal's code in brackets, followed by its message.
            notifyError(rsp.optString("code"), "[" + rsp.optString("code") + "] " + rsp.optString("message"));
        } catch (Exception e) {
            XLog.e(TAG, e);
            notifyError(null, I18nUtils.getString(R.string.ding_dan_zhi_fu_shi_bai));
        }
        return null;
    }

    private void sendYedPayRequest(String path, JSONObject params, long readTimeOut, ResponseHandler callback) {
        try {
            // The key is added here to the caller's own JSONObject, so every action only fills its
            // own fields.
            params.put("apiKey", getApiKey());
        } catch (Exception e) {
            XLog.e(TAG, e);
        }
        String ip = getIpAddress();
        String url = "http://" + (ip.contains(":") ? ip : ip + ":" + DEFAULT_PORT) + path;
        HttpParams httpParams = new HttpParams();
        httpParams.offlineRequest = true;
        httpParams.readTimeOut = readTimeOut;
        httpParams.showLog = true;
        httpParams.setJson(params.toString());
        HttpManager.getInstance().reqAsync(url, HttpMethod.POST_JSON, null, httpParams, new HttpCallback() {
            // Left empty; the body is read later from obj in parseAnswer.
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                // Posted so that every response handler and notify call runs on the main handler.
                handler.post(() -> callback.onResponse(httpStatus));
            }
        });
    }

    /**
     * Per-request continuation that receives the response on the main handler.
     */
    private interface ResponseHandler {
        void onResponse(HttpStatus httpStatus);
    }

    /**
     * Besides checkInit, a request needs an API key. An empty key fails before any dialog is shown
     * or request is sent.
     */
    private boolean checkYedPayInit() {
        if (!checkInit()) {
            return false;
        }
        if (TextUtils.isEmpty(getApiKey())) {
            notifyError(null, getType().name + I18nUtils.getString(R.string.pei_zhi_bu_zheng_que));
            return false;
        }
        return true;
    }
}
