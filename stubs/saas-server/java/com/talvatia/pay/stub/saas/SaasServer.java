// Stand-in for the shop's cloud back end (the SaaS server and its cloud config), which can't be
// had: a small HTTP server on 127.0.0.1 that answers the endpoints the app's start, login, main
// screen, checkout and order list call (HttpUri paths), in the envelope HttpManager reads, from
// the data in SaasData.
// The software fee is billing and stays unpaid; only tests mark it paid, through SaasData.
package com.talvatia.pay.stub.saas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SaasServer {

    public static final String CODE_SUCCESS = "000000";
    /** The app asks for a new key and tries again (HttpUtils, UserLoginManager.doLogin). */
    public static final String CODE_SIGN_ERROR = "100001";
    public static final String CODE_LOGIN_ERROR = "100010";
    public static final String CODE_REQUEST_ERROR = "100011";
    public static final String CODE_NOT_SERVED = "999999";

    /** Fields the app signs in every request (HttpUtils.addDefaultSignParams). */
    private static final List<String> SIGNED = Arrays.asList("cashierId", "appSn", "channelType", "mchntCd", "shopId");
    private static final List<String> LOGIN_SIGNED = Arrays.asList("cashierId", "pwd", "appSn", "channelType");
    /** Requests the app sends before it holds a key, or signs with MD5 instead. */
    private static final List<String> UNSIGNED = Arrays.asList("getTargetVersion.action", "getTermKey.action", "getSaasConfig.action", "smileinit");

    /** Lists of the shop's data by endpoint; SaasData.list names the seed's list. */
    private static final Map<String, String> LISTS = new HashMap<>();

    static {
        LISTS.put("getGoodsUnitList.action", "units");
        LISTS.put("getShopAreaList.action", "areas");
        LISTS.put("getTableTermList.action", "tables");
        LISTS.put("queryAllSpecTempBySellOut.action", "shopSpecs");
        LISTS.put("queryShopPrinterList.action", "printers");
        LISTS.put("queryPrintAndGdTypes.action", "printers");
        LISTS.put("queryStallList.action", "stalls");
        LISTS.put("getBindKdsTerm.action", "kdsTerms");
        LISTS.put("getShopMechanicList.action", "mechanics");
        LISTS.put("getGoodsExpireList.action", "goodsExpireList");
        LISTS.put("batchQueryFormulaInfoList.action", "formulas");
    }

    interface Endpoint {
        JsonObject answer(JsonObject request) throws Exception;
    }

    /** An answer with an error code and the message the app shows. */
    static class Refusal extends Exception {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    final Map<String, Endpoint> endpoints = new HashMap<>();
    public final MoreMenuEndpoints moreMenu;
    public final MailEndpoints mail = new MailEndpoints(this);
    private final SaasData data;
    /** Employees, their cards and clock-ins, saved settings. */
    public final EmployeeEndpoints employees;
    /** What the back end pushes through the MQTT broker, the devices' waiting lists and states. */
    public final MqttEndpoints mqtt;
    /** The shop's printers and ticket templates. */
    public final PrintEndpoints print;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "saas-server");
        thread.setDaemon(true);
        return thread;
    });

    /** @param port 0 for any free port */
    public SaasServer(int port) throws IOException {
        this(port, SaasData.load(SaasData.DEFAULT_SEED));
    }

    public SaasServer(int port, SaasData data) throws IOException {
        this.data = data;
        endpoints.put("getTargetVersion.action", this::targetVersion);
        endpoints.put("queryNewAppVersion.action", this::newAppVersion);
        endpoints.put("getTermKey.action", this::termKey);
        endpoints.put("getSaasConfig.action", this::saasConfig);
        endpoints.put("cashierLoginParam.action", this::login);
        endpoints.put("fzgLoginParam.action", this::loginWithMchntCd);
        endpoints.put("getMqttAuthParams.action", this::mqttParams);
        endpoints.put("getMchntChargeLog.action", request -> ok(data.feesOwed()));
        endpoints.put("getMchntPayChargeUrl.action", this::feePayUrl);
        endpoints.put("queryMchntChargePayState.action", this::feePayState);
        // The shop sync carries the cashier's permissions too (UserModel.setShopDataModel refills them).
        endpoints.put("cashierSyncMerInfo.action", request -> ok(data.userInfo(data.cashier(param(request, "cashierId")), param(request, "appSn"), "")));
        endpoints.put("getCashierSetInfo.action", request -> ok(data.cashierSettings()));
        endpoints.put("getShopCashierList.action", request -> ok(data.cashierList()));
        endpoints.put("getGoodsTypeList.action", request -> ok(data.productTypes()));
        endpoints.put("getGoodsInfoListByZip.action", this::productZip);
        endpoints.put("getGoodsInfoListByPage.action", this::productPage);
        endpoints.put("getUpdateGoods.action", request -> productUpdate(request, true));
        endpoints.put("getUpdateGoodsSimpleInfo.action", request -> productUpdate(request, false));
        endpoints.put("getThirdChannelPayButtons.action", this::payButtons);
        endpoints.put("terminal/getConfig.action", this::terminalConfigs);
        endpoints.put("createAndConfirmOrder.action", request -> ok(data.saveOrder(request)));
        endpoints.put("createOrder.action", request -> ok(data.saveOrder(request)));
        endpoints.put("goPay.action", this::payOrder);
        endpoints.put("multiPayComplete.action", request -> ok(data.completeOrder(request)));
        endpoints.put("queryPayState.action", request -> ok(withPayList(data.existingOrder(param(request, "orderNo")))));
        endpoints.put("queryOrderByNo.action", this::orderInfo);
        endpoints.put("checkOrderInfo.action", this::orderInfo);
        endpoints.put("getOrderList.action", this::orderList);
        endpoints.put("refund.action", request -> ok(data.refundOrder(request)));
        new MemberEndpoints(data).addTo(endpoints);
        OfflineEndpoints.register(endpoints, data);
        new ProductEndpoints(this, data);
        for (Map.Entry<String, String> list : LISTS.entrySet()) {
            endpoints.put(list.getKey(), request -> ok(data.list(list.getValue())));
        }
        moreMenu = new MoreMenuEndpoints(data, endpoints);
        employees = new EmployeeEndpoints(data, endpoints);
        new CashierEndpoints(this, data);
        new StockEndpoints(data, endpoints);
        mqtt = new MqttEndpoints(data, endpoints);
        new PayEndpoints(this, data);
        new ShiftEndpoints(data, endpoints);
        print = new PrintEndpoints(this, data);
        new TableEndpoints(this, data);
        new ScanPayEndpoints(data, endpoints);
        new ReserveEndpoints(endpoints);
        new DevicePayEndpoints(data, endpoints);
        new TableBillEndpoints(this, data);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    public SaasServer start() {
        server.start();
        return this;
    }

    public void stop() {
        mqtt.close();
        server.stop(0);
        executor.shutdownNow();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The address the app's settings point at (talvatia.cloudConfigUrl); paths follow it. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public SaasData getData() {
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String text;
        try {
            text = "heartbeat".equals(path) ? "1" : dispatch(path, parse(exchange)).toString();
        } catch (RuntimeException e) {
            text = envelope(CODE_REQUEST_ERROR, "Bad request: " + e, null).toString();
        }
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The request's parameters: a JSON body, a multipart form, or a form body and the query. */
    private static JsonObject parse(HttpExchange exchange) throws IOException {
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            return MailEndpoints.multipart(raw, contentType);
        }
        String body = new String(raw, StandardCharsets.UTF_8).trim();
        if (body.startsWith("{")) {
            return JsonParser.parseString(body).getAsJsonObject();
        }
        JsonObject request = new JsonObject();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int split = pair.indexOf('=');
            if (split > 0) {
                request.addProperty(URLDecoder.decode(pair.substring(0, split), "UTF-8"),
                        URLDecoder.decode(pair.substring(split + 1), "UTF-8"));
            }
        }
        return request;
    }

    JsonObject dispatch(String path, JsonObject request) {
        try {
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                throw new Refusal(CODE_NOT_SERVED, path + " is not served by the SaaS stand-in");
            }
            if (!UNSIGNED.contains(path)) {
                List<String> signed = "cashierLoginParam.action".equals(path) ? LOGIN_SIGNED : SIGNED;
                if (!Signing.verify(request, data.keyOf(param(request, "appSn")), signed)) {
                    throw new Refusal(CODE_SIGN_ERROR, "Signature check failed, please get the key again");
                }
                checkShop(request);
            }
            return endpoint.answer(request);
        } catch (Refusal refusal) {
            return envelope(refusal.code, refusal.getMessage(), null);
        } catch (Exception e) {
            return envelope(CODE_REQUEST_ERROR, "Bad request: " + e, null);
        }
    }

    private void checkShop(JsonObject request) throws Refusal {
        String mchntCd = param(request, "mchntCd");
        String shopId = param(request, "shopId");
        if (!mchntCd.isEmpty() && !mchntCd.equals(data.mchntCd()) || !shopId.isEmpty() && !shopId.equals(data.shopId())) {
            throw new Refusal(CODE_REQUEST_ERROR, "Unknown merchant or shop");
        }
    }

    static String param(JsonObject request, String name) {
        return Signing.value(request, name);
    }

    static JsonObject envelope(String code, String message, JsonElement data) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("resultCode", code);
        envelope.addProperty("resultMsg", message);
        envelope.add("data", data);
        return envelope;
    }

    static JsonObject ok(JsonElement data) {
        return envelope(CODE_SUCCESS, "Success", data);
    }

    /** Whether version a is later than b, compared number by number ("7.1.10" after "7.1.9"). */
    static boolean isLater(String a, String b) {
        String[] as = a.split("\\."), bs = b.split("\\.");
        for (int i = 0; i < Math.max(as.length, bs.length); i++) {
            int x = i < as.length ? Integer.parseInt(as[i]) : 0, y = i < bs.length ? Integer.parseInt(bs[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private JsonObject targetVersion(JsonObject request) {
        String latest = data.setting("latestVersion");
        JsonObject version = new JsonObject();
        version.addProperty("updateVersion", isLater(latest, param(request, "version")));
        version.addProperty("updateType", "01");
        version.addProperty("version", latest);
        version.addProperty("versionName", latest);
        version.addProperty("checkCode", latest);
        version.addProperty("remark", "");
        version.addProperty("versionUrl", "");
        return ok(version);
    }

    private JsonObject newAppVersion(JsonObject request) {
        JsonObject file = new JsonObject();
        file.addProperty("versionNo", data.setting("latestVersion"));
        file.addProperty("versionType", param(request, "versionType"));
        file.addProperty("deviceType", param(request, "deviceType"));
        file.addProperty("updContent", "");
        file.addProperty("downloadUrl", "");
        JsonArray files = new JsonArray();
        files.add(file);
        JsonObject answer = new JsonObject();
        answer.add("uploadFileList", files);
        return ok(answer);
    }

    private JsonObject termKey(JsonObject request) {
        JsonObject key = new JsonObject();
        key.addProperty("macKey", data.issueKey(param(request, "appSn")));
        key.addProperty("lastSoftVer", data.setting("latestVersion"));
        return ok(key);
    }

    /** The cloud config of the account: every address is this server's (LMAppConfig.configUrlInfo). */
    private JsonObject saasConfig(JsonObject request) throws Refusal {
        if (data.cashier(param(request, "cashierId")) == null) {
            throw new Refusal(CODE_LOGIN_ERROR, "Account " + param(request, "cashierId") + " does not exist");
        }
        JsonObject config = new JsonObject();
        for (String name : Arrays.asList("saasUrl", "saasHighUrl", "scanAppUrl", "spDataUrl", "spBaseUrl", "tpayUrl",
                "reportUrl", "invoiceUrl", "payUrl", "offlinePayUrl")) {
            config.addProperty(name, getBaseUrl());
        }
        config.addProperty("mqttUrl", "tcp://" + data.setting("mqttHost") + ":" + data.setting("mqttPort"));
        config.addProperty("mqttUser", data.setting("mqttUser"));
        config.addProperty("mqttPwd", data.setting("mqttPassword"));
        config.addProperty("qrQueryKey", data.setting("qrQueryKey"));
        config.addProperty("urlDataType", data.setting("urlDataType"));
        return ok(config);
    }

    /** The app sends the password as the lower-case hex MD5 of what the cashier typed. */
    private JsonObject login(JsonObject request) throws Exception {
        JsonObject cashier = data.cashier(param(request, "cashierId"));
        if (cashier == null) {
            throw new Refusal(CODE_LOGIN_ERROR, "Account " + param(request, "cashierId") + " does not exist");
        }
        if (!Signing.md5(cashier.get("password").getAsString()).equalsIgnoreCase(param(request, "pwd"))) {
            throw new Refusal(CODE_LOGIN_ERROR, "Wrong password");
        }
        return ok(data.userInfo(cashier, param(request, "appSn"), UUID.randomUUID().toString()));
    }

    /** Login again, as the signed-in cashier of the merchant (UserLoginManager.loginWithMchntCd). */
    private JsonObject loginWithMchntCd(JsonObject request) throws Refusal {
        JsonObject cashier = data.cashier(param(request, "cashierId"));
        if (cashier == null || param(request, "mchntCd").isEmpty()) {
            throw new Refusal(CODE_LOGIN_ERROR, "Please log in with account and password");
        }
        return ok(data.userInfo(cashier, param(request, "appSn"), UUID.randomUUID().toString()));
    }

    /** The broker's address and the device's client id and topic, encrypted as MQTTManager reads them. */
    private JsonObject mqttParams(JsonObject request) throws Exception {
        String appSn = param(request, "appSn");
        JsonObject credential = new JsonObject();
        credential.addProperty("host", data.setting("mqttHost"));
        credential.addProperty("port", data.setting("mqttPort"));
        credential.addProperty("userName", data.setting("mqttUser"));
        credential.addProperty("passWord", data.setting("mqttPassword"));
        credential.addProperty("clientId", data.setting("mqttClientPrefix") + appSn);
        credential.addProperty("topicName", data.setting("mqttTopicPrefix") + appSn);
        JsonObject params = new JsonObject();
        params.addProperty("mqttType", data.setting("mqttType"));
        params.addProperty("deviceCredential", Signing.des3Encrypt(credential.toString(), data.setting("mqttCredentialKey")));
        return ok(params);
    }

    /** A month that is owed, or was owed and has a payment order. */
    private int owedMonth(JsonObject request) throws Refusal {
        int month = Integer.parseInt(param(request, "chargeMonth"));
        if (!data.isFeeOwed(month) && data.existingFeeOrder(month) == null) {
            throw new Refusal(CODE_REQUEST_ERROR, "No fee is owed for " + month);
        }
        return month;
    }

    /** The payment order of an owed month and the address its QR code holds. */
    private JsonObject feePayUrl(JsonObject request) throws Refusal {
        int month = owedMonth(request);
        String orderNo = data.feeOrder(month);
        JsonObject pay = new JsonObject();
        pay.addProperty("orderNo", orderNo);
        pay.addProperty("url", getBaseUrl() + "mchntChargePay?orderNo=" + orderNo);
        return ok(pay);
    }

    private JsonObject feePayState(JsonObject request) throws Refusal {
        int month = owedMonth(request);
        if (!param(request, "orderNo").equals(data.existingFeeOrder(month))) {
            throw new Refusal(CODE_REQUEST_ERROR, "Unknown payment order " + param(request, "orderNo"));
        }
        return ok(data.fee(month));
    }

    /** The shop's third-party pay buttons (ThirdPayButtonConfigModel); the seed's shop has those it lists. */
    private JsonObject payButtons(JsonObject request) {
        JsonObject buttons = new JsonObject();
        buttons.addProperty("userFlag", false);
        buttons.add("payButtonGroups", data.list("payButtonGroups"));
        buttons.add("payRealTypes", data.list("payRealTypes"));
        return ok(buttons);
    }

    /** The terminal configs of the asked type (and id, when given); one a terminal saved (source) goes to that terminal only. */
    private JsonObject terminalConfigs(JsonObject request) {
        JsonArray configs = new JsonArray();
        for (JsonElement config : data.list("terminalConfigs")) {
            JsonObject item = config.getAsJsonObject();
            if (param(item, "configType").equals(param(request, "configType"))
                    && (param(request, "configId").isEmpty() || param(item, "configId").equals(param(request, "configId")))
                    && (param(item, "source").isEmpty() || param(item, "source").equals(param(request, "queryAppSn")))) {
                configs.add(item);
            }
        }
        return ok(configs);
    }

    /** The goods come page by page, not as a packed file. */
    private JsonObject productZip(JsonObject request) {
        JsonObject zip = new JsonObject();
        zip.addProperty("useZipDownload", false);
        JsonObject answer = ok(zip);
        answer.addProperty("totalCount", data.products().size());
        return answer;
    }

    /** One page of goods; the totals and the server time stand beside data (ProductSyncManager). */
    private JsonObject productPage(JsonObject request) {
        JsonArray products = data.products();
        int pageNum = Math.max(1, Integer.parseInt(param(request, "pageNum")));
        int pageSize = Math.max(1, Integer.parseInt(param(request, "pageSize")));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < Math.min(products.size(), pageNum * pageSize); i++) {
            page.add(products.get(i));
        }
        JsonObject answer = ok(page);
        answer.addProperty("totalCount", products.size());
        answer.addProperty("totalPages", (products.size() + pageSize - 1) / pageSize);
        answer.addProperty("sysCurTime", SaasData.now());
        return answer;
    }

    /** Goods changed since the app's last sync time (lastUpdTimeStr). */
    private JsonObject productUpdate(JsonObject request, boolean withStock) {
        JsonObject update = new JsonObject();
        update.addProperty("sysCurTime", SaasData.now());
        update.add("goodsList", data.productsChangedAfter(param(request, "lastUpdTimeStr")));
        if (withStock) {
            update.addProperty("goodsCount", 0);
            update.add("goodsStockList", new JsonArray());
        }
        return ok(update);
    }

    /** The order with its payments as a payment's result gives them (orderPayList). */
    private static JsonObject withPayList(JsonObject order) {
        order.add("orderPayList", order.get("payRecordList").deepCopy());
        return order;
    }

    /** The payment's result beside the order: payState 00 is paid (OrderPayManager.saasGoPay). */
    private JsonObject payOrder(JsonObject request) throws Refusal {
        JsonObject order = withPayList(data.payOrder(request));
        order.addProperty("payState", "00");
        return ok(order);
    }

    private JsonObject orderInfo(JsonObject request) throws Refusal {
        return ok(data.existingOrder(param(request, "orderNo")));
    }

    /** Whether the order has the asked value, or nothing was asked. */
    private static boolean matches(JsonObject request, String name, JsonObject order, String field) {
        return param(request, name).isEmpty() || param(request, name).equals(param(order, field));
    }

    /**
     * One page (startIndex, pageSize) of the orders, newest first, made in the asked time range,
     * filtered by the query's fields (DataManager.getOrderList). Coalition 8 asks for the orders
     * waiting for payment; the others (6, the till's own list) narrow nothing here. List type 02
     * asks for this device's orders.
     */
    private JsonObject orderList(JsonObject request) {
        String start = param(request, "queryDateStart"), end = param(request, "queryDateEnd");
        List<JsonObject> found = data.orders(order -> (start.isEmpty() || param(order, "crtTmStr").compareTo(start) >= 0)
                && (end.isEmpty() || param(order, "crtTmStr").compareTo(end) <= 0)
                && matches(request, "orderState", order, "orderState")
                && (!"8".equals(param(request, "orderStateCoalition")) || order.get("canPay").getAsBoolean())
                && (matches(request, "orderNo", order, "orderNoStr") || matches(request, "orderNo", order, "thirdOrderNo"))
                && matches(request, "mealCode", order, "mealCode")
                && matches(request, "tableTalvatiaId", order, "tableTalvatiaId")
                && matches(request, "searchCashierId", order, "cashierId")
                && matches(request, "orderType", order, "orderType")
                && matches(request, "phone", order, "memberPhone")
                && (!"02".equals(param(request, "queryOrderListType")) || matches(request, "appSn", order, "appSn"))
                && (param(request, "payType").isEmpty() && param(request, "paySsn").isEmpty() || paidWith(request, order)));
        int startIndex = Math.max(0, Integer.parseInt(param(request, "startIndex").isEmpty() ? "0" : param(request, "startIndex")));
        int pageSize = param(request, "pageSize").isEmpty() ? 20 : Integer.parseInt(param(request, "pageSize"));
        JsonArray page = new JsonArray();
        for (int i = startIndex; i < Math.min(found.size(), startIndex + pageSize); i++) {
            if ("false".equals(param(request, "selectDetails"))) {
                found.get(i).remove("detailList");
            }
            page.add(found.get(i));
        }
        JsonObject answer = ok(page);
        answer.addProperty("totalCount", found.size());
        return answer;
    }

    /** Whether a payment of the order has the asked pay type and serial number. */
    private static boolean paidWith(JsonObject request, JsonObject order) {
        for (JsonElement pay : order.getAsJsonArray("payRecordList")) {
            if (matches(request, "payType", pay.getAsJsonObject(), "payType") && matches(request, "paySsn", pay.getAsJsonObject(), "paySsn")) {
                return true;
            }
        }
        return false;
    }

    /** Runs the server alone: [port] [seed file]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        SaasData data = SaasData.load(args.length > 1 ? Paths.get(args[1]) : SaasData.DEFAULT_SEED);
        SaasServer server = new SaasServer(port, data).start();
        System.out.println("SaaS stand-in at " + server.getBaseUrl());
        Thread.currentThread().join();
    }
}
