// Stand-in for the part of the shop's cloud back end that the payments through a till's payment device
// (a card reader) lean on, which can't be had: the order's pay list (queryOrderPayList.action), which the
// refund of an order paid with a device's pay type reads first, all of its payments or the one named.
package com.talvatia.pay.stub.saas;

import static com.talvatia.pay.stub.saas.SaasServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Map;

class DevicePayEndpoints {

    DevicePayEndpoints(SaasData data, Map<String, SaasServer.Endpoint> endpoints) {
        endpoints.put("queryOrderPayList.action", request -> {
            JsonArray pays = new JsonArray();
            for (JsonElement pay : data.existingOrder(param(request, "orderNo")).getAsJsonArray("payRecordList")) {
                if (param(request, "paySsn").isEmpty() || param(request, "paySsn").equals(param(pay.getAsJsonObject(), "paySsn"))) {
                    pays.add(pay);
                }
            }
            return SaasServer.ok(pays);
        });
    }
}
