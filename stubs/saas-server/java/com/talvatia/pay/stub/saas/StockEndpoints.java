// Stand-in for the stock part of the shop's cloud back end, which can't be had: each product's stock
// (the goods that seed.json's "stock" lists keep one), the stock documents the till sends (stock-in,
// return, transfer, shipment, stock-take, loss, production, split) and what they do to the counts.
package com.talvatia.pay.stub.saas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StockEndpoints {

    /** Stock document types (StockProductParams.orderType): 01 stock-in raises the stock, the others lower it. */
    static final String STOCK_IN = "01";

    private final SaasData data;
    /** The stock of each product that keeps one, by goodsId. */
    private final Map<Long, Double> stock = new LinkedHashMap<>();
    /** The stock of the shop's other shops and warehouses (seed.json's shopStock), by shopId and goodsId. */
    private final Map<Long, Map<Long, Double>> shopStock = new LinkedHashMap<>();
    /** What the seed gives a stock-keeping product beside its count (its production unit). */
    private final Map<Long, JsonObject> stockInfo = new LinkedHashMap<>();
    /** The stock documents, oldest first. */
    private final List<JsonObject> documents = new ArrayList<>();
    private long lastDocumentNo;
    /** The wholesale customers (seed.json's wholesaleCustomers) and the wholesale sale orders, oldest first. */
    private final JsonArray customers;
    private final List<JsonObject> wholesaleOrders = new ArrayList<>();

    StockEndpoints(SaasData data, Map<String, SaasServer.Endpoint> endpoints) {
        this.data = data;
        for (JsonElement element : data.list("stock")) {
            JsonObject item = element.getAsJsonObject();
            stock.put(item.get("goodsId").getAsLong(), item.get("goodsCount").getAsDouble());
            stockInfo.put(item.get("goodsId").getAsLong(), item);
        }
        for (JsonElement element : data.list("shopStock")) {
            JsonObject item = element.getAsJsonObject();
            shopStock.computeIfAbsent(item.get("shopId").getAsLong(), shop -> new LinkedHashMap<>())
                    .put(item.get("goodsId").getAsLong(), item.get("goodsCount").getAsDouble());
        }
        customers = data.list("wholesaleCustomers");
        data.stock = this;
        serve(endpoints, "getGoodsStock.action", this::goodsStock);
        serve(endpoints, "createPurchaseOrder.action", this::stockOrder);
        serve(endpoints, "takeStock.action", request -> check(request, false));
        serve(endpoints, "goodsScrap.action", request -> check(request, true));
        serve(endpoints, "produceGoods.action", this::produce);
        serve(endpoints, "getTransShopList.action", this::transShops);
        serve(endpoints, "getRepositoryGoodsList.action", this::repositoryGoods);
        serve(endpoints, "querySplitFormulaDetail.action", this::splitFormulas);
        serve(endpoints, "materialSplit.action", this::split);
        serve(endpoints, "getPayTypeList.action", request -> SaasServer.ok(data.list("wholesalePayTypes")));
        serve(endpoints, "customerPageList.action", this::customers);
        serve(endpoints, "saveWholesaleSalesOrder.action", this::saveWholesale);
        serve(endpoints, "wholesaleSalesOrderPageList.action", this::wholesaleList);
        serve(endpoints, "auditWholesaleSalesOrder.action", request -> SaasServer.ok(wholesale(request, "audit")));
        serve(endpoints, "deleteWholesaleSalesOrder.action", request -> SaasServer.ok(wholesale(request, "delete")));
        serve(endpoints, "settlementWholesaleSalesOrder.action", this::settleWholesale);
    }

    /** Each endpoint answers holding the data's lock, which the order endpoints hold when a sale lowers the stock. */
    private void serve(Map<String, SaasServer.Endpoint> endpoints, String path, SaasServer.Endpoint endpoint) {
        endpoints.put(path, request -> {
            synchronized (data) {
                return endpoint.answer(request);
            }
        });
    }

    /** The stock of a product; 0 for one that keeps none. */
    public double count(long goodsId) {
        synchronized (data) {
            return stock.getOrDefault(goodsId, 0d);
        }
    }

    /** The stock documents of a type ("takeStock", "goodsScrap" or a stock order's orderType), oldest first. */
    public List<JsonObject> documents(String type) {
        synchronized (data) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject document : documents) {
                if (type.equals(Signing.value(document, "orderType"))) {
                    found.add(document.deepCopy());
                }
            }
            return found;
        }
    }

    /** A served product's stock fields, where it keeps one: that it counts (sellCount), the count, its production unit. */
    void describe(JsonObject product) {
        long goodsId = SaasData.longOf(product, "goodsId");
        if (!stock.containsKey(goodsId)) {
            return;
        }
        product.addProperty("sellCount", true);
        product.addProperty("goodsCount", count(goodsId));
        JsonObject info = stockInfo.get(goodsId);
        if (info != null && info.has("pgUnit")) {
            product.add("pgUnit", info.get("pgUnit"));
            product.add("pgUnitConvertCount", info.get("pgUnitConvertCount"));
            product.addProperty("pgStockCount", count(goodsId) / info.get("pgUnitConvertCount").getAsDouble());
        }
    }

    /** A paid order's lines lower the stock of the goods that keep one. */
    void sell(JsonObject order) {
        for (JsonElement detail : order.getAsJsonArray("detailList")) {
            add(SaasData.longOf(detail.getAsJsonObject(), "goodsId"), -detail.getAsJsonObject().get("goodsNumber").getAsDouble());
        }
    }

    private void add(long goodsId, double count) {
        if (stock.containsKey(goodsId)) {
            stock.put(goodsId, stock.get(goodsId) + count);
        }
    }

    private static double number(JsonObject object, String name) {
        String value = Signing.value(object, name);
        return value.isEmpty() ? 0 : Double.parseDouble(value);
    }

    /** A new document of the type, kept in the list given. */
    private JsonObject newDocument(String orderType, JsonObject request, List<JsonObject> into) {
        JsonObject document = new JsonObject();
        document.addProperty("orderNo", data.shopId() + String.format("%07d", ++lastDocumentNo));
        document.addProperty("orderType", orderType);
        document.addProperty("shopName", data.shopInfo().get("shopName").getAsString());
        document.addProperty("crtTm", data.shopTime());
        document.addProperty("updateTime", data.shopTime());
        document.addProperty("cashierId", Signing.value(request, "cashierId"));
        into.add(document);
        return document;
    }

    /** The stock of the asked goods (detailList's goodsId). */
    private JsonObject goodsStock(JsonObject request) {
        JsonArray counts = new JsonArray();
        for (JsonElement asked : SaasData.arrayOf(request, "detailList")) {
            long goodsId = SaasData.longOf(asked.getAsJsonObject(), "goodsId");
            JsonObject count = new JsonObject();
            count.addProperty("goodsId", goodsId);
            count.addProperty("goodsCount", count(goodsId));
            counts.add(count);
        }
        return SaasServer.ok(counts);
    }

    /**
     * A stock order: a stock-in (01) raises each line's goods by its incomeCount, the others (a return,
     * a transfer or a shipment out of this shop) lower them; a transfer or a shipment adds them to the shop
     * it names (transShopId). Answered as a list of the one order made.
     */
    private JsonObject stockOrder(JsonObject request) throws SaasServer.Refusal {
        JsonArray lines = SaasData.arrayOf(request, "detailList");
        if (lines.size() == 0) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Please choose the goods");
        }
        String orderType = Signing.value(request, "orderType");
        JsonObject order = newDocument(orderType, request, documents);
        for (String name : new String[]{"orderCount", "orderAmt", "remarks", "tmName", "advancePayment", "transShopId"}) {
            if (request.has(name)) {
                order.add(name, request.get(name));
            }
        }
        // A transfer or a shipment moves the goods to the shop it names
        Map<Long, Double> toShop = SaasData.longOf(request, "transShopId") > 0 && !"02".equals(orderType)
                ? shopStock.computeIfAbsent(SaasData.longOf(request, "transShopId"), shop -> new LinkedHashMap<>()) : new LinkedHashMap<>();
        JsonArray details = new JsonArray();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            double count = number(line, "incomeCount");
            add(SaasData.longOf(line, "goodsId"), STOCK_IN.equals(orderType) ? count : -count);
            toShop.merge(SaasData.longOf(line, "goodsId"), count, Double::sum);
            line.addProperty("goodsCount", count(SaasData.longOf(line, "goodsId")));
            details.add(line);
        }
        order.add("detailList", details);
        order.addProperty("orderState", "0".equals(Signing.value(request, "isManualConfirm")) ? "02" : "01");
        JsonArray answer = new JsonArray();
        answer.add(order.deepCopy());
        return SaasServer.ok(answer);
    }

    /**
     * A stock-take sets each counted goods' stock to its incomeCount and records the difference; a loss
     * (goodsScrap) lowers it by the count. A document waiting for the shop's confirmation (checkState 01
     * or 11) changes no stock yet. Answers the document's number.
     */
    private JsonObject check(JsonObject request, boolean loss) throws SaasServer.Refusal {
        JsonArray lines = SaasData.arrayOf(request, "detailList");
        if (lines.size() == 0) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "No goods were counted");
        }
        String checkState = Signing.value(request, "checkState");
        boolean confirmed = "02".equals(checkState) || "12".equals(checkState);
        JsonObject document = newDocument(loss ? "goodsScrap" : "takeStock", request, documents);
        document.addProperty("checkState", checkState);
        document.addProperty("remark", Signing.value(request, loss ? "scrapReason" : "remark"));
        JsonArray details = new JsonArray();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            long goodsId = SaasData.longOf(line, "goodsId");
            double counted = number(line, "incomeCount"), before = count(goodsId);
            double after = loss ? before - counted : counted;
            if (confirmed) {
                add(goodsId, after - before);
            }
            JsonObject detail = new JsonObject();
            detail.addProperty("goodsId", goodsId);
            detail.addProperty("incomeCount", counted);
            detail.addProperty("beforeCount", before);
            detail.addProperty("afterCount", after);
            detail.addProperty("diffCount", after - before);
            details.add(detail);
        }
        document.add("detailList", details);
        return SaasServer.ok(new JsonPrimitive(document.get("orderNo").getAsLong()));
    }

    /**
     * A production (MakeProductParams): each line's goods gain its incomeCount, and the materials of its
     * formulas (formulaStockList) lose the counts used up. Answers the document's number.
     */
    private JsonObject produce(JsonObject request) throws SaasServer.Refusal {
        JsonArray lines = SaasData.arrayOf(request, "detailList");
        if (lines.size() == 0) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Please choose the goods to make");
        }
        JsonObject document = newDocument("produceGoods", request, documents);
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            add(SaasData.longOf(line, "goodsId"), number(line, "incomeCount"));
            for (JsonElement material : SaasData.arrayOf(line, "formulaStockList")) {
                add(SaasData.longOf(material.getAsJsonObject(), "goodsId"), -number(material.getAsJsonObject(), "goodsCount"));
            }
        }
        document.add("detailList", lines.deepCopy());
        return SaasServer.ok(new JsonPrimitive(document.get("orderNo").getAsLong()));
    }

    /** The wholesale customers whose name holds the keyword, or the one asked by custId. */
    private JsonObject customers(JsonObject request) {
        JsonArray found = new JsonArray();
        for (JsonElement customer : customers) {
            if (Signing.value(customer.getAsJsonObject(), "custName").contains(Signing.value(request, "keyword"))
                    && (SaasData.longOf(request, "custId") == 0 || SaasData.longOf(request, "custId") == SaasData.longOf(customer.getAsJsonObject(), "custId"))) {
                found.add(customer.deepCopy());
            }
        }
        return SaasServer.ok(found);
    }

    private JsonObject wholesaleOrder(String orderNo) throws SaasServer.Refusal {
        for (JsonObject order : wholesaleOrders) {
            if (Signing.value(order, "orderNo").equals(orderNo)) {
                return order;
            }
        }
        throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Wholesale order " + orderNo + " does not exist");
    }

    /**
     * Saves a wholesale sale order, new or the one named by orderNo while it is unpaid: its customer (found
     * by name, or added) and its goods (detailList: goodsId, cfmCount), each at its wholesale price, else its
     * price; the order's amount is theirs.
     */
    private JsonObject saveWholesale(JsonObject request) throws SaasServer.Refusal {
        JsonArray lines = SaasData.arrayOf(request, "detailList");
        if (Signing.value(request, "custName").isEmpty() || lines.size() == 0) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Please enter the customer and add the goods");
        }
        JsonObject order = Signing.value(request, "orderNo").isEmpty() ? null : wholesaleOrder(Signing.value(request, "orderNo"));
        if (order != null && "02".equals(Signing.value(order, "payState"))) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Wholesale order " + Signing.value(order, "orderNo") + " is already settled");
        }
        if (order == null) {
            order = newDocument("wholesale", request, wholesaleOrders);
            order.addProperty("auditState", "00");
            order.addProperty("payState", "01");
        }
        JsonObject customer = null;
        for (JsonElement element : customers) {
            customer = Signing.value(element.getAsJsonObject(), "custName").equals(Signing.value(request, "custName")) ? element.getAsJsonObject() : customer;
        }
        if (customer == null) {
            customer = new JsonObject();
            customer.addProperty("custId", 5000 + customers.size() + 1);
            customer.addProperty("custName", Signing.value(request, "custName"));
            customers.add(customer);
        }
        order.add("custId", customer.get("custId"));
        order.add("custName", customer.get("custName"));
        long orderAmt = 0;
        JsonArray details = new JsonArray();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            for (JsonElement product : data.products()) {
                if (SaasData.longOf(product.getAsJsonObject(), "goodsId") == SaasData.longOf(line, "goodsId")) {
                    long wholesalePrice = SaasData.longOf(product.getAsJsonObject(), "wholesalePrice");
                    line.addProperty("salePrice", wholesalePrice > 0 ? wholesalePrice : SaasData.longOf(product.getAsJsonObject(), "discountPrice"));
                }
            }
            line.addProperty("saleAmt", Math.round(SaasData.longOf(line, "salePrice") * number(line, "cfmCount")));
            orderAmt += line.get("saleAmt").getAsLong();
            details.add(line);
        }
        order.add("detailList", details);
        order.addProperty("orderAmt", orderAmt);
        order.addProperty("salesmanId", Signing.value(request, "cashierId"));
        return SaasServer.ok(order.deepCopy());
    }

    /** One page (pageNum) of the wholesale orders made in the asked time range, newest first, of the customer, audit state and salesman asked. */
    private JsonObject wholesaleList(JsonObject request) {
        List<JsonObject> found = new ArrayList<>();
        for (int i = wholesaleOrders.size() - 1; i >= 0; i--) {
            JsonObject order = wholesaleOrders.get(i);
            if (Signing.value(order, "crtTm").compareTo(Signing.value(request, "qryBeginTimeStr")) >= 0
                    && (Signing.value(request, "qryEndTimeStr").isEmpty() || Signing.value(order, "crtTm").compareTo(Signing.value(request, "qryEndTimeStr")) <= 0)
                    && (SaasData.longOf(request, "custId") == 0 || SaasData.longOf(request, "custId") == SaasData.longOf(order, "custId"))
                    && (Signing.value(request, "auditState").isEmpty() || Signing.value(request, "auditState").equals(Signing.value(order, "auditState")))
                    && (Signing.value(request, "salesmanId").isEmpty() || Signing.value(request, "salesmanId").equals(Signing.value(order, "salesmanId")))) {
                found.add(order);
            }
        }
        int pageNum = (int) Math.max(1, SaasData.longOf(request, "pageNum"));
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * 20; i < Math.min(found.size(), pageNum * 20); i++) {
            page.add(found.get(i).deepCopy());
        }
        JsonObject answer = SaasServer.ok(page);
        answer.addProperty("totalCount", found.size());
        return answer;
    }

    /** Audits (auditState 01) or deletes an unpaid wholesale order. */
    private JsonObject wholesale(JsonObject request, String action) throws SaasServer.Refusal {
        JsonObject order = wholesaleOrder(Signing.value(request, "orderNo"));
        if ("02".equals(Signing.value(order, "payState"))) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Wholesale order " + Signing.value(order, "orderNo") + " is already settled");
        }
        if ("delete".equals(action)) {
            wholesaleOrders.remove(order);
        } else {
            order.addProperty("auditState", "01");
        }
        return order.deepCopy();
    }

    /**
     * Settles an unpaid wholesale order: what is paid (payAmt, in cents) and let off (freeAmt) must make its
     * amount; the payment is kept with it and its goods leave the stock.
     */
    private JsonObject settleWholesale(JsonObject request) throws SaasServer.Refusal {
        JsonObject order = wholesaleOrder(Signing.value(request, "orderNo"));
        long paid = SaasData.longOf(request, "payAmt"), free = SaasData.longOf(request, "freeAmt");
        if ("02".equals(Signing.value(order, "payState"))) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Wholesale order " + Signing.value(order, "orderNo") + " is already settled");
        }
        if (paid + free != order.get("orderAmt").getAsLong()) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "The order comes to " + order.get("orderAmt").getAsLong() + ", not " + (paid + free));
        }
        for (JsonElement line : order.getAsJsonArray("detailList")) {
            add(SaasData.longOf(line.getAsJsonObject(), "goodsId"), -number(line.getAsJsonObject(), "cfmCount"));
        }
        for (String name : new String[]{"payAmt", "freeAmt", "payType", "payName", "paymentCode"}) {
            order.addProperty(name, Signing.value(request, name));
        }
        order.addProperty("payState", "02");
        order.addProperty("payTm", data.shopTime());
        return SaasServer.ok(order.deepCopy());
    }

    /** The wholesale orders, oldest first. */
    public List<JsonObject> wholesaleOrders() {
        synchronized (data) {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject order : wholesaleOrders) {
                found.add(order.deepCopy());
            }
            return found;
        }
    }

    /** The other shop's stock of a product; 0 where it keeps none. */
    public double count(long shopId, long goodsId) {
        synchronized (data) {
            return shopStock.getOrDefault(shopId, new LinkedHashMap<>()).getOrDefault(goodsId, 0d);
        }
    }

    /** The shops goods can be transferred to: every shop of the merchant but this one. */
    private JsonObject transShops(JsonObject request) {
        JsonArray found = new JsonArray();
        for (JsonElement shop : data.list("shops")) {
            if (!data.shopId().equals(Signing.value(shop.getAsJsonObject(), "shopId"))) {
                found.add(shop);
            }
        }
        return SaasServer.ok(found);
    }

    /** The goods a shop or warehouse (transShopId) holds, with the counts it can give (SimpleGoodInfoModel). */
    private JsonObject repositoryGoods(JsonObject request) {
        JsonArray goods = new JsonArray();
        for (Map.Entry<Long, Double> held : shopStock.getOrDefault(SaasData.longOf(request, "transShopId"), new LinkedHashMap<>()).entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("goodsId", held.getKey());
            item.addProperty("transGoodsCount", held.getValue());
            item.addProperty("overOrder", false);
            goods.add(item);
        }
        return SaasServer.ok(goods);
    }

    /** The split formulas (seed.json's splitFormulas) of the asked goods (goodsIdList): what one of each splits into. */
    private JsonObject splitFormulas(JsonObject request) {
        JsonArray found = new JsonArray();
        for (JsonElement goodsId : SaasData.arrayOf(request, "goodsIdList")) {
            JsonObject split = new JsonObject();
            split.addProperty("goodsId", goodsId.getAsLong());
            JsonArray parts = new JsonArray();
            for (JsonElement part : data.list("splitFormulas")) {
                if (SaasData.longOf(part.getAsJsonObject(), "goodsId") == goodsId.getAsLong()) {
                    parts.add(part);
                }
            }
            split.add("formulaList", parts);
            found.add(split);
        }
        return SaasServer.ok(found);
    }

    /**
     * A split (MakeProductParams): each line's goods lose the count split (its orderSplitBases), which turns
     * into the parts of their split formula, each part's output a piece.
     */
    private JsonObject split(JsonObject request) throws SaasServer.Refusal {
        JsonArray lines = SaasData.arrayOf(request, "detailList");
        if (lines.size() == 0) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Please choose the goods to split");
        }
        JsonObject document = newDocument("materialSplit", request, documents);
        for (JsonElement element : lines) {
            for (JsonElement base : SaasData.arrayOf(element.getAsJsonObject(), "orderSplitBases")) {
                long goodsId = SaasData.longOf(base.getAsJsonObject(), "goodsId");
                double count = number(base.getAsJsonObject(), "goodsCount");
                add(goodsId, -count);
                for (JsonElement part : data.list("splitFormulas")) {
                    if (SaasData.longOf(part.getAsJsonObject(), "goodsId") == goodsId) {
                        add(SaasData.longOf(part.getAsJsonObject(), "productGoodsId"), count * number(part.getAsJsonObject(), "productGoodsOutput"));
                    }
                }
            }
        }
        document.add("detailList", lines.deepCopy());
        return SaasServer.ok(new JsonPrimitive(document.get("orderNo").getAsLong()));
    }
}
