// Stand-in for the data of the shop's cloud back end (SaaS server), which can't be had: one shop,
// its cashiers, goods, tables and software-fee state, kept in memory and seeded from seed.json.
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
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class SaasData {

    /** The seed file beside the server's sources, relative to the project directory. */
    public static final Path DEFAULT_SEED = Paths.get("stubs", "saas-server", "seed.json");

    private final JsonObject seed;
    private final JsonObject settings;
    private final JsonObject shop;
    private final Map<String, String> macKeys = new HashMap<>();
    private final Set<Integer> monthsOwed = new LinkedHashSet<>();
    private final Map<Integer, String> feeOrders = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    /** The goods were last changed when the data was loaded. */
    private final String goodsUpdateTime = now();
    private int orderCount;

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

    /** What a login answers: the shop's data with the cashier's. */
    public synchronized JsonObject userInfo(JsonObject cashier, String appSn, String ticket) {
        JsonObject user = shopInfo();
        user.addProperty("cashierId", cashier.get("cashierId").getAsString());
        user.addProperty("cashierName", cashier.get("cashierName").getAsString());
        user.add("permissionMenuList", cashier.get("permissionMenuList").deepCopy());
        user.addProperty("appSn", appSn);
        user.addProperty("ticket", ticket);
        return user;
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
            products.add(product);
        }
        return products;
    }

    /** Goods changed after the given server time; all of them when none is given. */
    public synchronized JsonArray productsChangedAfter(String lastUpdateTime) {
        boolean changed = lastUpdateTime == null || lastUpdateTime.isEmpty() || goodsUpdateTime.compareTo(lastUpdateTime) > 0;
        return changed ? products() : new JsonArray();
    }

    /** A list of the shop's data by its name in the seed; the shop has none of what it lacks. */
    public synchronized JsonArray list(String name) {
        JsonArray list = seed.getAsJsonArray(name);
        return list == null ? new JsonArray() : list.deepCopy();
    }

    public synchronized JsonObject cashierSettings() {
        return seed.getAsJsonObject("cashierSettings").deepCopy();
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

    /** Marks every owed month paid. Billing is not rebuilt, so only tests call this. */
    public synchronized void markFeePaid() {
        monthsOwed.clear();
    }
}
