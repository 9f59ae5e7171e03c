// Stand-in for the cloud's side of the offline mode: the orders that the shop's main till took for
// the other terminals while the cloud could not be reached come up (OfflineSyncManager,
// DataManager.saveOfflineOrder) and are kept as the shop's orders, paid as the till paid them.
package com.talvatia.pay.stub.saas;

import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Map;

class OfflineEndpoints {

    static void register(Map<String, SaasServer.Endpoint> endpoints, SaasData data) {
        endpoints.put("saveOfflineOrder.action", request -> SaasServer.ok(saveOfflineOrder(data, request)));
    }

    /**
     * Saves the offline order by the till's own number (thirdOrderNo), under the terminal that sold it
     * (transTmTalvatiaId); an order the till paid (state
     * 02 to 06) is paid with its pay type and amount. Numbers up to 100 are the till's placeholders.
     */
    private static JsonObject saveOfflineOrder(SaasData data, JsonObject request) throws SaasServer.Refusal {
        JsonObject save = request.deepCopy();
        if (SaasData.longOf(request, "orderNo") <= 100) {
            save.remove("orderNo");
        }
        save.addProperty("shouldPayAmt", SaasData.longOf(request, "payAmt"));
        if (request.has("transTmTalvatiaId")) {
            save.add("tmTalvatiaId", request.get("transTmTalvatiaId"));
        }
        JsonObject order = data.saveOrder(save);
        if (!Arrays.asList("02", "03", "04", "05", "06").contains(SaasServer.param(request, "orderState"))) {
            return order;
        }
        JsonObject pay = new JsonObject();
        pay.addProperty("orderNo", SaasServer.param(order, "orderNoStr"));
        pay.addProperty("payType", SaasServer.param(request, "payType"));
        pay.addProperty("cashReceivedAmt", SaasData.longOf(request, "cashReceivedAmt"));
        return data.payOrder(pay);
    }
}
