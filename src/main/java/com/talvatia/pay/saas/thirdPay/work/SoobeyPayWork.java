/*
 * Runs EDC, SCAN and OCTOPUS payments, refunds and order lookups against a POS terminal on the
 * LAN, and uses a separately configured query service to confirm results. Payment buttons are
 * built from configured pay routes, and each button is mapped to a protocol pay type in
 * requestPayTypeMap, which goPay reads when it sends the pre-pay request. Every request is a JSON
 * envelope signed with SHA256withRSA. Pre-pay and refund responses are accepted only after their
 * signature and their echoed trace, time and amount fields check out. When a result is unknown (no
 * response, a system error code, a bad signature, mismatched fields or a pending status), the flow
 * switches to bounded polling of the query service, with queryCount and the inherited isStartQuery
 * shared by the pay and refund paths. isWaitingPrePayResponse, isWaitingRefundResponse and
 * isStartQuery together decide whether a late callback is applied or dropped.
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
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.manager.ThirdPayButtonManager;
import com.talvatia.pay.saas.model.PosSettingModel;
import com.talvatia.pay.saas.thirdPay.ThirdPayAction;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.model.PayMethodGroup;
import com.talvatia.pay.saas.thirdPay.model.PayRouteModel;
import com.talvatia.pay.saas.thirdPay.model.RealPayTypeModel;
import com.talvatia.pay.saas.thirdPay.model.SoobeyConfigModel;
import com.talvatia.pay.saas.thirdPay.model.ThirdGatewayModel;
import com.talvatia.pay.translate.I18nUtils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Soobey POS支付封装
 */
public class SoobeyPayWork extends AbstractHttpPayWork {

    /**
     * Port of the POS terminal's LAN service; buildLanUrl joins it with the inherited getIpAddress
     * and one of the two send paths below.
     */
    private static final int DEFAULT_PORT = 16789;
    /**
     * The two /open/order send paths go to the POS over the LAN. The two query paths are appended
     * to the configured queryUrl by buildFallbackQueryUrl and buildDetailQueryUrl.
     */
    private static final String PATH_SEND_PRE_PAY = "/open/order/sendPrePay";
    private static final String PATH_SEND_REFUND = "/open/order/sendRefund";
    private static final String PATH_PAYMENT_QUERY = "/open/payment/query";
    private static final String PATH_ORDER_QUERY = "/open/order/query";

    /**
     * req_ver values go in the envelope: LAN_REQ_VER for sendPrePay and sendRefund, QUERY_REQ_VER
     * for every query-service call. The pay_ver values go inside the query business params: 100
     * for the payment query, and 101 for both the order detail query and the refund fallback
     * query.
     */
    private static final String LAN_REQ_VER = "120";
    private static final String QUERY_REQ_VER = "1.0";
    private static final String SIGN_TYPE_RSA2 = "RSA2";
    private static final String FALLBACK_QUERY_PAY_VER = "100";
    private static final String DETAIL_QUERY_PAY_VER = "101";

    /**
     * Outer resp_code values. Only RESP_SUCCESS leads on to signature checking. On the pay path
     * both RESP_SYSTEM_ERROR and RESP_ORDER_EXIST mean the outcome is unknown and start polling,
     * while the refund path treats only RESP_SYSTEM_ERROR that way.
     */
    private static final String RESP_SUCCESS = "10000";
    private static final String RESP_SYSTEM_ERROR = "30000";
    private static final String RESP_ORDER_EXIST = "20003";

    /**
     * pay_status_code values inside resp_params of sendPrePay, sendRefund and the order detail
     * query. PAY_STATUS_PAYING is also reused as the error code passed to notifyError whenever a
     * result cannot be confirmed.
     */
    private static final String PAY_STATUS_SUCCESS = "1";
    private static final String PAY_STATUS_FAIL = "2";
    private static final String PAY_STATUS_PAYING = "3";
    private static final String PAY_STATUS_CANCELED = "4";

    /**
     * order_state values returned by the payment query during pay fallback polling; NOTPAY,
     * USERPAYING and any unlisted state keep polling.
     */
    private static final String ORDER_STATE_NOT_PAY = "NOTPAY";
    private static final String ORDER_STATE_PAY_SUCCESS = "PAYSUCCESS";
    private static final String ORDER_STATE_REFUND_SUCCESS = "REFUNDSUCCESS";
    private static final String ORDER_STATE_CANCEL_SUCCESS = "CANCELSUCCESS";
    private static final String ORDER_STATE_USER_PAYING = "USERPAYING";
    private static final String ORDER_STATE_PAY_ERROR = "PAYERROR";

    /**
     * pay_status_code values returned by the order query during refund fallback polling; they
     * differ from the 1/2/3 codes that sendRefund itself returns.
     */
    private static final String QUERY_STATUS_REFUND_SUCCESS = "5";
    private static final String QUERY_STATUS_REFUND_FAIL = "6";
    private static final String QUERY_STATUS_REFUNDING = "8";

    private static final int POS_WAIT_TIMEOUT = 180;
    /**
     * Sent as expiration_time with each pre-pay; HTTP_READ_TIMEOUT of 210 s leaves 30 s beyond it
     * before the HTTP call gives up.
     */
    private static final int DEFAULT_EXPIRATION = 180;
    private static final int HTTP_READ_TIMEOUT = 210;
    // 退款请求同步等待POS返回结果，读超时比支付请求更长
    private static final int REFUND_HTTP_READ_TIMEOUT = 240;
    /**
     * Polling limit shared by pay and refund fallback. queryCount counts every attempt, including
     * sends that throw, and the retry methods stop once it reaches 15. The interval is assigned to
     * the inherited waitQueryTime each time polling starts.
     */
    private static final int QUERY_MAX_TIMES = 15;
    private static final long QUERY_INTERVAL_MS = 5000;
    // sendPrePay 超过该时长仍未返回时，开始兜底查询
    private static final long PRE_PAY_FALLBACK_DELAY_MS = 30_000;

    /**
     * Business pay types used for the default buttons; they are also the only non-empty values
     * toProtocolPayType can return.
     */
    public static final String PAY_TYPE_EDC = "EDC";
    public static final String PAY_TYPE_SCAN = "SCAN";
    public static final String PAY_TYPE_OCTOPUS = "OCTOPUS";

    /**
     * Builds a fresh list of the three default groups, EDC, SCAN and OCTOPUS in that order, with
     * localized labels; getConfiguredPayMethodGroups passes it as the defaults for template
     * resolution.
     */
    public static List<PayMethodGroup> getPayMethodGroups() {
        List<PayMethodGroup> list = new ArrayList<>(3);
        list.add(newPayMethodGroup(PAY_TYPE_EDC, R.mipmap.paytype_pos, I18nUtils.getString(R.string.soobey_pay_type_edc)));
        list.add(newPayMethodGroup(PAY_TYPE_SCAN, R.mipmap.paytype_scan, I18nUtils.getString(R.string.soobey_pay_type_scan)));
        list.add(newPayMethodGroup(PAY_TYPE_OCTOPUS, R.mipmap.octopus_logo, I18nUtils.getString(R.string.soobey_pay_type_octopus)));
        return list;
    }

    /**
     * 按Soobey通道配置解析payType=3模板下的PayMethodGroup列表。
     *
     * @param configModel 当前默认Soobey通道配置
     * @return 最终PayMethodGroup列表
     */
    public static List<PayMethodGroup> getConfiguredPayMethodGroups(SoobeyConfigModel configModel) {
        ThirdPayButtonManager btnManager = ThirdPayButtonManager.getInstance();
        // With no config, only the fixed channel id is used as a channel name and no order channel
        // type is passed. With a config, its payChannel is added, and its channelType is added
        // only when non-empty.
        List<String> payChannelNames = configModel == null
                ? Collections.singletonList(ThirdPayEnum.THIRD_SOOBEY.payId)
                : Arrays.asList(ThirdPayEnum.THIRD_SOOBEY.payId, configModel.payChannel);
        List<String> orderChannelTypes = configModel == null || TextUtils.isEmpty(configModel.channelType)
                ? Collections.emptyList()
                : Collections.singletonList(configModel.channelType);
        // fromPayRoute is handed over as the converter, so every back-end route that
        // resolvePayMethodGroups turns into a button gets its icon and realType list from there.
        return btnManager.resolvePayMethodGroups("3",
                payChannelNames,
                orderChannelTypes,
                getPayMethodGroups(),
                SoobeyPayWork::fromPayRoute);
    }

    /**
     * Soobey的模板通道payType语义为POS业务类型，routeName只承载展示文案。
     *
     * @param route 后台payType=3标准结构
     * @return 保留routeName且匹配模板payType的PayMethodGroup
     */
    private static PayMethodGroup fromPayRoute(PayRouteModel route) {
        // Soobey POS要的是业务方式（EDC/SCAN/OCTOPUS），这部分只看payType字段
        String routePayType = route == null ? "" : route.payType;
        // routeName只拿来当按钮显示文案，不要拿去判icon
        if (route != null && route.payRealTypes != null) {
            // The first realType with a non-empty payType replaces route.payType, but only for
            // choosing the icon. For example, route payType "qr" with realTypes [null, "OCTOPUS"]
            // picks the OCTOPUS icon.
            for (RealPayTypeModel realType : route.payRealTypes) {
                if (realType != null && !TextUtils.isEmpty(realType.payType)) {
                    routePayType = realType.payType;
                    break;
                }
            }
        }
        PayMethodGroup group = PayMethodGroup.fromPayRoute(route, matchPayMethodIcon(routePayType));
        // 记录这条route下所有可用的realType，后面用来映射Soobey协议payType
        if (group != null && route.payRealTypes != null) {
            // Collects every non-empty realType, trimmed, in route order; resolveProtocolPayType
            // later tries them first to find the value sent to the POS.
            for (RealPayTypeModel rt : route.payRealTypes) {
                if (rt != null && !TextUtils.isEmpty(rt.payType)) {
                    group.payMethodList.add(rt.payType.trim());
                }
            }
        }
        return group;
    }

    /**
     * Soobey icon按协议字面匹配，不做别名表。
     *
     * @param payType 模板的PayTypeModel.payType
     * @return 对应协议字面payType的icon资源
     */
    private static int matchPayMethodIcon(String payType) {
        // Matching is by substring after trimming and upper-casing, with OCTOPUS checked before
        // SCAN and the POS icon as fallback. "wechat_scan" gives the scan icon; "EDC", "" or null
        // give the POS icon.
        String normalizedPayType = payType == null ? "" : payType.trim().toUpperCase(Locale.US);
        if (normalizedPayType.contains(PAY_TYPE_OCTOPUS)) {
            return R.mipmap.octopus_logo;
        }
        if (normalizedPayType.contains(PAY_TYPE_SCAN)) {
            return R.mipmap.paytype_scan;
        }
        return R.mipmap.paytype_pos;
    }

    /**
     * Sets only payName, icon and displayName; for these defaults buildPayGatewayList takes the
     * button key from payName whenever payType is empty.
     */
    private static PayMethodGroup newPayMethodGroup(String payName, int icon, String displayName) {
        PayMethodGroup group = new PayMethodGroup();
        group.payName = payName;
        group.icon = icon;
        group.displayName = displayName;
        return group;
    }

    /**
     * Parsed from posSettingModel.otherParams by loadSettingModel; it holds the keys, merchant and
     * terminal numbers, queryUrl and pay-type mapping used by every request.
     */
    SoobeyConfigModel soobeyConfigModel;
    /**
     * Buttons offered by onSelectPayType; rebuilt together with requestPayTypeMap on every
     * loadSettingModel.
     */
    private final List<ThirdGatewayModel<String>> payGatewayList = new ArrayList<>();
    /**
     * Maps a normalized button key to a protocol pay type; goPay looks up the selected key here
     * before falling back to toProtocolPayType.
     */
    private final Map<String, String> requestPayTypeMap = new LinkedHashMap<>();
    /**
     * terminal_trace and terminal_time of the current pre-pay. The consistency checks and
     * payment-query polling compare against these, so goPay resets them on every attempt.
     */
    private String terminalTrace = "";
    private String terminalTime = "";
    /**
     * Attempts made in the current polling run; reset by goPay, by goRefund and by each start of
     * fallback polling.
     */
    private int queryCount = 0;
    // sendPrePay请求已发出、响应尚未处理（含超时未返回）时为true
    private boolean isWaitingPrePayResponse = false;
    /**
     * Trace and time of the current sendRefund; refund response checks and refund query polling
     * match against these.
     */
    private String refundTerminalTrace = "";
    private String refundTerminalTime = "";
    // sendRefund请求已发出、响应尚未到达时为true；
    // 此阶段按"结果未知"兜底，不能提前判定退款失败
    private boolean isWaitingRefundResponse = false;

    /**
     * Scheduled by goPay 30 s after sending. If the pre-pay is still unanswered when it fires, it
     * starts polling at once rather than after a delay. It is cancelled on response, stop, release
     * and send failure, and before each new payment.
     */
    private final Runnable prePayFallbackRunnable = () -> {
        if (!isWaitingPrePayResponse) {
            return;
        }
        XLog.w(TAG + " sendPrePay 30秒未返回，开始兜底查询");
        startFallbackQuery(true);
    };

    @Override
    public ThirdPayEnum getType() {
        return ThirdPayEnum.THIRD_SOOBEY;
    }

    /**
     * Re-parses the config on every load. A missing or malformed otherParams leaves a
     * default-constructed SoobeyConfigModel, since the parse error is only printed, and
     * checkSoobeyInit then relies on isValid. buildPayGatewayList must come after the parse
     * because it reads soobeyConfigModel.
     */
    @Override
    public void loadSettingModel() {
        super.loadSettingModel();
        soobeyConfigModel = new SoobeyConfigModel();
        if (posSettingModel != null && !TextUtils.isEmpty(posSettingModel.otherParams)) {
            try {
                JSONObject object = new JSONObject(posSettingModel.otherParams);
                soobeyConfigModel.parseWithJSON(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        buildPayGatewayList();
        XLog.d(TAG + " 读取的配置信息: " + soobeyConfigModel);
    }

    @Override
    public boolean matchesOrderPayChannel(String payChannel) {
        // 使用默认Soobey通道配置识别订单支付渠道
        if (TextUtils.isEmpty(payChannel)) {
            return false;
        }
        // Reads the stored setting directly instead of the loaded soobeyConfigModel, so it also
        // works on an instance whose loadSettingModel has not run. An empty channel, a missing
        // setting or a parse failure each yield false.
        SoobeyConfigModel configModel = new SoobeyConfigModel();
        PosSettingModel settingModel = SqliteProductManager.getInstance().getPosSettingWithThird(ThirdPayEnum.THIRD_SOOBEY.payId);
        if (settingModel == null || TextUtils.isEmpty(settingModel.otherParams)) {
            return false;
        }
        try {
            JSONObject object = new JSONObject(settingModel.otherParams);
            configModel.parseWithJSON(object);
            return configModel.matchesOrderPayChannel(payChannel);
        } catch (Exception e) {
            XLog.w(TAG + " 识别订单Soobey渠道失败", e);
            return false;
        }
    }

    @Override
    protected void onWorkQueryPos() {
        // Reports success at once without contacting the POS, posted to the handler like the other
        // result callbacks.
        handler.post(() -> notifySuccess(null));
    }

    @Override
    protected void onWorkPay() {
        // The config is checked first. Without a chosen thirdPayType, the picker dialog chooses
        // one and calls goPay itself.
        if (!checkSoobeyInit()) {
            return;
        }
        if (TextUtils.isEmpty(payParams.thirdPayType)) {
            onSelectPayType();
            return;
        }
        goPay();
    }

    private void buildPayGatewayList() {
        // Both collections are cleared first so a reload never keeps buttons from a previous
        // config.
        payGatewayList.clear();
        requestPayTypeMap.clear();
        List<PayMethodGroup> displayPayMethodGroups = getConfiguredPayMethodGroups(soobeyConfigModel);
        XLog.i(TAG + " buildPayGatewayList source=" + (ThirdPayButtonManager.getInstance().useNewPayButtons() ? "getThirdChannelPayButtons" : "protocolDefaults")
                + " count=" + displayPayMethodGroups.size());
        // The key is the group's payType, or its payName when payType is empty; the dialog returns
        // this key. Example: route payType "qr" with realTypes ["SCAN"] gives button key "qr" and
        // map entry "QR" -> "SCAN". A route whose values map to nothing gets no button.
        for (PayMethodGroup payMethodGroup : displayPayMethodGroups) {
            // 按钮key存业务payName，发送请求时再映射成Soobey协议payType
            String key = TextUtils.isEmpty(payMethodGroup.payType) ? payMethodGroup.payName : payMethodGroup.payType;
            // 取第一个能映射到EDC/SCAN/OCTOPUS的realType，映射不到的route不显示
            String requestPayType = resolveProtocolPayType(payMethodGroup);
            if (TextUtils.isEmpty(requestPayType)) {
                XLog.w(TAG + " ignore unsupported Soobey route payType=" + key + " realTypes=" + payMethodGroup.payMethodList);
                continue;
            }
            // The map key is normalized so goPay's lookup ignores case and surrounding spaces. A
            // later group with the same normalized key overwrites the earlier mapping, while both
            // buttons stay in the list.
            requestPayTypeMap.put(normalizePayType(key), requestPayType);
            payGatewayList.add(new ThirdGatewayModel<>(key, payMethodGroup.icon, payMethodGroup.getDisplayName(), key));
        }
    }

    /**
     * 遍历一条route下所有realType做映射，第一个命中EDC/SCAN/OCTOPUS就用它；
     * realTypes全部命不中时再按payType、payName映射，仍不中则这条route不可用。
     */
    private static String resolveProtocolPayType(PayMethodGroup group) {
        // Example: payMethodList ["ALIPAY", "scan"] returns "SCAN" from the second entry; an empty
        // list with payType "card" returns "EDC"; a null group returns "".
        if (group != null && group.payMethodList != null) {
            for (String realType : group.payMethodList) {
                String mapped = toProtocolPayType(realType);
                if (!TextUtils.isEmpty(mapped)) {
                    return mapped;
                }
            }
        }
        if (group == null) {
            return "";
        }
        String mapped = toProtocolPayType(group.payType);
        if (TextUtils.isEmpty(mapped)) {
            mapped = toProtocolPayType(group.payName);
        }
        return mapped;
    }

    private static String toProtocolPayType(String payType) {
        String normalizedPayType = normalizePayType(payType);
        // Exact match after normalizing, not substring. "CARD" is accepted as an alias for EDC,
        // while "QR_SCAN" returns "" and so counts as unsupported.
        if (PAY_TYPE_EDC.equals(normalizedPayType) || "CARD".equals(normalizedPayType)) {
            return PAY_TYPE_EDC;
        }
        if (PAY_TYPE_SCAN.equals(normalizedPayType)) {
            return PAY_TYPE_SCAN;
        }
        if (PAY_TYPE_OCTOPUS.equals(normalizedPayType)) {
            return PAY_TYPE_OCTOPUS;
        }
        return "";
    }

    /**
     * Trims and upper-cases with Locale.US so results do not depend on the device locale; null
     * becomes "".
     */
    private static String normalizePayType(String payType) {
        return payType == null ? "" : payType.trim().toUpperCase(Locale.US);
    }

    private void onSelectPayType() {
        // Closes any dialog already shown before offering the choice. An empty gateway list means
        // no configured route mapped to a protocol type.
        ActivityManager.getInstance().dismissDialog();
        if (payGatewayList.isEmpty()) {
            notifyError(null, I18nUtils.getString(R.string.soobeywei_pei_zhi_ju_yu_wang_zhi_fu_fang_shi));
            return;
        }
        ThirdPayGatewayDialog dialog = new ThirdPayGatewayDialog(payGatewayList, new Callback<ThirdGatewayModel<String>>() {
            @Override
            public void onCallback(boolean success, String msg, ThirdGatewayModel<String> obj) {
                if (!success) {
                    notifyError(null, msg);
                    return;
                }
                // The selected key is written to payParams so goPay resolves it through
                // requestPayTypeMap just like a preset thirdPayType.
                payParams.thirdPayType = obj.key;
                goPay();
            }
        });
        dialog.show();
    }

    @Override
    protected void onWorkRefund() {
        if (!checkSoobeyInit()) {
            return;
        }
        // transactionId为空时用thirdChannelSsn作为sendRefund的out_trade_no
        if (TextUtils.isEmpty(payParams.transactionId) && !TextUtils.isEmpty(payParams.thirdChannelSsn)) {
            payParams.transactionId = payParams.thirdChannelSsn;
            XLog.i(TAG + " onWorkRefund use thirdChannelSsn as out_trade_no");
        }
        // After this check transactionId is non-empty for the whole refund, which
        // checkRefundRespConsistent relies on when it calls equals on it.
        if (TextUtils.isEmpty(payParams.transactionId)) {
            notifyError(null, I18nUtils.getString(R.string.zhi_fu_liu_shui_hao_bu_neng_wei_kong_i));
            return;
        }
        // Zero or negative amounts are rejected before any request; the amount is later sent as
        // String.valueOf(payAmt) and must come back identical.
        if (payParams.payAmt <= 0) {
            notifyError(null, I18nUtils.getString(R.string.tui_kuan_jin_e_bi_xu_da_yu_ling));
            return;
        }
        goRefund();
    }

    @Override
    protected void onWorkDetail() {
        if (!checkSoobeyInit()) {
            return;
        }
        // The detail lookup needs payParams.transactionId; goDetailQuery checks it after showing
        // the wait dialog.
        goDetailQuery();
    }

    @Override
    protected void onWorkQuery() {
        // 退款结果未知时轮询订单查询（出参pay_status_code=5/6/8），
        // 支付结果未知时轮询支付查询（出参order_state）
        if (payAction == ThirdPayAction.ORDER_REFUND) {
            // Both round methods return without counting if isStartQuery has been cleared, so a
            // round queued before a stop does nothing.
            goRefundFallbackQuery();
            return;
        }
        goFallbackQuery();
    }

    @Override
    public void onStopPay() {
        // During a refund the base stop is skipped entirely, leaving isWaitingRefundResponse and
        // any polling running so the pending refund result is still reported.
        if (payAction == ThirdPayAction.ORDER_REFUND && (isWaitingRefundResponse || isStartQuery)) {
            // 退款已受理（等待响应或兜底查询中）时POS交易不可取消，只关闭弹窗，继续等待结果
            ActivityManager.getInstance().dismissDialog();
            dismissPosWaitDialog();
            XLog.w(TAG + " onStopPay 退款已受理，POS交易不可取消，继续等待结果");
            return;
        }
        // For payments, after the base stop the pending-response flag, the 30 s timer and
        // isStartQuery are cleared, so any late pre-pay or query callback is discarded by its
        // guard.
        super.onStopPay();
        isWaitingPrePayResponse = false;
        handler.removeCallbacks(prePayFallbackRunnable);
        isStartQuery = false;
        XLog.i(TAG + " onStopPay 停止兜底查询轮询");
    }

    @Override
    public void release() {
        // Both waiting flags are cleared before the base release, so responses that arrive
        // afterwards are dropped by handlePayResponse and handleRefundResponse.
        isWaitingPrePayResponse = false;
        isWaitingRefundResponse = false;
        handler.removeCallbacks(prePayFallbackRunnable);
        super.release();
    }

    private void goPay() {
        String payTypeWithThirdPay = payParams.thirdPayType;
        // Resolution order is the button mapping by normalized key, then a direct protocol match
        // of the raw value. For example, thirdPayType "card" with no map entry still resolves to
        // EDC; anything else unmapped ends with an error naming the value.
        String requestPayType = requestPayTypeMap.get(normalizePayType(payTypeWithThirdPay));
        if (TextUtils.isEmpty(requestPayType)) {
            // 未命中按钮映射时直接按协议值推断
            requestPayType = toProtocolPayType(payTypeWithThirdPay);
        }
        if (TextUtils.isEmpty(requestPayType)) {
            notifyError(null, I18nUtils.getString(R.string.soobeyzhi_fu_fang_shi_wei_ying_she_dao_pos_pay_typeb) + payTypeWithThirdPay);
            return;
        }
        showPosWaitDialog();

        try {
            // 清理上一笔支付残留的兜底查询
            handler.removeCallbacks(prePayFallbackRunnable);
            handler.removeMessages(1);
            // isStartQuery is reset before isWaitingPrePayResponse is set, so polling left over
            // from a previous order cannot carry on against the new terminalTrace.
            isStartQuery = false;
            isWaitingPrePayResponse = true;

            // A new trace and time are generated for each attempt. They are echoed in the response
            // and used as merchant_order_no in polling, so they must be assigned before the
            // request and before any fallback can run.
            terminalTrace = buildTerminalTrace(payParams.orderNo);
            terminalTime = buildTerminalTime();
            queryCount = 0;

            JSONObject bizParams = new JSONObject();
            bizParams.put("pay_type", requestPayType);
            bizParams.put("terminal_trace", terminalTrace);
            bizParams.put("terminal_time", terminalTime);
            // total_fee is the decimal string of payAmt; checkRespConsistent compares the echoed
            // value using the same conversion.
            bizParams.put("total_fee", String.valueOf(payParams.payAmt));
            if (!TextUtils.isEmpty(payParams.orderNo)) {
                bizParams.put("order_body", payParams.orderNo);
            }
            bizParams.put("expiration_time", String.valueOf(DEFAULT_EXPIRATION));

            String body = buildEnvelope(bizParams.toString(), LAN_REQ_VER);
            String url = buildLanUrl(PATH_SEND_PRE_PAY);
            XLog.i(TAG + " goPay orderNo=" + payParams.orderNo + " terminalTrace=" + terminalTrace
                    + " terminalTime=" + terminalTime + " payAmt=" + payParams.payAmt
                    + " buttonPayType=" + payTypeWithThirdPay + " requestPayType=" + requestPayType
                    + " url=" + url);
            // Scheduled before the send, so a request that hangs past 30 s starts polling while
            // HTTP keeps waiting up to 210 s; handlePayResponse cancels it if a response arrives
            // first.
            handler.postDelayed(prePayFallbackRunnable, PRE_PAY_FALLBACK_DELAY_MS);
            sendSoobeyRequest(url, body, HTTP_READ_TIMEOUT, new HttpCallback() {
                @Override
                public void onResponse(HttpStatus httpStatus) {
                    // The response is handled through the handler, the same route used by the
                    // timer runnable and the polling rounds.
                    handler.post(() -> handlePayResponse(httpStatus));
                }

                @Override
                public void onParseRspData(HttpStatus httpStatus) {
                }
            });
        } catch (Exception e) {
            // A failure while building or sending undoes the waiting flag and the timer, so no
            // fallback starts for this attempt.
            isWaitingPrePayResponse = false;
            handler.removeCallbacks(prePayFallbackRunnable);
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    private void handlePayResponse(HttpStatus httpStatus) {
        if (!isWaitingPrePayResponse) {
            // 支付流程已结束，这里是sendPrePay请求的迟到响应，丢弃
            XLog.w(TAG + " handlePayResponse 支付流程已结束，丢弃迟到的sendPrePay响应");
            return;
        }
        isWaitingPrePayResponse = false;
        handler.removeCallbacks(prePayFallbackRunnable);
        // Every uncertain outcome below goes to startFallbackQuery. If the 30 s timer has already
        // started polling, that call returns and the running count continues.
        if (!httpStatus.success) {
            // 未收到POS响应，结果未知，转兜底查询
            XLog.w(TAG + " handlePayResponse 未收到响应，转兜底查询. msg=" + httpStatus.msg);
            startFallbackQuery();
            return;
        }
        String rawResp = httpStatus.obj == null ? "" : httpStatus.obj.toString();
        XLog.i(TAG + " handlePayResponse raw=" + rawResp);
        try {
            JSONObject outer = new JSONObject(rawResp);
            String respCode = outer.optString("resp_code");
            String respMsg = outer.optString("resp_msg");
            String respParams = outer.optString("resp_params");
            String keySign = outer.optString("key_sign");
            if (!RESP_SUCCESS.equals(respCode)) {
                // 30000 and 20003 start polling. Any other non-success code is reported through
                // notifyRespError with the code in brackets.
                if (isUnknownResultCode(respCode)) {
                    XLog.w(TAG + " resp_code=" + respCode + " 结果未知，转兜底查询");
                    startFallbackQuery();
                } else {
                    notifyRespError(respCode, respMsg);
                }
                return;
            }
            // The signature is checked over the resp_params string exactly as received, before it
            // is parsed.
            if (!verifySign(respParams, keySign)) {
                // 验签失败视为不可信，不直接判失败，转兜底查询
                XLog.w(TAG + " handlePayResponse 响应验签失败，视为不可信，转兜底查询");
                startFallbackQuery();
                return;
            }
            JSONObject respParamsJson = new JSONObject(respParams);
            if (!checkRespConsistent(respParamsJson)) {
                XLog.w(TAG + " handlePayResponse 响应关键字段与请求不一致，视为不可信，转兜底查询");
                startFallbackQuery();
                return;
            }
            handlePayStatus(respParamsJson);
        } catch (Exception e) {
            XLog.e(TAG, e);
            // 解析异常视为不可信，转兜底查询
            startFallbackQuery();
        }
    }

    private void handlePayStatus(JSONObject resp) {
        String payStatusCode = resp.optString("pay_status_code");
        String payStatusMsg = resp.optString("pay_status_msg");
        XLog.i(TAG + " handlePayStatus pay_status_code=" + payStatusCode + " pay_status_msg=" + payStatusMsg
                + " duplicate=" + resp.optBoolean("duplicate"));
        // pay_status_code: 1成功 2失败 3处理中(兜底查询) 4已取消
        switch (payStatusCode) {
            // On success, the first non-empty value of out_trade_no and channel_order_no becomes
            // transactionId for later refund or detail lookups; if both are empty, the previous
            // value stays.
            case PAY_STATUS_SUCCESS:
                // 优先取out_trade_no（退款接口需要传out_trade_no），再退化到channel_order_no
                String outTradeNo = resp.optString("out_trade_no");
                if (TextUtils.isEmpty(outTradeNo)) {
                    outTradeNo = resp.optString("channel_order_no");
                }
                if (!TextUtils.isEmpty(outTradeNo)) {
                    payParams.transactionId = outTradeNo;
                }
                // Success is reported only after queryPaymentForLog's extra query completes or
                // fails, so applySuccessPayType must run before it.
                applySuccessPayType(resp, "handlePayStatus");
                queryPaymentForLog(resp, payStatusMsg);
                break;
            case PAY_STATUS_FAIL:
                notifyError(payStatusCode, TextUtils.isEmpty(payStatusMsg) ? I18nUtils.getString(R.string.ding_dan_zhi_fu_shi_bai) : payStatusMsg);
                break;
            case PAY_STATUS_CANCELED:
                notifyError(payStatusCode, I18nUtils.getString(R.string.yi_che_xiao));
                break;
            // Status 3, an empty code and any unlisted code all start polling.
            case PAY_STATUS_PAYING:
            default:
                startFallbackQuery();
                break;
        }
    }

    /**
     * terminal_trace and terminal_time must match exactly. total_fee may be absent, but if present
     * it must equal String.valueOf(payAmt); for example, payAmt 1250 needs "1250".
     */
    private boolean checkRespConsistent(JSONObject resp) {
        if (!terminalTrace.equals(resp.optString("terminal_trace"))) {
            return false;
        }
        if (!terminalTime.equals(resp.optString("terminal_time"))) {
            return false;
        }
        String totalFee = resp.optString("total_fee");
        return TextUtils.isEmpty(totalFee) || totalFee.equals(String.valueOf(payParams.payAmt));
    }

    private void goRefund() {
        showPosWaitDialog();
        try {
            // Refund has no 30 s timer, so polling starts only after sendRefund answers or fails.
            // Clearing isStartQuery stops any earlier polling run.
            handler.removeMessages(1);
            isStartQuery = false;
            isWaitingRefundResponse = true;
            // A fresh refund trace is made on every call, distinct from the paid order's number.
            // The amount sent as total_fee is payParams.payAmt, the refund amount.
            refundTerminalTrace = buildRefundTerminalTrace();
            refundTerminalTime = buildTerminalTime();
            queryCount = 0;

            JSONObject bizParams = new JSONObject();
            bizParams.put("out_trade_no", payParams.transactionId);
            bizParams.put("refund_terminal_trace", refundTerminalTrace);
            bizParams.put("refund_terminal_time", refundTerminalTime);
            bizParams.put("total_fee", String.valueOf(payParams.payAmt));

            String body = buildEnvelope(bizParams.toString(), LAN_REQ_VER);
            String url = buildLanUrl(PATH_SEND_REFUND);
            XLog.i(TAG + " goRefund orderNo=" + payParams.orderNo + " outTradeNo=" + payParams.transactionId
                    + " refundTerminalTrace=" + refundTerminalTrace + " refundTerminalTime=" + refundTerminalTime
                    + " refundAmt=" + payParams.payAmt + " url=" + url);
            // 退款走同步接口，POS出结果后才返回，使用较长的读超时
            sendSoobeyRequest(url, body, REFUND_HTTP_READ_TIMEOUT, new HttpCallback() {
                @Override
                public void onResponse(HttpStatus httpStatus) {
                    handler.post(() -> handleRefundResponse(httpStatus));
                }

                @Override
                public void onParseRspData(HttpStatus httpStatus) {
                }
            });
        } catch (Exception e) {
            // Only the waiting flag is undone here; no polling starts for a refund that could not
            // be built or sent.
            isWaitingRefundResponse = false;
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    private void handleRefundResponse(HttpStatus httpStatus) {
        if (!isWaitingRefundResponse) {
            XLog.w(TAG + " handleRefundResponse 退款流程已结束，丢弃迟到的sendRefund响应");
            return;
        }
        isWaitingRefundResponse = false;
        if (!httpStatus.success) {
            // 拿不到响应时退款结果未知，不能判失败，转兜底查询确认
            XLog.w(TAG + " handleRefundResponse 未收到退款响应，转6.2兜底查询. msg=" + httpStatus.msg);
            startRefundFallbackQuery();
            return;
        }
        String rawResp = httpStatus.obj == null ? "" : httpStatus.obj.toString();
        XLog.i(TAG + " handleRefundResponse raw=" + rawResp);
        try {
            JSONObject outer = new JSONObject(rawResp);
            String respCode = outer.optString("resp_code");
            String respMsg = outer.optString("resp_msg");
            String respParams = outer.optString("resp_params");
            String keySign = outer.optString("key_sign");
            // Unlike the pay path, only 30000 means unknown. 20003 or any other non-success code
            // reports a refund failure with resp_msg or the default text.
            if (!RESP_SUCCESS.equals(respCode)) {
                if (RESP_SYSTEM_ERROR.equals(respCode)) {
                    // 30000 系统异常，退款结果未知，转兜底查询
                    XLog.w(TAG + " handleRefundResponse resp_code=" + respCode + " 退款结果未知，转6.2兜底查询");
                    startRefundFallbackQuery();
                } else {
                    notifyError(respCode, TextUtils.isEmpty(respMsg) ? I18nUtils.getString(R.string.tui_kuan_shi_bai) : respMsg);
                }
                return;
            }
            if (!verifySign(respParams, keySign)) {
                // 验签失败视为不可信，按兜底查询结果判定
                XLog.w(TAG + " handleRefundResponse 响应验签失败，转6.2兜底查询");
                startRefundFallbackQuery();
                return;
            }
            JSONObject respParamsJson = new JSONObject(respParams);
            if (!checkRefundRespConsistent(respParamsJson)) {
                XLog.w(TAG + " handleRefundResponse 响应关键字段与请求不一致，转6.2兜底查询");
                startRefundFallbackQuery();
                return;
            }
            handleRefundStatus(respParamsJson);
        } catch (Exception e) {
            XLog.e(TAG, e);
            startRefundFallbackQuery();
        }
    }

    private void handleRefundStatus(JSONObject resp) {
        String payStatusCode = resp.optString("pay_status_code");
        String payStatusMsg = resp.optString("pay_status_msg");
        XLog.i(TAG + " handleRefundStatus pay_status_code=" + payStatusCode + " pay_status_msg=" + payStatusMsg
                + " out_refund_no=" + resp.optString("out_refund_no"));
        // pay_status_code: 1退款成功 2退款失败 3退款处理中
        switch (payStatusCode) {
            // Uses sendRefund's 1/2/3 codes; empty or unlisted codes are treated as pending and
            // polled.
            case PAY_STATUS_SUCCESS:
                notifySuccess(payStatusMsg);
                break;
            case PAY_STATUS_FAIL:
                notifyError(payStatusCode, TextUtils.isEmpty(payStatusMsg) ? I18nUtils.getString(R.string.tui_kuan_shi_bai) : payStatusMsg);
                break;
            case PAY_STATUS_PAYING:
            default:
                // 退款结果未知，转兜底查询
                startRefundFallbackQuery();
                break;
        }
    }

    private boolean checkRefundRespConsistent(JSONObject resp) {
        // out_trade_no, the refund trace and time, and total_fee must all be echoed exactly.
        // merchant_no and terminal_no are compared only when they are configured.
        return payParams.transactionId.equals(resp.optString("out_trade_no"))
                && refundTerminalTrace.equals(resp.optString("refund_terminal_trace"))
                && refundTerminalTime.equals(resp.optString("refund_terminal_time"))
                && String.valueOf(payParams.payAmt).equals(resp.optString("total_fee"))
                && (TextUtils.isEmpty(soobeyConfigModel.merchantNo) || soobeyConfigModel.merchantNo.equals(resp.optString("merchant_no")))
                && (TextUtils.isEmpty(soobeyConfigModel.terminalNo) || soobeyConfigModel.terminalNo.equals(resp.optString("terminal_no")));
    }

    /**
     * 退款结果未知时按订单查询兜底，出参是pay_status_code(5退款成功/6退款失败/8退款中)；
     * 未配置后台查询地址时直接提示退款结果未确认，防止重复退款
     */
    private void startRefundFallbackQuery() {
        // A second call while polling is active is ignored, so the attempt count is not reset.
        if (isStartQuery) {
            XLog.i(TAG + " startRefundFallbackQuery 退款兜底查询已启动");
            return;
        }
        // Without queryUrl the refund is reported as unconfirmed rather than failed, with a
        // message telling the user not to refund again.
        if (soobeyConfigModel == null || TextUtils.isEmpty(soobeyConfigModel.queryUrl)) {
            XLog.w(TAG + " startRefundFallbackQuery 未配置后台查询地址，退款结果无法确认");
            notifyRefundUnknownResult();
            return;
        }
        // There is no immediate variant here; the first round goes through startQueryPay.
        queryCount = 0;
        isStartQuery = true;
        waitQueryTime = QUERY_INTERVAL_MS;
        startQueryPay();
    }

    private void goRefundFallbackQuery() {
        if (!isStartQuery) {
            return;
        }
        // Counted before sending, so a send that throws still uses up an attempt and goes to the
        // retry check.
        queryCount++;
        try {
            // Queries by the refund's own trace and time, using the order query path and pay_ver
            // 101, with a 30 s read timeout.
            String bizParams = buildRefundQueryBizParams();
            String body = buildEnvelope(bizParams, QUERY_REQ_VER);
            String url = buildDetailQueryUrl();
            XLog.i(TAG + " goRefundFallbackQuery 第" + queryCount + "/" + QUERY_MAX_TIMES
                    + "次 outTradeNo=" + payParams.transactionId + " url=" + url);
            sendSoobeyRequest(url, body, 30, new HttpCallback() {
                @Override
                public void onResponse(HttpStatus httpStatus) {
                    handler.post(() -> handleRefundQueryResponse(httpStatus));
                }

                @Override
                public void onParseRspData(HttpStatus httpStatus) {
                }
            });
        } catch (Exception e) {
            XLog.e(TAG, e);
            retryRefundFallbackQuery();
        }
    }

    private void handleRefundQueryResponse(HttpStatus httpStatus) {
        if (!isStartQuery) {
            return;
        }
        // Transport errors, non-success codes, empty resp_params, mismatched fields and parse
        // errors all lead to a retry; only codes 5 and 6 end polling with a result.
        if (!httpStatus.success) {
            XLog.w(TAG + " handleRefundQueryResponse 查询请求失败: " + httpStatus.msg);
            retryRefundFallbackQuery();
            return;
        }
        String rawResp = httpStatus.obj == null ? "" : httpStatus.obj.toString();
        XLog.i(TAG + " handleRefundQueryResponse raw=" + rawResp);
        try {
            JSONObject outer = new JSONObject(rawResp);
            String respCode = outer.optString("resp_code");
            String respParams = outer.optString("resp_params");
            if (!RESP_SUCCESS.equals(respCode) || TextUtils.isEmpty(respParams)) {
                retryRefundFallbackQuery();
                return;
            }
            JSONObject respParamsJson = new JSONObject(respParams);
            if (!checkRefundQueryRespConsistent(respParamsJson)) {
                XLog.w(TAG + " handleRefundQueryResponse 订单归属或单号不一致");
                retryRefundFallbackQuery();
                return;
            }
            String payStatusCode = respParamsJson.optString("pay_status_code");
            String payStatusMsg = respParamsJson.optString("pay_status_msg");
            // For example, "5" reports success; "6" reports failure with pay_status_msg or the
            // default text; "8" or anything else polls again.
            if (QUERY_STATUS_REFUND_SUCCESS.equals(payStatusCode)) {
                notifySuccess(payStatusMsg);
            } else if (QUERY_STATUS_REFUND_FAIL.equals(payStatusCode)) {
                notifyError(payStatusCode, TextUtils.isEmpty(payStatusMsg) ? I18nUtils.getString(R.string.tui_kuan_shi_bai) : payStatusMsg);
            } else {
                // 8退款中或未知状态继续轮询
                XLog.i(TAG + " handleRefundQueryResponse pay_status_code=" + payStatusCode + " pay_status_msg=" + payStatusMsg
                        + (QUERY_STATUS_REFUNDING.equals(payStatusCode) ? " 退款中" : ""));
                retryRefundFallbackQuery();
            }
        } catch (Exception e) {
            XLog.e(TAG, e);
            retryRefundFallbackQuery();
        }
    }

    private boolean checkRefundQueryRespConsistent(JSONObject resp) {
        // 优先比对terminal_trace/terminal_time，缺失时再比对refund_terminal_*
        String respTrace = resp.optString("terminal_trace");
        // Either field pair may be echoed back. terminal_* takes precedence, and refund_terminal_*
        // is used only when terminal_* is empty.
        if (TextUtils.isEmpty(respTrace)) {
            respTrace = resp.optString("refund_terminal_trace");
        }
        if (!refundTerminalTrace.equals(respTrace)) {
            return false;
        }
        String respTime = resp.optString("terminal_time");
        if (TextUtils.isEmpty(respTime)) {
            respTime = resp.optString("refund_terminal_time");
        }
        if (!refundTerminalTime.equals(respTime)) {
            return false;
        }
        // merchant_no and terminal_no are compared only when both the response and the config have
        // a value. total_fee, when present, must equal the refund amount.
        String merchantNo = resp.optString("merchant_no");
        if (!TextUtils.isEmpty(merchantNo) && !TextUtils.isEmpty(soobeyConfigModel.merchantNo) && !soobeyConfigModel.merchantNo.equals(merchantNo)) {
            return false;
        }
        String terminalNo = resp.optString("terminal_no");
        if (!TextUtils.isEmpty(terminalNo) && !TextUtils.isEmpty(soobeyConfigModel.terminalNo) && !soobeyConfigModel.terminalNo.equals(terminalNo)) {
            return false;
        }
        String totalFee = resp.optString("total_fee");
        return TextUtils.isEmpty(totalFee) || String.valueOf(payParams.payAmt).equals(totalFee);
    }

    private void retryRefundFallbackQuery() {
        if (!isStartQuery) {
            // 轮询已停止，迟到的回调直接丢弃
            return;
        }
        // Once queryCount reaches 15 the refund is reported unconfirmed and polling stops;
        // otherwise the next round is handed to startQueryPay.
        if (queryCount >= QUERY_MAX_TIMES) {
            XLog.w(TAG + " retryRefundFallbackQuery 查询次数用尽，退款结果未确认");
            notifyRefundUnknownResult();
            return;
        }
        startQueryPay();
    }

    private void notifyRefundUnknownResult() {
        // Clears isStartQuery before reporting, so callbacks from rounds still in flight are
        // ignored. The error code passed is PAY_STATUS_PAYING.
        isStartQuery = false;
        notifyError(PAY_STATUS_PAYING, I18nUtils.getString(R.string.tui_kuan_jie_guo_wei_que_ren_dqing_wu_zhong_fu_tui_kuan));
    }

    private void queryPaymentForLog(JSONObject sendPayResp, String successMsg) {
        // merchant_order_no comes from the echoed terminal_trace or else this payment's
        // terminalTrace; merchant_no comes from the response or else the config.
        String merchantOrderNo = sendPayResp.optString("terminal_trace");
        if (TextUtils.isEmpty(merchantOrderNo)) {
            merchantOrderNo = terminalTrace;
        }
        String merchantNo = sendPayResp.optString("merchant_no");
        if (TextUtils.isEmpty(merchantNo)) {
            merchantNo = soobeyConfigModel.merchantNo;
        }
        try {
            String bizParams = buildFallbackQueryBizParams(merchantOrderNo, merchantNo);
            String body = buildEnvelope(bizParams, QUERY_REQ_VER);
            String url = buildFallbackQueryUrl();
            XLog.i(TAG + " queryPaymentForLog request merchantOrderNo=" + merchantOrderNo
                    + " merchantNo=" + merchantNo + " url=" + url);
            sendSoobeyRequest(url, body, 30, new HttpCallback() {
                @Override
                public void onResponse(HttpStatus httpStatus) {
                    // Whatever the query returns, including a transport error, the success already
                    // received is reported; the response is only logged.
                    handler.post(() -> {
                        String rawResp = httpStatus.obj == null ? "" : httpStatus.obj.toString();
                        XLog.i(TAG + " queryPaymentForLog response httpSuccess=" + httpStatus.success
                                + " httpMsg=" + httpStatus.msg
                                + " raw=" + rawResp);
                        // 查询结果只用于日志，不影响sendPrePay已经返回的成功结果
                        notifySuccess(successMsg);
                    });
                }

                @Override
                public void onParseRspData(HttpStatus httpStatus) {
                }
            });
        } catch (Exception e) {
            // If the query cannot be built or sent, success is reported at once, so the payment
            // result does not depend on this query.
            XLog.e(TAG + " queryPaymentForLog error", e);
            notifySuccess(successMsg);
        }
    }

    private void startFallbackQuery() {
        // The delayed start is used by every response-driven path; only the 30 s timer uses the
        // immediate start.
        startFallbackQuery(false);
    }

    /**
     * @param immediate 为true时立即发起第一次查询，否则按轮询间隔延后发起
     */
    private void startFallbackQuery(boolean immediate) {
        // A second start is ignored, so polling begun by the timer is not restarted when the
        // pre-pay later reports an unknown result.
        if (isStartQuery) {
            XLog.i(TAG + " startFallbackQuery 兜底查询已启动，不重复计时");
            return;
        }
        // Without queryUrl the payment is reported unconfirmed at once.
        if (soobeyConfigModel == null || TextUtils.isEmpty(soobeyConfigModel.queryUrl)) {
            XLog.w(TAG + " startFallbackQuery 未配置后台查询地址，无法兜底确认结果");
            notifyUnknownResult();
            return;
        }
        XLog.i(TAG + " startFallbackQuery merchantOrderNo=" + terminalTrace);
        queryCount = 0;
        isStartQuery = true;
        waitQueryTime = QUERY_INTERVAL_MS;
        // immediate runs the first round now, because the timer has already waited 30 s.
        if (immediate) {
            goFallbackQuery();
        } else {
            startQueryPay();
        }
    }

    private void goFallbackQuery() {
        if (!isStartQuery) {
            return;
        }
        // Counted before sending, as in the refund round, so sends that throw also consume
        // attempts.
        queryCount++;
        try {
            // The payment query uses terminalTrace as merchant_order_no, with pay_ver 100 and the
            // configured merchant_no.
            String bizParams = buildFallbackQueryBizParams(terminalTrace);
            String body = buildEnvelope(bizParams, QUERY_REQ_VER);
            String url = buildFallbackQueryUrl();
            XLog.i(TAG + " goFallbackQuery 第" + queryCount + "/" + QUERY_MAX_TIMES + "次 url=" + url);
            sendSoobeyRequest(url, body, 30, new HttpCallback() {
                @Override
                public void onResponse(HttpStatus httpStatus) {
                    handler.post(() -> handleQueryResponse(httpStatus));
                }

                @Override
                public void onParseRspData(HttpStatus httpStatus) {
                }
            });
        } catch (Exception e) {
            XLog.e(TAG, e);
            retryFallbackQuery();
        }
    }

    private void handleQueryResponse(HttpStatus httpStatus) {
        if (!isStartQuery) {
            // 轮询已停止，迟到的查询结果直接丢弃
            XLog.w(TAG + " handleQueryResponse 轮询已停止，丢弃本次查询结果");
            return;
        }
        // Any outcome short of a matching, parsable response leads to a retry.
        if (!httpStatus.success) {
            XLog.w(TAG + " handleQueryResponse 查询请求失败: " + httpStatus.msg);
            retryFallbackQuery();
            return;
        }
        String rawResp = httpStatus.obj == null ? "" : httpStatus.obj.toString();
        XLog.i(TAG + " handleQueryResponse raw=" + rawResp);
        try {
            JSONObject outer = new JSONObject(rawResp);
            String respCode = outer.optString("resp_code");
            String respParams = outer.optString("resp_params");
            if (!RESP_SUCCESS.equals(respCode) || TextUtils.isEmpty(respParams)) {
                XLog.w(TAG + " handleQueryResponse resp_code=" + respCode + " 继续重试");
                retryFallbackQuery();
                return;
            }
            JSONObject respParamsJson = new JSONObject(respParams);
            if (!checkFallbackRespConsistent(respParamsJson)) {
                XLog.w(TAG + " handleQueryResponse 订单号或金额与当前订单不一致，继续重试");
                retryFallbackQuery();
                return;
            }
            handleFallbackOrderState(respParamsJson);
        } catch (Exception e) {
            XLog.e(TAG, e);
            retryFallbackQuery();
        }
    }

    private void handleFallbackOrderState(JSONObject resp) {
        String orderState = resp.optString("order_state");
        String stateMsg = resp.optString("state_msg");
        XLog.i(TAG + " handleFallbackOrderState order_state=" + orderState + " state_msg=" + stateMsg
                + " pay_type=" + resp.optString("pay_type"));
        switch (orderState) {
            // The transaction id falls back through out_trade_no, channel_order_no and
            // channel_trade_no. Success is reported directly here, without the extra log query
            // used after sendPrePay.
            case ORDER_STATE_PAY_SUCCESS:
                String outTradeNo = resp.optString("out_trade_no");
                if (TextUtils.isEmpty(outTradeNo)) {
                    outTradeNo = resp.optString("channel_order_no");
                }
                if (TextUtils.isEmpty(outTradeNo)) {
                    outTradeNo = resp.optString("channel_trade_no");
                }
                if (!TextUtils.isEmpty(outTradeNo)) {
                    payParams.transactionId = outTradeNo;
                }
                applySuccessPayType(resp, "handleFallbackOrderState");
                notifySuccess(stateMsg);
                break;
            // PAYERROR and REFUNDSUCCESS both end as a failed payment, using state_msg or the
            // default failure text.
            case ORDER_STATE_PAY_ERROR:
            case ORDER_STATE_REFUND_SUCCESS:
                notifyError(orderState, TextUtils.isEmpty(stateMsg) ? I18nUtils.getString(R.string.ding_dan_zhi_fu_shi_bai) : stateMsg);
                break;
            case ORDER_STATE_CANCEL_SUCCESS:
                notifyError(orderState, I18nUtils.getString(R.string.yi_che_xiao));
                break;
            // Not-yet-paid, paying and unlisted states keep polling until the attempt limit.
            case ORDER_STATE_NOT_PAY:
            case ORDER_STATE_USER_PAYING:
            default:
                retryFallbackQuery();
                break;
        }
    }

    /**
     * 把POS返回的pay_type映射成通知用的支付方式，写入payParams.successPayType；
     * 同时记下收银渠道，退款时据此认出Soobey订单
     */
    private void applySuccessPayType(JSONObject resp, String source) {
        // payChannelType is set before any pay_type check, so it is recorded even when the POS
        // omits pay_type or no mapping is found. successPayType is only overwritten when
        // getNotifyPayType returns a value.
        payParams.payChannelType = soobeyConfigModel.payChannel;
        String posPayType = resp.optString("pay_type");
        if (TextUtils.isEmpty(posPayType)) {
            XLog.w(TAG + " " + source + " POS未返回pay_type");
            return;
        }
        String notifyPayType = soobeyConfigModel.getNotifyPayType(posPayType);
        if (TextUtils.isEmpty(notifyPayType)) {
            XLog.w(TAG + " " + source + " 未找到支付方式映射 posPayType=" + posPayType + " payTypeMsg=" + resp.optString("pay_type_msg"));
            return;
        }
        payParams.successPayType = notifyPayType;
        XLog.i(TAG + " " + source + " 支付方式映射 posPayType=" + posPayType + " mappedPayType=" + notifyPayType + " payTypeMsg=" + resp.optString("pay_type_msg"));
    }

    private boolean checkFallbackRespConsistent(JSONObject resp) {
        // merchant_order_no must equal terminalTrace, and a non-empty merchant_no must equal the
        // configured one. total_fee is checked only when present, as in checkRespConsistent.
        if (!terminalTrace.equals(resp.optString("merchant_order_no"))) {
            return false;
        }
        String merchantNo = resp.optString("merchant_no");
        if (!TextUtils.isEmpty(merchantNo) && !merchantNo.equals(soobeyConfigModel.merchantNo)) {
            return false;
        }
        String totalFee = resp.optString("total_fee");
        return TextUtils.isEmpty(totalFee) || totalFee.equals(String.valueOf(payParams.payAmt));
    }

    private void retryFallbackQuery() {
        if (!isStartQuery) {
            // 轮询已停止，迟到的回调直接丢弃
            return;
        }
        if (queryCount >= QUERY_MAX_TIMES) {
            // When attempts run out while sendPrePay is still pending, polling stops silently and
            // the pending response decides; handlePayResponse can then start polling again with a
            // fresh count. Otherwise the payment is reported unconfirmed.
            if (isWaitingPrePayResponse) {
                // sendPrePay 尚未返回，停止兜底查询，等 sendPrePay 响应回来再判定
                isStartQuery = false;
                XLog.w(TAG + " retryFallbackQuery 预查询次数用尽，继续等待sendPrePay响应");
                return;
            }
            XLog.w(TAG + " retryFallbackQuery 查询次数用尽，支付结果未确认");
            notifyUnknownResult();
            return;
        }
        startQueryPay();
    }

    private void notifyUnknownResult() {
        // Stops polling before reporting, so later query callbacks are discarded.
        isStartQuery = false;
        notifyError(PAY_STATUS_PAYING, I18nUtils.getString(R.string.zhi_fu_jie_guo_b) + I18nUtils.getString(R.string.wei_que_ren));
    }

    private void goDetailQuery() {
        // The wait dialog is shown before transactionId is validated.
        showPosWaitDialog();
        try {
            // 订单查询使用上层传入的支付流水号
            String outTradeNo = payParams.transactionId;
            if (TextUtils.isEmpty(outTradeNo)) {
                notifyError(null, I18nUtils.getString(R.string.zhi_fu_liu_shui_hao_bu_neng_wei_kong_i));
                return;
            }
            String bizParams = buildDetailQueryBizParams(outTradeNo);
            String body = buildEnvelope(bizParams, QUERY_REQ_VER);
            String url = buildDetailQueryUrl();
            XLog.i(TAG + " goDetailQuery outTradeNo=" + outTradeNo + " url=" + url);
            sendSoobeyRequest(url, body, 30, new HttpCallback() {
                @Override
                public void onResponse(HttpStatus httpStatus) {
                    handler.post(() -> handleDetailResponse(httpStatus));
                }

                @Override
                public void onParseRspData(HttpStatus httpStatus) {
                }
            });
        } catch (Exception e) {
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    private void handleDetailResponse(HttpStatus httpStatus) {
        // There is no flag guard here, so every detail response is reported. Only pay_status_code
        // 1 counts as success; other codes give an error built from pay_status_msg, or from the
        // code itself when the message is empty.
        if (!httpStatus.success) {
            notifyError(null, httpStatus.msg);
            return;
        }
        String rawResp = httpStatus.obj == null ? "" : httpStatus.obj.toString();
        XLog.i(TAG + " handleDetailResponse raw=" + rawResp);
        try {
            JSONObject outer = new JSONObject(rawResp);
            String respCode = outer.optString("resp_code");
            String respMsg = outer.optString("resp_msg");
            String respParams = outer.optString("resp_params");
            if (!RESP_SUCCESS.equals(respCode) || TextUtils.isEmpty(respParams)) {
                notifyRespError(respCode, respMsg);
                return;
            }
            JSONObject respParamsJson = new JSONObject(respParams);
            String payStatusCode = respParamsJson.optString("pay_status_code");
            String payStatusMsg = respParamsJson.optString("pay_status_msg");
            if (PAY_STATUS_SUCCESS.equals(payStatusCode)) {
                notifySuccess(payStatusMsg);
            } else {
                notifyError(payStatusCode, I18nUtils.getString(R.string.zhi_fu_jie_guo_b) + (TextUtils.isEmpty(payStatusMsg) ? payStatusCode : payStatusMsg));
            }
        } catch (Exception e) {
            XLog.e(TAG, e);
            notifyError(null, e.getMessage());
        }
    }

    /**
     * Overload used by polling; it fills merchant_no from the config.
     */
    private String buildFallbackQueryBizParams(String merchantOrderNo) throws Exception {
        return buildFallbackQueryBizParams(merchantOrderNo, soobeyConfigModel.merchantNo);
    }

    private String buildFallbackQueryBizParams(String merchantOrderNo, String merchantNo) throws Exception {
        JSONObject biz = new JSONObject();
        biz.put("pay_ver", FALLBACK_QUERY_PAY_VER);
        biz.put("merchant_order_no", merchantOrderNo);
        biz.put("merchant_no", merchantNo);
        return biz.toString();
    }

    /**
     * Order query by the payment's out_trade_no, identifying merchant and terminal from the
     * config.
     */
    private String buildDetailQueryBizParams(String outTradeNo) throws Exception {
        JSONObject biz = new JSONObject();
        biz.put("pay_ver", DETAIL_QUERY_PAY_VER);
        biz.put("merchant_no", soobeyConfigModel.merchantNo);
        biz.put("terminal_no", soobeyConfigModel.terminalNo);
        biz.put("out_trade_no", outTradeNo);
        return biz.toString();
    }

    /**
     * Same pay_ver and path as the detail query, but it identifies the order by the refund's
     * terminal trace and time instead of out_trade_no.
     */
    private String buildRefundQueryBizParams() throws Exception {
        JSONObject biz = new JSONObject();
        biz.put("pay_ver", DETAIL_QUERY_PAY_VER);
        biz.put("merchant_no", soobeyConfigModel.merchantNo);
        biz.put("terminal_no", soobeyConfigModel.terminalNo);
        biz.put("terminal_trace", refundTerminalTrace);
        biz.put("terminal_time", refundTerminalTime);
        return biz.toString();
    }

    private void sendSoobeyRequest(String url, String body, int httpTimeoutSeconds, HttpCallback httpCallback) {
        // Every call is an async JSON POST marked offlineRequest, with logging on. The timeout is
        // in seconds: 210 for pre-pay, 240 for refund and 30 for queries.
        HttpParams params = new HttpParams();
        params.offlineRequest = true;
        params.readTimeOut = httpTimeoutSeconds;
        params.showLog = true;
        params.setJson(body);
        HttpManager.getInstance().reqAsync(url, HttpMethod.POST_JSON, null, params, httpCallback);
    }

    private String buildEnvelope(String bizParams, String reqVer) throws Exception {
        // The order of steps matters. All plain fields, including req_params as a JSON string
        // rather than a nested object, must be in place before buildSignContent runs, and key_sign
        // is added last.
        JSONObject req = new JSONObject();
        req.put("req_ver", reqVer);
        req.put("app_id", soobeyConfigModel.appId);
        req.put("sign_type", SIGN_TYPE_RSA2);
        req.put("req_time", String.valueOf(System.currentTimeMillis()));
        req.put("req_id", buildReqId());
        req.put("req_params", bizParams);
        req.put("key_sign", rsaSign(buildSignContent(req), soobeyConfigModel.privateKey));
        return req.toString();
    }

    private String buildSignContent(JSONObject params) throws Exception {
        // Fields are sorted by key in a TreeMap and joined as key=value with &, skipping key_sign.
        // For the envelope this gives
        // app_id=..&req_id=..&req_params=..&req_time=..&req_ver=..&sign_type=RSA2, with values not
        // escaped.
        Map<String, String> map = new TreeMap<>();
        Iterator<String> iterator = params.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if ("key_sign".equals(key)) {
                continue;
            }
            map.put(key, params.getString(key));
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    private String rsaSign(String content, String privateKeyStr) throws Exception {
        // Expects the private key as Base64 PKCS#8 without line breaks. It signs the UTF-8 bytes
        // with SHA256withRSA and returns Base64 without line breaks; a malformed key throws, which
        // fails the calling request build.
        byte[] keyBytes = Base64.decode(privateKeyStr, Base64.NO_WRAP);
        PrivateKey privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(privateKey);
        signature.update(content.getBytes("UTF-8"));
        return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
    }

    private boolean verifySign(String content, String signStr) {
        // Empty content or an empty signature counts as not verified, and so does any decoding or
        // key error, which is logged. The POS public key is Base64 X.509, and the signature covers
        // resp_params as received.
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(signStr)) {
            return false;
        }
        try {
            byte[] keyBytes = Base64.decode(soobeyConfigModel.posPublicKey, Base64.NO_WRAP);
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey);
            signature.update(content.getBytes("UTF-8"));
            return signature.verify(Base64.decode(signStr, Base64.NO_WRAP));
        } catch (Exception e) {
            XLog.e(TAG + " verifySign error", e);
            return false;
        }
    }

    private boolean isUnknownResultCode(String respCode) {
        // Used only on the pay path; refunds check RESP_SYSTEM_ERROR alone.
        return RESP_SYSTEM_ERROR.equals(respCode) || RESP_ORDER_EXIST.equals(respCode);
    }

    private void notifyRespError(String respCode, String respMsg) {
        // The message is prefixed with the code in brackets: code X gives "[X] " followed by
        // resp_msg, or the default failure text when resp_msg is empty.
        notifyError(respCode, "[" + respCode + "] " + (TextUtils.isEmpty(respMsg) ? I18nUtils.getString(R.string.ding_dan_zhi_fu_shi_bai) : respMsg));
    }

    private String buildLanUrl(String path) {
        // Plain HTTP to the inherited getIpAddress on port 16789.
        return "http://" + getIpAddress() + ":" + DEFAULT_PORT + path;
    }

    private String buildQueryBaseUrl() {
        // Strips one trailing slash so the appended path does not double it: "base/" becomes
        // "base", but "base//" only becomes "base/". The polling starters check that queryUrl is
        // non-empty before any polling query is built.
        String queryUrl = soobeyConfigModel.queryUrl;
        return queryUrl.endsWith("/") ? queryUrl.substring(0, queryUrl.length() - 1) : queryUrl;
    }

    private String buildFallbackQueryUrl() {
        return buildQueryBaseUrl() + PATH_PAYMENT_QUERY;
    }

    private String buildDetailQueryUrl() {
        return buildQueryBaseUrl() + PATH_ORDER_QUERY;
    }

    private String buildReqId() {
        // 32 upper-case hex characters from a random UUID, so each envelope gets its own req_id.
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    private String buildTerminalTrace(String orderNo) {
        // Keeps only ASCII letters and digits, uses the current milliseconds when nothing remains,
        // and keeps the last 32 characters. "AB-12/34" becomes "AB1234"; a 40-character result
        // loses its first 8.
        String value = orderNo == null ? "" : orderNo.replaceAll("[^0-9a-zA-Z]", "");
        if (TextUtils.isEmpty(value)) {
            value = String.valueOf(System.currentTimeMillis());
        }
        return value.length() > 32 ? value.substring(value.length() - 32) : value;
    }

    private String buildRefundTerminalTrace() {
        // 退款单号必须与原支付单号不同，用UUID生成32位单号
        String trace;
        // "R" plus the first 31 hex digits of a UUID gives 32 characters; it regenerates if the
        // result equals the paid order's transactionId.
        do {
            trace = "R" + UUID.randomUUID().toString().replace("-", "").substring(0, 31);
        } while (trace.equals(payParams.transactionId));
        return trace;
    }

    private String buildTerminalTime() {
        // 14-digit local time from the device clock. It is echoed back and compared as a string,
        // so the value kept in terminalTime or refundTerminalTime must be the one that was sent.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
    }

    private boolean checkSoobeyInit() {
        // Checks run in order: setting present, IP set, then parsed config valid. Each failure
        // reports an error prefixed with the pay type name and returns false, so callers only need
        // to return.
        if (posSettingModel == null) {
            notifyError(null, getType().name + I18nUtils.getString(R.string.wei_pei_zhi_zhi_fu_can_shu));
            return false;
        }
        if (TextUtils.isEmpty(posSettingModel.ip)) {
            notifyError(null, getType().name + I18nUtils.getString(R.string.pei_zhi_bu_zheng_que));
            return false;
        }
        if (soobeyConfigModel == null || !soobeyConfigModel.isValid()) {
            notifyError(null, getType().name + I18nUtils.getString(R.string.wei_pei_zhi_zhi_fu_can_shu));
            return false;
        }
        return true;
    }
}
