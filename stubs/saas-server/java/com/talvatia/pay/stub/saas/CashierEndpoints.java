// Stand-in for the shop's cloud back end, the cashier's part: the specs of the goods that the app asks for.
package com.talvatia.pay.stub.saas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

class CashierEndpoints {

    CashierEndpoints(SaasServer server, SaasData data) {
        // The specs of the goods in goodsIdList (ProductSyncManager.getProductSpec).
        server.endpoints.put("getGoodsSpecList.action", request -> {
            JsonArray specs = new JsonArray();
            for (JsonElement spec : data.list("productSpecs")) {
                for (JsonElement goodsId : SaasData.arrayOf(request, "goodsIdList")) {
                    if (goodsId.getAsLong() == SaasData.longOf(spec.getAsJsonObject(), "goodsId")) {
                        specs.add(spec);
                    }
                }
            }
            return SaasServer.ok(specs);
        });
    }
}
