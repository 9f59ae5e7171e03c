package com.talvatia.pay.saas.thirdPay.work;

import android.text.TextUtils;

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
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.ThirdPayButtonManager;
import com.talvatia.pay.saas.model.PosSettingModel;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.ThirdPayMethod;
import com.talvatia.pay.saas.thirdPay.ThirdPayParams;
import com.talvatia.pay.saas.thirdPay.model.MisPayConfigModel;
import com.talvatia.pay.saas.thirdPay.model.PayMethodGroup;
import com.talvatia.pay.saas.thirdPay.model.PayRouteModel;
import com.talvatia.pay.saas.thirdPay.model.ThirdGatewayModel;
import com.talvatia.pay.translate.I18nUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public abstract class AbstractMisPayWork extends AbstractHttpPayWork {
    /**
     * BUSINESS_ID values sent with every request. The basic-info id serves the health check and
     * the merchant checks before pay and refund. The query id serves fallback polling, the detail
     * query and the original-transaction lookup. The cancel id is sent only from onStopPay.
     */
    private static final String BUSI_GET_BASIC_INFO = "900300005";
    private static final String BUSI_QUERY_ORDER_RESULT = "600000002";
    private static final String BUSI_CANCEL_TRANS = "900200003";

    /**
     * "00" is the only REJCODE accepted as success. "AS" makes pay and refund switch to polling
     * instead of failing.
     */
    private static final String REJCODE_SUCCESS = "00";
    private static final String REJCODE_UNKNOWN = "AS";
    private static final String CURRENCY_DEFAULT = "HKD";

    /**
     * Used when the stored setting has no positive port.
     */
    private static final int DEFAULT_PORT = 8000;

    /**
     * 支付、退款请求读取超时时间：3分钟。
     */
    private static final int PAY_READ_TIMEOUT = 180;

    /**
     * 查单、取消交易请求读取超时时间：30秒。
     */
    private static final int QUERY_READ_TIMEOUT = 30;

    /**
     * 收银机网络检测、商户校验请求读取超时时间：15秒。
     */
    private static final int HEALTH_READ_TIMEOUT = 15;

    /**
     * Compared case-insensitively. PAIED confirms a payment and RETURNED confirms a refund. PAYING
     * or an empty state keeps polling, and FAIL ends the run with an error.
     */
    private static final String TRANS_STATE_PAIED = "PAIED";
    private static final String TRANS_STATE_PAYING = "PAYING";
    private static final String TRANS_STATE_FAIL = "FAIL";
    private static final String TRANS_STATE_RETURNED = "RETURNED";

    /**
     * Prepended to the channel serial saved after a payment. A later refund can then tell a card
     * payment, refunded by reference number, from a scan payment, refunded by ticket number,
     * without asking the terminal.
     */
    private static final String CHANNEL_SSN_PREFIX_CARD = "CARD_";

    private static final String CHANNEL_SSN_PREFIX_SCAN = "SCAN_";

    /**
     * A polling run ends after 15 sent queries. QUERY_INTERVAL_MS is handed to the base class as
     * waitQueryTime when each run starts.
     */
    private static final int QUERY_MAX_TIMES = 15;
    private static final long QUERY_INTERVAL_MS = 5000L;
    private static final int QUERY_PURPOSE_PAY = 0;
    private static final int QUERY_PURPOSE_REFUND = 1;
    /**
     * Static, so all instances share it. It cycles through 1..999 so trace numbers built within
     * the same second still differ.
     */
    private static final AtomicInteger TRACE_SEQ = new AtomicInteger(0);

    /**
     * Null until loadSettingModel runs, and replaced on every later call.
     */
    MisPayConfigModel misPayConfigModel;
    /**
     * Rebuilt on each loadSettingModel and shown in the selection dialog when a payment has no
     * thirdPayType yet.
     */
    private final List<ThirdGatewayModel<String>> payGatewayList = new ArrayList<>(4);
    /**
     * Trace number of the current pay or refund, which fallback queries send. goDetailQuery
     * overwrites it with the stored transactionId.
     */
    private String transTraceNo = "";
    /**
     * Number of fallback queries sent in the current run. It is reset by goPay, goRefund and
     * startFallbackQuery.
     */
    private int queryCount = 0;
    /**
     * Set just before a pay or refund request is sent. The first response handler clears it, as do
     * a send exception, onStopPay and release. A response that arrives while the flag is clear is
     * dropped.
     */
    private boolean isWaitingPayResponse = false;
    private boolean isWaitingRefundResponse = false;
    /**
     * Tells handleTransState whether to read the polled state as a payment result or as a refund
     * result.
     */
    private int queryPurpose = QUERY_PURPOSE_PAY;

    /**
     * True only when the trimmed value has a CARD_ or SCAN_ prefix followed by at least one more
     * character. "SCAN_12" gives true, while "CARD_" alone or an unprefixed value gives false.
     */
    private static boolean isLocalTransactionSsn(String thirdChannelSsn) {
        if (TextUtils.isEmpty(thirdChannelSsn)) {
            return false;
        }
        String channelSsn = thirdChannelSsn.trim();
        return (channelSsn.startsWith(CHANNEL_SSN_PREFIX_CARD) && channelSsn.length() > CHANNEL_SSN_PREFIX_CARD.length())
                || (channelSsn.startsWith(CHANNEL_SSN_PREFIX_SCAN) && channelSsn.length() > CHANNEL_SSN_PREFIX_SCAN.length());
    }

    /**
     * Static so it can be used without a loaded instance. It fills the given model from the
     * otherParams JSON stored for third's payId and returns that same model. Parse or lookup
     * failures are only logged, which leaves the model as it was.
     */
    public static <T extends MisPayConfigModel> T readConfig(ThirdPayEnum third, T model) {
        try {
            PosSettingModel setting = SqliteProductManager.getInstance().getPosSettingWithThird(third.payId);
            if (setting != null && !TextUtils.isEmpty(setting.otherParams)) {
                model.parseWithJSON(new JSONObject(setting.otherParams));
            }
        } catch (Exception e) {
            XLog.w(third.name + " getModel 解析配置失败", e);
        }
        return model;
    }

    /**
     * 创建具体三方所需的配置模型。
     */
    protected abstract MisPayConfigModel createConfigModel();

    @Override
    public void loadSettingModel() {
        // The super call must come first, because posSettingModel is read just below.
        super.loadSettingModel();
        // A fresh model each time, so values from an earlier setting do not carry over. A parse
        // failure leaves the model's defaults in place.
        misPayConfigModel = createConfigModel();
        if (posSettingModel != null && !TextUtils.isEmpty(posSettingModel.otherParams)) {
            try {
                JSONObject config = new JSONObject(posSettingModel.otherParams);
                misPayConfigModel.parseWithJSON(config);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Must run after misPayConfigModel is set, since resolvePayMethodGroups reads it.
        buildPayGatewayList();
        XLog.d(TAG + " 读取的配置信息: " + misPayConfigModel);
    }

    @Override
    public boolean isLocalRefundApplicable(ThirdPayParams payParams) {
        // A local refund needs all of the following: a setting whose method is not INTERNET, a
        // channel serial with a CARD_ or SCAN_ prefix, a valid config, and a non-empty original
        // pay channel. The config then has the final say on the channel match.
        if (posSettingModel == null || posSettingModel.payMethod == ThirdPayMethod.INTERNET.method
                || payParams == null || !isLocalTransactionSsn(payParams.thirdChannelSsn)
                || misPayConfigModel == null || !misPayConfigModel.isValid()
                || TextUtils.isEmpty(payParams.originalPayChannel)) {
            return false;
        }
        return misPayConfigModel.matchesOrderPayChannel(payParams.originalPayChannel);
    }

    @Override
    public boolean matchesOrderPayChannel(String orderPayChannel) {
        // Reads the stored config afresh instead of using misPayConfigModel, so the answer does
        // not depend on loadSettingModel having run on this instance.
        return readConfig(getType(), createConfigModel()).matchesOrderPayChannel(orderPayChannel);
    }

    // ==================== Health check ====================

    @Override
    protected void onWorkQueryPos() {
        // Health check: a basic-info request with a 15 s read timeout, whose reply is checked for
        // REJCODE and the merchant id.
        showPosWaitDialog();
        try {
            HttpParams params = buildBaseParams(BUSI_GET_BASIC_INFO);
            // onParseRspData stays empty throughout this class. All handling happens in
            // onResponse, which posts to the handler so that the shared fields change on the
            // handler's thread.
            sendMisPayRequest(buildMisPayUrl(), params, HEALTH_READ_TIMEOUT, new HttpCallback() {
                @Override
                public void onParseRspData(HttpStatus httpStatus) {
                }

                @Override
                public void onResponse(HttpStatus httpStatus) {
                    handler.post(() -> handleHealthResponse(httpStatus));
                }
            });
        } catch (Exception e) {
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    // ==================== Pay ====================

    @Override
    protected void onWorkPay() {
        // Order matters. Init and config are checked first, then the terminal's merchant id. Only
        // that reply decides between the gateway picker and paying directly.
        if (!checkInit()) {
            return;
        }
        if (!checkMisPayConfig()) {
            return;
        }
        checkMerchIdBeforePay();
    }

    /**
     * Sends the basic-info request. handleMerchCheckResponse continues the payment only if the
     * reply is "00" and the merchant id matches.
     */
    private void checkMerchIdBeforePay() {
        ActivityManager.getInstance().showDialog();
        try {
            HttpParams params = buildBaseParams(BUSI_GET_BASIC_INFO);
            sendMisPayRequest(buildMisPayUrl(), params, HEALTH_READ_TIMEOUT, new HttpCallback() {
                @Override
                public void onParseRspData(HttpStatus httpStatus) {
                }

                @Override
                public void onResponse(HttpStatus httpStatus) {
                    handler.post(() -> handleMerchCheckResponse(httpStatus));
                }
            });
        } catch (Exception e) {
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    private void buildPayGatewayList() {
        // Cleared first so that repeated loads do not duplicate entries.
        payGatewayList.clear();
        ThirdPayButtonManager manager = ThirdPayButtonManager.getInstance();
        // The log records which button source the manager is using, together with the number of
        // groups found.
        List<PayMethodGroup> methodGroups = resolvePayMethodGroups(manager);
        XLog.i(TAG + " buildPayGatewayList source="
                + (manager.useNewPayButtons() ? "getThirdChannelPayButtons" : "getThirdChannelPayConfig")
                + " count=" + methodGroups.size());
        // One gateway entry per resolved group. The key of the entry the user picks becomes
        // thirdPayType, which toBusinessId later maps.
        for (PayMethodGroup group : methodGroups) {
            payGatewayList.add(new ThirdGatewayModel<>(
                    group.payType,
                    group.icon,
                    group.getDisplayName(),
                    group.payName
            ));
        }
    }

    private List<PayMethodGroup> resolvePayMethodGroups(ThirdPayButtonManager manager) {
        // Without a config, only this type's payId is passed, along with empty route and
        // channel-code lists. With a config, its payChannel is added as a second id, its expected
        // channel type is added as a code, and its own groups go in as legacyRoutes.
        List<PayMethodGroup> legacyRoutes = misPayConfigModel == null
                ? Collections.<PayMethodGroup>emptyList()
                : misPayConfigModel.payMethodGroups;
        List<String> thirdPayIds = misPayConfigModel == null
                ? Collections.singletonList(getType().payId)
                : Arrays.asList(getType().payId, misPayConfigModel.payChannel);
        List<String> payChannelCodes = misPayConfigModel == null
                ? Collections.<String>emptyList()
                : Collections.singletonList(misPayConfigModel.getExpectedChannelType());
        // The lambda turns each route into a group, taking the icon from
        // MisPayConfigModel.matchChannelIcon for the route's payType.
        return manager.resolvePayMethodGroups(
                "3",
                thirdPayIds,
                payChannelCodes,
                legacyRoutes,
                route -> PayMethodGroup.fromPayRoute(route, MisPayConfigModel.matchChannelIcon(route.payType))
        );
    }

    private void onSelectPayType() {
        // Closes the progress dialog that checkMerchIdBeforePay opened, before the picker appears.
        ActivityManager.getInstance().dismissDialog();
        new ThirdPayGatewayDialog(payGatewayList, new Callback<ThirdGatewayModel<String>>() {
            @Override
            public void onCallback(boolean isSuccess, String msg, ThirdGatewayModel<String> model) {
                // Cancelling or failing the picker ends the payment with an error.
                if (!isSuccess) {
                    notifyError(null, msg);
                    return;
                }
                payParams.thirdPayType = model.key;
                goPay();
            }
        }).show();
    }

    // ==================== Refund ====================

    @Override
    protected void onWorkRefund() {
        // Refund needs a valid config, at least one original-transaction reference (channel serial
        // or transactionId) and a positive amount. Only then is the merchant id checked.
        if (!checkInit(true, false)) {
            return;
        }
        if (!checkMisPayConfig()) {
            return;
        }
        if (TextUtils.isEmpty(payParams.thirdChannelSsn) && TextUtils.isEmpty(payParams.transactionId)) {
            notifyError(null, getType().name + "退款缺少原交易凭证");
            return;
        }
        if (payParams.payAmt <= 0) {
            notifyError(null, "退款金额必须大于0");
            return;
        }
        checkMerchIdBeforeRefund();
    }

    @Override
    protected void onWorkDetail() {
        // The detail query only reports the state of transactionId. It never starts polling.
        if (!checkInit()) {
            return;
        }
        if (!checkMisPayConfig()) {
            return;
        }
        goDetailQuery();
    }

    @Override
    protected void onWorkQuery() {
        // goFallbackQuery returns at once unless isStartQuery is set, so this call sends nothing
        // outside a polling run.
        goFallbackQuery();
    }

    @Override
    public void onStopPay() {
        // Clearing both waiting flags and isStartQuery makes any pay, refund or query reply still
        // in flight be dropped. The cancel request asks the terminal to abort its current
        // operation.
        super.onStopPay();
        isWaitingPayResponse = false;
        isWaitingRefundResponse = false;
        sendCancelTrans();
        isStartQuery = false;
        XLog.i(TAG + " onStopPay 停止兜底查询轮询，已发送取消交易");
    }

    /**
     * 释放时清理等待标志。
     */
    @Override
    public void release() {
        // Cleared before super.release() so that responses arriving afterwards are dropped.
        isWaitingPayResponse = false;
        isWaitingRefundResponse = false;
        super.release();
    }

    private void checkMerchIdBeforeRefund() {
        // The same basic-info check as for payment. handleRefundMerchCheckResponse then picks the
        // refund path.
        ActivityManager.getInstance().showDialog();
        try {
            HttpParams params = buildBaseParams(BUSI_GET_BASIC_INFO);
            sendMisPayRequest(buildMisPayUrl(), params, HEALTH_READ_TIMEOUT, new HttpCallback() {
                @Override
                public void onParseRspData(HttpStatus httpStatus) {
                }

                @Override
                public void onResponse(HttpStatus httpStatus) {
                    handler.post(() -> handleRefundMerchCheckResponse(httpStatus));
                }
            });
        } catch (Exception e) {
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    private void handleRefundMerchCheckResponse(HttpStatus httpStatus) {
        // Checks run in this order: transport failure, REJCODE, merchant match. checkMerchIdMatch
        // reports its own error, so a false result only needs a return.
        if (!httpStatus.success) {
            notifyError(null, httpStatus.msg);
            return;
        }
        try {
            // A null body becomes "", which makes the JSONObject constructor throw. The catch
            // below then reports it as an error.
            JSONObject response = new JSONObject(httpStatus.obj == null ? "" : httpStatus.obj.toString());
            String rejCode = response.optString("REJCODE");
            if (!REJCODE_SUCCESS.equals(rejCode)) {
                notifyRespError(rejCode, response.optString("REJCODE_CN"));
                return;
            }
            if (!checkMerchIdMatch(response)) {
                return;
            }
            prepareRefundOriginalTransaction();
        } catch (Exception e) {
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    private void prepareRefundOriginalTransaction() {
        // A stored channel serial takes priority. It refunds at once with an empty
        // original-transaction object, so only the serial's prefix decides the business id.
        // Without a serial, the original is looked up by transactionId.
        if (!TextUtils.isEmpty(payParams.thirdChannelSsn)) {
            goRefund(new JSONObject());
            return;
        }
        if (!TextUtils.isEmpty(payParams.transactionId)) {
            queryOriginalTransactionForRefund();
            return;
        }
        notifyError(null, getType().name + "退款缺少原交易凭证");
    }

    private void queryOriginalTransactionForRefund() {
        showPosWaitDialog();
        try {
            // Queries the original payment by its trace number, which recordTransactionId stored
            // as transactionId.
            HttpParams params = buildBaseParams(BUSI_QUERY_ORDER_RESULT);
            params.put("TRANS_TRACE_NO", payParams.transactionId);
            XLog.i(TAG + " queryOriginalTransactionForRefund traceNo=" + payParams.transactionId);
            sendMisPayRequest(buildMisPayUrl(), params, QUERY_READ_TIMEOUT, new HttpCallback() {
                @Override
                public void onParseRspData(HttpStatus httpStatus) {
                }

                @Override
                public void onResponse(HttpStatus httpStatus) {
                    handler.post(() -> handleOriginalTransactionResponse(httpStatus));
                }
            });
        } catch (Exception e) {
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    private void handleOriginalTransactionResponse(HttpStatus httpStatus) {
        if (!httpStatus.success) {
            // Here a transport failure is final. There is no polling, because nothing has been
            // refunded yet.
            notifyError(null, "无法查询" + getType().name + "原交易：" + httpStatus.msg);
            return;
        }
        try {
            JSONObject response = new JSONObject(httpStatus.obj == null ? "" : httpStatus.obj.toString());
            String rejCode = response.optString("REJCODE");
            if (!REJCODE_SUCCESS.equals(rejCode)) {
                notifyRespError(rejCode, response.optString("REJCODE_CN"));
                return;
            }
            String transState = response.optString("TRANS_STATE");
            // An original already in RETURNED state counts as success, and no second refund is
            // sent.
            if (TRANS_STATE_RETURNED.equalsIgnoreCase(transState)) {
                XLog.i(TAG + " 原" + getType().name + "交易已退款，跳过重复POS退款");
                notifySuccess(I18nUtils.getString(R.string.success));
                return;
            }
            // An empty TRANS_STATE is let through. Any other state except PAIED stops the refund.
            if (!TextUtils.isEmpty(transState) && !TRANS_STATE_PAIED.equalsIgnoreCase(transState)) {
                notifyError(transState, "原交易状态不允许退款：" + transState);
                return;
            }
            // The original must carry the fields its refund kind needs. Otherwise goRefund would
            // send an incomplete request.
            if (!hasRefundCredential(response)) {
                notifyError(null, getType().name + "原交易缺少退款所需凭证，请在POS端处理");
                return;
            }
            goRefund(response);
        } catch (Exception e) {
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    private void goRefund(JSONObject originalTransaction) {
        // Example: "CARD_123" gives a card credential "123", and "SCAN_ab" gives a scan credential
        // "ab".
        RefundChannelSsn refundChannelSsn = parseRefundChannelSsn(payParams.thirdChannelSsn);
        // A serial that is only a prefix, such as "CARD_", is rejected here instead of falling
        // back to a lookup by transactionId.
        if (!TextUtils.isEmpty(payParams.thirdChannelSsn) && !refundChannelSsn.hasCredential()) {
            notifyError(null, getType().name + "退款的原交易流水号为空");
            return;
        }
        String orderTime = payParams.metadata == null ? "" : payParams.metadata.get("payTm");
        boolean hasLocalCredential = refundChannelSsn.hasCredential();
        // With a local credential, the prefix picks the card or scan refund id. Otherwise the id
        // comes from the original transaction's fields. An empty id means no LAN refund is
        // possible.
        String businessId = hasLocalCredential
                ? (refundChannelSsn.bankCard ? "300100001" : "300300001")
                : resolveRefundBusinessId(originalTransaction);
        if (TextUtils.isEmpty(businessId)) {
            notifyError(null, "当前" + getType().name + "支付类型不支持局域网退款");
            return;
        }
        String originalDate = "";
        if (hasLocalCredential) {
            // ORIG_DATE comes from the payTm metadata. A value shaped yyyy-MM-dd HH:mm:ss strips
            // down to 14 digits, and its first 8 (yyyyMMdd) are kept. Fewer than 8 digits aborts
            // the refund.
            originalDate = TextUtils.isEmpty(orderTime) ? "" : orderTime.replaceAll("[^0-9]", "");
            if (originalDate.length() < 8) {
                notifyError(null, getType().name + "退款缺少有效的原交易日期");
                return;
            }
            originalDate = originalDate.substring(0, 8);
        }
        showPosWaitDialog();
        try {
            // Removes queued message 1 and clears isStartQuery, so that no earlier polling run
            // continues under the new trace number.
            handler.removeMessages(1);
            isStartQuery = false;
            queryPurpose = QUERY_PURPOSE_REFUND;
            // A fresh trace number identifies the refund itself. Fallback queries for this refund
            // use it, not the original payment's number.
            transTraceNo = buildTransTraceNo();
            queryCount = 0;
            HttpParams params = buildBaseParams(businessId);
            params.put("OPER_NO", "01");
            // Zero-padded to 12 digits, for example 1500 becomes "000000001500".
            params.put("AMOUNT", buildAmount(payParams.payAmt));
            // The configured currency wins, and the original transaction's CURRENCY is used only
            // when the config has none.
            params.put("CURRENCY", firstNonEmpty(misPayConfigModel.currency, originalTransaction.optString("CURRENCY")));
            params.put("TRANS_TRACE_NO", transTraceNo);
            // The card refund sends the original reference number and date. The scan refund sends
            // the ticket number, and sends the date only when it came from a local credential.
            if ("300100001".equals(businessId)) {
                params.put("ORIG_REF_NO", hasLocalCredential ? refundChannelSsn.value : getOriginalRefNo(originalTransaction));
                params.put("ORIG_DATE", hasLocalCredential ? originalDate : getOriginalDate(originalTransaction));
            } else {
                if (hasLocalCredential) {
                    params.put("ORIG_DATE", originalDate);
                }
                params.put("ORIG_TRANS_TICKET_NO", hasLocalCredential ? refundChannelSsn.value : getOriginalTicketNo(originalTransaction));
            }
            // 标记退款等待状态，用于过滤超时后的迟到响应
            isWaitingRefundResponse = true;
            // Logs the refund trace number so it can be matched with the polling logs.
            XLog.i(TAG + " goRefund businessId=" + businessId
                    + " refundTraceNo=" + transTraceNo
                    + " amount=" + payParams.payAmt);
            // A 180 s read timeout, matching payment, since the request stays open while the
            // terminal works.
            sendMisPayRequest(buildMisPayUrl(), params, PAY_READ_TIMEOUT, new HttpCallback() {
                @Override
                public void onParseRspData(HttpStatus httpStatus) {
                }

                @Override
                public void onResponse(HttpStatus httpStatus) {
                    handler.post(() -> handleRefundResponse(httpStatus));
                }
            });
        } catch (Exception e) {
            // 异常时清理退款等待状态
            isWaitingRefundResponse = false;
            // Logs the failure before it is reported as a refund error.
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    private void handleRefundResponse(HttpStatus httpStatus) {
        // 退款流程已结束时丢弃迟到的响应
        if (!isWaitingRefundResponse) {
            // A late reply after stop, release or an earlier reply is only logged.
            XLog.w(TAG + " handleRefundResponse 退款流程已结束，丢弃迟到响应");
            return;
        }
        // Cleared before handling, so a duplicate reply is dropped.
        isWaitingRefundResponse = false;

        // No reply, REJCODE "AS" or an unreadable body all leave the refund outcome unknown. Each
        // one polls by the refund trace number instead of reporting failure.
        if (!httpStatus.success) {
            XLog.w(TAG + " handleRefundResponse 未收到响应，查询退款结果. msg=" + httpStatus.msg);
            startFallbackQuery(QUERY_PURPOSE_REFUND);
            return;
        }
        try {
            JSONObject response = new JSONObject(httpStatus.obj == null ? "" : httpStatus.obj.toString());
            String rejCode = response.optString("REJCODE");
            if (REJCODE_SUCCESS.equals(rejCode)) {
                notifySuccess(I18nUtils.getString(R.string.success));
            } else if (REJCODE_UNKNOWN.equals(rejCode)) {
                startFallbackQuery(QUERY_PURPOSE_REFUND);
            } else {
                notifyRespError(rejCode, response.optString("REJCODE_CN"));
            }
        } catch (Exception e) {
            XLog.e(TAG, e);
            startFallbackQuery(QUERY_PURPOSE_REFUND);
        }
    }

    private boolean hasRefundCredential(JSONObject transaction) {
        // Uses the same business-id choice as goRefund, so the check matches the fields that will
        // be sent. An empty id yields false.
        String businessId = resolveRefundBusinessId(transaction);
        if ("300100001".equals(businessId)) {
            return !TextUtils.isEmpty(getOriginalRefNo(transaction)) && !TextUtils.isEmpty(getOriginalDate(transaction));
        }
        if ("300300001".equals(businessId)) {
            return !TextUtils.isEmpty(getOriginalTicketNo(transaction));
        }
        return false;
    }

    private String resolveRefundBusinessId(JSONObject transaction) {
        // The original's own id, or failing that ORIGIN_BUSINESS_ID's fallback BUSINESS_ID,
        // decides first. "100100001" maps to the card refund, and "100300001" or "100300002" map
        // to the scan refund. "900200004", the id toBusinessId gives PSOCT-L and PSBDT-L, maps to
        // "", so goRefund reports that it is unsupported.
        String originBusinessId = firstNonEmpty(
                transaction.optString("ORIGIN_BUSINESS_ID"),
                transaction.optString("BUSINESS_ID")
        );
        if ("100100001".equals(originBusinessId)) {
            return "300100001";
        }
        if ("100300001".equals(originBusinessId) || "100300002".equals(originBusinessId)) {
            return "300300001";
        }
        if ("900200004".equals(originBusinessId)) {
            return "";
        }
        // Without a known id, an "acquire" channel or the presence of both a reference number and
        // a date means a card refund. A remaining channel or ticket number means a scan refund.
        if ("acquire".equalsIgnoreCase(transaction.optString("TRANS_CHANNEL"))) {
            return "300100001";
        }
        if (!TextUtils.isEmpty(getOriginalRefNo(transaction)) && !TextUtils.isEmpty(getOriginalDate(transaction))) {
            return "300100001";
        }
        if (!TextUtils.isEmpty(transaction.optString("TRANS_CHANNEL")) || !TextUtils.isEmpty(getOriginalTicketNo(transaction))) {
            return "300300001";
        }
        return "";
    }

    private String getOriginalRefNo(JSONObject transaction) {
        // Each of these getters prefers the plain field over its ORIG_ variant and returns a
        // trimmed value, or "" when both are empty.
        return firstNonEmpty(transaction.optString("REF_NO"), transaction.optString("ORIG_REF_NO"));
    }

    private String getOriginalDate(JSONObject transaction) {
        return firstNonEmpty(transaction.optString("DATE"), transaction.optString("ORIG_DATE"));
    }

    private String getOriginalTicketNo(JSONObject transaction) {
        return firstNonEmpty(transaction.optString("TRANS_TICKET_NO"), transaction.optString("ORIG_TRANS_TICKET_NO"));
    }

    private RefundChannelSsn parseRefundChannelSsn(String thirdChannelSsn) {
        // An unprefixed non-empty value, such as "xyz", is treated as a scan credential "xyz" and
        // a warning is logged. An empty value yields no credential.
        String value = TextUtils.isEmpty(thirdChannelSsn) ? "" : thirdChannelSsn.trim();
        if (value.startsWith(CHANNEL_SSN_PREFIX_CARD)) {
            return new RefundChannelSsn(true, value.substring(CHANNEL_SSN_PREFIX_CARD.length()));
        }
        if (value.startsWith(CHANNEL_SSN_PREFIX_SCAN)) {
            return new RefundChannelSsn(false, value.substring(CHANNEL_SSN_PREFIX_SCAN.length()));
        }
        if (!TextUtils.isEmpty(value)) {
            XLog.w(TAG + " thirdChannelSsn无支付类型前缀，按历史扫码支付兼容退款");
        }
        return new RefundChannelSsn(false, value);
    }

    /**
     * Parsed form of a stored channel serial: whether it came from a card payment, and the serial
     * with its prefix removed.
     */
    private static class RefundChannelSsn {
        final boolean bankCard;
        final String value;

        RefundChannelSsn(boolean bankCard, String value) {
            this.bankCard = bankCard;
            this.value = value;
        }

        boolean hasCredential() {
            return !TextUtils.isEmpty(value);
        }
    }

    // ==================== Pay ====================

    private void goPay() {
        // Mirrors goRefund: polling is stopped, the waiting flag is set, and purpose, trace number
        // and count are reset before the request is built.
        showPosWaitDialog();
        try {
            // Removes queued message 1 and clears isStartQuery, so that no earlier polling run
            // continues under the new trace number.
            handler.removeMessages(1);
            isStartQuery = false;
            // 标记正在等待支付响应
            isWaitingPayResponse = true;
            // Set here too so that a later startFallbackQuery() reads results as payment results.
            queryPurpose = QUERY_PURPOSE_PAY;
            transTraceNo = buildTransTraceNo();
            queryCount = 0;
            // PSCD-L, PQSCAN-L, PSCAN-L, PSOCT-L and PSBDT-L are mapped. Any other thirdPayType is
            // sent as its own trimmed value.
            HttpParams params = buildBaseParams(toBusinessId(payParams.thirdPayType));
            params.put("AMOUNT", buildAmount(payParams.payAmt));
            params.put("TRANS_TRACE_NO", transTraceNo);
            // TRANS_ORDER_NO is sent only when an order number exists.
            if (!TextUtils.isEmpty(payParams.orderNo)) {
                params.put("TRANS_ORDER_NO", payParams.orderNo);
            }
            // Unlike a refund, a payment takes the currency from the config only.
            params.put("CURRENCY", misPayConfigModel.currency);
            String url = buildMisPayUrl();
            XLog.i(TAG + " goPay orderNo=" + payParams.orderNo
                    + " transTraceNo=" + transTraceNo
                    + " payAmt=" + payParams.payAmt
                    + " currency=" + misPayConfigModel.currency
                    + " businessId=" + toBusinessId(payParams.thirdPayType)
                    + " url=" + url);
            // A 180 s read timeout, because the reply comes only after the customer pays on the
            // terminal.
            sendMisPayRequest(url, params, PAY_READ_TIMEOUT, new HttpCallback() {
                @Override
                public void onParseRspData(HttpStatus httpStatus) {
                }

                @Override
                public void onResponse(HttpStatus httpStatus) {
                    handler.post(() -> handlePayResponse(httpStatus));
                }
            });
        } catch (Exception e) {
            // 异常时清理支付等待状态
            isWaitingPayResponse = false;
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    private void handlePayResponse(HttpStatus httpStatus) {
        // 支付流程已结束时丢弃迟到的收款响应
        if (!isWaitingPayResponse) {
            // A late reply after stop or release is only logged, even if it reports success.
            XLog.w(TAG + " handlePayResponse 支付流程已结束，丢弃迟到的收款响应");
            return;
        }
        // Cleared before handling, so a duplicate reply is dropped.
        isWaitingPayResponse = false;

        // No reply, REJCODE "AS" or an unreadable body make the result unknown. Each one polls by
        // this payment's trace number instead of failing.
        if (!httpStatus.success) {
            XLog.w(TAG + " handlePayResponse 未收到响应，转兜底查询. msg=" + httpStatus.msg);
            startFallbackQuery();
            return;
        }
        // The raw body is logged before parsing, so a reply that fails to parse is still recorded.
        String raw = httpStatus.obj == null ? "" : httpStatus.obj.toString();
        XLog.i(TAG + " handlePayResponse raw=" + raw);
        try {
            JSONObject response = new JSONObject(raw);
            String rejCode = response.optString("REJCODE");
            String rejCodeCn = response.optString("REJCODE_CN");
            if (!REJCODE_SUCCESS.equals(rejCode)) {
                if (REJCODE_UNKNOWN.equals(rejCode)) {
                    XLog.w(TAG + " REJCODE=AS 结果未知，转兜底查询");
                    startFallbackQuery();
                } else {
                    notifyRespError(rejCode, rejCodeCn);
                }
                return;
            }
            // 二维码收款（100300002）下单成功不代表支付完成，需查询确认支付结果
            if ("100300002".equals(toBusinessId(payParams.thirdPayType))) {
                XLog.i(TAG + " 二维码收款下单成功，发起查询确认支付结果");
                startFallbackQuery();
                return;
            }
            // Payment fields are stored on payParams before success is reported, so listeners see
            // the terminal's references.
            recordPaymentResult(response);
            notifySuccess(I18nUtils.getString(R.string.success));
        } catch (Exception e) {
            XLog.e(TAG, e);
            startFallbackQuery();
        }
    }

    /**
     * 记录交易流水号及渠道流水号：银行卡交易取 REF_NO，扫码交易取 TRANS_TICKET_NO。
     */
    private void recordTransactionId(JSONObject response) {
        // A payment counts as card when BUSINESS_ID is "100100001" or TRANS_CHANNEL is "acquire".
        // It then uses REF_NO instead of TRANS_TICKET_NO. For example, REF_NO "R1" gives "CARD_R1"
        // and ticket "T9" gives "SCAN_T9", while an empty value stores "".
        String ticketNo = response.optString("TRANS_TICKET_NO");
        String refNo = response.optString("REF_NO");
        boolean bankCard = "100100001".equals(response.optString("BUSINESS_ID").trim())
                || "acquire".equalsIgnoreCase(response.optString("TRANS_CHANNEL").trim());
        if (bankCard) {
            ticketNo = refNo;
        }
        String thirdChannelSsn = TextUtils.isEmpty(ticketNo) ? "" :
                (bankCard ? CHANNEL_SSN_PREFIX_CARD : CHANNEL_SSN_PREFIX_SCAN) + ticketNo;
        XLog.i(TAG + " recordTransactionId BUSINESS_ID=" + response.optString("BUSINESS_ID")
                + " TRANS_CHANNEL=" + response.optString("TRANS_CHANNEL")
                + " TRANS_TRACE_NO=" + transTraceNo
                + " thirdChannelSsn=" + thirdChannelSsn
                + " source=" + (bankCard ? "REF_NO" : "TRANS_TICKET_NO"));
        // transactionId becomes this class's own trace number. The detail query and the refund
        // lookup later send it as TRANS_TRACE_NO.
        if (!TextUtils.isEmpty(transTraceNo)) {
            payParams.transactionId = transTraceNo;
        }
        payParams.thirdChannelSsn = thirdChannelSsn;
    }

    private void recordPaymentResult(JSONObject response) {
        recordTransactionId(response);
        // The identifiers are recorded first. The remaining fields need payParams, the config and
        // the response.
        if (payParams == null || misPayConfigModel == null || response == null) {
            return;
        }
        payParams.payChannelType = misPayConfigModel.payChannel;
        // The terminal's MERCH_ID is preferred, and the configured one is used when the reply has
        // none.
        payParams.merchantId = firstNonEmpty(response.optString("MERCH_ID"), misPayConfigModel.merchId);
        String transChannel = response.optString("TRANS_CHANNEL").trim();
        if (TextUtils.isEmpty(transChannel)) {
            XLog.w(TAG + " resolveNotifyPayType TRANS_CHANNEL为空，保留原thirdPayType=" + payParams.thirdPayType);
            return;
        }
        // For "acquire", the card organisation code replaces the channel. The config then maps
        // that code to a pay type, and an unmapped code is stored as-is. If both codes are empty,
        // thirdPayType is left unchanged.
        String posChannelCode = "acquire".equalsIgnoreCase(transChannel)
                ? response.optString("CARD_ORGN").trim()
                : transChannel;
        if (TextUtils.isEmpty(posChannelCode)) {
            XLog.w(TAG + " resolveNotifyPayType TRANS_CHANNEL=acquire但CARD_ORGN为空，保留原thirdPayType=" + payParams.thirdPayType);
            return;
        }
        String mappedPayType = misPayConfigModel.getNotifyPayType(posChannelCode);
        if (TextUtils.isEmpty(mappedPayType)) {
            XLog.w(TAG + " resolveNotifyPayType未找到映射 posChannelCode=" + posChannelCode + "，直接使用POS渠道码作为payType");
            payParams.thirdPayType = posChannelCode;
            return;
        }
        XLog.i(TAG + " resolveNotifyPayType TRANS_CHANNEL=" + transChannel
                + " CARD_ORGN=" + response.optString("CARD_ORGN")
                + " posChannelCode=" + posChannelCode
                + " -> payType=" + mappedPayType);
        payParams.thirdPayType = mappedPayType;
    }

    private String firstNonEmpty(String... values) {
        if (values != null) {
            for (String value : values) {
                if (!TextUtils.isEmpty(value)) {
                    // Returns the first non-empty value, trimmed, or "" when there is none.
                    return value.trim();
                }
            }
        }
        return "";
    }

    // ==================== Fallback query (600000002 strategy) ====================

    private void startFallbackQuery() {
        // Used by the pay path, so results are read as payment states.
        startFallbackQuery(QUERY_PURPOSE_PAY);
    }

    private void startFallbackQuery(int purpose) {
        // While a run is active, further triggers do nothing. This keeps them from resetting
        // queryCount and extending the attempt limit.
        if (isStartQuery) {
            XLog.i(TAG + " startFallbackQuery 兜底查询已启动，不重复计时");
            return;
        }
        queryPurpose = purpose;
        XLog.i(TAG + " startFallbackQuery transTraceNo=" + transTraceNo
                + " purpose=" + (purpose == QUERY_PURPOSE_REFUND ? "refund" : "pay"));
        queryCount = 0;
        isStartQuery = true;
        // The base class receives the interval through waitQueryTime and is started with
        // startQueryPay.
        waitQueryTime = QUERY_INTERVAL_MS;
        startQueryPay();
    }

    private void goFallbackQuery() {
        // Stops here once polling has ended, so a leftover scheduled call sends nothing.
        if (!isStartQuery) return;
        // Counted before sending, so queryCount equals the number of queries attempted.
        // retryFallbackQuery compares it with the limit.
        queryCount++;
        try {
            HttpParams params = buildBaseParams(BUSI_QUERY_ORDER_RESULT);
            params.put("TRANS_TRACE_NO", transTraceNo);
            String url = buildMisPayUrl();
            XLog.i(TAG + " goFallbackQuery 第" + queryCount + "/" + QUERY_MAX_TIMES + "次 url=" + url);
            sendMisPayRequest(url, params, QUERY_READ_TIMEOUT, new HttpCallback() {
                @Override
                public void onParseRspData(HttpStatus httpStatus) {
                }

                @Override
                public void onResponse(HttpStatus httpStatus) {
                    handler.post(() -> handleQueryResponse(httpStatus));
                }
            });
        } catch (Exception e) {
            XLog.e(TAG, e);
            // A send failure still counts as an attempt and is retried within the limit.
            retryFallbackQuery();
        }
    }

    private void handleQueryResponse(HttpStatus httpStatus) {
        // 轮询停止后丢弃迟到的查询结果
        if (!isStartQuery) {
            XLog.w(TAG + " handleQueryResponse 轮询已停止，丢弃本次查询结果");
            return;
        }
        if (!httpStatus.success) {
            XLog.w(TAG + " handleQueryResponse 查询请求失败: " + httpStatus.msg);
            retryFallbackQuery();
            return;
        }
        String raw = httpStatus.obj == null ? "" : httpStatus.obj.toString();
        XLog.i(TAG + " handleQueryResponse raw=" + raw);
        try {
            JSONObject response = new JSONObject(raw);
            String rejCode = response.optString("REJCODE");
            String traceNo = response.optString("TRANS_TRACE_NO");
            // A reply carrying another trace number is ignored and retried. A reply with no trace
            // number is accepted.
            if (!TextUtils.isEmpty(traceNo) && !transTraceNo.equals(traceNo)) {
                XLog.w(TAG + " handleQueryResponse 流水号与当前交易不一致，继续重试");
                retryFallbackQuery();
                return;
            }
            // Any non-"00" REJCODE here means the state is unknown, not failed, so polling
            // continues.
            if (!REJCODE_SUCCESS.equals(rejCode)) {
                XLog.w(TAG + " handleQueryResponse REJCODE=" + rejCode + " 继续重试");
                retryFallbackQuery();
                return;
            }
            handleTransState(response);
        } catch (Exception e) {
            XLog.e(TAG, e);
            retryFallbackQuery();
        }
    }

    private void handleTransState(JSONObject response) {
        String transState = response.optString("TRANS_STATE");
        String transDesc = response.optString("TRANS_DESC");
        XLog.i(TAG + " handleTransState TRANS_STATE=" + transState + " TRANS_DESC=" + transDesc);
        // The purpose chosen when polling started decides which states count as final.
        if (queryPurpose == QUERY_PURPOSE_REFUND) {
            handleRefundTransState(transState, transDesc);
            return;
        }

        // Success is only reported after the payment fields are recorded, and isStartQuery is
        // cleared so that no further query goes out.
        if (TRANS_STATE_PAIED.equalsIgnoreCase(transState)) {
            recordPaymentResult(response);
            isStartQuery = false;
            notifySuccess(I18nUtils.getString(R.string.success));
            return;
        }
        if (TRANS_STATE_FAIL.equalsIgnoreCase(transState)) {
            isStartQuery = false;
            notifyError(transState, TextUtils.isEmpty(transDesc) ? I18nUtils.getString(R.string.ding_dan_zhi_fu_shi_bai) : transDesc);
            return;
        }
        // A state still in progress, or a missing state, consumes another attempt.
        if (TRANS_STATE_PAYING.equalsIgnoreCase(transState) || TextUtils.isEmpty(transState)) {
            retryFallbackQuery();
            return;
        }
        // Any other state ends the run. TRANS_DESC is preferred as the message, and the raw state
        // is used when it is empty.
        isStartQuery = false;
        notifyError(transState, TextUtils.isEmpty(transDesc) ? transState : transDesc);
    }

    private void handleRefundTransState(String transState, String transDesc) {
        // Only RETURNED confirms a refund. PAIED, for example, falls through to the unconfirmed
        // error below.
        if (TRANS_STATE_RETURNED.equalsIgnoreCase(transState)) {
            isStartQuery = false;
            notifySuccess(I18nUtils.getString(R.string.success));
            return;
        }
        if (TRANS_STATE_FAIL.equalsIgnoreCase(transState)) {
            isStartQuery = false;
            notifyError(transState, TextUtils.isEmpty(transDesc) ? "退款失败" : transDesc);
            return;
        }
        if (TRANS_STATE_PAYING.equalsIgnoreCase(transState) || TextUtils.isEmpty(transState)) {
            retryFallbackQuery();
            return;
        }
        isStartQuery = false;
        notifyError(transState, TextUtils.isEmpty(transDesc) ? "退款结果未确认：" + transState : transDesc);
    }

    private void retryFallbackQuery() {
        if (!isStartQuery) return;   // 轮询已停止则不再重试
        // Example: after the 15th query, queryCount is 15 and the run ends with code PAYING. At 14
        // another query is scheduled. The refund message warns against repeating the refund.
        if (queryCount >= QUERY_MAX_TIMES) {
            boolean refund = queryPurpose == QUERY_PURPOSE_REFUND;
            XLog.w(TAG + " retryFallbackQuery 查询次数用尽，" + (refund ? "退款" : "支付") + "结果未确认");
            isStartQuery = false;
            notifyError(
                    TRANS_STATE_PAYING,
                    refund
                            ? "退款结果未确认，请勿重复退款"
                            : I18nUtils.getString(R.string.zhi_fu_jie_guo_b) + I18nUtils.getString(R.string.wei_que_ren)
            );
            return;
        }
        startQueryPay();
    }

    // ==================== Detail query ====================

    private void goDetailQuery() {
        // The wait dialog is shown before the id check, so an empty id is still reported through
        // notifyError.
        showPosWaitDialog();
        try {
            String transactionId = payParams.transactionId;
            if (TextUtils.isEmpty(transactionId)) {
                notifyError(null, I18nUtils.getString(R.string.zhi_fu_liu_shui_hao_bu_neng_wei_kong_i));
                return;
            }
            // transTraceNo now holds the looked-up id. A later pay or refund replaces it with a
            // new one.
            transTraceNo = transactionId;
            HttpParams params = buildBaseParams(BUSI_QUERY_ORDER_RESULT);
            params.put("TRANS_TRACE_NO", transactionId);
            String url = buildMisPayUrl();
            XLog.i(TAG + " goDetailQuery transTraceNo=" + transactionId + " url=" + url);
            sendMisPayRequest(url, params, QUERY_READ_TIMEOUT, new HttpCallback() {
                @Override
                public void onParseRspData(HttpStatus httpStatus) {
                }

                @Override
                public void onResponse(HttpStatus httpStatus) {
                    handler.post(() -> handleDetailResponse(httpStatus));
                }
            });
        } catch (Exception e) {
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    /**
     * Only PAIED is success. Any other state, including PAYING or RETURNED, is reported as an
     * error with the result prefix, and nothing is polled.
     */
    private void handleDetailResponse(HttpStatus httpStatus) {
        if (!httpStatus.success) {
            notifyError(null, httpStatus.msg);
            return;
        }
        String raw = httpStatus.obj == null ? "" : httpStatus.obj.toString();
        XLog.i(TAG + " handleDetailResponse raw=" + raw);
        try {
            JSONObject response = new JSONObject(raw);
            String rejCode = response.optString("REJCODE");
            String rejCodeCn = response.optString("REJCODE_CN");
            if (!REJCODE_SUCCESS.equals(rejCode)) {
                notifyRespError(rejCode, rejCodeCn);
                return;
            }
            String transState = response.optString("TRANS_STATE");
            String transDesc = response.optString("TRANS_DESC");
            if (TRANS_STATE_PAIED.equalsIgnoreCase(transState)) {
                notifySuccess(I18nUtils.getString(R.string.success));
            } else {
                notifyError(transState, I18nUtils.getString(R.string.zhi_fu_jie_guo_b) + (TextUtils.isEmpty(transDesc) ? transState : transDesc));
            }
        } catch (Exception e) {
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    // ==================== Cancel transaction ====================

    private void sendCancelTrans() {
        // Fire-and-forget: it is skipped when there is no terminal IP, the reply is only logged,
        // and errors are swallowed so that stopping still completes.
        try {
            if (TextUtils.isEmpty(getIpAddress())) return;
            HttpParams params = buildBaseParams(BUSI_CANCEL_TRANS);
            XLog.i(TAG + " sendCancelTrans");
            sendMisPayRequest(buildMisPayUrl(), params, QUERY_READ_TIMEOUT, new HttpCallback() {
                @Override
                public void onParseRspData(HttpStatus httpStatus) {
                }

                @Override
                public void onResponse(HttpStatus httpStatus) {
                    XLog.i(TAG + " sendCancelTrans response=" + (httpStatus.obj == null ? "" : httpStatus.obj.toString()));
                }
            });
        } catch (Exception e) {
            XLog.e(TAG + " sendCancelTrans error", e);
        }
    }

    // ==================== Response handlers ====================

    private void handleHealthResponse(HttpStatus httpStatus) {
        // The health check succeeds only when REJCODE is "00" and the merchant ids do not
        // conflict.
        if (!httpStatus.success) {
            notifyError(null, httpStatus.msg);
            return;
        }
        String raw = httpStatus.obj == null ? "" : httpStatus.obj.toString();
        XLog.i(TAG + " handleHealthResponse raw=" + raw);
        try {
            JSONObject response = new JSONObject(raw);
            String rejCode = response.optString("REJCODE");
            if (REJCODE_SUCCESS.equals(rejCode)) {
                if (!checkMerchIdMatch(response)) return;
                notifySuccess(I18nUtils.getString(R.string.success));
            } else {
                notifyRespError(rejCode, response.optString("REJCODE_CN"));
            }
        } catch (Exception e) {
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    /**
     * The result of the merchant check.
     */
    private void handleMerchCheckResponse(HttpStatus httpStatus) {
        if (!httpStatus.success) {
            notifyError(null, httpStatus.msg);
            return;
        }
        String raw = httpStatus.obj == null ? "" : httpStatus.obj.toString();
        XLog.i(TAG + " handleMerchCheckResponse raw=" + raw);
        // The match result is kept outside the try, so that failures in goPay or onSelectPayType
        // are not reported as parse errors of this reply.
        boolean merchIdMatched;
        try {
            JSONObject response = new JSONObject(raw);
            String rejCode = response.optString("REJCODE");
            if (!REJCODE_SUCCESS.equals(rejCode)) {
                notifyRespError(rejCode, response.optString("REJCODE_CN"));
                return;
            }
            merchIdMatched = checkMerchIdMatch(response);
        } catch (Exception e) {
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
            return;
        }
        if (!merchIdMatched) return;
        // An empty thirdPayType asks the user to pick a gateway. Otherwise the preset type is paid
        // directly.
        if (TextUtils.isEmpty(payParams.thirdPayType)) {
            onSelectPayType();
        } else {
            goPay();
        }
    }

    private boolean checkMerchIdMatch(JSONObject response) {
        // The check is skipped when either id is empty. Otherwise an exact, case-sensitive match
        // is required, and a mismatch reports both ids and returns false. Callers then just
        // return.
        String terminalMerchId = response.optString("MERCH_ID");
        String configuredMerchId = misPayConfigModel == null ? "" : misPayConfigModel.merchId;
        if (TextUtils.isEmpty(terminalMerchId) || TextUtils.isEmpty(configuredMerchId)) {
            XLog.i(TAG + " checkMerchIdMatch 商户号缺省跳过门店校验. terminal=" + terminalMerchId
                    + " configured=" + configuredMerchId);
            return true;
        }
        if (!terminalMerchId.equals(configuredMerchId)) {
            XLog.w(TAG + " checkMerchIdMatch 门店信息不匹配. terminal=" + terminalMerchId
                    + " configured=" + configuredMerchId);
            notifyError(null, I18nUtils.getString(R.string.men_dian_xin_xi_bu_pi_pei)
                    + " (configured=" + configuredMerchId + ", terminal=" + terminalMerchId + ")");
            return false;
        }
        return true;
    }

    // ==================== Internal helpers ====================

    private void sendMisPayRequest(String url, HttpParams params, int readTimeOutSeconds, HttpCallback callback) {
        // Every terminal request passes through here. It is marked offline and given its read
        // timeout, and the language and country keys are stripped so that only the fields the
        // callers set are sent.
        params.offlineRequest = true;
        params.readTimeOut = readTimeOutSeconds;
        params.showLog = true;
        params.remove("language");
        params.remove("country");
        HttpManager.getInstance().reqAsync(url, HttpMethod.POST, null, params, callback);
    }

    private HttpParams buildBaseParams(String businessId) {
        // Starts each request body with just its BUSINESS_ID.
        HttpParams params = new HttpParams();
        params.put("BUSINESS_ID", businessId);
        return params;
    }

    private String toBusinessId(String thirdPayType) {
        // Null becomes "". Unknown values pass through trimmed, so a caller may also give a
        // business id directly.
        String payType = thirdPayType == null ? "" : thirdPayType.trim();
        if ("PSCD-L".equals(payType)) {
            return "100100001";
        }
        if ("PQSCAN-L".equals(payType)) {
            return "100300002";
        }
        if ("PSCAN-L".equals(payType)) {
            return "100300001";
        }
        if ("PSOCT-L".equals(payType) || "PSBDT-L".equals(payType)) {
            return "900200004";
        }
        return payType;
    }

    private String buildMisPayUrl() {
        int port = posSettingModel != null && posSettingModel.port > 0 ? posSettingModel.port : DEFAULT_PORT;
        return "http://" + getIpAddress() + ":" + port + "/trans";
    }

    private String buildAmount(long amount) {
        // Locale.US keeps the digits ASCII. Example: 1 becomes "000000000001".
        return String.format(Locale.US, "%012d", amount);
    }

    private String buildTransTraceNo() {
        // A 14-digit local timestamp followed by a 3-digit sequence, giving 17 characters, for
        // example yyyyMMddHHmmss followed by "001". The sequence goes 0 to 1, 998 to 999, then 999
        // wraps to 1.
        String timePart = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
        int seq = TRACE_SEQ.updateAndGet(value -> value >= 999 ? 1 : value + 1);
        return timePart + String.format(Locale.US, "%03d", seq);
    }

    private boolean checkMisPayConfig() {
        // A missing or invalid config stops pay, refund or detail with the "not configured"
        // message.
        if (misPayConfigModel == null || !misPayConfigModel.isValid()) {
            notifyError(null, getType().name + I18nUtils.getString(R.string.wei_pei_zhi_zhi_fu_can_shu));
            return false;
        }
        return true;
    }

    private void notifyRespError(String rejCode, String rejCodeCn) {
        // Formats as "[code] text". The text is REJCODE_CN, or the localized payment-failed string
        // when REJCODE_CN is empty.
        notifyError(rejCode, "[" + rejCode + "] " + (TextUtils.isEmpty(rejCodeCn) ? I18nUtils.getString(R.string.ding_dan_zhi_fu_shi_bai) : rejCodeCn));
    }
}
