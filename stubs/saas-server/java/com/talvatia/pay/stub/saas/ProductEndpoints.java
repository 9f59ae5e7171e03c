// Stand-in for the product management of the shop's cloud back end (SaaS server), which can't be
// had: the product screens add and edit goods and types, read a product's details and sell goods
// out and back. It works on the seed's product and type lists that SaasData serves, so the
// cashier's next product sync sees each change.
package com.talvatia.pay.stub.saas;

import static com.talvatia.pay.stub.saas.SaasServer.ok;
import static com.talvatia.pay.stub.saas.SaasServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

class ProductEndpoints {

    private final SaasData data;
    /** Each product's details as the editor last saved them, by goodsId. */
    private final Map<Long, JsonObject> details = new HashMap<>();

    ProductEndpoints(SaasServer server, SaasData data) {
        this.data = data;
        server.endpoints.put("addGoodsType.action", this::addType);
        server.endpoints.put("addGoodsInfo.action", request -> ok(save(request, false)));
        server.endpoints.put("updateGoodsInfo.action", request -> ok(save(request, true)));
        server.endpoints.put("querySpGoodsDetail.action", request -> ok(detail(SaasData.longOf(request, "goodsId"))));
        server.endpoints.put("goodsSellOut.action", this::sellOut);
    }

    /** An object the app sends either as JSON or as its text. */
    private static JsonObject objectOf(JsonObject request, String name) {
        JsonElement value = request.get(name);
        return value != null && value.isJsonPrimitive() ? JsonParser.parseString(value.getAsString()).getAsJsonObject()
                : value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    private static long maxOf(JsonArray list, String name) {
        long max = 0;
        for (JsonElement item : list) {
            max = Math.max(max, SaasData.longOf(item.getAsJsonObject(), name));
        }
        return max;
    }

    /** A new type (goodsTypeData: typeName, typeCode, typeState) after the others; answers every type. */
    private JsonObject addType(JsonObject request) {
        JsonObject asked = objectOf(request, "goodsTypeData");
        synchronized (data) {
            JsonArray types = data.seedList("productTypes");
            JsonObject type = new JsonObject();
            type.addProperty("typeId", maxOf(types, "typeId") + 1);
            type.addProperty("typeName", param(asked, "typeName"));
            type.addProperty("typeCode", param(asked, "typeCode"));
            type.addProperty("sort", maxOf(types, "sort") + 1);
            types.add(type);
            data.goodsChanged();
            return ok(data.productTypes());
        }
    }

    private JsonObject product(long goodsId) throws SaasServer.Refusal {
        for (JsonElement product : data.seedList("products")) {
            if (SaasData.longOf(product.getAsJsonObject(), "goodsId") == goodsId) {
                return product.getAsJsonObject();
            }
        }
        throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Product " + goodsId + " does not exist");
    }

    /**
     * Adds a product, or changes the one the request names, from goodsInfoData (the app's
     * AddProductData: the cashier's prices and types in cashierInfo); answers it as the product
     * sync does. The details as they came are kept for the next edit.
     */
    private JsonObject save(JsonObject request, boolean edit) throws SaasServer.Refusal {
        JsonObject asked = objectOf(request, "goodsInfoData");
        JsonObject cashier = asked.has("cashierInfo") ? asked.getAsJsonObject("cashierInfo") : new JsonObject();
        JsonArray typeIds = SaasData.arrayOf(cashier, "typeIdArr");
        synchronized (data) {
            JsonArray products = data.seedList("products");
            JsonObject product = edit ? product(SaasData.longOf(asked, "goodsId")) : new JsonObject();
            if (!edit) {
                product.addProperty("goodsId", maxOf(products, "goodsId") + 1);
                product.addProperty("isSellOut", "0");
                products.add(product);
            }
            long goodsSn = SaasData.longOf(asked, "goodsSn");
            product.addProperty("goodsSn", goodsSn > 0 ? goodsSn : SaasData.longOf(product, "goodsSn") > 0
                    ? SaasData.longOf(product, "goodsSn") : maxOf(products, "goodsSn") + 1);
            product.addProperty("goodsName", param(asked, "goodsName"));
            StringBuilder typeId = new StringBuilder();
            for (JsonElement id : typeIds) {
                typeId.append(typeId.length() > 0 ? "," : "").append(id.getAsLong());
            }
            product.addProperty("typeId", typeId.toString());
            product.addProperty("price", SaasData.longOf(cashier, "discountPrice"));
            product.addProperty("discountPrice", SaasData.longOf(cashier, "discountPrice"));
            product.addProperty("memberPrice", SaasData.longOf(cashier, "memberPrice"));
            product.addProperty("stockUnit", param(asked, "stockUnit"));
            product.addProperty("barCode", param(asked, "code"));
            product.addProperty("goodsCount", param(asked, "goodsCount").isEmpty() ? 0 : Double.parseDouble(param(asked, "goodsCount")));
            product.addProperty("purchasePrice", SaasData.longOf(asked, "purchasePrice"));
            product.addProperty("goodsPluCode", param(asked, "goodsPluCode"));
            product.addProperty("markPrint", param(asked, "markPrint"));
            product.addProperty("overSold", "1".equals(param(asked, "overSold")));
            product.addProperty("posColor", param(cashier, "posColor"));
            product.addProperty("goodsPicTiny", param(cashier, "goodsPicTiny"));
            product.add("specInfoList", SaasData.arrayOf(cashier, "specInfoList"));
            product.add("goodsAliasList", SaasData.arrayOf(asked, "goodsAliasList"));
            details.put(SaasData.longOf(product, "goodsId"), asked.deepCopy());
            data.goodsChanged();
            for (JsonElement served : data.products()) {
                if (SaasData.longOf(served.getAsJsonObject(), "goodsId") == SaasData.longOf(product, "goodsId")) {
                    return served.getAsJsonObject();
                }
            }
            return product;
        }
    }

    /**
     * A product's details as the editor reads them (AddProductData): what it was last saved with,
     * its current name, barcode, count, unit and cashier's prices and types.
     */
    private JsonObject detail(long goodsId) throws SaasServer.Refusal {
        synchronized (data) {
            return detail(product(goodsId), details.containsKey(goodsId) ? details.get(goodsId).deepCopy() : new JsonObject());
        }
    }

    private static JsonObject detail(JsonObject product, JsonObject detail) {
        JsonArray typeIds = new JsonArray();
        for (String typeId : param(product, "typeId").split(",")) {
            typeIds.add(Long.parseLong(typeId.trim()));
        }
        JsonObject cashier = detail.has("cashierInfo") ? detail.getAsJsonObject("cashierInfo") : new JsonObject();
        JsonObject goods = detail.has("goodsInfo") ? detail.getAsJsonObject("goodsInfo") : new JsonObject();
        for (JsonObject info : new JsonObject[]{cashier, goods}) {
            info.addProperty("discountPrice", SaasData.longOf(product, "discountPrice"));
            info.addProperty("memberPrice", product.has("memberPrice") ? SaasData.longOf(product, "memberPrice") : SaasData.longOf(product, "discountPrice"));
            info.add("typeIdArr", typeIds);
            if (!info.has("specInfoList")) {
                info.add("specInfoList", new JsonArray());
            }
        }
        detail.add("cashierInfo", cashier);
        detail.add("goodsInfo", goods);
        detail.addProperty("goodsId", SaasData.longOf(product, "goodsId"));
        detail.addProperty("goodsSn", SaasData.longOf(product, "goodsSn"));
        detail.addProperty("goodsName", param(product, "goodsName"));
        detail.addProperty("code", param(product, "barCode"));
        detail.addProperty("goodsCount", param(product, "goodsCount").isEmpty() ? "0" : param(product, "goodsCount"));
        detail.addProperty("stockUnit", param(product, "stockUnit"));
        detail.addProperty("price", SaasData.longOf(product, "discountPrice"));
        if (!detail.has("supportCashier")) {
            detail.addProperty("supportCashier", "01");
        }
        return detail;
    }

    /**
     * Sells the goods of goodsIdList out (sellOutState 1) or back (0); a positive saleCopiesLimit
     * leaves that many copies to sell, -1 lifts the limit.
     */
    private JsonObject sellOut(JsonObject request) throws SaasServer.Refusal {
        synchronized (data) {
            JsonArray changed = new JsonArray();
            for (JsonElement goodsId : SaasData.arrayOf(request, "goodsIdList")) {
                JsonObject product = product(goodsId.getAsLong());
                if (!param(request, "sellOutState").isEmpty()) {
                    product.addProperty("isSellOut", param(request, "sellOutState"));
                }
                if (!param(request, "saleCopiesLimit").isEmpty()) {
                    product.addProperty("saleCopiesLimit", param(request, "saleCopiesLimit"));
                }
                changed.add(goodsId);
            }
            data.goodsChanged();
            return ok(changed);
        }
    }
}
