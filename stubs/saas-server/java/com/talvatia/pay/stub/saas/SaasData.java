// Stand-in for the data of the shop's cloud back end (SaaS server), which can't be had: one shop,
// its cashiers, goods, tables and software-fee state, kept in memory and seeded from seed.json,
// and the orders the till saves, pays and refunds.
package com.talvatia.pay.stub.saas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class SaasData {

    /** The seed file beside the server's sources, relative to the project directory. */
    public static final Path DEFAULT_SEED = Paths.get("stubs", "saas-server", "seed.json");

    private final JsonObject seed;
    private final JsonObject settings;
    private final JsonObject shop;
    private final Map<String, String> macKeys = new HashMap<>();
    private final Set<Integer> monthsOwed = new LinkedHashSet<>();
    private final Map<Integer, String> feeOrders = new HashMap<>();
    /** The shop's terminal bound to each device (appSn) that logged in: the first the default terminal, the others the next ones. */
    private final Map<String, String> terminals = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The goods were last changed when the data was loaded, or by the product screens since. */
    private String goodsUpdateTime = now();
    private int orderCount;
    /** The shop's orders, oldest first, as the order endpoints answer them (OrderModel's fields). */
    private final List<JsonObject> orders = new ArrayList<>();
    private long lastOrderSeq;
    private long lastDetailNo;
    /** The stock part, which keeps the goods' counts (StockEndpoints). */
    public StockEndpoints stock;

    public SaasData(JsonObject seed) {
        this.seed = seed;
        settings = seed.getAsJsonObject("settings");
        shop = seed.getAsJsonObject("shop");
        for (JsonElement month : seed.getAsJsonObject("fee").getAsJsonArray("monthsOwed")) {
            monthsOwed.add(month.getAsInt());
        }
    }

    public static SaasData load(Path seedFile) throws IOException {
        return new SaasData(JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** Server time as the app stores it for its next incremental goods query. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public synchronized String setting(String name) {
        return settings.get(name).getAsString();
    }

    /** Points the MQTT parameters at the broker that runs beside this server. */
    public synchronized void setMqttBroker(String host, int port) {
        settings.addProperty("mqttHost", host);
        settings.addProperty("mqttPort", port);
    }

    /** Points the till's network ticket printer (its cashier settings) at the printer that runs beside this server. */
    public synchronized void setTicketPrinter(String host, int port) {
        seed.getAsJsonObject("cashierSettings").getAsJsonObject("receiptSetInfo").addProperty("ipAddress", host + ":" + port);
    }

    /** The settings of a third-party pay channel (thirdPayConfigs), which the payment terminals beside this server fill in. */
    public synchronized JsonObject thirdPayConfig(String thirdPayId) {
        return seed.getAsJsonObject("thirdPayConfigs").getAsJsonObject(thirdPayId);
    }

    /** A new MAC key for the device; it replaces the one handed out before. */
    public synchronized String issueKey(String appSn) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String key = Signing.hex(bytes);
        macKeys.put(appSn, key);
        return key;
    }

    public synchronized String keyOf(String appSn) {
        return macKeys.get(appSn);
    }

    public String mchntCd() {
        return shop.get("mchntCd").getAsString();
    }

    public String shopId() {
        return shop.get("shopId").getAsString();
    }

    public synchronized JsonObject cashier(String cashierId) {
        for (JsonElement cashier : seed.getAsJsonArray("cashiers")) {
            if (cashier.getAsJsonObject().get("cashierId").getAsString().equals(cashierId)) {
                return cashier.getAsJsonObject();
            }
        }
        return null;
    }

    /** The shop's cashiers without their passwords. */
    public synchronized JsonArray cashierList() {
        JsonArray list = new JsonArray();
        for (JsonElement cashier : seed.getAsJsonArray("cashiers")) {
            JsonObject copy = cashier.getAsJsonObject().deepCopy();
            copy.remove("password");
            list.add(copy);
        }
        return list;
    }

    /** The shop's data as the shop sync answers it. */
    public synchronized JsonObject shopInfo() {
        JsonObject info = shop.deepCopy();
        info.addProperty("sysCurrentTimestamp", System.currentTimeMillis());
        return info;
    }

    /** Changes one of the shop's data, as the shop's back office would. */
    public synchronized void putShop(String name, JsonElement value) {
        shop.add(name, value);
    }

    /** What a login answers: the shop's data with the cashier's and the terminal bound to the device. */
    public synchronized JsonObject userInfo(JsonObject cashier, String appSn, String ticket) {
        JsonObject user = shopInfo();
        user.addProperty("cashierId", cashier.get("cashierId").getAsString());
        user.addProperty("cashierName", cashier.get("cashierName").getAsString());
        user.add("permissionMenuList", cashier.get("permissionMenuList").deepCopy());
        user.addProperty("termId", terminalOf(appSn));
        user.addProperty("appSn", appSn);
        user.addProperty("ticket", ticket);
        return user;
    }

    /** The shop's terminal that the device is bound to; a device new to the shop is bound to the next free one. */
    public synchronized String terminalOf(String appSn) {
        return terminals.computeIfAbsent(appSn, device -> terminals.isEmpty() ? shop.get("defaultTermId").getAsString()
                : String.format("T%s%03d", shopId(), terminals.size() + 1));
    }

    public synchronized JsonArray productTypes() {
        JsonArray types = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("productTypes")) {
            JsonObject type = element.getAsJsonObject().deepCopy();
            int count = 0;
            for (JsonElement product : products()) {
                if (product.getAsJsonObject().getAsJsonArray("typeIdArr").contains(type.get("typeId"))) {
                    count++;
                }
            }
            type.addProperty("productCount", count);
            types.add(type);
        }
        return types;
    }

    /** The goods, each with the types it belongs to (typeId holds them comma separated). */
    public synchronized JsonArray products() {
        JsonArray products = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray("products")) {
            JsonObject product = element.getAsJsonObject().deepCopy();
            JsonArray typeIds = new JsonArray();
            for (String typeId : product.get("typeId").getAsString().split(",")) {
                typeIds.add(Long.parseLong(typeId.trim()));
            }
            product.add("typeIdArr", typeIds);
            product.addProperty("updateTime", goodsUpdateTime);
            if (stock != null) {
                stock.describe(product);
            }
            products.add(product);
        }
        return products;
    }

    /** Goods changed after the given server time; all of them when none is given. */
    public synchronized JsonArray productsChangedAfter(String lastUpdateTime) {
        boolean changed = lastUpdateTime == null || lastUpdateTime.isEmpty() || goodsUpdateTime.compareTo(lastUpdateTime) >= 0;
        return changed ? products() : new JsonArray();
    }

    /** Marks the goods changed now, for the next incremental sync. */
    synchronized void goodsChanged() {
        goodsUpdateTime = now();
    }

    /** The seed's own list, to change (ProductEndpoints). */
    synchronized JsonArray seedList(String name) {
        return seed.getAsJsonArray(name);
    }

    /** A list of the shop's data by its name in the seed; the shop has none of what it lacks. */
    public synchronized JsonArray list(String name) {
        JsonArray list = seed.getAsJsonArray(name);
        return list == null ? new JsonArray() : list.deepCopy();
    }

    /** Binds the shop's kitchen displays (kdsTerms) to the printer that runs beside this server. */
    public synchronized void setKdsPrinter(String address) {
        for (JsonElement kds : seed.getAsJsonArray("kdsTerms")) {
            kds.getAsJsonObject().addProperty("bindPrinterIp", address);
        }
    }

    public synchronized JsonObject cashierSettings() {
        return seed.getAsJsonObject("cashierSettings").deepCopy();
    }

    /** Keeps one part of the shop's settings as the app saved it. */
    public synchronized void saveCashierSetting(String name, JsonElement value) {
        seed.getAsJsonObject("cashierSettings").add(name, value);
    }

    /** The months of software fee that are owed, oldest first; empty once paid. */
    public synchronized JsonArray feesOwed() {
        JsonArray fees = new JsonArray();
        for (int month : monthsOwed) {
            fees.add(fee(month));
        }
        return fees;
    }

    public synchronized boolean isFeeOwed(int month) {
        return monthsOwed.contains(month);
    }

    /** The payment order for an owed month, made on first request. */
    public synchronized String feeOrder(int month) {
        String orderNo = feeOrders.get(month);
        if (orderNo == null) {
            orderNo = shopId() + month + String.format("%04d", ++orderCount);
            feeOrders.put(month, orderNo);
        }
        return orderNo;
    }

    /** The fee of a month with the state of its payment order. */
    public synchronized JsonObject fee(int month) {
        JsonObject fee = new JsonObject();
        JsonObject feeSeed = seed.getAsJsonObject("fee");
        fee.addProperty("mchntChargeDesc", feeSeed.get("mchntChargeDesc").getAsString());
        fee.addProperty("chargeMonth", month);
        fee.addProperty("mchntChargeAmt", feeSeed.get("mchntChargeAmt").getAsLong());
        fee.addProperty("orderNo", feeOrders.containsKey(month) ? feeOrders.get(month) : "");
        fee.addProperty("paySuccess", !monthsOwed.contains(month));
        return fee;
    }

    /** The payment order made for the month, or null. */
    public synchronized String existingFeeOrder(int month) {
        return feeOrders.get(month);
    }

    /** An order's fields that a checkout's request gives (OrderParams), kept as they come. */
    private static final List<String> ORDER_FIELDS = Arrays.asList("thirdOrderNo", "orderModel", "orderType", "isMealOrder",
            "userMemo", "accountMemo", "mealCode", "guestsCount", "tableTalvatiaId", "tableTermName", "payType", "payChannel",
            "orderDisAmt", "cashierDisAmt", "isPrintSettleList", "cashierId", "channelType", "appSn", "tmTalvatiaId",
            "openId", "placeOrderMemberDisReqData", "openCashierId", "cashPledgeOrder");
    /** A line's fields from the request's detailList (OrderParams.ProductParam). */
    private static final List<String> DETAIL_FIELDS = Arrays.asList("thirdDetailNo", "goodsId", "goodsName", "goodsNumber",
            "goodsPrice", "cashierDisPrice", "goodsMemberPrice", "goodsCashierDiscount", "goodsExtraPrice", "goodsExtraDisPrice",
            "goodsUnit", "isWeighGoods", "detailType", "isFixedPriceGoods", "serviceChargeId", "dishUserMemo", "dishCashierMemo",
            "dishCashierId", "printSerialNo", "kitchenPrint", "billItemList");

    /** Order state (DataConstants.OrderStatus): 00 cancelled or wholly refunded, 01 waiting for payment, 02 paid. */
    static final String CANCELLED = "00", WAIT_PAY = "01", PAID = "02", BOOKED = "88";

    /** The shop's time, in which the app sends and shows order times. */
    String shopTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone(shop.get("timeZoneVal").getAsString()));
        return format.format(new Date());
    }

    static long longOf(JsonObject object, String name) {
        String value = Signing.value(object, name);
        return value.isEmpty() ? 0 : Math.round(Double.parseDouble(value));
    }

    /** A list the app sends either as a JSON array or as its text. */
    static JsonArray arrayOf(JsonObject object, String name) {
        JsonElement value = object.get(name);
        if (value != null && value.isJsonPrimitive()) {
            value = JsonParser.parseString(value.getAsString());
        }
        return value == null || !value.isJsonArray() ? new JsonArray() : value.getAsJsonArray();
    }

    private JsonObject order(String orderNo) {
        for (JsonObject order : orders) {
            if (Signing.value(order, "orderNoStr").equals(orderNo)) {
                return order;
            }
        }
        return null;
    }

    /** A copy of the order by its number; an unknown number is refused as the app knows it (300006). */
    public synchronized JsonObject existingOrder(String orderNo) throws SaasServer.Refusal {
        return stored(orderNo).deepCopy();
    }

    JsonObject stored(String orderNo) throws SaasServer.Refusal {
        JsonObject order = order(orderNo);
        if (order == null) {
            throw new SaasServer.Refusal("300006", "Order " + orderNo + " does not exist");
        }
        return order;
    }

    /**
     * Saves the checkout's order, waiting for payment (or cancelled, as the till sends it): a new one, or the same
     * order again when the request names it by its number or by the till's own number (thirdOrderNo).
     */
    public synchronized JsonObject saveOrder(JsonObject request) throws SaasServer.Refusal {
        String orderNo = Signing.value(request, "orderNo");
        JsonObject order = longOf(request, "orderNo") > 0 ? stored(orderNo) : null;
        for (int i = 0; order == null && i < orders.size(); i++) {
            String thirdOrderNo = Signing.value(request, "thirdOrderNo");
            order = !thirdOrderNo.isEmpty() && thirdOrderNo.equals(Signing.value(orders.get(i), "thirdOrderNo")) ? orders.get(i) : null;
        }
        if (order != null && !order.get("canPay").getAsBoolean()) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Order " + Signing.value(order, "orderNoStr") + " is already paid");
        }
        if (order == null) {
            order = new JsonObject();
            orderNo = shopId() + String.format("%06d", ++lastOrderSeq);
            order.addProperty("orderNo", Long.parseLong(orderNo));
            order.addProperty("orderNoStr", orderNo);
            order.addProperty("actionId", orderNo);
            order.addProperty("crtTmStr", shopTime());
            order.addProperty("crtTm", order.get("crtTmStr").getAsString());
            order.add("payRecordList", new JsonArray());
            orders.add(order);
        }
        for (String name : ORDER_FIELDS) {
            if (request.has(name)) {
                order.add(name, request.get(name).deepCopy());
            }
        }
        // The meal number that the till gave is the one the back end shows and prints.
        if (request.has("mealCode")) {
            order.add("mealCodeStr", request.get("mealCode").deepCopy());
            order.add("simleMealCode", request.get("mealCode").deepCopy());
        }
        JsonArray details = new JsonArray();
        double count = 0;
        long linesAmt = 0;
        for (JsonElement element : arrayOf(request, "detailList")) {
            JsonObject line = element.getAsJsonObject(), detail = new JsonObject();
            for (String name : DETAIL_FIELDS) {
                if (line.has(name)) {
                    detail.add(name, line.get(name).deepCopy());
                }
            }
            for (JsonElement product : seed.getAsJsonArray("products")) {
                // The line's name and unit, where the till leaves them out, are the goods' own.
                if (longOf(product.getAsJsonObject(), "goodsId") == longOf(line, "goodsId") && !detail.has("goodsName")) {
                    detail.add("goodsName", product.getAsJsonObject().get("goodsName"));
                    detail.add("goodsUnit", product.getAsJsonObject().get("stockUnit"));
                }
                // The line's stock unit is the goods' own, as the back end's lines carry it.
                if (longOf(product.getAsJsonObject(), "goodsId") == longOf(line, "goodsId")) {
                    detail.add("stockZhUnit", product.getAsJsonObject().get("stockUnit"));
                }
            }
            // The line's amounts: its price, and the price it sells at (cashierDisPrice, the line's discount taken).
            double number = line.get("goodsNumber").getAsDouble();
            long disPrice = longOf(line, "cashierDisPrice");
            detail.addProperty("totalAmt", Math.round(longOf(line, "goodsPrice") * number));
            detail.addProperty("totalDisAmt", Math.round(disPrice * number));
            detail.addProperty("goodsPayAmt", Math.round(disPrice * number));
            count += number;
            linesAmt += detail.get("goodsPayAmt").getAsLong();
            detail.addProperty("orderNo", order.get("orderNo").getAsLong());
            detail.addProperty("detailNo", longOf(line, "detailNo") > 0 ? longOf(line, "detailNo") : ++lastDetailNo);
            detail.addProperty("pkgGoodsCopies", 1);
            detail.addProperty("dishState", "1");
            // A line that the till itself sells needs no one to accept it.
            detail.addProperty("isDishConfirm", "1");
            detail.addProperty("detailPayState", "0");
            // The seed sells no packages: a line holds no package lines.
            detail.add("packageDetailList", new JsonArray());
            detail.addProperty("dishCrtTm", order.get("crtTmStr").getAsString());
            details.add(detail);
        }
        order.add("detailList", details);
        order.addProperty("groupProductCount", count);
        // What is due: the part paid now (partPayAmt) and what remains after it (shouldPayAmt).
        long due = longOf(request, "shouldPayAmt") + longOf(request, "partPayAmt");
        // A table's deposit order (cashPledgeOrder 00) is due its whole amount.
        if ("00".equals(Signing.value(request, "cashPledgeOrder"))) {
            due = longOf(request, "orderDisAmt");
        }
        // A reservation's dishes (reserveOrder) are a booking order until it is paid; what is due is what its lines sell at.
        boolean booked = "RESERVE_ORDER".equals(Signing.value(request, "reserveOrder"));
        if (booked) {
            due = linesAmt;
            order.addProperty("orderDisAmt", linesAmt);
        }
        // An order that the till cancelled (a table's order merged into another) is kept cancelled.
        order.addProperty("orderState", CANCELLED.equals(Signing.value(request, "orderState")) ? CANCELLED : booked ? BOOKED : WAIT_PAY);
        order.addProperty("heavyOrder", "1".equals(Signing.value(order, "isMealOrder")));
        order.addProperty("waitPayAmt", due);
        order.addProperty("cashReceivedAmt", longOf(request, "cashReceivedAmt"));
        // The change on the cash tendered for the part paid now (all that is due when no part is named).
        long paidNow = longOf(request, "partPayAmt") > 0 ? longOf(request, "partPayAmt") : longOf(request, "shouldPayAmt");
        order.addProperty("changeAmt", Math.max(0, longOf(request, "cashReceivedAmt") - paidNow));
        order.addProperty("recUpdTm", shopTime());
        updateFlags(order);
        return order.deepCopy();
    }

    /**
     * Pays the order's amount due, or the part of it that the request names (partPayAmt), with the
     * request's pay type; cash tendered beyond it is the change.
     */
    public synchronized JsonObject payOrder(JsonObject request) throws SaasServer.Refusal {
        JsonObject order = stored(Signing.value(request, "orderNo"));
        if (!order.get("canPay").getAsBoolean()) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Order " + Signing.value(order, "orderNoStr") + " is already paid");
        }
        long due = order.get("waitPayAmt").getAsLong();
        long amount = longOf(request, "partPayAmt") > 0 ? Math.min(longOf(request, "partPayAmt"), due) : due;
        long received = longOf(request, "cashReceivedAmt");
        JsonArray pays = order.getAsJsonArray("payRecordList");
        String payType = Signing.value(request, "payType");
        JsonObject pay = new JsonObject();
        pay.addProperty("paySsn", Signing.value(order, "orderNoStr") + String.format("%02d", pays.size() + 1));
        pay.addProperty("payBatchNo", pay.get("paySsn").getAsString());
        pay.addProperty("secondOrderNo", longOf(request, "secondOrderNo"));
        pay.addProperty("payType", payType);
        JsonObject names = seed.getAsJsonObject("payNames");
        pay.addProperty("payName", !Signing.value(request, "payName").isEmpty() ? Signing.value(request, "payName") : names.has(payType) ? names.get(payType).getAsString() : payType);
        pay.addProperty("payState", "00");
        pay.addProperty("paySuccess", true);
        pay.addProperty("payTm", shopTime());
        // A third-party payment's trail: the terminal's transaction (commandPayOrderNo) and the channel's serial.
        pay.addProperty("thirdPaySsn", Signing.value(request, "commandPayOrderNo"));
        for (String name : Arrays.asList("payWay", "payChannel", "thirdChannelSsn", "thirdMchntId")) {
            pay.addProperty(name, Signing.value(request, name));
        }
        pay.addProperty("payAmt", amount);
        pay.addProperty("refundAmt", 0);
        pay.addProperty("cashReceivedAmt", received);
        pay.addProperty("changeAmt", Math.max(0, received - amount));
        pays.add(pay);
        order.addProperty("waitPayAmt", due - amount);
        order.addProperty("payType", pays.size() > 1 ? Signing.value(order, "payType") : payType);
        // The cash tendered and the change given, over all the order's payments.
        long tendered = 0, change = 0;
        for (JsonElement each : pays) {
            tendered += each.getAsJsonObject().get("cashReceivedAmt").getAsLong();
            change += each.getAsJsonObject().get("changeAmt").getAsLong();
        }
        order.addProperty("cashReceivedAmt", tendered);
        order.addProperty("changeAmt", change);
        if (due - amount <= 0) {
            markPaid(order, pay.get("payTm").getAsString());
        }
        order.addProperty("recUpdTm", shopTime());
        updateFlags(order);
        return order.deepCopy();
    }

    private void markPaid(JsonObject order, String payTm) {
        if (stock != null) {
            stock.sell(order);
        }
        order.addProperty("orderState", PAID);
        order.addProperty("payTm", payTm);
        for (JsonElement detail : order.getAsJsonArray("detailList")) {
            detail.getAsJsonObject().addProperty("detailPayState", "1");
        }
    }

    /**
     * Closes an order paid in parts (HeavyActionWork.sumbitMulitOrderDone): what is still due may
     * only be the odd amount the till wipes off (wipeZeroAmt).
     */
    public synchronized JsonObject completeOrder(JsonObject request) throws SaasServer.Refusal {
        JsonObject order = stored(Signing.value(request, "orderNo"));
        long due = order.get("waitPayAmt").getAsLong() - longOf(request, "wipeZeroAmt");
        if (order.get("canPay").getAsBoolean() && due > 0) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Order " + Signing.value(order, "orderNoStr") + " still has " + due + " to pay");
        }
        if (order.get("canPay").getAsBoolean()) {
            order.addProperty("waitPayAmt", 0);
            markPaid(order, shopTime());
            order.addProperty("recUpdTm", shopTime());
            updateFlags(order);
        }
        return order.deepCopy();
    }

    /**
     * Refunds the amount asked (none when isOnlyRefund): from the payments that batchRefundList
     * names, else from the payments in their order; the lines in removeDetailList are given back.
     * Once nothing paid is left the order counts as wholly refunded (state 00).
     */
    public synchronized JsonObject refundOrder(JsonObject request) throws SaasServer.Refusal {
        JsonObject order = stored(Signing.value(request, "orderNo"));
        long amount = "true".equals(Signing.value(request, "isOnlyRefund")) ? 0 : longOf(request, "refundAmt");
        JsonArray batch = arrayOf(request, "batchRefundList");
        if (!order.get("canRefund").getAsBoolean() || amount < 0 || amount > kept(order)) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, String.format("Order %s can't be refunded %.2f, %.2f is left to refund",
                    Signing.value(order, "orderNoStr"), amount / 100.0, kept(order) / 100.0));
        }
        JsonArray pays = order.getAsJsonArray("payRecordList");
        long[] takes = new long[pays.size()];
        long left = amount;
        for (int i = 0; i < takes.length; i++) {
            long kept = pays.get(i).getAsJsonObject().get("realPayAmt").getAsLong();
            takes[i] = batch.size() == 0 ? Math.min(left, kept) : 0;
            for (JsonElement asked : batch) {
                if (Signing.value(asked.getAsJsonObject(), "paySnn").equals(Signing.value(pays.get(i).getAsJsonObject(), "paySsn"))) {
                    takes[i] = Math.min(longOf(asked.getAsJsonObject(), "refundAmt"), kept);
                }
            }
            left -= takes[i];
        }
        if (left != 0) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "The payments named can't refund " + amount);
        }
        String now = shopTime();
        for (int i = 0; i < takes.length; i++) {
            JsonObject pay = pays.get(i).getAsJsonObject();
            if (takes[i] > 0) {
                pay.addProperty("refundAmt", pay.get("refundAmt").getAsLong() + takes[i]);
                pay.addProperty("refundTm", now);
            }
        }
        for (JsonElement element : order.getAsJsonArray("detailList")) {
            JsonObject detail = element.getAsJsonObject();
            for (JsonElement back : arrayOf(request, "removeDetailList")) {
                if (longOf(back.getAsJsonObject(), "detailNo") == longOf(detail, "detailNo")
                        && back.getAsJsonObject().get("backNumber").getAsDouble() >= detail.get("goodsNumber").getAsDouble()) {
                    detail.addProperty("detailPayState", "9");
                    detail.addProperty("dishState", "0");
                    detail.addProperty("dishRefundTm", now);
                }
            }
        }
        order.addProperty("refundAmt", longOf(order, "refundAmt") + amount);
        order.addProperty("refundTm", now);
        order.addProperty("orderCancelReason", Signing.value(request, "cancelReason"));
        order.addProperty("partRefundOrder", true);
        updateFlags(order);
        if (kept(order) == 0) {
            order.addProperty("orderState", CANCELLED);
            order.addProperty("refundOrder", true);
            order.addProperty("partRefundOrder", false);
            for (JsonElement detail : order.getAsJsonArray("detailList")) {
                detail.getAsJsonObject().addProperty("detailPayState", "9");
            }
        }
        order.addProperty("recUpdTm", now);
        return order.deepCopy();
    }

    /** What the order's payments keep after their refunds. */
    private static long kept(JsonObject order) {
        long kept = 0;
        for (JsonElement pay : order.getAsJsonArray("payRecordList")) {
            kept += pay.getAsJsonObject().get("payAmt").getAsLong() - pay.getAsJsonObject().get("refundAmt").getAsLong();
        }
        return kept;
    }

    /** The flags and totals the app reads (OrderModel's is... getters), from the order's state and payments. */
    private static void updateFlags(JsonObject order) {
        boolean canPay = WAIT_PAY.equals(order.get("orderState").getAsString()) || BOOKED.equals(order.get("orderState").getAsString());
        long paid = 0;
        for (JsonElement element : order.getAsJsonArray("payRecordList")) {
            JsonObject pay = element.getAsJsonObject();
            long kept = pay.get("payAmt").getAsLong() - pay.get("refundAmt").getAsLong();
            pay.addProperty("realPayAmt", kept);
            pay.addProperty("canRefundAmt", kept);
            pay.addProperty("canRefund", !canPay && kept > 0);
            paid += pay.get("payAmt").getAsLong();
        }
        // What the order pays in all: what its payments paid, and what is still due while it waits.
        order.addProperty("payAmt", paid + (canPay ? order.get("waitPayAmt").getAsLong() : 0));
        order.addProperty("canPay", canPay);
        order.addProperty("notPay", canPay);
        order.addProperty("doneOrder", !canPay);
        order.addProperty("canRefund", !canPay && kept(order) > 0);
        order.addProperty("vaildOrderNo", true);
        order.addProperty("noGroupOrder", true);
        order.addProperty("morePayList", order.getAsJsonArray("payRecordList").size() > 1);
    }

    /** Changes the stored order as the back end does (an accepted self-order's state); answers a copy. */
    public synchronized JsonObject changeOrder(String orderNo, java.util.function.Consumer<JsonObject> change) throws SaasServer.Refusal {
        JsonObject order = stored(orderNo);
        change.accept(order);
        order.addProperty("recUpdTm", shopTime());
        return order.deepCopy();
    }

    /** The orders, newest first, that pass the filter. */
    public synchronized List<JsonObject> orders(java.util.function.Predicate<JsonObject> filter) {
        List<JsonObject> found = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            if (filter.test(orders.get(i))) {
                found.add(orders.get(i).deepCopy());
            }
        }
        return found;
    }

    /** The name the shop shows for a pay type. */
    public synchronized String payName(String payType) {
        JsonObject names = seed.getAsJsonObject("payNames");
        return names.has(payType) ? names.get(payType).getAsString() : payType;
    }

    /** The shop's business model ("1" restaurant, "5" retail); the seed's shop is a restaurant. */
    public synchronized void setBusiModel(String busiModel) {
        shop.addProperty("busiModel", busiModel);
    }

    /** Marks every owed month paid. Billing is not rebuilt, so only tests call this. */
    public synchronized void markFeePaid() {
        monthsOwed.clear();
    }
}
