/*
 * Sends sale, query and refund requests to a BBMSL terminal on the local network as HTTP POSTs
 * with a JSON body. Every body carries the terminal account and password from posSettingModel.
 * Each response is posted to the main handler and judged in handleResponse. A failed or timed-out
 * sale switches to polling by order number through startQueryPay; after three queries have failed,
 * the payment is reported as unconfirmed. Results reach the listener through notifySuccess and
 * notifyError.
 */
package com.talvatia.pay.saas.thirdPay.work;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpManager;
import com.talvatia.pay.http.HttpMethod;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.thirdPay.ThirdPayAction;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.translate.I18nUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BBMSL 支付: 局域网内的BBMSL终端, 以JSON经HTTP请求, 每个请求带终端的账号与密码。
 * 应答 {code, message, transactionId, orderNo, amount, status}, code "00" 为成功。
 * 消费无应答或超时, 按订单号查询终端上的交易结果。
 */
public class BBMSLPayWork extends AbstractHttpPayWork {

    /**
     * The port is always appended to getIpAddress() in send.
     */
    private static final int DEFAULT_PORT = 8484;
    private static final String PATH_SALE = "/api/sale";
    private static final String PATH_QUERY = "/api/query";
    private static final String PATH_REFUND = "/api/refund";
    private static final String CODE_APPROVED = "00";
    private static final String STATUS_PAID = "PAID";
    /** 消费等待刷卡的超时(秒) */
    private static final long SALE_TIME_OUT = 130;
    /**
     * Read timeout in seconds for poll queries, detail lookups and refunds.
     */
    private static final long QUERY_TIME_OUT = 30;
    /**
     * Trace: the sale fails with queryCount 0, and queries 1, 2 and 3 each fail. After the third,
     * queryCount is 3, so the next failure stops polling with the unconfirmed message.
     */
    private static final int QUERY_MAX_TIMES = 3;

    /**
     * Number of poll queries in the current payment. onWorkPay resets it and onWorkQuery
     * increments it.
     */
    private int queryCount;

    @Override
    public ThirdPayEnum getType() {
        return ThirdPayEnum.THIRD_BBMSL;
    }

    @Override
    protected void onWorkQueryPos() {
        // Makes no round trip to the terminal. The check always succeeds, and it is posted so the
        // callback comes after this call returns.
        handler.post(() -> notifySuccess(null));
    }

    @Override
    protected void onWorkPay() {
        if (!checkInit()) return;
        showPosWaitDialog();
        // Reset so queries from an earlier payment do not use up this payment's poll budget.
        queryCount = 0;
        try {
            JSONObject request = newRequest();
            request.put("orderNo", payParams.orderNo);
            // payAmt is sent exactly as it is held in payParams, with no unit conversion.
            request.put("amount", payParams.payAmt);
            // The 130-second read timeout covers the wait for the customer at the terminal.
            send(PATH_SALE, request, SALE_TIME_OUT);
        } catch (JSONException e) {
            // A JSON error ends the request before anything is sent.
            notifyError(null, e.getMessage());
        }
    }

    /**
     * 消费结果未知时轮询: 按订单号查询
     */
    @Override
    protected void onWorkQuery() {
        // Incremented before sending, so handleResponse sees how many queries have already been
        // made.
        queryCount++;
        try {
            JSONObject request = newRequest();
            request.put("orderNo", payParams.orderNo);
            // payAction is still ORDER_PAY while polling. A failed query therefore leads to the
            // next one, and a PAID answer completes the payment.
            send(PATH_QUERY, request, QUERY_TIME_OUT);
        } catch (JSONException e) {
            notifyError(null, e.getMessage());
        }
    }

    @Override
    protected void onWorkDetail() {
        if (!checkInit()) return;
        showPosWaitDialog();
        try {
            JSONObject request = newRequest();
            // A detail lookup uses transactionId, while polling uses orderNo; both use the query
            // path.
            request.put("transactionId", payParams.transactionId);
            send(PATH_QUERY, request, QUERY_TIME_OUT);
        } catch (JSONException e) {
            notifyError(null, e.getMessage());
        }
    }

    @Override
    protected void onWorkRefund() {
        if (!checkInit()) return;
        showPosWaitDialog();
        try {
            JSONObject request = newRequest();
            request.put("transactionId", payParams.transactionId);
            // A refund sends the transaction id and the amount, with no order number.
            request.put("amount", payParams.payAmt);
            send(PATH_REFUND, request, QUERY_TIME_OUT);
        } catch (JSONException e) {
            notifyError(null, e.getMessage());
        }
    }

    /**
     * A fresh object for each request, so fields from one action never carry into another.
     */
    private JSONObject newRequest() throws JSONException {
        JSONObject request = new JSONObject();
        request.put("account", posSettingModel.getAccount());
        request.put("password", posSettingModel.getPassword());
        return request;
    }

    private void send(String path, JSONObject request, long timeOut) {
        HttpParams params = new HttpParams();
        params.offlineRequest = true;
        params.readTimeOut = timeOut;
        params.showLog = true;
        params.setJson(request.toString());
        String url = "http://" + getIpAddress() + ":" + DEFAULT_PORT + path;
        XLog.i(TAG + " " + payAction + " orderNo=" + payParams.orderNo + " url=" + url);
        HttpManager.getInstance().reqAsync(url, HttpMethod.POST_JSON, null, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                // Posted so that handleResponse and every notify call run on the main handler.
                handler.post(() -> handleResponse(httpStatus));
            }
        });
    }

    private void handleResponse(HttpStatus httpStatus) {
        // Only a sale or its poll queries take this branch. A failed refund or detail lookup falls
        // through to a plain error carrying the HTTP code.
        if (!httpStatus.success && payAction == ThirdPayAction.ORDER_PAY) {
            // 终端无应答: 交易结果未知, 查询到次数用尽为止
            if (queryCount >= QUERY_MAX_TIMES) {
                notifyError(null, I18nUtils.getString(R.string.zhi_fu_jie_guo_b) + I18nUtils.getString(R.string.wei_que_ren));
                return;
            }
            XLog.w(TAG + " handleResponse " + httpStatus.msg + ", query " + (queryCount + 1));
            // Marks polling as active before startQueryPay is called.
            isStartQuery = true;
            startQueryPay();
            return;
        }
        if (!httpStatus.success) {
            notifyError(httpStatus.code, httpStatus.msg);
            return;
        }
        try {
            // The body is parsed from the string form of obj. A body that is not JSON lands in the
            // catch.
            JSONObject rsp = new JSONObject(String.valueOf(httpStatus.obj));
            String code = rsp.optString("code");
            String status = rsp.optString("status");
            // Any code other than "00" fails, reporting the terminal's code and message.
            if (!CODE_APPROVED.equals(code)) {
                notifyError(code, rsp.optString("message"));
            } else if (payAction != ThirdPayAction.ORDER_REFUND && !STATUS_PAID.equals(status)) {
                notifyError(status, I18nUtils.getString(R.string.zhi_fu_jie_guo_b) + status);
            } else {
                if (payAction == ThirdPayAction.ORDER_PAY) {
                    // The transaction id from the sale or its successful query is kept so that
                    // later refunds and detail lookups can use it.
                    payParams.transactionId = rsp.optString("transactionId");
                }
                notifySuccess(rsp.optString("message"));
            }
        } catch (JSONException e) {
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }
}
