// Stand-in for the shop's cloud back end, the table bill's part: a table order split into bills is paid
// bill by bill; the order keeps a record of each bill, and a payment that names a bill marks that bill paid.
package com.talvatia.pay.stub.saas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class TableBillEndpoints {

    TableBillEndpoints(SaasServer server, SaasData data) {
        // The table order as the till has it now, with the bill about to be paid (HttpUri.SAAS_HEAVY_ORDER_MULTI_CREATE):
        // its record replaces the bill's unpaid one.
        server.endpoints.put("confirmOrder.action", request -> {
            String orderNo = SaasServer.param(data.saveOrder(request), "orderNo");
            synchronized (data) {
                JsonArray bills = bills(data.stored(orderNo));
                for (JsonElement bill : SaasData.arrayOf(request, "billPayList")) {
                    for (int i = bills.size() - 1; i >= 0; i--) {
                        JsonObject kept = bills.get(i).getAsJsonObject();
                        if (!paid(kept) && SaasServer.param(kept, "billNo").equals(SaasServer.param(bill.getAsJsonObject(), "billNo"))) {
                            bills.remove(i);
                        }
                    }
                    bills.add(bill.deepCopy());
                }
                return SaasServer.ok(data.existingOrder(orderNo));
            }
        });
        // The payment whose secondOrderNo is a bill's pays that bill.
        SaasServer.Endpoint pay = server.endpoints.get("goPay.action");
        server.endpoints.put("goPay.action", request -> {
            JsonObject answer = pay.answer(request);
            synchronized (data) {
                JsonObject order = data.stored(SaasServer.param(request, "orderNo"));
                JsonArray pays = order.getAsJsonArray("payRecordList");
                for (JsonElement element : bills(order)) {
                    JsonObject bill = element.getAsJsonObject();
                    if (!paid(bill) && pays.size() > 0 && !SaasServer.param(request, "secondOrderNo").isEmpty()
                            && SaasServer.param(bill, "secondOrderNo").equals(SaasServer.param(request, "secondOrderNo"))) {
                        JsonObject payment = pays.get(pays.size() - 1).getAsJsonObject();
                        bill.addProperty("billPayState", "1");
                        bill.add("paySsn", payment.get("paySsn"));
                        bill.add("payAmt", payment.get("payAmt"));
                    }
                }
                if (answer.get("data").isJsonObject()) {
                    answer.getAsJsonObject("data").add("billPayList", bills(order).deepCopy());
                }
            }
            return answer;
        });
    }

    private static JsonArray bills(JsonObject order) {
        if (!order.has("billPayList")) {
            order.add("billPayList", new JsonArray());
        }
        return order.getAsJsonArray("billPayList");
    }

    private static boolean paid(JsonObject bill) {
        return "1".equals(SaasServer.param(bill, "billPayState"));
    }
}
