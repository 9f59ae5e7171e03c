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
    /** What the seed gives a stock-keeping product beside its count (its production unit). */
    private final Map<Long, JsonObject> stockInfo = new LinkedHashMap<>();
    /** The stock documents, oldest first. */
    private final List<JsonObject> documents = new ArrayList<>();
    private long lastDocumentNo;

    StockEndpoints(SaasData data, Map<String, SaasServer.Endpoint> endpoints) {
        this.data = data;
        for (JsonElement element : data.list("stock")) {
            JsonObject item = element.getAsJsonObject();
            stock.put(item.get("goodsId").getAsLong(), item.get("goodsCount").getAsDouble());
            stockInfo.put(item.get("goodsId").getAsLong(), item);
        }
        data.stock = this;
        serve(endpoints, "getGoodsStock.action", this::goodsStock);
        serve(endpoints, "createPurchaseOrder.action", this::stockOrder);
        serve(endpoints, "takeStock.action", request -> check(request, false));
        serve(endpoints, "goodsScrap.action", request -> check(request, true));
        serve(endpoints, "produceGoods.action", this::produce);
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

    private JsonObject newDocument(String orderType, JsonObject request) {
        JsonObject document = new JsonObject();
        document.addProperty("orderNo", data.shopId() + String.format("%07d", ++lastDocumentNo));
        document.addProperty("orderType", orderType);
        document.addProperty("shopName", data.shopInfo().get("shopName").getAsString());
        document.addProperty("crtTm", data.shopTime());
        document.addProperty("updateTime", data.shopTime());
        document.addProperty("cashierId", Signing.value(request, "cashierId"));
        documents.add(document);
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
     * a transfer or a shipment out of this shop) lower them. Answered as a list of the one order made.
     */
    private JsonObject stockOrder(JsonObject request) throws SaasServer.Refusal {
        JsonArray lines = SaasData.arrayOf(request, "detailList");
        if (lines.size() == 0) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Please choose the goods");
        }
        String orderType = Signing.value(request, "orderType");
        JsonObject order = newDocument(orderType, request);
        for (String name : new String[]{"orderCount", "orderAmt", "remarks", "tmName", "advancePayment", "transShopId"}) {
            if (request.has(name)) {
                order.add(name, request.get(name));
            }
        }
        JsonArray details = new JsonArray();
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            double count = number(line, "incomeCount");
            add(SaasData.longOf(line, "goodsId"), STOCK_IN.equals(orderType) ? count : -count);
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
        JsonObject document = newDocument(loss ? "goodsScrap" : "takeStock", request);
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
        JsonObject document = newDocument("produceGoods", request);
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
}
