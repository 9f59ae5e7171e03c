// Stand-in for the parts of the shop's cloud back end behind the More menu, which can't be had:
// the shop list, a customer's stored wine and the wine cabinets, the shop's logistics orders, the
// merchant's notices and the back office's login token, kept in memory from the requests and
// seeded from seed.json's shops, wineCabinets, wineRecords, logisticsOrders and notices.
package com.talvatia.pay.stub.saas;

import static com.talvatia.pay.stub.saas.SaasServer.CODE_REQUEST_ERROR;
import static com.talvatia.pay.stub.saas.SaasServer.ok;
import static com.talvatia.pay.stub.saas.SaasServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MoreMenuEndpoints {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * The states a logistics order may move to, by its type and state (LogisticsManageActivity's
     * buttons): stock in 02 to received 04 or rejected 05, 01 to cancelled 10; booking 15 to 13, 14
     * or 19; shipment 56 to 55 or 57, 57 to 56 or 58; return 17 to 06, 18 or 10; transfer 07 to 09,
     * 10 or 11, 11 to 08 or 09.
     */
    private static final Map<String, List<String>> MOVES = new HashMap<>();

    static {
        MOVES.put("01:02", Arrays.asList("04", "05"));
        MOVES.put("01:01", Arrays.asList("10"));
        MOVES.put("05:15", Arrays.asList("13", "14", "19"));
        MOVES.put("07:56", Arrays.asList("55", "57"));
        MOVES.put("07:57", Arrays.asList("56", "58"));
        MOVES.put("02:17", Arrays.asList("06", "18", "10"));
        MOVES.put("03:07", Arrays.asList("09", "10", "11"));
        MOVES.put("03:11", Arrays.asList("08", "09"));
    }

    private final SaasData data;
    private final JsonArray shops;
    private final JsonArray cabinets;
    private final JsonArray wineRecords;
    private final JsonArray logisticsOrders;
    private final JsonArray notices;
    private long lastKeepNo;
    private long lastDetailNo;
    private int lastCabinetNo;

    MoreMenuEndpoints(SaasData data, Map<String, SaasServer.Endpoint> endpoints) {
        this.data = data;
        shops = data.list("shops");
        cabinets = data.list("wineCabinets");
        wineRecords = data.list("wineRecords");
        logisticsOrders = data.list("logisticsOrders");
        notices = data.list("notices");
        for (JsonElement cabinet : cabinets) {
            lastCabinetNo = Math.max(lastCabinetNo, cabinet.getAsJsonObject().get("cabinetNo").getAsInt());
        }
        for (JsonElement record : wineRecords) {
            lastKeepNo = Math.max(lastKeepNo, SaasData.longOf(record.getAsJsonObject(), "keepNo"));
            for (JsonElement detail : record.getAsJsonObject().getAsJsonArray("keepWineDetail")) {
                lastDetailNo = Math.max(lastDetailNo, SaasData.longOf(detail.getAsJsonObject(), "detailNo"));
            }
        }
        endpoints.put("getShopList.action", this::shopList);
        endpoints.put("getShopWineCabinetList.action", request -> ok(cabinets()));
        endpoints.put("getGoodsCounterList.action", request -> ok(cabinets()));
        endpoints.put("createWineCabinet.action", this::createCabinets);
        endpoints.put("deleteWineCabinet.action", this::deleteCabinet);
        endpoints.put("keepWine.action", this::keepWine);
        endpoints.put("getKeepWineList.action", this::wineList);
        endpoints.put("takeWine.action", this::takeWine);
        endpoints.put("renewalWine.action", this::renewWine);
        endpoints.put("getGoodsPurchaseList.action", this::logisticsList);
        endpoints.put("dealGoodsPurchase.action", this::dealLogisticsOrder);
        endpoints.put("queryMchntNoticeList.action", request -> ok(notices()));
        endpoints.put("updateMchntNotice.action", this::readNotices);
        endpoints.put("getSpToken.action", this::spToken);
    }

    /** Warehouses (shopType 03), or every shop when showAllShop is asked. */
    private synchronized JsonObject shopList(JsonObject request) {
        JsonArray found = new JsonArray();
        for (JsonElement shop : shops) {
            if ("true".equals(param(request, "showAllShop")) || param(request, "shopType").equals(param(shop.getAsJsonObject(), "shopType"))) {
                found.add(shop.deepCopy());
            }
        }
        return ok(found);
    }

    private synchronized JsonArray cabinets() {
        return cabinets.deepCopy();
    }

    /** Adds the named cabinets; a name the shop already has is refused. */
    private synchronized JsonObject createCabinets(JsonObject request) throws SaasServer.Refusal {
        JsonArray names = SaasData.arrayOf(request, "cabinetNameList");
        for (JsonElement name : names) {
            for (JsonElement cabinet : cabinets) {
                if (name.getAsString().trim().equals(param(cabinet.getAsJsonObject(), "cabinetName"))) {
                    throw new SaasServer.Refusal(CODE_REQUEST_ERROR, "Cabinet " + name.getAsString() + " already exists");
                }
            }
        }
        for (JsonElement name : names) {
            JsonObject cabinet = new JsonObject();
            cabinet.addProperty("cabinetNo", ++lastCabinetNo);
            cabinet.addProperty("cabinetName", name.getAsString().trim());
            cabinets.add(cabinet);
        }
        return ok(cabinets());
    }

    private synchronized JsonObject deleteCabinet(JsonObject request) throws SaasServer.Refusal {
        for (int i = 0; i < cabinets.size(); i++) {
            if (param(cabinets.get(i).getAsJsonObject(), "cabinetNo").equals(param(request, "cabinetNo"))) {
                cabinets.remove(i);
                return ok(cabinets());
            }
        }
        throw new SaasServer.Refusal(CODE_REQUEST_ERROR, "Cabinet " + param(request, "cabinetNo") + " does not exist");
    }

    private static String plusDays(String time, long days) {
        return LocalDateTime.parse(time, TIME).plusDays(days).format(TIME);
    }

    /**
     * Stores a customer's bottles (KeepWineParams) for the days asked (expireValues): each line
     * keeps its number, all of it left to take.
     */
    private synchronized JsonObject keepWine(JsonObject request) throws SaasServer.Refusal {
        JsonArray lines = SaasData.arrayOf(request, "keepWineDetail");
        long days = SaasData.longOf(request, "expireValues");
        if (lines.size() == 0 || days <= 0 || param(request, "keepPlace").isEmpty()
                || param(request, "phone").isEmpty() && param(request, "customerName").isEmpty()) {
            throw new SaasServer.Refusal(CODE_REQUEST_ERROR, "The wine, the place, the days and the customer are needed");
        }
        String now = data.shopTime();
        JsonObject record = new JsonObject();
        record.addProperty("keepNo", ++lastKeepNo);
        for (String name : Arrays.asList("customerName", "phone", "countryCode", "keepPlace", "remrak", "picUrl", "cashierId")) {
            record.addProperty(name, param(request, name));
        }
        record.addProperty("mchntCd", data.mchntCd());
        record.addProperty("shopId", Long.parseLong(data.shopId()));
        record.addProperty("storeTime", now);
        record.addProperty("keepTime", now);
        record.addProperty("updTime", now);
        record.addProperty("expireTime", plusDays(now, days));
        JsonArray details = new JsonArray();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject(), detail = new JsonObject();
            double number = line.get("keepNumber").getAsDouble();
            if (number <= 0) {
                throw new SaasServer.Refusal(CODE_REQUEST_ERROR, "A stored number must be above zero");
            }
            detail.addProperty("detailNo", String.valueOf(++lastDetailNo));
            detail.addProperty("goodsId", SaasData.longOf(line, "goodsId"));
            detail.addProperty("goodsName", param(line, "goodsName"));
            detail.addProperty("goodsUnit", param(line, "goodsUnit"));
            detail.addProperty("keepNumber", number);
            detail.addProperty("remainNumber", number);
            details.add(detail);
        }
        record.add("keepWineDetail", details);
        wineRecords.add(record);
        JsonArray answer = new JsonArray();
        answer.add(withState(record));
        return ok(answer);
    }

    /** A copy of the record with what is left in all and whether it is past its expiry. */
    private JsonObject withState(JsonObject record) {
        double remain = 0;
        for (JsonElement detail : record.getAsJsonArray("keepWineDetail")) {
            remain += detail.getAsJsonObject().get("remainNumber").getAsDouble();
        }
        JsonObject copy = record.deepCopy();
        copy.addProperty("totalRemainNumber", remain);
        copy.addProperty("expired", param(record, "expireTime").compareTo(data.shopTime()) < 0);
        return copy;
    }

    /**
     * The records, newest first, whose phone, customer name or number is the query
     * (queryParams), narrowed by outOfStock (nothing left) and isExpired when asked.
     */
    private synchronized JsonObject wineList(JsonObject request) {
        String query = param(request, "queryParams").trim();
        JsonArray found = new JsonArray();
        for (int i = wineRecords.size() - 1; i >= 0; i--) {
            JsonObject record = withState(wineRecords.get(i).getAsJsonObject());
            boolean outOfStock = record.get("totalRemainNumber").getAsDouble() <= 0;
            if ((query.equals(param(record, "phone")) || query.equals(param(record, "customerName")) || query.equals(param(record, "keepNo")))
                    && (param(request, "outOfStock").isEmpty() || param(request, "outOfStock").equals(String.valueOf(outOfStock)))
                    && (param(request, "isExpired").isEmpty() || param(request, "isExpired").equals(param(record, "expired")))) {
                found.add(record);
            }
        }
        return ok(found);
    }

    private JsonObject wineRecord(String keepNo) throws SaasServer.Refusal {
        for (JsonElement record : wineRecords) {
            if (param(record.getAsJsonObject(), "keepNo").equals(keepNo)) {
                return record.getAsJsonObject();
            }
        }
        throw new SaasServer.Refusal(CODE_REQUEST_ERROR, "Stored wine " + keepNo + " does not exist");
    }

    /**
     * Takes out of a record the numbers asked per line (TakeWineParams); not past its expiry, not
     * more than is left, and only with the customer's code unless the shop needs none
     * (ignoreCheckCode). The stand-in sends no text messages, so it holds no code to check.
     */
    private synchronized JsonObject takeWine(JsonObject request) throws SaasServer.Refusal {
        JsonObject record = wineRecord(param(request, "keepNo"));
        if (withState(record).get("expired").getAsBoolean()) {
            throw new SaasServer.Refusal(CODE_REQUEST_ERROR, "Stored wine " + param(record, "keepNo") + " is past its expiry");
        }
        if (!"true".equals(param(request, "ignoreCheckCode"))) {
            throw new SaasServer.Refusal(CODE_REQUEST_ERROR, "The verification code is wrong");
        }
        JsonArray takes = SaasData.arrayOf(request, "keepWineDetail");
        for (JsonElement take : takes) {
            JsonObject detail = wineDetail(record, param(take.getAsJsonObject(), "detailNo"));
            double number = take.getAsJsonObject().get("takeNumber").getAsDouble();
            if (number <= 0 || number > detail.get("remainNumber").getAsDouble()) {
                throw new SaasServer.Refusal(CODE_REQUEST_ERROR, "Only " + detail.get("remainNumber").getAsDouble() + " of "
                        + param(detail, "goodsName") + " is left");
            }
        }
        for (JsonElement take : takes) {
            JsonObject detail = wineDetail(record, param(take.getAsJsonObject(), "detailNo"));
            detail.addProperty("remainNumber", detail.get("remainNumber").getAsDouble() - take.getAsJsonObject().get("takeNumber").getAsDouble());
        }
        record.addProperty("lastTakeTime", data.shopTime());
        record.addProperty("updTime", data.shopTime());
        return ok(withState(record));
    }

    private static JsonObject wineDetail(JsonObject record, String detailNo) throws SaasServer.Refusal {
        for (JsonElement detail : record.getAsJsonArray("keepWineDetail")) {
            if (param(detail.getAsJsonObject(), "detailNo").equals(detailNo)) {
                return detail.getAsJsonObject();
            }
        }
        throw new SaasServer.Refusal(CODE_REQUEST_ERROR, "Stored wine " + param(record, "keepNo") + " has no line " + detailNo);
    }

    /** Moves the expiry on by the days asked (renewalValues). */
    private synchronized JsonObject renewWine(JsonObject request) throws SaasServer.Refusal {
        JsonObject record = wineRecord(param(request, "keepNo"));
        long days = SaasData.longOf(request, "renewalValues");
        if (days <= 0) {
            throw new SaasServer.Refusal(CODE_REQUEST_ERROR, "The days to renew must be above zero");
        }
        record.addProperty("expireTime", plusDays(param(record, "expireTime"), days));
        record.addProperty("updTime", data.shopTime());
        return ok(withState(record));
    }

    /**
     * One page (pageIndex from 1, pageSize, 20 when none) of the logistics orders, newest first, of
     * the asked type, whose number or a line's name or bar code holds the query (queryParam).
     */
    private synchronized JsonObject logisticsList(JsonObject request) {
        String query = param(request, "queryParam");
        JsonArray found = new JsonArray();
        for (int i = logisticsOrders.size() - 1; i >= 0; i--) {
            JsonObject order = logisticsOrders.get(i).getAsJsonObject();
            boolean matches = query.isEmpty() || param(order, "orderNo").contains(query);
            for (JsonElement line : order.getAsJsonArray("detailList")) {
                matches |= param(line.getAsJsonObject(), "goodsName").contains(query) || param(line.getAsJsonObject(), "barCode").equals(query);
            }
            if (matches && (param(request, "orderType").isEmpty() || param(request, "orderType").equals(param(order, "orderType")))) {
                found.add(order.deepCopy());
            }
        }
        int pageSize = SaasData.longOf(request, "pageSize") > 0 ? (int) SaasData.longOf(request, "pageSize") : 20;
        int start = (int) Math.max(0, SaasData.longOf(request, "pageIndex") - 1) * pageSize;
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(found.size(), start + pageSize); i++) {
            page.add(found.get(i));
        }
        JsonObject answer = ok(page);
        answer.addProperty("totalCount", found.size());
        return answer;
    }

    /**
     * Moves a logistics order (DealGoodsPurchaseParams) to the state asked, where its type and
     * state allow it; the counts and amount confirmed and the reason are kept with it.
     */
    private synchronized JsonObject dealLogisticsOrder(JsonObject request) throws SaasServer.Refusal {
        JsonObject order = null;
        for (JsonElement element : logisticsOrders) {
            if (param(element.getAsJsonObject(), "orderNo").equals(param(request, "purchaseOrderNo"))) {
                order = element.getAsJsonObject();
            }
        }
        if (order == null) {
            throw new SaasServer.Refusal(CODE_REQUEST_ERROR, "Order " + param(request, "purchaseOrderNo") + " does not exist");
        }
        List<String> moves = MOVES.get(param(order, "orderType") + ":" + param(order, "orderState"));
        if (moves == null || !moves.contains(param(request, "orderState"))) {
            throw new SaasServer.Refusal(CODE_REQUEST_ERROR, "Order " + param(order, "orderNo") + " in state " + param(order, "orderState")
                    + " can't move to " + param(request, "orderState"));
        }
        for (JsonElement element : SaasData.arrayOf(request, "detailList")) {
            for (JsonElement line : order.getAsJsonArray("detailList")) {
                if (param(line.getAsJsonObject(), "detailsNo").equals(param(element.getAsJsonObject(), "detailsNo"))) {
                    line.getAsJsonObject().add("cfmOrderGoodsCount", element.getAsJsonObject().get("cfmOrderGoodsCount"));
                }
            }
        }
        order.addProperty("orderState", param(request, "orderState"));
        order.addProperty("orderCancelReason", param(request, "orderCancelReason"));
        order.addProperty("partPurchase", "true".equals(param(request, "partPurchase")));
        if (!SaasData.arrayOf(request, "detailList").isEmpty()) {
            order.addProperty("cfmOrderCount", param(request, "cfmOrderCount"));
            order.addProperty("orderAmt", SaasData.longOf(request, "orderAmt"));
        }
        order.addProperty("updateTime", data.shopTime());
        return ok(order.deepCopy());
    }

    /** The merchant's notices, newest first. */
    private synchronized JsonArray notices() {
        JsonArray list = new JsonArray();
        for (int i = notices.size() - 1; i >= 0; i--) {
            list.add(notices.get(i).deepCopy());
        }
        return list;
    }

    /** Marks the notices named (noticeIdList) read; an unknown one is refused. */
    private synchronized JsonObject readNotices(JsonObject request) throws SaasServer.Refusal {
        JsonArray ids = SaasData.arrayOf(request, "noticeIdList");
        for (JsonElement id : ids) {
            if (notice(id.getAsLong()) == null) {
                throw new SaasServer.Refusal(CODE_REQUEST_ERROR, "Notice " + id + " does not exist");
            }
        }
        for (JsonElement id : ids) {
            notice(id.getAsLong()).addProperty("readState", "1");
        }
        return ok(new JsonArray());
    }

    private JsonObject notice(long id) {
        for (JsonElement notice : notices) {
            if (notice.getAsJsonObject().get("id").getAsLong() == id) {
                return notice.getAsJsonObject();
            }
        }
        return null;
    }

    /** A token for the back office's pages, new at each request. */
    private JsonObject spToken(JsonObject request) {
        JsonObject answer = new JsonObject();
        answer.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        answer.addProperty("isCloud", "1");
        answer.addProperty("timestamp", System.currentTimeMillis());
        return ok(answer);
    }

    /** A copy of the logistics order by its number, or null (for tests). */
    public synchronized JsonObject logisticsOrder(String orderNo) {
        for (JsonElement order : logisticsOrders) {
            if (param(order.getAsJsonObject(), "orderNo").equals(orderNo)) {
                return order.getAsJsonObject().deepCopy();
            }
        }
        return null;
    }

    /** Copies of the notices (for tests). */
    public synchronized JsonArray noticeList() {
        return notices.deepCopy();
    }
}
