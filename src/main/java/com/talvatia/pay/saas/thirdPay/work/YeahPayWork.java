/*
 * Runs card, scan and OCTOPUS payments, refunds and detail lookups on a payment terminal reached
 * over a native serial port or a USB CDC device. Each request is a JSON body wrapped in a
 * length-prefixed, CRC32-checked frame and written on a single-thread executor. Incoming chunks
 * are posted to the handler, reassembled, split into ACK/NAK signal bytes and JSON frames, and
 * routed by handleBizFrame to per-action handlers. Unacknowledged frames are resent, undecided
 * trades switch to ORDER_QUERY polling, and a three-minute timeout cancels the operation.
 * notifySuccess or notifyError ends every path once and closes the port, so checkYeahPayInit
 * reopens it for the next operation.
 */
package com.talvatia.pay.saas.thirdPay.work;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.os.Message;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.serialPort.work.SerialPortWork;
import com.talvatia.pay.device.serialPort.work.UsbCdcSerialWork;
import com.talvatia.pay.http.utils.Convert;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.dialog.PayPosWaitDialog;
import com.talvatia.pay.saas.dialog.ThirdPayGatewayDialog;
import com.talvatia.pay.saas.listener.Callback;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.ThirdPayButtonManager;
import com.talvatia.pay.saas.model.PosSettingModel;
import com.talvatia.pay.saas.thirdPay.ThirdPayAction;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.ThirdPayMethod;
import com.talvatia.pay.saas.thirdPay.model.MisPayConfigModel;
import com.talvatia.pay.saas.thirdPay.model.PayMethodGroup;
import com.talvatia.pay.saas.thirdPay.model.ThirdGatewayModel;
import com.talvatia.pay.saas.thirdPay.model.YeahPayConfigModel;
import com.talvatia.pay.translate.I18nUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the state of the running operation in plain fields; onWorkPay, onWorkRefund and
 * onWorkDetail each set the parts they need instead of resetting everything at once.
 */
public class YeahPayWork extends BaseThirdPayWork {


    /**
     * Used when the stored baud rate is empty or not an integer.
     */
    private static final int DEFAULT_BAUD_RATE = 115200;
    /**
     * Limit on a cached partial frame plus the new chunk; above 8192 bytes the whole buffer is
     * discarded unparsed.
     */
    private static final int MAX_CACHE_SIZE = 8192;
    /**
     * Given to the base class as waitQueryTime when ORDER_QUERY polling starts, and also the
     * margin retryFallbackQuery keeps before the overall timeout.
     */
    private static final long QUERY_INTERVAL_MS = 5000L;
    /**
     * 180000 ms; MSG_PAY_TIMEOUT is re-armed with it each time a trade, refund or detail request
     * is sent, and on expiry the operation is cancelled and fails.
     */
    private static final long PAY_TIMEOUT_MS = 3 * 60 * 1000L;
    /**
     * A frame gets one write plus up to SEND_MAX_RETRY resends, each after three seconds without
     * an ACK: writes at 0, 3 and 6 s, and the give-up branch of resendLastFrame runs at about 9 s.
     */
    private static final long SEND_RETRY_DELAY_MS = 3 * 1000L;
    private static final int SEND_MAX_RETRY = 2;
    private static final byte FRAME_HEAD_HIGH = (byte) 0xAA;
    private static final byte FRAME_HEAD_LOW = 0x55;
    private static final byte FRAME_TAIL_HIGH = (byte) 0xEB;
    private static final byte FRAME_TAIL_LOW = (byte) 0x90;
    /**
     * Written at index 2 of every outgoing frame; the receive path does not check it.
     */
    private static final byte PROTOCOL_VERSION = 0x02;
    /**
     * Sent and received as lone bytes between frames, never inside one.
     */
    private static final byte ACK_BYTE = 0x06;
    private static final byte NAK_BYTE = 0x21;
    /**
     * Two head bytes, one version byte, two length bytes, four CRC32 bytes and two tail bytes: a
     * frame is always 11 bytes longer than its JSON body.
     */
    private static final int FRAME_FIXED_LEN = 2 + 1 + 2 + 4 + 2;

    /**
     * Values of transactionStatus in replies, also produced by mapDataStatus; 101, 103 and 106
     * lead to polling, 102 and 105 to failure, 104 to success.
     */
    private static final int STATUS_PRE_PAY = 101;
    private static final int STATUS_PRE_FAIL = 102;
    private static final int STATUS_TRADING = 103;
    private static final int STATUS_SUCCESS = 104;
    private static final int STATUS_FAIL = 105;
    private static final int STATUS_UNCERTAIN = 106;

    /**
     * Handler what-values consumed by handleMessage; any other value goes to the base class.
     */
    private static final int MSG_SEND_RETRY = 101;
    private static final int MSG_PAY_TIMEOUT = 102;

    /**
     * Written into the request body and compared with the action echoed in replies; TRADE.SCAN is
     * accepted as a reply to the scan payment action through isScanAction.
     */
    private static final String ACTION_CANCEL = "CANCEL";
    private static final String ACTION_CARD_CONSUME = "TRADE.CARD.CONSUME";
    private static final String ACTION_CARD_REFUND = "TRADE.CARD.REFUND";
    private static final String ACTION_DETAIL_QUERY = "ORDER_DETAIL_QUERY";
    private static final String ACTION_OCTOPUS = "TRADE.OCTOPUS.CONSUME";
    private static final String ACTION_ORDER_QUERY = "ORDER_QUERY";
    private static final String ACTION_SCAN = "TRADE.SCAN.RECEIPT_OF_PAYMENT";
    private static final String ACTION_SCAN_LEGACY = "TRADE.SCAN";
    private static final String ACTION_SCAN_REFUND = "TRADE.SCAN.REFUND";

    /**
     * Trade pay types used as chooser keys, as inputs to toAction and toRefundAction, and to pick
     * the thirdChannelSsn prefix.
     */
    public static final String PAY_TYPE_CARD = "CARD";
    public static final String PAY_TYPE_SCAN = "SCAN";
    public static final String PAY_TYPE_OCTOPUS = "OCTOPUS";
    public static final String METADATA_REFUND_INFO = "yeahPayRefundInfo";
    /**
     * Prefixes put on thirdChannelSsn after a successful payment so a later refund knows which
     * refund action to use; parseRefundChannelSsn strips them again.
     */
    private static final String CHANNEL_SSN_PREFIX_CARD = "CARD_";
    private static final String CHANNEL_SSN_PREFIX_SCAN = "SCAN_";
    private static final String CHANNEL_SSN_PREFIX_OCTOPUS = "OCTOPUS_";
    /**
     * The only group getPayMethodGroups offers; as a requested thirdPayType it means no concrete
     * type is chosen yet, so onWorkPay shows the chooser.
     */
    private static final String BACKEND_PAY_TYPE = "UNK";
    /**
     * Route codes that toTradePayType folds into CARD, SCAN or OCTOPUS; the two OCTOPUS codes map
     * to the same type.
     */
    private static final String ROUTE_PAY_TYPE_CARD = "PSCD-L";
    private static final String ROUTE_PAY_TYPE_BARCODE = "PSCAN-L";
    private static final String ROUTE_PAY_TYPE_QRCODE = "PQSCAN-L";
    private static final String ROUTE_PAY_TYPE_OCTOPUS_LEGACY = "PSBDT-L";
    private static final String ROUTE_PAY_TYPE_OCTOPUS = "PSOCT-L";

    /**
     * Filled in loadSettingModel; mid is sent in every request, payChannel feeds the button lookup
     * and the payChannelType of a successful payment.
     */
    YeahPayConfigModel yeahPayConfigModel;
    /**
     * Options for the pay-type chooser, rebuilt on every loadSettingModel call.
     */
    private final List<ThirdGatewayModel<String>> payGatewayList = new ArrayList<>(3);
    /**
     * Set by openSerialPort according to the configured path and cleared by closePort; doWrite
     * tries the USB link before this one.
     */
    private SerialPortWork serialPortWork;
    private UsbCdcSerialWork usbCdcSerialWork;
    /**
     * One worker thread, so frames, ACKs and NAKs reach the port in submit order and writes never
     * block the handler thread.
     */
    private final ExecutorService writeExecutor = Executors.newSingleThreadExecutor();
    /**
     * Bytes of a frame that started in an earlier chunk but had not ended; prepended to the next
     * chunk.
     */
    private byte[] cacheBytes = new byte[0];
    /**
     * Action of the last frame sent; replies are only handled if isMatchingResponseAction accepts
     * them against it.
     */
    private String pendingAction ="";
    private String currentBizOrderId = "";
    /**
     * Trade or refund action of the running operation; it survives ORDER_QUERY polling so a query
     * reply that echoes the trade action still matches. Empty for detail queries.
     */
    private String currentTradeAction = "";
    /**
     * Zero until an operation starts; getOperationElapsedMs and the polling cutoff measure from
     * it.
     */
    private long operationStartedAtMs = 0L;

    /**
     * Number of resends of lastFrame so far; sendFrame sets it back to zero for each new frame,
     * and NAK-driven resends count against the same limit as timer-driven ones.
     */
    private int sendRetryCount = 0;
    private byte[] lastFrame;

    private PayPosWaitDialog payPosWaitDialog;

    /**
     * Set by the first notifySuccess or notifyError and by release; later replies and results are
     * dropped until the next onWorkPay, onWorkRefund or onWorkDetail clears it.
     */
    private boolean isNotified = false;

    /**
     * Order id and pay type taken from the prefixed thirdChannelSsn of the payment being refunded.
     */
    private String originalOrderId = "";
    private String originalPayType = "";

    /**
     * Counts ORDER_QUERY requests of the current polling run; only logged.
     */
    private int queryCount = 0;
    /**
     * Set by onStopPay; a success that arrives afterwards is reported as a cancelled error
     * instead.
     */
    private boolean isCancelled = false;
    /**
     * Frame produced while the USB link was still connecting; only the most recent one is kept and
     * flushPendingFirstFrame writes it once the link is up.
     */
    private byte[] pendingFirstFrame;

    /**
     * Exposes one backend group, UNK; the concrete card, scan or OCTOPUS type is picked later from
     * the chooser built by buildPayGatewayList.
     */
    public static List<PayMethodGroup> getPayMethodGroups() {
        List<PayMethodGroup> result = new ArrayList<>(1);
        result.add(newPayMethodGroup(BACKEND_PAY_TYPE, R.mipmap.paytype_scan, "YeahPay"));
        return result;
    }

    /**
     * Default card, scan and OCTOPUS groups, also the fallback set when the new button
     * configuration is off.
     */
    private static List<PayMethodGroup> getTradeMethodGroups() {
        List<PayMethodGroup> result = new ArrayList<>(3);
        result.add(newPayMethodGroup(PAY_TYPE_CARD, R.mipmap.paytype_pos, I18nUtils.getString(R.string.shua_ka)));
        result.add(newPayMethodGroup(PAY_TYPE_SCAN, R.mipmap.paytype_scan, I18nUtils.getString(R.string.sao_ma)));
        result.add(newPayMethodGroup(PAY_TYPE_OCTOPUS, R.mipmap.octopus_logo, I18nUtils.getString(R.string.octopus)));
        return result;
    }

    private static PayMethodGroup newPayMethodGroup(String payType, int icon, String displayName) {
        PayMethodGroup group = new PayMethodGroup();
        group.payName = payType;
        group.icon = icon;
        group.displayName = displayName;
        return group;
    }


    /**
     * Reads the stored YeahPay setting into a fresh model; a missing row, empty parameters or a
     * parse error all return the default model, never null.
     */
    public static YeahPayConfigModel getModel() {
        YeahPayConfigModel model = new YeahPayConfigModel();
        try {
            final PosSettingModel posSettingModel = SqliteProductManager.getInstance().getPosSettingWithThird(ThirdPayEnum.THIRD_YEAHPAY.payId);
            if (posSettingModel != null && !TextUtils.isEmpty(posSettingModel.otherParams)) {
                model.parseWithJSON(new JSONObject(posSettingModel.otherParams));
            }
        } catch (Exception e) {
            XLog.w("YeahPayWork getModel 解析配置失败", e);
        }
        return model;
    }


    @Override
    public ThirdPayEnum getType() {
        return ThirdPayEnum.THIRD_YEAHPAY;
    }

    @Override
    public void loadSettingModel() {
        super.loadSettingModel();
        yeahPayConfigModel = new YeahPayConfigModel();
        if (null != posSettingModel && !TextUtils.isEmpty(posSettingModel.otherParams)) {
            try {
                JSONObject payParams = new JSONObject(posSettingModel.otherParams);
                yeahPayConfigModel.parseWithJSON(payParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        buildPayGatewayList();
        XLog.d(TAG + " 读取的配置信息: " + yeahPayConfigModel);
    }

    @Override
    protected void onWorkQueryPos() {
        handler.post(() -> notifySuccess(null));
    }

    @Override
    protected void onWorkPay() {
        isNotified = false;
        isCancelled = false;
        if (!checkYeahPayInit()) {
            return;
        }
        // A concrete pay type already set, for example CARD or PSCD-L, skips the chooser; an empty
        // value or UNK shows it.
        if (!TextUtils.isEmpty(payParams.thirdPayType) && !BACKEND_PAY_TYPE.equals(payParams.thirdPayType)) {
            goPay();
            return;
        }
        onSelectPayType();
    }

    /**
     * Key and value of each option are the group's payType, or its payName when payType is empty;
     * the default card group has no payType, so its key is CARD.
     */
    private void buildPayGatewayList() {
        payGatewayList.clear();
        for (PayMethodGroup group : getConfiguredTradeMethodGroups()) {
            String payType = TextUtils.isEmpty(group.payType) ? group.payName : group.payType;
            payGatewayList.add(new ThirdGatewayModel(payType, group.icon, group.getDisplayName(), payType));
        }
    }

    /**
     * Falls back to the three default groups when the new buttons are off or no setting is loaded;
     * otherwise the button manager resolves routes and turns each into a group with a matched
     * icon.
     */
    private List<PayMethodGroup> getConfiguredTradeMethodGroups() {
        ThirdPayButtonManager thirdPayButtonManager = ThirdPayButtonManager.getInstance();
        if (!thirdPayButtonManager.useNewPayButtons() || posSettingModel == null) {
            return getTradeMethodGroups();
        }
        // Terminal type passed to the lookup: "3" when the setting's pay method is NET, "4" for
        // any other method.
        String terminalType = posSettingModel.payMethod == ThirdPayMethod.NET.method ? "3" : "4";
        // Without a parsed model only the YeahPay id is required; with one, its payChannel is
        // required as well.
        List<String> requiredUserIds = yeahPayConfigModel == null
                ? Collections.singletonList(ThirdPayEnum.THIRD_YEAHPAY.payId)
                : Arrays.asList(ThirdPayEnum.THIRD_YEAHPAY.payId, yeahPayConfigModel.payChannel);
        return thirdPayButtonManager.resolvePayMethodGroups(terminalType, requiredUserIds,
                Collections.emptyList(), getTradeMethodGroups(),
                route -> PayMethodGroup.fromPayRoute(route, MisPayConfigModel.matchChannelIcon(route.payType)));
    }

    private void onSelectPayType() {
        // Any open dialog is closed first so the chooser is the only one shown; an empty option
        // list fails at once.
        ActivityManager.getInstance().dismissDialog();
        if (payGatewayList.isEmpty()) {
            notifyError(null, I18nUtils.getString(R.string.yeahpaywei_pei_zhi_dang_qian_lian_jie_fang_shi_dui_ying_de_zhi_fu_fang_shi));
            return;
        }
        new ThirdPayGatewayDialog(payGatewayList, new Callback<ThirdGatewayModel<String>>() {
            @Override
            public void onCallback(boolean isSuccess, String error, ThirdGatewayModel<String> gatewayModel) {
                if (!isSuccess) {
                    notifyError(null, error);
                    return;
                }
                // The chosen key becomes thirdPayType, which goPay maps to an action through
                // toAction.
                payParams.thirdPayType = gatewayModel.key;
                goPay();
            }
        }).show();
    }

    @Override
    protected void onWorkRefund() {
        isNotified = false;
        isCancelled = false;
        if (!checkYeahPayInit()) {
            return;
        }
        if (payParams.payAmt <= 0) {
            notifyError(null, I18nUtils.getString(R.string.yeahpaytui_kuan_jin_e_bi_xu_da_yu_ling));
            return;
        }
        // thirdChannelSsn carries the pay-type prefix; transactionId has none, so falling back to
        // it makes parseRefundChannelSsn treat the order as SCAN.
        RefundChannelSsn refundSsn = parseRefundChannelSsn(firstNonEmpty(payParams.thirdChannelSsn, payParams.transactionId));
        if (!refundSsn.hasCredential()) {
            notifyError(null, I18nUtils.getString(R.string.yeahpaytui_kuan_que_shao_yuan_jiao_yi_ding_dan_hao));
            return;
        }
        originalPayType = refundSsn.payType;
        originalOrderId = refundSsn.orderId;
        // OCTOPUS payments are rejected here before any frame is sent.
        if (PAY_TYPE_OCTOPUS.equals(originalPayType)) {
            notifyError(null, I18nUtils.getString(R.string.yeahpaywen_dang_wei_ti_gong_ba_da_tong_tui_kuan_jie_kou_dqing_zai_posduan_chu_li));
            return;
        }

        // The refund's own id, later sent as bizRefundId and used as bizOrderId for ORDER_QUERY
        // polling.
        currentBizOrderId = buildRefundBizOrderId(payParams.orderNo);
        currentTradeAction = toRefundAction(originalPayType);
        operationStartedAtMs = System.currentTimeMillis();
        queryCount = 0;

        // Cleared so startFallbackQuery can begin a new polling run for this refund.
        isStartQuery = false;
        showPosWaitDialog();

        // Card refunds need the original voucher, trade date, reference number and card
        // organization, which come from the detail reply; scan refunds send with an empty detail
        // object.
        if (PAY_TYPE_CARD.equals(originalPayType)) {
            queryOriginalDetailForRefund();
        } else {
            sendRefund(new JSONObject());
        }
    }

    @Override
    protected void onWorkDetail() {
        isNotified = false;
        isCancelled = false;
        if (!checkYeahPayInit()) {
            return;
        }
        goDetailQuery();
    }

    @Override
    protected void onWorkQuery() {
        sendOrderQuery();
    }

    @Override
    public void onStopPay() {
        super.onStopPay();
        isCancelled = true;
        handler.removeMessages(MSG_SEND_RETRY);
        handler.removeMessages(MSG_PAY_TIMEOUT);
        isStartQuery = false;
        sendCancel();
        XLog.i(TAG + " onStopPay 用户主动取消，已发送取消指令 bizOrderId=" + currentBizOrderId
                + " elapsedMs=" + getOperationElapsedMs());
    }

    @Override
    public void release() {
        isNotified = true;
        handler.removeMessages(MSG_SEND_RETRY);
        handler.removeMessages(MSG_PAY_TIMEOUT);
        closePort();
        super.release();
    }


    /**
     * Starts a payment: derives the bizOrderId from the order number, shows the waiting dialog,
     * sends the consume action with amount and bizOrderId, then arms the overall timeout.
     */
    private void goPay() {
        currentBizOrderId = buildBizOrderId(payParams.orderNo);
        // Set now so the order can be looked up even if no result arrives;
        // applySuccessfulPaymentData replaces it with the terminal's orderId on success.
        payParams.transactionId = currentBizOrderId;
        String action = toAction(payParams.thirdPayType);
        currentTradeAction = action;
        operationStartedAtMs = System.currentTimeMillis();
        showPosWaitDialog();
        JSONArray badyParams = new JSONArray();
        badyParams.put(newParam("amount", formatAmount(payParams.payAmt)));
        badyParams.put(newParam("bizOrderId", currentBizOrderId));
        sendAction(action, badyParams.toString());
        // Removing first keeps a single timeout, counted from this send.
        handler.removeMessages(MSG_PAY_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_PAY_TIMEOUT, PAY_TIMEOUT_MS);
    }


    /**
     * Sends ORDER_DETAIL_QUERY for the original order; because payAction is ORDER_REFUND,
     * handleBizFrame passes the reply to handleOriginalDetailForRefund instead of
     * handleDetailQueryResult.
     */
    private void queryOriginalDetailForRefund() {
        JSONArray originalOrderIdArray = new JSONArray();
        originalOrderIdArray.put(newParam("orderId", originalOrderId));
        sendAction(ACTION_DETAIL_QUERY, originalOrderIdArray.toString());
        handler.removeMessages(MSG_PAY_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_PAY_TIMEOUT, PAY_TIMEOUT_MS);
        XLog.i(TAG + " queryOriginalDetailForRefund orderId=" + originalOrderId);
    }

    /**
     * Builds and sends the refund request; detailResult is the detail reply for card refunds and
     * an empty object for scan, in which case only the four base parameters are sent.
     */
    private void sendRefund(JSONObject detailResult) {
        String refundAction = toRefundAction(originalPayType);
        if (TextUtils.isEmpty(refundAction)) {
            notifyError(null, I18nUtils.getString(R.string.dang_qian_yeahpayzhi_fu_lei_xing_bu_zhi_chi_tui_kuan_b) + originalPayType);
            return;
        }
        // data and signData may arrive as objects or as JSON text; optJsonObject turns either into
        // an object and anything else into an empty one.
        JSONObject data = optJsonObject(detailResult.opt("data"));
        JSONObject signData = optJsonObject(data.opt("signData"));
        JSONArray refundParams = new JSONArray();

        refundParams.put(newParam("amount", formatAmount(payParams.payAmt)));
        refundParams.put(newParam("orderId", originalOrderId));
        // bizOrderId is rebuilt from the current order number, while bizRefundId is the refund id
        // chosen in onWorkRefund.
        refundParams.put(newParam("bizOrderId", buildBizOrderId(payParams.orderNo)));
        refundParams.put(newParam("bizRefundId", currentBizOrderId));

        if (PAY_TYPE_CARD.equals(originalPayType)) {
            // Each card field takes the first non-empty value in the listed order; with only
            // data.flowId set to F1, originalVoucherNo becomes F1. Fields with no value are left
            // out of the request.
            putParamIfPresent(refundParams, "originalVoucherNo", firstNonEmpty(data.optString("originalVoucherNo"), signData.optString("originalVoucherNo"), data.optString("voucherNo"), signData.optString("voucherNo"), data.optString("flowId"), signData.optString("flowId")));
            putParamIfPresent(refundParams, "originalTradeDate", resolveOriginalTradeDate(data, signData));
            putParamIfPresent(refundParams, "originalRefNo", firstNonEmpty(data.optString("originalRefNo"), signData.optString("originalRefNo"), data.optString("referenceNo"), signData.optString("referenceNo")));
            putParamIfPresent(refundParams, "cardOrg", firstNonEmpty(data.optString("cardOrg"), signData.optString("cardOrg"), data.optString("cardOrgn"), signData.optString("cardOrgn"), data.optString("payWayCode"), data.optString("payWay"), signData.optString("payWay")));
        }
        currentTradeAction = refundAction;
        XLog.i(TAG + " sendRefund payType=" + originalPayType
                + " originalOrderId=" + originalOrderId
                + " bizRefundId=" + currentBizOrderId
                + " params=" + refundParams);
        sendAction(refundAction, refundParams.toString());
        handler.removeMessages(MSG_PAY_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_PAY_TIMEOUT, PAY_TIMEOUT_MS);
    }

    /**
     * A detail reply without status (-100) or with status 2 lets the refund go ahead; any other
     * status fails the refund with that status in the message.
     */
    private void handleOriginalDetailForRefund(JSONObject detailResult) {
        JSONObject data = optJsonObject(detailResult.opt("data"));
        int status = data.optInt("status", -100);
        if (status == -100 || status == 2) {
            sendRefund(detailResult);
            return;
        }
        notifyError(String.valueOf(status), I18nUtils.getString(R.string.yeahpayyuan_jiao_yi_zhuang_tai_bu_yun_xu_tui_kuan_b) + status);
    }


    /**
     * Decides a refund from several optional fields, because replies may carry refundStatus,
     * data.status, a success flag or only transactionStatus; whatever is not decided here is
     * settled by ORDER_QUERY polling.
     */
    private void handleRefundResponse(JSONObject response, String code, String message) {
        JSONObject data = optJsonObject(response.opt("data"));
        int transactionStatus = response.optInt("transactionStatus", 0);
        int refundStatus = data.optInt("refundStatus", -100);
        int dataStatus = data.optInt("status", -100);
        boolean hasSuccess = data.has("success");
        boolean success = data.optBoolean("success", false);
        XLog.i(TAG + " handleRefundResponse code=" + code
                + " transactionStatus=" + transactionStatus
                + " refundStatus=" + refundStatus
                + " dataStatus=" + dataStatus
                + " success=" + (hasSuccess ? success : "unset")
                + " bizRefundId=" + currentBizOrderId);

        // Success when refundStatus is 11 or data.status is 14; when both are absent, a success
        // flag of true decides, and without that flag transactionStatus 104 does.
        if (refundStatus == 11 || dataStatus == 14
                || (refundStatus == -100 && dataStatus == -100 && hasSuccess && success)
                || (refundStatus == -100 && dataStatus == -100 && !hasSuccess && transactionStatus == STATUS_SUCCESS)) {
            handler.removeMessages(MSG_PAY_TIMEOUT);
            isStartQuery = false;
            notifySuccess(I18nUtils.getString(R.string.success));
            return;
        }
        // Failure when refundStatus is 12, the success flag is present and false, or
        // transactionStatus is 105 or 102; the code is used as error code, or refundStatus when
        // the code is empty.
        if (refundStatus == 12 || (hasSuccess && !success) || transactionStatus == STATUS_FAIL || transactionStatus == STATUS_PRE_FAIL) {
            handler.removeMessages(MSG_PAY_TIMEOUT);
            isStartQuery = false;
            notifyError(TextUtils.isEmpty(code) ? String.valueOf(refundStatus) : code,
                    buildResponseError(code, firstNonEmpty(data.optString("message"), message, I18nUtils.getString(R.string.tui_kuan_shi_bai))));
            return;
        }
        // A non-zero code with no transactionStatus is an error reply rather than an undecided
        // trade, so it fails at once.
        if (!"0".equals(code) && transactionStatus == 0) {
            handler.removeMessages(MSG_PAY_TIMEOUT);
            notifyError(code, buildResponseError(code, message));
            return;
        }
        startFallbackQuery();
    }

    /**
     * Guarded by isStartQuery so several undecided replies start only one polling run; sets the
     * base class's wait interval to five seconds and hands over to startQueryPay.
     */
    private void startFallbackQuery() {
        if (isStartQuery) {
            return;
        }
        XLog.i(TAG + " startFallbackQuery bizOrderId=" + currentBizOrderId);
        queryCount = 0;
        isStartQuery = true;
        waitQueryTime = QUERY_INTERVAL_MS;
        startQueryPay();
    }

    /**
     * Only sends while polling is active; tradeType is "2" for refunds and "1" otherwise, and the
     * bizOrderId is the payment's or the refund's own id.
     */
    private void sendOrderQuery() {
        if (!isStartQuery) {
            return;
        }
        queryCount++;
        JSONArray params = new JSONArray();
        params.put(newParam("bizOrderId", currentBizOrderId));
        params.put(newParam("tradeType", payAction == ThirdPayAction.ORDER_REFUND ? "2" : "1"));
        sendAction(ACTION_ORDER_QUERY, params.toString());
    }

    private void handleOrderQueryResult(JSONObject response) {
        // data is read as JSON text; missing data, missing status or a parse error all give -100,
        // which keeps polling.
        String status = response.optString("data");
        int statusValue = -100;
        try {
            if (!TextUtils.isEmpty(status)) {
                statusValue = new JSONObject(status).optInt("status", -100);
            }
        } catch (Exception e) {
            XLog.e(TAG + " handleOrderQueryResult data解析失败: " + status, e);
        }
        XLog.i(TAG + " handleOrderQueryResult 第" + queryCount + "次 status=" + statusValue
                + " bizOrderId=" + currentBizOrderId
                + " elapsedMs=" + getOperationElapsedMs());
        if (payAction == ThirdPayAction.ORDER_REFUND) {
            // For refunds only 11 and 12 are final; every other value, including -100, polls
            // again.
            if (statusValue == 11) {
                isStartQuery = false;
                handler.removeMessages(MSG_PAY_TIMEOUT);
                notifySuccess(I18nUtils.getString(R.string.success));
            } else if (statusValue == 12) {
                isStartQuery = false;
                handler.removeMessages(MSG_PAY_TIMEOUT);
                notifyError(String.valueOf(statusValue), I18nUtils.getString(R.string.yeahpaytui_kuan_shi_bai));
            } else {
                retryFallbackQuery();
            }
            return;
        }
        // For payments 2 is success, -1 and 3 are failures with different messages, and anything
        // else polls again.
        if (statusValue == 2) {
            isStartQuery = false;
            handler.removeMessages(MSG_PAY_TIMEOUT);
            // Polling may find the payment paid after the user cancelled; it is then reported as
            // cancelled and applySuccessfulPaymentData is skipped.
            if (isCancelled) {
                XLog.i(TAG + " 交易查询到成功但已被用户取消，忽略成功回调");
                notifyError(null, I18nUtils.getString(R.string.zhi_fu_yi_qu_xiao));
                return;
            }
            applySuccessfulPaymentData(response);
            notifySuccess(I18nUtils.getString(R.string.success));
        } else if (statusValue == -1 || statusValue == 3) {
            isStartQuery = false;
            handler.removeMessages(MSG_PAY_TIMEOUT);
            notifyError(String.valueOf(statusValue), statusValue == 3
                    ? I18nUtils.getString(R.string.yi_guan_bi)
                    : I18nUtils.getString(R.string.ding_dan_zhi_fu_shi_bai));
        } else {
            retryFallbackQuery();
        }
    }

    /**
     * Stops polling when another five-second wait would reach the overall timeout: at 176000 ms
     * elapsed, 176000 + 5000 >= 180000 stops; at 170000 ms, 175000 < 180000 queries again.
     */
    private void retryFallbackQuery() {
        if (!isStartQuery) {
            return;
        }
        if (getOperationElapsedMs() + QUERY_INTERVAL_MS >= PAY_TIMEOUT_MS) {
            XLog.w(TAG + " retryFallbackQuery 已接近交易总超时，停止主动查询但保留等待弹窗"
                    + " queryCount=" + queryCount
                    + " bizOrderId=" + currentBizOrderId
                    + " elapsedMs=" + getOperationElapsedMs());
            // The dialog stays open and MSG_PAY_TIMEOUT ends the operation when it fires.
            isStartQuery = false;
            return;
        }
        startQueryPay();
    }

    /**
     * Looks up a payment by its stored transactionId; currentTradeAction is cleared so only the
     * detail reply itself can match.
     */
    private void goDetailQuery() {
        String bizOrderId = payParams.transactionId;
        if (TextUtils.isEmpty(bizOrderId)) {
            notifyError(null, I18nUtils.getString(R.string.zhi_fu_liu_shui_hao_bu_neng_wei_kong_i));
            return;
        }
        currentBizOrderId = bizOrderId;
        currentTradeAction = "";
        operationStartedAtMs = System.currentTimeMillis();
        showPosWaitDialog();
        JSONArray detailParams = new JSONArray();
        detailParams.put(newParam("bizOrderId", bizOrderId));
        sendAction(ACTION_DETAIL_QUERY, detailParams.toString());
        handler.removeMessages(MSG_PAY_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_PAY_TIMEOUT, PAY_TIMEOUT_MS);
    }

    /**
     * Parses data the same way as handleOrderQueryResult; status 2 is success and any other value,
     * -100 included, fails with the status appended.
     */
    private void handleDetailQueryResult(JSONObject response) {
        String status = response.optString("data");
        int statusValue = -100;
        try {
            if (!TextUtils.isEmpty(status)) {
                statusValue = new JSONObject(status).optInt("status", -100);
            }
        } catch (Exception e) {
            XLog.e(TAG + " handleDetailQueryResult data解析失败: " + status, e);
        }
        XLog.i(TAG + " handleDetailQueryResult status=" + statusValue);
        if (statusValue == 2) {
            notifySuccess(I18nUtils.getString(R.string.success));
        } else {
            notifyError(String.valueOf(statusValue), I18nUtils.getString(R.string.zhi_fu_jie_guo_b) + statusValue);
        }
    }


    /**
     * Sent only over an already open port; a cancel never opens one, and errors are only logged so
     * a cancel cannot produce a second result.
     */
    private void sendCancel() {
        try {
            if (!isPortReady()) {
                return;
            }
            pendingAction = ACTION_CANCEL;
            sendAction(ACTION_CANCEL, null);
        } catch (Exception e) {
            XLog.e(TAG + " sendCancel error", e);
        }
    }

    /**
     * Body fields are mid, action, the parameter array as JSON text under actionRequiredParams
     * when given, a millisecond timestamp and a random traceId; any error ends the operation
     * through notifyError.
     */
    private void sendAction(String action, String actionRequiredParams) {
        try {
            JSONObject body = new JSONObject();
            body.put("mid", yeahPayConfigModel.mid);
            body.put("action", action);
            if (!TextUtils.isEmpty(actionRequiredParams)) {
                body.put("actionRequiredParams", actionRequiredParams);
            }
            body.put("timestamp", System.currentTimeMillis());
            String traceId = UUID.randomUUID().toString();
            body.put("traceId",traceId);
            // pendingAction is updated before the write, so the reply is matched against this
            // action; after a cancel a late trade reply fails the match and is dropped.
            pendingAction = action;
            sendFrame(buildFrame(body.toString().getBytes(StandardCharsets.UTF_8)));
            XLog.i(TAG + " sendAction action=" + action + " bizOrderId=" + currentBizOrderId
                    + " traceId=" + traceId + " body=" + body);
        } catch (Exception e) {
            XLog.e(TAG + " sendAction error", e);
            notifyError(null, e.getMessage());
        }
    }

    /**
     * Keeps the frame for resends and restarts the retry count; while the port is not yet
     * connected the frame is parked for flushPendingFirstFrame and no retry timer is armed.
     */
    private void sendFrame(byte[] frame) {
        lastFrame = frame;
        sendRetryCount = 0;
        if (!isPortReady()) {
            pendingFirstFrame = frame;
            return;
        }
        doWrite(frame);
        scheduleSendRetry();
    }

    /**
     * Removing first keeps exactly one retry timer, counted from the latest write.
     */
    private void scheduleSendRetry() {
        handler.removeMessages(MSG_SEND_RETRY);
        handler.sendEmptyMessageDelayed(MSG_SEND_RETRY, SEND_RETRY_DELAY_MS);
    }

    /**
     * After the retry limit, an unanswered ORDER_QUERY keeps polling, an unanswered trade or
     * refund switches to ORDER_QUERY polling since the terminal may have acted on it, and any
     * other action fails with a communication error.
     */
    private void resendLastFrame() {
        if (lastFrame == null || isNotified) {
            return;
        }
        if (sendRetryCount >= SEND_MAX_RETRY) {
            handler.removeMessages(MSG_SEND_RETRY);
            XLog.w(TAG + " resendLastFrame 重发次数用尽 pendingAction=" + pendingAction
                    + " tradeAction=" + currentTradeAction
                    + " bizOrderId=" + currentBizOrderId
                    + " elapsedMs=" + getOperationElapsedMs());
            if (ACTION_ORDER_QUERY.equals(pendingAction)) {
                XLog.w(TAG + " ORDER_QUERY 通信未确认，保留等待弹窗并继续查询");
                retryFallbackQuery();
            } else if (isTransactionAction(pendingAction)) {
                XLog.w(TAG + " 交易指令 ACK 未确认，保留等待弹窗并转订单查询");
                startFallbackQuery();
            } else {
                notifyError(null, I18nUtils.getString(R.string.chuan_kou_tong_xin_shi_bai_b));
            }
            return;
        }
        sendRetryCount++;
        XLog.w(TAG + " resendLastFrame 第" + sendRetryCount + "次重发");
        doWrite(lastFrame);
        scheduleSendRetry();
    }

    /**
     * isPortReady is checked on the calling thread; the worker then reads the link fields into
     * locals because closePort may null them meanwhile, and a write is skipped if neither link is
     * connected by then.
     */
    private void doWrite(final byte[] data) {
        if (!isPortReady()) {
            return;
        }
        XLog.d(TAG + " doWrite=" + Convert.bytesToHexString(data, " "));
        writeExecutor.execute(() -> {
            UsbCdcSerialWork usbWork = usbCdcSerialWork;
            SerialPortWork serialWork = serialPortWork;
            if (usbWork != null && usbWork.isConnected()) {
                usbWork.write(data);
            } else if (serialWork != null && serialWork.isConnected()) {
                serialWork.write(data);
            }
        });
    }

    /**
     * A path starting with /dev/ opens a native serial port and returns its connect result; any
     * other path, including an empty one, goes to USB CDC, where the path setting holds
     * vendorId:productId.
     */
    private boolean openSerialPort() {
        String path = posSettingModel != null ? posSettingModel.getSerialPath() : "";
        int baudRate = resolveBaudRate();
        // Cleared so leftover bytes from an earlier session cannot be joined to new frames.
        cacheBytes = new byte[0];

        if (!TextUtils.isEmpty(path) && path.trim().startsWith("/dev/")) {
            serialPortWork = new SerialPortWork();
            boolean success = serialPortWork.connect(path, baudRate, serialDataListener);
            XLog.i(TAG + " openSerialPort path=" + path + " baud=" + baudRate + " success=" + success);
            return success;
        }
        return openUsbCdcPort(baudRate);
    }

    /**
     * Returns true as soon as the connect is started; the real outcome arrives in the callback,
     * which reports failure or flushes the frame parked while connecting.
     */
    private boolean openUsbCdcPort(int baudRate) {
        Context ctx = resolveUsbContext();
        if (ctx == null) {
            XLog.e(TAG + " openUsbCdcPort 无可用Context");
            return false;
        }
        List<UsbDevice> devices = UsbCdcSerialWork.findCdcDevices(ctx);
        if (devices.isEmpty()) {
            XLog.w(TAG + " openUsbCdcPort 未发现USB虚拟串口设备");
            notifyError(null, getType().name + I18nUtils.getString(R.string.usbbu_cun_zai));
            return false;
        }
        // The configured vendor and product ids pick the device; without a match the first device
        // found is used, with a warning when several exist.
        UsbDevice device = matchConfiguredUsbDevice(devices);
        if (device == null) {
            device = devices.get(0);
            if (devices.size() > 1) {
                XLog.w(TAG + " openUsbCdcPort 发现" + devices.size() + "个USB虚拟串口设备，未匹配到已记录设备，默认取第一个");
            }
        }

        usbCdcSerialWork = new UsbCdcSerialWork(ctx);
        usbCdcSerialWork.connect(device, baudRate, serialDataListener, (success, message) ->
                handler.post(() -> {
                    if (!success) {
                        notifyError(null, getType().name + (message == null ? "" : message));
                    } else {
                        flushPendingFirstFrame();
                    }
                }));
        XLog.i(TAG + " openUsbCdcPort baud=" + baudRate);
        return true;
    }

    /**
     * Tries the stored context, then the activity, then the application object, and stores the
     * application context back into context so later calls reuse it.
     */
    private Context resolveUsbContext() {
        Context ctx = context;
        if (ctx == null && activity != null) {
            ctx = activity;
        }
        if (ctx == null) {
            ctx = CustomApplicaiton.applicaiton;
        }
        if (ctx == null) {
            return null;
        }
        Context appCtx = ctx.getApplicationContext();
        this.context = appCtx != null ? appCtx : ctx;
        return this.context;
    }

    /**
     * Writes the parked frame once and arms the retry timer, so it gets the same resend handling
     * as a frame written directly.
     */
    private void flushPendingFirstFrame() {
        byte[] pending = pendingFirstFrame;
        if (pending == null) {
            return;
        }
        pendingFirstFrame = null;
        XLog.i(TAG + " flushPendingFirstFrame USB通道就绪，补发挂起帧");
        doWrite(pending);
        scheduleSendRetry();
    }

    private boolean isPortReady() {
        return (serialPortWork != null && serialPortWork.isConnected())
                || (usbCdcSerialWork != null && usbCdcSerialWork.isConnected());
    }

    /**
     * Expects the serial path setting as two decimal integers split by a colon, such as 1234:5678;
     * any other form, or numbers that fail to parse, gives null.
     */
    private UsbDevice matchConfiguredUsbDevice(List<UsbDevice> devices) {
        String configPath = posSettingModel != null ? posSettingModel.getSerialPath() : "";
        if (TextUtils.isEmpty(configPath)) {
            return null;
        }
        String[] parts = configPath.split(":");
        if (parts.length != 2) {
            return null;
        }
        try {
            int vendorId = Integer.parseInt(parts[0].trim());
            int productId = Integer.parseInt(parts[1].trim());
            for (UsbDevice device : devices) {
                if (device.getVendorId() == vendorId && device.getProductId() == productId) {
                    return device;
                }
            }
        } catch (NumberFormatException e) {
            XLog.w(TAG + " matchConfiguredUsbDevice 非法的USB标识: " + configPath);
        }
        return null;
    }

    /**
     * Builds the text shown for a device, for example Reader(1234:5678), falling back to the
     * manufacturer name and then to USB when no product name is reported.
     */
    public static String getUsbDeviceDisplayText(UsbDevice device) {
        if (device == null) {
            return "";
        }
        String name = device.getProductName();
        if (TextUtils.isEmpty(name)) {
            name = device.getManufacturerName();
        }
        if (TextUtils.isEmpty(name)) {
            name = "USB";
        }
        return name + "(" + device.getVendorId() + ":" + device.getProductId() + ")";
    }

    /**
     * Returns the text between the last parentheses, so Reader(1234:5678) gives 1234:5678, the
     * form matchConfiguredUsbDevice parses; text without that pair is returned unchanged.
     */
    public static String parseUsbIdFromDisplay(String displayText) {
        if (TextUtils.isEmpty(displayText)) {
            return "";
        }
        int start = displayText.lastIndexOf('(');
        int end = displayText.lastIndexOf(')');
        if (start >= 0 && end > start) {
            return displayText.substring(start + 1, end);
        }
        return displayText;
    }

    /**
     * Also drops the parked frame and the reassembly cache, so nothing from this session is
     * written or parsed after a reopen.
     */
    private void closePort() {
        if (serialPortWork != null) {
            serialPortWork.close();
            serialPortWork = null;
        }
        if (usbCdcSerialWork != null) {
            usbCdcSerialWork.close();
            usbCdcSerialWork = null;
        }
        pendingFirstFrame = null;
        cacheBytes = new byte[0];
    }

    /**
     * An empty setting or one that is not an integer after trimming leaves 115200.
     */
    private int resolveBaudRate() {
        int baudRate = DEFAULT_BAUD_RATE;
        try {
            if (posSettingModel != null && !TextUtils.isEmpty(posSettingModel.getBaudRate())) {
                baudRate = Integer.parseInt(posSettingModel.getBaudRate().trim());
            }
        } catch (Exception e) {
            XLog.w(TAG + " 波特率配置非法，使用默认值 115200");
        }
        return baudRate;
    }

    /**
     * Used for both the native and the USB link; each chunk is posted to the handler so parsing
     * and state changes run on the handler thread, where the retry and timeout messages also run.
     */
    private final SerialPortWork.OnSerialDataListener serialDataListener = new SerialPortWork.OnSerialDataListener() {
        @Override
        public void onDataReceived(byte[] data) {
            XLog.d(TAG + " onDataReceived bytes=" + (data != null ? data.length : 0)
                    + " data=" + (data != null ? Convert.bytesToHexString(data, " ") : "null"));
            handler.post(() -> processSerialData(data));
        }
    };

    /**
     * Scans the cached bytes plus the new chunk: bytes outside frames are ACK/NAK signals,
     * complete valid frames go to handleBizFrame, and an incomplete frame at the end is cached for
     * the next chunk.
     */
    private void processSerialData(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }
        byte[] buffer = data;
        if (cacheBytes.length > 0) {
            byte[] merged = new byte[cacheBytes.length + data.length];
            System.arraycopy(cacheBytes, 0, merged, 0, cacheBytes.length);
            System.arraycopy(data, 0, merged, cacheBytes.length, data.length);
            buffer = merged;
        }
        if (buffer.length > MAX_CACHE_SIZE) {
            XLog.w(TAG + " 接收缓存超限，丢弃 " + buffer.length + " 字节");
            cacheBytes = new byte[0];
            return;
        }

        int offset = 0;
        while (offset < buffer.length) {
            int headIndex = indexOfFrameHead(buffer, offset);
            // Without a frame head, every remaining byte is handled as a possible signal byte.
            if (headIndex < 0) {
                while (offset < buffer.length) {
                    handleSignalByte(buffer[offset]);
                    offset++;
                }
                break;
            }
            while (offset < headIndex) {
                handleSignalByte(buffer[offset]);
                offset++;
            }
            // Fewer than five bytes from the head means the length field has not arrived yet.
            if (buffer.length - headIndex < 5) {
                cacheBytes = Arrays.copyOfRange(buffer, headIndex, buffer.length);
                return;
            }
            // Big-endian length: bytes 0x00 and 0x14 give a 20-byte body and a 31-byte frame.
            int bodyLen = ((buffer[headIndex + 3] & 0xFF) << 8) | (buffer[headIndex + 4] & 0xFF);
            if (bodyLen <= 0) {
                XLog.w(TAG + " 报文长度非法 bodyLen=" + bodyLen + " pos=" + headIndex + " bufferLen=" + buffer.length);
                sendNak();
                // Resumes the search just after this head, so the bytes that follow are scanned
                // again rather than skipped as one frame.
                offset = headIndex + 2;
                continue;
            }
            int totalFrameLen = FRAME_FIXED_LEN + bodyLen;
            if (buffer.length - headIndex < totalFrameLen) {
                cacheBytes = Arrays.copyOfRange(buffer, headIndex, buffer.length);
                return;
            }
            int tailIndex = headIndex + totalFrameLen;
            // The tail must sit exactly where the length puts it; a mismatch means a bad length or
            // a false head, so a NAK is sent and scanning resumes after the head.
            if (buffer[tailIndex - 2] != FRAME_TAIL_HIGH || buffer[tailIndex - 1] != FRAME_TAIL_LOW) {
                XLog.w(TAG + " 帧尾不合法 bodyLen=" + bodyLen + " totalLen=" + totalFrameLen
                        + " bufferLen=" + buffer.length + " pos=" + headIndex
                        + " actualTail=" + String.format("%02x %02x", buffer[tailIndex - 2] & 0xFF, buffer[tailIndex - 1] & 0xFF));
                sendNak();
                offset = headIndex + 2;
                continue;
            }
            // A CRC failure with a correct tail skips the whole frame after the NAK.
            if (!checkCrc32(buffer, headIndex, bodyLen)) {
                XLog.w(TAG + " CRC32校验失败 bodyLen=" + bodyLen + " totalLen=" + totalFrameLen
                        + " frame=" + Convert.bytesToHexString(Arrays.copyOfRange(buffer, headIndex, tailIndex), " "));
                sendNak();
                offset = tailIndex;
                continue;
            }
            byte[] json = Arrays.copyOfRange(buffer, headIndex + 5, headIndex + 5 + bodyLen);
            handleBizFrame(new String(json, StandardCharsets.UTF_8));
            offset = tailIndex;
        }
        // Reached only after the loop has consumed every byte, so the cache starts empty for the
        // next chunk.
        cacheBytes = (offset < buffer.length) ? Arrays.copyOfRange(buffer, offset, buffer.length) : new byte[0];
    }

    /**
     * Returns the index of the first two-byte head at or after from, or -1; a single head byte at
     * the very end is not a match.
     */
    private static int indexOfFrameHead(byte[] data, int from) {
        for (int i = from; i < data.length - 1; i++) {
            if (data[i] == FRAME_HEAD_HIGH && data[i + 1] == FRAME_HEAD_LOW) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The checksum covers the two length bytes and the body, and is compared with the four
     * big-endian bytes after the body.
     */
    private static boolean checkCrc32(byte[] data, int headIndex, int bodyLen) {
        CRC32 crc = new CRC32();
        crc.update(data, headIndex + 3, 2 + bodyLen);
        long calc = crc.getValue();
        int crcPos = headIndex + 5 + bodyLen;
        long recv = ((long) (data[crcPos] & 0xFF) << 24)
                | ((long) (data[crcPos + 1] & 0xFF) << 16)
                | ((long) (data[crcPos + 2] & 0xFF) << 8)
                | ((long) (data[crcPos + 3] & 0xFF));
        return calc == recv;
    }

    /**
     * Lays out head, version, big-endian length, body, CRC32 over length and body, and tail; a
     * 20-byte body gives a 31-byte frame with the CRC at indexes 25 to 28 and the tail at 29 and
     * 30.
     */
    private static byte[] buildFrame(byte[] jsonBytes) {
        int bodyLen = jsonBytes.length;
        byte[] frame = new byte[FRAME_FIXED_LEN + bodyLen];
        frame[0] = FRAME_HEAD_HIGH;
        frame[1] = FRAME_HEAD_LOW;
        frame[2] = PROTOCOL_VERSION;
        frame[3] = (byte) ((bodyLen >> 8) & 0xFF);
        frame[4] = (byte) (bodyLen & 0xFF);
        System.arraycopy(jsonBytes, 0, frame, 5, bodyLen);
        int crcPos = 5 + bodyLen;
        CRC32 crc = new CRC32();
        crc.update(frame, 3, 2 + bodyLen);
        long crcValue = crc.getValue();
        frame[crcPos] = (byte) ((crcValue >> 24) & 0xFF);
        frame[crcPos + 1] = (byte) ((crcValue >> 16) & 0xFF);
        frame[crcPos + 2] = (byte) ((crcValue >> 8) & 0xFF);
        frame[crcPos + 3] = (byte) (crcValue & 0xFF);
        frame[crcPos + 4] = FRAME_TAIL_HIGH;
        frame[crcPos + 5] = FRAME_TAIL_LOW;
        return frame;
    }

    /**
     * A single NAK byte asks the terminal to resend; nothing is sent while the port is closed.
     */
    private void sendNak() {
        if (isPortReady()) {
            doWrite(new byte[]{NAK_BYTE});
        }
    }

    /**
     * ACK only stops the resend timer; NAK resends lastFrame at once and uses up one of the resend
     * attempts.
     */
    private void handleSignalByte(byte b) {
        if (b == ACK_BYTE) {
            XLog.d(TAG + " 收到ACK");
            handler.removeMessages(MSG_SEND_RETRY);
        } else if (b == NAK_BYTE) {
            XLog.w(TAG + " 收到NAK，要求重发");
            resendLastFrame();

        }
    }
    /**
     * Decides what a decoded frame means for the running operation; every frame is acknowledged
     * first, even one that later fails to parse or is dropped.
     */
    private void handleBizFrame(String json) {
        XLog.i(TAG + " handleBizFrame raw=" + json);
        doWrite(new byte[]{ACK_BYTE});
        try {
            JSONObject response = new JSONObject(json);
            String action = response.optString("action");
            String code = response.optString("code");
            String msg = response.optString("msg");
            // A reply without action and with a non-zero code during a trade or refund is treated
            // as a communication error: the operation is not failed but goes to, or stays in,
            // ORDER_QUERY polling.
            if (TextUtils.isEmpty(action) && !"0".equals(code) && !TextUtils.isEmpty(currentTradeAction)) {
                handler.removeMessages(MSG_SEND_RETRY);
                XLog.w(TAG + " handleBizFrame 收到无action通信异常 code=" + code + " msg=" + msg
                        + I18nUtils.getString(R.string.dbao_liu_dan_chuang_bing_zhuan_ding_dan_cha_xun)
                        + " bizOrderId=" + currentBizOrderId);
                if (ACTION_ORDER_QUERY.equals(pendingAction)) {
                    retryFallbackQuery();
                } else {
                    startFallbackQuery();
                }
                return;
            }
            // Replies that do not belong to the last request are ignored and its resend timer
            // keeps running.
            if (!isMatchingResponseAction(pendingAction, action)) {
                XLog.w(TAG + " handleBizFrame action不匹配 pending=" + pendingAction + " rsp=" + action);
                return;
            }
            handler.removeMessages(MSG_SEND_RETRY);
            XLog.i(TAG + " handleBizFrame matched pending=" + pendingAction
                    + " rsp=" + action + " code=" + code
                    + " transactionStatus=" + response.optInt("transactionStatus", 0)
                    + " bizOrderId=" + response.optString("bizOrderId", currentBizOrderId));

            // Cancel replies need no handling and still count as the acknowledgement of the cancel
            // request.
            if (ACTION_CANCEL.equals(action)) {
                return;
            }
            // Checked after matching, so a late reply still stops resends but cannot report a
            // second result.
            if (isNotified) {
                XLog.w(TAG + " handleBizFrame 结果已通知，丢弃");
                return;
            }
            if (ACTION_ORDER_QUERY.equals(action)) {
                // A non-zero ORDER_QUERY code leaves the result open and polls again.
                if (!"0".equals(code)) {
                    XLog.w(TAG + " ORDER_QUERY 返回非成功码 code=" + code + " msg=" + msg
                            + I18nUtils.getString(R.string.djiao_yi_jie_guo_reng_bu_que_ding_dji_xu_cha_xun));
                    retryFallbackQuery();
                    return;
                }
                handleOrderQueryResult(response);
                return;
            } else if (ACTION_DETAIL_QUERY.equals(action)) {
                // Any matching detail reply ends the overall timeout; a non-zero code fails, and
                // otherwise payAction decides whether it serves a refund or a plain lookup.
                if (!"0".equals(code)) {
                    handler.removeMessages(MSG_PAY_TIMEOUT);
                    notifyError(code, buildResponseError(code, msg));
                    return;
                }
                handler.removeMessages(MSG_PAY_TIMEOUT);
                if (payAction == ThirdPayAction.ORDER_REFUND) {
                    handleOriginalDetailForRefund(response);
                } else {
                    handleDetailQueryResult(response);
                }
                return;
            }

            if (isRefundAction(action)) {
                handleRefundResponse(response, code, msg);
                return;
            }

            // The scan reply alias TRADE.SCAN is also a payment action through isScanAction.
            if (isPaymentAction(action)) {
                handleTradeResponse(response, code, msg);
                return;
            }

            // A matching reply of any other action only matters when its code is non-zero.
            if (!"0".equals(code)) {
                handler.removeMessages(MSG_PAY_TIMEOUT);
                notifyError(code, buildResponseError(code, msg));
            }
        } catch (Exception e) {
            XLog.e(TAG + " handleBizFrame error", e);
        }
    }

    /**
     * Decides a payment from transactionStatus, or from data.status through mapDataStatus when
     * transactionStatus is absent; non-final states start polling, while failure and success stop
     * timeout and polling.
     */
    private void handleTradeResponse(JSONObject response, String code, String msg) {
        int transactionStatus = response.optInt("transactionStatus", 0);
        if (transactionStatus == 0) {
            transactionStatus = mapDataStatus(response);
        }
        XLog.i(TAG + " handleTradeResponse code=" + code + " transactionStatus=" + transactionStatus + " bizOrderId=" + response.optString("bizOrderId", currentBizOrderId));
        switch (transactionStatus) {
            case STATUS_PRE_PAY:
            case STATUS_TRADING:
            case STATUS_UNCERTAIN:
                XLog.w(TAG + " handleTradeResponse 交易非终态，code=" + code + " transactionStatus=" + transactionStatus + I18nUtils.getString(R.string.dzhuan_ding_dan_cha_xun));
                startFallbackQuery();
                break;
            case STATUS_PRE_FAIL:
            case STATUS_FAIL:
                handler.removeMessages(MSG_PAY_TIMEOUT);
                isStartQuery = false;
                notifyError(TextUtils.isEmpty(code) ? String.valueOf(transactionStatus) : code, buildResponseError(code, msg));
                break;
            case STATUS_SUCCESS:
                handler.removeMessages(MSG_PAY_TIMEOUT);
                isStartQuery = false;
                // A success after onStopPay is reported as cancelled, and no payment data is
                // stored.
                if (isCancelled) {
                    XLog.i(TAG + " 交易成功但已被用户取消，忽略成功回调");
                    notifyError(null, I18nUtils.getString(R.string.zhi_fu_yi_qu_xiao));
                    break;
                }
                applySuccessfulPaymentData(response);
                notifySuccess(I18nUtils.getString(R.string.success));
                break;
            default:
                // A status outside the known values fails when the code is non-zero and polls when
                // it is "0".
                if (!"0".equals(code)) {
                    handler.removeMessages(MSG_PAY_TIMEOUT);
                    isStartQuery = false;
                    notifyError(code, buildResponseError(code, msg));
                    break;
                }
                XLog.w(TAG + " handleTradeResponse 缺少有效交易状态，转订单查询");
                startFallbackQuery();
                break;
        }
    }

    /**
     * Maps data.status to a transactionStatus value: -1, 3, 6 and 8 to failure, 0 and 1 to
     * trading, 2 to success, others and parse errors to uncertain; a data object without status
     * maps to trading, and missing data gives 0.
     */
    private int mapDataStatus(JSONObject response) {
        String status = response.optString("data");
        try {
            if (TextUtils.isEmpty(status)) {
                return 0;
            }
            int dataStatus = new JSONObject(status).optInt("status", 0);
            switch (dataStatus) {
                case -1:
                    return STATUS_FAIL;
                case 0:
                case 1:
                    return STATUS_TRADING;
                case 2:
                    return STATUS_SUCCESS;
                case 3:
                case 6:
                case 8:
                    return STATUS_FAIL;
                default:
                    return STATUS_UNCERTAIN;
            }
        } catch (Exception e) {
            XLog.e(TAG + " mapDataStatus error: " + status, e);
            return STATUS_UNCERTAIN;
        }
    }

    /**
     * Reads one field from data given as JSON text; missing data or a parse error gives an empty
     * string.
     */
    private String optDataField(JSONObject response, String fieldName) {
        try {
            String data = response.optString("data");
            if (TextUtils.isEmpty(data)) {
                return "";
            }
            return new JSONObject(data).optString(fieldName);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Stores what a later refund needs: transactionId is the terminal's orderId, or the reply's
     * bizOrderId when absent, and thirdChannelSsn gets the pay-type prefix, for example CARD_ plus
     * that id.
     */
    private void applySuccessfulPaymentData(JSONObject response) {
        String resolvedOrderId = optDataField(response, "orderId");
        payParams.transactionId = TextUtils.isEmpty(resolvedOrderId) ? response.optString("bizOrderId", currentBizOrderId) : resolvedOrderId;
        if (yeahPayConfigModel != null) {
            payParams.payChannelType = yeahPayConfigModel.payChannel;
        }
        // The requested pay type is read before thirdPayType may be overwritten with the reported
        // payWayCode, so the prefix and the refund info follow the requested type.
        String requestedPayType = payParams.thirdPayType;
        String payType = toTradePayType(requestedPayType);
        payParams.thirdChannelSsn = buildRefundChannelSsn(payType, payParams.transactionId);

        JSONObject refundInfo = buildRefundInfo(response, payType);
        payParams.metadata.put(METADATA_REFUND_INFO, refundInfo.toString());
        XLog.i(TAG + " applySuccessfulPaymentData 退款候选参数=" + refundInfo);

        String realPayWayCode = optDataField(response, "payWayCode");
        if (TextUtils.isEmpty(realPayWayCode)) {
            realPayWayCode = optDataField(response, "payWay");
        }
        if (!TextUtils.isEmpty(realPayWayCode)) {
            payParams.thirdPayType = realPayWayCode;
            XLog.i(TAG + " applySuccessfulPaymentData 真实支付渠道=" + realPayWayCode
                    + " requestPayType=" + requestedPayType
                    + " transactionId=" + payParams.transactionId
                    + " thirdChannelSsn=" + payParams.thirdChannelSsn);
        } else {
            XLog.w(TAG + " applySuccessfulPaymentData 未返回真实支付渠道，保留原支付类型=" + payParams.thirdPayType);
        }
    }

    /**
     * Collects refund candidates from the reply into one object; each value is the first non-empty
     * one among the listed keys of the reply, data and signData.
     */
    private JSONObject buildRefundInfo(JSONObject response, String payType) {
        JSONObject data = optJsonObject(response.opt("data"));
        JSONObject signData = optJsonObject(data.opt("signData"));
        JSONObject refundInfo = new JSONObject();
        try {
            refundInfo.put("tradeType", valueOrEmpty(payType));
            refundInfo.put("originalAction", valueOrEmpty(currentTradeAction));
            refundInfo.put("refundAction", toRefundAction(payType));
            refundInfo.put("mid", yeahPayConfigModel == null ? "" : valueOrEmpty(yeahPayConfigModel.mid));
            // Falls back to the local amount formatted from payAmt when the reply has none.
            refundInfo.put("amount", firstNonEmpty(response.optString("amount"), data.optString("orderAmount"), data.optString("amount"), signData.optString("amount"), formatAmount(payParams.payAmt)));
            refundInfo.put("orderId", firstNonEmpty(data.optString("orderId"), signData.optString("orderId")));
            refundInfo.put("bizOrderId", firstNonEmpty(response.optString("bizOrderId"), data.optString("bizOrderId"), signData.optString("bizOrderId"), currentBizOrderId));
            refundInfo.put("bizRefundId", "");
            refundInfo.put("originalVoucherNo", firstNonEmpty(
                    data.optString("originalVoucherNo"), signData.optString("originalVoucherNo"),
                    data.optString("voucherNo"), signData.optString("voucherNo")));
            refundInfo.put("originalTradeDate", firstNonEmpty(data.optString("originalTradeDate"), signData.optString("originalTradeDate"), data.optString("tradeDate"), signData.optString("tradeDate")));
            refundInfo.put("originalRefNo", firstNonEmpty(data.optString("originalRefNo"), signData.optString("originalRefNo"), data.optString("referenceNo"), signData.optString("referenceNo")));
            refundInfo.put("cardOrg", firstNonEmpty(data.optString("cardOrg"), signData.optString("cardOrg"), data.optString("cardOrgn"), signData.optString("cardOrgn")));
            refundInfo.put("flowId", firstNonEmpty(data.optString("flowId"), signData.optString("flowId")));
            refundInfo.put("referenceNo", firstNonEmpty(data.optString("referenceNo"), signData.optString("referenceNo")));
            refundInfo.put("batchNo", firstNonEmpty(data.optString("batchNo"), signData.optString("batchNo")));
            refundInfo.put("createTime", firstNonEmpty(data.optString("createTime"), signData.optString("createTime"), data.optString("orderTime")));
            refundInfo.put("payWayCode", firstNonEmpty(data.optString("payWayCode"), data.optString("payWay"), signData.optString("payWay")));
            refundInfo.put("currency", firstNonEmpty(data.optString("receiveCurrency"), data.optString("currency"), signData.optString("receiveCurrency"), signData.optString("currency")));
        } catch (Exception e) {
            XLog.e(TAG + " buildRefundInfo error", e);
        }
        return refundInfo;
    }

    /**
     * Accepts an object or non-empty JSON text; anything else, including text that fails to parse,
     * gives an empty object, so callers can read fields without null checks.
     */
    private static JSONObject optJsonObject(Object value) {
        if (value instanceof JSONObject) {
            return (JSONObject) value;
        }
        if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            try {
                return new JSONObject((String) value);
            } catch (Exception ignored) {
            }
        }
        return new JSONObject();
    }

    /**
     * Skips null, empty and the text "null" in any letter case; with no usable value the result is
     * an empty string.
     */
    private static String firstNonEmpty(String... values) {
        if (values != null) {
            for (String value : values) {
                if (!TextUtils.isEmpty(value) && !"null".equalsIgnoreCase(value)) {
                    return value;
                }
            }
        }
        return "";
    }

    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }


    /**
     * SCAN maps to the scan refund action and CARD to the card refund action; OCTOPUS and unknown
     * types give an empty string, which sendRefund rejects.
     */
    private static String toRefundAction(String payType) {
        String tradePayType = toTradePayType(payType);
        if (PAY_TYPE_SCAN.equals(tradePayType)) {
            return ACTION_SCAN_REFUND;
        } else if (PAY_TYPE_CARD.equals(tradePayType)) {
            return ACTION_CARD_REFUND;
        } else {
            return "";
        }
    }

    /**
     * Empty ids give an empty value; any pay type other than CARD or OCTOPUS gets the SCAN_
     * prefix.
     */
    private static String buildRefundChannelSsn(String payType, String transId) {
        if (TextUtils.isEmpty(transId)) {
            return "";
        }
        if (PAY_TYPE_CARD.equals(payType)) {
            return CHANNEL_SSN_PREFIX_CARD + transId;
        }
        if (PAY_TYPE_OCTOPUS.equals(payType)) {
            return CHANNEL_SSN_PREFIX_OCTOPUS + transId;
        }
        return CHANNEL_SSN_PREFIX_SCAN + transId;
    }

    /**
     * Inverse of buildRefundChannelSsn after trimming: OCTOPUS_9 gives OCTOPUS and 9, an
     * unprefixed 9 gives SCAN and 9, and a bare CARD_ gives an empty order id that fails
     * hasCredential.
     */
    private RefundChannelSsn parseRefundChannelSsn(String channelSsn) {
        String rawValue = TextUtils.isEmpty(channelSsn) ? "" : channelSsn.trim();
        if (rawValue.startsWith(CHANNEL_SSN_PREFIX_CARD)) {
            return new RefundChannelSsn(PAY_TYPE_CARD, rawValue.substring(CHANNEL_SSN_PREFIX_CARD.length()));
        }
        if (rawValue.startsWith(CHANNEL_SSN_PREFIX_SCAN)) {
            return new RefundChannelSsn(PAY_TYPE_SCAN, rawValue.substring(CHANNEL_SSN_PREFIX_SCAN.length()));
        }
        if (rawValue.startsWith(CHANNEL_SSN_PREFIX_OCTOPUS)) {
            return new RefundChannelSsn(PAY_TYPE_OCTOPUS, rawValue.substring(CHANNEL_SSN_PREFIX_OCTOPUS.length()));
        }
        if (!TextUtils.isEmpty(rawValue)) {
            XLog.w(TAG + " thirdChannelSsn无支付类型前缀，按历史扫码支付兼容退款");
        }
        return new RefundChannelSsn(PAY_TYPE_SCAN, rawValue);
    }

    /**
     * Pay type and order id of the payment being refunded, as parsed from the prefixed channel
     * value.
     */
    private static final class RefundChannelSsn {
        final String payType;
        final String orderId;

        RefundChannelSsn(String payType, String orderId) {
            this.payType = payType;
            this.orderId = orderId;
        }

        boolean hasCredential() {
            return !TextUtils.isEmpty(orderId);
        }
    }

    private static void putParamIfPresent(JSONArray array, String fieldId, String value) {
        if (!TextUtils.isEmpty(value)) {
            array.put(newParam(fieldId, value));
        }
    }

    /**
     * Uses a trade date from the reply if any; otherwise formats createTime or orderTime as epoch
     * milliseconds; otherwise keeps the digits of the payTm metadata entry and takes the first
     * eight, or returns empty when fewer than eight remain.
     */
    private String resolveOriginalTradeDate(JSONObject data, JSONObject signData) {
        String fromResponse = firstNonEmpty(data.optString("originalTradeDate"), signData.optString("originalTradeDate"),
                data.optString("tradeDate"), signData.optString("tradeDate"));
        if (!TextUtils.isEmpty(fromResponse)) {
            return fromResponse;
        }
        String createTime = firstNonEmpty(data.optString("createTime"), signData.optString("createTime"), data.optString("orderTime"));
        try {
            if (!TextUtils.isEmpty(createTime)) {
                // SimpleDateFormat uses the device's default time zone here.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
                return formatter.format(new Date(Long.parseLong(createTime)));
            }
        } catch (Exception e) {
            XLog.w(TAG + " resolveOriginalTradeDate 时间戳解析失败=" + createTime, e);
        }
        String payTm = payParams.metadata == null ? "" : payParams.metadata.get("payTm");
        String digits = TextUtils.isEmpty(payTm) ? "" : payTm.replaceAll("[^0-9]", "");
        return digits.length() >= 8 ? digits.substring(0, 8) : "";
    }

    /**
     * The refund id comes from fyPaySsn when set; otherwise RF_, the order number and the current
     * milliseconds, cleaned and trimmed by buildBizOrderId.
     */
    private String buildRefundBizOrderId(String fallbackSsn) {
        if (!TextUtils.isEmpty(payParams.fyPaySsn)) {
            return buildBizOrderId(payParams.fyPaySsn);
        }
        return buildBizOrderId("RF_" + valueOrEmpty(fallbackSsn) + "_" + System.currentTimeMillis());
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEND_RETRY:
                XLog.w(TAG + " 发送超时未收到回应，重发");
                resendLastFrame();
                return true;
            case MSG_PAY_TIMEOUT:
                isStartQuery = false;
                sendCancel();
                notifyError(null, I18nUtils.getString(R.string.yoshpay_cao_zuo_chao_shi_djiao_yi_yi_qu_xiao));
                return true;
            default:
                return super.handleMessage(msg);
        }
    }


    /**
     * Closes any other dialog first; cancelling the waiting dialog runs onStopPay, and a failure
     * to show it is only logged so the operation goes on.
     */
    private void showPosWaitDialog() {
        ActivityManager.getInstance().dismissDialog();
        payPosWaitDialog = new PayPosWaitDialog(payAction, payParams);
        payPosWaitDialog.setOnPayPosWaitListener(new PayPosWaitDialog.OnPayPosWaitListener() {
            @Override
            public void onPayPosCancel() {
                onStopPay();
            }
        });
        try {
            XLog.i(TAG + " showPosWaitDialog payAction=" + payAction
                    + " tradeAction=" + currentTradeAction
                    + " bizOrderId=" + currentBizOrderId);
            payPosWaitDialog.show();
        } catch (Exception e) {
            XLog.e(TAG + " showPosWaitDialog 异常", e);
        }
    }

    /**
     * Safe to call twice: after the first call the field is null and only a debug line is logged.
     */
    private void dismissPosWaitDialog(String reason) {
        if (payPosWaitDialog == null) {
            XLog.d(TAG + " dismissPosWaitDialog 弹窗已不存在 reason=" + reason
                    + " bizOrderId=" + currentBizOrderId);
            return;
        }
        try {
            XLog.i(TAG + " dismissPosWaitDialog reason=" + reason
                    + " pendingAction=" + pendingAction
                    + " tradeAction=" + currentTradeAction
                    + " bizOrderId=" + currentBizOrderId
                    + " elapsedMs=" + getOperationElapsedMs());
            payPosWaitDialog.dismiss();
        } catch (Exception e) {
            XLog.e(TAG + " dismissPosWaitDialog 异常 reason=" + reason, e);
        }
        payPosWaitDialog = null;
    }

    @Override
    protected void notifySuccess(Object object) {
        if (isNotified) {
            XLog.w(TAG + " notifySuccess 已通知过，忽略重复回调");
            return;
        }
        isNotified = true;
        XLog.i(TAG + " notifySuccess 交易完成 object=" + object
                + " bizOrderId=" + currentBizOrderId
                + " elapsedMs=" + getOperationElapsedMs());
        dismissPosWaitDialog("success");
        super.notifySuccess(object);
        closePort();
    }

    @Override
    protected void notifyError(String errorCode, String error) {
        if (isNotified) {
            XLog.w(TAG + " notifyError 已通知过，忽略重复回调: " + error);
            return;
        }
        isNotified = true;
        XLog.w(TAG + " notifyError 交易终止 code=" + errorCode + " error=" + error
                + " bizOrderId=" + currentBizOrderId
                + " elapsedMs=" + getOperationElapsedMs());
        dismissPosWaitDialog("error code=" + errorCode + " message=" + error);
        super.notifyError(errorCode, error);
        closePort();
    }

    /**
     * A reply matches when its action equals the pending one, when both are scan actions, or,
     * while polling, when it echoes the trade action, so a late trade reply is still handled as a
     * trade result.
     */
    private boolean isMatchingResponseAction(String pending, String response) {
        if (TextUtils.equals(pending, response)) {
            return true;
        }
        if (isSameTradeAction(pending, response)) {
            return true;
        }
        return ACTION_ORDER_QUERY.equals(pending) && isSameTradeAction(currentTradeAction, response);
    }

    /**
     * Equal strings count only for trade or refund actions, so two equal query actions do not
     * match here; otherwise the two scan names are treated as one action.
     */
    private boolean isSameTradeAction(String first, String second) {
        if (TextUtils.equals(first, second)) {
            return isTransactionAction(first);
        }
        return isScanAction(first) && isScanAction(second);
    }

    private boolean isTransactionAction(String action) {
        return isPaymentAction(action) || isRefundAction(action);
    }

    private boolean isPaymentAction(String action) {
        return ACTION_CARD_CONSUME.equals(action)
                || ACTION_OCTOPUS.equals(action)
                || isScanAction(action);
    }

    private boolean isRefundAction(String action) {
        return ACTION_CARD_REFUND.equals(action) || ACTION_SCAN_REFUND.equals(action);
    }

    private boolean isScanAction(String action) {
        return ACTION_SCAN.equals(action) || ACTION_SCAN_LEGACY.equals(action);
    }

    /**
     * Code -1027 maps to the cancelled message; otherwise a non-empty code other than "0" is put
     * in brackets before the message, so code E1 with message x gives [E1] x.
     */
    private String buildResponseError(String code, String msg) {
        if ("-1027".equals(code)) {
            return I18nUtils.getString(R.string.zhi_fu_yi_qu_xiao);
        }
        String error = TextUtils.isEmpty(msg) ? I18nUtils.getString(R.string.ding_dan_zhi_fu_shi_bai) : msg;
        return !TextUtils.isEmpty(code) && !"0".equals(code) ? "[" + code + "] " + error : error;
    }

    /**
     * Zero before any operation starts, and never negative if the clock moves back.
     */
    private long getOperationElapsedMs() {
        return operationStartedAtMs > 0 ? Math.max(0L, System.currentTimeMillis() - operationStartedAtMs) : 0L;
    }


    /**
     * SCAN and OCTOPUS map to their consume actions; every other type, including unknown ones,
     * sends a card consume.
     */
    private String toAction(String payType) {
        String tradePayType = toTradePayType(payType);
        if (PAY_TYPE_SCAN.equals(tradePayType)) {
            return "TRADE.SCAN.RECEIPT_OF_PAYMENT";
        }
        if (PAY_TYPE_OCTOPUS.equals(tradePayType)) {
            return "TRADE.OCTOPUS.CONSUME";
        }
        return "TRADE.CARD.CONSUME";
    }

    /**
     * Route codes map to trade pay types, such as PSCD-L to CARD and PQSCAN-L to SCAN; any other
     * value, including CARD itself, is returned unchanged.
     */
    private static String toTradePayType(String payType) {
        if (ROUTE_PAY_TYPE_CARD.equals(payType)) {
            return PAY_TYPE_CARD;
        }
        if (ROUTE_PAY_TYPE_BARCODE.equals(payType) || ROUTE_PAY_TYPE_QRCODE.equals(payType)) {
            return PAY_TYPE_SCAN;
        }
        if (ROUTE_PAY_TYPE_OCTOPUS.equals(payType) || ROUTE_PAY_TYPE_OCTOPUS_LEGACY.equals(payType)) {
            return PAY_TYPE_OCTOPUS;
        }
        return payType;
    }

    /**
     * Every request parameter is an object of fieldId and value, placed in an array that
     * sendAction sends as text.
     */
    private static JSONObject newParam(String fieldId, String value) {
        JSONObject object = new JSONObject();
        try {
            object.put("fieldId", fieldId);
            object.put("value", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Cents to a two-decimal string: 1234 gives 12.34 and 5 gives 0.05.
     */
    private String formatAmount(long cents) {
        return new BigDecimal(cents).divide(new BigDecimal(100), 2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Keeps only letters, digits, hyphen and underscore, so A#12 3 becomes A123; an empty result
     * becomes FY plus the current milliseconds, and longer values keep their last 99 characters.
     */
    private String buildBizOrderId(String orderNo) {
        String safeSsn = orderNo == null ? "" : orderNo.replaceAll("[^0-9a-zA-Z\\-_]", "");
        if (TextUtils.isEmpty(safeSsn)) {
            safeSsn = "FY" + System.currentTimeMillis();
        }
        return safeSsn.length() > 99 ? safeSsn.substring(safeSsn.length() - 99) : safeSsn;
    }

    /**
     * Checks the stored setting, then the parsed model, then opens the port; every operation runs
     * this, and the port opened here is closed again when the result is reported.
     */
    private boolean checkYeahPayInit() {
        if (posSettingModel == null) {
            notifyError(null, getType().name + I18nUtils.getString(R.string.wei_pei_zhi_zhi_fu_can_shu));
            return false;
        }
        if (yeahPayConfigModel == null || !yeahPayConfigModel.isValid()) {
            notifyError(null, getType().name + I18nUtils.getString(R.string.wei_pei_zhi_zhi_fu_can_shu));
            return false;
        }
        if (!openSerialPort()) {
            notifyError(null, getType().name + I18nUtils.getString(R.string.chuan_kou_da_kai_shi_bai_b));
            return false;
        }
        return true;
    }


}
